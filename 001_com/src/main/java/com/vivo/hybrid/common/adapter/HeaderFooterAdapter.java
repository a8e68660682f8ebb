/*
 * Wraps another adapter and places fixed header views before its items and fixed footer views
 * after them, so 2 headers, 5 items and 1 footer make 8 positions. Header and footer holders are
 * built straight from their stored views and never bound. Every other position is shifted by the
 * header count and passed to the wrapped adapter for view type, holder creation and binding.
 * Holder lifecycle callbacks are forwarded too. Removing a header or footer only edits the info
 * list and sends no notification.
 */
package com.vivo.hybrid.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hybrid.common.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "HeaderFooterAdapter";
    public static final int INVALIDE_ITEM_TYPE = -999999;


    List<BaseRecyclerView.HeaderFooterInfo> mHeaderViewInfos;
    List<BaseRecyclerView.HeaderFooterInfo> mFooterViewInfos;

    /**
     * Shared by every instance built with a null header or footer list, so both fields may point
     * to this one empty list.
     */
    static final ArrayList<BaseRecyclerView.HeaderFooterInfo> EMPTY_INFO_LIST = new ArrayList<BaseRecyclerView.HeaderFooterInfo>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mBaseAdapter = null;

    public HeaderFooterAdapter(List<BaseRecyclerView.HeaderFooterInfo> headerViewInfos, List<BaseRecyclerView.HeaderFooterInfo> footerViewInfos, RecyclerView.Adapter baseAdapter) {
        super();
        mBaseAdapter = baseAdapter;
        mHeaderViewInfos = (headerViewInfos == null) ? EMPTY_INFO_LIST : headerViewInfos;
        mFooterViewInfos = (footerViewInfos == null) ? EMPTY_INFO_LIST : footerViewInfos;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (BaseRecyclerView.isHeaderFooterType(viewType)) {
            // RecyclerView.ViewHolder is abstract, so the fixed view is wrapped in an empty
            // anonymous subclass.
            return new RecyclerView.ViewHolder(getFixedView(viewType)) {
            };
        } else if (null != mBaseAdapter) {
            return mBaseAdapter.onCreateViewHolder(parent, viewType);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int numHeaders = getHeadersCount();
        // Headers are not bound; a footer position lands at or past the item count after the shift
        // and is skipped too.
        if (position < numHeaders) {
            return;
        }
        position = position - numHeaders;
        if (null != mBaseAdapter && position < getNormalItemCount()) {
            mBaseAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return getNormalItemCount() + mHeaderViewInfos.size() + mFooterViewInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Trace for 2 headers, 5 items and 1 footer: position 1 returns header 1's type, position
        // 4 becomes item 2, position 7 becomes 5 and then footer 0, and position 8 gets
        // INVALIDE_ITEM_TYPE.
        if (isHeader(position)) {
            return mHeaderViewInfos.get(position).mItemType;
        }
        position = position - getHeadersCount();
        // Also keeps a null wrapped adapter from being called, since the normal count is then 0.
        if (position < getNormalItemCount()) {
            return mBaseAdapter.getItemViewType(position);
        }
        position -= getNormalItemCount();
        if (position < getFootersCount()) {
            return mFooterViewInfos.get(position).mItemType;
        }
        return INVALIDE_ITEM_TYPE;
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Observers watch this adapter. The wrapped adapter's notify calls reach them through
        // BaseRecyclerView's observer, which shifts positions by the header count.
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Every holder is passed on, header and footer ones included, so the wrapped adapter also
        // sees holders it did not create, which RootRVAdapter's instanceof check allows for.
        if (null != mBaseAdapter) {
            mBaseAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (null != mBaseAdapter) {
            mBaseAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (null != mBaseAdapter) {
            mBaseAdapter.onViewDetachedFromWindow(holder);
        }
    }

    public int getHeadersCount() {
        return mHeaderViewInfos.size();
    }

    public int getFootersCount() {
        return mFooterViewInfos.size();
    }

    public boolean isHeader(int position) {
        return position < getHeadersCount();
    }

    public boolean isFooter(int position) {
        boolean isFooter = false;
        // Holds headers plus wrapped items; with 2 headers, 5 items and 1 footer, only position 7
        // is a footer, and positions 8 and above are not.
        int headerCount = getHeadersCount() + getNormalItemCount();
        if (position < headerCount) {
            isFooter = false;
        } else if (position < getItemCount()) {
            isFooter = true;
        } else {
            isFooter = false;
        }
        return isFooter;
    }

    public boolean removeHeader(View fixedView) {
        return removeFixedViewInfo(fixedView, mHeaderViewInfos);
    }

    public boolean removeFooter(View fixedView) {
        return removeFixedViewInfo(fixedView, mFooterViewInfos);
    }


    public RecyclerView.Adapter getWrappedAdapter() {
        return mBaseAdapter;
    }

    /**
     * Matches by view identity, not equals, and removes only the first matching entry.
     */
    private boolean removeFixedViewInfo(View v, List<BaseRecyclerView.HeaderFooterInfo> infos) {
        boolean removed = false;
        for (int i = 0; i < infos.size(); i++) {
            BaseRecyclerView.HeaderFooterInfo info = infos.get(i);
            if (info.mItemView == v) {
                removed = true;
                infos.remove(i);
                break;
            }
        }
        return removed;
    }

    private int getNormalItemCount() {
        return (mBaseAdapter == null) ? 0 : mBaseAdapter.getItemCount();
    }

    /**
     * Headers are searched before footers and the first matching type wins, so a type shared by a
     * header and a footer yields the header's view; null when no info has the type.
     */
    private View getFixedView(int viewType) {
        for (BaseRecyclerView.HeaderFooterInfo info : mHeaderViewInfos) {
            if (info.mItemType == viewType) {
                return info.mItemView;
            }
        }
        for (BaseRecyclerView.HeaderFooterInfo info : mFooterViewInfos) {
            if (info.mItemType == viewType) {
                return info.mItemView;
            }
        }
        return null;
    }

}
