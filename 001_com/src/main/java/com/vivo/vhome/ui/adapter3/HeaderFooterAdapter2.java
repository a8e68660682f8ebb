/*
 * Base RecyclerView adapter that wraps a subclass's rows with header views before them and footer
 * views after them. Adapter positions are split as headers first, then real rows, then footers,
 * and the subclass hooks get positions with the header count already taken off. Header and footer
 * views are stored in sparse arrays keyed by view type, so onCreateViewHolder can map a type
 * straight back to its stored View. Subclasses supply rows by overriding getRealItemCount,
 * getRealItemViewType, createRealViewHolder and bindRealViewHolder.
 */
package com.vivo.vhome.ui.adapter3;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HeaderFooterAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Maps a view type to the header View shown for it.
     */
    private SparseArrayCompat<View> headers;
    /**
     * Maps a view type to the footer View shown for it.
     */
    private SparseArrayCompat<View> footers;

    public HeaderFooterAdapter2() {
        headers = new SparseArrayCompat<>();
        footers = new SparseArrayCompat<>();
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    private boolean isFooterPosition(int position) {
        // E.g. with 1 header and 3 real rows, positions 4 and up are footers.
        return position >= getHeaderCount() + getRealItemCount();
    }

    /**
     * Does not notify, so callers refresh the list after adding a footer.
     */
    public void addFooter(View view) {
        if (footers != null && view != null) {
            // Keys start at 2000000 and go up in the order footers are added (2000000, 2000001,
            // ...), so subclass view types must stay outside this range.
            footers.put(footers.size() + 2000000, view);
        }
    }

    public void removeAllFooters() {
        if (footers != null) {
            footers.clear();
            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headers == null ? 0 : headers.size();
    }

    public int getFooterCount() {
        return footers == null ? 0 : footers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A view type is checked against headers, then footers, and only otherwise goes to the
        // subclass.
        if (headers.get(viewType) != null) {
            View view = headers.get(viewType);
            // A View can have only one parent, so it is detached from any earlier parent before
            // being wrapped again; otherwise RecyclerView would throw when adding it.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return new HeaderFooterViewHolder(view);
        } else if (footers.get(viewType) != null) {
            View view = footers.get(viewType);
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return new HeaderFooterViewHolder(view);
        }
        return createRealViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (isHeaderPosition(position)) {
            // Header and footer views are shown as stored and are never bound.
            return;
        }

        if (isFooterPosition(position)) {
            return;
        }
        // E.g. with 2 headers, adapter position 5 is real row 3.
        bindRealViewHolder(viewHolder, position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getRealItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            if (position >= headers.size()) {
                return 1000000;
            }
            return headers.keyAt(position);
        }
        if (isFooterPosition(position)) {
            // E.g. with 1 header and 3 rows, position 5 gives endPosition 1, which is the type key
            // of the second footer, 2000001.
            int endPosition = position - getHeaderCount() - getRealItemCount();
            if (endPosition >= footers.size()) {
                return 2000000;
            }
            return footers.keyAt(endPosition);
        }
        return getRealItemViewType(position - getHeaderCount());
    }

    protected int getRealItemViewType(int position) {
        // By default every real row shares the type -1.
        return -1;
    }

    protected RecyclerView.ViewHolder createRealViewHolder(ViewGroup viewGroup, int viewType) {
        // Subclasses that report real rows must override this, since the default returns no
        // holder.
        return null;
    }

    protected void bindRealViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    protected int getRealItemCount() {
        // By default there are no real rows, so only headers and footers are shown.
        return 0;
    }

    static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
