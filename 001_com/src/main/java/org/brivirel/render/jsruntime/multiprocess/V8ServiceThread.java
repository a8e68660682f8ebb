/*
 * Hosts one V8 JavaScript runtime on its own handler thread and runs the scripts and function
 * calls that a client sends across a binder connection. The public post methods only enqueue
 * messages, and the nested handler runs each of them on this thread, so the runtime is created,
 * used and released on one thread. The init message, queued first by the constructor, creates the
 * runtime, registers native callbacks such as callNative, console, history, timers and JsBridge,
 * and then loads and starts the base script. Calls from JavaScript back to the client go through
 * the listener. A binder death, a dead client JS thread or an explicit request leads to shutdown,
 * which releases the runtime and quits the looper.
 */
package org.brivirel.render.jsruntime.multiprocess;

import android.content.Context;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eclipsesource.v8.JavaCallback;
import com.eclipsesource.v8.JavaVoidCallback;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8RuntimeException;
import com.eclipsesource.v8.V8ScriptException;
import com.eclipsesource.v8.V8Value;
import com.eclipsesource.v8.utils.V8ObjectUtils;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.brivirel.bridge.V8ObjectHelper;
import org.brivirel.cache.CacheStorage;
import org.brivirel.cache.CardCache;
import org.brivirel.card.ICardV8Listener;
import org.brivirel.common.utils.StatisticsUtils;
import org.brivirel.common.utils.UriUtils;
import org.brivirel.common.utils.ViewIdUtils;
import org.brivirel.io.AssetSource;
import org.brivirel.io.JavascriptReader;
import org.brivirel.io.TextReader;
import org.brivirel.render.jsruntime.JsUtils;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;

/**
 * Implements the exception handler so that JS failures caught here are logged and forwarded to the
 * client; the same instance is also handed to the timer.
 */
