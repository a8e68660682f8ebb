package com.vivo.cp.ir;

import android.content.Context;

/**
 * IR checks of the screens: checkIrSupport() whether the phone can send IR, isBackInfrared()
 * whether its emitter is on the back.
 */
public final class IrChecker {
    private IrChecker() {
    }

    public static boolean checkIrSupport(Context context) {
        return IrManager.checkIrSupport(context);
    }

    public static boolean isBackInfrared() {
        return IrManager.isBackInfrared();
    }
}
