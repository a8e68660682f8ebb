/*
 * Runs a card's JavaScript on its own handler thread, with the script work done by a remote V8
 * service reached through ICardV8Service. The constructor starts the thread and queues message 1,
 * so initRuntime registers a listener under a generated instance id before any other queued work
 * runs. Later requests arrive as handler messages and become JSON envelopes passed to
 * executeServiceFunction with a numeric type. The runtimeInit and destroying flags gate most
 * paths, and a service reconnect replays registration, feature modules, the Env script and the
 * application script. Shutdown queues hide, page and app teardown, then releases the runtime after
 * the timeout.
 */
package org.brivirel.render.jsruntime;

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
import com.vivo.hybrid.vlog.LogUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.brivirel.bridge.ExtensionManager;
import org.brivirel.bridge.ExtensionMetaData;
import org.brivirel.bridge.FeatureBridge;
import org.brivirel.bridge.HostCallbackManager;
import org.brivirel.bridge.HybridRequest;
import org.brivirel.bridge.JsInterface;
import org.brivirel.bridge.Response;
import org.brivirel.card.ICardV8Service;
import org.brivirel.card.sdk.utils.CardUtils;
import org.brivirel.common.utils.RouterUtils;
import org.brivirel.common.utils.StatisticsUtils;
import org.brivirel.component.ComponentRegistry;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.io.AssetSource;
import org.brivirel.io.JavascriptReader;
import org.brivirel.io.ReaderTask;
import org.brivirel.io.RpkSource;
import org.brivirel.model.ScreenOrientation;
import org.brivirel.render.Page;
import org.brivirel.render.PageNotFoundException;
import org.brivirel.render.RenderActionPackage;
import org.brivirel.render.VDomChangeAction;
import org.brivirel.render.action.RenderActionManager;
import org.brivirel.render.jsruntime.multiprocess.CardV8Listener;
import org.brivirel.render.jsruntime.multiprocess.V8DataLimitUtil;
import org.brivirel.render.jsruntime.multiprocess.V8ProxyContract;
import org.brivirel.render.jsruntime.multiprocess.V8UtilsProxy;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ResourceConfig;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.brivirel.vivo.common.utils.VivoPackageUtils;
import org.json.JSONException;

public class CardJsThread extends JsThread {
    private static final String TAG = "CardJsThread";

    /**
     * Set to true only after registerJsRuntime returns without throwing; every gated call
     * (isServiceReady, createPage, fireEvent, destroyPage and others) returns early while it is
     * false. Being volatile, a write on the handler thread is visible to other threads that read
     * it.
     */
    private volatile boolean runtimeInit = false;
    /**
     * Stays true until a page is first shown. Once it is false, a later show must be approved by
     * HostCallbackManager.onCardUpdata in postChangeVisiblePage. createApplication resets it after
     * pushing a route.
     */
    private boolean firstShowState = true;

    /**
     * Empty until initRuntime builds it. It is the key passed to every call on the service, so it
     * must stay the same across a reconnect for onServiceConnect to re-register the same runtime.
     */
    private String instanceId = "";
    private CardV8Listener v8Listener;
    /**
     * Volatile because setV8Service may replace it from any thread while the handler thread reads
     * it. releaseRuntime sets it to null.
     */
    private volatile ICardV8Service cardService;
    private ExtensionManager extensionManager;
    private RenderActionManager renderActionManager;

    private JsBridgeProxy bridgeProxy;
    private JsBridgeHistoryProxy historyProxy;
    private JsBridgeConsoleProxy consoleProxy;

    /**
     * Cache for getFeaturesJSON. An empty string means it has not been built yet.
     */
    private String featuresJSON = "";

    /**
     * Set once in shutdown and never cleared. Afterwards the handler drops message codes listed in
     * blockedMessages, block and unblock do nothing, and callNative is ignored.
     */
    private boolean destroying;
    private JsInterface jsInterface;

    /**
     * start() runs before getLooper() so the thread's looper exists when CardHandler is built on
     * it.
     */
    protected CardJsThread(Context context, ICardV8Service service) {
        super(context, true);
        start();
        cardService = service;
        handler = new CardHandler(getLooper());
        renderActionManager = new RenderActionManager();

        // Message 1 calls initRuntime on the new thread. As the first message queued, it runs
        // before any later request that needs the runtime.
        Message.obtain(handler, 1).sendToTarget();
    }

    /**
     * Returns without effect when no service has been set; setV8Service with connect=true can
     * retry later through onServiceConnect. If registration throws, the error is reported and
     * runtimeInit stays false, so later gated calls are refused. On success it builds the proxies
     * and the extension manager, publishes the bridge, registers built-in components, sends the
     * feature module script and loads the default application.
     */
    private void initRuntime() {
        if (cardService == null) {
            return;
        }

        try {
            v8Listener = new CardV8Listener(this);
            // The id joins the package name, the class loader's hash code, a colon and appId. For
            // example, package "a.b", hash 123 and appId "x" give "a.b123:x".
            instanceId = context.getPackageName() + CardJsThread.class.getClassLoader().hashCode() + ":" + appId;
            LogUtils.e("CardJsThread", "onInit mInstanceId:" + this);
            cardService.registerJsRuntime(instanceId, v8Listener);
            if (TextUtils.isEmpty(instanceId)) {
                throw new RuntimeException("Start CardV8Service");
            }
        } catch (RemoteException | NullPointerException e) {
            LogUtils.e("CardJsThread", "registerJsRuntime:", e);
            reportException(e);
            return;
        }

        // The flag is set before the proxies below are built. This is sound only because these
        // steps and the gated handlers all run on this one handler thread.
        runtimeInit = true;
        bridgeProxy = new JsBridgeProxy(this, renderActionManager);
        historyProxy = new JsBridgeHistoryProxy(context, this);
        consoleProxy = new JsBridgeConsoleProxy();
        extensionManager = new ExtensionManager(this, context);
        extensionManager.publishBridgeForCard();
        ComponentRegistry.registerBuiltInComponents(instanceId, cardService);
        // If sending the feature script fails, the error is only logged. Initialization still goes
        // on to load the default application.
        try {
            cardService.executeVoidJavaScript(instanceId, getFeaturesJSON());
        } catch (Exception e) {
            LogUtils.e("CardJsThread", "onInit", e);
        }
        createDefaultApplication();
    }

