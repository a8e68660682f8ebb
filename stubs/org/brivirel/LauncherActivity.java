/*
 * Reads the app package, page path and session from the intent extras, and finishes when there is
 * no package; it then either launches the app straight away (when the app is in the cache) or
 * installs it first. Installing puts the package name on screen as plain text and registers a
 * single listener with the DistributionManager. That listener reacts only to results for
 * mPendingRequest's package, launching on success and going to showFailView otherwise. onDestroy
 * removes the listener and dismisses the "shortcut" dialog. Many hooks here have empty bodies or
 * return fixed values, such as findAppType returning 0 and both fail views returning false.
 */
package org.brivirel;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.brivirel.bridge.HybridManager;
import org.brivirel.bridge.HybridRequest;
import org.brivirel.bridge.HybridView;
import org.brivirel.cache.Cache;
import org.brivirel.cache.CacheStorage;
import org.brivirel.distribution.DistributionManager;
import org.brivirel.distribution.PreviewInfo;
import org.brivirel.render.RootView;
import org.brivirel.runtime.CheckableAlertDialog;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.RuntimeActivity;
import org.brivirel.statistics.Source;
import org.brivirel.utils.ShortcutUtils;

/**
 * Stand-in for the quick-app engine's launcher activity (the engine is not in the tree and no
 * registry serves it): reads the app and page to open from the intent, installs the app through
 * the distribution manager when it is not in the cache, and runs it in a HybridView whose root
 * view draws nothing (the engine's render core is not here). The statuses: 0 not installed,
 * 1 installing, 2 ready.
 */
public class LauncherActivity extends RuntimeActivity {
    public static final String EXTRA_PATH = "EXTRA_PATH";
    public static final String EXTRA_SESSION = "EXTRA_SESSION";
    public static final int APP_STATUS_NONE = 0;
    public static final int APP_STATUS_INSTALLING = 1;
    public static final int APP_STATUS_READY = 2;
    private static final int REQUEST_CODE_BASE = 1000;
    private static final int DEFAULT_INSTALL_TIMEOUT = 5000;
    private static final int TRANSACTION_ID = 0;

    protected HybridView mHybridView;
    protected String mSession;
    protected int mAppStatus;
    private Bundle mSavedInstanceState;
    private HybridRequest.HapRequest mPendingRequest;
    private DistributionManager.InstallStatusListener mInstallListener;

