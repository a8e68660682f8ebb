package com.vivo.vhome.mentalHealth;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.mentalHealth.bean.ExamData;
import com.vivo.vhome.mentalHealth.bean.PaperInfoData;
import com.vivo.vhome.ui.widget.mentalHealth.MentalExamMoreItemLayout;
import com.vivo.vhome.ui.widget.mentalHealth.MentalMyExamItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 测验列表（item type 2）与我的测验列表（item type 6）
 */
public class ExamListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<BaseInfo> dataList = new ArrayList<>();

    public void setData(List<? extends BaseInfo> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<? extends BaseInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = dataList.size();
        dataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 6) {
            return new ItemHolder(new MentalMyExamItemLayout(parent.getContext()));
        }
        return new ItemHolder(new MentalExamMoreItemLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseInfo item = dataList.get(position);
        if (holder.itemView instanceof MentalMyExamItemLayout && item instanceof PaperInfoData) {
            ((MentalMyExamItemLayout) holder.itemView).setData((PaperInfoData) item);
        } else if (holder.itemView instanceof MentalExamMoreItemLayout && item instanceof ExamData) {
            ((MentalExamMoreItemLayout) holder.itemView).setData((ExamData) item);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(android.view.View itemView) {
            super(itemView);
        }
    }
}
