package com.vivo.vhome.mentalHealth;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.mentalHealth.bean.ExamData;
import com.vivo.vhome.mentalHealth.bean.MentalArticle;
import com.vivo.vhome.mentalHealth.bean.ModelData;
import com.vivo.vhome.mentalHealth.bean.PaperInfoData;
import com.vivo.vhome.ui.widget.mentalHealth.MentalExamItemLayout;
import com.vivo.vhome.ui.widget.mentalHealth.MentalExamMoreItemLayout;
import com.vivo.vhome.ui.widget.mentalHealth.MentalModelItemLayout;
import com.vivo.vhome.ui.widget.mentalHealth.MentalMyExamItemLayout;
import com.vivo.vhome.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页测验（item type 1）、文章（3）、场景模型（5），测验列表（2）与我的测验列表（6）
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
        } else if (viewType == 1) {
            return new ItemHolder(new MentalExamItemLayout(parent.getContext()));
        } else if (viewType == 5) {
            return new ItemHolder(new MentalModelItemLayout(parent.getContext()));
        } else if (viewType == 3) {
            TextView articleView = new TextView(parent.getContext());
            int padding = DimenUtils.dp2px(12);
            articleView.setPadding(padding, padding, padding, padding);
            return new ItemHolder(articleView);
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
        } else if (holder.itemView instanceof MentalExamItemLayout && item instanceof ExamData) {
            ((MentalExamItemLayout) holder.itemView).setData((ExamData) item);
        } else if (holder.itemView instanceof MentalModelItemLayout && item instanceof ModelData) {
            ((MentalModelItemLayout) holder.itemView).setData((ModelData) item);
        } else if (holder.itemView instanceof TextView && item instanceof MentalArticle) {
            ((TextView) holder.itemView).setText(((MentalArticle) item).getTitle());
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
