/*
 * Provides one lazily created, already started background thread with a looper, used for location
 * work.
 */
package com.vivo.agentsdk.location;

import android.os.HandlerThread;

public class LocationThread extends HandlerThread{

	private LocationThread(String name) {
		super(name);
		// Started in the constructor, so callers of getLooper always get a running thread.
		start();
	}

	private static final String name = "LocationThread";
	/**
	 * volatile makes the double-checked lock publish a fully constructed instance.
	 */
	private static volatile LocationThread mInstance;

	/**
	 * LocationThread线程
	 * @return 该线程对象
	 */
	public static LocationThread getInstance() {
		if (mInstance == null) {
			synchronized (LocationThread.class) {
				if (mInstance == null) {
					mInstance = new LocationThread(name);
				}
			}

		}
		return mInstance;
	}
}
