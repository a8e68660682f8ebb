/*
 * Runs one J2V8 JavaScript runtime on a dedicated looper thread and connects it to a client
 * reached through the ICardV8Listener binder. The constructor starts the thread and queues
 * MSG_INIT, which creates the runtime, installs the global Java callbacks, loads card/infras.js
 * from assets and calls initInfras. Every public post method only queues a message, so script and
 * function execution happens in queue order on this thread. JavaScript calls travel back out as
 * synchronous or asynchronous binder calls on the listener, and script exceptions are reported
 * through processV8Exception. Shutdown is reached through postShutDown, the binder's death
 * recipient, or a ten-minute poll that finds the client JS thread dead; it releases the runtime,
 * notifies V8ThreadCallback and quits the looper.
 */
package org.brivirel.vcard.render.jsruntime.multiprocess;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.vcard.bridge.InstanceManager;
import org.brivirel.vcard.bridge.Response;
import org.brivirel.vcard.bridge.V8ObjectHelper;
import org.brivirel.vcard.cache.CacheStorage;
import org.brivirel.vcard.cache.CardCache;
import org.brivirel.vcard.card.ICardV8Listener;
import org.brivirel.vcard.common.utils.StatisticsUtils;
import org.brivirel.vcard.common.utils.UriUtils;
import org.brivirel.vcard.common.utils.ViewIdUtils;
import org.brivirel.vcard.io.AssetSource;
import org.brivirel.vcard.io.JavascriptReader;
import org.brivirel.vcard.io.TextReader;
import org.brivirel.vcard.render.jsruntime.JsUtils;
import org.brivirel.vcard.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.vcard.vivo.common.utils.VivoPackageUtils;

public class V8ServiceThread extends HandlerThread implements V8ExceptionHandler {
    private static final String TAG = "v8Process.V8ServiceThread";
    /**
     * Interval between liveness polls of the client: 1000 * 60 * 10 = 600000 ms, ten minutes.
     */
    private static final int DETECT_LISTENER_TIME = 1000 * 60 * 10;
    /**
     * Gate used by changeStatus; it is created open, so the thread runs until something closes it.
     */
    private ConditionVariable mBlocker;
    /**
     * Set by the first postShutDown call, so later calls return without queuing another shutdown.
     */
    private boolean mDestroying = false;
    private Context mContext;
    private String mRuntimeId;
    private V8Timer mJsTimer;
    /**
     * Bound to this thread's looper. J2V8 ties a runtime to the thread holding its locker, by
     * default the one that created it, so runtime work is routed through this handler.
     */
    private H mHandler;
    /**
     * Created while handling MSG_INIT and set to null at the end of shutDown.
     */
    private V8 mV8;
    private V8ThreadCallback mThreadCallback;
    /**
     * Binder proxy to the client. Every outbound call goes through it, and shutDown clears it.
     */
    private ICardV8Listener mV8RmoteListener;
    /**
     * Keyed by instId, so repeated JsBridge results for the same instance share one
     * InstanceHandler; entries are added in createInstanceObject.
     */
    private Map<Integer, InstanceManager.InstanceHandler> mInstanceHandlers =
            new HashMap<Integer, InstanceManager.InstanceHandler>();

