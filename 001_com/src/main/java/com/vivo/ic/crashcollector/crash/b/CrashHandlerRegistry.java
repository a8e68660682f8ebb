package com.vivo.ic.crashcollector.crash.b;

import android.content.Context;

import com.vivo.ic.crashcollector.utils.CollectorInfoStore;

/**
 * Keeps the launch time of this process, which tells a crash right after start (a recrash)
 * from a later one.
 */
public final class CrashHandlerRegistry {
    private static final CrashHandlerRegistry INSTANCE = new CrashHandlerRegistry();
    private static final long RECRASH_WINDOW_MS = 10 * 1000L;
    private long mRegisterTime;
    private CollectorInfoStore mStore;

    public static CrashHandlerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Context context, CollectorInfoStore store) {
        mStore = store;
        mRegisterTime = System.currentTimeMillis();
    }

    /**
     * A crash within 10 s of registration counts as a recrash.
     */
    public boolean isRecrash(long crashTime) {
        return mRegisterTime > 0 && crashTime - mRegisterTime < RECRASH_WINDOW_MS;
    }
}
