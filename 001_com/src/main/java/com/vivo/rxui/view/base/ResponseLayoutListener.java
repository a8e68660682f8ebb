/*
 * Listener set on BaseResponseLayout; onResponseChanged fires when its response state flips.
 */
package com.vivo.rxui.view.base;

public interface ResponseLayoutListener {

    void onResponseStateChanged(boolean isExecutable);

    void onResponseChanged();

}
