/*
 * Hands tracking calls to a dedicated background thread so that callers return at once. Each
 * public method packs its arguments into a Message with a numeric code and sends it to a
 * MessageHandler bound to the looper of a HandlerThread. The SDK variants also put an appId or a
 * ModuleInfo into the message's Bundle. init and initBySDK set a flag that registerWebview checks.
 * WebView hooking runs on the caller's thread instead and, if no hook exists yet, retries through
 * the view's own queue. The single instance is created lazily with double-checked locking.
 */
package com.vivo.vcode;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Keep;
import android.webkit.WebView;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcode.handler.MessageHandler;
import com.vivo.vcode.impl.hook.HookProvider;
import com.vivo.vcode.interf.WebViewHook;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.List;

/**
 * SDK调用数据上报的接口<p/>
 * 为了增加兼容性支持，在调用接口时，都把数据放入消息队列中，由单独的线程处理
 * <br>
 */
@Keep
public final class TrackerCompat {
    private static final String TAG = RuleUtil.genTag(TrackerCompat.class);
    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a reference to a half-built instance.
     */
    private static volatile TrackerCompat sTrackerCompat = null;
    /**
     * Set as soon as an init message is queued, not when it is handled, so registerWebview only
     * knows that init was called. volatile makes the write visible to whichever thread calls
     * registerWebview.
     */
    private volatile boolean mIsInited = false;
    private final Handler mHandler;

    /**
     * The handler is built on the new thread's looper, so every queued message is handled one at a
     * time on tracker_compat_thread, never on the caller's thread.
     */
    private TrackerCompat() {
        final HandlerThread exectorThread = new HandlerThread("tracker_compat_thread");
        exectorThread.start();
        mHandler = new MessageHandler(exectorThread.getLooper());
    }

    /**
     * The first null check skips the lock once the instance exists, and the second check inside
     * the lock stops two racing threads from each building one.
     */
    public static TrackerCompat getInstance() {
        if (null == sTrackerCompat) {
            synchronized (TrackerCompat.class) {
                if (null == sTrackerCompat) {
                    sTrackerCompat = new TrackerCompat();
                }
            }
        }
        return sTrackerCompat;
    }

    /**
     * Queues code 1 with the Application as the message object.
     */
    public final void init(final Application app) {
        mHandler.obtainMessage(1, app).sendToTarget();
        mIsInited = true;
    }

    /**
     * Code 2 carries the Application as its object and the ModuleInfo parcelled into the Bundle
     * under "moduleInfo".
     */
    public final void initBySDK(final Application app, final ModuleInfo moduleInfo) {
        final Message msg = mHandler.obtainMessage(2, app);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("moduleInfo", moduleInfo);
        msg.setData(bundle);
        msg.sendToTarget();
        mIsInited = true;
    }

    /**
     * The boolean is autoboxed to a Boolean to serve as the message object, and setResident does
     * the same.
     */
    public final void setDebug(final boolean debug) {
        mHandler.obtainMessage(3, debug).sendToTarget();
    }

    public final void setAppId(final String appId) {
        mHandler.obtainMessage(4, appId).sendToTarget();
    }

    public final void setResident(final boolean isResident) {
        mHandler.obtainMessage(5, isResident).sendToTarget();
    }

    public final void initialize() {
        mHandler.obtainMessage(6).sendToTarget();
    }

    /**
     * Not queued: this runs on the calling thread. It returns early with a debug log if no init
     * call came first, and it ignores a null WebView. If HookProvider has no hook yet, a
     * ViewRetryTask is posted on the view after 1000 ms.
     */
    public final void registerWebview(final WebView webView) {
        if (!mIsInited) {
            LogUtil.d(TAG, "call the init method first!!!");
            return;
        }

        if (null != webView) {
            final WebViewHook webViewHook = HookProvider.getWebViewHook();
            if (null != webViewHook) {
                webViewHook.hookWebView(webView);
            } else {
                webView.postDelayed(new ViewRetryTask(webView), CONSTANTS_WEBVIEW_TIME_DELAY);
            }
        }
    }

    /**
     * Each event kind comes in a pair of codes: 8/9, 10/11, 12/13, 14/15, 16/17 and 18/19. The SDK
     * variant uses the higher code and adds the appId to the Bundle under "appId".
     */
    public final void onSingleDelayEvent(final SingleEvent event) {
        mHandler.obtainMessage(8, event).sendToTarget();
    }

