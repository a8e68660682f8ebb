/*
 * Single-method callback receiving the clicked View, so a lambda can implement it.
 */
package com.vivo.vhome.callback;

import android.view.View;

/**
 * 视图回调 , 监听视图点击的回调;
 */
public interface OnViewClickListener {
    void onClick(View v);
}
