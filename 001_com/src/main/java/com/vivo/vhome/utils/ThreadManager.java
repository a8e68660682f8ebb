package com.vivo.vhome.utils;

/**
 * The app's background queue, HeavyWorkerThread, under the name some callers use.
 */
public class ThreadManager {

    public static HeavyWorkerThread getInstance() {
        return HeavyWorkerThread.INSTANCE;
    }
}
