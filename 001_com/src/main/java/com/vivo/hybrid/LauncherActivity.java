/*
 * Hosts one hybrid app launch in a window. It switches between full screen and a normal status bar
 * as loading, error and page-not-found screens are shown, and picks the error screen and its
 * report from the engine's error code. Before super.onCreate it registers an update receiver and
 * sets the window flags. The app's shared preferences track foreground time: onCreate resets the
 * total, onResume stamps a start time, and onPause adds the elapsed time on an I/O thread. Update
 * broadcasts that name the running package open an upgrade dialog. The Launcher0–Launcher4
 * subclasses and LauncherClientImpl map engine launch intents onto launcher slot classes.
 */
package com.vivo.hybrid;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.hybrid.app.AppLauncherActivity;
import com.vivo.hybrid.common.ConfigManager;
import com.vivo.hybrid.common.WorkerThread;
import com.vivo.hybrid.common.base.HybridProcessReportHepler;
import com.vivo.hybrid.common.loader.NetworkReportListenerManager;
import com.vivo.hybrid.common.utils.DensityUtils;
import com.vivo.hybrid.common.utils.DragViewUtils;
import com.vivo.hybrid.common.utils.FullScreenUtils;
import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.common.utils.ScreenUtils;
import com.vivo.hybrid.common.utils.SharedPrefUtils;
import com.vivo.hybrid.common.utils.SystemUtils;
import com.vivo.hybrid.common.utils.ThemeUtils;
import com.vivo.hybrid.distribution.VivoPreviewInfo;
import com.vivo.hybrid.permission.NotificationPermissionManager;
import com.vivo.hybrid.platform.adapter.R;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.HybridRequest;
import org.brivirel.cache.Cache;
import org.brivirel.cache.CacheStorage;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.NavigationUtils;
import org.brivirel.distribution.PreviewInfo;
import org.brivirel.model.AppInfo;
import org.brivirel.render.IPage;
import org.brivirel.runtime.DarkThemeUtil;
import org.brivirel.runtime.HapEngine;
import org.brivirel.statistics.Source;
import org.brivirel.utils.ShortcutUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the hooks of AppLauncherActivity. Where an override calls super, the base class
 * decides when the hook fires; this class adds window styling, reporting and its own error views
 * around that call.
 */
public class LauncherActivity extends AppLauncherActivity {
    private static final String TAG = "VivoLauncherActivity";
    private static final String PARAM_SOURCE = "source";

    /**
     * Builds mErrorInfo from a numeric code and a label. For example, code 404 with "Page Not
     * Found" gives "404-Page Not Found", which the help-and-feedback link passes on to the FAQ
     * page.
     */
    protected static final String ERROR_INFO_FORMAT = "%d-%s";
    /**
     * Taken from the inherited static getRequestBaseCode() when the class initializes. Adding 1
     * gives the request code passed to the UEIP navigation page, which onActivityResult checks
     * later.
     */
    public static final int ERROR_CODE_BASE = getRequestBaseCode();
    public static final int REQUEST_CODE_UEIP_PAGE = ERROR_CODE_BASE + 1;

    /**
     * Request name and parameter key used with Hybrid.execute both to restart an app as a game and
     * to launch it from the update dialog.
     */
    private static final String REQUEST_KEY_START_HYBRID_APP = "startHybridApp";
    private static final String REQUEST_PARAMS_PACKAGE_NAME = "packageName";
    private static final String QUICK_APP_CENTER_HAP =
            "hap://app/com.quickapp.center/?__SRC__={packageName:"
                    + "com.vivo.hybrid,"
                    + " type:popup_tocenter_click}";

    private static final String VIVO_HYBRID_PACKAGE = "com.vivo.hybrid";

    /**
     * Query parameter names read from the EXTRA_PATH URI in setBackButton. The backurl value
     * arrives URL-encoded and is decoded as UTF-8.
     */
    public static final String KEY_BACK_URL = "backurl";
    public static final String KEY_BTN_NAME = "btn_name";
    /**
     * onClickToJump compares this prefix with backUrl without regard to case, so "INTENT:..." also
     * counts as an explicit target.
     */
    private static final String SCHEMA_INTENT = "intent";

    public static final String KEY_APP_RELAUNCH = "relaunch";

    /**
     * Both dialogs are dismissed in onDestroy if they were ever created.
     */
    private AlertDialog mUnavailableDialog;
    private AlertDialog mUpdateDialog;
    /**
     * Registered in onCreate and unregistered in onDestroy. It only reacts to ACTION_UPDATE_APP
     * broadcasts whose EXTRA_UPDATE_APP_ARRAYS list contains the running package.
     */
    private UpdateReceiver mUpdateReceiver;
    public static final String ACTION_UPDATE_APP = "action.UPDATE_APP_LIST";
    public static final String EXTRA_UPDATE_APP_ARRAYS = "EXTRA_UPDATE_APP_ARRAYS";

    /**
     * The observer on the SETTING_URI_NIGHT_MODE setting posts message 1 to mHandler after this
     * many milliseconds. While the update dialog is showing, that message rebuilds it.
     */
    private static final long HANDLE_MSG_UPDATE_DELAY_TIME = 300;
    private static final int HANDLE_MSG_UPDATE_NIGHT_MODE = 1;
    private static final String SETTING_URI_NIGHT_MODE = "vivo_nightmode_used";
    private static final String CATEGORY_APP = "app";
    /**
     * The "code-label" text handed to the FAQ navigation. It is set on each error screen, cleared
     * on a new launch and for no-network code 300, and read when the help view is clicked, so it
     * always reflects the most recent screen.
     */
    protected String mErrorInfo;
    /**
     * A one-shot flag. The certificate-change refresh sets it, the next showLoadingView passes it
     * to the presenter and then resets it to false.
     */
    protected boolean isUseOtherLoadingView = false;

    /**
     * These values are matched against the "appType" field of the getHybridApp result. When the
     * field is missing, it counts as TYPE_APP.
     */
    private static final int TYPE_APP = 1;  // 纯应用
    private static final int TYPE_GAME = 2;  // 游戏

    /**
     * Becomes true once this activity instance has counted one valid use. Later pauses in the same
     * instance then add time but do not count another use.
     */
    private boolean isUseTimesUpdate = false;
    /**
     * Base bottom margin in dp for the help-and-feedback link on the retriable fail view; the
     * navigation bar height is added to it.
     */
    private static final float HELP_AND_FEEBACK_BOTTOM_INSTANCE = 48f;