    /**
     * Builds the script once and caches it. Each ExtensionMetaData is turned into text and
     * re-parsed into a fastjson object. A JSONException ends the loop early, and the entries added
     * so far are still wrapped and cached.
     */
    public String getFeaturesJSON() {
        if (TextUtils.isEmpty(featuresJSON)) {
            Map<String, ExtensionMetaData> featureMap = FeatureBridge.getFeatureMap();
            JSONArray json = new JSONArray();
            try {
                for (ExtensionMetaData metaData : featureMap.values()) {
                    json.add(JSONObject.parseObject(metaData.toJSON().toString()));
                }
            } catch (JSONException e) {
                // do nothing
            }
            // The array is placed in a single-quoted JS string. Backslashes are escaped before
            // quotes, because escaping quotes first would let the second replace double the
            // backslashes just added. Example: [{"n":"it's"}] becomes
            // registerModules('[{"n":"it\'s"}]', 'feature');
            featuresJSON =
                    "registerModules('"
                            + json.toJSONString().replace("\\", "\\\\").replace("'", "\\'") + "', 'feature');";
        }
        return featuresJSON;
    }

    /**
     * Handled for message 2. The manifest is registered first, then the bridge, history and
     * extension proxies are attached to the current request and page manager. Next the Env script
     * is sent, and only then is onRuntimeCreate called. A failure sending Env goes through
     * processV8Exception, which logs it to the console proxy and reports it, unless it is a
     * tolerated null result.
     */
    private void onAttach() {
        if (!isServiceReady("onAttach")) {
            return;
        }
        registerManifest();
        bridgeProxy.attach(cardRequest);
        historyProxy.attach(pageManager);
        extensionManager.attach(cardRequest, pageManager, appInfo);
        try {
            cardService.executeJavaScript(instanceId, buildEnvScript());
        } catch (Exception e) {
            LogUtils.e("CardJsThread", "onAttach", e);
            processV8Exception(e);
        }

        if (mCallback != null) {
            mCallback.onRuntimeCreate();
        }
    }

