/*
 * Lists Contact entries as numbered rows: the contact name as the main line, plus a second line
 * built from its phone data. Each row caches its three TextViews in a tag object so recycled views
 * are bound without new lookups.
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

public class ContactsChooseAdapter extends ArrayAdapter<Contact> {

    private Context mContext;
    private int mResourceID;

    public ContactsChooseAdapter(@NonNull Context context, int resourceId, @NonNull List<Contact> contactList) {
        super(context, resourceId, contactList);
        mContext = context;
        mResourceID = resourceId;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Contact item = getItem(position);

        View view;
        ContactsChooseItem holder;

        if(convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(mResourceID, parent, false);

            holder = new ContactsChooseItem();
            holder.order = (TextView) view.findViewById(R.id.contacts_order);
            holder.mainInfo = (TextView) view.findViewById(R.id.contacts_main_content);
            holder.subInfo = (TextView) view.findViewById(R.id.contacts_sub_content);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ContactsChooseItem) view.getTag();
        }

        // Numbering is 1-based: position 0 shows "1. ", position 4 shows "5. ".
        holder.order.setText((position+1) + ". ");
        holder.mainInfo.setText(item.getName());
        holder.subInfo.setText(buildSubInfo(item));
        return view;
    }

    /**
     * Builds the second line from the contact's phone list. With more than one phone it shows the
     * multiple_phone string. With exactly one, and only when its encrypt field is non-null, the
     * number and a space are shown if encrypt is "0", and then the location is appended. A
     * location equal to the unknown string is replaced by unknown_location. Example: encrypt "0",
     * number N, location L gives "N L". With any other encrypt value only the location part is
     * shown. A null contact, an empty or null list, or a null encrypt gives an empty string.
     */
    private String buildSubInfo(Contact contact) {
        String subInfo = new String();
        if(contact != null) {
            if(contact.getPhoneInfoList() != null && contact.getPhoneInfoList().size() > 1) {
                subInfo = mContext.getResources().getString(R.string.multiple_phone);
            } else if(contact.getPhoneInfoList() != null && !contact.getPhoneInfoList().isEmpty()){
                PhoneInfo phoneInfo = contact.getPhoneInfoList().get(0);
                if(phoneInfo.getEncrypt() != null) {
                    if("0".equals(phoneInfo.getEncrypt()) && phoneInfo.getPhoneNum() != null) {
                        subInfo = phoneInfo.getPhoneNum() + " ";
                    }
                    if(phoneInfo.getLocation() != null) {
                        if(!mContext.getResources().getString(R.string.unknown).equals(phoneInfo.getLocation())) {
                            subInfo += phoneInfo.getLocation();
                        } else {
                            subInfo += mContext.getResources().getString(R.string.unknown_location);
                        }
                    }
                }
            }
        }
        return subInfo;
    }

    class ContactsChooseItem {
        TextView order;
        TextView mainInfo;
        TextView subInfo;
    }
}
