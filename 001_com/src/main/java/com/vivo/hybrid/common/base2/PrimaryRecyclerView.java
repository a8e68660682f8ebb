package com.vivo.hybrid.common.base2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * RecyclerView that can wrap its adapter in a HeaderViewListAdapter to show fixed header and
 * footer views. Fixed views use the negative view types -(n + FIXED_VIEW_START), which must not
 * collide with the wrapped adapter's types.
 */
public class PrimaryRecyclerView extends RecyclerView {
    /**
     * 该值需要大于Item的个数
     */
    public static final int FIXED_VIEW_START = 10000;

    protected DividerItemDecoration mItemDecoration;
    protected LayoutManager mLayoutManager;

    /**
     * Holds either the HeaderViewListAdapter wrapper or the adapter that was passed in. It is set
     * to null on detach.
     */
    private Adapter<ViewHolder> mAdapter;
    /**
     * Shared by headers and footers and never decremented, so each fixed view keeps a distinct
     * type even after others are removed.
     */
    private int mTotalFixedCount = 0;
    private ArrayList<FixedViewInfo> mHeaderViewInfos = new ArrayList<FixedViewInfo>();
    private ArrayList<FixedViewInfo> mFooterViewInfos = new ArrayList<FixedViewInfo>();

    private boolean mTopDecorEnable = false;
    private boolean mHeaderDecorEnabled = false;
    private boolean mFooterDecorEnabled = false;