    /**
     * Registered in setListenerBindDied. When the client's binder dies it queues MSG_SHUT_DOWN
     * directly, without going through postShutDown's mDestroying check.
     */
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            LogUtils.d(TAG, "V8ServiceThread " + "V8ServiceThread-" + mRuntimeId + "  bindDied");
            // binderDied runs on a binder thread, so it only posts; the runtime itself is torn
            // down on this thread.
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(H.MSG_SHUT_DOWN, 0);
            }
        }
    };
    /**
     * Each name becomes a method on the global console object that forwards its arguments to the
     * client under that same name.
     */
    String[] consoleMethodName = {"log", "debug", "info", "warn", "error", "time", "timeEnd"};
    /**
     * Same forwarding as console, installed on a global history object.
     */
    String[] historyMethodName = {"back", "push", "replace", "clear"};

    public V8ServiceThread(
            String runtimeId,
            ICardV8Listener v8Listener,
            V8ThreadCallback callback,
            Context context) {
        // The thread name carries the runtimeId, matching the "V8ServiceThread-" prefix used in
        // this class's log lines.
        super("V8ServiceThread-" + runtimeId, Process.THREAD_PRIORITY_FOREGROUND);
        mRuntimeId = runtimeId;
        mBlocker = new ConditionVariable(true);
        mThreadCallback = callback;
        mV8RmoteListener = v8Listener;
        mContext = context;
        // start() must come before getLooper(), which waits until the looper exists; that is what
        // lets the handler be built inside the constructor.
        start();
        mHandler = new H(getLooper());
        // MSG_INIT is queued first, so post calls made after construction are handled after the
        // runtime is set up, unless something is posted to the front of the queue.
        Message.obtain(mHandler, H.MSG_INIT, null).sendToTarget();
        // Schedules the first liveness poll ten minutes from now.
        mHandler.sendEmptyMessageDelayed(H.MSG_TIME_OUT, DETECT_LISTENER_TIME);
    }

    /**
     * Parks or resumes this thread from another thread. Blocking posts a runnable at the front of
     * the queue, so it runs before any pending JS work. The gate is closed before posting and
     * unblocking always opens it, so an unblock that arrives before the runnable runs is not lost.
     * An idle looper shows RUNNABLE, which is why blocking is only attempted in that state.
     */
    public void changeStatus(final boolean block) {
        LogUtils.d(
                TAG,
                "changeStatus V8ServiceThread-"
                        + mRuntimeId
                        + ", block:"
                        + block
                        + ", getState(): "
                        + getState());
        if (block && getState() == Thread.State.RUNNABLE) {
            mBlocker.close();
            mHandler.postAtFrontOfQueue(
                    new Runnable() {
                        @Override
                        public void run() {
                            mBlocker.block();
                        }
                    });
        } else if (!block) {
            mBlocker.open();
        } else {
            LogUtils.d(TAG, "changeStatus: no need to change");
        }
    }

    /**
     * Called only from MSG_INIT, so the runtime is created on this thread. It then links to the
     * client's death.
     */
    void createV8Runtime() {
        mV8 = V8.createV8Runtime();
        setListenerBindDied();
    }

    /**
     * Handles MSG_TIME_OUT. If there is no listener or its binder is dead, it returns without
     * scheduling another poll and leaves binder death to mDeathRecipient. Otherwise it asks the
     * client whether its JS thread died and either starts shutdown or reschedules the next poll.
     */
    private void detectListenerStatus() {
        if (mV8RmoteListener == null || !mV8RmoteListener.asBinder().isBinderAlive()) {
            return;
        }

        try {
            if (mV8RmoteListener.isClientJsThreadDied()) {
                // Shutdown waits 5000 ms; postShutDown ignores the request if a shutdown is
                // already pending.
                postShutDown(5000);
            } else {
                mHandler.sendEmptyMessageDelayed(H.MSG_TIME_OUT, DETECT_LISTENER_TIME);
            }
        } catch (RemoteException e) {
            LogUtils.e(TAG, "RemoteException", e);
            e.printStackTrace();
        }
    }

    /**
     * linkToDeath throws RemoteException when the binder is already dead. That is logged, no
     * recipient is registered, and shutdown is posted since the client is gone.
     */
    private void setListenerBindDied() {
        if (mV8RmoteListener != null) {
            try {
                mV8RmoteListener.asBinder().linkToDeath(mDeathRecipient, 0);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "RemoteException", e);
                postShutDown(0);
            }
        }
    }

    /**
     * Builds a JSON array of the arguments' toString() values and sends it asynchronously, so the
     * calling script does not wait for the client. For example, console.log("a", 3) sends "log"
     * with ["a","3"]. Null arguments are dropped, so later positions shift: a null first argument
     * followed by "x" sends ["x"].
     */
    private void onV8CallRemoteMethod(String methodName, V8Array v8Array) {
        if (mV8RmoteListener != null) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < v8Array.length(); i++) {
                Object obj = v8Array.get(i);
                try {
                    if (obj != null) {
                        jsonArray.add(obj.toString());
                    } else {
                        LogUtils.d(TAG, "methodName = " + methodName + ", obj is null");
                    }
                } finally {
                    // Elements that are objects or arrays come back as V8 handles that must be
                    // freed. Releasing them in finally frees each one even if toString throws.
                    tryRelease(obj);
                }
            }

            try {
                mV8RmoteListener.v8MethodCallbackAsync(methodName, jsonArray.toString());
            } catch (RemoteException e) {
                LogUtils.e(TAG, "onV8CallRemoteMethod e :", e);
            }

        } else {
            LogUtils.e(TAG, "onV8CallRemoteMethod mV8RmoteListener null");
        }
    }

    private void tryRelease(Object obj) {
        if (obj instanceof V8Value) {
            JsUtils.release((V8Value) obj);
        }
    }

    /**
     * args[0] is read through its string form and parsed as an int callback id, and args[1] is the
     * message. For example, callNative(7, "m") reaches the client as callNative(7, "m").
     * RemoteException is only printed.
     */
    private void callNative(V8Array args) {
        if (mV8RmoteListener != null) {
            int callbackId = Integer.parseInt(args.get(0).toString());
            String message = args.getString(1);
            try {
                mV8RmoteListener.callNative(callbackId, message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the first argument through UriUtils and returns asset text only for the "assets"
     * scheme. The first slash is stripped so the path is relative to the assets root: path
     * "/card/x.js" reads asset "card/x.js". All other outcomes return null to the script.
     */
    private Object readResource(V8Array args) {
        String uri = args.getString(0);
        Uri u = UriUtils.computeUri(uri);
        if (u == null) {
            return null;
        } else {
            String scheme = u.getScheme();
            switch (scheme) {
                case "assets":
                    String path = u.getPath();
                    if (TextUtils.isEmpty(path)) {
                        return null;
                    }

                    AssetSource source = new AssetSource(mContext, path.replaceFirst("/", ""));
                    return TextReader.get().read(source);
            }

            return null;
        }
    }

    /**
     * Installs global callNative, readResource and getPageElementViewId. The values returned by
     * the JavaCallback variants go back to the calling script, and the JavaVoidCallback returns
     * nothing.
     */
    private void registerJs() {
        mV8.registerJavaMethod(
                new JavaVoidCallback() {
                    @Override
                    public void invoke(final V8Object receiver, final V8Array args) {
                        callNative(args);
                    }
                },
                "callNative");

        mV8.registerJavaMethod(
                new JavaCallback() {
                    @Override
                    public Object invoke(final V8Object receiver, final V8Array args) {
                        return readResource(args);
                    }
                },
                "readResource");

        mV8.registerJavaMethod(
                new JavaCallback() {
                    @Override
                    public Object invoke(final V8Object receiver, final V8Array args) {
                        if (args == null || args.length() == 0) {
                            return null;
                        }

                        // The first argument's string form is parsed as an int code and mapped
                        // through ViewIdUtils; with no arguments the script gets null.
                        int code = Integer.parseInt(args.get(0).toString());
                        return ViewIdUtils.getViewId(code);
                    }
                },
                "getPageElementViewId");

        // The timer is given this thread's handler and this object as its V8ExceptionHandler, and
        // its public methods are exposed as global functions.
        mJsTimer = new V8Timer(mV8, mHandler, this);
        JsUtils.registerAllPublicMethodsToRoot(mJsTimer);
        registerObjectMethod("console", consoleMethodName);
        registerObjectMethod("history", historyMethodName);
    }

    /**
     * Creates a global object named objectName with one forwarding method per name; each call ends
     * up in onV8CallRemoteMethod.
     */
    public void registerObjectMethod(String objectName, final String[] methodName) {
        V8Object v8Obj = new V8Object(mV8);
        // Adding the object to the global scope keeps it alive in JavaScript, so releasing the
        // Java handle in finally frees only that handle, not the JS object.
        mV8.add(objectName, v8Obj);
        try {
            for (final String method : methodName) {
                v8Obj.registerJavaMethod(
                        new JavaVoidCallback() {
                            @Override
                            public void invoke(final V8Object v8Object, final V8Array args) {
                                // Each callback captures its own method name, so console.warn
                                // forwards as "warn".
                                onV8CallRemoteMethod(method, args);
                            }
                        },
                        method);
            }
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(v8Obj);
        }
    }

    /**
     * Loads card/infras.js from assets and runs it. In MSG_INIT this comes after the Java methods
     * are registered, so the script can call them at load time.
     */
    private void createNativeRuntime() {
        AssetSource source = new AssetSource(mContext, "card/infras.js");
        String jsInfras = JavascriptReader.get().read(source);
        executeVoidJavaScript(jsInfras);
    }

    /**
     * Calls the global initInfras with no arguments; a script error is reported to the client
     * rather than thrown.
     */
    private void initInfras() {
        try {
            mV8.executeVoidFunction("initInfras", null);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        }
    }

    /**
     * Installs JsBridge.invoke. Every argument is stringified into a JSON array, except a JS
     * object at index 2, which is converted to a map and serialized to a JSON string. The array
     * goes to the client as a synchronous "JsBridge.invoke" call. The reply string is returned to
     * the script, or a built instance object when the reply carries isInstResult true. If there is
     * no listener or the binder call fails, the script gets null.
     */
    private void registerFeature() {
        V8Object v8Obj = new V8Object(mV8);
        mV8.add("JsBridge", v8Obj);
        try {
            v8Obj.registerJavaMethod(
                    new JavaCallback() {
                        @Override
                        public Object invoke(final V8Object receiver, final V8Array args) {
                            String result = null;
                            if (mV8RmoteListener != null) {
                                JSONArray jsArray = new JSONArray();
                                for (int i = 0; i < args.length(); i++) {
                                    if (i == 2) {
                                        Object object = args.get(2);
                                        if (object instanceof V8Object) {
                                            V8Object v8Object = (V8Object) object;
                                            Map<String, Object> options =
                                                    V8ObjectHelper.toMap(v8Object);
                                            Object options_serialize =
                                                    new JavaSerializeObject(options)
                                                            .toJSONObject()
                                                            .toString();
                                            jsArray.add(options_serialize);
                                            // Released here, and the continue skips the generic
                                            // tryRelease below, so this handle is freed exactly
                                            // once.
                                            JsUtils.release(v8Object);
                                            continue;
                                        }
                                    }
                                    Object arg = args.get(i);
                                    jsArray.add(arg.toString());
                                    tryRelease(arg);
                                }

                                try {
                                    // Synchronous call: this thread, and with it the calling
                                    // script, waits until the client replies.
                                    result =
                                            mV8RmoteListener.v8MethodCallbackSync(
                                                    "JsBridge.invoke", jsArray.toString());
                                    // If parsing throws, the catch only logs it and the raw reply
                                    // string is still returned, because result was assigned before
                                    // parsing.
                                    final JSONObject jsonObject = JSONObject.parseObject(result);
                                    if (jsonObject != null
                                            && jsonObject.getBooleanValue("isInstResult")) {
                                        final Object object = createInstanceObject(jsonObject);
                                        return object;
                                    }
                                } catch (Exception e) {
                                    LogUtils.e(TAG, "JavaCallback JsBridge.invoke e:", e);
                                }
                            }
                            return result;
                        }
                    },
                    "invoke");
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(v8Obj);
        }
    }

    /**
     * Turns an instance reply into a JS value holding name, instId, _nativeType and an
     * InstanceHandler. Handlers are cached per instId: a reply with instId 3 creates the handler
     * once, and later replies with instId 3 get the same one. A missing field reads as 0 through
     * getIntValue.
     */
    private Object createInstanceObject(JSONObject jsonObject) {
        final JavaSerializeObject javaObject = new JavaSerializeObject();
        javaObject.put("name", jsonObject.getString("name"));
        javaObject.put(
                "instId", jsonObject.getIntValue("instId"));
        javaObject.put(
                "_nativeType", jsonObject.getIntValue("_nativeType"));

        final int code = jsonObject.getIntValue("instId");
        InstanceManager.InstanceHandler instanceHandler;
        if (!mInstanceHandlers.containsKey(code)) {
            instanceHandler =
                    new InstanceManager.InstanceHandler(jsonObject.getIntValue("instId"));
            mInstanceHandlers.put(code, instanceHandler);
        } else {
            instanceHandler = mInstanceHandlers.get(code);
        }
        javaObject.put("instHandler", instanceHandler);

        // Response converts the serialized object into a value owned by this runtime, which is
        // returned to the script.
        return new Response(javaObject).toJavascriptResult(mV8);
    }

    /**
     * Queues a script for executeVoidJavaScript; it may be called from any thread.
     */
    public void postExecuteVoidJs(String data) {
        Message.obtain(mHandler, H.MSG_EXECUTE_VOID_JS, data).sendToTarget();
    }

    public void postExecuteJs(String data) {
        Message.obtain(mHandler, H.MSG_EXECUTE_JS, data).sendToTarget();
    }

    /**
     * Queues a call of the global function func with params as its single string argument.
     */
    public void postExecuteFunction(String func, String params) {
        final Pair<String, String> pair = new Pair<String, String>(func, params);
        Message.obtain(mHandler, H.MSG_EXECUTE_FUNCTION, pair).sendToTarget();
    }

    /**
     * type selects the branch in executeFunction, and params is the JSON string that branch
     * parses.
     */
    public void postExecuteFunction2(int type, String params) {
        final Pair<Integer, String> pair = new Pair<Integer, String>(type, params);
        Message.obtain(mHandler, H.MSG_EXECUTE_FUNCTION_COMMON, pair).sendToTarget();
    }

    /**
     * Returns true as soon as the message is queued, before the script runs.
     */
    public boolean postExecuteBooleanScript(boolean block, String data) {
        Message.obtain(mHandler, H.MSG_EXECUTE_BOOLEAN_SCRIPT, data).sendToTarget();
        return true;
    }

    /**
     * Script errors go to onV8Exception and on to the client; any other exception is only printed.
     */
    private void executeVoidJavaScript(String data) {
        try {
            mV8.executeVoidScript(data);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void executeJavaScript(String data) {
        try {
            mV8.executeScript(data);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the script throws a V8RuntimeException.
     */
    private boolean executeBooleanScript(String data) {
        boolean result = false;
        try {
            result = mV8.executeBooleanScript(data);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        }
        return result;
    }

    /**
     * Calls the global func with params as its only argument. Null params is logged and no call is
     * made. The outer catch covers failures while building the array.
     */
    private void executeVoidFunction(final String func, final String params) {
        try {
            if (params != null) {
                V8Array v8Array = new V8Array(mV8);
                try {
                    v8Array.push(params);
                    mV8.executeVoidFunction(func, v8Array);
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
     * Dispatches on type: 1 createApplication, 2 createPage, 3 destroyApplication, 4 recreatePage,
     * 5 destroyPage, 6 fireEvent, 7 fireCallback, 8 onOrientationChange, 10 foldCard, 11
     * fireEvents, 12 registerManifest. Any other value, 9 for example, goes to executeV8Function.
     * params is parsed once here. Exceptions that a branch does not catch reach handleMessage,
     * which only logs them.
     */
    private void executeFunction(int type, String params) {
        LogUtils.d(TAG, "executeFunction:" + type);
        JSONObject param_obj = JSONObject.parseObject(params);
        switch (type) {
            case 2:
                createPage(param_obj);
                break;
            case 4:
                recreatePage(param_obj);
                break;
            case 5:
                destroyPage(param_obj);
                break;
            case 1:
                createApplication(param_obj);
                break;
            case 12:
                registerManifest(param_obj);
                break;
            case 3:
                destroyApplication(param_obj);
                break;
            case 6:
                fireEvent(param_obj);
                break;
            case 11:
                fireEvents(param_obj);
                break;
            case 7:
                fireCallback(param_obj);
                break;
            case 8:
                onOrientationChange(param_obj);
                break;
            case 10:
                foldCard(param_obj);
                break;
            default:
                executeV8Function(param_obj);
                break;
        }
    }

    /**
     * Calls execJSBatch(pageId, [{action: 2, args: [callbackId, [params...]]}]). For example,
     * pageId 1, callbackId "cb5" and params "[1,\"a\"]" give execJSBatch(1, [{action:2,
     * args:["cb5",[1,"a"]]}]). The elements of v8Page become separate function arguments.
     */
    private void fireCallback(JSONObject jsonObject) {
        final V8 v8 = mV8;
        final V8Array v8Page = new V8Array(v8);
        v8Page.push(jsonObject.getInteger("pageId"));

        final V8Array v8Actions = new V8Array(v8);
        final V8Object v8Action = new V8Object(v8);
        v8Action.add("action", 2);

        final V8Array v8Args = new V8Array(v8);
        v8Args.push(jsonObject.getString("callbackId"));

        final V8Array arr = new V8Array(v8);
        final JSONArray jsonparam = JSONArray.parseArray(jsonObject.getString("params"));
        for (int i = 0; i < jsonparam.size(); i++) {
            // Each element of the parsed params array is appended through JsUtils.push.
            JsUtils.push(arr, jsonparam.get(i));
        }

        v8Args.push(arr);
        v8Action.add("args", v8Args);
        v8Actions.push(v8Action);

        v8Page.push(v8Actions);

        try {
            v8.executeVoidFunction("execJSBatch", v8Page);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            // Handles nested in other V8 values still need their own Java release; the JS side
            // keeps its references.
            JsUtils.release(v8Page, v8Actions, v8Action, v8Args, arr);
        }
    }

    /**
     * Sends one action-1 entry to execJSBatch with args [elementId, eventName, params,
     * attributes]. params and attributes arrive as JSON strings and are converted through
     * jsonArrayToMap and mapToV8Object.
     */
    private void fireEvent(JSONObject jsonObject) {
        V8Array v8Page = new V8Array(mV8);
        v8Page.push(jsonObject.getInteger("pageId"));

        V8Array v8Actions = new V8Array(mV8);
        V8Object v8Action = new V8Object(mV8);
        v8Action.add("action", 1);

        V8Array v8Args = new V8Array(mV8);
        v8Args.push(jsonObject.getInteger("elementId"));
        v8Args.push(jsonObject.getString("eventName"));
        V8Object v8_params =
                JsUtils.mapToV8Object(
                        mV8,
                        V8UtilsProxy.jsonArrayToMap(
                                jsonObject.getString("params")));
        v8Args.push(v8_params);
        V8Object v8_attributes =
                JsUtils.mapToV8Object(
                        mV8,
                        V8UtilsProxy.jsonArrayToMap(
                                jsonObject.getString("attributes")));
        v8Args.push(v8_attributes);
        v8Action.add("args", v8Args);
        v8Actions.push(v8Action);

        v8Page.push(v8Actions);
        try {
            mV8.executeVoidFunction("execJSBatch", v8Page);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(v8Page, v8Actions, v8Action, v8Args, v8_params, v8_attributes);
        }
    }

    /**
     * Batches every entry of eventArray into one execJSBatch call for the page, each entry
     * becoming one action-1 item shaped as in fireEvent. Handles are collected in released and
     * freed after the call. For example, two events give an actions array of length 2 and 2 × 4 +
     * 1 = 9 listed handles, plus v8Page.
     */
    private void fireEvents(JSONObject jsonObject) {
        LogUtils.d(TAG, "fireEvents:" + jsonObject.toJSONString());
        final V8Array v8Page = new V8Array(mV8);
        // pageId, elementId and eventName are pushed as the parsed JSON values without conversion,
        // whereas fireEvent reads pageId and elementId with getInteger.
        final Object pageId = jsonObject.get("pageId");
        v8Page.push(pageId);

        final V8Array v8Actions = new V8Array(mV8);
        final List<V8Value> released = new ArrayList<>();
        final JSONArray events = JSONArray.parseArray(jsonObject.getString("eventArray"));
        for (int i = 0; i < events.size(); i++) {
            final JSONObject action = events.getJSONObject(i);

            final V8Object v8Action = new V8Object(mV8);
            v8Action.add("action", 1);

            final V8Array v8Args = new V8Array(mV8);
            v8Args.push(action.get("elementId"));
            v8Args.push(action.get("eventName"));

            final V8Object v8_params =
                    JsUtils.mapToV8Object(
                            mV8,
                            V8UtilsProxy.jsonArrayToMap(action.getString("params")));
            v8Args.push(v8_params);

            final V8Object v8_attributes =
                    JsUtils.mapToV8Object(
                            mV8,
                            V8UtilsProxy.jsonArrayToMap(
                                    action.getString("attributes")));
            v8Args.push(v8_attributes);

            v8Action.add("args", v8Args);

            v8Actions.push(v8Action);

            released.add(v8Action);
            released.add(v8Args);
            released.add(v8_params);
            released.add(v8_attributes);
        }

        v8Page.push(v8Actions);
        released.add(v8Actions);
        try {
            mV8.executeVoidFunction("execJSBatch", v8Page);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(v8Page, released.toArray(new V8Value[released.size()]));
        }
    }

    /**
     * Calls the global destroyPage with the pageId as its only argument.
     */
    private void destroyPage(JSONObject jsonObject) {
        V8Array v8Array = new V8Array(mV8);
        v8Array.push(jsonObject.getInteger("pageId"));
        try {
            mV8.executeVoidFunction("destroyPage", v8Array);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(v8Array);
        }
    }

    /**
     * Calls the global recreatePage with the pageId as its only argument.
     */
    private void recreatePage(JSONObject jsonObject) {
        V8Array v8Array = new V8Array(mV8);
        v8Array.push(jsonObject.getInteger("pageId"));
        try {
            mV8.executeVoidFunction("recreatePage", v8Array);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(v8Array);
        }
    }

    /**
     * Calls locateDsl first, with no arguments, and then createApplication(appId, jsString). An
     * exception from locateDsl is not passed to onV8Exception: it reaches handleMessage, is only
     * logged, and createApplication is not called.
     */
    private void createApplication(JSONObject jsonObject) {
        mV8.executeVoidFunction("locateDsl", null);
        V8Array v8Array = new V8Array(mV8);
        try {
            v8Array.push(jsonObject.getInteger("appId"));
            v8Array.push(jsonObject.getString("jsString"));
            mV8.executeVoidFunction("createApplication", v8Array);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(v8Array);
        }
    }

    /**
     * Passes the jsString field to the global registerManifest.
     */
    private void registerManifest(JSONObject jsonObject) {
        V8Array v8Array = new V8Array(mV8);
        try {
            v8Array.push(jsonObject.getString("jsString"));
            mV8.executeVoidFunction("registerManifest", v8Array);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(v8Array);
        }
    }

    /**
     * Passes appId to the global destroyApplication.
     */
    private void destroyApplication(JSONObject jsonObject) {
        V8Array v8Array = new V8Array(mV8);
        try {
            v8Array.push(jsonObject.getInteger("appId"));
            mV8.executeVoidFunction("destroyApplication", v8Array);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(v8Array);
        }
    }

    /**
     * Passes pageId and the params string, unparsed, to the global foldCard.
     */
    private void foldCard(JSONObject jsonObject) {
        V8Array v8Array = new V8Array(mV8);
        try {
            v8Array.push(jsonObject.getInteger("pageId"));
            v8Array.push(jsonObject.getString("params"));
            mV8.executeVoidFunction("foldCard", v8Array);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(v8Array);
        }
    }

    /**
     * Calls the global named functionName with zero or one argument, chosen by params_type inside
     * the nested params JSON. For example, params_type 1 with params_value "abc" calls f("abc"). A
     * missing params_type unboxes null and throws, which handleMessage only logs.
     */
    private void executeV8Function(JSONObject jsonObject) {
        final String func = jsonObject.getString("functionName");
        JSONObject params = JSONObject.parseObject(jsonObject.getString("params"));
        final int param_type = params.getInteger("params_type");

        // type 4 means no argument, type 6 means a JSON map argument
        Object[] args = new Object[1];
        if (param_type != 4) {
            String p = params.getString("params_value");
            if (param_type == 6) {
                args[0] = V8UtilsProxy.jsonArrayToMap(p);
            } else {
                args[0] = p;
            }
        }

        V8Array v8Array;
        if (param_type == 4) {
            v8Array = new V8Array(mV8);
        } else {
            // The single-element list is converted by V8ObjectUtils, so the map from type 6
            // arrives as a JS object.
            v8Array = V8ObjectUtils.toV8Array(mV8, Arrays.asList(args));
        }
        try {
            mV8.executeVoidFunction(func, v8Array);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(v8Array);
        }
    }

    /**
     * Calls createPage(pageId, appId, content, params, intent). The content comes from the card
     * cache rather than the message. Only V8ScriptException is caught here; other failures reach
     * handleMessage.
     */
    private void createPage(JSONObject json) {
        V8Array v8Array = new V8Array(mV8);
        v8Array.push(json.getInteger("pageId"));
        v8Array.push(json.getInteger("appId"));

        String content =
                getPageContent(
                        json.getString("hostId"),
                        json.getString("package"),
                        json.getString("path"));
        v8Array.push(content);

        V8Object params =
                JsUtils.mapToV8Object(
                        mV8, V8UtilsProxy.jsonArrayToMap(json.getString("params")));
        v8Array.push(params);

        V8Object intent =
                JsUtils.mapToV8Object(
                        mV8, V8UtilsProxy.jsonArrayToMap(json.getString("intent")));
        v8Array.push(intent);

        try {
            mV8.executeVoidFunction("createPage", v8Array);
        } catch (V8ScriptException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(v8Array, params, intent);
        }
    }

    /**
     * Builds the full package key from hostId, pkg and path and reads the page content from the
     * cached CardCache. The cache must already hold a CardCache under that key.
     */
    private String getPageContent(String hostId, String pkg, String path) {
        final String fullPkg = VivoPackageUtils.createFullPackage(hostId, pkg, path);
        return ((CardCache)
                        CacheStorage.getInstance(mContext).getCache(fullPkg))
                .getPageContent();
    }

    /**
     * Calls orientationChangePage(pageId, {orientation, angel}), with angel set to 0 when the
     * field is absent. For example, pageId 2, "landscape" and 90 give orientationChangePage(2,
     * {orientation:"landscape", angel:90.0}).
     */
    private void onOrientationChange(JSONObject jsonObject) {
        final V8Array v8Page = new V8Array(mV8);
        v8Page.push(jsonObject.getInteger("pageId"));

        final V8Object v8_orientation = new V8Object(mV8);
        v8_orientation.add(
                "orientation",
                jsonObject.getString("orientation"));
        final Float angel = jsonObject.getFloat("angel");
        if (angel != null) {
            v8_orientation.add("angel", angel.floatValue());
        } else {
            v8_orientation.add("angel", 0);
        }
        v8Page.push(v8_orientation);
        try {
            mV8.executeVoidFunction("orientationChangePage", v8Page);
        } catch (V8RuntimeException e) {
            onV8Exception(e);
        } finally {
            JsUtils.release(v8Page, v8_orientation);
        }
    }

    /**
     * Only the first call queues MSG_SHUT_DOWN, after deleyed milliseconds.
     */
    public void postShutDown(long deleyed) {
        if (mDestroying) {
            return;
        }
        mDestroying = true;
        mHandler.sendEmptyMessageDelayed(H.MSG_SHUT_DOWN, deleyed);
    }

    /**
     * Notifies the callback first, then frees the timer, stops the runtime's executors and
     * releases the runtime before dropping the binder link and quitting.
     */
    private void shutDown() {
        if (mThreadCallback != null) {
            mThreadCallback.onV8ThreadDestroy(mRuntimeId);
        }
        LogUtils.d(
                TAG,
                "V8ServiceThread " + "V8ServiceThread-" + mRuntimeId + "  shutdown thread!");
        JsUtils.release(mJsTimer);
        LogUtils.d(TAG,
                "V8ServiceThread v8 object count " + mV8.getObjectReferenceCount());
        mV8.shutdownExecutors(true);
        // release(true) has J2V8 check for handles that are still open, which is why every method
        // here frees the V8 values it creates; the counts logged before and after show what was
        // left.
        mV8.release(true);
        LogUtils.d(TAG,
                "V8ServiceThread v8 object count " + mV8.getObjectReferenceCount());
        mV8 = null;

        // Removes any pending poll, so detectListenerStatus cannot run after the runtime is gone.
        mHandler.removeMessages(H.MSG_TIME_OUT);
        mThreadCallback = null;
        // A binder that died before linkToDeath has no link to remove.
        if (mV8RmoteListener.asBinder().isBinderAlive()) {
            mV8RmoteListener.asBinder().unlinkToDeath(mDeathRecipient, 0);
        }
        mV8RmoteListener = null;
        // quit() stops the looper, and messages still queued are discarded.
        quit();
    }

    @Override
    public void onV8Exception(V8RuntimeException e) {
        LogUtils.e(TAG, "onV8Exception:", e);
        e.printStackTrace();
        if (mV8RmoteListener != null) {
            try {
                mV8RmoteListener.processV8Exception(e.getMessage(),
                        StatisticsUtils.getStackTrace(e));
            } catch (RemoteException err) {
                LogUtils.e(TAG, "RemoteException: ", err);
            }
        }
    }

    /**
     * Script-side module object: invoke packs module, action and params into
     * {"module","action","params"} and sends it synchronously as "module.invoke", returning the
     * reply string, or null when there is no listener or the call fails.
     */
    private class ModuleProxy extends V8Object {
        public ModuleProxy(final V8 v8) {
            super(v8);
        }

        public Object invoke(final String module, final String action, final String params) {
            final JSONObject param = new JSONObject();
            try {
                param.put("module", module);
                param.put("action", action);
                param.put("params", params);
            } catch (Exception e) {
                LogUtils.e(TAG, "module.invoke jsonObject.init e:", e);
            }

            String result = null;
            if (mV8RmoteListener != null) {
                try {
                    LogUtils.w(TAG, "module.invoke action:" + action);
                    result =
                            mV8RmoteListener.v8MethodCallbackSync(
                                    "module.invoke", param.toString());
                } catch (RemoteException e) {
                    LogUtils.e(TAG, "module.invoke e:", e);
                }
            } else {
                LogUtils.e(TAG, "module.invoke mV8RmoteListener == null");
            }
            return result;
        }
    }

    /**
     * Runs every queued operation on this thread; the MSG_ codes select the operation.
     */
    public class H extends Handler {
        private static final int MSG_INIT = 1;
        private static final int MSG_EXECUTE_VOID_JS = 2;
        private static final int MSG_EXECUTE_JS = 3;
        private static final int MSG_EXECUTE_FUNCTION = 4;
        private static final int MSG_EXECUTE_FUNCTION_COMMON = 5;
        private static final int MSG_REGISTER_FEATURE = 6;
        private static final int MSG_EXECUTE_BOOLEAN_SCRIPT = 7;
        private static final int MSG_SHUT_DOWN = 8;
        private static final int MSG_TIME_OUT = 9;

        public H(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_INIT:
                        // The order matters: runtime and death link, global Java methods,
                        // JsBridge, then infras.js, then initInfras.
                        createV8Runtime();
                        registerJs();
                        registerFeature();
                        createNativeRuntime();
                        initInfras();
                        break;
                    case MSG_EXECUTE_VOID_JS:
                        executeVoidJavaScript((String) msg.obj);
                        break;
                    case MSG_EXECUTE_JS:
                        executeJavaScript((String) msg.obj);
                        break;
                    case MSG_EXECUTE_FUNCTION:
                        Pair<String, String> func = (Pair<String, String>) msg.obj;
                        executeVoidFunction(func.first, func.second);
                        break;
                    case MSG_EXECUTE_FUNCTION_COMMON:
                        Pair<Integer, String> func1 = (Pair<Integer, String>) msg.obj;
                        executeFunction(func1.first, func1.second);
                        break;
                    case MSG_REGISTER_FEATURE:
                        registerFeature();
                        break;
                    case MSG_EXECUTE_BOOLEAN_SCRIPT:
                        executeBooleanScript((String) msg.obj);
                        break;
                    case MSG_SHUT_DOWN:
                        shutDown();
                        break;
                    case MSG_TIME_OUT:
                        detectListenerStatus();
                        break;
                    default:
                        super.handleMessage(msg);
                }

                super.handleMessage(msg);
            } catch (Exception | Error e) {
                LogUtils.e(TAG, "handleMessage error:", e);
            }
        }
    }

    /**
     * Told the runtimeId when shutDown starts, before the runtime is released.
     */
    public interface V8ThreadCallback {
        void onV8ThreadDestroy(String runtimeId);
    }
}
