/*
 * Installs the logging callback on the main handler held in the given activity thread's mH field,
 * keeping the handler's earlier callback for forwarding.
 */
package com.vivo.iot.sdk.holders.app.hook;

import android.os.Handler;

import com.vivo.iot.sdk.holders.app.ReflectUtils2;

public class ActivityThreadHook {

	private final String ACTIVITY_THREAD_CLASS = "android.app.ActivityThread";
	
	private final Object activityThread;
	
	public ActivityThreadHook(Object object) {
		this.activityThread = object;
		Handler mHandler = (Handler) ReflectUtils2.getField(activityThread, "mH");
		// The callback is constructed as an argument, so it reads the old mCallback before
		// setField overwrites it.
		ReflectUtils2.setField(mHandler, "mCallback", new ActivityThreadHandlerCallback(mHandler));
	}
}
