/*
 * Concrete adapter for BaseEntity items whose holders are BaseViewBinder instances made by a
 * pluggable BinderCreater. Binding hands entity.getData() to the binder after recording its
 * position. Recycling calls the binder's unbind. View types come from each entity unless one
 * default type was set.
 */
package com.vivo.hybrid.common.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hybrid.common.base.BaseViewBinder;
import com.vivo.hybrid.common.utils.Utils;

import java.util.List;

public class RootRVAdapter<T extends BaseEntity> extends BaseRVAdapter<T> {

    public interface BinderCreater {
        BaseViewBinder createBinder(ViewGroup parent, int itemType);
    }

    private int mDefaultItemViewType = -1;

    BinderCreater mBinderCreater;
    BaseViewBinder.OnItemViewClickListener mOnItemViewClickListener;

    public RootRVAdapter(List<T> data) {
        super(data);
    }

    public void setOnItemClickListener(BaseViewBinder.OnItemViewClickListener listener) {
        mOnItemViewClickListener = listener;
    }

    public void setBinderCreater(BinderCreater creater) {
        mBinderCreater = creater;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The creator is dereferenced right after this, so setBinderCreater has to run before
        // RecyclerView first asks for a holder.
        Utils.checkNotNull(mBinderCreater);
        BaseViewBinder binder = mBinderCreater.createBinder(parent, viewType);
        // The listener is applied only at creation, so holders made before setOnItemClickListener
        // keep none.
        if (null != binder && null != mOnItemViewClickListener) {
            binder.setOnViewClickListener(mOnItemViewClickListener);
        }
        return binder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewBinder binder = (BaseViewBinder) holder;
        T entity = getItem(position);
        // A null entity leaves the holder showing whatever it last bound.
        if (null != entity) {
            binder.setItemPosition(position);
            binder.bind(entity.getData());
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof BaseViewBinder) {
            ((BaseViewBinder) (holder)).unbind();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // -1 means no default. Once a default is set every position shares it, and it cannot be
        // cleared since -1 is rejected below. A null item also yields -1.
        if (mDefaultItemViewType != -1) {
            return mDefaultItemViewType;
        }
        T item = getItem(position);
        return null != item ? item.getItemType() : -1;
    }

    /**
     * 设置默认的itemType  快速设置view的type
     */
    public void setDefaultItemViewType(int itemTypeEntrance) {
        if (-1 == itemTypeEntrance) {
            throw new IllegalArgumentException("can not set default item view with ITEM_TYPE_INVALID");
        }
        mDefaultItemViewType = itemTypeEntrance;
    }

    @Override
    public void setData(List<? extends T> data) {
        super.setData(data);
    }


}
