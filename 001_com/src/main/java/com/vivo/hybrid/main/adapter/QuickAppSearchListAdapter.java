package com.vivo.hybrid.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vivo.hybrid.main.company.search.model.QuickAppItemVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick apps a search found, one row each showing the app's name.
 */
public class QuickAppSearchListAdapter extends BaseAdapter {

    public final List<QuickAppItemVO> mItemList = new ArrayList<>();
    private final LayoutInflater mInflater;

    public QuickAppSearchListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void addListData(List<QuickAppItemVO> items) {
        if (items != null) {
            mItemList.addAll(items);
        }
    }

    public void clearListData() {
        mItemList.clear();
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public QuickAppItemVO getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getRpkCnName());
        return convertView;
    }
}
