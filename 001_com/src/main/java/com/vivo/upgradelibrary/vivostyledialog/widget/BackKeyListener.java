/*
 * Key listener for dialogs built by DialogBuilder that stops the back key from closing them while
 * letting every other key through.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.vivo.upgradelibrary.dialog.DialogBuilder;

/**
 * 返回键事件.
 *
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
    /**
     * dialog弹框对象.
     */
    final DialogBuilder dialog;

    /**
     * BackKeyListener构造方法.
     *
     * @param mainDialog DialogBuilder对象
     */
    BackKeyListener(final DialogBuilder mainDialog) {
        this.dialog = mainDialog;
    }

    @Override
    public final boolean onKey(final DialogInterface dialogInterface,
                               final int keyCode, final KeyEvent event) {
        // 4为返回键，拦截返回键
        boolean back = keyCode == 4;
        // Key code 4 is KEYCODE_BACK; returning true consumes both its down and up events, and
        // false leaves other keys to default handling.
        return back;
    }
}
