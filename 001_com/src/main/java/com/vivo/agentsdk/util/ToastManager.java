/*
 * Shows a toast-like message by adding one shared inflated view straight to the WindowManager as a
 * system window, instead of using Toast. Each show reuses that view: it cancels the pending hide
 * task kept in the view's tag, detaches the view if it is attached, sets the text, adds the view
 * again with new layout params and posts a new hide task for the duration. The layout, text id,
 * animation, offset and gravity come from internal platform resources looked up through
 * ReflectionUtils. hideToast removes the view early.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class ToastManager {

    /**
     * How many milliseconds the view stays attached; convertDuration maps 1 to LENGTH_LONG and any
     * other value to LENGTH_SHORT.
     */
    public static final int LENGTH_SHORT = 2000;
    public static final int LENGTH_LONG = 3500;

    /**
     * The view is inflated on the first show with that call's context and kept for the whole
     * process, so hideToastNewly gets its WindowManager from that first context.
     */
    private static View sToast = null;
    private static TextView sMessage = null;

    public static void showToast(Context context, CharSequence text, int duration) {
        int realDuration = convertDuration(duration);
        showToastNewly(context, text, realDuration);
    }

    public static void showToast(Context context, CharSequence text, int duration, int gravity, int yOffset) {
        int realDuration = convertDuration(duration);
        showToastNewly(context, text, realDuration);
        // Gravity and offset are applied through updateViewLayout after the view is added, and
        // only when the view has a parent, that is, when addView succeeded.
        if (sToast != null && sToast.getParent() != null) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) sToast.getLayoutParams();
            params.gravity = gravity;
            params.y = yOffset;
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(sToast, params);
        }
    }

    private static void showToastNewly(Context context, CharSequence text, int duration) {
        final WindowManager wndMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (sToast == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            sToast = inflater.inflate(ReflectionUtils.getInternalLayoutResId("transient_notification"), null);
            sMessage = (TextView) sToast.findViewById(ReflectionUtils.getInternalIdResId("message"));

        } else {
            // Cancels the previous hide task stored in the tag, so it cannot remove the toast
            // shown now before that toast's own duration ends.
            sToast.removeCallbacks((Runnable) sToast.getTag());
            boolean isAttach = sToast.isAttachedToWindow();
            if (isAttach) {
                wndMgr.removeViewImmediate(sToast);
            }
        }

        sMessage.setText(text);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = ReflectionUtils.getInternalStyleResId("Animation_Toast");
        // TYPE_SYSTEM_ERROR is a system window type, so addView depends on the app being allowed
        // to add such windows; the flags keep the view from taking focus or touches.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.setTitle("vtouch");
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.y = context.getResources().getDimensionPixelSize(ReflectionUtils.getInternalDimensResId("toast_y_offset"));
        params.gravity = context.getResources().getInteger(ReflectionUtils.getInternalIntegerResId("config_toastDefaultGravity"));

        // Only IllegalStateException is caught here; other failures from addView reach the caller,
        // and then no hide task is posted.
        try {
            wndMgr.addView(sToast, params);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        Runnable hideTask = new Runnable() {
            @Override
            public void run() {
                boolean isAttach = sToast.isAttachedToWindow();
                if (isAttach) {
                    wndMgr.removeView(sToast);
                }
            }
        };
        // The tag holds the hide task, so the next show or hideToastNewly can cancel it with
        // removeCallbacks.
        sToast.setTag(hideTask);
        sToast.postDelayed(hideTask, duration);
    }

    public static void hideToast() {
        hideToastNewly();
    }

    private static void hideToastNewly() {
        try {
            if (sToast != null && sToast.isAttachedToWindow()) {
                final WindowManager wndMgr = (WindowManager) sToast.getContext().getSystemService(Context.WINDOW_SERVICE);
                sToast.removeCallbacks((Runnable) sToast.getTag());
                wndMgr.removeViewImmediate(sToast);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int convertDuration(int duration) {
        switch (duration) {
            case 1:
                return LENGTH_LONG;
            case 0:
            default:
                return LENGTH_SHORT;
        }
    }
}