    protected final View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    protected final View.OnClickListener mInstallAndReloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            installAndReload();
        }
    };

    public static int getRequestBaseCode() {
        return REQUEST_CODE_BASE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        load(getIntent() == null ? null : getIntent().getExtras());
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        load(intent.getExtras());
    }

    @Override
    protected void onDestroy() {
        if (mInstallListener != null) {
            DistributionManager.getInstance().removeInstallStatusListener(mInstallListener);
            mInstallListener = null;
        }
        cancelDialogs();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        onActivityFinish();
    }

    protected void onActivityFinish() {
    }

    protected boolean isLaunchFromRecentsTask(Bundle savedInstanceState) {
        return getIntent() != null
                && (getIntent().getFlags() & android.content.Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
    }

    /** Each app keeps its web view data in a directory of its own. */
    protected void setupWebViewDataDirectory(String pkg) {
        try {
            WebView.setDataDirectorySuffix(pkg);
        } catch (IllegalStateException e) {
            // a web view of this process is already running
        }
    }

    protected String parseSession(Bundle bundle) {
        return bundle == null ? null : bundle.getString(EXTRA_SESSION);
    }

    protected HybridRequest.HapRequest parseRequest(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String pkg = bundle.getString(EXTRA_APP);
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }
        HybridRequest request = new HybridRequest.Builder()
                .pkg(pkg)
                .uri(bundle.getString(EXTRA_PATH))
                .build();
        return request instanceof HybridRequest.HapRequest ? (HybridRequest.HapRequest) request : null;
    }

    /** 2 when the app is in the cache, else 0. */
    protected int getAppStatus(Bundle savedInstanceState, String packageName) {
        return CacheStorage.getInstance(this).hasCache(packageName) ? APP_STATUS_READY : APP_STATUS_NONE;
    }

    protected void load(Bundle bundle) {
        HybridRequest.HapRequest request = parseRequest(bundle);
        if (request == null) {
            finish();
            return;
        }
        mSession = parseSession(bundle);
        mAppStatus = getAppStatus(mSavedInstanceState, request.getPackage());
        load(request);
    }

    protected void load(HybridRequest.HapRequest request) {
        mPendingRequest = request;
        if (mAppStatus == APP_STATUS_READY) {
            launchApp(request);
        } else {
            install(request);
        }
    }

    private void install(final HybridRequest.HapRequest request) {
        mAppStatus = APP_STATUS_INSTALLING;
        showLoadingView(request);
        if (mInstallListener == null) {
            mInstallListener = new DistributionManager.InstallStatusListener() {
                @Override
                public void onInstallResult(String pkg, int statusCode, int errorCode) {
                    HybridRequest.HapRequest pending = mPendingRequest;
                    if (pending == null || !pkg.equals(pending.getPackage())) {
                        return;
                    }
                    if (statusCode == DistributionManager.INSTALL_RESULT_OK) {
                        mAppStatus = APP_STATUS_READY;
                        onPackageInstallSuccess(pkg);
                        launchApp(pending);
                    } else {
                        mAppStatus = APP_STATUS_NONE;
                        onPackageInstallFailed(pkg, TRANSACTION_ID, errorCode);
                    }
                }

                @Override
                public void onPreviewInfo(String pkg, PreviewInfo previewInfo) {
                    updateLoadingView(previewInfo);
                }
            };
            DistributionManager.getInstance().addInstallStatusListener(mInstallListener);
        }
        Source source = Source.fromJson(getIntent() == null ? null : getIntent().getStringExtra("EXTRA_SOURCE"));
        DistributionManager.getInstance().scheduleInstall(request.getPackage(), source, false);
    }

    /** Installs the app again and opens it. */
    protected void installAndReload() {
        if (mPendingRequest != null) {
            mAppStatus = APP_STATUS_NONE;
            load(mPendingRequest);
        }
    }

    protected int getInstallTimeout() {
        return DEFAULT_INSTALL_TIMEOUT;
    }

    protected void onPackageInstallSuccess(String packageName) {
    }

    protected void onPackageUpdateDelayed(String packageName, int updateMode) {
    }

    protected void onPackageInstallCancel(String packageName, int transactionId, int errorCode) {
        finish();
    }

    protected void onPackageInstallFailed(String packageName, int transactionId, int errorCode) {
        showFailView(errorCode, null);
    }

    protected void launchApp(HybridRequest.HapRequest request) {
        onPackageReady(request);
    }

    protected void launchWebApp(HybridRequest.HapRequest request) {
        onPackageReady(request);
    }

    /** Runs the app: a HybridView on a root view that draws nothing. */
    protected void onPackageReady(HybridRequest.HapRequest request) {
        clearLoadingView();
        String pkg = request.getPackage();
        RootView rootView = new RootView(this, pkg);
        mHybridView = new HybridView(rootView,
                new HybridManager(HapEngine.getInstance(pkg).getApplicationContext()));
        setContentView(rootView);
        onHybridViewInit();
    }

    public void onHybridViewInit() {
    }

    public HybridView getHybridView() {
        return mHybridView;
    }

    protected void removeHybridView() {
        if (mHybridView != null) {
            View view = mHybridView.getWebView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mHybridView = null;
        }
    }

    /** The package of the app this activity runs now. */
    public String getRunningPackage() {
        return mHybridView == null ? null : mHybridView.getHybridManager().getApplicationContext().getPackage();
    }

    protected int findAppType() {
        return 0;
    }

    protected boolean needShowSplash() {
        return true;
    }

    protected void showLoadingView(HybridRequest request) {
        TextView loading = new TextView(this);
        loading.setText(request.getPackage());
        setContentView(loading);
    }

    protected void updateLoadingView(PreviewInfo previewInfo) {
    }

    protected void clearLoadingView() {
    }

    /** A network error (from 300) or a package the store has not got (404) can be tried again; other errors can't. */
    protected boolean showFailView(int errorCode, PreviewInfo previewInfo) {
        if (errorCode >= 300 && errorCode < 400 || errorCode == DistributionManager.INSTALL_ERROR_NO_PACKAGE) {
            return showRetriableFailedView(errorCode);
        }
        return showNonRetriableFailView(errorCode, previewInfo);
    }

    protected boolean showRetriableFailedView(int errorCode) {
        return false;
    }

    protected boolean showNonRetriableFailView(int errorCode, PreviewInfo previewInfo) {
        return false;
    }

    protected void onPageNotFound(Bundle extras) {
        finish();
    }

    /** Lets the window draw into a display cutout, or not. */
    protected void configNotch(boolean enable) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = enable
                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        getWindow().setAttributes(params);
    }

    public void onMovedToDisplay(int displayId, Configuration config) {
    }

    /** Offers a home-screen shortcut of the app; false when it has one or none is offered. */
    protected boolean remindShortcut(String packageName, int transactionId) {
        if (ShortcutUtils.hasShortcutInstalled(this, packageName)) {
            return false;
        }
        ShortcutDialogFragment fragment = onCreateShortcutDialog();
        if (fragment == null) {
            return false;
        }
        Bundle args = new Bundle();
        args.putString(EXTRA_APP, packageName);
        fragment.setArguments(args);
        fragment.show(getFragmentManager(), "shortcut");
        return true;
    }

    protected ShortcutDialogFragment onCreateShortcutDialog() {
        return new ShortcutDialogFragment<CheckableAlertDialog>();
    }

    protected void cancelDialogs() {
        DialogFragment fragment = (DialogFragment) getFragmentManager().findFragmentByTag("shortcut");
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
    }

    /**
     * The dialog offering a home-screen shortcut of the app named by the EXTRA_APP argument;
     * msgType tells why it is offered (0 use count, 1 use time, 2 on exit).
     */
    public static class ShortcutDialogFragment<T extends CheckableAlertDialog> extends DialogFragment
            implements DialogInterface.OnClickListener {
        protected int msgType = 2;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String pkg = getArguments().getString(EXTRA_APP);
            Cache cache = CacheStorage.getInstance(getActivity()).getCache(pkg);
            String title = cache.getAppInfo() == null ? pkg : cache.getAppInfo().getName();
            return createShortcutDialog(title, cache);
        }

        protected T createShortcutDialog(String title, Cache cache) {
            CheckableAlertDialog dialog = new CheckableAlertDialog(getActivity());
            dialog.setTitle(title);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), this);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), this);
            return (T) dialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                String pkg = getArguments().getString(EXTRA_APP);
                Source source = new Source();
                source.putExtra("scene", "dialog");
                ShortcutUtils.installShortcut(getActivity(), pkg, source);
            }
            dismissAllowingStateLoss();
        }
    }
}