    public final void onSingleDelayEventBySDK(final String appId, final SingleEvent event) {
        final Message msg = mHandler.obtainMessage(9, event);
        final Bundle bundle = new Bundle();
        bundle.putString("appId", appId);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public final void onSingleImmediateEvent(final SingleEvent event) {
        mHandler.obtainMessage(10, event).sendToTarget();
    }

    public final void onSingleImmediateEventBySDK(final String appId, final SingleEvent event) {
        Message msg = mHandler.obtainMessage(11, event);
        final Bundle bundle = new Bundle();
        bundle.putString("appId", appId);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public final void onMonitorDelayEvent(SingleEvent event) {
        mHandler.obtainMessage(12, event).sendToTarget();
    }

    public final void onMonitorDelayEventBySDK(final String appId, final SingleEvent event) {
        final Message msg = mHandler.obtainMessage(13, event);
        final Bundle bundle = new Bundle();
        bundle.putString("appId", appId);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public final void onMonitorImmediateEvent(SingleEvent event) {
        mHandler.obtainMessage(14, event).sendToTarget();
    }

    public final void onMonitorImmediateEventBySDK(final String appId, final SingleEvent event) {
        final Message msg = mHandler.obtainMessage(15, event);
        final Bundle bundle = new Bundle();
        bundle.putString("appId", appId);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public final void onTraceDelayEvent(final TraceEvent event) {
        mHandler.obtainMessage(16, event).sendToTarget();
    }

    public final void onTraceDelayEventBySDK(final String appId, final TraceEvent event) {
        final Message msg = mHandler.obtainMessage(17, event);
        final Bundle bundle = new Bundle();
        bundle.putString("appId", appId);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * A null list is ignored. Each element is queued as its own message in list order, and null
     * elements are passed through unchanged.
     */
    public final void onTraceDelayEvent(List<TraceEvent> events) {
        if (null != events) {
            for (final TraceEvent event : events) {
                onTraceDelayEvent(event);
            }
        }
    }

    public final void onTraceDelayEventBySDK(final String appId, List<TraceEvent> events) {
        if (null != events) {
            for (TraceEvent event : events) {
                onTraceDelayEventBySDK(appId, event);
            }
        }
    }

    public final void onTraceImediateEvent(final TraceEvent event) {
        mHandler.obtainMessage(18, event).sendToTarget();
    }

    public final void onTraceImediateEventBySDK(final String appId, final TraceEvent event) {
        final Message msg = mHandler.obtainMessage(19, event);
        final Bundle bundle = new Bundle();
        bundle.putString("appId", appId);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    public final void onTraceImediateEvent(List<TraceEvent> events) {
        if (null != events) {
            for (TraceEvent event : events) {
                onTraceImediateEvent(event);
            }
        }
    }

    public final void onTraceImediateEventBySDK(final String appId, List<TraceEvent> events) {
        if (null != events) {
            for (TraceEvent event : events) {
                onTraceImediateEventBySDK(appId, event);
            }
        }
    }

    public final void setUserTag(final String usetTag) {
        mHandler.obtainMessage(20, usetTag).sendToTarget();
    }

    /**
     * Code 21 carries no payload; manualReportBySDK queues code 22 the same way.
     */
    public final void manualReport() {
        mHandler.obtainMessage(21).sendToTarget();
    }

    public final void manualReportBySDK(final String appId) {
        mHandler.obtainMessage(22).sendToTarget();
    }

    public final void onExit() {
        mHandler.obtainMessage(23).sendToTarget();
    }

    /**
     * Retries the hook lookup, measuring elapsed time from construction. With a 1000 ms delay and
     * a 5000 ms window, runs happen at about 1 s, 2 s and so on. A run at 5 s still reposts and
     * the next run stops, so there are about five or six tries. Because of postDelayed, each run
     * happens on the thread that owns the view.
     */
    private final class ViewRetryTask implements Runnable {
        WebView webView;
        final long startTime;

        ViewRetryTask(WebView webView) {
            startTime = System.currentTimeMillis();
            this.webView = webView;
        }

        @Override
        public void run() {
            final WebViewHook webViewHook = HookProvider.getWebViewHook();
            if (null != webViewHook) {
                webViewHook.hookWebView(webView);
            } else {
                if (System.currentTimeMillis() - startTime <= CONSTANTS_WEBVIEW_TIME_TOTAL) {
                    webView.postDelayed(this, CONSTANTS_WEBVIEW_TIME_DELAY);
                }
            }
        }
    }

    /**
     * Pause between hook attempts, in milliseconds.
     */
    private static final long CONSTANTS_WEBVIEW_TIME_DELAY = 1000L;
    /**
     * Window in milliseconds after which ViewRetryTask stops reposting itself.
     */
    private static final long CONSTANTS_WEBVIEW_TIME_TOTAL = 5 * 1000L;
}
