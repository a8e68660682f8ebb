package com.vivo.cp.ir;

import android.content.Context;

/**
 * IR checks of the screens: a() whether the phone can send IR, b() whether its emitter is on the
 * back.
 */
public final class c_2 {
    private c_2() {
    }

    public static boolean a(Context context) {
        return IrManager.checkIrSupport(context);
    }

    public static boolean b() {
        return IrManager.isBackInfrared();
    }
}
