/*
 * Shows vertical names in a list where one row, selectPos, is highlighted with its own text and
 * background colours. Rows are recycled through a holder stored in the view's tag. setSelectPos
 * moves the highlight and refreshes.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.SkillSlotBean;

import java.util.List;

/**
 * 选择垂直领域Adapter
 */
public class SelectSkillVerticalAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 数据源
     */
    private List<SkillSlotBean> mDataList;
    /**
     * 选择的位置
     */
    private int selectPos;

    /**
     * 构造方法
     * @param context 上下文
     * @param dataList 数据源
     */
    public SelectSkillVerticalAdapter(Context context, List<SkillSlotBean> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return null != mDataList ? mDataList.size() : 0;
    }

    /**
     * 设置点击的位置
     * @param pos 位置
     */
    public void setSelectPos(int pos){
        // selectPos defaults to 0, so the first row is highlighted at first; repeating the current
        // position does nothing.
        if(this.selectPos != pos){
            selectPos = pos;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        // Null is returned only when the list itself is null.
        return null != mDataList ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SkillSlotBean bean = (SkillSlotBean) getItem(position);
        // A null bean comes only from a null list; the given convertView, possibly null, is handed
        // back unchanged.
        if (bean == null){
            return convertView;
        }
        SimViewHold hold;
        // New rows are inflated once and get a holder in their tag; recycled rows reuse that
        // holder, so the tag must always hold a SimViewHold.
        if (null == convertView) {
            hold = new SimViewHold();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_verticals, null);
            hold.mContent = (TextView) convertView.findViewById(R.id.content);
            hold.layout = convertView.findViewById(R.id.content_layout);
            convertView.setTag(hold);
        } else {
            hold = (SimViewHold) convertView.getTag();
        }

        hold.mContent.setText(bean.getVerticalName());

        // Both branches set the text colour and the background, so a recycled row never keeps the
        // highlight from the row it showed before.
        if(position == selectPos){
            hold.mContent.setTextColor(0xff2999f9);
            hold.layout.setBackgroundColor(0xfff8f8f8);
        }else {
            hold.mContent.setTextColor(0xff797979);
            hold.layout.setBackgroundColor(0xffe8e8e8);
        }


        return convertView;
    }

    /**
     * ViewHold层级
     */
    private class SimViewHold {
        /**
         * 内容
         */
        TextView mContent;
        /**
         * layout
         */
        View layout;
    }
}
