package org.brivirel.vcard.render;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import org.brivirel.vcard.bridge.ApplicationContext;
import org.brivirel.vcard.bridge.HostCallbackManager;
import org.brivirel.vcard.bridge.HybridRequest;
import org.brivirel.vcard.common.utils.RouterUtils;
import org.brivirel.vcard.component.OnNightModeChangeListener;
import org.brivirel.vcard.component.bridge.ActivityStateListener;
import org.brivirel.vcard.io.Source;
import org.brivirel.vcard.model.AppInfo;
import org.brivirel.vcard.model.CardInfo;
import org.brivirel.vcard.render.jsruntime.JsThread;
import org.brivirel.vcard.render.jsruntime.JsThreadFactory;
import org.brivirel.vcard.render.vdom.VDocument;
import org.brivirel.vcard.runtime.HapEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the quick-app engine's page/render core (the card engine's root view; the engine is
 * not in the tree and no registry serves it): a plain FrameLayout that keeps a card app's package,
 * page stack and JS thread, opens the app's pages through its PageManager and tells the host when
 * the first page is up. It draws nothing itself: render actions are taken and dropped.
 */
public class RootView extends FrameLayout {
    private static final String TAG = "RootView";

    /** Whether cards run their JS in the card V8 service process. */
    public static boolean mUseProxyV8 = true;

    public HapEngine mHapEngine;
    protected String mHostId;
    private String mCardData;
    protected String mPackage;
    protected String mUrl;
    protected AppInfo mAppInfo;
    protected HybridRequest mRequest;
    protected PageManager mPageManager;
    protected JsThread mJsThread;
    protected VDocument mDocument;
    protected boolean mWaitDevTools;
    protected volatile boolean mIsDestroyed;
    protected RenderListener mRenderListener;
    protected AndroidViewClient mAndroidViewClient;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected final List<ActivityStateListener> mActivityStateListeners = new CopyOnWriteArrayList<>();
    protected final List<OnNightModeChangeListener> mModeChangeListeners = new CopyOnWriteArrayList<>();
    protected final Object EVENT_COUNT_DOWN_LATCH_LOCK = new Object();
    protected CountDownLatch mEventCountDownLatch;
    private boolean mCreateFinished;

    /** Told when a page cannot be rendered. */
    public interface RenderListener {
        void onRenderException(int errorCode, String message);
    }

    /** The host's hooks on the app's loading; every one does nothing unless overridden. */
    public static class AndroidViewClient {
        public boolean shouldOverrideUrlLoading(RootView view, String url) {
            return false;
        }

        public void onApplicationCreate(RootView view, AppInfo appInfo) {
        }

        public void onPageStarted(RootView view, String url) {
        }

        public void onRuntimeCreate(RootView view) {
        }

        public void onRuntimeDestroy(RootView view) {
        }
    }

    public RootView(Context context) {
        super(context);
    }

    public RootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRenderListener(RenderListener listener) {
        mRenderListener = listener;
    }

    public void setHostId(String hostId) {
        mHostId = hostId;
    }

    public String getHostId() {
        return mHostId;
    }

    public void setCardData(String cardData) {
        mCardData = cardData;
    }

