/*
 * Shows the upgrade prompt as an activity that hosts a dialog built from a shared DialogBuilder
 * snapshot, and keeps that one activity in step with the upgrade flow. Callers post messages to
 * the main-thread DialogHandler to start, refresh, recover, finish, hide or show the dialog and to
 * push download progress. A builder is handed across by parking it in DialogBuilder's thread-local
 * slot and taking it out with takeDialogInfo. onCreate inflates the content layout, styles the
 * dialog buttons and binds each view to an integer key; updateViews then fills and reveals only
 * the keys present in the builder's text map and attaches its click listeners. Static state
 * (activeDialog, sDialogInfo and the base class flags) ties the running instance to the handler,
 * the home-key receiver and the storage permission request, and releaseSelf clears it only for the
 * instance that owns it.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModelBuilder;
import com.vivo.upgradelibrary.UpgradeModelConfig;
import com.vivo.upgradelibrary.UpgradeModelHelper;
import com.vivo.upgradelibrary.download.DownloadTask;
import com.vivo.upgradelibrary.log.LogUtils2;
import com.vivo.upgradelibrary.log.Logger;
import com.vivo.upgradelibrary.system.rom.VersionUtil;
import com.vivo.upgradelibrary.upmode.UpgradeNotifier;
import com.vivo.upgradelibrary.utils.ActivityUtils;
import com.vivo.upgradelibrary.utils.AppUtils;
import com.vivo.upgradelibrary.utils.CollectionUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class VivoUpgradeActivityDialog extends VivoUpgradeBaseActivity {
    private static final String TAG = "VivoUpgradeActivityDialog";
    /**
     * The running instance, read through getActiveDialog, which hides it while the active flag is
     * clear; set at the end of onCreate and nulled by releaseSelf.
     */
    protected static VivoUpgradeActivityDialog activeDialog;

    /**
     * Builder last shown or queued, shared by onCreate, the handler, onSaveInstanceState and the
     * home-key receiver; clearDialogInfo nulls it.
     */
    private static DialogBuilder sDialogInfo = null;
    /**
     * Main-looper handler, created lazily by getHandler.
     */
    private static DialogHandler sHandler;
    /**
     * Callback for the one outstanding storage permission request; cleared after one result or
     * when the owning instance is released.
     */
    private static volatile VivoUpgradeBaseActivity.BooleanCallback sPermissionCallback;

    private View mContentView;
    private com.vivo.upgradelibrary.dialog.DialogBuilder mDialog;
    private Button mPositiveButton;
    private Button mNegativeButton;
    private Button mNeutralButton;
    private TextView mTitleText;
    private TextView mVersionText;
    private TextView mDownloadTipText;
    private TextView mMessageText;
    private TextView mInstallMessageText;
    private TextView mFunGuideText;
    private TextView mVersionInfoText;
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private View mOkButtonView;
    private View mCancelButtonView;
    private View mSingleButtonView;
    private ViewGroup mDownloadProgressLayout;
    private ViewGroup mOkButtonLayout;
    private ViewGroup mCancelButtonLayout;
    private ViewGroup mSingleButtonLayout;
    private CheckBox mNoMoreWarningCheckBox = null;
    private TextView mNetworkErrorText;
    /**
     * Maps each integer key used by the builder's text and listener maps to the view that key
     * drives.
     */
    private Map<Integer, View> mViewMap = null;
    /**
     * Last day count parsed from key 7, starting at -1.
     */
    int mNoticeDays = -1;
    /**
     * While false the back key is swallowed; copied from the builder's cancelled state in
     * updateViews.
     */
    private boolean mBackKeyUsed  = false;

    /**
     * Receives the system close-dialogs broadcast, which InnerRecevier narrows to the home-key
     * reason.
     */
    private IntentFilter mCloseDialogsFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private InnerRecevier mInnerReceiver = null;
    private boolean mCancelable = true;

    /**
     * Optional app hook taken from UpgradeModelBuilder.appDialog in onCreate.
     */
    private ClickCallback mListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A dismissed flag stops a plain launch: the flag is reset and the activity finishes at
        // once, while a launch carrying the show-back extra ignores the flag.
        boolean intentStartActivityShowBackFlag = this.getIntent().getBooleanExtra("intent_start_activity_show_back_flag", false);
        if (sFlagDismissed.get() && !intentStartActivityShowBackFlag) {
            Logger.log(TAG, "StopQueryOncreate");
            sFlagDismissed.set(false);
            // super.onCreate runs before each early finish because Android requires it before
            // onCreate returns and throws otherwise.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // Without an upgrade config instance there is nothing to show, so the activity closes.
        if (!UpgradeModelConfig.hasInstance()) {
            super.onCreate(savedInstanceState);
            finish();
            Logger.log(TAG, "upgrade not started,", "Activity finished");
            return;
        }
        boolean prepareDialogInfo = false;
        Logger.log(TAG, "prepareDialogInfo", "intent:", getIntent(), "intent ertras:", getIntent().getExtras());
        // The active flag is raised before any instance is published, so flag checks in the
        // handler see a dialog as present during creation.
        setFlagActive();

        boolean intentShowBackFlag = this.getIntent().getBooleanExtra("intent_start_activity_show_back_flag", false);
        // Only a show-back launch takes a builder from the thread-local slot, and it replaces
        // sDialogInfo even when the slot is empty; a null result makes the activity finish below.
        if (intentShowBackFlag) {
            prepareDialogInfo = true;
            sDialogInfo = takeDialogInfo();
            Logger.log(TAG, "prepareDialogInfo", "sVivoUpgradeDialogInfo is", (sDialogInfo != null) ? "not null" : "null activity will be finished");
        }

        //为了处理2个activity共存的情况
        if (prepareDialogInfo && activeDialog != null) {
            // releaseSelf clears the active flag together with the old instance's static state, so
            // the flag is raised again for this instance.
            activeDialog.finish();
            releaseSelf(activeDialog);
            setFlagActive();
            Logger.log(TAG, "former activity is finished");
        }

        super.onCreate(savedInstanceState);

        if (sDialogInfo == null) {
            Logger.log(TAG, "onCreate", "sVivoUpgradeDialogInfo is null");
            finish();
            return;
        }

        // createContentView yields null when the configured layout cannot be inflated.
        mContentView = createContentView();
        if (mContentView == null) {
            finish();
            return;
        }

        mDialog = new com.vivo.upgradelibrary.dialog.DialogBuilder(this);
        mDialog.setView(mContentView);

        if (CollectionUtils.isSpecialDevice()) {
            UpgradeModelBuilder.forceUpdateFlag = true;
        }


        // With the force flag off, the dialog's own three buttons are created with placeholder
        // labels that updateViews later replaces from string resources; with it on, the button
        // views inside the inflated layout are used instead.
        if (!UpgradeModelBuilder.forceUpdateFlag) {
            mDialog.setPositiveButton("1").setNeutralButton("2").setNegativeButton("3");
        }
        mDialog.create();

        // Unless the wifi-only flag is set, the decor view is searched by reflection for a
        // setNightMode(int) method, which is called with 0; a missing method or a failed call is
        // only logged.
        if (!UpgradeModelBuilder.wifiOnlyFlag) {
            // 通过反射将窗口的夜间模式设为0
            View decorView = mDialog.getDialog().getWindow().getDecorView();
            Logger.log(TAG, "setNightMode mode:0");
            if (decorView != null) {
                try {
                    Method method = decorView.getClass().getMethod("setNightMode", int.class);
                    try {
                        method.invoke(decorView, 0);
                    } catch (Exception e) {
                        Logger.log(TAG, "setNightMode invoke exception:" + e.getMessage());
                    }
                } catch (Exception e) {
                    Logger.log(TAG, "setNightMode getMethod exception:" + e.getMessage());
                }
            }
        }

        mDialog.show();

        // The platform customPanel around the content gets a transparent background; on API 22 and
        // lower the panel and its parent also get back the padding read before the background
        // change.
        Window window = mDialog.getDialog().getWindow();
        if (window != null) {
            ViewGroup alertParent = (ViewGroup) window.findViewById(
                getResourceId(this, "id", "android:id/customPanel"));
            if (alertParent != null) {
                int paddingLeft = alertParent.getPaddingLeft();
                int paddingTop = alertParent.getPaddingTop();
                int paddingRight = alertParent.getPaddingRight();
                int paddingBottom2 = alertParent.getPaddingBottom();
                alertParent.setBackgroundColor(0);
                if (Build.VERSION.SDK_INT <= 22) {
                    alertParent.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom2);
                    ViewParent parent = alertParent.getParent();
                    if (parent != null && (parent instanceof ViewGroup)) {
                        ViewGroup upParent = (ViewGroup) parent;
                        int upParentLeft = upParent.getPaddingLeft();
                        int upParentTop = upParent.getPaddingTop();
                        int upParentRight = upParent.getPaddingRight();
                        int upParentBottom = upParent.getPaddingBottom();
                        upParent.setBackgroundColor(0);
                        upParent.setPadding(upParentLeft, upParentTop, upParentRight, upParentBottom);
                    }
                }
            }
        }

        // Outside touches never close the dialog; back key handling is left to BackKeyListener.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(new BackKeyListener());
        mPositiveButton = mDialog.getButton(-1);
        // The container holding the positive button is painted with the white color resource.
        ViewGroup viewGroup = (ViewGroup)mPositiveButton.getParent();
        viewGroup.setBackgroundResource(R.color.vivo_upgrade_white);
        mNegativeButton = mDialog.getButton(-2);
        mNeutralButton = mDialog.getButton(-3);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // 54 dp converted to pixels with rounding: at density 3.0, 54 × 3.0 + 0.5 = 162.5,
        // truncated to 162.
        int height = (int) (54.0f * dm.density + 0.5f);

        mPositiveButton.setBackgroundColor(Color.parseColor("#ffffffff"));
        mNegativeButton.setBackgroundColor(Color.parseColor("#ffffffff"));
        mNeutralButton.setBackgroundColor(Color.parseColor("#ffffffff"));

        mPositiveButton.setTextColor(Color.parseColor("#FF456FFF"));
        mNegativeButton.setTextColor(Color.parseColor("#FF456FFF"));
        mNeutralButton.setTextColor(Color.parseColor("#FF456FFF"));

        mPositiveButton.setTypeface(Typeface.DEFAULT_BOLD);
        mNegativeButton.setTypeface(Typeface.DEFAULT_BOLD);
        mNeutralButton.setTypeface(Typeface.DEFAULT_BOLD);

        mPositiveButton.setHeight(height);
        mNegativeButton.setHeight(height);
        mNeutralButton.setHeight(height);

        mTitleText = (TextView) mContentView.findViewById(
            getResourceId(this, "id", "vivo_upgrade_title"));
        mNetworkErrorText = (TextView) mContentView.findViewById(
            getResourceId(this, "id", "vivo_upgrade_network_error"));
        mVersionText = (TextView) mContentView.findViewById(
            getResourceId(this, "id", "vivo_upgrade_version"));
        mMessageText = (TextView) mContentView.findViewById(
            getResourceId(this, "id", "vivo_upgrade_message"));
        mVersionInfoText = (TextView) mContentView.findViewById(
            getResourceId(this, "id", "vivo_upgrade_version_info"));

        // In landscape the message scrolls; in every orientation it is capped at 10 lines and
        // ellipsized at the end.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mMessageText.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        mMessageText.setEllipsize(TextUtils.TruncateAt.END);
        mMessageText.setMaxLines(10);

        mInstallMessageText = mContentView.findViewById(
            getResourceId(this, "id", "vivo_upgrade_install_message"));
        // The install message is always the app-name text built in code, never a builder value.
        mInstallMessageText.setText(getInstallCompleteMessage());
        mFunGuideText = mContentView.findViewById(
            getResourceId(this, "id", "vivo_upgrade_v_fun_guide"));

        mDownloadProgressLayout = mContentView.findViewById(
            getResourceId(this, "id", "vivo_upgrade_download_progress_text"));
        mProgressBar = mContentView.findViewById(
            getResourceId(this, "id", "vivo_upgrade_update_dialog_download_progress_bar"));
        mProgressText = mContentView.findViewById(
            getResourceId(this, "id", "vivo_upgrade_update_dialog_download_progress"));
        // Starts the bar at 0 with the text reading 0%, both visible.
        updateProgress((String) null);

        mDownloadTipText = mContentView.findViewById(
            getResourceId(this, "id", "vivo_upgrade_update_dialog_download_tip_text"));
        mNoMoreWarningCheckBox = (CheckBox) mContentView.findViewById(
            getResourceId(this, "id", "vivo_upgrade_no_more_warning"));
        mNoMoreWarningCheckBox.setOnCheckedChangeListener(new IgnoreCheckListener(this));

        mOkButtonLayout = (ViewGroup) mContentView.findViewById(
            getResourceId(this, "id", "vivo_upgrade_okBtnLayout"));
        mCancelButtonLayout = (ViewGroup) mContentView.findViewById(
            getResourceId(this, "id", "vivo_upgrade_cancelBtnLayout"));
        mSingleButtonLayout = (ViewGroup) mContentView.findViewById(
            getResourceId(this, "id", "vivo_upgrade_singleBtnLayout"));
        mOkButtonView = mContentView.findViewById(
            getResourceId(this, "id", "vivo_upgrade_ok"));
        mCancelButtonView = mContentView.findViewById(
            getResourceId(this, "id", "vivo_upgrade_cancel"));
        mSingleButtonView = mContentView.findViewById(
            getResourceId(this, "id", "vivo_upgrade_singlebtn"));

        // The app hook gets the content view after every view has been looked up and before the
        // keys are bound.
        mListener = UpgradeModelBuilder.appDialog;
        if (mListener!=null){
            mListener.onButtonClick(mContentView);
        }

        // From OS 9 on, the progress bar uses its own drawable and the install and guide texts
        // take the matching color.
        if (VersionUtil.isVersion9OrAbove()) {
            Drawable drawable = getResources().getDrawable(
                getResourceId(this, "drawable", "vivo_upgrade_progress_horizontal_os9"));
            int progressTextColor = getResources().getColor(
                getResourceId(this, "color", "vivo_upgrade_color_os9"));
            mProgressBar.setProgressDrawable(drawable);
            mInstallMessageText.setTextColor(progressTextColor);
            mFunGuideText.setTextColor(progressTextColor);
        }

        if (mViewMap == null) {
            mViewMap = new HashMap<>();
        }

        // These keys match the text and listener maps in DialogBuilder. Every bound view
        // starts GONE, and updateViews shows only the keys present in the text map.
        mViewMap.clear();
        bindView(8, mTitleText);
        bindView(9, mVersionText);
        bindView(10, mDownloadProgressLayout);
        bindView(4, mDownloadTipText);
        bindView(5, mMessageText);
        bindView(6, mInstallMessageText);
        bindView(12, mFunGuideText);
        bindView(7, mNoMoreWarningCheckBox);
        // Keys 1 to 3 bind the layout button views, whose visibility setViewVisibility redirects
        // to their wrapper layouts.
        bindView(1, mOkButtonView);
        bindView(2, mSingleButtonView);
        bindView(3, mCancelButtonView);
        bindView(13, mVersionInfoText);
        bindView(14, mNetworkErrorText);

        if (sDialogInfo == null) {
            Logger.log(TAG, "restoreState", "sVivoUpgradeDialogInfo is null");
        } else {
            Logger.log(TAG, "restoreState", "sVivoUpgradeDialogInfo is not null");
            updateViews(sDialogInfo);
        }

        // Published only after the views are filled, so handler updates reach a fully bound
        // instance.
        activeDialog = this;

        // Registered last in onCreate and unregistered in onDestroy.
        mInnerReceiver = new InnerRecevier();
        registerReceiver(mInnerReceiver, mCloseDialogsFilter);

        Logger.log(TAG, "onCreate sActivityIsOk：", sFlagActive.get(), "task id:", this.getTaskId());
    }

    /**
     * Inflates the layout named by UpgradeModelBuilder.messageLayoutName; if lookup or inflation
     * throws, the error is logged and null is returned, which makes onCreate finish.
     */
    private View createContentView() {
        View contentView = null;
        try {
            String layoutName = UpgradeModelBuilder.messageLayoutName;//可以外部传入xml文件名
            contentView = LayoutInflater.from(this).inflate(getResourceId(this, "layout", layoutName), null);
        } catch (Exception e) {
            LogUtils2.error(TAG, "can not find " + UpgradeModelBuilder.messageLayoutName + "xml please set the right xml!!!");
            e.printStackTrace();
            return contentView;
        }
        return contentView;
    }

    @Override
    public void onResume() {
        Logger.log(TAG, "onResume sActivityIsOk：", sFlagActive.get());
        super.onResume();

        Logger.log(TAG, "cancelNotification");
        // The status notification is cancelled every time the dialog comes to the front.
        UpgradeNotifier.cancel(this);

        // Turns the download fraction into a whole percent: if getProgress returned 0.4567, the
        // product truncates to 4567 and the integer division gives 45.
        setProgressPercent((int) (DownloadTask.getProgress() * 10000.0f) / 100);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.log(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Parks the current builder in the thread-local slot so a recreation whose intent carries
        // the show-back extra can take it back in onCreate.
        DialogBuilder.getThreadLocal().set(sDialogInfo);
    }

    @Override
    public void onDestroy() {
        // The hosted dialog is dismissed before teardown; releaseSelf then clears static state
        // only if this instance is still the active one.
        if (mDialog != null) {
            Logger.log(TAG, "releaseSelf activity.isFinishing() :", isFinishing());
            mDialog.dismiss();
        }
        super.onDestroy();

        releaseSelf(this);
        if (mInnerReceiver != null) {
            unregisterReceiver(mInnerReceiver);
        }

        int currentNum = ActivityUtils.getActivityCount();
        Logger.log(TAG, "onDestroy", "current activity num:", currentNum);
        Logger.log(TAG, "onDestroy", "sIsStopQuery:", sFlagPending.get());

        // With the pending flag set, an active download outside force-upgrade mode triggers a
        // click on the ok view; without it, the same click happens only when this is the last
        // tracked activity. The pending flag is reset in every case.
        if (sFlagPending.get()) {
            if (mOkButtonView != null && !DownloadTask.isIdle() && !UpgradeModelHelper.getInstance().isForceUpgradeMode()) {
                mOkButtonView.performClick();
            }
        } else {
            if (currentNum <= 1) {
                if (!DownloadTask.isIdle() && mOkButtonView != null) {
                    mOkButtonView.performClick();
                }
            }
        }
        sFlagPending.set(false);
    }

    /**
     * Double-checked lazy creation on the main looper, so every message is handled on the UI
     * thread whatever thread sends it.
     */
    public static Handler getHandler() {
        if (sHandler == null) {
            synchronized (VivoUpgradeActivityDialog.class) {
                if (sHandler == null) {
                    sHandler = new DialogHandler(Looper.getMainLooper());
                }
            }
        }
        return sHandler;
    }

    /**
     * Clears the active flag, activeDialog and the permission callback only when the given
     * activity is the active instance and that instance has a dialog; any other call only logs.
     */
    private static void releaseSelf(Activity activity) {
        VivoUpgradeActivityDialog activityDialog = getActiveDialog();
        if (activityDialog == null) {
            Logger.log(TAG, "releaseSelf", "activity is null");
            return;
        } else if (activityDialog.mDialog == null) {
            Logger.log(TAG, "releaseSelf", "mDialog is null");
            return;
        }

        if (activityDialog != activity) {
            Logger.log(TAG, "not self, canceled release");
            return;
        } else {
            Logger.log(TAG, "release self");
            clearFlagActive();

            activeDialog = null;
            sPermissionCallback = null;
        }
    }

    /**
     * Does nothing while no instance is active.
     */
    public static void finishActiveDialog() {
        if (getActiveDialog() != null) {
            getActiveDialog().finish();
        }
    }

    /**
     * 从VivoUpgradeDialogInfo中取出字符串给对话框
     */
    private void updateViews(DialogBuilder info) {
        Logger.log(TAG, "updateViews:", info);
        if (info == null) {
            Logger.log(TAG, "VivoUpgradeDialogInfo is null, stop update views.");
            return;
        }

        // The builder becomes the shared snapshot, so later save, home-key and recovery paths
        // reuse what is shown now.
        sDialogInfo = info;

        // Refreshes the back-key and cancelable state on every update, not only on the first one.
        mBackKeyUsed = sDialogInfo.isCancelled();
        mCancelable = sDialogInfo.isCancelable();
        Map<Integer, String> texts = info.getTexts();

        if (texts != null) {
            if (texts != null) {
                Iterator iterator = texts.entrySet().iterator();

                while (iterator.hasNext()) {
                    Entry<Integer, String> entry = (Entry)iterator.next();
                    int key = entry.getKey();
                    String value = entry.getValue();
                    // Keys with no bound view, such as 11, are skipped entirely.
                    View view = mViewMap.get(key);
                    if (view != null) {
                        switch (key) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            // Keys 1 to 4 carry string resource names rather than text; an unknown
                            // name becomes an empty string through getStringSafe.
                            if (view instanceof TextView && !TextUtils.isEmpty(value)) {
                                ((TextView)view).setText(
                                    getStringSafe(getResourceId(this, "string", value)));
                            }
                            break;
                        case 5:
                            // The message is parsed as HTML; an empty value yields an empty string
                            // and a parse failure yields null, and both leave the old text in
                            // place.
                            setTextIfNotEmpty(view, fromHtmlSafe(value));
                            break;
                        case 6:
                            //在此使用在code中拼接的文字
                            setTextIfNotEmpty(view, getInstallCompleteMessage());
                            break;
                        case 7:
                            // Falls back to UpgradeModelBuilder.noticeDays when the value is empty
                            // or at most 0: "0" gives the builder default, "3" gives 3. A
                            // non-numeric value throws NumberFormatException from parseInt.
                            if (TextUtils.isEmpty(value) || (mNoticeDays = Integer.parseInt(value)) <= 0) {
                                setTextIfNotEmpty(view, getTipString(UpgradeModelBuilder.noticeDays));
                            } else {
                                setTextIfNotEmpty(view, getTipString(mNoticeDays));
                            }
                            break;
                        case 8:
                            // The title is the app name, a space, then the string resource named
                            // by the value.
                            if (view instanceof TextView && !TextUtils.isEmpty(value)) {
                                ((TextView)view).setText(AppUtils.getAppName(
                                    getApplicationContext())
                                    + " " + getStringSafe(getResourceId(this, "string", value)));
                            }
                            break;
                        case 9:
                            setTextIfNotEmpty(view, value);
                            break;
                        case 10:
                            // The value is a whole percent as text; see updateProgress.
                            updateProgress(value);
                            break;
                        case 12:
                            // The guide text is underlined and followed by an HTML character
                            // entity; from API 24 the overload taking flags is used with 0.
                            if (view instanceof TextView && !TextUtils.isEmpty(value)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    ((TextView)view).setText(Html.fromHtml("<u>"
                                        + getStringSafe(getResourceId(this, "string", value))
                                        + "</u>" + " &#062", 0));
                                } else {
                                    ((TextView)view).setText(Html.fromHtml("<u>"
                                        + getStringSafe(getResourceId(this, "string", value))
                                        + "</u>" + " &#062"));
                                }
                            }
                            break;
                        case 13:
                            setTextIfNotEmpty(view, value);
                            break;
                        default:
                            break;
                        }

                        // Every key present in the map with a bound view becomes visible, whatever
                        // its value.
                        setViewVisibility(view, 0);
                        // With the dialog's own buttons in use, keys 1, 2 and 3 also set the
                        // positive, neutral and negative button labels from the named string
                        // resources.
                        if (!UpgradeModelBuilder.forceUpdateFlag) {
                            switch (key) {
                            case 1:
                                mPositiveButton.setText(getStringSafe(
                                    getResourceId(this, "string", value)));
                                mPositiveButton.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                mNeutralButton.setText(getStringSafe(
                                    getResourceId(this, "string", value)));
                                mNeutralButton.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                mNegativeButton.setText(getStringSafe(
                                    getResourceId(this, "string", value)));
                                mNegativeButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            //对于没有映射的view，设置为GONE
            hideUnmappedViews(texts);
        }

        // Listeners for keys 1 to 3 go to the layout button views, and key 12 to the guide text
        // when it exists.
        Map<Integer, View.OnClickListener> listeners = info.getClickListeners();
        setClickListener(1, listeners);
        setClickListener(2, listeners);
        setClickListener(3, listeners);
        if (mFunGuideText != null) {
            setClickListener(12, listeners);
        }
        if (!UpgradeModelBuilder.forceUpdateFlag) {

            // The same listeners are mirrored onto the dialog buttons: key 1 to positive, key 3 to
            // negative, key 2 to neutral.
            View.OnClickListener okListener = listeners.get(1);
            if (okListener != null) {
                mPositiveButton.setOnClickListener(okListener);
            }

            View.OnClickListener cancelListener = listeners.get(3);
            if (cancelListener != null) {
                mNegativeButton.setOnClickListener(cancelListener);
            }

            View.OnClickListener singleListener = listeners.get(2);
            if (singleListener != null) {
                mNeutralButton.setOnClickListener(singleListener);
            }
        }
        
        // 使用对话框自带的按钮时，隐藏布局中 (OkButton,SingleButton,CancelButton) 所在的布局
        if(!UpgradeModelBuilder.forceUpdateFlag) {
            mOkButtonLayout.setVisibility(View.GONE);
            mCancelButtonLayout.setVisibility(View.GONE);
            mSingleButtonLayout.setVisibility(View.GONE);
        }
        
        // The app hook's onDialogDismiss runs at the end of every view update, including the first
        // one from onCreate.
        if (mListener!=null) {
            mListener.onDialogDismiss();
        }
    }

    /**
     * Expects a bound view for the key whenever the map holds a listener for it.
     */
    private void setClickListener(Integer buttonId, Map<Integer, View.OnClickListener> listeners) {
        if (listeners != null) {
            View.OnClickListener listener = listeners.get(buttonId);
            if (listener != null) {
                mViewMap.get(buttonId).setOnClickListener(listener);
            }
        }
    }

    /**
     * 设置进度条和进度数字
     */
    private void updateProgress(String progress) {
        // Sets a fixed maximum of 100 and shows the given whole percent; null or empty shows 0%,
        // and a non-numeric value throws NumberFormatException. Bar and text are made visible in
        // every case once the bar exists.
        if (mProgressBar == null) {
            Logger.log(TAG, "progressBar is null");
            return;
        }
        mProgressBar.setMax(100);
        if (!TextUtils.isEmpty(progress)) {
            mProgressBar.setProgress(Integer.parseInt(progress));
            mProgressText.setText(progress + "%");
        } else {
            mProgressBar.setProgress(0);
            mProgressText.setText("0%");
        }
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置进度条和进度数字
     */
    private void setProgressPercent(int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
        if (mProgressText != null) {
            mProgressText.setText(String.format("%d", Integer.valueOf(progress)) + "%");
        }
    }

    /**
     * Every bound view starts hidden, so only keys named later by the builder appear.
     */
    private void bindView(Integer id, View view) {
        mViewMap.put(id, view);
        setViewVisibility(view, View.GONE);
    }

    /**
     * Each bound key missing from the text map is hidden; with the dialog's own buttons in use,
     * keys 1, 2 and 3 also hide the positive, neutral and negative buttons.
     */
    private void hideUnmappedViews(Map<Integer, String> texts) {
        if (texts == null) {
            return;
        }
        for (Map.Entry<Integer, View> entry : mViewMap.entrySet()) {
            if (!texts.containsKey(entry.getKey())) {
                setViewVisibility(entry.getValue(), View.GONE);

                if (!UpgradeModelBuilder.forceUpdateFlag && mViewMap.get(entry.getKey()) != null) {
                    switch (entry.getKey()) {
                    case 1:
                        mPositiveButton.setVisibility(View.GONE);
                        break;
                    case 2:
                        mNeutralButton.setVisibility(View.GONE);
                        break;
                    case 3:
                        mNegativeButton.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the resource string, or an empty string when the id is not found, so the callers'
     * setText never receives null.
     */
    private String getStringSafe(int resId) {
        String ret = null;
        Resources resources = getResources();
        try {
            ret = resources.getString(resId);
        } catch (Resources.NotFoundException e) {
            LogUtils2.error(TAG, "not founded id:" + resId + "use empty string \"\" ");//For safe
        }
        return ret == null ? "" : ret;
    }

    /**
     * Null or empty text, and views that are not TextViews, leave the view unchanged.
     */
    private static void setTextIfNotEmpty(View view, CharSequence text) {
        if (view instanceof TextView && !TextUtils.isEmpty(text)) {
            ((TextView)view).setText(text);
        }
    }

    /**
     * Empty input gives an empty string and a parse exception gives null, and setTextIfNotEmpty
     * skips both.
     */
    private static CharSequence fromHtmlSafe(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }

        CharSequence ret = null;
        try {
            ret = Html.fromHtml(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Formats the tip resource with the day count as its only argument.
     */
    private String getTipString(int days) {
        Logger.log(TAG, "getTipString", days);
        String tipFormat =
            getString(getResourceId(this, "string", "vivo_upgrade_no_notice_in_seven"));
        Logger.log(TAG, "getTipString with param.", String.format(tipFormat, days));
        return String.format(tipFormat, days);
    }

    /**
     * Puts the app name in place of the "+_++_+" marker in the completion resource string.
     */
    private CharSequence getInstallCompleteMessage() {
        String appName = AppUtils.getAppName(this);
        String infoStr =
            getResources().getString(getResourceId(this, "string", "vivo_upgrade_app_down_complete"));
        infoStr = infoStr.replace("+_++_+", appName);
        return infoStr;
    }

    /**
     * Button views are redirected to their wrapper layouts; VISIBLE shows, and both INVISIBLE and
     * GONE become GONE.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }

        View targetView = view;

        if (view == mOkButtonView) {
            targetView = mOkButtonLayout;
        } else if (view == mCancelButtonView) {
            targetView = mCancelButtonLayout;
        } else if (view == mSingleButtonView) {
            targetView = mSingleButtonLayout;
        }

        switch (visibility) {
        case 0:
            targetView.setVisibility(View.VISIBLE);
            break;
        case 4:
        case 8:
            targetView.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * Only on API 23 and later with an active, non-finishing dialog is the callback stored and the
     * request made with code 0; otherwise the callback is neither stored nor called.
     */
    public static void requestStoragePermission(VivoUpgradeBaseActivity.BooleanCallback callback) {
        if (Build.VERSION.SDK_INT >= 23 && getActiveDialog() != null
            && !getActiveDialog().isFinishing()) {
            Logger.log(TAG, "requestStoragePermission.");
            sPermissionCallback = callback;
            getActiveDialog().requestPermissions(
                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);//请求权限的操作，其实就是让系统去弹出权限申请框
        } else {
            Logger.log(TAG, "sdk below 23, or activity not exist, abort permission request.");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {//系统弹出权限申请框后，用户同意/禁止授权后，会回调这个函数
        if (permissions == null) {
            return;
        }
        // Starts true only when at least one result exists; any entry not granted then makes it
        // false.
        boolean hasPermission = grantResults != null && grantResults.length > 0;
        for (int i = 0; i < permissions.length; i++) {
            Logger.log(TAG, "permission", permissions[i],
                grantResults[i] == PackageManager.PERMISSION_GRANTED ? "granted" : "denied");
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
        }
        // The callback is cleared after one result, so each request is answered at most once. An
        // interrupted request delivers empty arrays, and false is then reported.
        if (sPermissionCallback != null) {
            sPermissionCallback.onResult(hasPermission);
            sPermissionCallback = null;
        }
    }

    /**
     * Later recovery or home-key paths then park null, and the next show-back launch finishes at
     * once.
     */
    public static void clearDialogInfo() {
        Logger.log(TAG, "handleRemoveActivityState");
        sDialogInfo = null;
    }

    /**
     * Returns the instance only while the active flag is set, so a stale reference is never handed
     * out.
     */
    private static VivoUpgradeActivityDialog getActiveDialog() {
        return isFlagActive() && activeDialog != null ? activeDialog : null;
    }

    /**
     * Removes the parked builder after reading it, so each handoff is consumed at most once.
     */
    private static DialogBuilder takeDialogInfo() {
        DialogBuilder info = (DialogBuilder)DialogBuilder.getThreadLocal().get();
        if (info != null) {
            DialogBuilder.getThreadLocal().remove();
        }
        return info;
    }


    /**
     * Finishes the dialog when the home key closes system dialogs; other actions, other reasons
     * and a missing reason are ignored.
     */
    public static class InnerRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log(TAG, "InnerRecevier", intent.getAction());
            String action = intent.getAction();

            if (action == null) {
                return;
            }
            if (!action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                return;
            }
            String reason = intent.getStringExtra("reason");
            if (reason == null) {
                return;
            }

            if (reason.equals("homekey")) {
                int currentNum = ActivityUtils.getActivityCount();
                Logger.log(TAG, "InnerRecevier HomeKey", "current activity num:", currentNum);
                // Acts only when this is the last tracked activity: the current builder is parked
                // for a later relaunch and the finish message is posted.
                if (currentNum <= 1) {
                    DialogBuilder.getThreadLocal().set(sDialogInfo);
                    VivoUpgradeActivityDialog.getHandler().obtainMessage(4).sendToTarget();
                }
            }
        }
    }

    /**
     * Runs every dialog command on the main looper; codes not handled here are ignored.
     */
    private static final class DialogHandler extends Handler {
        public DialogHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message inMessage) {
            switch (inMessage.what) {
            case 2:
                // Message 2 takes the parked builder first, so the slot is emptied even when the
                // update is dropped.
                DialogBuilder info = takeDialogInfo();
                Logger.log(TAG, "handleUpdateActivity");
                // With no active dialog, the flag is raised and a new activity is started with the
                // builder; an empty slot drops the flag again and shows nothing.
                if (!isFlagActive()) {//静态内部类可以访问外部类的静态成员方法
                    setFlagActive();
                    Logger.log(TAG, "startActivityDialog", "with info");
                    if (info == null) {
                        Logger.log(TAG, "startActivityDialog fail", "content is null");
                        clearFlagActive();
                        return;
                    }
                    sDialogInfo = info;
                    startDialogActivity(false);//静态内部类可以访问外部类的静态成员方法
                    return;
                }

                VivoUpgradeActivityDialog activeDialog = getActiveDialog();
                if (activeDialog == null) {
                    Logger.log(TAG, "handleUpdateActivity", "return");
                    return;
                }

                // An active dialog is refreshed in place; a null builder leaves its views
                // unchanged.
                activeDialog.updateViews(info);
                return;
            case 3:
                Logger.log(TAG, "handleRecoveryActivity");
                // Message 3 relaunches with the shared builder only when no dialog is active,
                // passing true to startDialogActivity.
                if (getActiveDialog() != null) {
                    Logger.log(TAG, "handleRecoveryActivity", "getActivity is not null");
                    return;
                }
                DialogBuilder.getThreadLocal().set(sDialogInfo);
                startDialogActivity(true);//静态内部类可以访问外部类的静态成员方法
                return;
            case 4:
                Logger.log(TAG, "handleFinishActivity");
                // Message 4 releases static state before finishing, so onDestroy's own releaseSelf
                // finds nothing to clear.
                activeDialog = getActiveDialog();
                if (activeDialog == null) {
                    Logger.log(TAG, "handleFinishActivity activity is null");
                    return;
                }
                Logger.log(TAG, "handleFinishActivity finish activity");

                releaseSelf(activeDialog);
                activeDialog.finish();
                return;
            case 5:
                clearDialogInfo();//静态内部类可以访问外部类的静态成员方法
                return;
            case 6://更新进度
                // arg1 carries the percent, applied only while a dialog is active.
                int progress = inMessage.arg1;
                int type = inMessage.arg2;

                VivoUpgradeActivityDialog activityDialog = getActiveDialog();
                if (activityDialog != null) {
                    activityDialog.setProgressPercent(progress);
                }
                return;
            case 7:
                VivoUpgradeActivityDialog activityDialog1 = getActiveDialog();
                // Messages 7 and 8 hide and re-show the hosted dialog without finishing the
                // activity.
                if (activityDialog1 != null && activityDialog1.mDialog != null) {
                    activityDialog1.mDialog.dismiss();
                }
                return;
            case 8:
                VivoUpgradeActivityDialog activityDialog2 = getActiveDialog();
                if (activityDialog2 != null && activityDialog2.mDialog != null) {
                    activityDialog2.mDialog.show();
                }
                return;
            default:
                return;
            }
        }
    }

    /**
     * Handles only the release of the back key (KEYCODE_BACK, ACTION_UP) on its first event,
     * ignoring repeats.
     */
    private final class BackKeyListener implements DialogInterface.OnKeyListener {
        private BackKeyListener() {
        }

        @Override
        public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            if (keyCode == 4 && event.getAction() == 1 && event.getRepeatCount() == 0) {
                Logger.log(TAG, "OnKeyBackListener");
                // Returning true consumes the key, so back does nothing while the builder
                // disallows it.
                if (!mBackKeyUsed) {
                    Logger.log(TAG, "mBackKeyUsed is ", mBackKeyUsed);
                    return true;
                }

                // When allowed, back acts as a click on the cancel view, and false lets the dialog
                // apply its own back handling afterwards.
                mCancelButtonView.performClick();
                return false;
            }
            return false;
        }
    }
}
