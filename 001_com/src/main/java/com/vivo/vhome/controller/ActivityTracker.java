/*
 * Tracks the app's activities through the application lifecycle callbacks to measure usage
 * sessions, record where the app was launched from, and close screens in bulk. `startedActivities`
 * holds activities from creation to destruction, in creation order. Its first entry opens a
 * session: a still-pending earlier session is reported, the launch source is read into the static
 * `callingPkg` and `appFrom`, and the start time is stamped. Emptying it reports the exit.
 * `resumedActivities` drives the foreground flag. The flow callbacks (`onConfigStart`,
 * `onConfigDone` and the rest) call the finish helpers, which walk `startedActivities`.
 */
package com.vivo.vhome.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.debug.DebugFloatingWindow;
import com.vivo.vhome.hiboard.HiboardCardUtils;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.nfc.ui.NfcWriteLabelActivity;
import com.vivo.vhome.scene.ui.SceneAddActivity;
import com.vivo.vhome.scene.ui.SceneCreateActivity;
import com.vivo.vhome.scene.ui.SceneOutdoorWeatherActivity;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.ui.InnerJumpActivity;
import com.vivo.vhome.ui.IotDeviceConfigurationActivity;
import com.vivo.vhome.ui.VHomeMainActivity;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityTracker extends AppContextHolder.DelayedTaskHelper
        implements Application.ActivityLifecycleCallbacks {
    /**
     * Appended in `onActivityCreated` and removed in `onActivityDestroyed`, so the last element is
     * the newest activity still alive. It keeps a reference to each activity until it is
     * destroyed.
     */
    private List<Activity> startedActivities = new ArrayList<>();
    /**
     * Rewritten at each session start and never left empty there, because of the final fallback
     * below. It is static so other code can read it.
     */
    public static String callingPkg = "";
    /**
     * Taken from the intent extra when an intent exists, otherwise derived from the first
     * activity's class name while it is empty.
     */
    public static String appFrom = "";
    /**
     * Zero means no session is waiting for `reportUsageTime`. Only `reportUsageTime` sets it back
     * to zero.
     */
    private long activityStartTime = 0;
    // 用于判断前后台切换
    private List<Activity> resumedActivities = new ArrayList<>();
    /**
     * Written from the lifecycle callbacks; volatile so readers on other threads see the latest
     * value.
     */
    private volatile boolean inForeground = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }
        if (startedActivities.size() == 0) {//增加的时候，在size==0的时候，说明activity第一个启动的
            // `onActivityDestroyed` reports the exit but leaves the start time as it is. So when a
            // new activity is created after all others were destroyed, this reports usage from the
            // old start time up to now.
            if (activityStartTime > 0) {
                reportUsageTime();
            }
            callingPkg = "";//记录app启动来源，使用数据上报等业务
            Intent intent = activity.getIntent();
            if (intent != null) {
                // Each extra is read in its own try block, so a failure reading one still lets the
                // other be read.
                try {
                    // `fromPkg` takes priority; `callingPkg` is read only when `fromPkg` is
                    // absent.
                    if (intent.hasExtra("fromPkg")) {
                        callingPkg = IntentUtils2.getStringExtraSafe(intent, "fromPkg");
                    } else {
                        callingPkg = IntentUtils2.getStringExtraSafe(intent, "callingPkg");
                    }
                } catch (Exception e) {
                    VHomeLog.error("VhomeActivityLifecycle", "sCallingPkg:e", e);
                }
                try {
                    appFrom = IntentUtils2.getStringExtraSafe(intent, "iot_app_from");
                } catch (Exception e) {
                    VHomeLog.error("VhomeActivityLifecycle", "sAppFrom:e", e);
                }
            }
            //接到的Intent里面没有 sAppFrom信息
            if (TextUtils.isEmpty(appFrom)) {
                if (TextUtils.equals("SportDeviceListActivity",
                        activity.getClass().getSimpleName())) {
                    appFrom = "health";
                } else if (TextUtils.equals("CarMainActivity",
                        activity.getClass().getSimpleName())) {
                    appFrom = "car";
                } else if (TextUtils.equals("InnerJumpActivity",
                        activity.getClass().getSimpleName()) && ((InnerJumpActivity) activity)
                        .isFromHiboard()) {
                    appFrom = "hiBoard";
                }
            }

            // The `come_from` global-search marker is consulted only when neither package extra
            // gave a value.
            if (TextUtils.isEmpty(callingPkg) && intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null && TextUtils.equals(bundle.getString("come_from"),
                        "globalsearch")) {
                    callingPkg = "com.vivo.globalsearch";
                }
            }
            if (TextUtils.isEmpty(callingPkg)) {
                callingPkg = "com.vivo.vhome";
            }
            // The previous session, if one was started, is reported above before callingPkg and
            // appFrom are rewritten for the new session.
            activityStartTime = System.currentTimeMillis();
        }

        // Added after the session setup, so the size check above sees the count from before this
        // activity.
        startedActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivities.add(activity);
        if (resumedActivities.size() > 0) {
            // The account sync runs only on the change from background to foreground, and is
            // skipped while user instructions are showing. Device info is resent on every resume.
            if (!inForeground) {
                if (!VHomeUtils.isShowUserInstructions()) {
                    AccountManager2.getInstance().syncAccountInfo();
                }
            }
            inForeground = true;
            VHomeLog.info("VhomeActivityLifecycle", "foreground");
            IotController.getInstance().resendDeviceInfo();//切换到前台
            if (ApiUrls.isTestEnvironment()) {
                DebugFloatingWindow.show(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivities.remove(activity);
        // When the last resumed activity pauses, the app counts as background until the next
        // resume.
        if (resumedActivities.size() == 0) {//说明app切换到后台了
            inForeground = false;
            // 当应用进入后台时，释放内存
            runGc();
            if (ApiUrls.isTestEnvironment()) {
                DebugFloatingWindow.hide(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null) {
            startedActivities.remove(activity);
        }

        // Runs even when the activity is null, so a null call can still report an exit if the list
        // is already empty. The exit duration is now minus `activityStartTime`.
        if (startedActivities.size() == 0) {
            long curTime = System.currentTimeMillis();
            DataReportHelper.reportAppExit(activityStartTime, curTime - activityStartTime);
            HiboardCardUtils.setShowHiboardDialog(false);
        }
    }


    /**
     * 结束除了VHomeMainActivity之外的vhome activity
     */
    public void finishOtherActivities() {
        // The loop only calls `finish()`; removal from the list happens later in
        // `onActivityDestroyed`, so the list is not changed during the iteration.
        if (!CollectionUtils.isEmpty(startedActivities)) {
            Iterator<Activity> it = startedActivities.iterator();
            while (it != null && it.hasNext()) {
                Activity activity = it.next();
                // Activities that are already finishing are skipped, so repeated calls do not
                // finish them twice.
                if (activity != null && !activity.isFinishing()) {
                    String className = activity.getClass().getName();
                    // The package-prefix test means tracked activities whose classes lie outside
                    // this package are left running. VHomeMainActivity is always kept.
                    if (!TextUtils.isEmpty(className) && className.startsWith("com.vivo.vhome")
                            && !TextUtils.equals(com.vivo.vhome.ui.VHomeMainActivity.class.getName(), className)) {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * 结束除了VHomeMainActivity，IotDeviceConfigurationActivity之外的vhome activity
     */
    public void finishActivitiesExceptConfig() {
        if (!CollectionUtils.isEmpty(startedActivities)) {
            Iterator<Activity> it = startedActivities.iterator();
            while (it != null && it.hasNext()) {
                Activity activity = it.next();
                if (activity != null && !activity.isFinishing()) {
                    String className = activity.getClass().getName();
                    if (!TextUtils.isEmpty(className) && className.startsWith("com.vivo.vhome")
                            && !TextUtils.equals(com.vivo.vhome.ui.VHomeMainActivity.class.getName(), className)
                            && !TextUtils.equals(IotDeviceConfigurationActivity.class.getName(), className)) {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * 结束除了VHomeMainActivity，NfcWriteLabelActivity之外的vhome activity
     */
    public void finishActivitiesExceptNfc() {
        if (!CollectionUtils.isEmpty(startedActivities)) {
            Iterator<Activity> it = startedActivities.iterator();
            while (it != null && it.hasNext()) {
                Activity activity = it.next();
                if (activity != null && !activity.isFinishing()) {
                    String className = activity.getClass().getName();
                    if (!TextUtils.isEmpty(className) && className.startsWith("com.vivo.vhome")
                            && !TextUtils.equals(com.vivo.vhome.ui.VHomeMainActivity.class.getName(), className)
                            && !TextUtils.equals(NfcWriteLabelActivity.class.getName(), className)) {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * Keeps the main screen and the three scene-building screens (add, create, outdoor weather),
     * and finishes every other in-package activity.
     */
    public void finishActivitiesExceptScene() {
        if (!CollectionUtils.isEmpty(startedActivities)) {
            Iterator<Activity> it = startedActivities.iterator();
            while (it != null && it.hasNext()) {
                Activity activity = it.next();
                if (activity != null && !activity.isFinishing()) {
                    String className = activity.getClass().getName();
                    if (!TextUtils.isEmpty(className) && className.startsWith("com.vivo.vhome")
                            && !TextUtils.equals(VHomeMainActivity.class.getName(), className)
                            && !TextUtils.equals(SceneAddActivity.class.getName(), className)
                            && !TextUtils.equals(SceneCreateActivity.class.getName(), className)
                            && !TextUtils.equals(SceneOutdoorWeatherActivity.class.getName(), className)


                    ) {
                        activity.finish();
                    }
                }
            }
        }
    }


    /**
     * While configuration starts, the configuration screen is kept. When it is done,
     * `onConfigDone` finishes that screen too.
     */
    @Override
    public void onConfigStart() {
        finishActivitiesExceptConfig();
    }

    @Override
    public void onConfigDone() {
        finishOtherActivities();
    }

    @Override
    public void onPptNfcConfigDone() {
        finishActivitiesExceptNfc();
    }

    @Override
    public void onAddSceneConfigDone() {
        finishActivitiesExceptScene();
    }

    @Override
    public void onPluginStarted() {
        finishOtherActivities();
    }

    /**
     * Duration is now minus start. For example, a start of 1,000,000 ms and now at 1,060,000 ms
     * gives 60,000 ms. Zeroing the start afterwards stops a later session start from reporting the
     * same span again.
     */
    public void reportUsageTime() {
        long curTime = System.currentTimeMillis();
        DataReportHelper.reportAppUsage(activityStartTime, curTime - activityStartTime, callingPkg, appFrom);
        DataReportHelper.reportAppFrom(appFrom);
        activityStartTime = 0;
    }

    public Activity getTopActivity() {
        try {
            if (startedActivities.size() > 0) {
                // The last index is the most recently created activity still tracked, since
                // onActivityCreated appends. Returns null when nothing is tracked.
                return startedActivities.get(startedActivities.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called when the app goes to the background. `System.gc()` only requests a collection, and
     * the VM may ignore it.
     */
    private void runGc() {
        System.gc();
    }

    /**
     * Returns the live list itself, so changes made by a caller alter the tracked state directly.
     */
    public List<Activity> getStartedActivities() {
        return startedActivities;
    }
}
