/*
 * Lists selectable skills in a RecyclerView, each row showing the skill's text and a folder of its
 * target apps' icons, and reports row clicks by adapter position to a listener. Rows use the same
 * item layout and binding as the search adapter, without keyword highlighting.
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
import com.vivo.agentsdk.model.bean.SkillSlotBean.TargetApp;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.view.custom.FolderImageView;

import java.util.ArrayList;
import java.util.List;

public class SkillSelectAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Holds the skill beans, one row per entry; the list is kept by reference, so changes to it
     * must be followed by a notify call.
     */
    private List<SkillSlotBean> imageView;
    private OnSkillClickListener listener;

    public void setOnSkillClickListener(OnSkillClickListener listener) {
        this.listener = listener;
    }

    public SkillSelectAdapter(Context context, List<SkillSlotBean> imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_select_skills, parent, false);
        return new SkillSelectAdapter.SkillViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SkillSelectAdapter.SkillViewHolder) {
            final SkillSlotBean skillSlotBean = imageView.get(position);
            SkillSelectAdapter.SkillViewHolder viewHolder = (SkillSelectAdapter.SkillViewHolder) holder;
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is called without a null check, so setOnSkillClickListener must
                    // be called before any row can be clicked.
                    listener.onSkillClick(position);
                }
            });
            String contentText = skillSlotBean.getContent();
            List<TargetApp> targetApps = skillSlotBean.getAppList();
            // Target app package names feed the folder view; an empty app list hides it with
            // INVISIBLE, so the row keeps the same height.
            if (!ListUtils.isEmpty(targetApps)) {
                List<String> urls = new ArrayList<>();
                for (TargetApp targetApp:targetApps) {
                    urls.add(targetApp.getPackageName());
                }
                viewHolder.imageView.setData(urls);
                viewHolder.imageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageView.setVisibility(View.INVISIBLE);
            }
            viewHolder.contentText.setText(contentText);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return imageView != null ? imageView.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Using the position as the id ties an item's id to its place in the list.
        return position;
    }

    private class SkillViewHolder extends RecyclerView.ViewHolder {
        FolderImageView imageView;
        TextView contentText;
        View contentLayout;
        public SkillViewHolder(View view) {
            super(view);
            imageView = (FolderImageView) view.findViewById(R.id.image_rv);
            contentText = (TextView) view.findViewById(R.id.content);
            contentLayout = view.findViewById(R.id.content_layout);
        }
    }

    public interface OnSkillClickListener{
        void onSkillClick(int position);
    }
}
