package com.vivo.agentsdk.util;

import android.content.Context;

/** ToastUtil, taking a string resource or text. */
public class ToastUtil2 {

    public static void showToast(Context context, int resId, int duration) {
        ToastUtil.show(context, context.getString(resId), duration);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        ToastUtil.show(context, text, duration);
    }

    public static void show(Context context, CharSequence text, int duration) {
        ToastUtil.show(context, text, duration);
    }

    public static void cancelToast() {
        ToastUtil.cancel();
    }
}
