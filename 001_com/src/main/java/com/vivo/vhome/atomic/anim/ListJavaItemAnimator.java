package com.vivo.vhome.atomic.anim;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator of a list that is reordered by dragging: the rows make way for the dragged row,
 * which itself follows the finger and is not animated.
 */
public class ListJavaItemAnimator extends DefaultItemAnimator {

    private final ListJavaAnim listAnim;

    public ListJavaItemAnimator(ListJavaAnim listAnim) {
        this.listAnim = listAnim;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        if (listAnim != null && listAnim.isDragging(holder.itemView)) {
            dispatchMoveFinished(holder);
            return false;
        }
        return super.animateMove(holder, fromX, fromY, toX, toY);
    }
}
