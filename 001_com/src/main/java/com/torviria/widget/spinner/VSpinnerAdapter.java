/*
 * Base adapter whose popup, highlight, selection, scroll and layout hooks all have empty bodies.
 * Only onSelectionChange is public; the rest are package-private, so only subclasses in this
 * package can override them.
 */
package com.torviria.widget.spinner;

import android.widget.BaseAdapter;

/**
 * 列表适配器基类，提供可由子类覆盖的空回调
 */
public abstract class VSpinnerAdapter extends BaseAdapter {
    void onPopupShow(int position) {
    }

    void onPopupDismiss(int position) {
    }

    void onItemHighlight(int position) {
    }

    void onItemSelect(int position) {
    }

    void onItemDismiss(int position) {
    }

    void onScrollStart(int position) {
    }

    void onScrollEnd(int position) {
    }

    void onLayoutChange(int position) {
    }

    public void onSelectionChange(int position) {
    }
}
