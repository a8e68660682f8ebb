/*
 * Lazily starts one HandlerThread named "AIEngine.io" and a Handler bound to its Looper, on the
 * first call of either getter. Both getters lock the class before ensureInitialized, so the thread
 * starts at most once and the handler always belongs to it.
 */
package com.vivo.iot.sdk.task;

import android.os.Handler;
import android.os.HandlerThread;

public final class AiEngineThread extends HandlerThread {

	private static AiEngineThread instance;
	private static Handler handler;

	private AiEngineThread() {
		super("AIEngine.io");
	}

	/**
	 * Must be called while holding the lock on the AiEngineThread class
	 */
	private static void ensureInitialized() {
	    if (instance == null) {
            instance = new AiEngineThread();
            instance.start();
            // getLooper waits until the started thread has prepared its Looper, which is why start
            // must run first.
            handler = new Handler(instance.getLooper());
        }
    }

	public static AiEngineThread getInstance() {
		synchronized (AiEngineThread.class) {
			ensureInitialized();
			return instance;
		}
	}

	/**
	 * Gets the handler.
	 */
	public static Handler getHandler() {
		synchronized (AiEngineThread.class) {
			ensureInitialized();
			return handler;
		}
	}

}
