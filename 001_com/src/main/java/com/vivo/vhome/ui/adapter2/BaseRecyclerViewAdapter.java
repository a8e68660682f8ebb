/*
 * Extends a RecyclerView adapter with header views before, and footer views after, a subclass's
 * own rows. Adapter positions run headers first, then getOriginalItemCount rows, then footers.
 * getItemViewType returns each extra view's SparseArray key, which lets onCreateViewHolder look
 * that view up again. Every other position is turned into an index into the subclass data before
 * the hooks getOriginalItemViewType, createItemViewHolder and bindItemViewHolder are called. For
 * example, with 2 headers, 5 rows and 1 footer there are 8 positions: position 3 is row 1 and
 * position 7 is the first footer.
 */
package com.vivo.vhome.ui.adapter2;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "BaseRecyclerViewAdapter";

    /**
     * Each added extra view gets base plus current count as its view type, so subclass view types
     * must stay outside these ranges or onCreateViewHolder would hand back a header or footer.
     */
    protected static final int HEADER_VIEW_TYPE = 1000000;
    protected static final int FOOTER_VIEW_TYPE = 2000000;

    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    private boolean isFooterPosition(int position) {
        // Any position past all headers and original rows counts as a footer.
        return position >= getHeaderCount() + getOriginalItemCount();
    }

    public void addHeaderView(View view) {
        if (headerViews == null || view == null) {
            return;
        }
        // Adding a header does not notify the RecyclerView; the caller must refresh for it to
        // appear.
        headerViews.put(HEADER_VIEW_TYPE + headerViews.size(), view);
    }

    public void addFooterView(View view) {
        if (footerViews == null || view == null) {
            return;
        }
        footerViews.put(FOOTER_VIEW_TYPE + footerViews.size(), view);
        // Footers start hidden and become visible only through showFooterViews.
        view.setVisibility(View.GONE);
    }

    public void showFooterViews() {
        if (footerViews == null) {
            return;
        }
        int count = footerViews.size();
        for (int i = 0; i < count; i++) {
            View view = footerViews.valueAt(i);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void removeHeaderView(View view) {
        if (headerViews == null || view == null) {
            return;
        }
        int index = headerViews.indexOfValue(view);
        if (index >= 0) {
            // Removing a header does not notify the RecyclerView either, so the caller must
            // refresh.
            headerViews.removeAt(index);
        }
    }

    public void clearFooterViews() {
        if(footerViews != null) {
            footerViews.clear();
            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headerViews == null ? 0 : headerViews.size();
    }

    public int getFooterCount() {
        return footerViews == null ? 0 : footerViews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //头部布局
        if (headerViews.get(viewType) != null) {
            // The same View instance is wrapped each time, because a header or footer has exactly
            // one view.
            return new ExtraViewHolder(headerViews.get(viewType));
        }
        //尾部布局
        else if (footerViews.get(viewType) != null) {
            View view = footerViews.get(viewType);
            return new ExtraViewHolder(view);
        } else {
            // View types found in neither map belong to the subclass.
            return createItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are built up front, so nothing is bound for them.
        if (isHeaderPosition(position)) {
            //do nothing
            return;
        }
        if (isFooterPosition(position)) {
            //do nothing
            return;
        }
        // The subclass gets an index into its own data, with headers subtracted.
        bindItemViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getOriginalItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // For example, the second header at position 1 returns key 1000001 when headers were
            // added without removals.
            return position >= headerViews.size() ? HEADER_VIEW_TYPE : headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // This re-bases to a footer index: with 2 headers and 5 rows, position 7 becomes 0 and
            // returns 2000000.
            position = position - getHeaderCount() - getOriginalItemCount();
            return position >= footerViews.size() ? FOOTER_VIEW_TYPE : footerViews.keyAt(position);
        }
        return getOriginalItemViewType(position - getHeaderCount());
    }

    /**
     * These defaults describe an empty body; subclasses override them to supply rows.
     */
    protected int getOriginalItemCount() {
        return 0;
    }

    protected int getOriginalItemViewType(int originalPosition) {
        return -1;
    }

    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int originalPosition) {
        //default do nothing
    }

    static class ExtraViewHolder extends RecyclerView.ViewHolder {

        public ExtraViewHolder(View itemView) {
            super(itemView);
        }
    }
}
