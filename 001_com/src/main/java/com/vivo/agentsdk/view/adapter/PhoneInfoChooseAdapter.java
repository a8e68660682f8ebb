/*
 * Shows a numbered list of phone numbers to choose from. Each row has the number as its main line
 * and a sub line that buildSubInfo builds from the entry's tag and location.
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

public class PhoneInfoChooseAdapter extends ArrayAdapter<PhoneInfo> {

    private Context mContext;

    private int mResourceID;

    /**
     * Row view holder, kept as the row's tag so the three text views are looked up only on
     * inflation.
     */
    class PhoneChooseItem {
        TextView order;
        TextView mainInfo;
        TextView subInfo;
    }

    public PhoneInfoChooseAdapter(@NonNull Context context, int resource, @NonNull List<PhoneInfo> commands) {
        super(context, resource, commands);
        mContext = context;
        mResourceID = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        PhoneInfo item = getItem(position);

        PhoneChooseItem phoneChooseItem;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResourceID, parent, false);
            phoneChooseItem = new PhoneChooseItem();
            phoneChooseItem.order = (TextView) convertView.findViewById(R.id.contacts_order);
            phoneChooseItem.mainInfo = (TextView) convertView.findViewById(R.id.contacts_main_content);
            phoneChooseItem.subInfo = (TextView) convertView.findViewById(R.id.contacts_sub_content);
            convertView.setTag(phoneChooseItem);
        } else {
            phoneChooseItem = (PhoneChooseItem) convertView.getTag();
        }

        // Numbering is 1-based; for example, position 2 shows "3. ".
        phoneChooseItem.order.setText((position + 1) + ". ");
        phoneChooseItem.mainInfo.setText(item.getPhoneNum());
        phoneChooseItem.subInfo.setText(buildSubInfo(item));

        return convertView;
    }

    /**
     * Starts empty. A non-null tag adds the tag plus the day_to_day string. A non-null location
     * adds either the location itself or, when it equals the unknown string, the unknown_location
     * string. For example, tag "T" and location "L" give "T", then the day_to_day text, then "L".
     * A null item, or both fields null, gives an empty string.
     */
    public String buildSubInfo(PhoneInfo item) {
        String subInfo = new String();
        if (item != null) {
            if (item.getTag() != null) {
                subInfo = item.getTag() + mContext.getResources().getString(R.string.day_to_day);
            }
            if (item.getLocation() != null) {
                if (!mContext.getResources().getString(R.string.unknown).equals(item.getLocation())) {
                    subInfo += item.getLocation();
                } else {
                    subInfo += mContext.getResources().getString(R.string.unknown_location);
                }
            }

        }

        return subInfo;
    }
}
