package com.vivo.rxui.view.base;

/**
 * The view holder a {@link BaseView} or {@link BaseResponseLayout} keeps (a SplitViewHolder for a
 * split view).
 */
public interface BaseViewHolder2 {
}
