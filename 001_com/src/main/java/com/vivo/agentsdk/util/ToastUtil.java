package com.vivo.agentsdk.util;

import android.content.Context;
import android.widget.Toast;

/** Shows one toast at a time: a new one replaces the one on screen. */
public class ToastUtil {

    private static Toast sToast;

    public static void show(Context context, CharSequence text, int duration) {
        cancel();
        sToast = Toast.makeText(context.getApplicationContext(), text, duration);
        sToast.show();
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
