/*
 * Holds the SDK's process-wide settings in static fields and forwards each change, on
 * TrackerExecutor, to the ITrackerConfig from DexLoader.getTrackerConfig(). init has to come
 * first. It records the module id that Tracker uses to fill events and queues the direct-boot and
 * dex-source setup. It also registers the activity observers, native transfer, crash test receiver
 * and upgrade manager on the caller's thread. Each setter updates its local copy before queueing
 * the forward, so getters reflect the new value even when no loaded config exists and the forward
 * is skipped.
 */
package com.vivo.vcode;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.executor.TrackerExecutor;
import com.vivo.vcode.exception.ExceptionTestReceiver;
import com.vivo.vcode.fbe.DirectBootCompat;
import com.vivo.vcode.impl.lifecycle.ActivityObserver;
import com.vivo.vcode.impl.services.DexLoader;
import com.vivo.vcode.impl.services.DexSourceManager;
import com.vivo.vcode.impl.transfer.NativeTransfer;
import com.vivo.vcode.impl.upgrade.UpgradeManager;
import com.vivo.vcode.interf.ITrackerConfig;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogCtrl;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.ModuleUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public final class TrackerConfig {


    private static final String TAG = RuleUtil.genTag(TrackerConfig.class);
    /**
     * Set by the first init call; every later init call returns early.
     */
    private static AtomicBoolean isInit = new AtomicBoolean(false);
    /**
     * Default of 30 * 1000 = 30000 ms, changed by setSessionTimeoutMillis.
     */
    private static long sSessionTimeoutMillis = 30 * 1000L;
    private static boolean sTrackerEnabled = true;
    private static boolean sActivityDurationAutoStat;
    private static ArrayList<String> sFirstLaunchEvent;
    private static String sModuleId;
    /**
     * Stays 0 until init's background task stores the DexSourceManager result. Tracker's lifecycle
     * calls compare it against their minimum.
     */
    private static long sDexCode;

    private TrackerConfig() {
    }

    public static void init(final Application application, boolean debug) {
        if (isInit.get()) {
            LogUtil.i(TAG, "has already init! not init again!");
            return;
        }
        // The flag is set before any work, so a second call, including one from initByComponent,
        // returns at once even while the background task is still running.
        isInit.set(true);
        // A null module id is only logged and init continues. Tracker's module-id check then
        // rejects events that carry no id of their own.
        sModuleId = ModuleUtil.getMyModuleId(application);
        LogCtrl.init(application);
        if (sModuleId == null) {
            LogUtil.i(TAG, "self-app moduleId not defined");
        }

        TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The direct-boot setup must come before the global context is read. The dex code
                // is stored before the loaded config is initialised with it, so Tracker sees the
                // same value that the config receives.
                DirectBootCompat.appInit(application);
                Context context = DirectBootCompat.getGlobalContext();
                sDexCode = DexSourceManager.getInstance().init(context);
                ITrackerConfig trackerConfig = DexLoader.getTrackerConfig();
                if (trackerConfig != null) {
                    trackerConfig.init(2202L, sDexCode, context);
                }
            }
        });

        // These registrations run on the caller's thread right away and do not wait for the
        // background task.
        ActivityObserver.getInstance().register(application);
        app.tracking.ActivityObserver.getInstance().register(application, sModuleId);
        NativeTransfer.init(sModuleId, debug);
        ExceptionTestReceiver.registerCrashTestReceiver(application);
        UpgradeManager.getInstance().init(application);
    }

    public static void initByComponent(final Application application, final boolean debug,
                                       final ModuleInfo moduleInfo) {
        // Runs init first if needed, so the module-info task is submitted after init's own
        // background task.
        if(!isInit.get()) {
            LogUtil.i(TAG, "vcode not init yet, init vcode first!");
            init(application, debug);
        }
        TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ITrackerConfig trackerConfig = DexLoader.getTrackerConfig();
                if (trackerConfig != null) {
                    trackerConfig.initByComponent(moduleInfo);
                }
            }
        });
    }

    /**
     * 采集开关，默认是开启的
     *
     * @param isOpen true为开启统计，false为关闭统计
     */
    public static void setTrackerEnable(final boolean isOpen) {
        // The flag is written before forwarding, so Tracker.onDataEvent sees the change
        // immediately.
        sTrackerEnabled = isOpen;
        TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ITrackerConfig trackerConfig = DexLoader.getTrackerConfig();
                if (trackerConfig != null) {
                    trackerConfig.setTrackerEnable(isOpen);
                }
            }
        });
    }

    public static boolean isTrackerEnabled() {
        return sTrackerEnabled;
    }

    /**
     * 设置是否需要自动统计 Activity 的耗时时间
     *
     * @param isOpen true 为打开自动统计，默认为 false
     */
    public static void setActivityDurationAutoStat(final boolean isOpen) {
        // Forwards only on a change of value. Calling with false while it is still the default
        // false does nothing.
        if (sActivityDurationAutoStat != isOpen) {
            sActivityDurationAutoStat = isOpen;
            TrackerExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ITrackerConfig trackerConfig = DexLoader.getTrackerConfig();
                    if (trackerConfig != null) {
                        trackerConfig.setActivityDurationAutoStat(isOpen);
                    }
                }
            });
        }
    }

    /**
     * 设置过期时间，单位毫秒，
     * 可以使用 TrackerConfig#getSessionTimeoutMillis获得当前过期时间 默认过期时间为30s
     *
     * @param sTimeoutMillis 过期时间
     */
    public static void setSessionTimeoutMillis(final long sTimeoutMillis) {
        // There is no range check: any value, including 0 or a negative one, is stored and
        // forwarded.
        sSessionTimeoutMillis = sTimeoutMillis;
        TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ITrackerConfig trackerConfig = DexLoader.getTrackerConfig();
                if (trackerConfig != null) {
                    trackerConfig.setSessionTimeoutMillis(sTimeoutMillis);
                }
            }
        });
    }

    /**
     * 获取当前设置的过期时间
     *
     * @return 过期时间
     */
    public static long getSessionTimeoutMillis() {
        return sSessionTimeoutMillis;
    }

    /**
     * 设置一组用于检测首次启动的事件标识
     *
     * @param aEventIds event list
     */
    public static void setFirstLaunchEvent(final ArrayList<String> aEventIds) {
        // A null or empty list is rejected. One illegal id rejects the whole list and keeps the
        // previous one.
        if (aEventIds == null || aEventIds.size() < 1) {
            LogUtil.e(TAG, "setFirstLaunchEvent invalid params");
            return;
        }
        for (String eventId: aEventIds) {
            if (!RuleUtil.isLegalEventId(eventId)) {
                LogUtil.e(TAG, "setFirstLaunchEvent invalid eventId:" + eventId);
                return;
            }
        }
        // The list is stored by reference, so later changes the caller makes to it show up in
        // getFirstLaunchEvent.
        sFirstLaunchEvent = aEventIds;
        TrackerExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ITrackerConfig trackerConfig = DexLoader.getTrackerConfig();
                if (trackerConfig != null) {
                    trackerConfig.setFirstLaunchEvent(aEventIds);
                }
            }
        });
    }

    /**
     * Null until a valid list has been set.
     */
    public static ArrayList<String> getFirstLaunchEvent() {
        return sFirstLaunchEvent;
    }

    /**
     * Package-private for Tracker. It is null before init, or when the app defines no module id.
     */
    static String getModuleId() {
        return sModuleId;
    }

    static long getDexCode() {
        return sDexCode;
    }

}
