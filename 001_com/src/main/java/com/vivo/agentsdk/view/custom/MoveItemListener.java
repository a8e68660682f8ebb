package com.vivo.agentsdk.view.custom;

/**
 * FileName : MoveItemListener
 * Description : item点击移动接口
 */
public interface MoveItemListener {
    /**
     * Receives the adapter positions of the dragged item and of the item it moved over.
     */
    void move(int fromPosition, int toPosition);
}
