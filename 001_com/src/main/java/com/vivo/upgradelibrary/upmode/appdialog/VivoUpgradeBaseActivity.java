/*
 * Base activity for the upgrade screens. It logs lifecycle steps, holds started as true between
 * onStart and onStop, and forwards multi-window changes to the listener registered on
 * UpgradeModelHelper. Three static AtomicBoolean flags are shared by every instance and subclass,
 * so their values outlive a single activity. Static helpers resolve resources by name, show gated
 * toasts and launch VivoUpgradeActivityDialog.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.upgradelibrary.UpgradeModelBuilder;
import com.vivo.upgradelibrary.UpgradeModelHelper;
import com.vivo.upgradelibrary.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 升级插件界面基类。
 */
public abstract class VivoUpgradeBaseActivity extends Activity {

    public interface BooleanCallback {
        void onResult(boolean newValue);
    }

    private static final String TAG = "VivoUpgradeBaseActivity";

    /**
     * Static, so a value set while one activity is alive is still seen by the next one;
     * AtomicBoolean keeps reads and writes consistent across threads.
     */
    protected static final AtomicBoolean sFlagActive = new AtomicBoolean(false);

    protected static final AtomicBoolean sFlagPending = new AtomicBoolean(false);

    protected static final AtomicBoolean sFlagDismissed = new AtomicBoolean(false);

    /**
     * 当前Activity显示/隐藏.
     */
    protected boolean started;

    /**
     * Instantiates a new vivo upgrade base activity.
     */
    public VivoUpgradeBaseActivity() {
        super();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        Logger.log(TAG, ">>>>>>onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        Logger.log(TAG, ">>>>>>onStart");
        super.onStart();
        // Set after super.onStart and cleared before super.onStop, so it is true only while the
        // activity is started.
        this.started = true;
    }

    @Override
    public void onResume() {

        Logger.log(TAG, ">>>>>>onResume");
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        Logger.log(TAG, ">>>>>>onStop");
        this.started = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger.log(TAG, ">>>>>>onDestroy");
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        Logger.log(TAG, ">>>>>>finish", "isFinishing:", isFinishing());
    }

    /**
     * 分屏部分
     */
    @Override
    public void onMultiWindowModeChanged(final boolean isInMultiWindowMode) {
        // The listener receives this activity and the new mode; when no listener is registered,
        // only the log line runs.
        UpgradeModelHelper.ActivityListener callback = UpgradeModelHelper.getInstance().getActivityListener();
        if (callback != null) {
            callback.onActivityShown(this, isInMultiWindowMode);
        }
        Logger.log(TAG, "onMultiWindowModeChanged sdk:" + Build.VERSION.SDK_INT, "callback:" + callback);
    }

    /**
     * 资源ID.
     */
    public static int getResourceId(final Context context, final String type, final String name) {

        // Stays 0 if the lookup throws. getIdentifier also returns 0 for an unknown name, which is
        // why showToast tests for 0.
        int result = 0;
        try {
            result = context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            Logger.log(TAG, "resource " + type + " " + name + " not found.");
            e.printStackTrace();
        }

        return result;
    }

    public static void showToast(final Context context, final String text) {

        // Toasts appear only while UpgradeModelBuilder.silentInstallFlag is true; otherwise the
        // method returns at once.
        if (!UpgradeModelBuilder.silentInstallFlag) {
            return;
        }
        if (TextUtils.isEmpty(text) || null == context) {
            return;
        }

        // text is a resource name, not the message itself. A name with no string resource gives
        // resId 0 and a null message, so a log line is written instead of a toast.
        int resId = getResourceId(context, "string", text);
        String message = resId == 0 ? null : context.getString(resId);
        if (TextUtils.isEmpty(message)) {
            Logger.log(TAG, text, " : ", "is not exit!!");
            return;
        }

        // A registered UrlFilter can block the toast: it receives the resource name, and the toast
        // shows only if shouldOverrideUrl returns true.
        UpgradeModelHelper.UrlFilter filter = UpgradeModelHelper.getInstance().getUrlFilter();
        if (null != filter) {
            if (!filter.shouldOverrideUrl(text)) {
                return;
            }
        }

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    protected static void startDialogActivity(final boolean backFlag) {
        Logger.log(TAG, "startActivityDialog", backFlag);
        // Uses the helper's stored context, which may not be an activity, so
        // FLAG_ACTIVITY_NEW_TASK is added as Android requires for such launches.
        Intent intent = new Intent(UpgradeModelHelper.getContext(), VivoUpgradeActivityDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (backFlag) {
            // 启动带返回键
            intent.putExtra("intent_start_activity_show_back_flag", true);
        }
        UpgradeModelHelper.getContext().startActivity(intent);
    }

    /**
     * Checks if is flag active.
     *
     * @return true, if is flag active
     */
    public static boolean isFlagActive() {
        return sFlagActive.get();
    }

    /**
     * Sets the flag active.
     */
    public static void setFlagActive() {

        sFlagActive.set(true);
    }

    public static void clearFlagActive() {
        sFlagActive.set(false);
    }

}
