/*
 * Single callback that navigation close buttons use to ask their host to close.
 */
package com.vivo.rxui.view.navigation.vague;

public interface CloseCallback {
    /**
     * 关闭页面回调的接口方法
     */

    void onClose();
}
