/*
 * Hosts one card inside a view and drives it from URL to rendered page. `initialize` wires the
 * HybridView, activity lifecycle forwarding, the V8 service listener and a night-mode observer;
 * `loadUrl` checks the hap URL, may install a newer package through `CardInstaller`, then loads
 * through HybridManager. `load` and `loadAppInfo` build the page manager and JS thread, and in
 * proxy-V8 mode wait for the service and do the setup on a background thread. Render actions get
 * theme substitution and fold bookkeeping before the base class applies them. Visibility, pause
 * and resume feed `CardHandler`, which records exposure and use duration; `destroy` detaches the
 * view and tears down on that handler.
 */
package org.brivirel.card.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.hybrid.common.HybridPerformance;
import com.vivo.hybrid.common.HybridPerformanceManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.card.api.StatisticsListener;
import org.brivirel.card.sdk.utils.CardUtils;
import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.vcard.bridge.ApplicationContext;
import org.brivirel.vcard.bridge.HostCallbackManager;
import org.brivirel.vcard.bridge.HybridManager;
import org.brivirel.vcard.bridge.HybridRequest;
import org.brivirel.vcard.bridge.HybridView;
import org.brivirel.vcard.bridge.LifecycleListener;
import org.brivirel.vcard.bridge.impl.android.HybridViewImpl;
import org.brivirel.vcard.card.ICardV8Service;
import org.brivirel.vcard.common.executors.AbsTask;
import org.brivirel.vcard.common.executors.Executors;
import org.brivirel.vcard.common.net.RequestBlockManager;
import org.brivirel.vcard.common.utils.FrescoUtils;
import org.brivirel.vcard.common.utils.RouterUtils;
import org.brivirel.vcard.common.utils.ThreadUtils;
import org.brivirel.vcard.component.Component;
import org.brivirel.vcard.component.OnNightModeChangeListener;
import org.brivirel.vcard.component.bridge.ActivityStateListener;
import org.brivirel.vcard.component.bridge.RenderEventCallback;
import org.brivirel.vcard.component.view.state.State;
import org.brivirel.vcard.io.AssetSource;
import org.brivirel.vcard.io.Source;
import org.brivirel.vcard.model.AppInfo;
import org.brivirel.vcard.model.CardInfo;
import org.brivirel.vcard.model.RoutableInfo;
import org.brivirel.vcard.render.Page;
import org.brivirel.vcard.render.PageManager;
import org.brivirel.vcard.render.PageNotFoundException;
import org.brivirel.vcard.render.RenderAction;
import org.brivirel.vcard.render.RenderActionPackage;
import org.brivirel.vcard.render.RootView;
import org.brivirel.vcard.render.VDomChangeAction;
import org.brivirel.vcard.render.css.value.CSSValueMap;
import org.brivirel.vcard.render.css.value.CSSValues;
import org.brivirel.vcard.render.jsruntime.CardJsThread;
import org.brivirel.vcard.render.jsruntime.JsThread;
import org.brivirel.vcard.render.jsruntime.JsThreadFactory;
import org.brivirel.vcard.render.jsruntime.multiprocess.ProxyServiceFactory;
import org.brivirel.vcard.render.vdom.DocComponent;
import org.brivirel.vcard.render.vdom.VDocument;
import org.brivirel.vcard.runtime.CardConfig;
import org.brivirel.vcard.runtime.HapEngine;
import org.brivirel.vcard.runtime.RuntimeApplicationDelegate;
import org.brivirel.vcard.runtime.inspect.InspectorManager;
import org.brivirel.vcard.statistics.CardStatisticsManager;
import org.brivirel.vcard.statistics.RuntimeStatisticsManager;
import org.json.JSONException;
import org.json.JSONObject;

public class CardView extends RootView {
    private static final String PARAM_SOURCE = "__SRC__";
    private static final String TAG = "CardView";
    /**
     * Encoding for `mFirstFoldState`: it stays NONE until the first successful `fold` call, which
     * stores TRUE or FALSE once and never changes it.
     */
    private static final int FOLD_STATE_TRUE = 0;
    private static final int FOLD_STATE_FALSE = 1;
    private static final int FOLD_STATE_NONE = -1;
    /**
     * Milliseconds to wait after the host activity is destroyed before checking whether this card
     * was destroyed too.
     */
    private static final int DELAY_CHECK_STATE = 2000;
    /**
     * Milliseconds the card must stay horizontally off screen before `isCardVisible` starts
     * returning false.
     */
    private static final int DELAY_FOR_REQUEST = 10000;
    /**
     * Exposure is recorded this many milliseconds after the card is shown; each new show removes
     * the pending message first, so quick repeated shows produce one record.
     */
    private static final int RECORD_SHOW_MSG_DELAY = 3000;
    // min use duration
    private static final int MIN_USE_DURATION = 2 * 1000;
    /**
     * `SystemClock.elapsedRealtime()` of the moment the card was first found off screen, or 0
     * while it is visible; read and written under `EVENT_CHECK_VISIBLE_LOCK`.
     */
    private volatile long mCardInVisibleTime;
    private int mFirstFoldState = FOLD_STATE_NONE;
    /**
     * Last fold state passed to `fold`; compared with `mFirstFoldState` to decide whether a fold
     * must be re-sent after a new render.
     */
    private boolean mFoldState = true;
    /**
     * Set when a fold had to be reapplied while the card was not shown; `tryReSetFold` acts on it
     * once the card becomes visible.
     */
    private boolean mNeedSetFold = false;
    /**
     * Theme entries parsed from the JSON given to `setTheme`; keys are matched against the text
     * from `theme.` to the end of a render attribute or style value.
     */
    private Map<String, String> mTheme = new HashMap<>();

    /**
     * Wall-clock start of the current visible interval in ms; 0 means no interval is open, and
     * `CardHandler` resets it after measuring.
     */
    private long mVisibilityStartTime = 0;
    /**
     * Page path taken from the card URL; together with host id and package it selects the
     * HapEngine in `getHapEngine`, and it filters `onCardDataChanged` events.
     */
    private String mCardPath = "";

    /**
     * Cleared for good when image-library initialization fails; from then on every render action
     * package is dropped.
     */
    private boolean mCanShow = true;
    private HybridView mHybridView;
    private String mCardData;

    private V8ServiceListener mListener;
    private ProxyServiceFactory.ReadyListener mReadyListener;
    private RuntimeLifecycleCallbackImpl mRuntimeLifecycleCallback;

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;
    protected Context mThemeContext;
    private Application mAppContext;

    /**
     * True between the HybridManager's onStop and onStart callbacks; `isVisible` treats a stopped
     * card as hidden.
     */
    private boolean mIsStopped;
    private NightModeObserver mNightModeObserver;

    /**
     * Negative message codes used by `CardHandler`: one records exposure, the other closes the
     * visible interval and records duration.
     */
    private final int COMMAND_RECORD_CARD_SHOW = -1;
    private final int COMMAND_RECORD_CARD_USE_DURATION = -2;
    /**
     * Created with the no-argument Handler constructor during field initialization, so it is bound
     * to the looper of the thread that constructs the view.
     */
    private CardHandler mCardHandler = new CardHandler();

    /**
     * Guards `mCardInVisibleTime` and `mIsLastCardVisible` so concurrent `isCardVisible` calls
     * update the pair together.
     */
    protected final Object EVENT_CHECK_VISIBLE_LOCK = new Object();

