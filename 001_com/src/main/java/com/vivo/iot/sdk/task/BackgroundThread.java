package com.vivo.iot.sdk.task;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One shared background looper thread for the plugin host's slow work, started on first use.
 */
public final class BackgroundThread extends HandlerThread {

	private static BackgroundThread instance;
	private static Handler handler;

	private BackgroundThread() {
		super("IotPF.background");
	}

	public static Handler getHandler() {
		synchronized (BackgroundThread.class) {
			if (instance == null) {
				instance = new BackgroundThread();
				instance.start();
				handler = new Handler(instance.getLooper());
			}
			return handler;
		}
	}
}
