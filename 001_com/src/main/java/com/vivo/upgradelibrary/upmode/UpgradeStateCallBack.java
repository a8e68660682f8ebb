package com.vivo.upgradelibrary.upmode;

/**
 * Set by the app through UpgrageModleHelper.setUpgradeStateCallBack; told of each upgrade state
 * on the main thread.
 */
public interface UpgradeStateCallBack {
    void onUpgradeState(UpGradeState state);
}
