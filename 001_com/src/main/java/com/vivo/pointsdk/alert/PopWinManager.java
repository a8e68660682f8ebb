/*
 * Singleton that shows one web-page pop-up at a time: a full-screen PopupWindow wraps a WebView,
 * and the window appears only once the page has finished loading. prepare has to run on the main
 * thread to inflate the WebView and register dismissListener; until it succeeds, showPopWin and
 * dismissAll do nothing. showPopWin clamps the delay and reaches doPresent, which checks the
 * anchor and URL, builds the window once, clears cookies, marks the load in loadingPopWinId, arms
 * a 5-second timeout and starts loading. PopWinWebViewClient.onPageFinished then shows the window,
 * clears the timeout and reports exposure. Page actions arrive in onCallBack, and closing goes
 * through resetPopWin, whose first pass dismisses the window and whose second pass, from the
 * dismiss listener, clears the WebView and notifies the alert.
 */
package com.vivo.pointsdk.alert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.R;
import com.vivo.pointsdk.bean.PopWinActionBean;
import com.vivo.pointsdk.core.PointManager;
import com.vivo.pointsdk.listener.SnackbarEventListener;
import com.vivo.pointsdk.utils.CommUtils;
import com.vivo.pointsdk.utils.DataReporter;
import com.vivo.pointsdk.utils.DeviceUtils2;
import com.vivo.pointsdk.utils.PointLog;
import com.vivo.pointsdk.utils.SafeRunnable;
import com.vivo.pointsdk.utils.TaskExecutor;
import com.vivo.security.Wave;

import java.util.HashMap;
import java.util.Map;

/**
 * 远端pop弹框模型：负责单例管理
 * 区别于 pop 弹框，pop 弹框负责单次交互
 */
public class PopWinManager implements CallBack {
    private final static String TAG = "PopWinManager";
    /**
     * Created lazily with double-checked locking in getInstance.
     */
    private static PopWinManager instance;

    /**
     * Bound to the main looper; it only carries loadTimeoutTask, so onPageFinished can cancel the
     * timeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());				// 主线程

    private PopupWindow popupWindow;											// pop view container
    private CommonWebView webView;											// WebView holder
    /**
     * Set to null after a render-process crash and inflated again; setUpPopWin also re-inflates it
     * when it is null.
     */
    private View popView;														// webView container. will be regenerated on crash
    /**
     * Created on the first clearCookies call and reused after that.
     */
    private CookieManager cookieManager;

    /**
     * An empty value means idle; a non-empty id marks the one load in flight and makes doPresent
     * cancel any other alert until the page finishes or the timeout fires.
     */
    private String loadingPopWinId = "";									// 防止并发加载问题：同时仅有一个在加载
    /**
     * Set in doPresent right after loading starts and cleared by dismissListener; the page
     * callbacks and resets read it to know which alert they serve.
     */
    private PopWinNotify currentPopWin = null;										// 防止 dismiss 加载的时候当前处理的 webView 和正在加载中的 webView 不一致的问题
    /**
     * Static and set only by prepare; it gates showPopWin and dismissAll, and a render crash does
     * not clear it.
     */
    private static boolean prepared = false;									// call by prepare(), flag if prepared
    /**
     * True once setUpPopWin has built the window; set back to false after a render crash so the
     * window is rebuilt around the new view.
     */
    private boolean popWinSetUp = false;									// 标志 popWin 是否准备好

    private PopWinManager() {}

    public static PopWinManager getInstance() {
        if (instance == null) {
            synchronized (PopWinManager.class) {
                if (instance == null) {
                    instance = new PopWinManager();
                }
            }
        }
        return instance;
    }

    /**
     * Inflates without a parent because the view becomes the PopupWindow content; any Throwable is
     * logged and leaves popView or webView null, which prepare treats as failure.
     */
    private void inflatePopView(Context context) {
        try {
            popView = LayoutInflater.from(context).inflate(R.layout.pointsdk_popwin_webview_layout, null);
            webView = popView.findViewById(R.id.wv_popwin);
            if (webView != null) {
                webView.setWebViewClient(new PopWinWebViewClient(context, webView));
            }

        } catch (Throwable e) {
            PointLog.error(TAG, "inflate pop webview error: ", e);
        }
    }

