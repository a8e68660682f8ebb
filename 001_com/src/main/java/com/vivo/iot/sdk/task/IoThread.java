/*
 * Lazily creates a single HandlerThread and a Handler on its Looper the first time getInstance or
 * getHandler is called. Both getters synchronize on IoThread.class, so the two statics are set
 * together once and are separate from AiEngineThread's.
 */
package com.vivo.iot.sdk.task;

import android.os.Handler;
import android.os.HandlerThread;

public final class IoThread extends HandlerThread {

	private static IoThread instance;
	private static Handler handler;

	private IoThread() {
		super("AIEngine.io");
	}

	/**
	 * Must be called while holding the lock on the IoThread class
	 */
	private static void ensureInitialized() {
	    if (instance == null) {
            instance = new IoThread();
            instance.start();
            // start must come before getLooper, which waits for the new thread to prepare its
            // Looper.
            handler = new Handler(instance.getLooper());
        }
    }

	public static IoThread getInstance() {
		synchronized (IoThread.class) {
			ensureInitialized();
			return instance;
		}
	}

	/**
	 * Gets the handler.
	 */
	public static Handler getHandler() {
		synchronized (IoThread.class) {
			ensureInitialized();
			return handler;
		}
	}

}
