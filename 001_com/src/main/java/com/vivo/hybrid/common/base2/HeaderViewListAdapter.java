/*
 * Wraps another adapter and puts fixed header views before its items and fixed footer views after
 * them. Positions run headers, then wrapped items, then footers, and each method subtracts the
 * header count before talking to the wrapped adapter. Fixed views are identified by their
 * FixedViewInfo type, and onCreateViewHolder maps that type back to the view. Header and footer
 * holders are never bound with data, and holder lifecycle events are forwarded to the wrapped
 * adapter.
 */
package com.vivo.hybrid.common.base2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 *  RecyclerView 使用的的添加列表头部与底部的 Adapter
 */

public class HeaderViewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * One shared empty list stands in for a null headers or footers argument, for every instance.
     */
    static final ArrayList<PrimaryRecyclerView.FixedViewInfo> EMPTY_INFO_LIST = new ArrayList<>();

    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    /**
     * The lists given to the constructor are kept as they are, so later changes to them shift
     * every position this adapter reports.
     */
    ArrayList<PrimaryRecyclerView.FixedViewInfo> mHeaderViewInfos;
    ArrayList<PrimaryRecyclerView.FixedViewInfo> mFooterViewInfos;

    public HeaderViewListAdapter(ArrayList<PrimaryRecyclerView.FixedViewInfo> headers,
                                 ArrayList<PrimaryRecyclerView.FixedViewInfo> footers,
                                 RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        mAdapter = adapter;
        if (headers == null){
            mHeaderViewInfos = EMPTY_INFO_LIST;
        }else {
            mHeaderViewInfos = headers;
        }

        if (footers == null){
            mFooterViewInfos = EMPTY_INFO_LIST;
        }else {
            mFooterViewInfos = footers;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 头部与底部使用 -10000 及以下的类型值
        if (viewType <= -10000){
            // The view is looked up by type in getFixedView. The anonymous subclass is needed
            // because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(getFixedView(viewType)) {
            };
        } else {
            if (mAdapter != null){
                return mAdapter.onCreateViewHolder(parent, viewType);
            }
        }
        // Reached only for a wrapped-item type when there is no wrapped adapter.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int numHeaders = getHeadersCount();
        // Header holders carry no data, so there is nothing to bind.
        if (position < numHeaders) {
            return;
        }

        final int adjPosition = position - numHeaders;
        if (mAdapter != null){
            // Footer positions fall past the wrapped count and are left unbound.
            if (adjPosition < mAdapter.getItemCount()) {
                mAdapter.onBindViewHolder(holder, adjPosition);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int numHeaders = getHeadersCount();
        if (position < numHeaders) {
            return mHeaderViewInfos.get(position).mType;
        }

        // Example with 2 headers, 5 items and 1 footer: position 4 gives adjPosition 2, which is
        // the wrapped adapter's item 2.
        final int adjPosition = position - numHeaders;

        int adapterCount = 0;
        if (mAdapter != null) {
            adapterCount = mAdapter.getItemCount();
            if (adjPosition < adapterCount) {
                return mAdapter.getItemViewType(adjPosition);
            }
        }
        // Continuing that example, position 7 gives adjPosition 5 and footer index 0. A position
        // at or beyond getItemCount makes this get call throw.
        int index = adjPosition-adapterCount;
        return mFooterViewInfos.get(index).mType;
    }

    @Override
    public int getItemCount() {
        if (mAdapter != null){
            return getHeadersCount() + getFootersCount() + mAdapter.getItemCount();
        }else {
            return getHeadersCount() + getFootersCount();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (mAdapter != null){
            mAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (mAdapter != null){
            mAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (mAdapter != null){
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    public View getFixedView(int viewType){
        // Headers are searched first, so if a header and a footer share a type, the header's view
        // is returned.
        for ( PrimaryRecyclerView.FixedViewInfo info : mHeaderViewInfos){
            if (info.mType == viewType){
                return info.mView;
            }
        }

        for ( PrimaryRecyclerView.FixedViewInfo info : mFooterViewInfos){
            if (info.mType == viewType){
                return info.mView;
            }
        }
        return null;
    }

    /**
     * 设置通过控件引用去移除头部
     */
    public boolean removeHeader(View view){
        // Compares by reference and removes only the first entry that matches.
        for (int i = 0; i < mHeaderViewInfos.size(); i++) {
            if (mHeaderViewInfos.get(i).mView == view){
                mHeaderViewInfos.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * 设置通过控件引用去移除底部
     */
    public boolean removeFooter(View view){
        for (int i = 0; i < mFooterViewInfos.size(); i++) {
            if (mFooterViewInfos.get(i).mView == view){
                mFooterViewInfos.remove(i);
                return true;
            }
        }
        return false;
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getWrappedAdapter(){
        return mAdapter;
    }

    public boolean isHeader(int position){
        return position < getHeadersCount();
    }

    public boolean isFooter(int position) {
        // With 2 headers and 5 items, position 7 gives 7 - 2 - 5 = 0, so it is a footer; any
        // header position gives a negative value.
        int footerStart = position - getHeadersCount();
        int adapterCount = 0;
        if (mAdapter != null){
            adapterCount = mAdapter.getItemCount();
        }
        return (footerStart - adapterCount) >= 0;
    }

    private int getHeadersCount() {
        return mHeaderViewInfos.size();
    }

    private int getFootersCount() {
        return mFooterViewInfos.size();
    }
}
