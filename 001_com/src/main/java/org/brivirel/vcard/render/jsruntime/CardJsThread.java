/*
 * Runs one card's script runtime on its own looper thread and forwards every script operation to a
 * remote script service through ICardV8Service. Public post and set methods queue messages to the
 * CardH handler, which then runs onInit, page creation, events, callbacks, blocking and shutdown
 * in order on this thread. Most calls to the service are JSON objects naming a script function,
 * sent through executeServiceFunction on a numbered channel. Init must succeed first: until onInit
 * sets mIsRuntimeInit, most senders return early. When the service reconnects, onV8ServiceConnect
 * either runs onInit or re-registers and replays the setup and the last URL. Shutdown queues page
 * and application teardown, then doShutdown releases everything and quits the looper.
 */
package org.brivirel.vcard.render.jsruntime;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vivo.hybrid.common.HybridPerformanceManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.brivirel.card.sdk.utils.CardUtils;
import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.vcard.bridge.ExtensionManager;
import org.brivirel.vcard.bridge.FeatureBridge;
import org.brivirel.vcard.bridge.HostCallbackManager;
import org.brivirel.vcard.bridge.HybridRequest;
import org.brivirel.vcard.bridge.JsInterface;
import org.brivirel.vcard.bridge.Response;
import org.brivirel.vcard.card.ICardV8Service;
import org.brivirel.vcard.common.executors.AbsTask;
import org.brivirel.vcard.common.executors.Executors;
import org.brivirel.vcard.common.utils.RouterUtils;
import org.brivirel.vcard.common.utils.StatisticsUtils;
import org.brivirel.vcard.component.ComponentRegistry;
import org.brivirel.vcard.component.bridge.RenderEventCallback;
import org.brivirel.vcard.io.AssetSource;
import org.brivirel.vcard.io.JavascriptReader;
import org.brivirel.vcard.io.RpkSource;
import org.brivirel.vcard.io.Source;
import org.brivirel.vcard.model.ScreenOrientation;
import org.brivirel.vcard.render.Page;
import org.brivirel.vcard.render.PageNotFoundException;
import org.brivirel.vcard.render.RenderActionPackage;
import org.brivirel.vcard.render.VDomChangeAction;
import org.brivirel.vcard.render.action.RenderActionManager;
import org.brivirel.vcard.render.jsruntime.multiprocess.CardV8Listener;
import org.brivirel.vcard.render.jsruntime.multiprocess.V8DataLimitUtil;
import org.brivirel.vcard.render.jsruntime.multiprocess.V8ProxyContract;
import org.brivirel.vcard.render.jsruntime.multiprocess.V8UtilsProxy;
import org.brivirel.vcard.runtime.HapEngine;
import org.brivirel.vcard.runtime.ResourceConfig;
import org.brivirel.vcard.statistics.RuntimeStatisticsManager;
import org.brivirel.vcard.vivo.common.utils.VivoPackageUtils;

public class CardJsThread extends JsThread {
    private static final String TAG = "CardJsThread";
    private static final String FRAMEWORK = "app/card.js";
    // ensure init script was executed and ready for fire event
    private volatile boolean mIsRuntimeInit = false;
    /**
     * Set back to true by resetFirstShowState when an application is re-created from a request;
     * postChangeVisiblePage sets it to false after the first page is shown, and from then on it
     * asks the host before showing a page again.
     */
    private boolean firstTimeToShow = true;

    /**
     * Built in onInit as package name, class loader hash, ":" and app id; it is the key under
     * which every service call addresses this runtime.
     */
    private String mInstanceId = "";
    private String mHostId = "";
    /**
     * Set by shutdown. Once set, CardH drops application messages, block and unblock do nothing,
     * and reconnects are ignored.
     */
    private boolean mIsDestroying;
    /**
     * Cached registerModules script; built on first use by getFeaturesJSON and reused on every
     * later init or reconnect.
     */
    private String mFeaturesJSON = "";

    private CardV8Listener mCardV8Listener;
    private volatile ICardV8Service mService;
    private JsBridgeProxy mJsIPCBridge;
    private JsBridgeHistoryProxy mJsBridgeHistory;
    private JsBridgeConsoleProxy mJsBridgeConsole;
    private JsInterface mJsInterface;
    private ExtensionManager mExtensionManager;

    private RenderActionManager mRenderActionManager;

    protected CardJsThread(Context context, ICardV8Service service) {
        super(context, true);
        // The thread is started before getLooper() is called, so that its looper exists when the
        // handler is built.
        start();
        mService = service;
        mHandler = new CardH(getLooper());
        mRenderActionManager = new RenderActionManager();
        // Message 1 runs onInit. It is queued in the constructor, so it comes before any message
        // posted later by setHostId or the other post methods.
        Message.obtain(mHandler, 1).sendToTarget();
    }

    public void setHostId(String id) {
        if (!TextUtils.isEmpty(id)) {
            mHostId = id;
            // The id is stored at once and sent to the service later on the handler thread. If the
            // service is not bound yet, onV8ServiceConnect sends it again.
            mHandler.sendEmptyMessage(CardH.MSG_SET_HOSTID);
        } else {
            LogUtils.d(TAG, "setHostId: hostId is null");
        }
    }

