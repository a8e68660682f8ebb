/*
 * Fills a ListView with rows that each show a number and an appellation from
 * AppellationSelectCardData items. Inflated rows keep their two TextViews in a tag object, so a
 * recycled row skips the lookups when it is bound again.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.AppellationSelectCardData;
import com.vivo.agentsdk.util.Logit;

import java.util.List;

public class AppellationSelectAdapter extends BaseAdapter {

    private Context mContext;

    private List<AppellationSelectCardData.AppellationSelectItemData> mDataList;

    /**
     * With this constructor the list stays null, so getCount returns 0 and getItem returns null
     * until a list is supplied.
     */
    public AppellationSelectAdapter(Context context) {
        mContext = context;
    }

    public AppellationSelectAdapter(Context context, List<AppellationSelectCardData.AppellationSelectItemData> list) {
        mContext = context;
        mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no list; other positions go straight to List.get.
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppellationSelectCardData.AppellationSelectItemData bean = (AppellationSelectCardData.AppellationSelectItemData) getItem(position);

        AppellationHold appellationHold;

        if (convertView == null) {
            appellationHold = new AppellationHold();
            // Inflated with no parent, so the layout parameters of the row's root are not applied
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.card_item_appellation_select_list, null);

            appellationHold.num = (TextView) convertView.findViewById(R.id.appellation_select_num);
            appellationHold.name = (TextView) convertView.findViewById(R.id.appellation_select_name);
            convertView.setTag(appellationHold);
        } else {
            // A recycled row already holds its TextViews in the tag set when it was first
            // inflated.
            appellationHold = (AppellationHold) convertView.getTag();
        }

        // A missing item leaves the row's text as it was and only logs. On a recycled row, that
        // means the previous row's text stays.
        if (bean != null) {
            appellationHold.num.setText(bean.getAppellationNum());
            appellationHold.name.setText(bean.getAppellation());
        } else {
            Logit.i("AppellationSelectAdapter", "bean is null !");
        }

        return convertView;
    }

    private class AppellationHold {
        TextView num;
        TextView name;
    }
}
