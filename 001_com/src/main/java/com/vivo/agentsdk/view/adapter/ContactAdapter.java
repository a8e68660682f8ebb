/*
 * Renders each Contact as a numbered list row that shows its name and a one-line phone summary.
 * getView inflates the row layout only when no recycled view is given, caches the three text views
 * in a holder stored as the view's tag, then fills them from the item at that position.
 * buildPhoneText builds the summary from the contact's phone list, using string resources read
 * through the stored context.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.intentparser.message.Contact;
import com.vivo.agentsdk.intentparser.message.PhoneInfo;

import java.util.List;

public class ContactAdapter extends ArrayAdapter<Contact> {
    private int layoutResId;
    private Context context;
    public ContactAdapter(@NonNull Context context, int layoutResId, @NonNull List<Contact> objects){
        super(context,layoutResId,objects);
        this.context =context;
        this.layoutResId=layoutResId;
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Contact contact = getItem(position);
        View view;
        ContactViewHolder holdView;

        // With no row to recycle, the layout is inflated and its views are cached in the tag. A
        // recycled row reuses that tag, which holds only because every row is built in this
        // branch.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
            holdView = new ContactViewHolder();
            holdView.orderView = (TextView) view.findViewById(R.id.contacts_order);
            holdView.mainView = (TextView) view.findViewById(R.id.contacts_main_content);
            holdView.subView = (TextView) view.findViewById(R.id.contacts_sub_content);
            view.setTag(holdView);
        } else {
            view = convertView;
            holdView = (ContactViewHolder) view.getTag();
        }
        // Positions start at zero, so the first row shows "1. ".
        holdView.orderView.setText((position + 1) + ". ");
        holdView.mainView.setText(contact.getName());
        holdView.subView.setText(buildPhoneText(contact));
        return view;
    }

    /**
     * Returns an empty string for a null contact or an empty or null phone list, so the sub line
     * is blanked rather than left with a recycled row's text.
     */
    private String buildPhoneText(Contact contact) {
        String subCont=new String();
        if (contact!=null) {
            // With two or more PhoneInfo entries the summary is only the multiple-phone string,
            // with no number or location.
            if (contact.getPhoneInfoList() != null && contact.getPhoneInfoList().size() > 1) {
                subCont = context.getResources().getString(R.string.multiple_phone);
            } else if (contact.getPhoneInfoList() != null && !contact.getPhoneInfoList().isEmpty()) {
                PhoneInfo phoneInfo = contact.getPhoneInfoList().get(0);

                // A null encrypt flag leaves the summary empty, even when a number or location is
                // present.
                if (phoneInfo.getEncrypt() != null) {
                    // The number appears only when the flag is exactly "0". Its trailing space
                    // separates it from the location, so one number in a known location gives
                    // "number location".
                    if ("0".equals(phoneInfo.getEncrypt()) && phoneInfo.getPhoneNum() != null) {
                        subCont = phoneInfo.getPhoneNum() + " ";
                    }

                    if (phoneInfo.getLocation() != null) {
                        // A location equal to the localized unknown string is replaced by the
                        // unknown-location string instead of being shown as is.
                        if (!context.getResources().getString(R.string.unknown).equals(phoneInfo.getLocation())) {
                            subCont += phoneInfo.getLocation();
                        } else {
                            subCont += context.getResources().getString(R.string.unknown_location);
                        }
                    }
                }
            }
        }
        return subCont;
    }

    class ContactViewHolder {
        TextView orderView;
        TextView mainView;
        TextView subView;
    }
}