    /**
     * Registers this runtime with the service and sets mIsRuntimeInit only after registration
     * succeeds. It then builds the bridge proxies and registers components and features, then
     * loads the framework script. A RemoteException or NullPointerException during registration
     * leaves the runtime uninitialised, so later calls through isServiceReady fail until a
     * reconnect runs onInit again.
     */
    private void onInit() {
        if (mService == null) {
            LogUtils.d(TAG, "onInit: mService is null");
            return;
        }
        try {
            mCardV8Listener = new CardV8Listener(this);
            mInstanceId =
                    mContext.getPackageName()
                            + CardJsThread.class.getClassLoader().hashCode()
                            + ":"
                            + mAppId;
            LogUtils.e(TAG, "onInit mInstanceId:" + this.toString());
            mService.registerJsRuntime(mInstanceId, mCardV8Listener);
            if (TextUtils.isEmpty(mInstanceId)) {
                throw new RuntimeException("Start CardV8Service");
            }
        } catch (RemoteException | NullPointerException e) {
            LogUtils.e(TAG, "registerJsRuntime:", e);
            reportException(e);
            return;
        }
        // The flag is set before the bridges and createApplication run, because createApplication
        // checks isServiceReady and would otherwise return without doing anything.
        mIsRuntimeInit = true;
        mJsIPCBridge = new JsBridgeProxy(this, mRenderActionManager);
        mJsBridgeHistory = new JsBridgeHistoryProxy(mContext, this);
        mJsBridgeConsole = new JsBridgeConsoleProxy();
        mExtensionManager = new ExtensionManager(this, mContext);
        mExtensionManager.publishBridgeForCard();
        ComponentRegistry.registerBuiltInComponents(mInstanceId, mService);
        try {
            // A failure to register features is only logged, and createApplication still runs.
            mService.executeVoidJavaScript(mInstanceId, getFeaturesJSON());
        } catch (Exception e) {
            LogUtils.e(TAG, "onInit", e);
        }
        createApplication();
    }

    private void onSetHostId() {
        if (mService != null) {
            LogUtils.d(TAG, "setHostId, hostId: " + mHostId + " ,instanceId: " + mInstanceId);
            try {
                mService.setHostId(mHostId, mInstanceId);
            } catch (Exception e) {
                LogUtils.e(TAG, "setHostId, err: ", e);
            }
        } else {
            LogUtils.d(TAG, "onSetHostId: mService is null");
        }
    }

    public String getFeaturesJSON() {
        // Backslashes are escaped before quotes so that the backslashes added for quotes are not
        // doubled. For example, a'b becomes a\'b rather than a\\'b. The result sits inside a
        // single-quoted script literal.
        if (TextUtils.isEmpty(mFeaturesJSON)) {
            String features = FeatureBridge.getAllFeaturesJSONArray().toString();
            features = features.replace("\\", "\\\\");
            features = features.replace("'", "\\'");
            mFeaturesJSON = "registerModules('" + features + "', 'feature');";
        }
        return mFeaturesJSON;
    }

    /**
     * Runs for message 2. It needs mRootView, mPageManager and mAppInfo to be set beforehand,
     * since it registers the manifest and attaches the bridges to them before it defines Env in
     * the script context.
     */
    private void onAttach() {
        if (!isServiceReady("onAttach")) {
            return;
        }
        registerManifest();
        mJsIPCBridge.attach(mRootView);
        mJsBridgeHistory.attach(mPageManager);
        mExtensionManager.attach(mRootView, mPageManager, mAppInfo);
        try {
            mService.executeJavaScript(mInstanceId, getRegisterStr());
        } catch (Exception e) {
            LogUtils.e(TAG, "onAttach", e);
            processV8Exception(e);
        }
        // Tells the callback that the runtime exists even when the Env script failed; that failure
        // has already been passed to processV8Exception.
        if (mCallback != null) {
            mCallback.onRuntimeCreate();
        }
    }

