package com.vivo.upgradelibrary;

/** Upgrade-wide state that the upgrade dialog reads. */
public final class UpgradeConfig {
    /** The app gave its own ignore period (UpgradeModleBuilder.Builder.setIgnoreDays). */
    public static boolean customIgnoreDaysEnabled = false;

    private UpgradeConfig() {
    }

    /** The helper was initialized and not cleared since, so a dialog may be shown. */
    public static boolean isUpgradeStarted() {
        return UpgrageModleHelper.getContext() != null && !UpgrageModleHelper.isCleared();
    }
}
