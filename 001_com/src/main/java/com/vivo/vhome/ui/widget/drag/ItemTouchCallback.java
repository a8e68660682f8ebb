package com.vivo.vhome.ui.widget.drag;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder for an ItemDragSupport adapter; the drag is started by the adapter's
 * DragStartListener, never by a long press.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemDragSupport adapter;
    private int spanCount = 1;
    // The row's alpha before the drag dimmed it, restored when the drop ends.
    private float dragAlpha = 1f;

    public ItemTouchCallback(ItemDragSupport adapter) {
        this.adapter = adapter;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (adapter == null || !adapter.isDraggable()) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (spanCount > 1) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof DragItemViewHolder) {
            dragAlpha = viewHolder.itemView.getAlpha();
            ((DragItemViewHolder) viewHolder).onItemSelected();
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof DragItemViewHolder) {
            ((DragItemViewHolder) viewHolder).onItemClear(dragAlpha);
        }
    }
}