public class V8ServiceThread extends HandlerThread implements V8ExceptionHandler {
    /**
     * Ten minutes in milliseconds (10 × 60 × 1000 = 600000) between checks of whether the client's
     * JS thread is still alive.
     */
    private static final int DELAY_ANR = 10 * 60 * 1000;
    private static final String TAG = "v8MultiProcess";
    /**
     * Set by postShutDown so that a second request does not queue another shutdown; the
     * binder-death path sends its message directly without reading or setting this flag.
     */
    private boolean shuttingDown = false;
    /**
     * Starts open, so the pause runnable posted by changeStatus passes straight through unless the
     * lock was closed first; while it blocks, the whole handler thread and every queued JS message
     * wait.
     */
    ConditionVariable jsThreadLock = new ConditionVariable(true);
    private String threadName;
    private ICardV8Listener listener;
    private V8ThreadCallback threadCallback;
    private Context context;
    private H handler;
    private V8Timer timer;
    private V8 runtime;
    /**
     * Runs on a binder thread when the client process dies; posting the shutdown instead of
     * running it here keeps the runtime release on this handler thread.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {
            LogUtils.d(TAG, "V8ServiceThread V8ServiceThread-" + threadName + "  bindDied");
            if (handler != null) {
                handler.sendEmptyMessageDelayed(H.MSG_SHUTDOWN, 0);
            }
        }
    };

    public V8ServiceThread(
            String threadName, ICardV8Listener listener, V8ThreadCallback threadCallback,
            Context context) {
        // Runs the looper at foreground priority; the plain name passed in is the one reported
        // back through onV8ThreadDestroy.
        super("V8ServiceThread-" + threadName, Process.THREAD_PRIORITY_FOREGROUND);
        this.threadName = threadName;
        this.threadCallback = threadCallback;
        this.listener = listener;
        this.context = context;
        // start() must come before getLooper(), which blocks until the new thread has prepared its
        // looper; the handler is then bound to that looper so every message runs on this thread.
        start();
        // The init message is queued before the constructor returns, so any script or function
        // posted later is handled only after the runtime exists.
        handler = new H(getLooper());
        // init runtime
        Message.obtain(handler, H.MSG_INIT, null).sendToTarget();

        // 如果client进程jsthread 被anr，主动关闭Thread
        handler.sendEmptyMessageDelayed(H.MSG_CHECK_CLIENT, DELAY_ANR);
    }

    /**
     * client Anr操作
     */
    public void changeStatus(boolean block) {
        LogUtils.d(TAG, "V8ServiceThread V8ServiceThread-" + threadName + "  changeStatus block:"
                + block);
        if (block) {
            // Posted at the front of the queue so the pause takes effect before any script or
            // function message already waiting. Closing before posting makes block() actually
            // wait unless the lock has been opened again in the meantime.
            jsThreadLock.close();
            handler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    jsThreadLock.block();
                }
            });
        } else {
            // Opening lets the handler thread continue if it is waiting in block(), and the queued
            // messages then run in their original order.
            jsThreadLock.open();
        }
    }

    /**
     * Called only from the init message; the death link follows runtime creation because a failed
     * link posts a shutdown that releases this runtime.
     */
    void createRuntime() {
        runtime = V8.createV8Runtime();
        linkClientDeath();
    }

    // TODO check有没有必要做 看有没有更好的机制
    private void checkClientAlive() {
        // Checks run only while the binder is alive; if it is dead, no further check is scheduled
        // and shutdown is left to the death recipient.
        if (null != listener && listener.asBinder().isBinderAlive()) {
            try {
                // A dead client JS thread leads to shutdown after 5000 ms; otherwise the check
                // re-arms itself for another ten minutes, a repeating cycle that shutdownThread
                // ends by removing pending check messages.
                if (listener.isClientJsThreadDied()) {
                    postShutDown(5000);
                } else {
                    handler.sendEmptyMessageDelayed(H.MSG_CHECK_CLIENT, DELAY_ANR);
                }
            } catch (RemoteException e) {
                // A failed remote call also ends the cycle, since no new check is scheduled on
                // this path.
                LogUtils.e(TAG, "RemoteException", e);
                e.printStackTrace();
            }
        }
    }

    private void linkClientDeath() {
        if (listener != null) {
            try {
                // A RemoteException here means the client died before the link was made, so
                // shutdown is posted with no delay.
                listener.asBinder().linkToDeath(deathRecipient, 0);
            } catch (RemoteException exception) {
                // The other side is dead
                postShutDown(0);
            }
        }
    }

    /**
     * Packs module, action and params into one JSON object and forwards it synchronously to the
     * client under the name module.invoke. It returns the client's reply, or null when there is no
     * listener or the remote call fails.
     */
    private class ModuleProxy extends V8Object {
        public ModuleProxy(V8 runtime) {
            super(runtime);
        }

        public Object invoke(String module, String action, String params) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("module", module);
                jsonObject.put("action", action);
                jsonObject.put("params", params);
            } catch (Exception e) {
                LogUtils.e(TAG, "module.invoke jsonObject.init e:", e);
            }
            if (V8ServiceThread.this.listener != null) {
                try {
                    LogUtils.w(TAG, "module.invoke action:" + action);
                    return V8ServiceThread.this.listener.v8MethodCallbackSync("module.invoke",
                            jsonObject.toString());
                } catch (RemoteException e) {
                    LogUtils.e(TAG, "module.invoke e:", e);
                }
            } else {
                LogUtils.e(TAG, "module.invoke mV8RmoteListener == null");
            }
            return null;
        }
    }

    /**
     * 调用client的V8函数
     */
    void callRemoteMethod(String methodName, V8Array params) {
        // Each argument is flattened to its string form; null entries are skipped, so the array
        // sent to the client can be shorter than params. Each element read from params is released
        // in finally, because values read from a V8Array can hold native handles.
        if (listener != null) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < params.length(); i++) {
                Object obj = params.get(i);
                try {
                    if (obj != null) {
                        jsonArray.add(obj.toString());
                    } else {
                        LogUtils.d(TAG, "methodName = " + methodName + ", obj is null");
                    }
                } finally {
                    releaseValue(obj);
                }
            }

            try {
                // Sent asynchronously, so the JS caller gets no result; for example
                // console.log("a", 1) becomes method log with the array ["a","1"].
                listener.v8MethodCallbackAsync(methodName, jsonArray.toString());
            } catch (RemoteException e) {
                LogUtils.e(TAG, "onV8CallRemoteMethod e :", e);
            }
        } else {
            LogUtils.e(TAG, "onV8CallRemoteMethod mV8RmoteListener null");
        }
    }

    /**
     * Only V8 handles need releasing; primitives and strings read from a V8Array are plain Java
     * objects and are left alone.
     */
    private void releaseValue(Object obj) {
        if (obj instanceof V8Value) {
            JsUtils.release((V8Value) obj);
        }
    }

    /**
     * 处理Client中调用callNative方法
     */
    void handleCallNative(V8Array params) {
        if (listener == null) {
            return;
        }

        // params[0] is the callback id, parsed from its string form, so 3 and "3" both give 3
        // while a non-numeric value throws NumberFormatException; params[1] is the JSON payload
        // string.
        int callBackId = Integer.parseInt(params.get(0).toString());
        String jsonStr = params.getString(1);
        try {
            listener.callNative(callBackId, jsonStr);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理Client中调用readResource方法
     */
    Object readResource(V8Array params) {
        // Returns null to JS when no URI can be computed from the first argument.
        Uri imageUri = UriUtils.computeUri(params.getString(0));
        if (imageUri == null) {
            return null;
        }

        String scheme = imageUri.getScheme();
        switch (scheme) {
            case "assets":
                String assetsImagePath = imageUri.getPath();
                if (TextUtils.isEmpty(assetsImagePath)) {
                    return null;
                }
                // Only the assets scheme is read, with the first slash removed from the path, so a
                // URI whose path is /img/a.svg reads the asset img/a.svg and returns its text.
                AssetSource textSource =
                        new AssetSource(context, assetsImagePath.replaceFirst("/", ""));
                return TextReader.get().read(textSource);
            default:
                break;
        }
        return null;
    }

    /**
     * Each name becomes a method on the global console object, and its calls are forwarded
     * asynchronously to the client under that same name.
     */
    String[] consoleMethods = {"log", "debug", "info", "warn", "error", "time", "timeEnd"};

    /**
     * Registered the same way as console, as methods of the global history object.
     */
    String[] historyMethods = {"back", "push", "replace", "clear"};


    /**
     * 注册V8支持的方法
     */
    void registerV8Methods() {
        // callNative returns nothing to JS; the request reaches the client through
        // handleCallNative.
        runtime.registerJavaMethod(new JavaVoidCallback() {
            @Override
            public void invoke(V8Object receiver, V8Array parameters) {
                handleCallNative(parameters);
            }
        }, "callNative");

        // Returns the asset text to JS, or null when the URI or scheme does not lead to an asset.
        runtime.registerJavaMethod(new JavaCallback() {
            @Override
            public Object invoke(V8Object receiver, V8Array parameters) {
                return readResource(parameters);
            }
        }, "readResource");

        runtime.registerJavaMethod(new JavaCallback() {
            @Override
            public Object invoke(V8Object receiver, V8Array parameters) {
                // With no argument the result is null; otherwise the first argument is parsed as
                // an integer and mapped through ViewIdUtils.
                Object viewId = null;
                if (parameters != null && parameters.length() != 0) {
                    viewId = ViewIdUtils.getViewId(Integer.parseInt(parameters.get(0).toString()));
                }
                return viewId;
            }
        }, "getPageElementViewId");

        // The timer gets this thread's handler and this instance, and all its public methods
        // become global JS functions; it is the first thing released during shutdown.
        timer = new V8Timer(runtime, handler, this);
        JsUtils.registerAllPublicMethodsToRoot(timer);

        registerObjectMethod("console", consoleMethods);
        registerObjectMethod("history", historyMethods);
    }

    /**
     * The JS object stays reachable through the global property after the Java handle is released
     * in finally. Each callback keeps its own method name. If a registration throws, the error is
     * reported and the remaining names are not registered.
     */
    public void registerObjectMethod(String objectName, String[] methodNames) {
        V8Object object = new V8Object(runtime);
        runtime.add(objectName, object);
        try {
            for (String method : methodNames) {
                object.registerJavaMethod(new JavaVoidCallback() {
                    @Override
                    public void invoke(V8Object receiver, V8Array parameters) {
                        callRemoteMethod(method, parameters);
                    }
                }, method);
            }
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(object);
        }
    }

    /**
     * 加载JS 基础平台js
     */
    private void loadInfrasScript() {
        // Runs as a void script, so a load failure is reported through onV8Exception and init
        // still goes on to runInfrasInit.
        AssetSource textSource = new AssetSource(context, "js/infras.js");
        executeVoidScript(JavascriptReader.get().read(textSource));
    }

    /**
     * 调用js中的初始化函数
     */
    private void runInfrasInit() {
        try {
            // Any error raised while initInfras runs is reported to the client instead of escaping
            // the init message.
            runtime.executeVoidFunction("initInfras", null);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        }
    }

    /**
     * 注册 JsBridge.invoke，同步转发给 client 处理
     */
    private void registerJsBridge() {
        V8Object jsBridgeObject = new V8Object(runtime);
        runtime.add("JsBridge", jsBridgeObject);
        try {
            jsBridgeObject.registerJavaMethod(new JavaCallback() {
                @Override
                public Object invoke(V8Object receiver, V8Array parameters) {
                    // Argument index 2, when it is a JS object, is turned into a map and then into
                    // a JSON object string; every other argument is sent by toString, so the
                    // client receives a JSON array of strings.
                    if (listener != null) {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < parameters.length(); i++) {
                            if (i == 2) {
                                Object obj = parameters.get(2);
                                if (obj instanceof V8Object) {
                                    V8Object v8Object = (V8Object) obj;
                                    Map<String, Object> map = (Map) V8ObjectHelper.toMap(v8Object);
                                    JavaSerializeObject javaSerializeObject =
                                            new JavaSerializeObject(map);
                                    JSONObject json1 = javaSerializeObject.toJSONObject();
                                    jsonArray.add(json1.toString());
                                    JsUtils.release(v8Object);
                                } else {
                                    jsonArray.add(parameters.get(i).toString());
                                }
                            } else {
                                Object value = parameters.get(i);
                                jsonArray.add(value.toString());
                                releaseValue(value);
                            }
                        }
                        String jsonStr = jsonArray.toString();
                        try {
                            // Blocks the JS thread until the client replies; the reply becomes the
                            // JS return value, and null is returned if there is no listener or the
                            // remote call fails.
                            return listener.v8MethodCallbackSync("JsBridge.invoke", jsonStr);
                        } catch (RemoteException e) {
                            LogUtils.e(TAG, "JavaCallback JsBridge.invoke e:", e);
                        }
                    }
                    return null;
                }
            }, "invoke");
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(jsBridgeObject);
        }
    }

    /**
     * The post methods can be called from any thread; they only enqueue, so messages run on the
     * handler thread in the order they were posted.
     */
    public void postExecuteVoidJs(String script) {
        Message msg = Message.obtain(handler, H.MSG_EXECUTE_VOID_JS, script);
        msg.sendToTarget();
    }

    public void postExecuteJs(String script) {
        Message msg = Message.obtain(handler, H.MSG_EXECUTE_JS, script);
        msg.sendToTarget();
    }

    public void postExecuteFunction(String functionName, String params) {
        Message msg = Message.obtain(handler, H.MSG_EXECUTE_FUNCTION,
                new Pair<>(functionName, params));
        msg.sendToTarget();
    }

    public void postExecuteFunction2(int functionNumber, String params) {
        Message msg = Message.obtain(handler, H.MSG_EXECUTE_FUNCTION_WITH_ID,
                new Pair<>(functionNumber, params));
        msg.sendToTarget();
    }

    /**
     * The script only runs later on the handler thread, so its result never reaches this caller;
     * the method returns true as soon as the message is queued.
     */
    public boolean postExecuteBooleanScript(boolean sec, String script) {
        Message msg = Message.obtain(handler, H.MSG_EXECUTE_BOOLEAN_JS, script);
        msg.sendToTarget();
        return true;
    }

    /**
     * V8 errors go to the client; other exceptions are only printed, so a failing script does not
     * end the handler loop.
     */
    private void executeVoidScript(String script) {
        try {
            runtime.executeVoidScript(script);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void executeScript(String script) {
        try {
            runtime.executeScript(script);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives false when the script throws; the handler does not use the returned value.
     */
    private boolean executeBooleanScript(String script) {
        boolean res = false;
        try {
            res = runtime.executeBooleanScript(script);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        }
        return res;
    }

    /**
     * params is passed as the single string argument; a null params skips the call and is only
     * logged.
     */
    private void executeVoidFunctionWithArg(String functionName, String params) {
        try {
            if (params != null) {
                V8Array v8Array = new V8Array(runtime);
                try {
                    v8Array.push(params);
                    runtime.executeVoidFunction(functionName, v8Array);
                } catch (V8RuntimeException e) {
                    onV8Exception(e);
                } finally {
                    JsUtils.release(v8Array);
                }
            } else {
                LogUtils.e(TAG, "Fail to , components=" + params);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Fail to executeVoidFunction", e);
        }
    }

    /**
     * Maps the client's numbers to handlers: 1 create app, 2 create page, 3 destroy app, 4
     * recreate page, 5 destroy page, 6 one event, 7 one callback, 8 orientation, 10 fold, 11 event
     * list, 12 manifest. Number 9 and any unlisted number go to invokeFunction, which reads
     * functionName from the payload. params must parse as a JSON object.
     */
    private void executeFunction(int functionNumber, String params) {
        LogUtils.d(TAG, "executeFunction:" + functionNumber);
        JSONObject jsonObject = JSONObject.parseObject(params);
        switch (functionNumber) {
            case 1: {
                createApplication(jsonObject);
                break;
            }
            case 2: {
                createPage(jsonObject);
                break;
            }
            case 3: {
                destroyApplication(jsonObject);
                break;
            }
            case 4: {
                recreatePage(jsonObject);
                break;
            }
            case 5: {
                destroyPage(jsonObject);
                break;
            }
            case 6: {
                fireEvent(jsonObject);
                break;
            }
            case 7: {
                executeCallbackBatch(jsonObject);
                break;
            }
            case 8:
                changeOrientation(jsonObject);
                break;
            case 10: {
                foldCard(jsonObject);
                break;
            }
            case 11: {
                fireEvents(jsonObject);
                break;
            }
            case 12: {
                registerManifest(jsonObject);
                break;
            }
            default: {
                invokeFunction(jsonObject);
                break;
            }
        }
    }

    /**
     * Builds [pageId, [{action: 2, args: [callbackId, [params...]]}]] for the global execJSBatch.
     * For example, callbackId "5" and params "[1,\"ok\"]" give [pageId, [{action:2,
     * args:["5",[1,"ok"]]}]]; the event paths use action 1.
     */
    private void executeCallbackBatch(JSONObject jsonObject) {
        V8 runtime = this.runtime;
        V8Array batchArray = new V8Array(runtime);
        batchArray.push(jsonObject.getInteger("pageId"));

        V8Array callbackbatchArray = new V8Array(runtime);
        V8Object v8Object = new V8Object(runtime);
        v8Object.add("action", 2);
        V8Array argsArray = new V8Array(runtime);
        argsArray.push(jsonObject.getString("callbackId"));
        V8Array paramsArray = new V8Array(runtime);
        // params must be a JSON array string; each element is pushed through JsUtils.push, so
        // nested values follow that helper's conversion.
        JSONArray array = JSONArray.parseArray(jsonObject.getString("params"));
        for (int i = 0; i < array.size(); i++) {
            JsUtils.push(paramsArray, array.get(i));
        }
        argsArray.push(paramsArray);
        v8Object.add("args", argsArray);
        callbackbatchArray.push(v8Object);
        batchArray.push(callbackbatchArray);
        try {
            runtime.executeVoidFunction("execJSBatch", batchArray);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            // Every handle created above is a separate native object, so each one is released here
            // after the call, whether or not execJSBatch threw.
            JsUtils.release(batchArray, callbackbatchArray, v8Object, argsArray, paramsArray);
        }
    }

    /**
     * Sends one event as [pageId, [{action: 1, args: [elementId, eventName, params,
     * attributes]}]], where params and attributes are JSON strings turned into maps and then into
     * V8 objects.
     */
    private void fireEvent(JSONObject jsonObject) {
        V8 runtime = this.runtime;
        V8Array fireEventbatchArray = new V8Array(runtime);
        fireEventbatchArray.push(jsonObject.getInteger("pageId"));

        V8Array fireEventArray = new V8Array(runtime);
        V8Object v8Object = new V8Object(runtime);
        v8Object.add("action", 1);
        V8Array argsArray = new V8Array(runtime);
        argsArray.push(jsonObject.getInteger("elementId"));
        argsArray.push(jsonObject.getString("eventName"));

        V8Object jsonV8Object = JsUtils.mapToV8Object(runtime,
                V8UtilsProxy.jsonArrayToMap(jsonObject.getString("params")));

        argsArray.push(jsonV8Object);

        V8Object attributes = JsUtils.mapToV8Object(runtime,
                V8UtilsProxy.jsonArrayToMap(jsonObject.getString("attributes")));

        argsArray.push(attributes);

        v8Object.add("args", argsArray);

        fireEventArray.push(v8Object);
        fireEventbatchArray.push(fireEventArray);

        try {
            runtime.executeVoidFunction("execJSBatch", fireEventbatchArray);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(fireEventbatchArray, fireEventArray, v8Object, argsArray, jsonV8Object,
                    attributes);
        }
    }

    /**
     * Same batch shape as fireEvent, but with one entry for each element of eventArray. The four
     * handles made for each event are collected in values so they are all released together after
     * the single execJSBatch call. An empty eventArray still calls execJSBatch, with an empty
     * list.
     */
    private void fireEvents(JSONObject jsonObject) {
        LogUtils.d(TAG, "fireEvents:" + jsonObject.toJSONString());
        V8 runtime = this.runtime;
        V8Array fireEventbatchArray = new V8Array(runtime);
        // Uses get rather than getInteger, so pageId and the event fields are pushed as whatever
        // type JSON parsing produced.
        fireEventbatchArray.push(jsonObject.get("pageId"));

        V8Array fireEventArray = new V8Array(runtime);

        List<V8Value> values = new ArrayList<>();

        JSONArray eventArray = JSONArray.parseArray(jsonObject.getString("eventArray"));
        for (int i = 0; i < eventArray.size(); i++) {
            JSONObject event = eventArray.getJSONObject(i);

            V8Object v8Object = new V8Object(runtime);
            v8Object.add("action", 1);
            V8Array argsArray = new V8Array(runtime);
            argsArray.push(event.get("elementId"));
            argsArray.push(event.get("eventName"));

            V8Object jsonV8Object = JsUtils.mapToV8Object(runtime,
                    V8UtilsProxy.jsonArrayToMap(event.getString("params")));

            argsArray.push(jsonV8Object);

            V8Object attributes = JsUtils.mapToV8Object(runtime,
                    V8UtilsProxy.jsonArrayToMap(event.getString("attributes")));

            argsArray.push(attributes);

            v8Object.add("args", argsArray);

            fireEventArray.push(v8Object);

            values.add(v8Object);
            values.add(argsArray);
            values.add(jsonV8Object);
            values.add(attributes);
        }

        fireEventbatchArray.push(fireEventArray);
        values.add(fireEventArray);

        try {
            runtime.executeVoidFunction("execJSBatch", fireEventbatchArray);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(fireEventbatchArray,
                    values.toArray(new V8Value[values.size()]));
        }
    }

    /**
     * Passes only pageId to the global destroyPage function.
     */
    private void destroyPage(JSONObject jsonObject) {
        V8Array array = new V8Array(runtime);
        array.push(jsonObject.getInteger("pageId"));
        try {
            runtime.executeVoidFunction("destroyPage", array);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(array);
        }
    }

    /**
     * Passes only pageId to the global recreatePage function.
     */
    private void recreatePage(JSONObject jsonObject) {
        V8Array array = new V8Array(runtime);
        array.push(jsonObject.getInteger("pageId"));
        try {
            runtime.executeVoidFunction("recreatePage", array);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(array);
        }
    }

    /**
     * locateDsl runs with no arguments before createApplication; if it throws, createApplication
     * is skipped and the error is reported.
     */
    private void createApplication(JSONObject data) {
        V8Array array = new V8Array(runtime);
        try {
            runtime.executeVoidFunction("locateDsl", null);
            array.push(data.getInteger("appId"));
            array.push(data.getString("jsString"));
            runtime.executeVoidFunction("createApplication", array);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(array);
        }
    }

    /**
     * Passes the manifest script string as the only argument.
     */
    private void registerManifest(JSONObject data) {
        V8Array array = new V8Array(runtime);
        try {
            array.push(data.getString("jsString"));
            runtime.executeVoidFunction("registerManifest", array);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(array);
        }
    }

    private void destroyApplication(JSONObject data) {
        V8Array array = new V8Array(runtime);
        try {
            array.push(data.getInteger("appId"));
            runtime.executeVoidFunction("destroyApplication", array);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(array);
        }
    }

    /**
     * params is forwarded as a raw string and is not parsed here.
     */
    private void foldCard(JSONObject data) {
        V8Array array = new V8Array(runtime);
        try {
            array.push(data.getInteger("pageId"));
            array.push(data.getString("params"));
            runtime.executeVoidFunction("foldCard", array);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(array);
        }
    }

    /**
     * 执行前端指定的JS函数，params_type 为 4 时不带参数，为 6 时参数转为 map
     */
    private void invokeFunction(JSONObject data) {
        // The payload's params field is itself a JSON string holding params_type and params_value,
        // so it is parsed a second time here.
        String functionName = data.getString("functionName");
        JSONObject paramsJsonObject = JSONObject.parseObject(data.getString("params"));

        // params_type is required, because unboxing it into an int needs a value.
        int paramsType = paramsJsonObject.getInteger("params_type");

        Object[] args = new Object[1];

        // For types other than 4, params_value is the single argument: a plain string, or for type
        // 6 a map built from it. Type 4 calls the function with an empty argument array.
        if (paramsType != 4) {
            Object params = paramsJsonObject.getString("params_value");
            if (paramsType == 6) {
                params = V8UtilsProxy.jsonArrayToMap((String) params);
            }
            args[0] = params;
        }

        V8Array array;
        if (paramsType == 4) {
            array = new V8Array(runtime);
        } else {
            array = V8ObjectUtils.toV8Array(runtime, Arrays.asList(args));
        }
        try {
            runtime.executeVoidFunction(functionName, array);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(array);
        }
    }

    private void createPage(JSONObject jsonObject) {
        V8Array array = new V8Array(runtime);
        array.push(jsonObject.getInteger("pageId"));
        array.push(jsonObject.getInteger("appId"));
        // filePath is a cache key: the page script comes from the CardCache stored under it, not
        // from a file read here.
        array.push(getCardContent(jsonObject.getString("filePath")));

        V8Object jsonV8Object = JsUtils.mapToV8Object(runtime, V8UtilsProxy.jsonArrayToMap(jsonObject.getString("params")));
        array.push(jsonV8Object);

        V8Object jsonV8Intent = JsUtils.mapToV8Object(runtime, V8UtilsProxy.jsonArrayToMap(jsonObject.getString("intent")));
        array.push(jsonV8Intent);

        try {
            runtime.executeVoidFunction("createPage", array);
        } catch (V8ScriptException exception) {
            onV8Exception(exception);
        } finally {
            JsUtils.release(array, jsonV8Object, jsonV8Intent);
        }
    }

    /**
     * Expects a CardCache to be stored under this path; the returned string is the page script
     * passed to createPage.
     */
    private String getCardContent(String path) {
        CardCache css =
                (CardCache) CacheStorage.getInstance(context).getCache(path);
        return css.getPageContent();
    }

    private void changeOrientation(JSONObject jsonObject) {
        V8Array array = new V8Array(runtime);
        array.push(jsonObject.getInteger("pageId"));

        V8Object v8Object = new V8Object(runtime);
        v8Object.add("orientation", jsonObject.getString("orientation"));
        // angel is read as a Float and unboxed, so the payload must contain it.
        v8Object.add("angel", jsonObject.getFloat("angel").floatValue());
        array.push(v8Object);

        try {
            runtime.executeVoidFunction("orientationChangePage", array);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(array, v8Object);
        }
    }

    /**
     * Only the first request counts and later delays are ignored even if shorter; for example
     * postShutDown(5000) then postShutDown(0) still shuts down after 5000 ms.
     */
    public void postShutDown(long delay) {
        if (shuttingDown) {
            return;
        }
        shuttingDown = true;
        handler.sendEmptyMessageDelayed(H.MSG_SHUTDOWN, delay);
    }

    /**
     * 退出
     */
    private void shutdownThread() {
        // The owner is told first, using the plain thread name; then the timer, the runtime
        // executors and the runtime itself are released, and runtime is cleared.
        if (threadCallback != null) {
            threadCallback.onV8ThreadDestroy(threadName);
        }
        LogUtils.d(TAG, "V8ServiceThread V8ServiceThread-" + threadName + "  shutdown thread!");
        JsUtils.release(timer);

        // Object reference counts are logged before and after release to show how many handles
        // were still held.
        LogUtils.d(TAG, "V8ServiceThread v8 object count " + runtime.getObjectReferenceCount());
        runtime.shutdownExecutors(true);
        runtime.release(true);
        LogUtils.d(TAG, "V8ServiceThread v8 object count " + runtime.getObjectReferenceCount());
        runtime = null;

        // Ends the ten-minute client check cycle.
        handler.removeMessages(H.MSG_CHECK_CLIENT);

        threadCallback = null;

        // Unlinks only while the binder is alive; clearing listener afterwards sends later
        // client-bound calls down their null branches.
        if (listener != null && listener.asBinder().isBinderAlive()) {
            listener.asBinder().unlinkToDeath(deathRecipient, 0);
        }
        listener = null;

        // quit() drops all pending messages and ends the looper, so scripts still queued after
        // shutdown do not run.
        quit();
    }

    @Override
    public void onV8Exception(V8RuntimeException e) {
        LogUtils.e(TAG, "onV8Exception:", e);
        e.printStackTrace();
        if (listener != null) {
            try {
                listener.processV8Exception(e.getMessage(), StatisticsUtils.getStackTrace(e));
            } catch (RemoteException ex) {
                // ignore
            }
        }
    }

    /**
     * Implemented by the owner of the thread, which is told the plain thread name when shutdown
     * begins.
     */
    public interface V8ThreadCallback {
        /**
         * V8 Thread退出回调
         */
        void onV8ThreadDestroy(String threadName);
    }

    /**
     * Runs each message code on this thread by calling the matching method of the outer class.
     */
    public class H extends Handler {
        private static final int MSG_INIT = 1;
        private static final int MSG_EXECUTE_VOID_JS = 2;
        private static final int MSG_EXECUTE_JS = 3;
        private static final int MSG_EXECUTE_FUNCTION = 4;
        private static final int MSG_EXECUTE_FUNCTION_WITH_ID = 5;
        private static final int MSG_REGISTER_JS_BRIDGE = 6;
        private static final int MSG_EXECUTE_BOOLEAN_JS = 7;
        // 退出
        private static final int MSG_SHUTDOWN = 8;
        private static final int MSG_CHECK_CLIENT = 9;

        public H(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Order matters: the runtime must exist before any method is registered, and the
                // native methods and bridge are added before the base script is loaded and
                // initInfras runs.
                case MSG_INIT: {
                    // 创建JS引擎
                    createRuntime();
                    // 注册JS方法
                    registerV8Methods();
                    registerJsBridge();
                    // 加载基础类库
                    loadInfrasScript();
                    // 初始化框架
                    runInfrasInit();
                    break;
                }
                case MSG_EXECUTE_VOID_JS: {
                    executeVoidScript((String) msg.obj);
                    break;
                }
                case MSG_EXECUTE_JS: {
                    executeScript((String) msg.obj);
                    break;
                }
                case MSG_EXECUTE_FUNCTION: {
                    // msg.obj is the Pair built by postExecuteFunction; the raw cast relies on
                    // that pairing of types.
                    Pair<String, String> pair = (Pair) msg.obj;
                    executeVoidFunctionWithArg(pair.first, pair.second);
                    break;
                }
                case MSG_EXECUTE_FUNCTION_WITH_ID: {
                    Pair<Integer, String> pair = (Pair) msg.obj;
                    executeFunction(pair.first, pair.second);
                    break;
                }
                case MSG_REGISTER_JS_BRIDGE: {
                    registerJsBridge();
                    break;
                }
                case MSG_EXECUTE_BOOLEAN_JS:
                    executeBooleanScript((String) msg.obj);
                    break;
                case MSG_SHUTDOWN:
                    // Reached from postShutDown, the death recipient or a failed death link.
                    shutdownThread();
                    break;
                case MSG_CHECK_CLIENT:
                    checkClientAlive();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
