package com.vivo.rxui.view.base;

/**
 * The fragment stack a {@link BaseView} or {@link BaseResponseLayout} keeps.
 */
public interface BaseStack {
}
