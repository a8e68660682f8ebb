/*
 * Shows a list of PhoneInfo entries as numbered rows, each with the phone number as its main text
 * and a subtitle built from the entry's tag and location. getView inflates the row layout only
 * when no recycled view is given, and keeps the three TextViews in a ContactViewHolder stored as
 * the view's tag so reused rows skip the lookups. buildSubtitle composes the subtitle from string
 * resources read through the stored context.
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
import com.vivo.agentsdk.intentparser.message.PhoneInfo;

import java.util.List;

public class ContactsAdapter extends ArrayAdapter<PhoneInfo> {

    /**
     * Kept so buildSubtitle can read string resources.
     */
    private Context context;
    /**
     * Row layout inflated for each new row; it must contain the three ids that getView looks up
     * and then writes to.
     */
    private int layoutId;

    public ContactsAdapter(@NonNull Context context, int resource, @NonNull List<PhoneInfo> objects) {
        super(context, resource, objects);
        this.context = context;
        this.layoutId = resource;
    }

    @Override
    public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        PhoneInfo phoneInfo = getItem(position);
        View view;
        ContactViewHolder contactViewHolder;
        // A null convertView means there is no row to recycle. Otherwise its tag must be the
        // holder set below, so the cast assumes convertView came from this adapter.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            contactViewHolder = new ContactViewHolder();
            contactViewHolder.order = view.findViewById(R.id.contacts_order);
            contactViewHolder.mainContent = view.findViewById(R.id.contacts_main_content);
            contactViewHolder.subContent = view.findViewById(R.id.contacts_sub_content);
            view.setTag(contactViewHolder);
        } else {
            view = convertView;
            contactViewHolder = (ContactViewHolder) view.getTag();
        }
        // Numbering starts at 1: the addition runs before the string join, so position 2 shows "3.
        // ".
        contactViewHolder.order.setText(position + 1 + ". ");
        contactViewHolder.mainContent.setText(phoneInfo.getPhoneNum());
        contactViewHolder.subContent.setText(buildSubtitle(phoneInfo));
        return view;
    }

    /**
     * Returns an empty string for a null entry or one with neither tag nor location. Otherwise the
     * tag plus the day_to_day text comes first, then the location, with no separator between them.
     */
    public String buildSubtitle(PhoneInfo phoneInfo) {
        String result = new String();

        if (phoneInfo != null) {
            if (phoneInfo.getTag() != null) {
                result =
                        phoneInfo.getTag() + context.getResources().getString(R.string.day_to_day);
            }
            if (phoneInfo.getLocation() != null) {
                String unknown = context.getResources().getString(R.string.unknown);
                String location;
                // The location is compared to the resource text exactly. When it matches, the
                // unknown_location text is used instead, so a null tag with that location gives
                // just the unknown_location text.
                if (!unknown.equals(phoneInfo.getLocation())) {
                    location = phoneInfo.getLocation();
                } else {
                    location =
                            context.getResources().getString(R.string.unknown_location);
                }
                result += location;
            }
        }
        return result;
    }

    class ContactViewHolder {
        TextView order;
        TextView mainContent;
        TextView subContent;
    }

}
