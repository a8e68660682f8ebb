package org.brivirel.vcard.render.jsruntime;

import android.content.Context;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.vcard.bridge.ExtensionManager;
import org.brivirel.vcard.component.bridge.RenderEventCallback;
import org.brivirel.vcard.model.AppInfo;
import org.brivirel.vcard.model.ScreenOrientation;
import org.brivirel.vcard.render.Page;
import org.brivirel.vcard.render.PageManager;
import org.brivirel.vcard.render.RootView;
import org.brivirel.vcard.render.action.RenderActionManager;

/**
 * Stand-in for the card engine's JsThread (the engine's JS runtime is not in the tree and no
 * registry serves it): the thread an app's JavaScript runs on. It holds what attach hands it (the
 * app, its root view, page stack and the UI handler) and queues the work of a runtime as messages;
 * the runtime itself is a subclass (the card's runs in the V8 service).
 */
public abstract class JsThread extends HandlerThread {
    private static final AtomicInteger APP_IDS = new AtomicInteger();

    /** Messages of the app's own work, dropped once the runtime is being destroyed (sorted). */
    protected static final List<Integer> APPLICATION_MSGS = Arrays.asList(2, 6, 7, 9, 10, 13, 14, 15, 16);

    protected final Context mContext;
    protected final int mAppId = APP_IDS.incrementAndGet();
    protected AppInfo mAppInfo;
    protected RootView mRootView;
    protected PageManager mPageManager;
    protected H mHandler;
    protected Handler mMainHandler;
    protected LifecycleCallback mCallback;
    protected volatile boolean mBlocked;
    protected final ConditionVariable mBlocker = new ConditionVariable();
    protected boolean mIsTerminateExecution;
    protected String mSessionLastAppShow;

    protected JsThread(Context context, boolean card) {
        super("JsThread");
        mContext = context;
    }

    /** Hands the runtime its app; the runtime attaches on its own thread (message 2). */
    public void attach(Handler mainHandler, AppInfo appInfo, RootView rootView, LifecycleCallback callback,
            PageManager pageManager) {
        mMainHandler = mainHandler;
        mAppInfo = appInfo;
        mRootView = rootView;
        mCallback = callback;
        mPageManager = pageManager;
        mHandler.sendEmptyMessage(2);
    }

    public AppInfo getAppInfo() {
        return mAppInfo;
    }

    public void postExecuteScript(String script) {
        Message.obtain(mHandler, 3, script).sendToTarget();
    }

    /**
     * Creates the page from its script (or, loaded remotely, its full package path) on this
     * thread; the page counts as created (state 2) from here, so it may be shown.
     */
    protected void postCreatePage(Page page, String script, String uri, String css) {
        page.setState(2);
        mHandler.obtainMessage(6, new Object[] {page, script, uri}).sendToTarget();
    }

    /** Creates the page's view tree again from its script on this thread. */
    public void postRecreatePage(Page page) {
        mHandler.obtainMessage(7, page).sendToTarget();
    }

    /** A card's runtime has no page refresh of its own; the page stays as it is. */
    public void postRefreshPage(Page page) {
    }

    abstract void backPress(Page page);

    abstract void recreatePage(Page page);

    abstract void destroyPage(Page page);

    abstract void fireCallback(JsMethodCallbackData data);

    public abstract void loadPage(Page page);

    public abstract void postChangeVisiblePage(Page page, boolean visible);

    public abstract void postDestroyPage(Page page);

    public abstract void postOrientationChange(Page page, ScreenOrientation orientation);

    public abstract void postFoldCard(int pageId, boolean fold);

    public abstract void postFireEvent(JsEventCallbackData data);

    public abstract void postFireEvent(int pageId, List<JsEventCallbackData> list,
            RenderEventCallback.EventPostListener postListener);

    public abstract void postFireCallback(JsMethodCallbackData data);

    public abstract void block(long timeout);

    public abstract void unblock();

    public abstract void shutdown(long timeout);

    public abstract void processV8Exception(Exception e);

    public abstract ExtensionManager getBridgeManager();

    public abstract RenderActionManager getRenderActionManager();

    /** The runtime's start and end, told to the view that shows the app. */
    public interface LifecycleCallback {
        void onRuntimeCreate();

        void onRuntimeDestroy();
    }

    /** The handler of this thread's messages; a subclass handles the codes it knows. */
    public class H extends Handler {
        public H(Looper looper) {
            super(looper);
        }
    }

    /** An event of an element of a page, for the page's script. */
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

    /** The arguments of a script callback of a page. */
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
}
