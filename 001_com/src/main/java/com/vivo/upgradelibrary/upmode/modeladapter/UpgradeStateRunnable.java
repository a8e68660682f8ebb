package com.vivo.upgradelibrary.upmode.modeladapter;

import com.vivo.upgradelibrary.upmode.UpGradeState;

/** Hands a posted state to the registered callback on the main thread. */
final class UpgradeStateRunnable implements Runnable {
    final UpGradeState state;

    UpgradeStateRunnable(UpGradeState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        if (UpgradeModeBase.stateCallBack != null) {
            UpgradeModeBase.stateCallBack.onUpgradeState(state);
        }
    }
}
