package com.vivo.vhome.atomic.anim;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hover effect of a dragged list row: the row is lifted (raised and slightly enlarged) while the
 * finger holds it, and set down again when the drag ends.
 */
public class ListJavaAnim {

    private static final float LIFT_SCALE = 1.03f;

    private View draggingView;

    /**
     * The helper that drives the drag; the effect itself needs only the rows it is handed.
     */
    public ListJavaAnim(ItemTouchHelper itemTouchHelper) {
    }

    public void onSelected(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            draggingView = viewHolder.itemView;
            draggingView.animate().scaleX(LIFT_SCALE).scaleY(LIFT_SCALE).setDuration(150).start();
        }
    }

    public void onDraw(Canvas c, RecyclerView recyclerView, View itemView, float dx, float dy, int actionState,
                       boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
            itemView.setTranslationZ(itemView.getResources().getDisplayMetrics().density * 8);
        }
    }

    public void clearView(View itemView) {
        itemView.animate().cancel();
        itemView.setScaleX(1f);
        itemView.setScaleY(1f);
        itemView.setTranslationZ(0f);
        if (itemView == draggingView) {
            draggingView = null;
        }
    }

    boolean isDragging(View view) {
        return view != null && view == draggingView;
    }
}
