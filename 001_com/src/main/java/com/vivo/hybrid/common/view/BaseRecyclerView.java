/*
 * Wraps a RecyclerView adapter with fixed header and footer views, and relays scroll events to its
 * own list of listeners, including a load-more trigger. When any header or footer exists,
 * setAdapter wraps the given adapter in a HeaderFooterAdapter built from the header and footer
 * info lists. An internal observer then forwards the inner adapter's change notifications to the
 * wrapper, with positions shifted by the header count. Fixed views must be added before a plain
 * adapter is set, since adding one afterwards throws. Detaching from the window unregisters the
 * observer, saves the scroll listeners and clears the adapter reference, and attaching restores
 * all three.
 */
package com.vivo.hybrid.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hybrid.common.adapter.HeaderFooterAdapter;
import com.vivo.hybrid.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerView extends RecyclerView {
    private static final String TAG = "AppStore.BaseRecyclerView";

    /**
     * Adapter actually handed to RecyclerView: either the caller's adapter or its
     * HeaderFooterAdapter wrapper; it is null while detached, so getAdapter returns null then.
     */
    private RecyclerView.Adapter mBaseAdapter = null;

    private LinearLayoutManager mLinearLayoutManager = null;

    /**
     * Last layout manager set; the visible-position helpers use it and return 0 when it is not a
     * LinearLayoutManager.
     */
    private RecyclerView.LayoutManager mLayoutManager = null;

    /**
     * Listeners fed by the single RecyclerView scroll listener; created lazily on the first add
     * and set back to null by removeAllOnScrollListener.
     */
    private List<IOnScrollListener> mOnScrollListenerList;

    // Header info list
    private List<HeaderFooterInfo> mHeaderViewInfos = new ArrayList<>();
    // Footer info list
    private List<HeaderFooterInfo> mFooterViewInfos = new ArrayList<>();

    /**
     * Upper bound of the item types given to fixed header and footer views;
     * each fixed view gets a type below it.
     */
    private static final int FIXED_HEADER_FOOTER_VIEW_START = -1000;

    /**
     * Called by the load-more scroll listener when scrolling stops near the end of the list.
     */
    private ILoadMoreListener mLoadMoreListener = null;

    /**
     * Counts every fixed view ever added and is never decremented on removal, so each header or
     * footer gets a distinct item type: the first gets -1001, the second -1002, and so on.
     */
    private int mTotalFixedCount = 0;

    /**
     * True when the current LinearLayoutManager is horizontal; left unchanged when a non-linear
     * layout manager is set.
     */
    protected boolean mHorizonScroll = false;

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Starts with a vertical, non-reversed linear layout, set through the overridden
     * setLayoutManager so mLayoutManager and mHorizonScroll are filled too.
     */
    private void init() {
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false);
        setLayoutManager(mLinearLayoutManager);
    }

    /**
     * With any header or footer present, the adapter is wrapped and the observer moves from the
     * old inner adapter to the new one; otherwise the adapter is used as is and no observer is
     * registered. Clearing mObserverDetached keeps a later attach from registering the observer a
     * second time.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (mHeaderViewInfos.size() > 0 || mFooterViewInfos.size() > 0) {
            // Must run before mBaseAdapter is replaced, because it finds the old inner adapter
            // through mBaseAdapter.
            unregisterAdapterDataObserver();
            mBaseAdapter = new HeaderFooterAdapter(mHeaderViewInfos, mFooterViewInfos, adapter);
            if (adapter != null) {
                adapter.registerAdapterDataObserver(mObserver);
            }
        } else {
            mBaseAdapter = adapter;
        }
        mObserverDetached = false;
        super.setAdapter(mBaseAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);
        this.mLayoutManager = layoutManager;
        if (layoutManager instanceof LinearLayoutManager) {
            mHorizonScroll =
                    ((LinearLayoutManager) layoutManager).getOrientation()
                            == LinearLayoutManager.HORIZONTAL;
        }
    }

    /**
     * Positions are counted in the wrapper's numbering, so header views are included.
     */
    public int findFirstVisibleItemPosition() {
        if (mLayoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
        }
        return 0;
    }

    public int findLastVisibleItemPosition() {
        if (mLayoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }
        return 0;
    }

    @Override
    public Adapter getAdapter() {
        return mBaseAdapter;
    }

    /**
     * Fixed View Info
     */
    public static class HeaderFooterInfo {
        public View mItemView;
        public int mItemType;
    }

    /**
     * Forwards the inner adapter's notifications to the wrapper, turning inner position p into p
     * plus the header count; e.g. an insert at 0 with two headers is reported at position 2.
     */
    private RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (mBaseAdapter != null) {
                mBaseAdapter.notifyDataSetChanged();
                // Keeps mItemCount in step with the adapter; it is also refreshed when scrolling
                // stops.
                mItemCount = mBaseAdapter.getItemCount();
            }
        }

        @Override
        public void onItemRangeChanged(final int positionStart, int itemCount) {
            if (mBaseAdapter != null) {
                mBaseAdapter.notifyItemRangeChanged(positionStart + getHeaderViewsCount(),
                        itemCount);
            }
        }

        @Override
        public void onItemRangeInserted(final int positionStart, int itemCount) {
            if (mBaseAdapter != null) {
                mBaseAdapter.notifyItemRangeInserted(positionStart + getHeaderViewsCount(),
                        itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(final int fromPosition, final int toPosition, int itemCount) {
            if (mBaseAdapter != null) {
                mBaseAdapter.notifyItemMoved(fromPosition + getHeaderViewsCount(),
                        toPosition + getHeaderViewsCount());
            }
        }

        @Override
        public void onItemRangeRemoved(final int positionStart, int itemCount) {
            if (mBaseAdapter != null) {
                mBaseAdapter.notifyItemRangeRemoved(positionStart + getHeaderViewsCount(),
                        itemCount);
            }
        }
    };

    public int getHeaderViewsCount() {
        return mHeaderViewInfos.size();
    }

    /**
     * Add Header View
     */
    public void addHeaderView(View view) {
        addFixedViewInfo(view, mHeaderViewInfos);
    }

    /**
     * Add Footer View
     */
    public void addFooterView(View view) {
        addFixedViewInfo(view, mFooterViewInfos);
    }

    /**
     * Add fixed view info
     *
     * @throws IllegalStateException if a plain adapter has already been set
     */
    private void addFixedViewInfo(final View itemView,
                                  final List<HeaderFooterInfo> fixedViewInfos) {
        // Fixed views may be added before any adapter is set or once the wrapper is in place; a
        // plain adapter has no slot for them.
        if (mBaseAdapter != null && !(mBaseAdapter instanceof HeaderFooterAdapter)) {
            throw new IllegalStateException("Cannot add header view to recycler view" +
                    " -- setAdapter has already been called.");
        }
        if (itemView != null) {
            // A view can have only one parent, so it is removed from its current one before it is
            // used as a fixed item.
            ViewParent parent = itemView.getParent();
            if (parent != null) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(itemView);
            }
        }
        mTotalFixedCount++;
        HeaderFooterInfo mHeaderFooterInfo = new HeaderFooterInfo();
        mHeaderFooterInfo.mItemView = itemView;
        // Every fixed type is below FIXED_HEADER_FOOTER_VIEW_START, which is what
        // isHeaderFooterType checks.
        mHeaderFooterInfo.mItemType = FIXED_HEADER_FOOTER_VIEW_START - mTotalFixedCount;
        fixedViewInfos.add(mHeaderFooterInfo);
        // Refreshes only when some observer, such as this RecyclerView, is listening to the
        // adapter.
        if (mBaseAdapter != null && mBaseAdapter.hasObservers()) {
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Remove Fixed Header View
     */
    public boolean removeHeaderView(View view) {
        return removeFixedView(view, mHeaderViewInfos, true);
    }

    /**
     * Remove Fixed Footer View
     */
    public boolean removeFooterView(View view) {
        return removeFixedView(view, mFooterViewInfos, false);
    }

    /**
     * Remove Fixed View
     */
    private boolean removeFixedView(View view, List<HeaderFooterInfo> fixedViewInfos,
                                    boolean isHeader) {
        // Removes the view from the wrapper first, then from the local info list. The result
        // reports only whether the wrapper removed the view, so it is false when no adapter is set
        // even though the info entry is still dropped.
        if (fixedViewInfos.size() > 0) {
            boolean result = false;
            if (mBaseAdapter != null && removeFixedView(view, isHeader)) {
                if (mBaseAdapter.hasObservers()) {
                    mBaseAdapter.notifyDataSetChanged();
                }
                result = true;
            }
            removeFixedViewInfo(view, fixedViewInfos);
            return result;
        }
        return false;
    }

    /**
     * Casts mBaseAdapter to the wrapper, so it expects a HeaderFooterAdapter to be set.
     */
    private boolean removeFixedView(View view, boolean isHeader) {
        if (isHeader) {
            return ((HeaderFooterAdapter) mBaseAdapter).removeHeader(view);
        } else {
            return ((HeaderFooterAdapter) mBaseAdapter).removeFooter(view);
        }
    }

    /**
     * Matches by identity and removes only the first matching entry.
     */
    private boolean removeFixedViewInfo(View view, List<HeaderFooterInfo> fixedViewInfos) {
        for (int i = 0; i < fixedViewInfos.size(); i++) {
            if (fixedViewInfos.get(i).mItemView == view) {
                fixedViewInfos.remove(i);
                return true;
            }
        }
        return false;
    }

    public boolean isHeader(int position) {
        return mBaseAdapter instanceof HeaderFooterAdapter
                && ((HeaderFooterAdapter) mBaseAdapter).isHeader(position);
    }

    /**
     * Uses the view's layout position in this RecyclerView; a view without RecyclerView layout
     * params counts as neither header nor footer.
     */
    public boolean isHeader(View view) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof LayoutParams) {
            final int position = ((LayoutParams) lp).getViewLayoutPosition();
            return isHeader(position);
        }
        return false;
    }

    public boolean isFooter(int position) {
        return mBaseAdapter instanceof HeaderFooterAdapter
                && ((HeaderFooterAdapter) mBaseAdapter).isFooter(position);
    }

    public boolean isFooter(View view) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof LayoutParams) {
            final int position = ((LayoutParams) lp).getViewLayoutPosition();
            return isFooter(position);
        }
        return false;
    }

    /**
     * True for every type given to fixed views, since those start at -1001 and go down; -1000
     * itself also counts.
     */
    public static boolean isHeaderFooterType(int itemType) {
        return itemType <= FIXED_HEADER_FOOTER_VIEW_START;
    }

    /**
     * Undoes onDetachedFromWindow: restores the adapter reference from RecyclerView, registers the
     * observer again if detach removed it, and adds back the saved scroll listeners.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The relay listener is removed on detach, so it has to be added on every attach.
        addOnScrollListener(mOnScrollListener);
        if (mBaseAdapter == null) {
            mBaseAdapter = super.getAdapter();
        }
        if (mObserverDetached) {
            mObserverDetached = false;
            if (mBaseAdapter instanceof HeaderFooterAdapter) {
                RecyclerView.Adapter wrappedAdapter = ((HeaderFooterAdapter) mBaseAdapter)
                        .getWrappedAdapter();
                if (wrappedAdapter != null) {
                    wrappedAdapter.registerAdapterDataObserver(mObserver);
                }
            }
        }
        // addOnScrollListener skips listeners already present, so restoring after new ones were
        // added while detached creates no duplicates.
        if (mDetachedScrollListeners != null) {
            for (IOnScrollListener listener : mDetachedScrollListeners) {
                addOnScrollListener(listener);
            }
            mDetachedScrollListeners = null;
        }
    }

    /**
     * Set on detach when a wrapper is in use, meaning the observer must be registered again on the
     * next attach.
     */
    private boolean mObserverDetached = false;

    /**
     * Scroll listeners saved at detach; null when there is nothing to restore.
     */
    private List<IOnScrollListener> mDetachedScrollListeners = null;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLayoutManager != null) {
            // Removes the laid-out children through the layout manager.
            mLayoutManager.removeAllViews();
        }
        unregisterAdapterDataObserver();
        // Read before mBaseAdapter is cleared below.
        mObserverDetached = mBaseAdapter instanceof HeaderFooterAdapter;
        removeOnScrollListener(mOnScrollListener);
        // Detaching drops every IOnScrollListener, including load-more. They are added back
        // after re-attaching.
        if (mOnScrollListenerList != null) {
            mDetachedScrollListeners = new ArrayList<>(mOnScrollListenerList);
        }
        removeAllOnScrollListener();
        // While detached, getAdapter returns null.
        mBaseAdapter = null;
    }

    /**
     * Only a wrapper's inner adapter ever carries mObserver, so plain adapters are left alone.
     */
    private void unregisterAdapterDataObserver() {
        if (mBaseAdapter != null && mBaseAdapter instanceof HeaderFooterAdapter) {
            RecyclerView.Adapter wrappedAdapter = ((HeaderFooterAdapter) mBaseAdapter)
                    .getWrappedAdapter();
            if (wrappedAdapter != null) {
                wrappedAdapter.unregisterAdapterDataObserver(mObserver);
            }
        }
    }

    public interface IOnScrollListener {
        void onScrollStateChanged(BaseRecyclerView baseRecyclerView, int newState);

        void onScrolled(BaseRecyclerView baseRecyclerView, int dx, int dy);
    }

    /**
     * Single RecyclerView listener that relays each scroll callback to every IOnScrollListener, in
     * the order they were added.
     */
    private OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            postScrollStateChanged(newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            postScrolled(dx, dy);
        }
    };

    private void postScrollStateChanged(int newState) {
        if (mOnScrollListenerList != null && mOnScrollListenerList.size() > 0) {
            for (IOnScrollListener iOnScrollListener : mOnScrollListenerList) {
                iOnScrollListener.onScrollStateChanged(this, newState);
            }
        }
    }

    private void postScrolled(int dx, int dy) {
        if (mOnScrollListenerList != null && mOnScrollListenerList.size() > 0) {
            for (IOnScrollListener iOnScrollListener : mOnScrollListenerList) {
                iOnScrollListener.onScrolled(this, dx, dy);
            }
        }
    }

    /**
     * A null listener throws; a listener already present is ignored, so each one is called once
     * per event.
     */
    public void addOnScrollListener(IOnScrollListener onScrollListener) {
        if (onScrollListener == null) {
            throw new IllegalArgumentException(
                    "addOnScrollListener IOnScrollListener cannot be null");
        }
        if (mOnScrollListenerList == null) {
            mOnScrollListenerList = new ArrayList<>();
        }
        if (mOnScrollListenerList.contains(onScrollListener)) {
            return;
        }
        mOnScrollListenerList.add(onScrollListener);
    }

    public void removeOnScrollListener(IOnScrollListener onScrollListener) {
        if (onScrollListener == null) {
            return;
        }
        if (mOnScrollListenerList != null && mOnScrollListenerList.size() > 0) {
            mOnScrollListenerList.remove(onScrollListener);
        }
    }

    /**
     * Sets the list to null rather than leaving it empty, so the next detach saves nothing unless
     * listeners were added again.
     */
    public void removeAllOnScrollListener() {
        if (mOnScrollListenerList == null) {
            return;
        }
        mOnScrollListenerList.clear();
        mOnScrollListenerList = null;
    }

    /**
     * Triggers load-more when scrolling goes idle with the last visible position within two of the
     * item count; e.g. 20 items with last visible 18 gives 20 - 18 = 2 and loads, while last
     * visible 17 does not.
     */
    private class LoadMoreOnScrollListener implements IOnScrollListener {
        private int mLastVisibleItemPosition = 0;

        @Override
        public void onScrollStateChanged(BaseRecyclerView baseRecyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Load more once scrolling stops near the end of the list
                mItemCount = mBaseAdapter != null ? mBaseAdapter.getItemCount() : -1;
                if (mItemCount > 0 && mItemCount - mLastVisibleItemPosition <= 2
                        && mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore();
                }
            }
        }

        @Override
        public void onScrolled(BaseRecyclerView baseRecyclerView, int dx, int dy) {
            // Records the last visible position at each scroll callback for the idle check.
            mLastVisibleItemPosition = BaseRecyclerView.this.findLastVisibleItemPosition();
        }
    }

    private final LoadMoreOnScrollListener mLoadMoreOnScrollListener =
            new LoadMoreOnScrollListener();

    /**
     * Each call replaces the callback; the shared load-more listener is added only once because
     * duplicates are skipped.
     */
    public void setOnLoadMoreListener(ILoadMoreListener iLoadMoreListener) {
        this.mLoadMoreListener = iLoadMoreListener;
        addOnScrollListener(mLoadMoreOnScrollListener);
    }

    /**
     * Item count, headers and footers included, seen at the last idle scroll or full data change;
     * -1 before either, or when no adapter was set at that moment.
     */
    private int mItemCount = -1;

    /**
     * Clears only the header infos and leaves the footers in place.
     */
    private void removeAllHeaderViews() {
        if (!Utils.isEmpty(mHeaderViewInfos)) {
            mHeaderViewInfos.clear();
            if (mBaseAdapter != null && mBaseAdapter.hasObservers()) {
                mBaseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Drops the header infos before removing the child views.
     */
    @Override
    public void removeAllViews() {
        removeAllHeaderViews();
        super.removeAllViews();
    }
}
