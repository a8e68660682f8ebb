/*
 * Shows system toasts from a string resource or from text, one at a time: each show first cancels
 * the previous toast, then keeps the new one through a WeakReference so it can be cancelled later
 * without being kept alive. Calls from any thread other than the main thread are logged and
 * dropped, and exceptions from building or showing a toast are caught and printed.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import vivo.a.AgentLog;

public class ToastUtils {
    private static WeakReference<Toast> mToast = new WeakReference<>(null);

    public static void showToast(Context context, int resId, int toastLength) {
        AgentLog.info("ToastUtils", "showToast");

        if (Looper.myLooper() != Looper.getMainLooper()) {
            AgentLog.info("ToastUtils", "toast from thread!!!!");
            return;
        }

        try {
            hideToast();
            String text = context.getString(resId);
            Toast toast = Toast.makeText(context, text, toastLength);
            toast.show();
            mToast = new WeakReference<>(toast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Context context, String text, int toastLength) {
        AgentLog.info("ToastUtils", "showToast : " + text);

        if (Looper.myLooper() != Looper.getMainLooper()) {
            AgentLog.info("ToastUtils", "toast from thread!!!!");
            return;
        }

        try {
            hideToast();
            Toast toast = Toast.makeText(context, text, toastLength);
            toast.show();
            mToast = new WeakReference<>(toast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideToast() {
        if (null != mToast) {
            Toast toast = mToast.get();
            if (null != toast) {
                toast.cancel();
            }

            // The reference is cleared after cancelling, so a second hideToast call finds nothing
            // to cancel.
            mToast = new WeakReference<>(null);
        }
    }
}
