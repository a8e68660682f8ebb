/*
 * Forwards the launch intent by trying LaunchDispatcher's notification, deep link and action
 * handlers in that order, stopping at the first that reports success, and finishes on every path.
 */
package com.vivo.hybrid.main;

import android.app.Activity;
import android.os.Bundle;

/**
 * 公共活动调度器.
 */
public class DispatcherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LaunchDispatcher.launchByNotification(this, getIntent())) {
            finish();
            return;
        }
        if (LaunchDispatcher.launchByDeeplink(this, getIntent())) {
            finish();
            return;
        }
        LaunchDispatcher.launchByAction(this, getIntent());
        finish();
    }
}