    public String getCardData() {
        return mCardData;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getLastUrl() {
        return mUrl;
    }

    public boolean isCard() {
        return false;
    }

    public boolean isCardVisible() {
        return true;
    }

    public HapEngine getHapEngine() {
        return mHapEngine;
    }

    public CardInfo getCardInfo() {
        HapEngine engine = getHapEngine();
        return engine == null ? null : engine.getCardInfo();
    }

    public ApplicationContext getAppContext() {
        return getHapEngine().getApplicationContext();
    }

    public JsThread getJsThread() {
        return mJsThread;
    }

    public Page getCurrentPage() {
        return mPageManager == null ? null : mPageManager.getCurrPage();
    }

    public void setAppInfo(AppInfo appInfo) {
    }

    protected Source getJsAppSource() {
        return null;
    }

    protected Context getThemeContext() {
        return getContext();
    }

    public void load(String url) {
        load(url, true);
    }

    /** The first url starts the app; later ones open a page of it. */
    protected void load(String url, boolean fromExternal) {
        if (mIsDestroyed) {
            return;
        }
        HybridRequest request = new HybridRequest.Builder().pkg(mPackage).uri(url)
                .fromExternal(fromExternal).build();
        if (mPackage == null) {
            if (request instanceof HybridRequest.HapRequest) {
                launchApp((HybridRequest.HapRequest) request);
            }
        } else {
            pushPage(request);
        }
    }

    protected void launchApp(HybridRequest.HapRequest request) {
        mPackage = request.getPackage();
        loadAppInfo(request);
    }

    protected void pushPage(HybridRequest request) {
        if (mPageManager == null) {
            return;
        }
        try {
            RouterUtils.push(mPageManager, request);
        } catch (PageNotFoundException e) {
            showExceptionDialog(e);
        }
    }

    /** Reads the app's manifest, makes its page stack and JS thread and opens the asked page. */
    protected void loadAppInfo(HybridRequest request) {
        mAppInfo = getHapEngine().getApplicationContext().getAppInfo(false);
        if (mAppInfo == null) {
            if (mRenderListener != null) {
                mRenderListener.onRenderException(1003, "Package resource not found");
            }
            return;
        }
        mPageManager = new PageManager(this, mAppInfo);
        setAppInfo(mAppInfo);
        mJsThread = JsThreadFactory.getInstance().create(getContext());
        mRequest = request;
        mJsThread.attach(mHandler, mAppInfo, this, null, mPageManager);
        pushPage(request);
    }

    /** Called by the PageManager on any thread; the page change is handled on the main thread. */
    void onPageChanged(final int oldIndex, final int newIndex, final Page oldPage, final Page newPage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onPageChangedInMainThread(oldIndex, newIndex, oldPage, newPage);
                if (newPage != null && !mCreateFinished && !mIsDestroyed) {
                    mCreateFinished = true;
                    HostCallbackManager.getInstance().onCreateFinish(RootView.this);
                }
            }
        });
    }

    protected void onPageChangedInMainThread(int oldIndex, int newIndex, Page oldPage, Page newPage) {
    }

    /** Render actions of the JS side; nothing is drawn here. */
    protected void onSendRenderActionsInMainThread(RenderActionPackage renderActionPackage) {
    }

    /** Takes the current page's queued render actions. */
    protected void applyActions() {
        Page page = getCurrentPage();
        if (page == null) {
            return;
        }
        RenderActionPackage renderActionPackage;
        while ((renderActionPackage = page.pollRenderActions()) != null) {
            onSendRenderActionsInMainThread(renderActionPackage);
        }
    }

    protected void showExceptionDialog(Exception e) {
        Log.e(TAG, "page exception", e);
    }

    protected void recordPageError(Exception e) {
        Log.e(TAG, "page error: " + mPackage, e);
    }

    public void setCurrentPageVisible(boolean visible) {
        Page page = getCurrentPage();
        if (mJsThread != null && page != null) {
            mJsThread.postChangeVisiblePage(page, visible);
        }
    }

    public void resume() {
        setCurrentPageVisible(true);
    }

    public void pause() {
        setCurrentPageVisible(false);
    }

    public void reloadPackage() {
        if (mJsThread != null) {
            mJsThread.shutdown(0);
            mJsThread = null;
        }
        mPageManager = null;
        mPackage = null;
        if (mUrl != null) {
            load(mUrl, false);
        }
    }

    public void reloadCurrentPage() {
        Page page = getCurrentPage();
        if (mJsThread != null && page != null) {
            mJsThread.postRefreshPage(page);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityStart() {
        for (ActivityStateListener listener : mActivityStateListeners) {
            listener.onActivityStart();
        }
    }

    public void onActivityResume() {
        for (ActivityStateListener listener : mActivityStateListeners) {
            listener.onActivityResume();
        }
    }

    public void onActivityPause() {
        for (ActivityStateListener listener : mActivityStateListeners) {
            listener.onActivityPause();
        }
    }

    public void onActivityStop() {
        for (ActivityStateListener listener : mActivityStateListeners) {
            listener.onActivityStop();
        }
    }

    public void onActivityDestroy() {
        for (ActivityStateListener listener : mActivityStateListeners) {
            listener.onActivityDestroy();
        }
    }

    public void destroy(boolean isInnerDestroy) {
        mIsDestroyed = true;
        if (mJsThread != null) {
            mJsThread.shutdown(0);
        }
        if (mDocument != null) {
            mDocument.destroy();
        }
    }
}
