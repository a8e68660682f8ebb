package com.vivo.vhome.debug;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small label floating over the app's screens while the test server is in use, so a test build
 * is told apart at a glance. It lives in the activity's decor view.
 */
public class DebugFloatingWindow {

    private static final String TAG_VIEW = "debug_floating_window";

    public static void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.findViewWithTag(TAG_VIEW) != null) {
            return;
        }
        TextView label = new TextView(activity);
        label.setTag(TAG_VIEW);
        label.setText("TEST");
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(0x80FF0000);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        decor.addView(label, params);
    }

    public static void hide(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View label = decor.findViewWithTag(TAG_VIEW);
        if (label != null) {
            decor.removeView(label);
        }
    }
}
