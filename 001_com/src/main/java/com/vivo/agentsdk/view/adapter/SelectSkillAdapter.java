/*
 * Binds skill entries into a RecyclerView. Each row shows the entry's content text and, when it
 * has target apps, a FolderImageView fed with their package names. A tap on the row's content
 * layout reports the bound position to the listener set through setOnItemClickListener.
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

/**
 * 选择技能列表adapter
 */

public class SelectSkillAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SkillSlotBean> mDataList;
    /**
     * The click handler calls this listener without a null check, so it must be set before any row
     * can be tapped.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SelectSkillAdapter(Context context, List<SkillSlotBean> dataList) {
        mContext = context;
        mDataList = dataList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the holder's view itself.
        View itemview = LayoutInflater.from(mContext).inflate(R.layout.item_select_skills, parent, false);
        return new ItemView(itemview);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A foreign holder type, an empty or null list, or a position past the end leaves the
        // holder showing whatever it was last bound to.
        if(!(holder instanceof ItemView) || CollectionUtils.isEmpty(mDataList) || position >= mDataList.size() ){
            return;
        }
        SkillSlotBean bean = mDataList.get(position);
        ItemView item = (ItemView) holder;
        item.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed at bind time, so the listener gets the index this row had
                // when it was last bound.
                onItemClickListener.onItemClick(position);
            }
        });
        String content = bean.getContent();
        List<SkillSlotBean.TargetApp> appList = bean.getAppList();
        if(!CollectionUtils.isEmpty(appList)){
            // Package names are collected in the order of the bean's app list and handed to the
            // folder view as one list.
            List<String> packageNameList = new ArrayList<>();
            for (SkillSlotBean.TargetApp targetApp:appList){
                packageNameList.add(targetApp.getPackageName());
            }

            item.folderImageView.setData(packageNameList);
            item.folderImageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon area's space, so rows without apps keep
            // the same layout as rows with them.
            item.folderImageView.setVisibility(View.INVISIBLE);
        }
        item.mContent.setText(content);
    }


    @Override
    public int getItemCount() {
        return null != mDataList ? mDataList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so ids follow row order rather than the data.
        return position;
    }

    /**
     * item点击
     */
    public interface OnItemClickListener {
        /**
         * 点击一个postion
         * @param position postion
         */
        void onItemClick(int position);
    }

    /**
     * 列表项ViewHolder
     */
    private class ItemView extends RecyclerView.ViewHolder {
        /**
         * 图标rv
         */
        FolderImageView folderImageView;
        /**
         * 分类名称
         */
        TextView mContent;
        /**
         * 分类名称的layout
         */
        View layout;

        /**
         * Lookups happen once per holder; onBindViewHolder only fills these cached views.
         */
        public ItemView(View view) {
            super(view);
            folderImageView = (FolderImageView) view.findViewById(R.id.image_rv);
            mContent = (TextView) view.findViewById(R.id.content);
            layout = view.findViewById(R.id.content_layout);
        }
    }

}
