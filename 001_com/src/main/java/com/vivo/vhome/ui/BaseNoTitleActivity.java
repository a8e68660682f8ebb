/*
 * Base activity for screens without a title bar that ignores any exception thrown by the
 * platform's onStop.
 */
package com.vivo.vhome.ui;

import android.app.Activity;

/**
 * 公共父类（无标题栏页面）
 */
public class BaseNoTitleActivity extends Activity {
    private static final String TAG = "BaseNoTitleActivity";

    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            // 忽略 onStop 中的异常
        }
    }
}
