/*
 * Wraps the vcode tracker behind one lazily created instance. init must run first: it checks that
 * the vcode classes can be loaded, registers this module with the tracker and sets a static flag.
 * upload then sends each event stamped with the current time, and drops events without notice
 * while the flag is unset.
 */
package com.vivo.aisdk.datatrack;

import android.app.Application;
import android.support.annotation.Keep;

import com.vivo.aisdk.support.LogUtils;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *@Description 数据追踪
 */
@Keep
public class DataTracker {
    public static final String MODULE_ID = "S352";
    private static final String TAG = "DataTracker";
    private static final String SDK_PACKAGE_NAME = "com.vivo.aisdk";

    public static DataTracker getInstance() {
        return DataTrackerHolder.sDataTracker;
    }

    // 本数据追踪初始化是否执行过
    private static AtomicBoolean mHasInit = new AtomicBoolean(false);

    public void init(Application application, String appId, String appKey) {
        if (!mHasInit.get()) {
            LogUtils.i(TAG, "DataTracker init");
            // If the class is missing, the method returns with the flag still false, so a later
            // call can try again.
            try {
                Class.forName("com.vivo.vcode.TrackerConfig");
            } catch (ClassNotFoundException e) {
                LogUtils.e(TAG, "can not found vcode sdk");
                return;
            }
            TrackerConfig.initByComponent(application, false, new ModuleInfo(MODULE_ID, appId, appKey, SDK_PACKAGE_NAME, 1));
            mHasInit.set(true);
        }
    }

    /**
     * params may be null; the log line then prints "null".
     */
    public void upload(String eventId, Map<String, String> params) {
        if (mHasInit.get()) {
            LogUtils.d("VCode", "eventId: "
                    + eventId
                    + " params=" + (params == null ? null : params.toString()));
            Tracker.onSingleEvent(new SingleEvent(MODULE_ID, eventId, System.currentTimeMillis(), 0, params));
        }
    }


    private static class DataTrackerHolder {
        private static final DataTracker sDataTracker = new DataTracker();
    }

}
