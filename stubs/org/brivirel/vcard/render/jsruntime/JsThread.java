package org.brivirel.vcard.render.jsruntime;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import org.brivirel.vcard.component.bridge.RenderEventCallback;
import org.brivirel.vcard.model.AppInfo;
import org.brivirel.vcard.render.Page;
import org.brivirel.vcard.render.PageManager;
import org.brivirel.vcard.render.RootView;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the quick-app engine's page/render core (the thread a card app's JS runs on; the
 * engine is not in the tree and no registry serves it): this one has no JS engine, so it keeps the
 * app it is attached to and runs no script; a batch of events is reported handled at once.
 */
public class JsThread extends HandlerThread {
    private static final String TAG = "JsThread";

    protected final Context mContext;
    protected Handler mHandler;
    protected Handler mMainHandler;
    protected AppInfo mAppInfo;
    protected RootView mRootView;
    protected PageManager mPageManager;
    protected LifecycleCallback mCallback;

    /** Told when the app's JS runtime is made and torn down. */
    public interface LifecycleCallback {
        void onRuntimeCreate();

        void onRuntimeDestroy();
    }

    /** An element's event for the page's JS. */
    public static class JsEventCallbackData {
        public final int pageId;
        public final int elementId;
        public final String eventName;
        public final Map<String, Object> params;
        public final Map<String, Object> attributes;

        public JsEventCallbackData(int pageId, int elementId, String eventName,
                Map<String, Object> params, Map<String, Object> attributes) {
            this.pageId = pageId;
            this.elementId = elementId;
            this.eventName = eventName;
            this.params = params;
            this.attributes = attributes;
        }
    }

    /** A JS callback to call with its arguments. */
    public static class JsMethodCallbackData {
        public final int pageId;
        public final String callbackId;
        public final Object[] params;

        public JsMethodCallbackData(int pageId, String callbackId, Object... params) {
            this.pageId = pageId;
            this.callbackId = callbackId;
            this.params = params;
        }
    }

    protected JsThread(Context context) {
        super(TAG);
        mContext = context;
    }

    public void attach(Handler mainHandler, AppInfo appInfo, RootView rootView,
            LifecycleCallback callback, PageManager pageManager) {
        mMainHandler = mainHandler;
        mAppInfo = appInfo;
        mRootView = rootView;
        mCallback = callback;
        mPageManager = pageManager;
    }

    public AppInfo getAppInfo() {
        return mAppInfo;
    }

    public void loadPage(Page page) {
    }

    public void postChangeVisiblePage(Page page, boolean visible) {
    }

    public void postRefreshPage(Page page) {
    }

    public void postRecreatePage(Page page) {
    }

    public void postFoldCard(int pageId, boolean fold) {
    }

    public void postFireEvent(JsEventCallbackData data) {
    }

    public void postFireEvent(int pageId, List<JsEventCallbackData> events,
            RenderEventCallback.EventPostListener listener) {
        if (listener != null) {
            listener.finish();
        }
    }

    public void postFireCallback(JsMethodCallbackData data) {
    }

    public void processV8Exception(Exception ex) {
        Log.e(TAG, "js exception", ex);
    }

    public void shutdown(long delay) {
        quitSafely();
    }
}
