package org.brivirel.render.jsruntime;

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

import org.brivirel.bridge.ExtensionManager;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.model.AppInfo;
import org.brivirel.model.ScreenOrientation;
import org.brivirel.render.Page;
import org.brivirel.render.PageManager;
import org.brivirel.render.RootView;
import org.brivirel.render.action.RenderActionManager;

/**
 * Stand-in for the quick-app engine's JsThread (the engine's JS runtime is not in the tree and no
 * registry serves it): the thread an app's JavaScript runs on. It holds what attach hands it (the
 * app, its root view, page stack and the UI handler) and queues the work of a runtime as messages;
 * the runtime itself is a subclass (the card's runs in the V8 service).
 */
public abstract class JsThread extends HandlerThread {
    private static final AtomicInteger APP_IDS = new AtomicInteger();

    /** Messages of the app's own work, dropped once the runtime is being destroyed (sorted). */
    protected static final List<Integer> blockedMessages = Arrays.asList(2, 6, 7, 9, 10, 13, 14, 15, 16);

    protected final Context context;
    protected final int appId = APP_IDS.incrementAndGet();
    protected AppInfo appInfo;
    protected RootView cardRequest;
    protected PageManager pageManager;
    protected H handler;
    protected Handler uiHandler;
    protected LifecycleCallback mCallback;
    protected volatile boolean blocked;
    protected final ConditionVariable blockCondition = new ConditionVariable();
    protected boolean allowNullResult;
    protected String runtimeSession;

    private JsContext mJsContext;

    protected JsThread(Context context, boolean card) {
        super("JsThread");
        this.context = context;
    }

    public JsContext getJsContext() {
        return mJsContext;
    }

    /** Hands the runtime its app; the runtime attaches on its own thread (message 2). */
    public void attach(Handler uiHandler, AppInfo appInfo, RootView rootView, LifecycleCallback callback,
            PageManager pageManager) {
        this.uiHandler = uiHandler;
        this.appInfo = appInfo;
        this.cardRequest = rootView;
        this.mCallback = callback;
        this.pageManager = pageManager;
        handler.sendEmptyMessage(2);
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void postExecuteScript(String script) {
        Message.obtain(handler, 3, script).sendToTarget();
    }

    /**
     * Creates the page from its script (or, loaded remotely, its full package path) on this
     * thread; the page counts as created (state 2) from here, so it may be shown.
     */
    protected void loadPageWithSource(Page page, String script, String uri, String css) {
        page.setState(2);
        handler.obtainMessage(6, new Object[] {page, script, uri}).sendToTarget();
    }

    abstract void onBackPressed(Page page);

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