    /**
     * Empty subclasses that give five distinct class names; getClassName returns these names for
     * ids 0 through 4.
     */
    public static class Launcher0 extends LauncherActivity {
    }

    public static class Launcher1 extends LauncherActivity {
    }

    public static class Launcher2 extends LauncherActivity {
    }

    public static class Launcher3 extends LauncherActivity {
    }

    public static class Launcher4 extends LauncherActivity {
    }

    /** Hands the engine's launch intents, which name the app in EXTRA_APP, to the slots above. */
    private static class LauncherClientImpl implements org.brivirel.launch.LauncherManager.LauncherClient {
        /**
         * The single shared client that getLauncherClient returns.
         */
        static final LauncherClientImpl INSTANCE = new LauncherClientImpl();

        @Override
        public boolean respond(Intent intent) {
            // Accepts an intent only when its action ends with ".action.LAUNCH" and it carries a
            // non-empty app extra. A matching action without EXTRA_APP returns false.
            return intent.getAction() != null && intent.getAction().endsWith(".action.LAUNCH")
                    && !TextUtils.isEmpty(getPackage(intent));
        }

        @Override
        public String getPackage(Intent intent) {
            return intent.getStringExtra(EXTRA_APP);
        }

        @Override
        public String getClassName(int id) {
            // Builds the binary name of a nested slot class. For id 3 this gives
            // LauncherActivity's full name followed by "$Launcher3", which is Launcher3 above.
            return LauncherActivity.class.getName() + "$Launcher" + id;
        }

        @Override
        public void launch(Context context, Intent intent) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as an application or service context.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        @Override
        public boolean needLauncherId() {
            return true;
        }
    }

    public static org.brivirel.launch.LauncherManager.LauncherClient getLauncherClient() {
        return LauncherClientImpl.INSTANCE;
    }

    private NotificationPermissionManager.VivoNotificationPermissionDialog mNotificationPermissionDialog;
    /**
     * Set from NetworkReportListenerManager in onPackageReady. When true, the
     * notification-permission dialog waits for onActivityResult with REQUEST_CODE_UEIP_PAGE
     * instead of showing at once.
     */
    private boolean isShownUEIPNavigationPage;

    /**
     * Created just before super.onCreate, so it already exists if a base-class hook such as
     * showLoadingView runs during super.onCreate.
     */
    private CommonLoadingPresenter mCommonLoadingPresenter;

    /**
     * Registered at most once with the engine's ApplicationContext for getPackage(), and removed
     * from the same context in onDestroy.
     */
    private ApplicationContext.PageLifecycleCallbacks mPageLifecycleCallbacks;

    /**
     * 折叠屏显示dialog短暂设置窗口动画
     */
    private boolean mUseDialogTransition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applies only to a foldable device whose display is not in the folded state and that did
        // not enter full screen by view.
        if (SystemUtils.isFoldableDevice() && !SystemUtils.isFoldStatusByDisplay(this)
                && !FullScreenUtils.isEnterFullScreenByView()) {
            mUseDialogTransition = true;
        }
        if (mUseDialogTransition) {
            overridePendingTransition(0, 0);
        }
        // These run before super.onCreate, so the receiver and window flags are already in place
        // before the base class builds its views.
        registerUpdateReceiver();
        makeFullScreen();
        setStatusBar();
        mCommonLoadingPresenter = new CommonLoadingPresenter(this);
        super.onCreate(savedInstanceState);

        if (mUseDialogTransition) {
            final Animation anim = AnimationUtils.loadAnimation(LauncherActivity.this,
                    R.anim.fold_dialog_background_enter);
            // -1 equals Animation.START_ON_FIRST_FRAME, so the animation starts when the content
            // is first drawn, not when it is attached.
            anim.setStartTime(-1);
            final View view = findViewById(android.R.id.content);
            view.setAnimation(anim);
        }
        // Runs after super.onCreate because it adds its view to getContentView(), which must
        // already exist.
        setBackButton();

        // Resets the stored foreground total and the use-counted flag, so
        // recordTimesOnDurationReach starts counting from zero for this launch.
        String pkg = getPackage();
        if (!TextUtils.isEmpty(pkg)) {
            final ApplicationContext applicationContext = new ApplicationContext(LauncherActivity.this, pkg);
            SharedPreferences pref = applicationContext.getSharedPreference();
            SharedPrefUtils.saveRecordFrontDuration(pref, 0);
            SharedPrefUtils.saveUseRecordTimesIsUpdate(pref, false);
        } else {
            LogUtils.e(TAG, "onCreate : pkg is empty " + pkg);
        }


