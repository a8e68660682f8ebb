/*
 * Lists SkillSlotBean entries in a RecyclerView, each row showing the skill's content text and a
 * FolderImageView built from its target apps' package names. Tapping a row reports the position
 * captured at bind time to the OnItemClickListener. onClick calls that listener with no null
 * check, so it must be set before rows can be tapped.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.SkillSlotBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.view.custom.FolderImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchRecommendSlotSkillAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; a null list gives a count of zero.
     */
    private List<SkillSlotBean> mDataList;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private Context mContext;

    /**
     * Ids are plain positions.
     */
    public long getItemId(int pos) {
        return pos;
    }

    public SearchRecommendSlotSkillAdapter(Context context, List<SkillSlotBean> data) {
        this.mContext = context;
        this.mDataList = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        LayoutInflater ft = LayoutInflater.from(mContext);
        View viewItem = ft.inflate(R.layout.item_select_skills, parent, false);
        return new ItemView(viewItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemView) {
            final SkillSlotBean data = mDataList.get(position);
            ((ItemView) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);
                }
            });
            String key = data.getContent();
            List<SkillSlotBean.TargetApp> targetApps = data.getAppList();
            // Package names are collected in target-app order. With no target apps the folder view
            // is made INVISIBLE, which keeps its space so the text stays aligned.
            if (!CollectionUtils.isEmpty(targetApps)) {
                List<String> packNameList = new ArrayList<>();
                for (SkillSlotBean.TargetApp app : targetApps) {
                    packNameList.add(app.getPackageName());
                }
                ((ItemView) holder).folderImageView.setData(packNameList);
                ((ItemView) holder).folderImageView.setVisibility(View.VISIBLE);
            } else {
                ((ItemView) holder).folderImageView.setVisibility(View.INVISIBLE);
            }
            ((ItemView) holder).mContent.setText(key);
        }

    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * Holds the folder icon view, the content text and the clickable layout found in
     * item_select_skills.
     */
    private class ItemView extends RecyclerView.ViewHolder {
        FolderImageView folderImageView;
        TextView mContent;
        View layout;

        public ItemView(View viewItem) {
            super(viewItem);
            folderImageView = (FolderImageView) viewItem.findViewById(R.id.image_rv);
            mContent = (TextView) viewItem.findViewById(R.id.content);
            layout = viewItem.findViewById(R.id.content_layout);
        }

    }
    /**
     * Receives the bound position of a tapped row.
     */
    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}