    /**
     * Visibility result of the previous `isCardVisible` call; starts true, so the first off-screen
     * call only starts the invisibility timer.
     */
    private volatile boolean mIsLastCardVisible = true;

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        // Resumes before the base attach so the page is active as soon as the view joins a window;
        // an exception from the base attach is logged and not rethrown.
        LogUtils.i(TAG, "onAttachedToWindow :" + getCardJsThread());
        resume();
        try {
            super.onAttachedToWindow();
        } catch (Exception e) {
            LogUtils.e(TAG, "onAttachedToWindow error:" + getCardJsThread(), e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pausing first closes the statistics interval before the base class detaches the view.
        pause();
        super.onDetachedFromWindow();
        LogUtils.i(TAG, "onDetachedFromWindow :" + getCardJsThread());
    }

    /**
     * Used only in log messages; yields an empty string when no JS thread exists yet.
     */
    private String getCardJsThread() {
        if (getJsThread() != null) {
            return getJsThread().toString();
        }
        return "";
    }

    @Override
    public void resume() {
        // The base resume must run on the main thread, so calls from other threads are posted to
        // the UI executor; the statistics lines below still run at once on the calling thread.
        if (ThreadUtils.isInMainThread()) {
            super.resume();
        } else {
            Executors.ui().execute(() -> {
                try {
                    super.resume();
                } catch (Exception e) {
                    LogUtils.e(TAG, "run resume on UiThread error:" + getCardJsThread(), e);
                }
            });
        }
        // Only a card that is actually shown starts an exposure timer and a visible interval; a
        // hidden card being resumed records nothing.
        if (isShown()) {
            mCardHandler.removeMessages(COMMAND_RECORD_CARD_SHOW);
            mCardHandler.sendEmptyMessageDelayed(COMMAND_RECORD_CARD_SHOW, RECORD_SHOW_MSG_DELAY);
            mVisibilityStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void pause() {
        if (ThreadUtils.isInMainThread()) {
            super.pause();
        } else {
            Executors.ui().execute(() -> {
                try {
                    super.pause();
                } catch (Exception e) {
                    LogUtils.e(TAG, "run pause on UiThread error:" + getCardJsThread(), e);
                }
            });
        }
        // Exactly one duration message stays queued; the handler measures from
        // `mVisibilityStartTime` and resets it, so a pause without an open interval records
        // nothing.
        mCardHandler.removeMessages(COMMAND_RECORD_CARD_USE_DURATION);
        mCardHandler.sendEmptyMessage(COMMAND_RECORD_CARD_USE_DURATION);
    }

    @Override
    protected Source getJsAppSource() {
        // The card runtime script is read from the asset `card/card.js` of the hybrid context
        // rather than from the view's own context.
        return new AssetSource(CardUtils.getHybridContext(getContext()), "card/card.js");
    }

    /**
     * Must run before `loadUrl`, which returns early while `mHybridView` is null. `mAppContext` is
     * assigned first because `registerLifecycleCallback` and `registerNightModeObserver` both use
     * it.
     */
    public void initialize(Activity activity, String theme) {
        mAppContext =
                (Application)
                        RuntimeApplicationDelegate.getInstance().getContext().getApplicationContext();
        mHybridView = new HybridViewImpl(this);
        // 使用v8服务，在创建界面时监听服务的状态
        mListener = new V8ServiceListener();
        // Registration removes any earlier callback object first, so calling `initialize` again
        // does not leave two callbacks forwarding the same activity events.
        registerLifecycleCallback();
        ProxyServiceFactory.getInstance().addServiceListener(mListener);
        setTheme(theme);
        // The HybridManager's lifecycle is mirrored into `mIsStopped` and the base class's
        // onActivity hooks; the activity callbacks registered above are what drive this listener.
        mHybridView
                .getHybridManager()
                .addLifecycleListener(
                        new LifecycleListener() {

                            @Override
                            public void onStart() {
                                mIsStopped = false;
                                CardView.this.onActivityStart();
                            }

                            @Override
                            public void onResume() {
                                CardView.this.onActivityResume();
                            }

                            @Override
                            public void onPause() {
                                CardView.this.onActivityPause();
                            }

                            @Override
                            public void onStop() {
                                mIsStopped = true;
                                CardView.this.onActivityStop();
                            }

                            @Override
                            public void onDestroy() {
                                CardView.this.onActivityDestroy();
                            }
                        });
        registerNightModeObserver();
    }

    /**
     * 加载卡片url
     *
     * @param url    rpk包的路径 例如hap://card/rpk包名/card的path
     * @param cardData 业务层传给卡片的数据
     */
    public void loadUrl(String url, String cardData) {
        // Without `initialize` there is no HybridView to load into, so the call is ignored.
        if (mHybridView == null) {
            LogUtils.e(TAG, "please call initialize(activity) before load(string) !");
            return;
        }
        // URL and data are stored before validation, so `reload` and `getLastUrl` see them even
        // when this load is rejected below.
        mUrl = url;
        this.mCardData = cardData;
        HybridRequest request = new HybridRequest.Builder().uri(mUrl).build();
        if (!(request instanceof HybridRequest.HapRequest)) {
            LogUtils.e(TAG, "Not the correct type of card url, url = " + url);
            return;
        }
        HybridRequest.HapRequest hapRequest = (HybridRequest.HapRequest) request;
        if (TextUtils.isEmpty(hapRequest.getPackage())) {
            LogUtils.e(TAG, "Cannot find card package ,load failed, url = " + url);
            return;
        }
        mCardPath = hapRequest.getPagePath();
        if (TextUtils.isEmpty(mCardPath)) {
            LogUtils.e(TAG, "Cannot find card path ,load failed, url = " + url);
            return;
        }
        // `mCardPath` is set just above, so this lookup already uses the new path. Clearing the
        // cached app info forces the next load to read package data again.
        HapEngine hapEngine = getHapEngine();
        hapEngine.getApplicationContext().clearAppInfo();
        LogUtils.d(TAG, "Start load card = " + hapEngine);

        // Marks the start of launch timing; the end is stamped in
        // `onSendRenderActionsInMainThread` when the fold action type arrives.
        HybridPerformance hybridPerformance =
                HybridPerformanceManager.getDefault()
                        .getHybridPerformanceByPkgName(hapEngine.getHapEngineKey());
        hybridPerformance.fsLauncherTimeStart = System.currentTimeMillis();
        String downloadUrl = hapEngine.getDownloadUrl();
        int requestVersionCode = hapEngine.getRequestVersionCode();

        // With no local card info an update is always assumed. Otherwise an installed card is
        // refused when it needs a platform above 1090, reporting 116. An update is needed when the
        // installed version is lower than the requested one, e.g. installed 3 and requested 5
        // installs, but installed 5 and requested 5 loads directly.
        CardInfo cardInfo = hapEngine.getCardInfo();
        boolean isNeedUpdate = true;
        if (cardInfo != null) {
            if (cardInfo.getMinPlatformVersion() > 1090) {
                LogUtils.e(
                        TAG,
                        "load failed, min platform version incompatible, card minPlatformVersion = "
                                + cardInfo.getMinPlatformVersion()
                                + ", platformVersion = 1090");
                HostCallbackManager.getInstance()
                        .onCreateCardFailed(
                                this, 116);
                return;
            }
            isNeedUpdate = cardInfo.getVersionCode() < requestVersionCode;
        }
        LogUtils.i(TAG, "isNeedUpdate = " + isNeedUpdate);

        // No download URL means nothing can be installed, so whatever is present is loaded even
        // when `isNeedUpdate` is true.
        if (TextUtils.isEmpty(downloadUrl) || !isNeedUpdate) {
            loadUrlInternal(url);
            return;
        }
        LogUtils.i(TAG, "schedule install it.");
        // On install result 0 the new URL and data are broadcast through `ProxyServiceFactory` to
        // every listening card view, then this one loads. Any other result code is passed to the
        // host as the failure code.
        CardInstaller.getInstance()
                .install(
                        hapEngine.getHapEngineKey(),
                        requestVersionCode,
                        hapEngine.getHostVersionCode(),
                        downloadUrl,
                        (pkg, resultCode) -> {
                            LogUtils.i(
                                    TAG,
                                    "onInstallResult, resultCode = "
                                            + resultCode
                                            + ",pkg = "
                                            + pkg);
                            if (resultCode == 0) {
                                ProxyServiceFactory.getInstance()
                                        .onCardDataChanged(mUrl, mCardData);
                                loadUrlInternal(url);
                            } else {
                                HostCallbackManager.getInstance()
                                        .onCreateCardFailed(this, resultCode);
                            }
                        });
    }

    /**
     * 卡片在屏幕内是否可见
     *
     * @return false:不可见且持续超过 DELAY_FOR_REQUEST，否则 true
     */
    @Override
    public boolean isCardVisible() {
        // `getLocalVisibleRect` fills the visible part in the view's own coordinates; both
        // horizontal edges must lie within 0..width. The vertical edges are not tested.
        Rect rect = new Rect();
        getLocalVisibleRect(rect);
        boolean isLeftVisible = (rect.left >= 0 && rect.left <= getWidth());
        boolean isRightVisible = (rect.right >= 0 && rect.right <= getWidth());
        // Trace: hidden first at t=0, so the timer is stored and the method returns true. A check
        // at t=5000 gives invisibleTime 5000 and returns true. A check at t=12000 gives 12000 >
        // 10000 and returns false. Any visible result resets the timer to 0.
        synchronized (EVENT_CHECK_VISIBLE_LOCK) {
            long invisibleTime = 0;
            if (!mIsLastCardVisible) {
                invisibleTime = SystemClock.elapsedRealtime() - mCardInVisibleTime;
            } else {
                mCardInVisibleTime = 0;
            }
            boolean mIsCardVisible = isLeftVisible && isRightVisible;
            if (!mIsCardVisible && mCardInVisibleTime == 0) {
                mCardInVisibleTime = SystemClock.elapsedRealtime();
            }
            mIsLastCardVisible = mIsCardVisible;
            if (!mIsCardVisible && invisibleTime > DELAY_FOR_REQUEST) {
                return false;
            }
            return true;
        }
    }

    /**
     * 重新加载卡片
     */
    public void reload() {
        // Counts a new card creation with the host version and card data, then clears load
        // statistics so the reload is timed from scratch.
        RuntimeStatisticsManager.getDefault()
                .recordCardCreate(
                        mHostId,
                        getHapEngine().getHostVersionCode(),
                        mCardData,
                        "2");
        RuntimeStatisticsManager.getDefault()
                .clearLoadStatisData(getHapEngine().getHapEngineKey());
        loadUrl(mUrl, mCardData);
        // In proxy-V8 mode the JS thread's first-show state is reset so the reloaded card is
        // treated as shown for the first time.
        if (getJsThread() != null && RootView.mUseProxyV8) {
            ((CardJsThread) getJsThread()).resetFirstShowState();
        }
    }

    private void loadUrlInternal(String url) {
        // The install callback in `loadUrl` can arrive after the view was destroyed; loading then
        // is skipped.
        if (mIsDestroyed) {
            LogUtils.d(TAG, "card is destroyed, ignore load action");
            return;
        }
        HybridManager hybridManager = mHybridView.getHybridManager();
        if (hybridManager != null) {
            hybridManager.loadUrl(url);
        }
    }

    /**
     * Application-level callbacks fire for every activity in the process, so each handler forwards
     * only when the activity is the one the HybridManager belongs to.
     */
    private void registerLifecycleCallback() {
        unregisterLifecycleCallback();
        mActivityLifecycleCallbacks =
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

                    @Override
                    public void onActivityStarted(Activity activity) {
                        HybridManager hybridManager = mHybridView.getHybridManager();
                        if (hybridManager != null && activity == hybridManager.getActivity()) {
                            hybridManager.onStart();
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        HybridManager hybridManager = mHybridView.getHybridManager();
                        if (hybridManager != null && activity == hybridManager.getActivity()) {
                            hybridManager.onResume();
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        HybridManager hybridManager = mHybridView.getHybridManager();
                        if (hybridManager != null && activity == hybridManager.getActivity()) {
                            hybridManager.onPause();
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        HybridManager hybridManager = mHybridView.getHybridManager();
                        if (hybridManager != null && activity == hybridManager.getActivity()) {
                            hybridManager.onStop();
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // After forwarding destroy, a delayed check destroys this view if it is
                        // still alive `DELAY_CHECK_STATE` ms later.
                        HybridManager hybridManager = mHybridView.getHybridManager();
                        if (hybridManager != null && activity == hybridManager.getActivity()) {
                            hybridManager.onDestroy();
                            // safeguard, delay destroy card view when activity destroyed
                            postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!mIsDestroyed) {
                                                LogUtils.e(
                                                        TAG,
                                                        "unexpected active card:"
                                                                + (getJsThread() == null
                                                                        ? getJsThread()
                                                                        : getJsThread()
                                                                                .toString()));
                                                destroy(false);
                                            }
                                        }
                                    },
                                    DELAY_CHECK_STATE);
                        }
                    }
                };
        mAppContext.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * The callback field is not cleared, so a later register or destroy unregisters the same
     * object again; Application ignores callbacks it no longer holds.
     */
    private void unregisterLifecycleCallback() {
        if (mActivityLifecycleCallbacks != null) {
            mAppContext.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes from the host activity are passed straight to the HybridManager, so
        // permission and intent features of the card receive them.
        mHybridView.getHybridManager().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Service listeners are removed first so no V8 events reach the view while it is torn down.
     * The current page is told it is destroyed before `super.destroy` releases the page manager's
     * state. Pending exposure and duration messages are dropped, and the global click listener and
     * night-mode observer are removed.
     */
    private void destroyInner() {
        LogUtils.d(TAG, "destroyInner():" + getJsThread());
        ProxyServiceFactory.getInstance().removeServiceListener(mListener);
        ProxyServiceFactory.getInstance().removeReadyListener(mReadyListener);

        Page page = mPageManager.getCurrPage();
        if (page != null) {
            getHapEngine().getApplicationContext().dispatchPageDestory(page);
        }

        super.destroy(false);

        unregisterLifecycleCallback();
        mHybridView.getHybridManager().onDestroy();
        mCardHandler.removeCallbacksAndMessages(null);
        CardStatisticsManager.removeListener(mClickStatisticsListener);
        unRegisterNightModeObserver();
        RuntimeStatisticsManager.getDefault()
                .clearLoadStatisData(getHapEngine().getHapEngineKey());
        RequestBlockManager.removeListener(getCardInfo());
    }

    /**
     * Removal from the parent is posted to the UI executor, and teardown is posted to
     * `mCardHandler`, so both run later and on their own threads. Errors in either are logged
     * rather than thrown.
     */
    @Override
    public void destroy(boolean isInnerDestroy) {
        // 主线程移除自己
        Executors.ui()
                .execute(
                        () -> {
                            try {
                                ViewGroup parent = (ViewGroup) getParent();
                                if (parent != null) {
                                    parent.removeView(this);
                                }
                            } catch (Exception e) {
                                LogUtils.e(TAG, "run destroy, removeView error");
                            }
                        });
        mCardHandler.post(
                () -> {
                    try {
                        destroyInner();
                    } catch (Exception e) {
                        LogUtils.e(TAG, "run destroy, destroyInner error:" + getCardJsThread(), e);
                    }
                });
    }

    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        mHybridView
                .getHybridManager()
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public HybridManager getHybridManager() {
        return mHybridView.getHybridManager();
    }

    @Override
    public void setCurrentPageVisible(boolean visible) {
        // A page counts as visible only when the caller says so, the activity is not stopped and
        // the view is shown on screen.
        super.setCurrentPageVisible(visible && isVisible());
    }

    private boolean isVisible() {
        return !mIsStopped && isShown();
    }

    @Override
    public CardInfo getCardInfo() {
        return getHapEngine().getCardInfo();
    }

    @Override
    public String getLastUrl() {
        return mUrl;
    }

    @Override
    public void load(String url) {
        // Without the proxy V8 service the URL loads at once. Otherwise a ready listener does the
        // load, and any earlier listener is removed first, so only the latest URL loads when the
        // service becomes ready.
        if (!RootView.mUseProxyV8) {
            loadCardUrl(url);
        } else {
            if (null != mReadyListener) {
                ProxyServiceFactory.getInstance().removeReadyListener(mReadyListener);
            }
            mReadyListener = () -> loadCardUrl(url);
            ProxyServiceFactory.getInstance().addReadyListener(mReadyListener);
        }
    }

    private void loadCardUrl(String url) {
        // The ready listener can fire after destroy, so this check stops loading into a torn-down
        // view; base-class load errors are logged only.
        if (mIsDestroyed) {
            LogUtils.e(TAG, "loadCardUrl(String url),mIsDestroyed == true");
            return;
        }
        try {
            super.load(url);
        } catch (Exception e) {
            LogUtils.e(TAG, "loadCardUrl error:" + e);
        }
    }

    /**
     * Needs card info and a current page; the fold is posted to the JS thread for that page id.
     * The first successful call fixes `mFirstFoldState`, e.g. `fold(true)` first gives TRUE, and
     * later calls only change `mFoldState`.
     */
    public void fold(boolean fold) {
        if (getCardInfo() == null) {
            LogUtils.i(TAG, "card not ready!");
            return;
        }
        if (mPageManager != null && mPageManager.getCurrPage() != null) {
            final int pageId = mPageManager.getCurrPage().pageId;
            getJsThread().postFoldCard(pageId, fold);
            mFoldState = fold;
            mNeedSetFold = false;
            if (mFirstFoldState == FOLD_STATE_NONE) {
                mFirstFoldState = fold ? FOLD_STATE_TRUE : FOLD_STATE_FALSE;
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected Context getThemeContext() {
        // The themed context is created once and cached in `mThemeContext`.
        if (mThemeContext == null) {
            mThemeContext =
                    getThemeContext(
                            getContext(), R.style.HapTheme_Card_DayNight_NoActionBar);
        }
        return mThemeContext;
    }

    /**
     * Wraps the context with a theme, and returns RootView's class loader so inflation can resolve
     * runtime classes. The layout inflater is cloned lazily into this wrapper so inflated views
     * use the theme; every other service comes from the base context.
     */
    public static Context getThemeContext(Context baseContext, int themeId) {
        return new ContextThemeWrapper(baseContext, themeId) {
            private LayoutInflater inflater;

            @Override
            public ClassLoader getClassLoader() {
                return RootView.class.getClassLoader();
            }

            @Override
            public Object getSystemService(String name) {
                if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
                    if (inflater == null) {
                        inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
                    }
                    return inflater;
                }
                return getBaseContext().getSystemService(name);
            }
        };
    }

    @Override
    protected void onSendRenderActionsInMainThread(RenderActionPackage renderActionPackage) {
        // A failed image-library initialization reports error 7 once and sets `mCanShow` to false,
        // so this and every later package is dropped without retrying.
        if (!mCanShow) {
            LogUtils.e(TAG, "createCard err : Fresco initialize error. Stop RenderActions.");
            return;
        }
        if (!FrescoUtils.isInitialized()) {
            FrescoUtils.initialize(mAppContext);
            if (!FrescoUtils.isInitialized()) {
                LogUtils.e(TAG, "createCard err : Fresco initialize error.");
                HostCallbackManager.getInstance().onCreateCardFailed(this, 7);
                mCanShow = false;
                return;
            }
        }

        boolean hasFoldAction = false;

        HybridPerformance hybridPerformance =
                HybridPerformanceManager.getDefault()
                        .getHybridPerformanceByPkgName(getHapEngine().getHapEngineKey());

        // 有主题时，把 VDomChangeAction 中的 "theme." 引用替换为主题值
        try {
            // Each VDomChangeAction is scanned: type 11 sets `hasFoldAction` and type 9 stamps the
            // render start time. With a theme set, each one is replaced through the ListIterator
            // by its theme-converted form, which is the same mutated object. An exception stops
            // the scan but is only logged, and the package is still applied below.
            ListIterator<RenderAction> iterator =
                    renderActionPackage.renderActionList.listIterator();
            while (iterator.hasNext()) {
                RenderAction action = iterator.next();
                if (action instanceof VDomChangeAction) {
                    int type = ((VDomChangeAction) action).action;
                    switch (type) {
                        case 11:
                            hasFoldAction = true;
                            break;
                        case 9:
                            hybridPerformance.RenderTimeStart = System.currentTimeMillis();
                            break;
                        default:
                            break;
                    }

                    if (!mTheme.isEmpty()) {
                        iterator.remove();
                        iterator.add(converThemeAction(action));
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "get theme action failed", e);
        }

        super.onSendRenderActionsInMainThread(renderActionPackage);

        // When the package holds type 11 and card info exists, render time is measured from the
        // type-9 stamp, launch end is stamped, and load time is recorded.
        if (hasFoldAction) {
            CardInfo cardInfo = getCardInfo();
            if (cardInfo != null) {
                hybridPerformance.fsRenderTime =
                        System.currentTimeMillis() - hybridPerformance.RenderTimeStart;
                hybridPerformance.fsLauncherTimeEnd = System.currentTimeMillis();
                RuntimeStatisticsManager.getDefault().recordCardLoadTime(cardInfo);
            }
        }

        // The fold is re-sent only when the current state equals the first one recorded. E.g.
        // first TRUE and current true re-folds; first TRUE and current false does nothing. A
        // hidden card defers this through `mNeedSetFold`.
        if (mFirstFoldState != FOLD_STATE_NONE
                && hasFoldAction
                && mFirstFoldState == (mFoldState ? FOLD_STATE_TRUE : FOLD_STATE_FALSE)) {
            if (isShown()) {
                fold(mFoldState);
            } else {
                mNeedSetFold = true;
            }
        }
    }

    /**
     * 卡片可见后延迟重新设置折叠状态。
     */
    private void tryReSetFold() {
        // Runs from `onVisibilityChanged` once the card is shown; it waits 1000 ms on the base
        // handler and checks the fold condition again at that time, since the state may have
        // changed.
        if (mNeedSetFold) {
            mHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (mFirstFoldState != FOLD_STATE_NONE
                                    && mFirstFoldState
                                    == (mFoldState ? FOLD_STATE_TRUE : FOLD_STATE_FALSE)) {
                                fold(mFoldState);
                            }
                        }
                    },
                    1000);
        }
    }

    private RenderAction converThemeAction(RenderAction action) {
        if (action instanceof VDomChangeAction) {
            VDomChangeAction domChangeAction = (VDomChangeAction) action;
            Map attributeMap = domChangeAction.attributes;
            if (attributeMap != null && attributeMap.size() > 0) {
                for (Map.Entry entry : (Set<Map.Entry>) attributeMap.entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        String valueStr = (String) value;
                        if (!TextUtils.isEmpty(valueStr) && valueStr.contains("theme.")) {
                            String themeKey = valueStr.substring(valueStr.indexOf("theme."));
                            String replaceValue = mTheme.get(themeKey);
                            if (!TextUtils.isEmpty(replaceValue)) {
                                attributeMap.put(entry.getKey(), replaceValue);
                            }
                        }
                    }
                }
            }

            Map styleMap = domChangeAction.styles;
            if (styleMap != null && styleMap.size() > 0) {
                for (Map.Entry entry : (Set<Map.Entry>) styleMap.entrySet()) {
                    CSSValues values = (CSSValues) entry.getValue();
                    if (values != null) {
                        for (String state : State.states) {
                            convertCSSValues(values, state);
                        }
                        styleMap.put(entry.getKey(), values);
                    }
                }
            }
        }
        return action;
    }

    /**
     * Same substitution as for attributes, applied to one state of a CSSValues; non-string, empty
     * or unmatched values are left unchanged, and a replacement is written through CSSValueMap.
     */
    private void convertCSSValues(CSSValues values, String state) {
        Object value = values.get(state);
        if (!(value instanceof String)) {
            return;
        }
        String valueStr = (String) value;
        if (TextUtils.isEmpty(valueStr)) {
            return;
        }

        if (!valueStr.contains("theme.")) {
            return;
        }

        String themeKey = valueStr.substring(valueStr.indexOf("theme."));
        String replaceValue = mTheme.get(themeKey);
        if (TextUtils.isEmpty(replaceValue)) {
            return;
        }
        ((CSSValueMap) values).put(state, replaceValue);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        LogUtils.i(
                TAG,
                "onWindowVisibilityChanged,HostId:"
                        + mHostId
                        + ",visibility:"
                        + visibility
                        + ",hashCode = "
                        + hashCode());
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtils.i(
                TAG,
                "onVisibilityChanged,HostId:"
                        + mHostId
                        + ", visibility:"
                        + visibility
                        + ", hashCode: "
                        + hashCode());
        // Nothing is recorded before the card's info exists.
        if (getCardInfo() == null) {
            return;
        }
        // On becoming visible, a deferred fold is retried if the card is really shown. For one
        // particular host id, exposure also requires `isShown()`. Otherwise the exposure timer
        // restarts and a visible interval opens; any other visibility closes the interval.
        if (visibility == View.VISIBLE) {
            if (isShown()) {
                tryReSetFold();
            }
            // 当前容器为桌面时 只有在isShown==true 的情况下 才显示
            if ("com.vivo.hiboard".equals(CardConfig.HOST_ID_AND_NAME.get(mHostId))
                    && !isShown()) {
                return;
            }
            mCardHandler.removeMessages(COMMAND_RECORD_CARD_SHOW);
            mCardHandler.sendEmptyMessageDelayed(COMMAND_RECORD_CARD_SHOW, RECORD_SHOW_MSG_DELAY);
            mVisibilityStartTime = System.currentTimeMillis();
        } else {
            mCardHandler.removeMessages(COMMAND_RECORD_CARD_USE_DURATION);
            mCardHandler.sendEmptyMessage(COMMAND_RECORD_CARD_USE_DURATION);
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        LogUtils.i(TAG, "onActivityPause");
    }

    @Override
    public void setAppInfo(AppInfo appInfo) {
        // Binds the page manager to this view's HybridManager; `loadAppInfo` calls it right after
        // creating the PageManager, and the app info argument is not read.
        if (mPageManager != null && mHybridView!= null) {
            mPageManager.setHybridManager(mHybridView.getHybridManager());
        }
    }

    public void setTheme(String theme) {
        // A null or empty theme keeps the previous theme. Otherwise the map is cleared first, so
        // malformed JSON leaves no theme at all. E.g. `{"theme.bg":"#fff"}` gives one entry,
        // `theme.bg` mapped to `#fff`.
        if (theme == null || "".equals(theme)) {
            LogUtils.w(TAG, "The theme parameter is empty");
            return;
        }
        mTheme.clear();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(theme);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = jsonObject.getString(key);
                mTheme.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "The theme format is incorrect");
        }
    }

    @Override
    public void reloadPackage() {
        // Reloading a destroyed view is refused, and errors from the base reload are logged rather
        // than thrown.
        if (mIsDestroyed) {
            LogUtils.e(TAG, "Can't load when the RootView is destroyed.");
            return;
        }
        try {
            super.reloadPackage();
        } catch (Exception e) {
            LogUtils.e(TAG, "reloadPackage error:" + e);
        }
    }

    @Override
    public void reloadCurrentPage() {
        // Same destroyed-view guard and error logging as `reloadPackage`, for the current page
        // only.
        if (mIsDestroyed) {
            LogUtils.e(TAG, "Can't load when the RootView is destroyed.");
            return;
        }
        try {
            super.reloadCurrentPage();
        } catch (Exception e) {
            LogUtils.e(TAG, "reloadCurrentPage error:" + e);
        }
    }

    /**
     * 通知web层
     *
     * @param code 消息类型
     * @param data 消息数据
     */
    public void saveAndSendMessage(int code, String data) {
        // Empty data or a missing HybridView or HybridManager aborts before any message is
        // handled.
        if (TextUtils.isEmpty(data) || mHybridView == null) {
            LogUtils.e(
                    TAG,
                    "saveAndSendMessage: data or mHybridView is null! code = "
                            + code);
            return;
        }
        HybridManager hybridManager = mHybridView.getHybridManager();
        if (hybridManager == null) {
            LogUtils.e(
                    TAG,
                    "saveAndSendMessage: hybridManager is null! code = "
                            + code);
            return;
        }
        // Code 1001 takes a query string such as `?a=1`. The stored URL loses its old query, gets
        // the data plus hostId and hostVersion, and becomes the engine's load URL. The JS payload
        // becomes `{"hybrid_code":1001,"a":"1"}`. Code 1003 applies a new theme and reloads
        // without a JS callback. Other codes forward the data unchanged.
        switch (code) {
            case 1001:
                String params = getParams(code, data);
                LogUtils.d(
                        TAG,
                        "saveAndSendMessage: send refresh UI! msg = " + params);
                if (!TextUtils.isEmpty(mUrl)) {
                    int index = mUrl.indexOf("?");
                    if (index >= 0) {
                        mUrl = mUrl.substring(0, index);
                    }
                    mUrl =
                            mUrl
                                    + data
                                    + "&hostId="
                                    + mHostId
                                    + "&hostVersion="
                                    + getHapEngine().getHostVersionCode();
                    getHapEngine().setLoadUrl(mUrl);
                }
                data = params;
                break;
            case 1003:
                setTheme(data);
                reload();
                return;
            default:
                LogUtils.d(
                        TAG, "saveAndSendMessage: send default, msg = " + data);
        }
        // `getParams` returns null when the query has no parameters or fails to parse; then
        // nothing reaches the JS side.
        if (TextUtils.isEmpty(data)) {
            LogUtils.d(
                    TAG,
                    "saveAndSendMessage: msg is null, don't send message");
            return;
        }
        HostCallbackManager.getInstance().doJsCallback(hybridManager, code, data);
    }

    /**
     * Builds a JSON object holding `hybrid_code` and each query parameter whose name and value are
     * both non-empty. A parse failure returns null instead of throwing.
     */
    private String getParams(int code, String data) {
        try {
            Uri uri = Uri.parse(data);
            Set<String> paramNames = uri.getQueryParameterNames();
            if (paramNames == null || paramNames.isEmpty()) {
                LogUtils.w(TAG, "paramNames is null data =" + data);
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("hybrid_code", code);
            for (String key : paramNames) {
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    jsonObject.put(key, value);
                }
            }
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "getParams exception!");
        }
        return null;
    }

    @Override
    protected void load(String url, boolean fromExternal) {
        if (mIsDestroyed) {
            LogUtils.e(TAG, "Can't load when the RootView is destroyed.");
            return;
        }
        // A view client may claim the URL, and then nothing is loaded.
        if (mAndroidViewClient != null && mAndroidViewClient.shouldOverrideUrlLoading(this, url)) {
            return;
        }
        HybridRequest request =
                new HybridRequest.Builder()
                        .pkg(mPackage)
                        .uri(url)
                        .fromExternal(fromExternal)
                        .build();
        // Without a package yet, the URL must be a HapRequest and starts the app; once a package
        // is known, the URL is pushed as a page of it.
        if (mPackage == null) {
            if (!(request instanceof HybridRequest.HapRequest)) {
                LogUtils.e(TAG, "card: url is invalid: " + url);
                return;
            }
            launchApp((HybridRequest.HapRequest) request);
        } else {
            pushPage(request);
        }
    }

    @Override
    protected void showExceptionDialog(Exception e) {
        // A card shows no dialog: the error is recorded as a page error and logged.
        recordPageError(e);
        LogUtils.e(TAG, "card exception!!!", e);
    }

    @Override
    protected void loadAppInfo(final HybridRequest request) {
        // In proxy-V8 mode the app info read, PageManager and JS thread setup, and first route
        // push run on the IO executor; `onPostExecute` only reports failures to the render
        // listener. The click listener below is registered at once in both modes, before that work
        // ends.
        if (mUseProxyV8) { // 使用V8 时，把创建线程放到工作线程中
            // 在一个线程中执行耗时操作
            Executors.io()
                    .execute(
                            new AbsTask<Integer>() {
                                // Result codes passed from `doInBackground` to `onPostExecute`;
                                // only the missing-app-info code and a destroyed view reach the
                                // render listener.
                                private static final int GET_APP_INFO_NULL = -1;
                                private static final int SHOW_INCOMPATIBLE_APP_DIALOG = -2;
                                private static final int SHOW_INSPECTOR_UNREADY_TOAST = -3;
                                private static final int APP_JS_EMPTY = -4;
                                private static final int SUCCESS = 0;

                                @Override
                                protected Integer doInBackground() {
                                    // 耗时操作，在异步线程池中
                                    ApplicationContext appContext =
                                            getHapEngine().getApplicationContext();
                                    mAppInfo = appContext.getAppInfo(false);
                                    if (mAppInfo == null) {
                                        return GET_APP_INFO_NULL;
                                    }
                                    // Same platform limit of 1090 as in `loadUrl`; an incompatible
                                    // app stops before any PageManager or JS thread is created.
                                    if (mAppInfo.getMinPlatformVersion() > 1090) {
                                        return SHOW_INCOMPATIBLE_APP_DIALOG;
                                    }
                                    mRuntimeLifecycleCallback = new RuntimeLifecycleCallbackImpl();
                                    mPageManager = new PageManager(CardView.this, mAppInfo);

                                    setAppInfo(mAppInfo);
                                    mJsThread = JsThreadFactory.getInstance().create(getContext());
                                    mRequest = request;
                                    // In inspector-wait mode loading stops while the inspector is
                                    // not ready. An AbstractMethodError from the inspector is
                                    // logged, and loading continues.
                                    try {
                                        if (mWaitDevTools
                                                && !InspectorManager.getInspector()
                                                        .isInspectorReady()) {
                                            return SHOW_INSPECTOR_UNREADY_TOAST;
                                        }
                                    } catch (AbstractMethodError e) {
                                        Log.e(TAG, "Inspector call isInspectorReady error", e);
                                    }
                                    if (mJsThread instanceof CardJsThread) {
                                        LogUtils.d(TAG, "loadAppInfo set hostId: " + mHostId);
                                        ((CardJsThread) mJsThread).setHostId(mHostId);
                                    }
                                    // The JS thread is attached with the base handler, app info,
                                    // this view, the lifecycle forwarder and the page manager
                                    // before the first route is pushed. A missing page goes to the
                                    // JS thread's V8 exception handling.
                                    mJsThread.attach(
                                            mHandler,
                                            mAppInfo,
                                            CardView.this,
                                            mRuntimeLifecycleCallback,
                                            mPageManager);
                                    if (mAndroidViewClient != null) {
                                        mAndroidViewClient.onApplicationCreate(
                                                CardView.this, mAppInfo);
                                    }

                                    try {
                                        RouterUtils.push(mPageManager, request);
                                    } catch (PageNotFoundException e) {
                                        mJsThread.processV8Exception(e);
                                    }
                                    return SUCCESS;
                                }

                                @Override // 主线程执行
                                protected void onPostExecute(Integer code) {
                                    // A view destroyed while the background work ran reports code
                                    // 1000; missing app info reports 1003. Every other outcome
                                    // returns silently.
                                    if (mIsDestroyed) {
                                        if (mRenderListener != null) {
                                            mRenderListener.onRenderException(
                                                    1000,
                                                    "RootView has destroy");
                                        }
                                        return;
                                    }
                                    switch (code) {
                                        case GET_APP_INFO_NULL:
                                            if (mRenderListener != null) {
                                                mRenderListener.onRenderException(
                                                        1003,
                                                        "Package resource not found");
                                            }
                                            return;
                                        case SHOW_INCOMPATIBLE_APP_DIALOG:
                                            LogUtils.e(
                                                    TAG,
                                                    "loadAppInfo minPlatformVersion err:"
                                                            + mPackage);
                                            return;
                                        case SHOW_INSPECTOR_UNREADY_TOAST:
                                            return;
                                        case SUCCESS:
                                        default:
                                            return;
                                    }
                                }
                            });
        } else {
            super.loadAppInfo(request);
        }
        CardStatisticsManager.setListener(mClickStatisticsListener);
    }

    @Override
    protected void onPageChangedInMainThread(
            int oldPosition, int newPosition, Page oldPage, final Page newPage) {
        if (mIsDestroyed) {
            LogUtils.d(TAG, "RootView is destoryed");
            return;
        }

        // A negative position or no page means the stack is empty, so the host activity's back
        // press is triggered; the context must be an Activity.
        if (newPosition < 0 || newPage == null) {
            Activity activity = (Activity) getContext();
            activity.onBackPressed();
            return;
        }

        // The refresh flag is read and cleared in one step so a refresh request is used only once.
        final boolean forceRefresh = newPage.shouldRefresh();
        newPage.setShouldRefresh(false);

        if (oldPage == newPage) { // refresh the current page
            LogUtils.d(TAG, "refresh current page");
            mJsThread.postChangeVisiblePage(newPage, true);
            if (forceRefresh) {
                mJsThread.postRefreshPage(newPage);
            }
            return;
        }

        // The outgoing document plays an open-exit animation when moving forward or staying at the
        // same index, and a close-exit one when going back. The exit listener treats only a
        // strictly larger index as opening, which caches the old document.
        if (mDocument != null) {
            mDocument.detachChildren(
                    newPosition >= oldPosition
                            ? org.brivirel.vcard.runtime.R.anim.page_open_exit
                            : org.brivirel.vcard.runtime.R.anim.page_close_exit,
                    new InnerPageExitListener(mDocument, oldPage, newPosition > oldPosition));
        }

        getHapEngine().getApplicationContext().dispatchPageStart(newPage);
        RoutableInfo info = newPage.getRoutableInfo();

        if (mAndroidViewClient != null) {
            HybridRequest request =
                    new HybridRequest.Builder().pkg(mPackage).uri(info.getPath()).build();
            mAndroidViewClient.onPageStarted(this, request.getUri());
        }

        // Forward navigation always loads the page in JS and builds a new VDocument, which is
        // cached on the page for a later return.
        if (newPosition >= oldPosition) {
            LogUtils.d(TAG, "attach page,newIndex >= oldIndex");
            mJsThread.loadPage(newPage);
            RuntimeStatisticsManager.getDefault()
                    .recordPageCreateRenderStart(mAppInfo.getPackage(), newPage.getName());
            mDocument =
                    new VDocument(
                            new DocComponent(
                                    getHapEngine(),
                                    getContext(),
                                    newPage.pageId,
                                    mRenderEventCallback,
                                    this,
                                    mAppInfo));
            mDocument.attachChildren(true, 0, mPageEnterListener);
            newPage.setCacheDoc(mDocument);
        } else {
            // Going back reuses the page's cached document and clears the page's reference to it.
            // Queued render actions are applied before attaching, then the page is made visible
            // and refreshed if flagged.
            if (newPage.getCacheDoc() != null) { // 从缓存中取
                LogUtils.d(TAG, "attach page,cache VDocument != null");
                RuntimeStatisticsManager.getDefault()
                        .recordPageCacheRenderStart(mAppInfo.getPackage(), newPage.getName());
                mDocument = newPage.getCacheDoc();
                newPage.setCacheDoc(null);
                if (newPage.hasRenderActions()) {
                    applyActions();
                }
                mDocument.attachChildren(false, 0, mPageEnterListener);
                mJsThread.postChangeVisiblePage(newPage, true);
                if (forceRefresh) {
                    mJsThread.postRefreshPage(newPage);
                }
            } else {
                // With no cached document the JS side recreates the page, and a new document is
                // built and cached as on a forward move.
                LogUtils.d(TAG, "attach page,cache VDocument == null");
                mJsThread.postRecreatePage(newPage);
                RuntimeStatisticsManager.getDefault()
                        .recordPageRecreateRenderStart(mAppInfo.getPackage(), newPage.getName());
                mDocument =
                        new VDocument(
                                new DocComponent(
                                        getHapEngine(),
                                        getContext(),
                                        newPage.pageId,
                                        mRenderEventCallback,
                                        this,
                                        mAppInfo));
                mDocument.attachChildren(false, 0, mPageEnterListener);
                newPage.setCacheDoc(mDocument);
            }
        }
    }

    @Override
    public String toString() {
        return mAppInfo + super.toString() + " mUrl:" + mUrl;
    }

    private void registerNightModeObserver() {
        // Registered only on API level 28 and only once; the observer runs on `mCardHandler`, so
        // `onChange` arrives on that handler's thread.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && mNightModeObserver == null) {
            mNightModeObserver = new NightModeObserver(mCardHandler);
            mAppContext
                    .getContentResolver()
                    .registerContentObserver(
                            Settings.System.getUriFor("vivo_nightmode_used"),
                            true,
                            mNightModeObserver);
        }
    }

    private void unRegisterNightModeObserver() {
        // Listener clearing and unregistering happen only on API level 28, matching where the
        // observer is registered.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            mModeChangeListeners.clear();
            if (mNightModeObserver != null) {
                mAppContext.getContentResolver().unregisterContentObserver(mNightModeObserver);
                mNightModeObserver = null;
            }
        }
    }

    @Override
    public HapEngine getHapEngine() {
        // Without an assigned engine, the engine is looked up by host id, package and card path
        // each time, so changing `mCardPath` changes which engine is returned.
        return mHapEngine != null
                ? mHapEngine
                : HapEngine.getInstance(mHostId, mPackage, mCardPath);
    }

    @Override
    public boolean isCard() {
        return true;
    }

    /**
     * Runs on the looper `mCardHandler` was bound to, so statistics and `destroyInner` are
     * serialized on that thread.
     */
    private class CardHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMMAND_RECORD_CARD_SHOW:
                    final CardInfo cardInfo = getCardInfo();
                    if (cardInfo != null) {
                        RuntimeStatisticsManager.getDefault().recordCardExposure(cardInfo);
                    }
                    break;
                case COMMAND_RECORD_CARD_USE_DURATION:
                    CardInfo cardInfo1 = getCardInfo();
                    if (cardInfo1 != null) {
                        // Duration is recorded only for an open interval longer than
                        // MIN_USE_DURATION. E.g. start 10000 and now 13500 records 3500; now 11500
                        // records nothing. The interval is closed in both cases once card info
                        // exists.
                        long duration = System.currentTimeMillis() - mVisibilityStartTime;
                        if (mVisibilityStartTime > 0 && duration > MIN_USE_DURATION) {
                            RuntimeStatisticsManager.getDefault()
                                    .recordCardUseDuration(cardInfo1, duration);
                        }
                        mVisibilityStartTime = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps this card's CardJsThread connected to the shared V8 service: connect attaches it,
     * unbind and death detach it, and data-clear events trigger a reload.
     */
    private class V8ServiceListener implements ProxyServiceFactory.ServiceListener {
        @Override
        public void onServiceUnbind(Set<String> pkgs) {
            JsThread jsThread = getJsThread();
            if (jsThread != null && jsThread instanceof CardJsThread) {
                ((CardJsThread) getJsThread()).setV8Service(null, false);
            }
        }

        @Override
        public void onServiceDeath() {
            JsThread jsThread = getJsThread();
            if (jsThread != null && jsThread instanceof CardJsThread) {
                ((CardJsThread) getJsThread()).setV8Service(null, false);
            }
            RuntimeStatisticsManager.getDefault()
                    .clearLoadStatisData(getHapEngine().getHapEngineKey());
        }

        @Override
        public void onServiceConnected(ICardV8Service service) {
            JsThread jsThread = getJsThread();
            if (jsThread != null && jsThread instanceof CardJsThread) {
                ((CardJsThread) getJsThread()).setV8Service(service, true);
            }
        }

        @Override
        public void onPlatformDataClear() {
            // A reload needs both a URL and card data from an earlier `loadUrl`; otherwise the
            // event is ignored.
            if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mCardData)) {
                return;
            }
            LogUtils.d(TAG, "cardView:onPlatformDataClear:" + getPackage());
            reload();
        }

        /**
         * Broadcast from `loadUrl`'s install callback to every listener; only views showing the
         * same package and card path adopt the new URL and data on their engine, without
         * reloading.
         */
        @Override
        public void onCardDataChanged(String url, String cardData) {
            LogUtils.d(TAG, "onCardDataChanged");
            HybridRequest request = new HybridRequest.Builder().uri(url).build();
            if (!(request instanceof HybridRequest.HapRequest)) {
                return;
            }
            HybridRequest.HapRequest hapRequest = (HybridRequest.HapRequest) request;
            String pkg = hapRequest.getPackage();
            String path = hapRequest.getPagePath();
            if (TextUtils.equals(pkg, mPackage) && TextUtils.equals(path, mCardPath)) {
                LogUtils.d(TAG, "update card url and cardData");
                mUrl = url;
                mCardData = cardData;
                getHapEngine().setLoadUrl(mUrl);
                getHapEngine().setLoadData(mCardData);
            }
        }

        @Override
        public void onAppDataClear(String pkg) {
            // Reloads only a live view of the cleared package that has a URL and card data to
            // reload with.
            if (mIsDestroyed) {
                LogUtils.d(TAG, "onAppDataClear, the CardView is destroyed.");
                return;
            }
            if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mCardData)) {
                return;
            }
            if (!TextUtils.equals(pkg, mPackage)) {
                return;
            }
            LogUtils.d(TAG, "cardView:onAppDataClear:" + getPackage());
            reload();
        }
    }

    /**
     * Passes JS runtime create and destroy events on to the Android view client, if one is set.
     */
    private class RuntimeLifecycleCallbackImpl implements JsThread.LifecycleCallback {
        @Override
        public void onRuntimeCreate() {
            if (mAndroidViewClient != null) {
                mAndroidViewClient.onRuntimeCreate(CardView.this);
            }
        }

        @Override
        public void onRuntimeDestroy() {
            if (mAndroidViewClient != null) {
                mAndroidViewClient.onRuntimeDestroy(CardView.this);
            }
        }
    }

    class NightModeObserver extends ContentObserver {
        public NightModeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

        /**
         * Acts only while the current page is in state 3; after a 200 ms delay on the UI executor,
         * every registered night-mode listener is called with 0.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            if (mIsDestroyed) {
                return;
            }
            if (getCurrentPage() != null && 3 == getCurrentPage().getState()) {
                LogUtils.d(TAG, "onNightModeChanged package = " + mPackage);
                Executors.ui()
                        .executeWithDelay(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        for (Iterator iterator = mModeChangeListeners.iterator();
                                                iterator.hasNext(); ) {
                                            OnNightModeChangeListener listener =
                                                    (OnNightModeChangeListener) iterator.next();
                                            listener.onNightModeChanged(0);
                                        }
                                    }
                                },
                                200);
            }
        }
    }

    /**
     * Completes a page exit. The document field holds the outgoing document, not CardView's
     * current one. Opening caches it on the old page; closing destroys it when the animation ends.
     */
    private class InnerPageExitListener implements DocComponent.PageExitListener {
        private VDocument mDocument;
        private Page mPage;
        private boolean mIsOpen;

        InnerPageExitListener(VDocument document, Page page, boolean isOpen) {
            this.mDocument = document;
            this.mPage = page;
            this.mIsOpen = isOpen;
        }

        @Override
        public void onStart() {
            LogUtils.i(TAG, "page exist start");
            if (mIsOpen && mPage != null) {
                mPage.setCacheDoc(mDocument);
            }
        }

        @Override
        public void onEnd() {
            LogUtils.i(TAG, "page exist end");
            if (mIsOpen) {
                // After opening, when more than five pages exist, the page six from the top loses
                // its cache and gets state 1. E.g. with 7 pages, index 1 is cleared.
                if (mPageManager.getPageCount() > 5) {
                    Page page = mPageManager.getPage(mPageManager.getPageCount() - 5 - 1);
                    if (page != null) {
                        page.clearCache();
                        page.setState(1);
                    }
                }
            } else { // close page
                LogUtils.i(TAG, "replace current page or back to previous one");
                mDocument.destroy();
            }
        }
    }

    private class InnerPageEnterListener implements DocComponent.PageEnterListener {
        @Override
        public void onStart() {
        }

        /**
         * Render actions queued during the enter animation are applied on the view's message queue
         * after it ends, not inside the animation callback.
         */
        @Override
        public void onEnd() {
            LogUtils.i(TAG, "page enter end");
            post(
                    new Runnable() {
                        @Override
                        public void run() {
                            applyActions();
                        }
                    });
        }
    }

    /**
     * Bridges native render events to the JS thread. A page id of -1 or less means the current
     * page, and the event is dropped when there is none.
     */
    RenderEventCallback mRenderEventCallback =
            new RenderEventCallback() {
                @Override
                public void onJsEventCallback(
                        int pageId,
                        int elementId,
                        String event,
                        Component component,
                        Map<String, Object> args,
                        Map<String, Object> domChanges) {
                    if (pageId <= -1) {
                        Page currentPage = mPageManager.getCurrPage();
                        if (currentPage == null) {
                            Log.e(TAG, "Fail to call onJsEventCallback for page id: " + pageId);
                            return;
                        }
                        pageId = currentPage.pageId;
                    }
                    JsThread.JsEventCallbackData data =
                            new JsThread.JsEventCallbackData(
                                    pageId, elementId, event, args, domChanges);
                    mJsThread.postFireEvent(data);
                }

                // Converts each event to the JS form under one page id and posts them as a batch.
                // The calling thread then blocks up to 30 ms until the JS thread reports finish,
                // e.g. returning after about 10 ms if JS finishes then. The latch is created and
                // cleared under `EVENT_COUNT_DOWN_LATCH_LOCK`.
                @Override
                public void onJsMultiEventCallback(int pageId, List<EventData> dataList) {
                    if (dataList == null || dataList.isEmpty()) {
                        return;
                    }

                    if (pageId <= -1) {
                        Page currentPage = mPageManager.getCurrPage();
                        if (currentPage == null) {
                            Log.e(TAG, "Fail to call onJsMultiEventCallback for page id: " + pageId);
                            return;
                        }
                        pageId = currentPage.pageId;
                    }

                    List<JsThread.JsEventCallbackData> dataList2 = new ArrayList<>(dataList.size());
                    for (EventData eventData : dataList) {
                        JsThread.JsEventCallbackData data =
                                new JsThread.JsEventCallbackData(
                                        pageId,
                                        eventData.elementId,
                                        eventData.eventName,
                                        eventData.params,
                                        eventData.attributes);
                        dataList2.add(data);
                    }

                    synchronized (EVENT_COUNT_DOWN_LATCH_LOCK) {
                        mEventCountDownLatch = new CountDownLatch(1);
                    }

                    mJsThread.postFireEvent(pageId, dataList2, new EventPostListener() {
                        @Override
                        public void finish() {
                            synchronized (EVENT_COUNT_DOWN_LATCH_LOCK) {
                                if (mEventCountDownLatch != null && mEventCountDownLatch.getCount() > 0) {
                                    mEventCountDownLatch.countDown();
                                }
                            }
                        }
                    });

                    try {
                        mEventCountDownLatch.await(30, TimeUnit.MILLISECONDS);
                    } catch(InterruptedException e) {
                        Log.e(TAG, e.toString());
                    } finally {
                        synchronized (EVENT_COUNT_DOWN_LATCH_LOCK) {
                            mEventCountDownLatch = null;
                        }
                    }
                }

                @Override
                public void onJsMethodCallback(int pageId, String callback, Object... args) {
                    if (pageId <= -1) {
                        Page currentPage = mPageManager.getCurrPage();
                        if (currentPage == null) {
                            Log.e(TAG, "Fail to call onJsMethodCallback for page id: " + pageId);
                            return;
                        }
                        pageId = currentPage.pageId;
                    }
                    JsThread.JsMethodCallbackData data =
                            new JsThread.JsMethodCallbackData(pageId, callback, args);
                    mJsThread.postFireCallback(data);
                }

                @Override
                public void onJsException(Exception e) {
                    showExceptionDialog(e);
                }

                @Override
                public void addActivityStateListener(ActivityStateListener lifecycleListener) {
                    mActivityStateListeners.add(lifecycleListener);
                }

                @Override
                public void removeActivityStateListener(ActivityStateListener lifecycleListener) {
                    mActivityStateListeners.remove(lifecycleListener);
                }

                @Override
                public Uri getCache(String url) {
                    // Resources are resolved relative to the current page's name; with no current
                    // page, null is returned.
                    Page currentPage = mPageManager.getCurrPage();
                    if (currentPage == null) {
                        Log.e(TAG, "Fail to getCache for current page is null");
                        return null;
                    }
                    return getHapEngine().getResourceManager().getResource(url, currentPage.getName());
                }

                @Override
                public void onPostRender() {
                    LogUtils.d(TAG, "root view height = " + getHeight());
                    Page page = mPageManager.getCurrPage();
                    if (page != null) {
                        RuntimeStatisticsManager.getDefault()
                                .recordPageRenderEnd(mPackage, page.getName());
                    }
                }

                @Override
                public Uri getUnderlyingUri(String content) {
                    return getAppContext().getUnderlyingUri(content);
                }

                @Override
                public void loadUrl(String url) {
                    load(url, false);
                }

                @Override
                public boolean shouldOverrideUrlLoading(String url, int pageId) {
                    // Routes the URL as a deep link for the given page through RouterUtils, which
                    // decides whether the URL is handled.
                    HybridRequest request =
                            new HybridRequest.Builder().uri(url).isDeepLink(true).build();
                    return RouterUtils.router(getContext(), mPageManager, pageId, request);
                }

                @Override
                public File createFileOnCache(String prefix, String suffix) throws IOException {
                    return getAppContext().createTempFile(prefix, suffix);
                }
            };

    private InnerPageEnterListener mPageEnterListener = new InnerPageEnterListener();

    /**
     * The statistics listener is registered process-wide, so only clicks whose URL equals this
     * card's `mUrl` are recorded for it.
     */
    private StatisticsListener mClickStatisticsListener =
            new StatisticsListener() {
                @Override
                public void onClickEvent(String url, String action, String activityId) {
                    if (TextUtils.equals(url, mUrl)) {
                        RuntimeStatisticsManager.getDefault()
                                .recordCardClick(getCardInfo(), action, activityId);
                    }
                }
            };
}