        initPageLifecycleCallbacks();
    }

    /**
     * 折叠屏文本阅读背景
     */
    public void initFoldBg() {
        // mIsFoldableDevice comes from the base class. The background is set only while a foldable
        // device's display is not in the folded state.
        if (mIsFoldableDevice && !SystemUtils.isFoldStatusByDisplay(this)) {
            View view = getWindow().getDecorView();
            if (view != null) {
                Drawable drawable =
                        getResources().getDrawable(R.drawable.fold_bg_shape);
                view.setBackground(drawable);
            } else {
                LogUtils.w(TAG, "initFoldBg view is null.");
            }
        }
    }

    private void initPageLifecycleCallbacks() {
        // The null check keeps a second call from registering a second callback object with the
        // package's engine.
        if (mPageLifecycleCallbacks == null) {
            mPageLifecycleCallbacks = new ApplicationContext.PageLifecycleCallbacks() {
                @Override
                public void onPageStart(IPage iPage) {
                    // Reports a page start with type 2 and the page path, or an empty path when
                    // the page is null. onResume reports type 0 and onPause reports type 1 for the
                    // same package.
                    VivoHybridUtils.setAieData(getApplicationContext(), getPackage(), 2,
                            iPage != null ? iPage.getPath() : "", null);
                }

                @Override
                public void onPageDestory(IPage iPage) {

                }

                @Override
                public void onPageStop(IPage iPage) {

                }
            };
            ApplicationContext applicationContext = HapEngine.getInstance(getPackage()).getApplicationContext();
            applicationContext.registerPageLifecycleCallbacks(mPageLifecycleCallbacks);
        }
    }

    @Override
    protected void showLoadingView(HybridRequest request) {
        // Leaves full screen and restores the status bar before the loading UI appears, so the
        // loading screen does not keep the flags makeFullScreen set in onCreate.
        quitFullScreen();
        setStatusBar();
        mCommonLoadingPresenter.showCommonLoading(isUseOtherLoadingView);
        final String DEFAULT_ICON_PATH = "res://" + getPackageName() + "/"
                + R.drawable.ic_loading_placeholder;
        mCommonLoadingPresenter.setAppIcon(DEFAULT_ICON_PATH);
        if (isUseOtherLoadingView) {
            isUseOtherLoadingView = false;
        }
    }

    @Override
    protected void clearLoadingView() {
        mCommonLoadingPresenter.removeCommonLoading();
    }

    @Override
    protected void updateLoadingView(PreviewInfo previewInfo) {
        if (previewInfo == null) {
            return;
        }

        // Only a VivoPreviewInfo can be a game. For a game this activity asks Hybrid to start the
        // package by id and finishes itself, without calling super or updating the loading view.
        boolean isNeedRelaunch = false;
        if (previewInfo instanceof VivoPreviewInfo) {
            VivoPreviewInfo vivoPreviewInfo = (VivoPreviewInfo) previewInfo;
            if (vivoPreviewInfo.isGame()) {
                LogUtils.i(TAG, "startHybridApp, previewInfo is App, Need relaunch!");
                isNeedRelaunch = true;
            }
        }
        if (isNeedRelaunch) {
            final Request request = new Request(REQUEST_KEY_START_HYBRID_APP);
            request.addParam(REQUEST_PARAMS_PACKAGE_NAME, previewInfo.getId());
            Hybrid.execute(this, request, null);
            finish();
            return;
        }

        // Name and icon are updated only while the presenter is showing, so preview info that
        // arrives after the loading UI was removed changes nothing here.
        if (mCommonLoadingPresenter.isShowing()) {
            mCommonLoadingPresenter.setAppName(previewInfo.getName());
            mCommonLoadingPresenter.setAppIcon(previewInfo.getIconUrl());
        }
        super.updateLoadingView(previewInfo);
    }

    @Override
    protected void onPackageReady(HybridRequest.HapRequest request) {
        // The launch time is stamped only for a non-empty package that differs from
        // getRunningPackage() and has no shortcut installed.
        String pkg = request.getPackage();
        if (!TextUtils.isEmpty(pkg)) {
            final String publisher = getRunningPackage();
            if (publisher == null || !pkg.equals(publisher)) {
                if (!ShortcutUtils.hasShortcutInstalled(this, pkg)) {
                    final ApplicationContext applicationContext = new ApplicationContext(LauncherActivity.this, pkg);
                    SharedPreferences pref = applicationContext.getSharedPreference();
                    SharedPrefUtils.saveRecordLaunchTime(pref, System.currentTimeMillis());
                }
            }
        } else {
            LogUtils.e(TAG, "onPackageReady : pkg is empty " + pkg);
        }

        quitFullScreen();

        // Any exception from the base launch becomes a non-retriable fail view with code 103, and
        // the UEIP and notification steps below still run.
        try {
            super.onPackageReady(request);
        } catch (Exception e) {
            LogUtils.e(TAG, "onPackageReady get error!", e);
            showNonRetriableFailView(103, null);
        }

        // The notification-permission dialog is shown now only when no navigation page opened;
        // otherwise onActivityResult shows it after that page returns.
        isShownUEIPNavigationPage = NetworkReportListenerManager.getInstance().onPackageReady(this, REQUEST_CODE_UEIP_PAGE);
        // 待导航页关闭后再弹通知权限弹窗
        if (!isShownUEIPNavigationPage) {
            NotificationPermissionManager.getInstance().tryShowNotiPermissionDialog(this, getPackage());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setStatusBar();

        // Only in the folded state is the navigation bar set to white.
        if (mIsFoldableDevice && SystemUtils.isFoldStatusByDisplay(this)) {
            //折叠态下，不设置文字阅读背景
            getWindow().setNavigationBarColor(Color.WHITE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VivoHybridUtils.setAieData(getApplicationContext(), getPackage(),0);

        // Stamps the start of this foreground period. The next onPause subtracts this value from
        // the current time to add the elapsed time to the total.
        String pkg = getPackage();
        if (!TextUtils.isEmpty(pkg)) {
            final ApplicationContext applicationContext = new ApplicationContext(getApplicationContext(), pkg);
            SharedPreferences pref = applicationContext.getSharedPreference();
            SharedPrefUtils.saveRecordLaunchTime(pref, System.currentTimeMillis());
        } else {
            LogUtils.e(TAG, "onResume : pkg is empty " + pkg);
        }

        NotificationPermissionManager.getInstance().updateNotificationSameAsSys(this, getPackage());
    }

    @Override
    protected void onPause() {
        super.onPause();
        VivoHybridUtils.setAieData(getApplicationContext(), getPackage(), 1);
        // The shared-preference reads and writes run on the I/O executor, not the main thread.
        Executors.io().execute(() -> recordTimesOnDurationReach());

    }

    /**
     * Adds this visit's time to the stored total and counts one use when the total reaches
     * validUseDuration (10000 ms by default). Example: start stamped at 1000, pause at 7000,
     * stored total 5000 gives 6000 + 5000 = 11000 ≥ 10000, so setUseRecordTimes(pref, 1) runs and
     * both flags become true. Packages with a shortcut are skipped entirely.
     */
    private void recordTimesOnDurationReach() {
        String pkg = getPackage();
        if (!TextUtils.isEmpty(pkg)) {
            final ApplicationContext applicationContext = new ApplicationContext(getApplicationContext(), pkg);
            if (!ShortcutUtils.hasShortcutInstalled(getApplicationContext(), pkg)) {
                SharedPreferences pref = applicationContext.getSharedPreference();
                long validUseDuration = ConfigManager.getInstance(getApplicationContext()).getLong("validUseDuration", 10000L);
                long frontDuration = System.currentTimeMillis() - SharedPrefUtils.getRecordLaunchTime(pref)
                        + SharedPrefUtils.getRecordFrontDuration(pref);
                SharedPrefUtils.saveRecordFrontDuration(pref, frontDuration);
                if (frontDuration >= validUseDuration && !isUseTimesUpdate) {
                    SharedPrefUtils.setUseRecordTimes(pref, 1);
                    isUseTimesUpdate = true;
                    SharedPrefUtils.saveUseRecordTimesIsUpdate(pref, true);
                }
            }
        } else {
            LogUtils.e(TAG, "onPause : pkg is empty " + pkg);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        NotificationPermissionManager.getInstance().onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnavailableDialog != null) {
            mUnavailableDialog.dismiss();
        }

        // Looks up the engine context again through getPackage() so that the callback registered
        // in initPageLifecycleCallbacks is removed from that same context, then clears the field
        // so a repeat call does nothing.
        if (mPageLifecycleCallbacks != null) {
            ApplicationContext applicationContext = HapEngine.getInstance(getPackage()).getApplicationContext();
            applicationContext.unregisterPageLifecycleCallbacks(mPageLifecycleCallbacks);
            mPageLifecycleCallbacks = null;
        }
        unregisterUpdateReceiver();
        if (null != mUpdateDialog) {
            mUpdateDialog.dismiss();
        }
        NotificationPermissionManager.getInstance().onActivityDestroy(this);
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition after super.finish sets the exit animation for this finishing
        // activity; there is no enter animation (0).
        if (mUseDialogTransition) {
            overridePendingTransition(0, R.anim.torviria_dialog_center_window_exit_rom13_5);
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.i(TAG, "onBackPressed");
        doBackPressed();
    }

    /**
     * Public entry to the default back handling, so callers can trigger it without going through
     * onBackPressed's logging.
     */
    public void doBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions are needed. The flag shows that a navigation page was opened in
        // onPackageReady, and the request code shows that this result comes from that page.
        if (isShownUEIPNavigationPage && requestCode == REQUEST_CODE_UEIP_PAGE) {
            NotificationPermissionManager.getInstance().tryShowNotiPermissionDialog(this, getPackage());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String getRunningPackage() {
        return super.getRunningPackage();
    }


    @Override
    protected boolean showFailView(final int errorCode, PreviewInfo previewInfo) {
        // mErrorInfo is set for every code before branching. Code 10000008 skips the base
        // handling, removes the hybrid view and shows the non-retriable view.
        mErrorInfo = String.format(ERROR_INFO_FORMAT, errorCode, "Launcher Failed");
        // 应用不存在
        if (errorCode == 10000008) {
            removeHybridView();
            return showNonRetriableFailView(errorCode, previewInfo);
        }
        return super.showFailView(errorCode, previewInfo);
    }


    @Override
    protected void launchWebApp(HybridRequest.HapRequest hapRequest) {
        // Clearing the error text when a new launch starts keeps a later FAQ click from sending an
        // earlier error.
        mErrorInfo = "";
        super.launchWebApp(hapRequest);
    }

    @Override
    protected void launchApp(HybridRequest.HapRequest request) {
        mErrorInfo = "";
        super.launchApp(request);
    }

    /**
     * Sent as the failure_type of the page-not-found report instead of a numeric engine code.
     */
    private static final String DEEPLINK_PARAM_ERROR_CODE = "1.4";

    @Override
    protected void onPageNotFound(Bundle extras) {
        quitFullScreen();
        setStatusBar();

        // Replaces the whole content view, unlike showRetriableFailedView, which overlays the
        // decor view.
        setContentView(R.layout.vivo_activity_launcher_page_not_found_layout_fos_11);

        ImageView imageView = (ImageView) findViewById(R.id.not_found_img);
        imageView.setImageResource(R.drawable.error_page_error);

        TextView pageMessage = (TextView) findViewById(R.id.not_found_message);
        pageMessage.setText(R.string.vivo_page_not_found);

        Button backBtn = (Button) findViewById(R.id.not_found_back_btn);
        TextView textView = (TextView) findViewById(R.id.not_found_hint_message);
        TextView helpFeedbackView = findViewById(R.id.help_and_feedback);
        // With extras, the page only shows an auto-jump hint and hides back and help. Without
        // extras, back finishes the activity and help opens the FAQ.
        if (extras != null) {
            helpFeedbackView.setVisibility(View.INVISIBLE);
            backBtn.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(R.string.vivo_auto_jump_to_home_page);
        } else {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            helpFeedbackView.setOnClickListener(mHelpAndFeedbackClickListener);
        }
        mErrorInfo = String.format(ERROR_INFO_FORMAT, 404, "Page Not Found");
        launcherErrorPageReport(DEEPLINK_PARAM_ERROR_CODE);
    }

    private View.OnClickListener mHelpAndFeedbackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads mErrorInfo at click time, so the FAQ receives the text of whichever error
            // screen set it last.
            NavigationUtils.navigationToAppFaq(LauncherActivity.this, "2", mErrorInfo);
        }
    };

    @Override
    protected boolean showRetriableFailedView(final int errorCode) {
        configNotch(true);
        quitFullScreen();
        setStatusBar();

        // The fail view is added on top of the decor view. If a view with loading_failed_view is
        // already there, the method returns false and adds nothing, so repeated calls do not stack
        // views.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        if (decorView.findViewById(R.id.loading_failed_view) != null) {
            LogUtils.i(TAG, "failedView is showing");
            return false;
        }
        final View failView = getLayoutInflater().inflate(
                R.layout.vivo_launcher_loading_fail_fos_11, decorView, false
        );
        failView.setBackgroundColor(getResources().getColor(android.R.color.white));
        decorView.addView(failView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View backView = failView.findViewById(R.id.back_btn);
        backView.setOnClickListener(mBackClickListener);

        // 300：无网络
        Button refreshBtn = (Button) failView.findViewById(R.id.refresh_btn);
        // Code 300 gets the "retry" label, the no-network message and image; every other code gets
        // the generic refresh label, page-not-found message and error image.
        refreshBtn.setText(errorCode == 300 ? R.string.error_refresh_retry :
                R.string.error_refresh);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the inherited install-and-reload listener first, then reports the refresh
                // with this error code.
                LauncherActivity.this.mInstallAndReloadClickListener.onClick(v);
                launcherErrorPageRefreshReport(String.valueOf(errorCode));
            }
        });

        TextView helpAndFeedbackView = (TextView) failView.findViewById(R.id.help_and_feedback);
        if (errorCode == 300) {
            helpAndFeedbackView.setVisibility(View.GONE);
            mErrorInfo = "";
        } else {
            mErrorInfo = String.format(ERROR_INFO_FORMAT, errorCode, "Retriable Failed");
            helpAndFeedbackView.setVisibility(View.VISIBLE);
            // Raises the help link above the navigation bar. Example: 48 dp at density 3 is 144
            // px; with a 126 px bar the bottom margin becomes 270 px. With no bar (height 0) the
            // layout margin is left unchanged.
            int naviBarHeight = ScreenUtils.getNavigationBarHeight(LauncherActivity.this);
            if (naviBarHeight > 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) helpAndFeedbackView.getLayoutParams();
                int bottomMargin = DensityUtils.dp2px(LauncherActivity.this, HELP_AND_FEEBACK_BOTTOM_INSTANCE) + naviBarHeight;
                params.bottomMargin = bottomMargin;
                helpAndFeedbackView.setLayoutParams(params);
            }
        }
        helpAndFeedbackView.setOnClickListener(mHelpAndFeedbackClickListener);


        TextView errorMsg = (TextView) failView.findViewById(R.id.error_message);
        errorMsg.setText(errorCode == 300 ? R.string.vivo_loading_fail_message_no_network :
                R.string.vivo_page_not_found);

        ImageView imageView = (ImageView) failView.findViewById(R.id.error_img);
        imageView.setImageResource(errorCode == 300 ? R.drawable.error_network_unavailable :
                R.drawable.error_page_error);
        launcherErrorPageReport(String.valueOf(errorCode));
        return true;
    }

    private static final String PARAM_FAILURE_TYPE = "failure_type";
    private static final String PARAM_PACKAGE = "package";
    private static final String PARAM_SHELF_STATUS = "shelf_status";
    private static final String LAUNCH_ERROR_SHELF_STATUS_SOLD_OUT = "1";
    private static final String LAUNCH_ERROR_SHELF_STATUS_NOT_EXIST = "2";
    private static final String EXTRA_APP_ID = "EXTRA_APP";

    /**
     * Reports an error-page view under event "00076|022" with failure_type. Code 301 adds
     * shelf_status "1" and 10000008 adds "2"; other codes send no shelf_status.
     */
    private void launcherErrorPageReport(String errorCode) {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_FAILURE_TYPE, errorCode);
        String pkg = getPackage();
        // If getPackage() is still empty because the failure came before the request was parsed,
        // the package comes from the intent's EXTRA_APP string.
        if (TextUtils.isEmpty(pkg) && getIntent() != null) {
            // 如果还没解析参数就报了错误，就取appid
            pkg = getIntent().getStringExtra(EXTRA_APP_ID);
        }
        params.put(PARAM_PACKAGE, pkg);
        if (!TextUtils.isEmpty(errorCode)) {
            if (errorCode.equals(String.valueOf(301))) {//应用下架
                params.put(PARAM_SHELF_STATUS, LAUNCH_ERROR_SHELF_STATUS_SOLD_OUT);
            } else if (errorCode.equals(String.valueOf(10000008))) {//应用不存在
                params.put(PARAM_SHELF_STATUS, LAUNCH_ERROR_SHELF_STATUS_NOT_EXIST);
            }
        }
        HybridProcessReportHepler.reportSingle(getBaseContext(), "00076|022", params, true);
    }

    private static final String PARAM_RPK_VERSION = "rpk_version";

    /**
     * Looks up the cache on the calling thread and fills and sends the report on a WorkerThread.
     * The package comes from the cache, or else from the intent's EXTRA_APP, or else null.
     * rpk_version is set only when the cache is ready and has AppInfo.
     */
    private void launcherErrorPageRefreshReport(String errorCode) {
        final Cache cache = CacheStorage.getInstance(getApplicationContext()).getCache(getPackage());
        final Map<String, String> params = new HashMap<>();
        params.put(PARAM_FAILURE_TYPE, errorCode);
        WorkerThread.run(new Runnable() {
            @Override
            public void run() {
                if (cache == null || TextUtils.isEmpty(cache.getPackageName())) {
                    if (TextUtils.isEmpty(getIntent().getStringExtra("EXTRA_APP"))) {
                        params.put(PARAM_PACKAGE, null);
                    } else {
                        params.put(PARAM_PACKAGE, getIntent().getStringExtra("EXTRA_APP"));
                    }
                    params.put(PARAM_RPK_VERSION, null);
                } else {
                    params.put(PARAM_PACKAGE, cache.getPackageName());
                    params.put(PARAM_RPK_VERSION, null);
                    if (cache.ready()) {
                        final AppInfo appInfo = cache.getAppInfo();
                        if (appInfo != null) {
                            params.put(PARAM_RPK_VERSION,
                                    String.valueOf(appInfo.getVersionCode()));
                        }
                    }
                }
                HybridProcessReportHepler.reportTrace(getBaseContext(), 1,
                        "037|001|01|022", params, true);
            }
        });

    }

    private void reportTraceEvent(int module, String eventId, Map<String, String> params, boolean realTime) {
        HybridProcessReportHepler.reportTrace(getApplicationContext(), module, eventId, params, realTime);
    }

    @Override
    protected boolean showNonRetriableFailView(final int errorCode, PreviewInfo previewInfo) {
        // Returns true at once for every code; for codes other than 111 and 109, the view chosen
        // later by the async getHybridApp callback is applied when that callback runs.
        configNotch(true);
        quitFullScreen();
        setStatusBar();
        // 111：包不兼容；109：证书变更
        if (errorCode == 111) {
            setCompatFailView(errorCode);
        } else if (errorCode == 109) {
            setCertificateChangeView(errorCode);
        } else {
            final Request request = new Request("getHybridApp");
            request.addParam(REQUEST_PARAMS_PACKAGE_NAME, getPackage());
            Hybrid.execute(LauncherActivity.this, request, new Hybrid.Callback() {
                @Override
                public void callback(int code, String result) {
                    // Only a successful call with a JSON result whose appType is TYPE_GAME,
                    // together with code 301, reaches setGameSoldOutView. A non-zero code, an
                    // empty result or a JSON error all fall through to setAPPSoldOutView.
                    if (code == 0) {
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject object = new JSONObject(result);
                                int appType = object.optInt("appType", TYPE_APP);
                                if (appType == TYPE_GAME && errorCode == 301) {
                                    setGameSoldOutView(errorCode);
                                    return;
                                }
                            } catch (JSONException e) {
                                LogUtils.i(TAG, "get app error :" + e.getMessage());
                            }
                        }
                    }
                    setAPPSoldOutView(errorCode);
                }
            });
        }
        return true;
    }

    /**
     * Logs the code and sends the error-page report for it; it changes no view itself.
     */
    public void setAPPSoldOutView(int errorCode) {
        LogUtils.i(TAG, "setAppSoldOutView " + errorCode);
        launcherErrorPageReport(String.valueOf(errorCode));
    }

    private void setGameSoldOutView(int errorCode) {
        quitFullScreen();
    }

    /**
     * Replaces the content with the shared fail layout, using the incompatible-package image and
     * text. Its button asks Hybrid to check for an upgrade with byUser set to true.
     */
    private void setCompatFailView(final int errorCode) {
        setContentView(R.layout.vivo_launcher_loading_fail_fos_11);
        ImageView imageView = (ImageView) findViewById(R.id.error_img);
        imageView.setImageResource(R.drawable.error_package_incompatible);
        TextView errorMsg = (TextView) findViewById(R.id.error_message);
        errorMsg.setText(R.string.vivo_package_incompatible);
        Button refreshBtn = (Button) findViewById(R.id.refresh_btn);
        // The button label is looked up by resource name at runtime instead of through an R
        // constant.
        int id = getResources().getIdentifier("compat_fail_update_btn_text", "string", getPackageName());
        refreshBtn.setText(id);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Request request = new Request("checkUpgrade");
                request.addParam("byUser", true);
                Hybrid.execute(LauncherActivity.this, request, null);
                launcherErrorPageRefreshReport(String.valueOf(errorCode));
            }
        });
        View backView = findViewById(R.id.back_btn);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mErrorInfo = String.format(ERROR_INFO_FORMAT, errorCode, "Compat Fail");
        View helpAndFeedback = findViewById(R.id.help_and_feedback);
        helpAndFeedback.setOnClickListener(mHelpAndFeedbackClickListener);
        launcherErrorPageReport(String.valueOf(errorCode));
    }

    /**
     * Reuses the shared fail layout with the generic error image and page-not-found message for
     * code 109.
     */
    private void setCertificateChangeView(final int errorCode) {
        setContentView(R.layout.vivo_launcher_loading_fail_fos_11);
        ImageView imageView = (ImageView) findViewById(R.id.error_img);
        imageView.setImageResource(R.drawable.error_page_error);
        TextView errorMsg = (TextView) findViewById(R.id.error_message);
        errorMsg.setText(R.string.vivo_page_not_found);
        View backView = findViewById(R.id.back_btn);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button refreshBtn = (Button) findViewById(R.id.refresh_btn);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the one-shot flag before reloading so the next showLoadingView passes true
                // to the presenter, then removes the cached package so installAndReload installs
                // it anew.
                isUseOtherLoadingView = true;
                CacheStorage.getInstance(getApplicationContext()).uninstall(getPackage());
                installAndReload();
                launcherErrorPageRefreshReport(String.valueOf(errorCode));
            }
        });
        View helpAndFeedbackView = findViewById(R.id.help_and_feedback);
        helpAndFeedbackView.setOnClickListener(mHelpAndFeedbackClickListener);
        mErrorInfo = String.format(ERROR_INFO_FORMAT, errorCode, "Certificate Change");
        launcherErrorPageReport(String.valueOf(errorCode));
    }

    /**
     * On API 23 and later, the light-status-bar flag (dark icons) is set only outside dark mode,
     * and layout extends under a transparent status bar. Earlier versions only get a translucent
     * status bar.
     */
    private void setStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//创建亮色主题
            getWindow().getDecorView().setSystemUiVisibility(DarkThemeUtil.isDarkMode()
                    ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void showPackageUnavailableDialog() {
        if (isDestroyed() || isFinishing()) {
            return;
        }

        if (mUnavailableDialog != null && mUnavailableDialog.isShowing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(LauncherActivity.this);
        View view = LayoutInflater.from(LauncherActivity.this).inflate(
                R.layout.dialog_package_unavailable_layout, null);
        builder.setView(view);
        builder.setCancelable(false);

        mUnavailableDialog = builder.create();
        mUnavailableDialog.getWindow().setBackgroundDrawableResource(R.drawable.vivo_dialog_bg);
        Button commitBtn = (Button) view.findViewById(R.id.commit_btn);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mUnavailableDialog.dismiss();
                finish();
            }
        });

        mUnavailableDialog.show();
    }

    /**
     * setSystemUiVisibility here replaces all visibility bits with FULLSCREEN alone, so
     * setStatusBar, called right after in onCreate, sets the layout and light-bar bits again.
     */
    private void makeFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(params);

        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Clears only the fullscreen window flag and the fullscreen visibility bit, leaving the other
     * system UI bits that setStatusBar set.
     */
    private void quitFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(params);

        View decorView = window.getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(visibility & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * The back button is added only when EXTRA_PATH carries a non-empty backurl query parameter. A
     * parse failure logs and adds nothing. btn_name only changes the label text.
     */
    private void setBackButton() {
        String path = getIntent().getStringExtra("EXTRA_PATH");
        if (TextUtils.isEmpty(path)) {
            LogUtils.i(TAG, "path is null");
            return;
        }
        Uri uri = Uri.parse(path);
        String backUrl = null;
        String btnName = null;
        try {
            String encodedBackUrl = uri.getQueryParameter(KEY_BACK_URL);
            if (!TextUtils.isEmpty(encodedBackUrl)) {
                backUrl = URLDecoder.decode(encodedBackUrl, StandardCharsets.UTF_8.name());
            }
            btnName = uri.getQueryParameter(KEY_BTN_NAME);
        } catch (Exception e) {
            LogUtils.e(TAG, "fail to getQueryParameter", e);
            return;
        }

        if (!TextUtils.isEmpty(backUrl)) {
            View view = getLayoutInflater().inflate(R.layout.view_back_btn, null);
            LinearLayout backButton = (LinearLayout) view.findViewById(R.id.back_btn_layout);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    getResources().getDimensionPixelSize(R.dimen.back_btn_height));
            params.leftMargin = getResources().getDimensionPixelSize(R.dimen.back_btn_left_margin);
            // The top margin is the status bar height plus the dimension, so the button sits below
            // the status bar that setStatusBar lets the layout extend under.
            int topMargin = ThemeUtils.getStatusBarHeight(LauncherActivity.this);
            params.topMargin =
                    topMargin + getResources().getDimensionPixelSize(R.dimen.back_btn_top_margin);

            backButton.setLayoutParams(params);
            // Makes the button draggable; the second argument is passed through as 0.
            DragViewUtils.dragView(backButton, 0);

            String finalBackUrl = backUrl;
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tries the jump first, then reports the click with the cache's package and
                    // version and the source package parsed from the "runtime.source" system
                    // property, and finishes even if the jump was refused.
                    onClickToJump(finalBackUrl);

                    Cache cache = CacheStorage.getInstance(getBaseContext()).getCache(getPackage());
                    Source source = Source.fromJson(System.getProperty("runtime.source"));
                    Map<String, String> params = new HashMap<>();
                    params.put("rpk_package", cache.getPackageName());
                    params.put("rpk_package_version", null);
                    if (cache.ready()) {
                        AppInfo appInfo = cache.getAppInfo();
                        if (appInfo != null) {
                            params.put("rpk_package_version",
                                    String.valueOf(appInfo.getVersionCode()));
                        }
                    }
                    params.put("source_package", source.getPackageName());
                    HybridProcessReportHepler.reportSingle(getBaseContext(), "00038|022", params, true);

                    finish();
                }
            });
            if (!TextUtils.isEmpty(btnName)) {
                TextView textView = (TextView) view.findViewById(R.id.view_back_tv);
                String str = getString(R.string.back_btn_text, btnName);
                textView.setText(str);
            } else {
                LogUtils.e(TAG, "btnName is null");
            }
            ViewGroup viewGroup = getContentView();
            viewGroup.addView(view);
        } else {
            LogUtils.e(TAG, "backUrl is null");
        }
    }

    /**
     * Parses backUrl as an intent URI, removes every URI-grant flag, and starts the intent only if
     * it resolves to an exported activity. If backUrl starts with "intent" or the intent names a
     * component or selector, an activity in this application's own package is refused.
     */
    private void onClickToJump(String backUrl) {
        if (TextUtils.isEmpty(backUrl)) {
            LogUtils.e(TAG, "onClick backUrl is null");
            return;
        }

        Intent intent = null;
        try {
            intent = Intent.parseUri(backUrl, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            LogUtils.e(TAG, "fail to parseUri", e);
        }
        if (intent == null) {
            LogUtils.e(TAG, "intent is null");
            return;
        }
        // Clearing these flags means the started activity gets no read, write, persistable or
        // prefix URI permission grants from this activity.
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

        ResolveInfo info = getApplication().getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null) {
            LogUtils.e(TAG, "activity is not found");
            return;
        }

        String packName = getApplication().getPackageName();
        boolean explicitTarget = backUrl.regionMatches(true, 0, SCHEMA_INTENT, 0, SCHEMA_INTENT.length())
                || intent.getComponent() != null || intent.getSelector() != null;
        if (!(info.activityInfo.exported)
                || (explicitTarget && packName.equals(info.activityInfo.packageName))) {
            LogUtils.e(TAG, "the jump is forbidden");
            return;
        }

        startActivity(intent);
    }

    @Override
    public void onHybridViewInit() {

    }

    @Override
    protected ShortcutDialogFragment onCreateShortcutDialog() {
        // The base class gets the shortcut dialog from here; the subclass below supplies its
        // layout and message.
        return new VivoShortcutDialogFragmentImpl();
    }

    @Override
    public void onMovedToDisplay(int displayId, Configuration config) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * Main-thread handler for the night-mode observer. Message 1 dismisses a showing update
     * dialog, which also unregisters its observer, and calls checkForceUpgrade again, which builds
     * and shows a new dialog.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLE_MSG_UPDATE_NIGHT_MODE) {
                if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                    mUpdateDialog.dismiss();
                    checkForceUpgrade(LauncherActivity.this, getRunningPackage());
                }
            }
        }
    };

    /**
     * Compares each package in the broadcast list with getRunningPackage() and stops at the first
     * match, so one broadcast starts at most one upgrade check. Any exception while handling is
     * logged and ignored.
     */
    private class UpdateReceiver extends BroadcastReceiver {

        public UpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (TextUtils.equals(intent.getAction(), ACTION_UPDATE_APP)) {
                    ArrayList<String> updateApps = intent.getStringArrayListExtra(EXTRA_UPDATE_APP_ARRAYS);
                    if (updateApps != null && updateApps.size() > 0) {
                        final String runningApp = getRunningPackage();
                        for (String packageName : updateApps) {
                            if (TextUtils.equals(packageName, runningApp)) {
                                checkForceUpgrade(context, runningApp);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "Failed handle Update receiver.", e);
            }
        }
    }

    /**
     * Registered dynamically for ACTION_UPDATE_APP only; unregisterUpdateReceiver in onDestroy
     * removes it.
     */
    private void registerUpdateReceiver() {
        mUpdateReceiver = new LauncherActivity.UpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATE_APP);
        registerReceiver(mUpdateReceiver, intentFilter);
    }

    private void unregisterUpdateReceiver() {
        if (mUpdateReceiver != null) {
            unregisterReceiver(mUpdateReceiver);
        }
    }

    /**
     * Reads "forceUpgradeWhitelist" from ConfigManager on a background thread. An empty package or
     * missing or empty list gives false, so a normal (not forced) dialog is still shown on the
     * main thread in onPostExecute.
     */
    private void checkForceUpgrade(Context context, final String pkg) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                ConfigManager configManager = ConfigManager.getInstance(context);
                JSONArray jsonArray =
                        configManager.getJSONArray("forceUpgradeWhitelist");
                if (TextUtils.isEmpty(pkg) || jsonArray == null || jsonArray.length() <= 0) {
                    LogUtils.w(TAG, "null of upgrade list.");
                    return false;
                }
                try {
                    // 如果包名存在，说明需要强制更新，返回true
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (TextUtils.equals(pkg, jsonArray.getString(i))) {
                            return true;
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "Failed to parse upgrade list", e);
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean force) {
                try {
                    showUpdateDialog(pkg, force);
                } catch (Exception e) {
                    LogUtils.e(TAG, "Failed to show update dialog.", e);
                }
            }
        }.execute();
    }


    /**
     * Does nothing if an update dialog is already showing or the hybrid view's context has no
     * AppInfo. A forced dialog cannot be cancelled, has no ignore button and ignores outside
     * touches. A normal one reports button_type 2 on ignore or cancel.
     */
    private void showUpdateDialog(String pkg, final boolean force) {
        LogUtils.d(TAG, "showUpdateDialog -- pkg: " + pkg + ", isForce: " + force);

        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            LogUtils.d(TAG, "update dialog have shown.");
            return;
        }

        final AppInfo appInfo = this.getHybridView().getHybridManager()
                .getApplicationContext().getAppInfo();

        if (appInfo == null) {
            LogUtils.d(TAG, "null of appInfo");
            return;
        }

        // 对话框主题资源
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, 51314792));

        builder.setTitle(R.string.update_title);
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 点击“立即体验”后，上报event，并拉起快应用
                reportUpdateDialogClick(force, appInfo.getPackage(),
                        String.valueOf(appInfo.getVersionCode()), 1);

                // Reports button_type 1 first, then starts the app through Hybrid; startHybridApp
                // also finishes this activity.
                startHybridApp(pkg);
            }
        };

        if (force) {
            builder.setCancelable(false);
            builder.setMessage(
                    getString(R.string.update_msg_force, appInfo.getName()));
            builder.setPositiveButton(getString(R.string.update_experience_now), clickListener);
        } else {
            builder.setCancelable(true);

            builder.setMessage(
                    getString(R.string.update_msg_normal, appInfo.getName()));
            builder.setPositiveButton(getString(R.string.update_experience_now), clickListener);
            builder.setNegativeButton(
                    getString(R.string.update_ignore),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 点击“忽略”后，上报event
                            reportUpdateDialogClick(force, appInfo.getPackage(),
                                    String.valueOf(appInfo.getVersionCode()), 2);
                        }
                    });
        }

        mUpdateDialog = builder.create();
        mUpdateDialog.setCanceledOnTouchOutside(!force);
        mUpdateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                reportUpdateDialogClick(force, appInfo.getPackage(),
                        String.valueOf(appInfo.getVersionCode()), 2);
            }
        });
        // Lives only while the dialog is showing: it is registered in onShow and unregistered in
        // onDismiss, so a change to the night-mode setting is only acted on while the dialog is
        // visible.
        ContentObserver observer = new ContentObserver(mHandler) {

            /**
             * This method is called when a content change occurs.
             * Subclasses should override this method to handle content changes.
             *
             * @param selfChange True if this is a self-change notification.
             */
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                LogUtils.d(TAG, "onChange()");
                // The literal 1 has the same value as HANDLE_MSG_UPDATE_NIGHT_MODE, which is what
                // mHandler checks.
                mHandler.sendEmptyMessageDelayed(1, HANDLE_MSG_UPDATE_DELAY_TIME);
            }
        };
        mUpdateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                        getApplicationContext().getContentResolver().registerContentObserver(
                                Settings.System.getUriFor(SETTING_URI_NIGHT_MODE), true, observer);

                }
        });
        mUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                        getApplicationContext().getContentResolver().unregisterContentObserver(observer);
                }
        });
        // The show event is reported after show() with pop_type 2 for a forced dialog and 1 for a
        // normal one.
        mUpdateDialog.show();
        // dialog显示后上报event
        reportShowUpdateDialog(force, appInfo.getPackage(), String.valueOf(
                appInfo.getVersionCode()));
    }

    /**
     * Asks Hybrid to start the given package and then finishes this launcher activity.
     */
    private void startHybridApp(String appId) {
        Request uRequest = new Request(REQUEST_KEY_START_HYBRID_APP);
        uRequest.addParam(REQUEST_PARAMS_PACKAGE_NAME, appId);
        Hybrid.execute(LauncherActivity.this, uRequest, null);
        finish();
    }

    private void reportShowUpdateDialog(boolean force, String packageName, String versionCode) {
        Map<String, String> params = new HashMap<>();
        params.put("rpk_package", packageName);
        params.put("rpk_version", versionCode);
        // pop_type encodes the dialog kind for both the show event and click events: 2 means
        // forced, 1 means normal.
        params.put("pop_type", String.valueOf(force ? 2 : 1));
        HybridProcessReportHepler.reportTrace(getBaseContext(), 1,
                "051|003|02|022", params, true);
    }

    private void reportUpdateDialogClick(boolean force, String packageName, String versionCode,
            int buttonType) {
        Map<String, String> params = new HashMap<>();
        params.put("rpk_package", packageName);
        params.put("rpk_version", versionCode);
        params.put("pop_type", String.valueOf(force ? 2 : 1));
        // 1：点击按钮后更新；2：用户手动忽略
        params.put("button_type", String.valueOf(buttonType));
        HybridProcessReportHepler.reportTrace(getBaseContext(), 1,
                "051|003|01|022", params, true);
    }

    /**
     * Builds the add-shortcut dialog on the base fragment's CheckableAlertDialog. It moves the
     * window by a bottom offset dimension and swaps in its own layout, ignoring the resId it is
     * passed.
     */
    public static class VivoShortcutDialogFragmentImpl extends
            ShortcutDialogFragment<CheckableAlertDialog> {
        @Override
        protected CheckableAlertDialog createShortcutDialog(String title, Cache cache) {
            CheckableAlertDialog dialog = new CheckableAlertDialog(getActivity()) {
                @Override
                protected void initializeViews(Context context) {
                    super.initializeViews(context);
                    Window window = getWindow();
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.y = context.getResources().getDimensionPixelOffset(R.dimen.shortcut_dialog_margin_bottom_window);
                    window.setAttributes(layoutParams);
                }

                @Override
                protected void setDialogContentView(Context context, int resId) {
                    super.setDialogContentView(context, R.layout.vivo_alert_dialog);
                }
            };
            AppInfo appInfo = cache.getAppInfo();
            // A missing AppInfo gives an empty name in the message instead of a null.
            final String name = appInfo == null ? "" : appInfo.getName();
            String msg = null;
            // msgType comes from the base fragment: 0 uses the by-count text, 1 the by-timing
            // text, and 2 or any other value the on-exit text.
            switch (msgType) {
                case 0:
                    msg = getString(R.string.vivo_dlg_shortcut_message_on_count, name);
                    break;
                case 1:
                    msg = getString(R.string.vivo_dlg_shortcut_message_on_timing, name);
                    break;
                case 2:
                    msg = getString(R.string.vivo_dlg_shortcut_message_on_exit, name);
                    break;
                default:
                    msg = getString(R.string.vivo_dlg_shortcut_message_on_exit, name);
                    break;
            }

            dialog.setTitle(R.string.remind_dlg_shortcut_title);
            dialog.setMessage(msg);
            // Both buttons use this fragment as their click listener, so the base class handles
            // add and decline.
            dialog.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    getString(R.string.vivo_dlg_shortcut_add),
                    this);
            dialog.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    getString(R.string.vivo_dlg_shortcut_no),
                    this);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes back key events whose repeat count is 0, which includes a normal
                    // press and its release, so a plain back press does not reach the dialog's own
                    // handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });
            // The silent-reminder checkbox starts unchecked.
            dialog.setCheckBox(false, getString(R.string.remind_dlg_shortcut_silent));
            setCancelable(true);
            return dialog;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
        }
    }

    /**
     * Only stores and returns the permission dialog; this class never creates or shows it itself.
     */
    public NotificationPermissionManager.VivoNotificationPermissionDialog getNotificationPermissionDialog() {
        return mNotificationPermissionDialog;
    }

    public void setNotificationPermissionDialog(NotificationPermissionManager.VivoNotificationPermissionDialog notificationPermissionDialog) {
        mNotificationPermissionDialog = notificationPermissionDialog;
    }

    interface OnWallPaperCallback {
        void onWallPaper(Bitmap bitmap);
    }
}