    /**
     * Returns early when nothing is showing; a call from a thread other than the main thread is
     * re-posted through TaskExecutor with zero delay instead of resetting directly.
     */
    private void dismissPopWin(final PopWinNotify pointPopWin) {
        // isShowing()代表是否PopWindow正在显示
        if (pointPopWin == null || !popupWindow.isShowing()) {
            return;
        }

        PointLog.debug(TAG, "dismissPointPopWin: dismiss point popwin");

        // 处理在子线程调用 dismissAll()逻辑
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            TaskExecutor.postDelayed2(new SafeRunnable() {
                @Override
                public void execute() {
                    resetPopWin(pointPopWin);
                }

            }, 0);
            return;
        }

        resetPopWin(pointPopWin);
    }

    /**
     * Runs in two passes while the window is up: the first pass only dismisses it, and
     * PopupWindow's dismiss listener then calls this method again with currentPopWin while the
     * window is no longer showing, so the second pass clears the WebView and tells the alert it
     * was dismissed.
     */
    private void resetPopWin(PopWinNotify pointPopWin) {
        if (pointPopWin == null) {
            return;
        }

        // 页面关闭
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }

        // 清除 WebView
        if (webView != null) {
            try {
                webView.clearHistory();
                // Loading about:blank and then empty data drops the old page from the view;
                // onPageFinished ignores the about:blank finish because that URL is neither http
                // nor an asset URL.
                webView.loadUrl("about:blank");
                webView.loadData("", "text/html", null);
                webView.clearView();
            } catch (Throwable e) {
                PointLog.error(TAG, "clear popwin webview exception found!", e);
            }
        }

        // The anchor is detached before the dismissed notice, and both steps happen only in the
        // clearing pass.
        pointPopWin.clearAnchor();
        pointPopWin.notifyDismissed();
    }

    /**
     * 弹框模式关闭的事件
     */
    private final SnackbarEventListener dismissListener = new SnackbarEventListener() {
        // Returns 0 whatever state is passed in.
        @Override
        public int getShowState(String alertId, int showState) {
            return 0;
        }

        @Override
        public void onShown(String alertId, int showState) {
            // 不用处理
        }

        @Override
        public void onHidden(String alertId, int showState) {
            // Only hide state 3 releases the current pop-up; other hide states keep currentPopWin.
            if (showState != 3) {
                return;
            }

            currentPopWin = null;
            PointLog.debug(TAG, "onAlertDismissed, clear handling popwin, alertId: " + alertId);
        }

        @Override
        public void onStateChanged(String alertId, int event, int state) {
            // ignored
        }

        @Override
        public void onDismissed(String alertId, int event) {
            // 暂不处理
        }
    };

    /**
     * Posted 5000 ms after a load starts and removed once the window shows.
     */
    private final SafeRunnable loadTimeoutTask = new SafeRunnable() {
        @Override
        public void execute() {
            PointLog.warn(TAG, "loading url timeout!!");

            // If a load is still pending, the current alert is reset (the window is not showing,
            // so the WebView is cleared and the alert is notified as dismissed) and the slot is
            // freed for the next pop-up; loading is stopped in either case.
            if (!TextUtils.isEmpty(loadingPopWinId)) {

                resetPopWin(currentPopWin);
                loadingPopWinId = "";
            }

            if (webView != null) {
                webView.stopLoading();
            }
        }
    };

    /**
     * 预加载和初始化各种信息，准备好可以弹框
     * 注意：需要在主线程调用
     */
    public static boolean prepare() {
        // After one success, later calls return true at once without inflating again or
        // registering dismissListener a second time.
        long start = SystemClock.elapsedRealtime();

        if (prepared) {
            PointLog.debug(TAG, "PopWinManager prepared: " + prepared + "; cost: " + CommUtils.elapsedSince(start));
            return prepared;
        }

        PointLog.debug(TAG, "prepare PointPopWinManager start.");
        // Off the main thread or without a context it returns false and leaves prepared false, so
        // a later main-thread call can try again.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            PointLog.warn(TAG, "PointPopWinManager must init in main thread. current in sub-thread, skip inflate WebView.");
            return false;
        }

        Context context = PointSdk.getInstance().getContext();
        if (context == null) {
            PointLog.warn(TAG, "PointPopWinManager init check context null, skip.");
            return false;
        }

        PopWinManager pointPopWinManager = PopWinManager.getInstance();
        pointPopWinManager.inflatePopView(context);
        PointLog.debug(TAG, "instantiation cost: " + CommUtils.elapsedSince(start));
        // Success needs both the inflated container and the WebView inside it.
        prepared = (pointPopWinManager.webView != null && pointPopWinManager.popView != null);
        if (prepared) {
            PointManager.getInstance().addPointUiListener(pointPopWinManager.dismissListener);
        } else {
            PointLog.warn(TAG, "prepare PointPopWinManager failed.");
        }

        PointLog.debug(TAG, "PopWinManager prepared: " + prepared + "; cost: " + CommUtils.elapsedSince(start));
        return prepared;
    }

    /**
     * 展示弹出框
     */
    private void doPresent(final PopWinNotify pointPopWin) {
        // A null alert is ignored; after this point, a check that rejects the alert notifies it as
        // canceled instead of returning silently.
        if (pointPopWin == null) {
            return;
        }

        try {
            long start = SystemClock.elapsedRealtime();

            View inView = pointPopWin.getAnchorView();
            if (inView != null) {
                // A missing window token means the anchor is detached, as when its activity has
                // been destroyed, so no window could be attached to it.
                if (inView.getWindowToken() == null) {
                    PointLog.warn(TAG, "activity may already destroyed before try to show popwin.");
                    pointPopWin.notifyCanceled();
                    return;
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    PointLog.warn(TAG, "has PopWin showing currently, cancel showing the new one.");
                    pointPopWin.notifyCanceled();
                    return;
                }

                String url = pointPopWin.getPopWinUrl();
                // URL validation applies only to enabled alerts; a disabled alert may load any
                // URL, such as a local asset page, which onPageFinished also accepts.
                if (pointPopWin.isEnabled()) {
                    if (!CommUtils.isHttpUrl(url)) {
                        PointLog.warn(TAG, "popwin present failed. wrong url was given: " + url);
                        pointPopWin.notifyCanceled();
                        return;
                    }
                } else {
                    PointLog.warn(TAG, "popwin skip url validation. for debug usage only.");
                }

                setUpPopWin();
                if (webView != null) {
                    String toShowID = pointPopWin.getAlertId();
                    // A second alert that arrives while another page is loading is canceled, not
                    // queued.
                    if (!TextUtils.isEmpty(loadingPopWinId)) {
                        // canceled
                        PointLog.warn(TAG, "loading popwin url in progress, skip loading, alertId: " + toShowID);
                        pointPopWin.notifyCanceled();
                        return;
                    }
                    // Cookies are removed before each load, so every page starts without the
                    // previous session's cookies.
                    clearCookies();

                    // Marking the load and arming the timeout before loadUrl means onPageFinished,
                    // which skips when loadingPopWinId is empty, treats this page as the pending
                    // one.
                    loadingPopWinId = toShowID;
                    handler.postDelayed(loadTimeoutTask, 5000);
                    webView.loadUrl(url);
                    currentPopWin = pointPopWin;
                } else {
                    PointLog.error(TAG, "WebView load url failed. check WebView is null.");
                }
            } else {
                pointPopWin.notifyCanceled();
            }
            PointLog.debug(TAG, "doPresent cost: " + CommUtils.elapsedSince(start));

        } catch (Throwable e) {
            PointLog.error(TAG, "error in show popwin", e);
            pointPopWin.notifyCanceled();
        }
    }

    /**
     * Builds the window only once; a render crash clears popWinSetUp so the next call rebuilds it
     * around the re-inflated view.
     */
    private void setUpPopWin() {
        long start = SystemClock.elapsedRealtime();
        if (popWinSetUp) {
            return;
        }

        Context context = PointSdk.getInstance().getContext();
        if (context == null) {
            return;
        }

        // 检测到 popView 空，需要再触发一遍 inflate
        if (popView == null) {
            PointLog.debug(TAG, "prepare PointPopWinManager, check PopView is null. try inflate immediately.");
            inflatePopView(context);
        }

        // A transparent background (colour 0) plus a wide viewport with overview mode fit the page
        // to the full-screen window; this manager is registered as the CallBack under the handler
        // name onAction.
        if (webView != null) {
            webView.enableCookie(true);
            webView.setBackgroundColor(0);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.addJavaHandler("onAction", this);
        } else {
            PointLog.warn(TAG, "detect webview is null in prepare.");
        }

        // 构建 PopupWindow
        popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        // 重点：无论软键盘弹起或隐藏，均不要遮挡 attachSnackbar，设置如下标志位即可
        // 在点击面板中的输入框按钮弹起软键盘时，软键盘不遮挡 snackbarContainer
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Disabling clipping lets the window extend past the screen edges; focusable with outside
        // touches off keeps taps inside the pop-up, and the keyboard mode resizes the content
        // instead of covering it.
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 重点：dismiss 监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // This is the second pass of resetPopWin: it runs after every dismiss, whatever caused
            // it, using the alert that is current at that moment.
            @Override
            public void onDismiss() {
                resetPopWin(currentPopWin);
            }
        });

        popWinSetUp = true;
        PointLog.debug(TAG, "prepare WebView & PopWin done. cost: " + CommUtils.elapsedSince(start));
    }

    /**
     * CookieSyncManager.createInstance has to run before CookieManager is used on older Android
     * versions; removeAllCookie then wipes every cookie shared by the app's WebViews, including
     * login state.
     */
    private void clearCookies() {
        if (cookieManager == null) {
            // 清除登录态
            CookieSyncManager.createInstance(PointManager.getInstance().getContext2());
            cookieManager = CookieManager.getInstance();
        }
        cookieManager.removeAllCookie();
    }

    /**
     * 展示点数弹框，延时限制在 0 ~ 5000 ms 之间
     * @param pointPopWin 弹框
     * @param delayMS 延时（毫秒）
     */
    public void showPopWin(final PopWinNotify pointPopWin, int delayMS) {
        // Without a successful prepare the request is dropped, and the alert gets no notification.
        if (!prepared) {
            return;
        }

        if (pointPopWin == null) {
            return;
        }

        // The delay is clamped to the range 0 to 5000 ms: -100 becomes 0 and 8000 becomes 5000.
        if (delayMS < 0) {
            delayMS = 0;
        }
        if (delayMS > 5000) {
            delayMS = 5000;
        }

        // Only a main-thread call with zero delay presents at once; every other call goes through
        // TaskExecutor with the clamped delay.
        if (Thread.currentThread() != Looper.getMainLooper().getThread() || delayMS > 0) {
            TaskExecutor.postDelayed2(new SafeRunnable() {
                @Override
                public void execute() {
                    doPresent(pointPopWin);
                }

            }, delayMS);
        } else {
            doPresent(pointPopWin);
        }
    }

    /**
     * 关闭所有的 UI
     */
    public void dismissAll() {
        if (!prepared) {
            return;
        }

        // 尝试关闭上一个点数弹框
        if (popupWindow != null && popupWindow.isShowing() && currentPopWin != null) {
            // Acts only while a pop-up is both showing and tracked in currentPopWin.
            PointLog.debug(TAG, "do dismiss all PointPopWin");
            dismissPopWin(currentPopWin);
        }
    }

    /**
     * Webview 点击事件
     */
    @Override
    public void onCallBack(String data, String callbackType) {
        PointLog.debug(TAG, "receive webview callback: data: " + data + "; mCurrentHandlingPopWin: " + currentPopWin);

        // Captured once so the later steps keep using this alert even if currentPopWin changes
        // while the window is reset.
        final PopWinNotify popWin = currentPopWin;
        if (popWin == null) {
            return;
        }

        // 重点：防穿透
        resetPopWin(popWin);

        // The page's JSON is mapped to PopWinActionBean; Gson returns null for null or empty data,
        // which ends in the final branch with only a log line.
        PopWinActionBean actionBean;
        PopWinNotify.PopWinListener listener = null;

        // json 转换
        actionBean = new Gson().fromJson(data, PopWinActionBean.class);
        listener = popWin.getListener();

        if (actionBean != null) {
            PointLog.debug(TAG, "user popwin action: " + actionBean.getActionType());

            // Report codes: a bean action type of 0 maps to 2 and any other value maps to 1, and a
            // missing jump URL gives link type 1. Example: type 0 with no URL reports (2, 1),
            // while type 1 with a URL reports (1, 2).
            int actionType = actionBean.getActionType() == 0 ? 2 : 1;
            int linkType = TextUtils.isEmpty(actionBean.getJumpUrl()) ? 1 : 2; // 1：无跳转，2：跳转

            // 收集反馈点击结果
            popWin.notifyClick(actionType);

            // 上报点击事件
            String actionId = popWin.getActionId();
            DataReporter.reportUiClicked(3, popWin.getReportType(), linkType, actionType, actionId, popWin.getTaskId());

            // The listener receives the raw action type from the bean, not the mapped report code.
            if (listener != null) {
                // 收起 和 点击 留给业务方判断并处理，SDK 只需要告知业务方按钮点击类型和点击后跳转的 URL
                listener.onAction(actionBean.getActionType(), actionBean.getJumpUrl(), actionBean.getUrlType());
            } else {
                PointLog.debug(TAG, "cancel popwin callback. check callback null.");
            }
        } else {
            PointLog.debug(TAG, "cancel popwin callback. check action bean null.");
        }
    }

    /**
     * Web client for the single pop-up WebView; it decides when the window appears, handles load
     * errors and render crashes, and supplies device, account and cookie values through the
     * HtmlWebViewClient overrides.
     */
    private class PopWinWebViewClient extends HtmlWebViewClient {

        public PopWinWebViewClient(Context context, CommonWebView webView) {
            // Passes the WebView's own bridge to the base client.
            super(context, webView.getBridge(), webView);
        }

        /**
         * webview 加载页面结束，因为真正内容展示是在渲染的时候，理论上讲这个时候可以展示webview了
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            PointLog.debug(TAG, "point popwin webview client, on page finished, url: " + url);

            // Read once on entry; a null value makes the method skip the show below.
            PopWinNotify popWin = currentPopWin;
            String alertId = null;

            try {
                super.onPageFinished(view, url);

                // 过滤：url 空
                if (TextUtils.isEmpty(url)) {
                    PointLog.debug(TAG, "point popwin webview client, on page finished skipped. check url null");
                    return;
                }

                // 过滤：popWin 空
                if (popWin == null) {
                    PointLog.debug(TAG, "point popwin webview client, on page finished skipped. check pointPopWin null");
                    return;
                }

                // 过滤：非本地，非 http / https
                if (!CommUtils.isHttpUrl(url) && (popWin.isEnabled() || !url.startsWith("file:///android_asset"))) {
                    PointLog.debug(TAG, "point popwin webview client, on page finished skipped. url is not a business url. url: " + url);
                    return;
                }

                alertId = currentPopWin.getAlertId();
                // 过滤：重复 onPageFinished
                if (popupWindow != null && popupWindow.isShowing()) {
                    PointLog.debug(TAG, "point popwin webview client, on page finished skipped. check popwin already shown. id: " + alertId);
                    return;
                }

                // 过滤：loadingPopWinId 空，非正在加载中
                if (TextUtils.isEmpty(loadingPopWinId)) {
                    // An empty id means no load is pending, for example because the timeout
                    // already fired, so a late finish shows nothing.
                    PointLog.debug(TAG, "point popwin webview client, on page finished skipped. check mCurrentLoadingPopWinId null.");
                    return;
                }

                // 再次判断是否已经有窗口弹出
                if (popupWindow != null && !popupWindow.isShowing()) {
                    PointLog.debug(TAG, "web view page finished. url: " + url);

                    // The window is placed at the bottom centre of the anchor's window; a detached
                    // anchor cancels the alert without dismissing it and leaves loadingPopWinId
                    // and the timeout in place, so the timeout later resets the alert and frees
                    // the slot.
                    View inView = popWin.getAnchorView();
                    if (inView != null && inView.getWindowToken() != null) {
                        popupWindow.showAtLocation(inView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        PointLog.warn(TAG, "activity may already destroyed before try to show popwin.");
                        // 不走 dismiss 流程
                        popWin.notifyCanceled();
                        return;
                    }

                    // 加载完成，清除超时任务和加载标记
                    handler.removeCallbacks(loadTimeoutTask);
                    loadingPopWinId = "";

                    // The shown notice and the exposure report come only after the window is on
                    // screen and the loading state is cleared.
                    popWin.notifyShown();

                    // 自定义将点弹框显示后进行数据上报
                    DataReporter.reportUiExposed(3, popWin.getReportType(), popWin.reportSlot, popWin.getActionId(), popWin.getTaskId());
                    PointLog.debug(TAG, "show popwin snackbar. in view: " + inView + "; alertId: " + alertId);
                } else {
                    PointLog.warn(TAG, "has PopWin showing currently, cancel showing the new one. alertId: " + alertId);
                    popWin.notifyCanceled();
                }
            } catch (Throwable e) {
                PointLog.error(TAG, "error in show popwin snackbar, alertId: " + alertId, e);

                // Any failure in this callback cancels the alert that was current on entry.
                if (popWin != null) {
                    popWin.notifyCanceled();
                }
            }
        }

        /**
         * WebView 加载资源错误回调
         *
         * @param view      WebView
         * @param errorCode 错误码
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            PointLog.debug(TAG, "point popwin webview client, on received error: " + errorCode + "; desc: " + description + "; failingUrl: " + failingUrl);
            try {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Loading stops and the alert is canceled, but loadingPopWinId and the timeout are
                // left untouched, so the timeout task later clears the pending state.
                view.stopLoading();
                if (currentPopWin != null) {
                    currentPopWin.notifyCanceled();
                }
            } catch (Exception e) {
                PointLog.error(TAG, "point popwin webview client, on received error exception found.", e);
            }
        }

        /**
         * 渲染进程崩溃：销毁当前 WebView 并重新 inflate
         *  @param view The WebView that is initiating the callback.
         *
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            PointLog.error(TAG, "onRenderProcessGone, view=" + view + ", detail=" + detail);
            // Returning true tells the system the crash was handled, so the app process keeps
            // running; the dead WebView is detached and destroyed, all window state is dropped,
            // and a fresh view is inflated at once with the client's stored context.
            if (view != null) {
                try {
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    view.setWebViewClient(null);
                    view.destroy();

                    if (currentPopWin != null){
                        currentPopWin.notifyCanceled();
                    }

                    // 回到初始状态
                    popView = null;
                    webView = null;
                    popupWindow = null;
                    // WebView 置空后，popWinSetUp 的状态反应到 UI 上来说是错的
                    popWinSetUp = false;

                    PointLog.warn(TAG, "current webview is crashed, re-init next time. re-inflate popview & webview immediately.");

                    inflatePopView(mContext);
                } catch (Throwable e) {
                    // 不 crash
                    PointLog.error(TAG, "Fail to destroy or reinflate view", e);
                }
            }
            return true;
        }

        /**
         * The identity getters are read at call time from DeviceUtils2 or the config manager.
         */
        @Override
        public String getImei() {
            return DeviceUtils2.getImei();
        }

        @Override
        public String getUfsid() {
            return DeviceUtils2.getEmmcId();
        }

        @Override
        public String getOpenId() {
            return PointManager.getInstance().getConfigManager().getOpenId();
        }

        @Override
        public String getOaid() {
            return DeviceUtils2.getOaid();
        }

        @Override
        public String getVaid() {
            return DeviceUtils2.getVaid();
        }

        /**
         * Always an empty string, like getUserName.
         */
        @Override
        public String getAaid() {
            return "";
        }

        @Override
        public String getElapsedtime() {
            // Milliseconds since boot, returned as text.
            return String.valueOf(SystemClock.elapsedRealtime());
        }

        @Override
        public boolean isLogin() {
            return PointManager.getInstance().getConfigManager().hasCredentials();
        }

        @Override
        public String getToken() {
            return PointManager.getInstance().getConfigManager().getToken();

        }

        @Override
        public String getUserName() {
            String username = "";
            return username;
        }

        @Override
        public String getValueForCookies(HashMap<String, String> infoMap) {
            // Any Throwable during cookie value creation yields an empty string instead of
            // propagating.
            try {
                return Wave.getValueForCookies(PointSdk.getInstance().getContext(), infoMap);
            } catch (Throwable e) {
                PointLog.error(TAG, "popwin webview getValueForCookies error.", e);
            }
            return "";
        }

        @Override
        protected Map<String, String> getExtraCookies() {
            // Builds a new map on each call holding the night-mode value and the SDK version name
            // and code.
            Map<String, String> extraCookies = new HashMap<>();
            extraCookies.put("vvc_ notify_pattern", CommUtils.getNightModeValue());
            extraCookies.put("vvc_pointsdk_vn", "1.3.5.0");
            extraCookies.put("vvc_pointsdk_vc", String.valueOf(1350));
            return extraCookies;
        }
    } // PopWinWebViewClient class end.
}
