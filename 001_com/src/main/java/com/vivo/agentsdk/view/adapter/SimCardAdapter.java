/*
 * Lists SIM cards as rows with a slot-specific icon and a label joining display name and SIM type.
 * Rows are recycled through a holder kept in the view's tag. Null data, or a slot other than 0 or
 * 1, is logged through Logit rather than thrown.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.intentparser.message.SIMInfoCache.SIMInfo;
import com.vivo.agentsdk.util.Logit;

import java.util.List;

public class SimCardAdapter extends BaseAdapter {

    /**
     * Log tag passed to every Logit call in this adapter.
     */
    private final String TAG = "SimCardAdapter";
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 适配器数据源
     */
    private List<SIMInfo> mDataList;

    /**
     * 构造方法
     * @param context 上下文
     * @param dataList sim数据源
     */
    public SimCardAdapter(Context context, List<SIMInfo> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return null != mDataList ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list, null is returned and the case is logged; with a list present, an
        // out-of-range position throws from List.get.
        SIMInfo info = null;
        if (mDataList != null) {
            info = mDataList.get(position);
        } else {
            Logit.i(TAG, "SimCardAdapter getItem DataList is null !");
        }
        return info;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SIMInfo bean = (SIMInfo) getItem(position);
        SimViewHold hold;
        // Only newly inflated rows get a holder; recycled rows must already carry a SimViewHold in
        // their tag.
        if (null == convertView) {
            hold = new SimViewHold();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.card_item_full_float_sim, null);
            hold.mIcon = (ImageView) convertView.findViewById(R.id.card_sim_icon);
            hold.mContent = (TextView) convertView.findViewById(R.id.card_sim_content);
            convertView.setTag(hold);
        } else {
            hold = (SimViewHold) convertView.getTag();
        }

        if (bean != null) {
            // Slot 0 maps to the first SIM icon and slot 1 to the second; any other value leaves
            // the icon untouched and only logs.
            if (bean.getmSlot() == 0) {
                hold.mIcon.setImageResource(R.drawable.jovi_va_icon_sim1);
            } else if (bean.getmSlot() == 1) {
                hold.mIcon.setImageResource(R.drawable.jovi_va_icon_sim2);
            } else {
                Logit.i(TAG, "There is only two simCard, slot is error!");
            }
            // The label is display name, one space, then SIM type; for example, name "SIM 1" and
            // type "4G" give "SIM 1 4G".
            hold.mContent.setText(bean.getmDisplayName() + " " + bean.getmSimType());
        } else {
            // A null bean leaves the row's views as they were and only logs.
            Logit.i(TAG, "SimCardAdapter getView bean is null !");
        }

        return convertView;
    }

    /**
     * SIM卡绑定VIEWHOLD
     */
    private class SimViewHold {
        /**
         * ICON
         */
        ImageView mIcon;
        /**
         * 名称
         */
        TextView mContent;
    }
}