    /**
     * Builds a script that defines a global Env object with platform, OS, app, display and engine
     * fields. App name and version name go through escapeJsString because they sit inside single
     * quotes. Numeric fields are written bare, for example density 2.75 gives "density: 2.75".
     */
    private String getRegisterStr() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        StringBuilder sb = new StringBuilder();
        sb.append("var Env = {")
                .append("platform: '")
                .append("android")
                .append("',")
                .append("osVersion: '")
                .append(Build.VERSION.RELEASE)
                .append("',")
                .append("osVersionInt: ")
                .append(Build.VERSION.SDK_INT)
                .append(",")
                .append("platformVersionName: '")
                .append("1.9")
                .append("',")
                .append("platformVersionCode: ")
                .append(1090)
                .append(",")
                .append("appVersionName: '")
                .append(escapeJsString(mAppInfo.getVersionName()))
                .append("',")
                .append("appVersionCode: ")
                .append(mAppInfo.getVersionCode())
                .append(",")
                .append("appName: '")
                .append(escapeJsString(mAppInfo.getName()))
                .append("',")
                .append("logLevel: '")
                .append(mAppInfo.getConfigInfo().getString("logLevel"))
                .append("',")
                .append("density: ")
                .append(metrics.density)
                .append(", ")
                .append("densityDpi: ")
                .append(metrics.densityDpi)
                .append(", ")
                .append("deviceWidth: ")
                .append(metrics.widthPixels)
                .append(", ")
                .append("deviceHeight: ")
                .append(metrics.heightPixels)
                .append(", ")
                .append("isCard: ")
                .append(1)
                .append(", ")
                .append("engine: '")
                .append(mRootView.getHapEngine().getMode().name().toLowerCase())
                .append("', };");
        return sb.toString();
    }

    /**
     * Escapes backslash first, then quote, newline and carriage return. A null value returns null,
     * which StringBuilder appends as the text "null".
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * A true isFirst queues a reconnect; a false one cancels any pending reconnect. The service
     * field is replaced in either case.
     */
    public void setV8Service(ICardV8Service service, boolean isFirst) {
        LogUtils.d(TAG, "setV8Service: " + service + " toString:" + this.toString());
        mService = service;
        if (isFirst) {
            mHandler.sendEmptyMessage(CardH.MSG_RECONNECT_V8SERVICE);
        } else {
            mHandler.removeMessages(CardH.MSG_RECONNECT_V8SERVICE);
        }
    }

    public void setJsInterface(JsInterface jsInterface) {
        mJsInterface = jsInterface;
    }

    /**
     * Handles a service (re)connection. If init never completed, it runs the full onInit.
     * Otherwise it re-registers under the existing instance id and replays host id, bridges,
     * components, features, Env and the framework script. When a root view has a last URL, it
     * re-creates the application from that URL and records a card creation.
     */
    private void onV8ServiceConnect() {
        if (mIsDestroying) {
            return;
        }
        try {
            LogUtils.d(TAG, "onV8ServiceConnect:" + toString());
            if (!isServiceReady("onV8ServiceConnect")) {
                onInit();
            } else {
                int result = mService.registerJsRuntime(mInstanceId, mCardV8Listener);
                // A non-zero result from registerJsRuntime stops the replay, and nothing else is
                // re-sent.
                if (TextUtils.isEmpty(mInstanceId) || result != 0) {
                    return;
                }
                if (!TextUtils.isEmpty(mHostId)) {
                    onSetHostId();
                }
                mExtensionManager.publishBridgeForCard();
                ComponentRegistry.registerBuiltInComponents(mInstanceId, mService);
                mService.executeVoidJavaScript(mInstanceId, getFeaturesJSON());
                if (mRootView != null) {
                    mService.executeJavaScript(mInstanceId, getRegisterStr());
                    String cardJs =
                            JavascriptReader.get()
                                    .read(
                                            new AssetSource(
                                                    CardUtils.getHybridContext(mContext), FRAMEWORK));
                    String url = mRootView.getLastUrl();
                    if (!TextUtils.isEmpty(url)) {
                        createApplication(
                                cardJs,
                                new HybridRequest.Builder()
                                        .pkg(mRootView.getPackage())
                                        .uri(url)
                                        .fromExternal(true)
                                        .build());
                        HapEngine hapEngine = mRootView.getHapEngine();
                        RuntimeStatisticsManager.getDefault()
                                .recordCardCreate(
                                        mHostId,
                                        hapEngine.getHostVersionCode(),
                                        mRootView.getCardData(),
                                        "3");
                    }
                } else {
                    createApplication();
                }
                if (mAppInfo != null) {
                    registerManifest();
                }
            }
        } catch (RemoteException | NullPointerException e) {
            reportException(e);
            LogUtils.e(TAG, "onServiceConnect", e);
        }
    }

    /**
     * Only "JsBridge.invoke" is handled, and only once a JsInterface is set; any other name logs
     * and returns an empty string.
     */
    public String processV8MethodSync(String methodName, String args) {
        if ("JsBridge.invoke".equals(methodName) && mJsInterface != null) {
            return invokeFeature(args);
        }
        LogUtils.e(TAG, "processV8MethodSync illegal methodName:" + methodName);
        return "";
    }

    public void callNative(int callStack, String msg) {
        // A native call whose message contains "createBody" ends the page-creation timing that
        // createPage started.
        if (mRootView.getCardInfo() != null && !TextUtils.isEmpty(msg) && msg.contains("createBody")) {
            HybridPerformanceManager.getDefault()
                    .getHybridPerformanceByPkgName(mRootView.getHapEngine().getHapEngineKey())
                    .cardCreatePageTimeEnd = System.currentTimeMillis();
        }
        // Render calls are dropped once shutdown has begun or before onInit has built the bridge.
        if (mJsIPCBridge != null && !mIsDestroying) {
            mJsIPCBridge.callNative(callStack, msg);
        }
    }

    public boolean isDestroying() {
        return mIsDestroying;
    }

    /**
     * Expects a JSON array of package, class, action, callback id and an optional status. The
     * status stays -1 when it is missing, empty, "undefined" or not a number; "2" gives 2. Returns
     * the response as JSON text, or null when invoke returns null.
     */
    private String invokeFeature(String args) {
        JSONArray jsonArray = JSONArray.parseArray(args);
        String packageName = jsonArray.getString(0);
        String className = jsonArray.getString(1);
        Object action = jsonArray.get(2);
        String callbackId = jsonArray.getString(3);
        int invokeStatus = -1;
        try {
            String invokeStatusText = jsonArray.getString(4);
            if (!TextUtils.isEmpty(invokeStatusText) && !"undefined".equals(invokeStatusText)) {
                invokeStatus = Integer.parseInt(invokeStatusText);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "invokeFeature: Exception: ", e);
        }
        Response response = mJsInterface.invoke(packageName, className, action, callbackId, invokeStatus);
        return (response == null) ? null : response.toJSON().toString();
    }

    public void processV8MethodAsync(String methodName, String parameters) {
        // Type 0 goes to the history proxy and type 1 to the console proxy; any other method name
        // is only logged.
        switch (V8ProxyContract.CallbackName.getCallbackType(methodName)) {
            case 0:
                mJsBridgeHistory.processHistoryProxy(methodName, parameters);
                break;
            case 1:
                mJsBridgeConsole.processConsoleProxy(methodName, parameters);
                break;
            default:
                LogUtils.d(TAG, "processV8MethodAsync method not found" + methodName);
        }
    }

    public void executeVoidScript(String execStr) {
        try {
            // The data-size check runs only when a root view exists; a script that fails it is
            // dropped without an error.
            if (!isServiceReady("executeVoidScript")
                    || (mRootView != null
                    && !V8DataLimitUtil.checkData(execStr, mRootView.getCardInfo()))) {
                return;
            }
            mService.executeVoidJavaScript(mInstanceId, execStr);
        } catch (RemoteException | NullPointerException e) {
            reportException(e);
            LogUtils.e(TAG, "executeVoidScript", e);
        }
    }

    /**
     * Only the first element of objs is sent. A String goes as type 5; a Map is converted to a
     * JSON array and sent as type 6; anything else, or no argument, is sent as type 4 with no
     * value. The params object is nested as a JSON string and sent on channel 9.
     */
    private void executeVoidFunction(String functionName, Object[] objs) {
        JSONObject obj = new JSONObject();
        obj.put("functionName", functionName);
        JSONObject paramObj = new JSONObject();
        if (objs != null && objs.length > 0) {
            Object param = objs[0];
            if (param instanceof String) {
                paramObj.put("params_type", 5);
                paramObj.put("params_value", param);
            } else if (param instanceof Map) {
                paramObj.put("params_type", 6);
                paramObj.put(
                        "params_value", V8UtilsProxy.mapToJsonArray((Map<String, Object>) param));
            } else {
                paramObj.put("params_type", 4);
            }
        } else {
            paramObj.put("params_type", 4);
        }
        obj.put("params", paramObj.toJSONString());
        executeServiceFunction(9, obj.toJSONString());
    }

    private void executeServiceFunction(int channel, String funString) {
        try {
            // Channel 8 skips both the readiness check and the data-size check, but it still needs
            // a live binder below.
            if (channel != 8
                    && (!isServiceReady("executeServiceFunction_" + channel)
                    || (mRootView != null
                    && !V8DataLimitUtil.checkData(funString, mRootView.getCardInfo())))) {
                return;
            }
            // With no service or a dead binder, the call is logged and dropped rather than thrown,
            // so callers get no signal that it was lost.
            if (mService == null || !mService.asBinder().isBinderAlive()) {
                LogUtils.d(TAG, "executeServiceFunction bind error:" + channel + "," + funString);
            }
            if (mService != null && mService.asBinder().isBinderAlive()) {
                mService.executeFunction(mInstanceId, channel, funString);
            }
        } catch (RemoteException | NullPointerException e) {
            LogUtils.e(TAG, "executeServiceFunction.ex", e);
            processV8Exception(e);
        }
    }

    /**
     * Pushes the request onto the page stack before the framework script is sent. A
     * PageNotFoundException is reported, but the application is still created on channel 1 and the
     * app load end is recorded.
     */
    private void createApplication(String cardJs, HybridRequest request) {
        LogUtils.d(TAG, "createApplication:" + toString() + " js:" + cardJs);
        if (!isServiceReady("createApplication")) {
            return;
        }
        try {
            RouterUtils.push(mPageManager, request);
            // After a re-create, the next show counts as a first show, so postChangeVisiblePage
            // does not ask the host before showing it.
            resetFirstShowState();
        } catch (PageNotFoundException e) {
            processV8Exception(e);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("functionName", "createApplication");
        jsonObject.put("appId", mAppId);
        jsonObject.put("jsString", cardJs);
        executeServiceFunction(1, jsonObject.toJSONString());
        RuntimeStatisticsManager.getDefault().recordAppLoadEnd(mAppInfo.getPackage());
    }

    /**
     * Reads the framework script from the hybrid context's assets and sends it on channel 1,
     * without pushing any page.
     */
    private void createApplication() {
        LogUtils.d(TAG, "createApplication.no params:" + toString());
        if (!isServiceReady("createApplication")) {
            return;
        }
        AssetSource frameworkSource =
                new AssetSource(CardUtils.getHybridContext(mContext), FRAMEWORK);
        String cardJs = JavascriptReader.get().read(frameworkSource);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("functionName", "createApplication");
        jsonObject.put("appId", mAppId);
        jsonObject.put("jsString", cardJs);
        executeServiceFunction(1, jsonObject.toJSONString());
    }

    @Override
    void backPress(Page page) {
        boolean isExecuted = false;
        // The page script is asked only when the page state is at least 1. If it returns false,
        // throws, or is never asked, message 1 goes to the main handler instead.
        if (page != null && page.getState() >= 1) {
            try {
                isExecuted =
                        mService.executeBooleanScript(
                                mInstanceId, false, "backPressPage(" + page.pageId + ");");
            } catch (RemoteException | NullPointerException e) {
                reportException(e);
            }
        }
        if (!isExecuted) {
            mMainHandler.sendEmptyMessage(1);
        }
    }

    private void onMenuPress(Page page) {
        boolean isExecuted = false;
        // Same as backPress, except that a failed script call returns without sending the fallback
        // message 3 to the main handler.
        if (page != null && page.getState() >= 1) {
            try {
                isExecuted =
                        mService.executeBooleanScript(
                                mInstanceId, false, "menuPressPage(" + page.pageId + ");");
            } catch (RemoteException | NullPointerException e) {
                reportException(e);
                return;
            }
        }
        if (!isExecuted) {
            mMainHandler.obtainMessage(3, page).sendToTarget();
        }
    }

    /**
     * Fails when the runtime was never initialised, and records card error "4" if there is a root
     * view. A null service fails only while not destroying; during shutdown the init flag alone
     * decides.
     */
    private boolean isServiceReady(String checkItem) {
        if (mService == null && !mIsDestroying) {
            LogUtils.e(TAG, "isServiceReady fail  method:" + checkItem + " toString:" + this.toString());
            return false;
        }
        if (!mIsRuntimeInit) {
            if (mRootView != null) {
                RuntimeStatisticsManager.getDefault().recordCardError(mRootView.getCardInfo(),
                        "4", null);
            }
            LogUtils.e(TAG, "isServiceReady fail mIsRuntimeInit false method:" + checkItem);
            return false;
        }
        return true;
    }

    /**
     * Records card error "3" for errors in the runtime or the service; reportJSException records
     * "11" for errors raised by scripts.
     */
    private void reportException(Exception e) {
        if (mRootView != null) {
            RuntimeStatisticsManager.getDefault()
                    .recordCardError(mRootView.getCardInfo(), "3", e);
        }
        LogUtils.e(TAG, "reportException e", e);
    }

    private void reportJSException(Exception e) {
        if (mRootView != null) {
            RuntimeStatisticsManager.getDefault()
                    .recordCardError(mRootView.getCardInfo(), "11", e);
        }
        LogUtils.e(TAG, "reportException e", e);
    }

    private void onFoldCard(int pageId, boolean fold) {
        if (!mIsRuntimeInit) {
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("functionName", "foldCard");
        obj.put("pageId", pageId);
        obj.put("params", fold);
        executeServiceFunction(10, obj.toJSONString());
    }

    /**
     * Queues message 15 with the page and orientation; CardH unpacks the pair into
     * onOrientationChange.
     */
    @Override
    public void postOrientationChange(Page page, ScreenOrientation orientation) {
        mHandler.obtainMessage(15, new Pair<>(page, orientation))
                .sendToTarget();
    }

    private void onOrientationChange(Page page, ScreenOrientation orientation) {
        // Pages whose state is below 1 get no orientation event. The event goes on channel 8, so
        // it skips the readiness check.
        if (page == null || page.getState() < 1) {
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("functionName", "orientationChangePage");
        obj.put("pageId", page.pageId);
        obj.put("orientation", orientation.getOrientation());
        obj.put("angel", orientation.getAngel());
        executeServiceFunction(8, obj.toJSONString());
    }

    public void resetFirstShowState() {
        firstTimeToShow = true;
    }

    /**
     * Moves a visible page from state 2 to 3 and a hidden page from 3 to 2, and sends
     * changeVisiblePage for each move. After the first show, a show request that the host refuses
     * through onCardUpdata parks the page in state 2. A page that should reload is rebuilt and
     * replaces the current one instead of being shown.
     */
    @Override
    public void postChangeVisiblePage(Page page, boolean visible) {
        if (!firstTimeToShow
                && visible
                && (mRootView != null)
                && (page != null)
                && !HostCallbackManager.getInstance().onCardUpdata(mRootView)) {
            page.setState(2);
            LogUtils.d(
                    TAG,
                    " card:" + page.getPath() + " postChangeVisiblePage skip id:" + this.toString());
            return;
        }
        if (page != null) {
            // No show happens while mBlocked is set; the request is logged and skipped.
            if (visible && page.getState() == 2 && !mBlocked) {
                if (page.shouldReload()) {
                    try {
                        Page newPage = mPageManager.buildPage(page.getRequest());
                        mPageManager.replace(newPage);
                    } catch (PageNotFoundException e) {
                        reportException(e);
                        processV8Exception(e);
                    }
                    return;
                }
                page.setState(3);
                postExecuteScript(
                        "changeVisiblePage(" + page.pageId + ", " + JsUtils.toJsBoolean(visible) + ");");
                LogUtils.d(TAG, "show page: " + page.getName() + "  toString:" + this.toString());

                // recordAppShow runs only when the runtime.session system property differs from
                // the last one seen, so many page shows in one session count once.
                String newSession = System.getProperty("runtime.session");
                if (!TextUtils.equals(newSession, mSessionLastAppShow)) {
                    mSessionLastAppShow = newSession;
                    RuntimeStatisticsManager.getDefault().recordAppShow(mAppInfo.getPackage());
                }
                Page referrer = page.getReferrer();
                String referrerPagePath = (referrer == null) ? null : referrer.getName();
                RuntimeStatisticsManager.getDefault()
                        .recordPageViewStart(mAppInfo.getPackage(), page.getName(), referrerPagePath);
                firstTimeToShow = false;
            } else if (!visible && page.getState() == 3) {
                page.setState(2);
                postExecuteScript(
                        "changeVisiblePage(" + page.pageId + ", " + JsUtils.toJsBoolean(visible) + ");");
                LogUtils.d(TAG, "hide page: " + page.getName() + " id:" + this.toString());
                RuntimeStatisticsManager.getDefault().recordPageViewEnd(mAppInfo.getPackage(), page.getName());
            } else {
                LogUtils.i(
                        TAG,
                        "Skip page visible change: page="
                                + page
                                + ", visible="
                                + visible
                                + ", mBlocked="
                                + mBlocked);
            }
        }
    }

    @Override
    public void postDestroyPage(Page page) {
        // The state is set to 0 right after queuing message 8, so a second call for the same page
        // is skipped.
        if (page.getState() > 0) {
            mHandler.obtainMessage(8, 0, 0, page).sendToTarget();
            page.setState(0);
        } else {
            LogUtils.d(TAG, "skip page destroy: " + page.toString());
        }
    }

    /**
     * When resources are not loaded locally, a full package path is passed in place of script
     * text. Otherwise the RPK source is read on the io executor, and the script text is passed
     * once onPostExecute runs. Either value reaches createPage as its js argument.
     */
    @Override
    public void loadPage(final Page page) {
        final String uri = page.getRoutableInfo().getUri();

        if (!ResourceConfig.getInstance().isLoadFromLocal()) {
            if (getAppInfo() != null) {
                final String pagePath =
                        VivoPackageUtils.createFullPackage(getAppInfo().getPackage(), page.getPath());
                postCreatePage(page, pagePath, uri, "");
            } else {
                LogUtils.e(TAG, "load page failed.");
            }
        } else {
            RuntimeStatisticsManager.getDefault()
                    .recordPageLoadStart(mAppInfo.getPackage(), page.getName());
            final Source source = new RpkSource(mRootView.getHapEngine(), uri);
            Executors.io()
                    .execute(
                            new AbsTask<String>() {
                                @Override
                                protected String doInBackground() {
                                    return JavascriptReader.get().read(source);
                                }

                                @Override
                                protected void onPostExecute(String result) {
                                    RuntimeStatisticsManager.getDefault()
                                            .recordPageLoadEnd(mAppInfo.getPackage(), page.getName());
                                    postCreatePage(page, result, uri, "");
                                }
                            });
        }
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    @Override
    public void postFoldCard(int pageId, boolean fold) {
        // pageId and fold are boxed into an array that CardH unboxes for onFoldCard.
        Object[] obj = new Object[2];
        obj[0] = pageId;
        obj[1] = fold;
        mHandler.obtainMessage(CardH.MSG_FOLD_CARD, obj).sendToTarget();
    }

    /**
     * The timing start and the empty-body render action happen even when the runtime is not
     * initialised; only the createPage call on channel 2 depends on init. js goes out as filePath,
     * and page params and intent go out as JSON arrays.
     */
    private void createPage(Page page, String js, String source) {
        if (mRootView.getCardInfo() != null) {
            HybridPerformanceManager.getDefault()
                    .getHybridPerformanceByPkgName(mRootView.getHapEngine().getHapEngineKey())
                    .cardCreatePageTimeStart = System.currentTimeMillis();
        }
        preCreateBody(page);
        if (!mIsRuntimeInit) {
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("functionName", "createPage");
        obj.put("pageId", page.pageId);
        obj.put("appId", mAppId);
        obj.put("package", mRootView.getHapEngine().getPackage());
        obj.put("path", mRootView.getHapEngine().getPath());
        obj.put("hostId", mRootView.getHapEngine().getHostId());
        obj.put("filePath", js);
        obj.put("params", V8UtilsProxy.mapToJsonArray(page.params));
        obj.put("intent", V8UtilsProxy.mapToJsonArray(page.intent));
        executeServiceFunction(2, obj.toJSONString());
    }

    /**
     * True only after message 17 has set the termination flag and the error message is the text
     * "null"; such an error is then silenced once.
     */
    private boolean isTerminateExecution(String ex) {
        if (mIsTerminateExecution && "null".equals(ex)) {
            return true;
        }
        return false;
    }

    @Override
    void recreatePage(Page page) {
        if (!mIsRuntimeInit) {
            return;
        }
        // A fresh empty body is sent before the script re-creates the page on channel 4.
        preCreateBody(page);
        JSONObject obj = new JSONObject();
        obj.put("functionName", "recreatePage");
        obj.put("pageId", page.pageId);
        executeServiceFunction(4, obj.toJSONString());
    }

    /**
     * Sends a one-item render package with action 8 for the page through the render bridge.
     */
    private void preCreateBody(Page page) {
        VDomChangeAction pageAction = new VDomChangeAction();
        pageAction.action = 8;
        RenderActionPackage pageActionPackage = new RenderActionPackage(page.pageId);
        pageActionPackage.renderActionList.add(pageAction);
        mJsIPCBridge.sendRenderActions(pageActionPackage);
    }

    @Override
    void destroyPage(Page page) {
        if (!mIsRuntimeInit) {
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("functionName", "destroyPage");
        obj.put("pageId", page.pageId);
        // The script is told on channel 5 first, then the page's render state is dropped locally.
        executeServiceFunction(5, obj.toJSONString());
        mRenderActionManager.destroyPage(page.pageId);
    }

    private void postDestroyApplication() {
        Message.obtain(mHandler, 5).sendToTarget();
    }

    private void destroyApplication() {
        // Sends destroyApplication on channel 3; message 5, queued by postDestroyApplication, runs
        // it.
        if (!mIsRuntimeInit) {
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("functionName", "destroyApplication");
        obj.put("appId", mAppId);
        executeServiceFunction(3, obj.toJSONString());
    }

    @Override
    public void postFireEvent(JsEventCallbackData data) {
        Message.obtain(mHandler, 9, data).sendToTarget();
    }

    @Override
    public void postFireEvent(
            final int pageId,
            final List<JsEventCallbackData> events,
            final RenderEventCallback.EventPostListener listener) {
        // Posted at the front of the queue, so a batch of events runs before messages that are
        // already waiting.
        post(
                new Runnable() {
                    @Override
                    public void run() {
                        fireEvents(pageId, events, listener);
                    }
                });
    }

    private void post(Runnable runnable) {
        mHandler.postAtFrontOfQueue(runnable);
    }

    /**
     * Sends one event through fireEvent on channel 6, or several as a single array on channel 11.
     * An empty or null list is only logged. Once past the init check, the listener is finished in
     * every case, including when sending throws.
     */
    private void fireEvents(
            final int pageId,
            final List<JsEventCallbackData> events,
            final RenderEventCallback.EventPostListener listener) {
        if (!mIsRuntimeInit) {
            return;
        }
        try {
            if ((events == null || events.isEmpty())) {
                LogUtils.d(TAG, "fireEvents err: events is empty");
            } else if (events.size() == 1) {
                fireEvent(events.get(0));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("functionName", "fireEvents");
                obj.put("pageId", pageId);
                JSONArray eventArray = new JSONArray();
                for (JsEventCallbackData event : events) {
                    JSONObject data = new JSONObject();
                    data.put("elementId", event.elementId);
                    data.put("eventName", event.eventName);
                    data.put("params", V8UtilsProxy.mapToJsonArray(event.params));
                    data.put("attributes", V8UtilsProxy.mapToJsonArray(event.attributes));
                    eventArray.add(data);
                }
                obj.put("eventArray", eventArray.toJSONString());
                executeServiceFunction(11, obj.toJSONString());
            }
        } finally {
            if (listener != null) {
                listener.finish();
            }
        }
    }

    private void fireEvent(JsEventCallbackData data) {
        if (!mIsRuntimeInit) {
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("functionName", "fireEvent");
        obj.put("pageId", data.pageId);
        obj.put("elementId", data.elementId);
        obj.put("eventName", data.eventName);
        obj.put("params", V8UtilsProxy.mapToJsonArray(data.params));
        obj.put("attributes", V8UtilsProxy.mapToJsonArray(data.attributes));
        executeServiceFunction(6, obj.toJSONString());
    }

    @Override
    public void postFireCallback(JsMethodCallbackData data) {
        Message.obtain(mHandler, 14, data).sendToTarget();
    }

    /**
     * Copies the callback's params into a JSON array and sends it as a string on channel 7.
     */
    @Override
    void fireCallback(JsMethodCallbackData data) {
        JSONObject obj = new JSONObject();
        obj.put("functionName", "fireCallback");
        obj.put("pageId", data.pageId);
        obj.put("callbackId", data.callbackId);
        JSONArray jsarr = new JSONArray();
        for (Object param : data.params) {
            jsarr.add(param);
        }
        obj.put("params", jsarr.toJSONString());
        executeServiceFunction(7, obj.toJSONString());
    }

    /**
     * mBlocked is set at once, while the thread itself blocks only when message 11 runs after the
     * delay.
     */
    @Override
    public void block(long delay) {
        if (!mIsDestroying) {
            mHandler.sendEmptyMessageDelayed(11, delay);
            mBlocked = true;
        }
    }

    /**
     * Closes the blocker and waits on it, which stops this looper from running any message until
     * unblock opens it from another thread.
     */
    private void doBlock() {
        mBlocker.close();
        mBlocker.block();
    }

    @Override
    public void unblock() {
        if (!isDestroying()) {
            // Removing a pending message 11 cancels a block that has not started yet; open
            // releases one that has.
            mHandler.removeMessages(11);
            mBlocker.open();
            mBlocked = false;
        }
    }

    /**
     * Unblocks first so the thread can run what comes next. It then queues hiding and destroying
     * the current page and destroying the application, and only after that sets mIsDestroying. The
     * service shutdown is requested at once, while doShutdown runs as message 12 after the same
     * delay.
     */
    @Override
    public void shutdown(long delay) {
        LogUtils.d(TAG, "shutdown: " + toString());
        unblock();

        if (!mIsDestroying && mPageManager != null) {
            Page curPage = mPageManager.getCurrPage();
            if (curPage != null) {
                postChangeVisiblePage(curPage, false);
                postDestroyPage(curPage);
            }
            postDestroyApplication();
            mIsDestroying = true;
        } else {
            LogUtils.d(
                    TAG,
                    "shutdown skip: "
                            + this.toString()
                            + " mIsDestroying:"
                            + mIsDestroying
                            + " mPageManager:"
                            + mPageManager);
        }
        shutdownV8(delay);
        mHandler.sendEmptyMessageDelayed(12, delay);
    }

    @Override
    public String toString() {
        return " mInstanceId:" + mInstanceId + " mRootView:" + mRootView;
    }

    private void shutdownV8(long delay) {
        try {
            if (mService != null && mIsRuntimeInit) {
                mService.shutDown(mInstanceId, delay);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "shutdownV8", e);
            reportException(e);
        }
    }

    /**
     * Last step of shutdown. It notifies the callback, releases the bridges and listener, clears
     * the service, and quits the looper. Any message queued after this point is not run.
     */
    private void doShutdown() {
        if (mCallback != null) {
            mCallback.onRuntimeDestroy();
        }
        if (mJsBridgeHistory != null) {
            mJsBridgeHistory.release();
        }
        if (mJsIPCBridge != null) {
            mJsIPCBridge.release();
        }
        mJsInterface = null;
        if (mCardV8Listener != null) {
            mCardV8Listener.release();
        }
        mCardV8Listener = null;
        mService = null;
        mRenderActionManager.release();
        quit();
        LogUtils.d(TAG, "shutdown finish: " + this.toString());
    }

    @Override
    public void processV8Exception(Exception ex) {
        // A termination-caused error only clears the flag. Any other error goes to the console as
        // a stack trace and is recorded.
        if (isTerminateExecution(ex.getMessage())) {
            mIsTerminateExecution = false;
        } else {
            if (mJsBridgeConsole != null) {
                mJsBridgeConsole.error(StatisticsUtils.getStackTrace(ex));
            }
            reportException(ex);
        }
    }

    /**
     * The app error script is posted even when the error was a silenced termination.
     */
    public void processV8Exception(String errorMsg, String stack) {
        if (isTerminateExecution(errorMsg)) {
            mIsTerminateExecution = false;
        } else {
            if (mJsBridgeConsole != null) {
                mJsBridgeConsole.error(stack);
            }
            reportJSException(new Exception(errorMsg));
        }

        notifyAppError(errorMsg, stack);
    }

    private void notifyAppError(String errorMsg, String stack) {
        // Stacks that NotifyAppErrorHelper identifies as coming from onError are not passed back
        // to the app.
        if (NotifyAppErrorHelper.isExceptionFromOnError(stack)) {
            LogUtils.i(TAG, "Exception from onError()");
            return;
        }
        final String script = NotifyAppErrorHelper.generateScript(mAppId, errorMsg, stack);
        postExecuteScript(script);
    }

    @Override
    public ExtensionManager getBridgeManager() {
        return mExtensionManager;
    }

    @Override
    public RenderActionManager getRenderActionManager() {
        return mRenderActionManager;
    }

    /**
     * Sends the app's meta info on channel 12; mAppInfo must be set before this is called.
     */
    private void registerManifest() {
        JSONObject obj = new JSONObject();
        obj.put("functionName", "registerManifest");
        obj.put("jsString", mAppInfo.getMetaInfo());
        executeServiceFunction(12, obj.toJSONString());
    }

    /**
     * Adds negative message codes for card-only work, which keeps them apart from the positive
     * codes used elsewhere in this handler.
     */
    private class CardH extends JsThread.H {
        private static final int MSG_FOLD_CARD = -2;
        private static final int MSG_RECONNECT_V8SERVICE = -1;
        private static final int MSG_SET_HOSTID = -3;

        CardH(Looper looper) {
            super(looper);
        }

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            // binarySearch needs APPLICATION_MSGS to be sorted. Once destroying, any listed
            // message is dropped without running.
            if (mIsDestroying && Collections.binarySearch(APPLICATION_MSGS, msg.what) >= 0) {
                return;
            }

            try {
                switch (msg.what) {
                    case MSG_SET_HOSTID:
                        onSetHostId();
                        break;
                    case MSG_FOLD_CARD:
                        Object[] obj = (Object[]) msg.obj;
                        onFoldCard((int) obj[0], (boolean) obj[1]);
                        break;
                    case MSG_RECONNECT_V8SERVICE:
                        onV8ServiceConnect();
                        break;
                    case 1:
                        onInit();
                        break;
                    case 2:
                        onAttach();
                        break;
                    case 3:
                        executeVoidScript((String) msg.obj);
                        break;
                    case 5:
                        destroyApplication();
                        break;
                    case 6:
                        Object[] objs = (Object[]) msg.obj;
                        createPage((Page) objs[0], (String) objs[1], (String) objs[2]);
                        break;
                    case 7:
                        recreatePage((Page) msg.obj);
                        break;
                    case 8:
                        destroyPage((Page) msg.obj);
                        break;
                    case 9:
                        fireEvent((JsEventCallbackData) msg.obj);
                        break;
                    case 10:
                        backPress((Page) msg.obj);
                        break;
                    case 11:
                        doBlock();
                        break;
                    case 12:
                        doShutdown();
                        break;
                    case 13:
                        onMenuPress((Page) msg.obj);
                        break;
                    case 14:
                        fireCallback((JsMethodCallbackData) msg.obj);
                        break;
                    case 15:
                        Pair<Page, ScreenOrientation> data =
                                (Pair<Page, ScreenOrientation>) msg.obj;
                        onOrientationChange(data.first, data.second);
                        break;
                    case 16:
                        Pair<String, Object[]> param = (Pair<String, Object[]>) msg.obj;
                        executeVoidFunction(param.first, param.second);
                        break;
                    case 17:
                        mIsTerminateExecution = true;
                        break;
                    default:
                        super.handleMessage(msg);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, TAG + ".CardH", e);
                reportException(e);
            }
        }
    }
}
