package com.vivo.ic.crashcollector.f;

/**
 * Whether the last crash record was saved before the process died.
 */
public final class RecrashSaveState {
    private static volatile boolean sSaveSucceed;

    private RecrashSaveState() {
    }

    public static void setSaveSucceed(boolean succeed) {
        sSaveSucceed = succeed;
    }

    public static boolean isSaveSucceed() {
        return sSaveSucceed;
    }
}
