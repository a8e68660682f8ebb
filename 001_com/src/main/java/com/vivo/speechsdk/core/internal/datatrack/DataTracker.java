/*
 * Sends tracking events to the vcode Tracker under module id S33, but only once init has
 * registered the module; before that, upload only logs. The singleton comes from a holder class,
 * while the init flag is static. Calling init a second time does nothing, so the first appid and
 * appKey stay in effect.
 */
package com.vivo.speechsdk.core.internal.datatrack;

import android.app.Application;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DataTracker {

    private static final String SDK_PACKAGE_NAME = "com.vivo.speechsdk";

    private static final String TAG = "DataTracker";

    private static AtomicBoolean  mHasInit = new AtomicBoolean(false);

    public static final String MODULE_ID = "S33";

    public static DataTracker getInstance() {
        return DataTrackerHolder.sDataTracker;
    }

    public void init(Application application,
                     String appid, String appKey) {
        if (!mHasInit.get()) {
            LogUtil.i(TAG, "DataTracker init");
            TrackerConfig.initByComponent(application, false,
                    new ModuleInfo(MODULE_ID, appid,
                            appKey, SDK_PACKAGE_NAME, 1));
            mHasInit.set(true);
        }
    }

    public void upload(String eventId, Map<String, String> params) {
        // Logs every call, even before init, printing params as null when they are absent.
        LogUtil.d("VCode", "eventId: " + eventId
                + " params=" + (params == null ? null : params.toString()));
        if (mHasInit.get()) {
            // Each event is stamped with the current wall-clock time in milliseconds and 0 for the
            // next long argument, and params are passed on as given.
            Tracker.onSingleEvent(new SingleEvent(
                    MODULE_ID, eventId, System.currentTimeMillis(), 0L, params));
        }
    }

    static class DataTrackerHolder {
        private static final DataTracker sDataTracker = new DataTracker();

        private DataTrackerHolder() {
        }
    }

}
