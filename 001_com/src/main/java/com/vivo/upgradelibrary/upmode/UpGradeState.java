package com.vivo.upgradelibrary.upmode;

/**
 * A state of the upgrade flow, posted to the app's {@link UpgradeStateCallBack} by
 * UpgradeModeBase.postUpgradeState.
 */
public enum UpGradeState {
}