    /**
     * Builds one JS statement that defines a global Env object. Version name and app name go
     * through escapeJsString; a null one comes out as 'null' because StringBuilder appends the
     * text "null". Numbers are appended unquoted; for example, density 2.75 yields "density: 2.75,
     * ". The engine mode is the enum name in lower case. The trailing comma before } is legal in a
     * JS object literal.
     */
    private String buildEnvScript() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        StringBuilder result = new StringBuilder();
        // build env info
        result.append("var Env = {")
                .append("platform: '").append("android").append("',")
                .append("osVersion: '").append(Build.VERSION.RELEASE).append("',")
                .append("osVersionInt: ").append(Build.VERSION.SDK_INT).append(",")
                .append("platformVersionName: '").append("1.5").append("',")
                .append("platformVersionCode: ").append(1050).append(",")
                .append("appVersionName: '").append(escapeJsString(appInfo.getVersionName())).append("',")
                .append("appVersionCode: ").append(appInfo.getVersionCode()).append(",")
                .append("appName: '").append(escapeJsString(appInfo.getName())).append("',")
                .append("logLevel: '").append(appInfo.getConfigInfo().getString("logLevel")).append("',")
                .append("density: ").append(metrics.density).append(", ")
                .append("densityDpi: ").append(metrics.densityDpi).append(", ")
                .append("deviceWidth: ").append(metrics.widthPixels).append(", ")
                .append("deviceHeight: ").append(metrics.heightPixels).append(", ")
                .append("isCard: ").append(1).append(", ")
                .append("engine: ").append("'").append(HapEngine.getInstance(appInfo.getPackage()).getMode().name().toLowerCase()).append("', ")
                .append("};");
        return result.toString();
    }

    /**
     * Returns null for null. Backslashes are escaped before quotes so the added backslashes are
     * not escaped again. For example, a'b\c becomes a\'b\\c.
     */
    private static String escapeJsString(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * May be called from any thread. The service is stored at once. With connect=true the
     * reconnect work is queued on the handler thread; with false, any queued connect message that
     * has not yet run is removed.
     */
    public void setV8Service(ICardV8Service service, boolean connect) {
        LogUtils.d(TAG, "setV8Service: " + service + " toString:" + this);
        cardService = service;
        if (connect) {
            handler.sendEmptyMessage(CardHandler.MSG_SERVICE_CONNECT);
        } else {
            handler.removeMessages(CardHandler.MSG_SERVICE_CONNECT);
        }
    }

    public void setJsInterface(JsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    /**
     * Does nothing once shutdown has begun. If the runtime is not ready, it falls back to a full
     * initRuntime, which itself returns if the service is still null. Otherwise it re-registers
     * the existing instanceId and listener and, only when registration returns 0, replays bridge
     * publishing, component registration, feature modules and the manifest. With a card request it
     * also resends Env and relaunches app/card.js at the last URL; without one it loads the
     * default application.
     */
    private void onServiceConnect() {
        if (destroying) {
            return;
        }
        try {
            LogUtils.d(TAG, "onV8ServiceConnect:" + this);
            if (!isServiceReady("onV8ServiceConnect")) {
                initRuntime();
            } else {
                // Any non-zero result skips the whole replay without logging.
                int error = cardService.registerJsRuntime(instanceId, v8Listener);
                if (!TextUtils.isEmpty(instanceId) && error == 0) {
                    extensionManager.publishBridgeForCard();
                    ComponentRegistry.registerBuiltInComponents(instanceId, cardService);
                    cardService.executeVoidJavaScript(instanceId, getFeaturesJSON());
                    if (cardRequest != null) {
                        cardService.executeJavaScript(instanceId, buildEnvScript());
                        String data =
                                JavascriptReader.get()
                                        .read(new AssetSource(CardUtils.getHybridContext(context), "app/card.js"));
                        // The last URL is converted to its virtual form. If the result is empty,
                        // no application is created, even though Env has already been sent.
                        String uri = VivoPackageUtils.urlToVirtualUrl(cardRequest.getLastUrl());
                        if (!TextUtils.isEmpty(uri)) {
                            HybridRequest request =
                                    new HybridRequest.Builder()
                                            .pkg(cardRequest.getPackage())
                                            .uri(uri)
                                            .fromExternal(true)
                                            .build();
                            createApplication(data, request);
                        }
                    } else {
                        createDefaultApplication();
                    }
                    if (appInfo != null) {
                        registerManifest();
                    }
                }
            }

        } catch (RemoteException | NullPointerException e) {
            reportException(e);
            LogUtils.e("CardJsThread", "onServiceConnect", e);
        }
    }

    /**
     * Only "JsBridge.invoke" is served, and only once a JsInterface has been set. Any other name,
     * or a missing interface, returns an empty string. invokeJsBridge itself may return null.
     */
    public String processV8MethodSync(String method, String params) {
        if ("JsBridge.invoke".equals(method) && jsInterface != null) {
            return invokeJsBridge(params);
        }
        LogUtils.e(TAG, "processV8MethodSync illegal methodName:" + method);
        return "";
    }

    /**
     * Dropped before initRuntime has built bridgeProxy and after shutdown has started.
     */
    public void callNative(int pageId, String action) {
        if (bridgeProxy != null && !destroying) {
            bridgeProxy.callNative(pageId, action);
        }
    }

    public boolean isDestroying() {
        return destroying;
    }

    /**
     * Expects a JSON array [uri, action, params, callback, wid]. For example,
     * ["u","a",{},"cb","7"] calls invoke with wid 7. A fifth element that is missing or not an
     * integer leaves wid at -1, because any exception from parsing it is swallowed.
     */
    private String invokeJsBridge(String message) {
        JSONArray array = JSONArray.parseArray(message);

        Response response = null;
        String uri = array.getString(0);
        String action = array.getString(1);
        Object params = array.get(2);
        String callback = array.getString(3);
        int wid = -1;
        try {
            wid = Integer.parseInt(array.getString(4));
        } catch (Exception e) {
            //ignore
        }
        response = jsInterface.invoke(uri, action, params, callback, wid);

        // A null response becomes a null return rather than a JSON string.
        return response == null ? null : response.toJSON().toString();
    }

    /**
     * The V8ProxyContract callback type picks the target: 0 goes to the history proxy, 1 to the
     * console proxy, and any other value is only logged.
     */
    public void processV8MethodAsync(String method, String params) {
        switch (V8ProxyContract.CallbackName.getCallbackType(method)) {
            case 0:
                historyProxy.processHistoryProxy(method, params);
                break;
            case 1:
                consoleProxy.processConsoleProxy(method, params);
                break;
            default:
                LogUtils.d(TAG, "processV8MethodAsync method not found" + method);
        }
    }

    /**
     * Handled for message 3. It needs a ready runtime. When a card request exists, the script must
     * also pass V8DataLimitUtil.checkData for that card, and a failed check drops it silently.
     */
    private void executeVoidScript(String script) {
        try {
            if (!isServiceReady("executeVoidScript")) {
                return;
            }
            if (cardRequest != null) {
                if (!V8DataLimitUtil.checkData(script, cardRequest.getCardInfo())) {
                    return;
                }
            }
            cardService.executeVoidJavaScript(instanceId, script);
        } catch (RemoteException | NullPointerException e) {
            reportException(e);
            LogUtils.e("CardJsThread", "executeVoidScript", e);
        }
    }

    /**
     * Handled for message 16. Only the first parameter is considered: a String gets params_type 5
     * and the value as given, a Map gets 6 and an array from mapToJsonArray, and anything else, or
     * no parameter, gets 4 with no value. The parameter object is nested as a string, so
     * callJsFunction("f", {"hi"}) sends params as the text of
     * {"params_type":5,"params_value":"hi"} under type 9.
     */
    private void callJsFunction(String functionName, Object[] params) {
        JSONObject createApiObject = new JSONObject();
        createApiObject.put("functionName", functionName);
        JSONObject createParamsObject = new JSONObject();
        if (params != null && params.length > 0) {
            Object value = params[0];
            if (value instanceof String) {
                createParamsObject.put("params_type", Integer.valueOf(5));
                createParamsObject.put("params_value", value);
            } else if (value instanceof Map) {
                createParamsObject.put("params_type", Integer.valueOf(6));
                createParamsObject.put("params_value", V8UtilsProxy.mapToJsonArray((Map) value));
            } else {
                createParamsObject.put("params_type", Integer.valueOf(4));
            }
        } else {
            createParamsObject.put("params_type", Integer.valueOf(4));
        }
        createApiObject.put("params", createParamsObject.toJSONString());
        executeServiceFunction(9,
                createApiObject.toJSONString());
    }

    /**
     * Type 8 skips both the readiness check and the size check; every other type must pass
     * isServiceReady and, when a card request exists, checkData. The call is then made only if the
     * binder is alive. A null or dead binder is logged and the call is dropped without error.
     * RemoteException and NullPointerException go to processV8Exception.
     */
    private void executeServiceFunction(int type, String data) {
        try {
            if (type != 8) {
                if (!isServiceReady("executeServiceFunction_" + type)) {
                    return;
                }

                if (cardRequest != null) {
                    if (!V8DataLimitUtil.checkData(data, cardRequest.getCardInfo())) {
                        return;
                    }
                }
            }
            if (cardService == null || !cardService.asBinder().isBinderAlive()) {
                LogUtils.d(TAG, "executeServiceFunction bind error:" + type + "," + data);
            }
            if (cardService != null && cardService.asBinder().isBinderAlive()) {
                cardService.executeFunction(instanceId, type, data);
            }
        } catch (RemoteException | NullPointerException e) {
            LogUtils.e("CardJsThread", "executeServiceFunction.ex", e);
            processV8Exception(e);
        }
    }

    /**
     * Pushes the request onto the page manager before sending the script, and resets
     * firstShowState so the next shown page skips the host check. A PageNotFoundException is
     * reported but does not stop the application script from being sent. appInfo must be non-null
     * for the load-end record.
     */
    private void createApplication(String data, HybridRequest request) {
        LogUtils.d(TAG, "createApplication:" + this + " js:" + data);
        if (!isServiceReady("createApplication")) {
            return;
        }
        try {
            RouterUtils.push(pageManager, request);
            resetFirstShowState();
        } catch (PageNotFoundException e) {
            processV8Exception(e);
        }

        JSONObject createApiObject = new JSONObject();
        createApiObject.put("functionName", "createApplication");
        createApiObject.put("appId", appId);
        createApiObject.put("jsString", data);
        executeServiceFunction(1,
                createApiObject.toJSONString());
        RuntimeStatisticsManager.getDefault().recordAppLoadEnd(appInfo.getPackage());
    }

    /**
     * Sends the bundled app/card.js with no route push, no reset of firstShowState and no
     * statistics record.
     */
    private void createDefaultApplication() {
        LogUtils.d(TAG, "createApplication.no params:" + this);
        if (!isServiceReady("createApplication")) {
            return;
        }
        AssetSource defaultAppSource = new AssetSource(CardUtils.getHybridContext(context), "app/card.js");
        String data = JavascriptReader.get().read(defaultAppSource);

        JSONObject createApiObject = new JSONObject();
        createApiObject.put("functionName", "createApplication");
        createApiObject.put("appId", appId);
        createApiObject.put("jsString", data);
        executeServiceFunction(1,
                createApiObject.toJSONString());
    }

    /**
     * Only pages with state 1 or higher are offered to backPressPage in JS. If JS returns false,
     * or the call throws (including while no service is set), message 1 goes to the UI handler.
     */
    @Override
    void onBackPressed(Page page) {
        boolean consumed = false;
        if (page != null && page.getState() >= 1) {
            try {
                consumed = cardService.executeBooleanScript(instanceId, false,
                        "backPressPage(" + page.pageId + ");");
            } catch (RemoteException | NullPointerException e) {
                reportException(e);
            }
        }
        if (!consumed) {
            uiHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Unlike onBackPressed, a failed call returns without forwarding anything. Only a false result
     * from menuPressPage sends message 3 with the page to the UI handler.
     */
    private void onMenuPress(Page page) {
        boolean consumed = false;
        if (page != null && page.getState() >= 1) {
            try {
                consumed = cardService.executeBooleanScript(instanceId, false,
                        "menuPressPage(" + page.pageId + ");");
            } catch (RemoteException | NullPointerException e) {
                reportException(e);
                return;
            }
        }
        if (!consumed) {
            uiHandler.obtainMessage(3, page).sendToTarget();
        }
    }

    /**
     * Refuses when there is no service, except during shutdown. It also refuses until initRuntime
     * has succeeded, and in that case records card error "4" when a request exists. During
     * shutdown with a null service, the decision rests only on runtimeInit.
     */
    private boolean isServiceReady(String trigger) {
        if (cardService == null && !destroying) {
            LogUtils.e("CardJsThread", "isServiceReady fail " + " method:" + trigger + " toString:" + this);
            return false;
        }
        if (!runtimeInit) {
            if (cardRequest != null) {
                RuntimeStatisticsManager.getDefault().recordCardError(cardRequest.getCardInfo(), "4", null);
            }
            LogUtils.e("CardJsThread", "isServiceReady fail mIsRuntimeInit false method:" + trigger);
            return false;
        }
        return true;
    }

    /**
     * Records card error "3" with the exception when a card request exists. It logs in every case.
     */
    private void reportException(Exception e) {
        if (cardRequest != null) {
            RuntimeStatisticsManager.getDefault().recordCardError(cardRequest.getCardInfo(), "3", e);
        }
        LogUtils.e("CardJsThread", "reportException e", e);
    }


    /**
     * Handled for MSG_FOLD_CARD. Sends type 10 with the fold flag under "params".
     */
    private void foldCard(int pageId, boolean isFold) {
        if (!runtimeInit) {
            return;
        }
        JSONObject createApiObject = new JSONObject();
        createApiObject.put("functionName", "foldCard");
        createApiObject.put("pageId", pageId);
        createApiObject.put("params", isFold);
        executeServiceFunction(10, createApiObject.toJSONString());
    }

    /**
     * Queued as message 15 so orientationChangePage runs on the handler thread.
     */
    @Override
    public void postOrientationChange(Page page, ScreenOrientation newOrientation) {
        handler.obtainMessage(15,
                new Pair(page, newOrientation)).sendToTarget();
    }

    /**
     * Ignores pages below state 1. Uses type 8, which executeServiceFunction exempts from the
     * readiness and size checks. The angle is sent under the key "angel" as returned by getAngel.
     */
    private void orientationChangePage(Page page, ScreenOrientation screenOrientation) {
        if (page != null && page.getState() >= 1) {
            JSONObject createApiObject = new JSONObject();
            createApiObject.put("functionName", "orientationChangePage");
            createApiObject.put("pageId", page.pageId);
            createApiObject.put("orientation", screenOrientation.getOrientation());
            createApiObject.put("angel", screenOrientation.getAngel());
            executeServiceFunction(8,
                    createApiObject.toJSONString());
        }
    }

    public void resetFirstShowState() {
        firstShowState = true;
    }

    /**
     * Runs on the caller's thread, but the script it produces is queued through postExecuteScript.
     * After the first show, a show request the host declines leaves the page at state 2 and stops
     * there. Showing needs state 2 and an unblocked thread: the page is either rebuilt and
     * replaced, or moved to state 3 with changeVisiblePage(id, true). Hiding needs state 3, moves
     * it back to 2 and sends false. Every other combination is only logged.
     */
    @Override
    public void postChangeVisiblePage(Page page, boolean visible) {
        if (!firstShowState && visible && cardRequest != null && page != null
                && !HostCallbackManager.getInstance().onCardUpdata(cardRequest)) {
            page.setState(2);
            LogUtils.d(TAG, " card:" + page.getPath() + " postChangeVisiblePage skip id:" + this);
            return;
        }

        if (page != null) {
            if (visible && page.getState() == 2 && !blocked) {
                if (page.shouldReload()) {
                    try {
                        // A page that must reload is rebuilt from its own request and replaces the
                        // current one, so no visibility script is sent for it.
                        Page newPage = pageManager.buildPage(page.getRequest());
                        pageManager.replace(newPage);
                    } catch (PageNotFoundException e) {
                        reportException(e);
                        processV8Exception(e);
                    }
                } else {
                    page.setState(3);
                    postExecuteScript("changeVisiblePage(" + page.pageId + ", "
                            + JsUtils.toJsBoolean(visible) + ");");

                    LogUtils.d(TAG, "show page: " + page.getName() + "  toString:" + this);
                    // An app show is recorded only when the runtime.session system property
                    // differs from the last value seen. For example, a change from null to "s1"
                    // records once, and a second show under "s1" does not.
                    String session = System.getProperty("runtime.session");
                    if (!TextUtils.equals(session, runtimeSession)) {
                        runtimeSession = session;
                        RuntimeStatisticsManager.getDefault().recordAppShow(appInfo.getPackage());
                    }
                    // The referrer's name, or null when there is none, is passed to the page-view
                    // start record.
                    Page referrer = page.getReferrer();
                    String referrerName = referrer == null ? null : referrer.getName();
                    RuntimeStatisticsManager.getDefault().recordPageViewStart(appInfo.getPackage(), page.getName(), referrerName);
                    firstShowState = false;
                }
            } else if (!visible && page.getState() == 3) {
                page.setState(2);
                postExecuteScript(
                        "changeVisiblePage(" + page.pageId + ", " + JsUtils.toJsBoolean(visible) + ");");
                LogUtils.d(TAG, "hide page: " + page.getName() + " id:" + this);
                RuntimeStatisticsManager.getDefault().recordPageViewEnd(appInfo.getPackage(), page.getName());
            } else {
                LogUtils.i(TAG, "Skip page visible change: page=" + page + ", visible="
                        + visible + ", mBlocked=" + blocked);
            }
        }
    }

    /**
     * Only pages with a state above 0 queue message 8 for destroyPage. The state is set to 0 at
     * once, so a second call for the same page is skipped.
     */
    @Override
    public void postDestroyPage(Page page) {
        if (page.getState() > 0) {
            handler.obtainMessage(8, 0, 0, page)
                    .sendToTarget();
            page.setState(0);
        } else {
            LogUtils.d(TAG, "skip page destroy: " + page.toString());
        }
    }

    /**
     * When resources are not loaded from local, loadPageWithSource receives a full package string
     * built from the app package and page path. Otherwise the page's JS is read from an RpkSource
     * in a pool, and the text read is passed on, with statistics recorded around the load. A null
     * appInfo is only checked in the first branch.
     */
    @Override
    public void loadPage(final Page page) {
        final String uri = page.getRoutableInfo().getUri();
        if (!ResourceConfig.getInstance().isLoadFromLocal()) {
            if (getAppInfo() != null) {
                String fullPackage = VivoPackageUtils.createFullPackage(getAppInfo().getPackage(), page.getPath());
                loadPageWithSource(page, fullPackage, uri, "");
            } else {
                LogUtils.e(TAG, "load page failed.");
            }
        } else {
            RuntimeStatisticsManager.getDefault().recordPageLoadStart(appInfo.getPackage(), page.getName());
            RpkSource source =
                    new RpkSource(context, appInfo.getPackage(), uri);
            new ReaderTask(JavascriptReader.get(), source) {
                @Override
                protected void onPostExecute(Object readerResult) {
                    onPageRead((String) readerResult);
                }

                protected void onPageRead(final String readerResult) {
                    RuntimeStatisticsManager.getDefault().recordPageLoadEnd(CardJsThread.this.appInfo.getPackage(), page.getName());
                    CardJsThread.this.loadPageWithSource(page, readerResult, uri, "");
                }
            }.executeInPool();
        }
    }

    public String getInstanceId() {
        return instanceId;
    }

    /**
     * Boxes pageId and isFold into an Object array; the handler unboxes them as Integer and
     * Boolean.
     */
    @Override
    public void postFoldCard(int pageId, boolean isFold) {
        Object[] params = new Object[2];
        params[0] = pageId;
        params[1] = isFold;
        handler.obtainMessage(CardHandler.MSG_FOLD_CARD, params).sendToTarget();
    }

    /**
     * Handled for message 6 with {page, pageHtml, script}. The render package is sent even when
     * the runtime is not initialized; the createPage call under type 2 is not. pageHtml is sent as
     * filePath, along with the page's params and intent converted by mapToJsonArray.
     */
    private void createPage(Page page, String pageHtml, String script) {
        sendRenderActionPackage(page);
        if (!runtimeInit) {
            return;
        }
        JSONObject createApiObject = new JSONObject();
        createApiObject.put("functionName", "createPage");
        createApiObject.put("pageId", page.pageId);
        createApiObject.put("appId", appId);
        createApiObject.put("filePath", pageHtml);
        createApiObject.put("params", V8UtilsProxy.mapToJsonArray(page.params));
        createApiObject.put("intent", V8UtilsProxy.mapToJsonArray(page.intent));
        executeServiceFunction(2, createApiObject.toJSONString());
    }

    /**
     * True only while allowNullResult is set (message 17 sets it) and the text is exactly "null".
     */
    private boolean isNullResult(String exceptionString) {
        return allowNullResult && exceptionString.equals("null");
    }

    /**
     * Sends the render package first, then recreatePage under type 4, and only when the runtime is
     * initialized.
     */
    @Override
    void recreatePage(Page page) {
        if (!runtimeInit) {
            return;
        }
        sendRenderActionPackage(page);
        JSONObject createApiObject = new JSONObject();
        createApiObject.put("functionName", "recreatePage");
        createApiObject.put("pageId", page.pageId);
        executeServiceFunction(4, createApiObject.toJSONString());
    }

    /**
     * Wraps one VDomChangeAction with action code 8 in a package for the page's id and hands it to
     * bridgeProxy. This needs initRuntime to have built the proxy.
     */
    private void sendRenderActionPackage(Page page) {
        VDomChangeAction action = new VDomChangeAction();
        action.action = 8;
        RenderActionPackage actionPackage = new RenderActionPackage(page.pageId);
        actionPackage.renderActionList.add(action);
        bridgeProxy.sendRenderActions(actionPackage);
    }

    /**
     * After sending destroyPage under type 5, the render manager's state for the page id is
     * dropped, whether or not the service call went through.
     */
    @Override
    void destroyPage(Page page) {
        if (!runtimeInit) {
            return;
        }
        JSONObject createApiObject = new JSONObject();
        createApiObject.put("functionName", "destroyPage");
        createApiObject.put("pageId", page.pageId);
        executeServiceFunction(5, createApiObject.toJSONString());
        renderActionManager.destroyPage(page.pageId);
    }

    /**
     * Message 5 runs destroyApplication on the handler thread, after any work queued before it.
     */
    private void postDestroyApplication() {
        Message.obtain(handler, 5).sendToTarget();
    }

    /**
     * Sends type 3 with the appId, only when the runtime is initialized.
     */
    private void destroyApplication() {
        if (!runtimeInit) {
            return;
        }
        JSONObject createApiObject = new JSONObject();
        createApiObject.put("functionName", "destroyApplication");
        createApiObject.put("appId", appId);
        executeServiceFunction(3, createApiObject.toJSONString());
    }

    @Override
    public void postFireEvent(JsEventCallbackData data) {
        Message.obtain(handler, 9, data).sendToTarget();
    }

    /**
     * The batch goes to the front of the queue through postRunnable, so it runs before messages
     * already waiting, such as scripts queued by postExecuteScript.
     */
    @Override
    public void postFireEvent(
            final int pageId, final List<JsEventCallbackData> list,
            final RenderEventCallback.EventPostListener postListener) {
        Runnable runnable =
                new Runnable() {
                    @Override
                    public void run() {
                        fireEvents(pageId, list, postListener);
                    }
                };
        postRunnable(runnable);
    }

    private void postRunnable(Runnable runnable) {
        handler.postAtFrontOfQueue(runnable);
    }

    /**
     * A list of exactly one event goes through fireEvent under type 6. Any other size, including
     * an empty list, becomes one type 11 envelope with the events as a JSON array string. The
     * early return comes before the try, so finish is not called when the runtime is not
     * initialized; past that point, finish runs even if sending throws.
     */
    private void fireEvents(
            int pageId, List<JsEventCallbackData> dataList, RenderEventCallback.EventPostListener postListener) {
        if (!runtimeInit) {
            return;
        }
        try {
            if (dataList != null && dataList.size() == 1) {
                fireEvent(dataList.get(0));
            } else {
                JSONObject createApiObject = new JSONObject();
                createApiObject.put("functionName", "fireEvents");
                createApiObject.put("pageId", pageId);
                JSONArray eventArray = new JSONArray();
                for (JsEventCallbackData data : dataList) {
                    JSONObject event = new JSONObject();
                    event.put("elementId", data.elementId);
                    event.put("eventName", data.eventName);
                    event.put("params", V8UtilsProxy.mapToJsonArray(data.params));
                    event.put("attributes", V8UtilsProxy.mapToJsonArray(data.attributes));
                    eventArray.add(event);
                }
                createApiObject.put("eventArray", eventArray.toJSONString());
                executeServiceFunction(11,
                        createApiObject.toJSONString());
            }
        } finally {
            if (postListener != null) {
                postListener.finish();
            }
        }
    }

    /**
     * Sends type 6 with page, element, event name, and params and attributes converted by
     * mapToJsonArray. It is skipped when the runtime is not initialized.
     */
    private void fireEvent(JsThread.JsEventCallbackData data) {
        if (!runtimeInit) {
            return;
        }
        JSONObject createApiObject = new JSONObject();
        createApiObject.put("functionName", "fireEvent");
        createApiObject.put("pageId", data.pageId);
        createApiObject.put("elementId", data.elementId);
        createApiObject.put("eventName", data.eventName);
        createApiObject.put("params", V8UtilsProxy.mapToJsonArray(data.params));
        createApiObject.put("attributes", V8UtilsProxy.mapToJsonArray(data.attributes));
        executeServiceFunction(6, createApiObject.toJSONString());
    }

    /**
     * Message 14 runs fireCallback on the handler thread.
     */
    @Override
    public void postFireCallback(JsMethodCallbackData data) {
        Message.obtain(handler, 14, data).sendToTarget();
    }

    /**
     * Has no runtimeInit check of its own; readiness is checked inside executeServiceFunction.
     * Each callback parameter is copied into a JSONArray that is sent as a string under type 7.
     */
    @Override
    void fireCallback(JsThread.JsMethodCallbackData data) {
        JSONObject createApiObject = new JSONObject();
        createApiObject.put("functionName", "fireCallback");
        createApiObject.put("pageId", data.pageId);
        createApiObject.put("callbackId", data.callbackId);
        JSONArray params = new JSONArray();
        for (Object param : data.params) {
            params.add(param);
        }
        createApiObject.put("params", params.toJSONString());
        executeServiceFunction(7, createApiObject.toJSONString());
    }

    /**
     * blocked is set at once, so postChangeVisiblePage refuses to show pages right away. Message
     * 11, which actually parks the thread, runs only after the timeout. Nothing happens once
     * shutdown has begun.
     */
    @Override
    public void block(long timeout) {
        if (!destroying) {
            handler.sendEmptyMessageDelayed(11, timeout);
            blocked = true;
        }
    }

    /**
     * close runs before block so the thread waits for the next open from unblock, rather than
     * passing straight through on an earlier open.
     */
    private void blockJsThread() {
        blockCondition.close();
        blockCondition.block();
    }

    /**
     * Removes a pending message 11, so a block whose delay has not yet passed never parks the
     * thread. Then it opens the condition to release a thread that is already parked. It does
     * nothing once shutdown has begun.
     */
    @Override
    public void unblock() {
        if (!isDestroying()) {
            handler.removeMessages(11);
            blockCondition.open();
            blocked = false;
        }
    }

    /**
     * unblock runs first, while destroying is still false and unblock still works, so a parked
     * thread can process the teardown messages. The page and application teardown is queued only
     * on the first call with a page manager. shutdownV8 runs on the caller's thread on every call.
     * Message 12 releases the runtime after the timeout.
     */
    @Override
    public void shutdown(long timeout) {
        LogUtils.d(TAG, "shutdown: " + this);

        unblock();

        if (!destroying && pageManager != null) { // 只运行一次shutdown
            Page page = pageManager.getCurrPage();
            if (page != null) {
                postChangeVisiblePage(page, false);
                postDestroyPage(page);
            }
            postDestroyApplication();
            destroying = true;
        } else {
            LogUtils.d(TAG, "shutdown skip: " + this + " mIsDestroying:" + destroying + " mPageManager:" + pageManager);
        }
        shutdownV8(timeout);
        handler.sendEmptyMessageDelayed(12, timeout);
    }

    /**
     * Used in log lines to identify the instance and its last card URL.
     */
    @Override
    public String toString() {
        String cardInfo = (cardRequest != null) ? cardRequest.getLastUrl() : "";
        return " mInstanceId" + ":" + instanceId + " url:" + cardInfo;
    }

    /**
     * Asks the service to shut down this instance only when a service exists and initRuntime
     * succeeded. Any exception is logged and reported rather than thrown.
     */
    private void shutdownV8(long timeout) {
        try {
            if (cardService != null) {
                if (runtimeInit) {
                    cardService.shutDown(instanceId, timeout);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "shutdownV8", e);
            reportException(e);
        }
    }

    /**
     * Handled for message 12. The callback is notified, the proxies are destroyed, references to
     * the interface, listener and service are dropped, and the render manager is released. quit
     * comes last, because it stops the thread's looper and ends this handler thread.
     */
    private void releaseRuntime() {
        if (mCallback != null) {
            mCallback.onRuntimeDestroy();
        }
        if (historyProxy != null) {
            historyProxy.destroy();
        }
        if (bridgeProxy != null) {
            bridgeProxy.destroy();
        }
        jsInterface = null;
        if (v8Listener != null) {
            v8Listener.release();
        }
        v8Listener = null;
        cardService = null;
        renderActionManager.release();
        this.quit();
        LogUtils.d(TAG, "shutdown finish: " + this);
    }

    /**
     * When null results are allowed and the message is exactly "null", the exception is swallowed
     * and the flag is cleared, so only one such exception is swallowed for each message 17. All
     * other exceptions are logged through the console proxy and reported.
     */
    @Override
    public void processV8Exception(Exception e) {
        if (isNullResult(e.getMessage())) {
            allowNullResult = false; // 捕获到一个null异常之后，忽略后面可能会有的全部null异常
        } else {
            consoleProxy.logError(StatisticsUtils.getStackTrace(e));
            reportException(e);
        }
    }

    /**
     * Handles the null case the same way as the Exception overload, but notifyAppError runs in
     * both branches, including for a swallowed null result.
     */
    public void processV8Exception(String message, String stack) {
        if (isNullResult(message)) {
            allowNullResult = false;
        } else {
            consoleProxy.logError(stack);
            reportException(new Exception(message));
        }

        notifyAppError(message, stack);
    }

    /**
     * Skips notification when NotifyAppErrorHelper judges the stack to come from onError().
     * Otherwise it queues the generated script for appId.
     */
    private void notifyAppError(String message, String stack) {
        if (NotifyAppErrorHelper.isExceptionFromOnError(stack)) {
            LogUtils.i(TAG, "Exception from onError()");
            return;
        }

        postExecuteScript(NotifyAppErrorHelper.generateScript(appId, message, stack));
    }

    @Override
    public ExtensionManager getBridgeManager() {
        return extensionManager;
    }

    @Override
    public RenderActionManager getRenderActionManager() {
        return renderActionManager;
    }

    /**
     * Sends the app's meta info under type 12. appInfo must be non-null; onServiceConnect checks
     * this, but onAttach does not.
     */
    private void registerManifest() {
        JSONObject createApiObject = new JSONObject();
        createApiObject.put("functionName", "registerManifest");
        createApiObject.put("jsString", appInfo.getMetaInfo());
        executeServiceFunction(12, createApiObject.toJSONString());
    }

    /**
     * Dispatches message codes to the runtime methods on the card thread. Its own codes are
     * negative, and codes it does not handle fall through to H.
     */
    private class CardHandler extends H {
        /**
         * Negative values keep these two codes apart from the positive codes this handler
         * dispatches.
         */
        private static final int MSG_SERVICE_CONNECT = -1;
        private static final int MSG_FOLD_CARD = -2;

        CardHandler(Looper looper) {
            super(looper);
        }

        /**
         * Only calls the parent method; every send and post on this handler passes through here.
         */
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        /**
         * binarySearch gives correct results only if blockedMessages is sorted in ascending order.
         * Any exception thrown by a case is caught, logged and reported, so one bad message does
         * not end the thread.
         */
        @Override
        public void handleMessage(Message msg) {
            // On card destroy, the following message handlers should be ignored.
            if (destroying && (Collections.binarySearch(blockedMessages, msg.what) >= 0)) {
                return;
            }
            try {
                switch (msg.what) {
                    case MSG_SERVICE_CONNECT:
                        onServiceConnect();
                        break;
                    case 1:
                        CardJsThread.this.initRuntime();
                        break;
                    case MSG_FOLD_CARD: {
                        // The array built by postFoldCard holds an Integer and a Boolean, which
                        // are unboxed here.
                        Object[] params = (Object[]) msg.obj;
                        foldCard(((Integer) params[0]).intValue(),
                                ((Boolean) params[1]).booleanValue());
                        break;
                    }
                    case 2:
                        onAttach();
                        break;
                    case 12:
                        CardJsThread.this.releaseRuntime();
                        break;
                    case 5:
                        CardJsThread.this.destroyApplication();
                        break;
                    case 6: {
                        Object[] params = (Object[]) msg.obj;
                        CardJsThread.this.createPage((Page) params[0], (String) params[1], (String) params[2]);
                        break;
                    }
                    case 7:
                        CardJsThread.this.recreatePage((Page) msg.obj);
                        break;
                    case 8:
                        CardJsThread.this.destroyPage((Page) msg.obj);
                        break;
                    case 3:
                        CardJsThread.this.executeVoidScript((String) msg.obj);
                        break;
                    case 9:
                        CardJsThread.this.fireEvent((JsEventCallbackData) msg.obj);
                        break;
                    case 14:
                        CardJsThread.this.fireCallback((JsMethodCallbackData) msg.obj);
                        break;
                    case 10:
                        CardJsThread.this.onBackPressed((Page) msg.obj);
                        break;
                    case 11:
                        CardJsThread.this.blockJsThread();
                        break;
                    case 13:
                        CardJsThread.this.onMenuPress((Page) msg.obj);
                        break;
                    case 15:
                        // The Pair from postOrientationChange holds the page and its new
                        // orientation.
                        Pair pair = (Pair) msg.obj;
                        CardJsThread.this.orientationChangePage((Page) pair.first,
                                (ScreenOrientation) pair.second);
                        break;
                    case 16:
                        Pair p1 = (Pair) msg.obj;
                        CardJsThread.this.callJsFunction((String) p1.first, (Object[]) p1.second);
                        break;
                    case 17:
                        // Lets processV8Exception swallow the next exception whose message is
                        // exactly "null".
                        CardJsThread.this.allowNullResult = true;
                        break;
                    default:
                        super.handleMessage(msg);
                }
            } catch (Exception e) {
                LogUtils.e("CardJsThread", "CardJsThread.CardH", e);
                reportException(e);
            }
        }
    }
}
