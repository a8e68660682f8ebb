package com.vivo.vhome.ui.adapter.scene;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.db.SceneTitleInfo;
import com.vivo.vhome.scene.model.CategoriesBean;
import com.vivo.vhome.ui.holder.PopularItemViewHolder;
import com.vivo.vhome.ui.holder.PopularTitleViewHolder;
import com.vivo.vhome.ui.widget.SmartPushLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a popular scene: SceneTitleInfo headers and CategoriesBean condition and action
 * cards. A smart-push layout, when set, is shown right after the first header.
 */
public class SceneListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 5;
    private static final int TYPE_CATEGORY = 4;
    private static final int TYPE_SMART_PUSH = 6;

    private final List<Object> items = new ArrayList<>();
    private SmartPushLayout smartPushLayout;
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSmartPushLayout(SmartPushLayout smartPushLayout) {
        this.smartPushLayout = smartPushLayout;
        notifyDataSetChanged();
    }

    public void setData(List list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    private int smartPushPosition() {
        return smartPushLayout != null && !items.isEmpty() ? 1 : -1;
    }

    private Object getItem(int position) {
        int pushPosition = smartPushPosition();
        if (position == pushPosition) {
            return smartPushLayout;
        }
        return items.get(pushPosition >= 0 && position > pushPosition ? position - 1 : position);
    }

    @Override
    public int getItemCount() {
        return items.size() + (smartPushPosition() >= 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof SmartPushLayout) {
            return TYPE_SMART_PUSH;
        }
        return item instanceof SceneTitleInfo ? TYPE_TITLE : TYPE_CATEGORY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SMART_PUSH) {
            if (smartPushLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) smartPushLayout.getParent()).removeView(smartPushLayout);
            }
            return new RecyclerView.ViewHolder(smartPushLayout) {
            };
        }
        if (viewType == TYPE_TITLE) {
            return new PopularTitleViewHolder(PopularTitleViewHolder.createView(parent));
        }
        return new PopularItemViewHolder(PopularItemViewHolder.createView(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItem(position);
        if (holder instanceof PopularTitleViewHolder) {
            ((PopularTitleViewHolder) holder).bindTitle((SceneTitleInfo) item);
        } else if (holder instanceof PopularItemViewHolder) {
            ((PopularItemViewHolder) holder).bindCategory((CategoriesBean) item);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof PopularItemViewHolder) {
            ((PopularItemViewHolder) holder).recycle();
        }
    }
}
