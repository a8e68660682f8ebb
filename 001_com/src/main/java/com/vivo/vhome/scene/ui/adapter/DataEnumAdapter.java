package com.vivo.vhome.scene.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.scene.EnumSelectDialog;
import com.vivo.vhome.scene.model.DataEnumBean;

import java.util.List;

/**
 * 数据源列表: 每项一个枚举值，点击切换选中并通知监听
 */
public class DataEnumAdapter extends RecyclerView.Adapter<DataEnumAdapter.ItemHolder> {
    private final List<DataEnumBean> dataList;
    private EnumSelectDialog.EnumSelectListener listener;

    public DataEnumAdapter(List<DataEnumBean> dataList) {
        this.dataList = dataList;
    }

    public void setDataEnumListener(EnumSelectDialog.EnumSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckedTextView view = new CheckedTextView(parent.getContext());
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        final DataEnumBean item = dataList.get(position);
        holder.textView.setText(item.getDisplayText());
        holder.textView.setChecked(item.isChecked());
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChecked(!item.isChecked());
                holder.textView.setChecked(item.isChecked());
                if (listener != null) {
                    listener.onItemToggled(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final CheckedTextView textView;

        ItemHolder(CheckedTextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
