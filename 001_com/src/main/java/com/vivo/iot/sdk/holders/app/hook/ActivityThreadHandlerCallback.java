/*
 * Routes every message of the activity thread's main handler through this callback, which logs the
 * message code and then hands it to whatever callback the handler had before. The constructor
 * reads that earlier callback by reflection, so it must be built before the handler's callback
 * field is replaced, or it would capture itself.
 */
package com.vivo.iot.sdk.holders.app.hook;

import android.os.Handler;
import android.os.Message;

import com.vivo.iot.sdk.log.Logger2;
import com.vivo.iot.sdk.holders.app.ReflectUtils2;
import com.vivo.iot.sdk.reflect.FieldRef;

public class ActivityThreadHandlerCallback implements Handler.Callback {

	private final String tag = "RTActivityHandler_H_Callback";

	/**
	 * Null when the handler had no callback; in that case handleMessage returns false, and the
	 * handler then runs its own handleMessage.
	 */
	private Handler.Callback originalCallback;
	
	private FieldRef launchActivityHook;
	
	public ActivityThreadHandlerCallback(Handler handler) {
		originalCallback = (Handler.Callback) ReflectUtils2.getField(handler, "mCallback");
		launchActivityHook = new FieldRef("android.app.ActivityThread$H", "LAUNCH_ACTIVITY", handler);
		Logger2.debug(tag , "LAUNCH_ACTIVITY = " + launchActivityHook);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		Logger2.debug(tag, "handle " + msg.what);
		if (originalCallback != null) {
			return originalCallback.handleMessage(msg);
		} 
		return false;
	}
}