    /**
     * Forwards changes from the wrapped adapter, shifted past the headers. Range events keep their
     * item count, e.g. an insert of 3 items at 0 with 2 headers becomes
     * notifyItemRangeInserted(2, 3).
     */
    private AdapterDataObserver mObserver = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (mAdapter != null)
                mAdapter.notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (mAdapter != null)
                mAdapter.notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (mAdapter != null)
                mAdapter.notifyItemMoved(fromPosition + getHeaderViewsCount(), toPosition + getHeaderViewsCount());

        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (mAdapter != null)
                mAdapter.notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }
    };

    public PrimaryRecyclerView(Context context) {
        this(context, null);
    }

    public PrimaryRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrimaryRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The adapter is wrapped only if fixed views exist at this moment. Otherwise later
        // addHeaderView or addFooterView calls throw.
        // Detaches the observer from the previously wrapped adapter so it no longer drives the
        // new adapter.
        unregisterAdapterDataObserver();
        if (mHeaderViewInfos.size() > 0 || mFooterViewInfos.size() > 0) {
            mAdapter = new HeaderViewListAdapter(mHeaderViewInfos, mFooterViewInfos, adapter);
            if (adapter != null) {
                adapter.registerAdapterDataObserver(mObserver);
            }
        } else {
            mAdapter = adapter;
        }
        super.setAdapter(mAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        this.mLayoutManager = layout;
    }

    @Override
    public void addItemDecoration(ItemDecoration decor) {
        super.addItemDecoration(decor);
        // A DividerItemDecoration is kept and the stored flags are then applied to it.
        if (decor instanceof DividerItemDecoration) {
            mItemDecoration = (DividerItemDecoration) decor;
            setTopDecorEnable(mTopDecorEnable);
            setHeaderDecorEnabled(mHeaderDecorEnabled);
            setFooterDecorEnabled(mFooterDecorEnabled);
        }
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    public DividerItemDecoration getItemDecoration() {
        return mItemDecoration;
    }

    public void setTopDecorEnable(boolean enable) {
        if (mItemDecoration != null) {
            mItemDecoration.setTopDecorEnable(enable);
        }
        // The flag is stored even without a decoration, so addItemDecoration can apply it later.
        mTopDecorEnable = enable;
    }

    public void setFooterDecorEnabled(boolean enabled) {
        if (mItemDecoration != null) {
            mItemDecoration.setFooterDecorEnabled(enabled);
        }
        mFooterDecorEnabled = enabled;
    }

    public void setHeaderDecorEnabled(boolean enabled) {
        if (mItemDecoration != null) {
            mItemDecoration.setHeaderDecorEnabled(enabled);
        }
        mHeaderDecorEnabled = enabled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAdapter == null && super.getAdapter() != null) {
            mAdapter = super.getAdapter();
            if (mAdapter instanceof HeaderViewListAdapter) {
                Adapter wrappedAdapter = ((HeaderViewListAdapter) mAdapter).getWrappedAdapter();
                if (wrappedAdapter != null) {
                    wrappedAdapter.registerAdapterDataObserver(mObserver);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLayoutManager != null && shouldDetachRemoveView()) {
            mLayoutManager.removeAllViews();
        }
        // After detach, getAdapter() returns null even though RecyclerView still holds the
        // adapter. Attaching again restores the wrapper and observer.
        unregisterAdapterDataObserver();
        mAdapter = null;
    }

    private void unregisterAdapterDataObserver() {
        // Only a wrapped adapter has mObserver registered.
        if (mAdapter != null && mAdapter instanceof HeaderViewListAdapter) {
            Adapter wrappedAdapter = ((HeaderViewListAdapter) mAdapter).getWrappedAdapter();
            if (wrappedAdapter != null) {
                wrappedAdapter.unregisterAdapterDataObserver(mObserver);
            }
        }
    }

    /**
     * Scrolls with an offset when a LinearLayoutManager is used, otherwise falls back to scrollToPosition.
     *
     * @param position
     * @param offset
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        if (mLayoutManager == null) {
            return;
        }
        if (mLayoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mLayoutManager).scrollToPositionWithOffset(position, offset);
        } else {
            scrollToPosition(position);
        }
    }

    public int findFirstVisibleItemPosition(){
        if(mLayoutManager instanceof LinearLayoutManager){
            return ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
        }
        // Layout managers other than LinearLayoutManager always report 0.
        return 0;
    }

    public int findLastVisibleItemPosition(){
        if(mLayoutManager instanceof LinearLayoutManager){
            return ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }
        return 0;
    }

    /**
     * Add a fixed view to appear at the top of the list. If addHeaderView is
     * called more than once, the views will appear in the order they were
     * added.
     * <p>
     * NOTE: Call this before calling setAdapter, so that HeaderViewListAdapter can wrap
     * the supplied adapter.
     *
     * @param v The view to add.
     */
    public void addHeaderView(View v) {
        // Fixed views are allowed only before setAdapter or when the adapter is already wrapped.
        if (mAdapter != null && !(mAdapter instanceof HeaderViewListAdapter)) {
            throw new IllegalStateException(
                    "Cannot add header view to recycler view -- setAdapter has already been called.");
        }
        // detach the view from any previous parent
        if (v != null) {
            ViewParent vp = v.getParent();
            if (vp != null) {
                ((ViewGroup) vp).removeView(v);
            }
        }
        mTotalFixedCount += 1;
        FixedViewInfo info = new FixedViewInfo();
        info.mView = v;
        // The first fixed view gets type -10001 and the next -10002, whether it is a header or a
        // footer.
        info.mType = -(mTotalFixedCount + FIXED_VIEW_START);// we assume that item count is less than FIXED_VIEW_START
        mHeaderViewInfos.add(info);

        // in the case of re-adding a header view, or adding one later on,
        // we need to notify the observer
        Adapter adapter = mAdapter;
        if (adapter != null) {
            if (adapter.hasObservers()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * @return the number of header views added to the list.
     */
    public int getHeaderViewsCount() {
        return mHeaderViewInfos.size();
    }

    /**
     * Removes a previously-added header view.
     *
     * @param v The view to remove
     * @return true if the view was removed, false if the view was not a header
     * view
     */
    public boolean removeHeaderView(View v) {
        if (mHeaderViewInfos.size() > 0) {
            boolean result = false;
            Adapter adapter = mAdapter;
            if (adapter != null && ((HeaderViewListAdapter) (mAdapter)).removeHeader(v)) {
                if (mAdapter.hasObservers()) {
                    mAdapter.notifyDataSetChanged();
                }
                result = true;
            }
            // The view is removed from the local list even if the wrapper did not remove it, so
            // the next setAdapter will not include it.
            removeFixedViewInfo(v, mHeaderViewInfos);
            return result;
        }
        return false;
    }

    private void removeFixedViewInfo(View v, ArrayList<FixedViewInfo> where) {
        int len = where.size();
        for (int i = 0; i < len; ++i) {
            FixedViewInfo info = where.get(i);
            // Compares by identity and removes only the first match.
            if (info.mView == v) {
                where.remove(i);
                break;
            }
        }
    }

    /**
     * Add a fixed view to appear at the bottom of the list. If addFooterView is
     * called more than once, the views will appear in the order they were
     * added.
     * <p>
     * NOTE: Call this before calling setAdapter, so that HeaderViewListAdapter can wrap
     * the supplied adapter.
     *
     * @param v The view to add.
     */
    public void addFooterView(View v) {
        if (mAdapter != null && !(mAdapter instanceof HeaderViewListAdapter)) {
            throw new IllegalStateException(
                    "Cannot add footer view to recycler view -- setAdapter has already been called.");
        }
        // detach the view from any previous parent
        if (v != null) {
            ViewParent vp = v.getParent();
            if (vp != null) {
                ((ViewGroup) vp).removeView(v);
            }
        }
        mTotalFixedCount += 1;
        FixedViewInfo info = new FixedViewInfo();
        info.mView = v;
        info.mType = -(mTotalFixedCount + FIXED_VIEW_START);
        mFooterViewInfos.add(info);

        Adapter adapter = mAdapter;
        if (adapter != null) {
            if (adapter.hasObservers()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * @return the number of footer views added to the list.
     */
    public int getFooterViewsCount() {
        return mFooterViewInfos.size();
    }

    /**
     * Removes a previously-added footer view.
     *
     * @param v The view to remove
     * @return true if the view was removed, false if the view was not a footer
     * view
     */
    public boolean removeFooterView(View v) {
        if (mFooterViewInfos.size() > 0) {
            boolean result = false;
            Adapter adapter = mAdapter;
            if (adapter != null && ((HeaderViewListAdapter) adapter).removeFooter(v)) {
                if (adapter.hasObservers()) {
                    adapter.notifyDataSetChanged();
                }
                result = true;
            }
            removeFixedViewInfo(v, mFooterViewInfos);
            return result;
        }
        return false;
    }

    public int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    public boolean isHeader(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        boolean isHeader = false;
        // Views whose layout params are not RecyclerView.LayoutParams count as neither header nor
        // footer.
        if (lp instanceof LayoutParams) {
            int position = ((LayoutParams) lp).getViewLayoutPosition();
            isHeader = isHeader(position);
        }
        return isHeader;
    }

    public boolean isHeader(int position) {
        if (mAdapter instanceof HeaderViewListAdapter) {
            return ((HeaderViewListAdapter) mAdapter).isHeader(position);
        }
        return false;
    }

    public boolean isFooter(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        boolean isFooter = false;
        if (lp instanceof LayoutParams) {
            int position = ((LayoutParams) lp).getViewLayoutPosition();
            isFooter = isFooter(position);
        }
        return isFooter;
    }

    public boolean isFooter(int position) {
        if (mAdapter instanceof HeaderViewListAdapter) {
            return ((HeaderViewListAdapter) mAdapter).isFooter(position);
        }
        return false;
    }

    /**
     * Whether the layout manager removes all views when this view is detached from the window.
     */
    protected boolean shouldDetachRemoveView() {
        return true;
    }

    public static class FixedViewInfo {
        public View mView;
        public int mType;
    }
}
