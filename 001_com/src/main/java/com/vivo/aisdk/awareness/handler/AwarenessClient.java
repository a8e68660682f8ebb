/*
 * Client side of the awareness IPC channel, held as a singleton through ClientHolder. Construction
 * initializes EasyIpc and then picks a ConnectionApi implementation from the installed engine
 * package's version code. Every IPC call goes through that ipc field. The client keeps a map from
 * callback id to the set of subscribed CommApiCallBack objects. A successful register fills it,
 * unregister trims it, unRegisterAll and onDisconnected clear it, and notifyEvent reads it to send
 * events out on the main thread. It also keeps ResponseListener objects such as
 * AsyncRequestHandler, and dispatchResult forwards async results to them.
 */
package com.vivo.aisdk.awareness.handler;

import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.aiarch.easyipc.EasyIpc;
import com.vivo.aiengine.abilityhub.BridgeRequest;
import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.awareness.api.ResponseResult;
import com.vivo.aisdk.awareness.converter.RequestConverter;
import com.vivo.aisdk.awareness.internal.CommApiCallBack;
import com.vivo.aisdk.awareness.internal.InternalRequest;
import com.vivo.aisdk.awareness.ipc.AwarenessConnection;
import com.vivo.aisdk.awareness.ipc.AwarenessMixBridgeConn;
import com.vivo.aisdk.awareness.ipc.ConnectionApi;
import com.vivo.aisdk.awareness.ipc.IPCConnListener;
import com.vivo.aisdk.support.LogUtils;
import com.vivo.aisdk.support.PackageUtils;
import com.vivo.aisdk.support.SystemPropertiesUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 描述：感知层通道客户端
 */
public final class AwarenessClient {

    private static final String TAG = "AwarenessClient";
    /**
     * Maps a callback id from RequestConverter to the callbacks subscribed under it; guarded by
     * lock, and a key is dropped as soon as its set becomes empty, so every key present has at
     * least one subscriber.
     */
    private final SparseArray<HashSet<CommApiCallBack<ResponseResult>>> callbacks;
    private final Object lock = new Object();
    /**
     * Locked on its own monitor rather than lock; AsyncRequestHandler adds itself here from its
     * constructor.
     */
    final ArrayList<ResponseListener> listeners = new ArrayList<>(2);
    public final ConnectionApi ipc;
    private static final String AIENGINE_PACKAGE = "com.vivo.aiengine";
    private static final String DEBUG_PROPERTY = "persist.aisdk.easyipc.debug";
    private static final String UNKNOW_STATE = "unknow";
    private static final String TRUE = "true";
    /**
     * 私有化构造方法
     */
    private AwarenessClient() {
        initEasyIpc();
        int versionCode = PackageUtils.getVersionCode(SdkGlobalHolder.getInstance().getContext(),AIENGINE_PACKAGE);
        // A version code below 24000 selects AwarenessConnection, and 24000 or above selects
        // AwarenessMixBridgeConn; e.g. 23999 picks the former. The choice is fixed for the
        // singleton's lifetime.
        if (versionCode < 24000){
            ipc = new AwarenessConnection();
        } else {
            ipc = new AwarenessMixBridgeConn();
        }
        this.callbacks = new SparseArray<>();
    }

    /**
     * 获取客户端实例
     */
    private static AwarenessClient getInstance() {
        return ClientHolder.getInstance();
    }

    /**
     * 静态内部类 单例实现
     */
    public static final class ClientHolder {

        /**
         * Holder idiom: the instance, and with it the EasyIpc setup, is created on first access to
         * ClientHolder, and class initialization makes that happen once.
         */
        private static final AwarenessClient INSTANCE = new AwarenessClient();

        private ClientHolder() {
        }

        public static AwarenessClient getInstance() {
            return INSTANCE;
        }
    }

    /**
     * EASYIPC初始化
     */
    private static void initEasyIpc() {
        LogUtils.i(TAG, "EasyIpc.init");
        EasyIpc.init(SdkGlobalHolder.getInstance().getApplication());
        // Logging is switched on only when the property reads exactly "true"; a missing property
        // yields the "unknow" default and leaves it off.
        EasyIpc.setLogSwitch(TextUtils.equals(TRUE, SystemPropertiesUtils.getSystemProperty(DEBUG_PROPERTY, UNKNOW_STATE)));
    }

    private static void reset() {

    }

    /**
     * 注册
     */
    public final ResponseResult register(InternalRequest request, CommApiCallBack<ResponseResult> callBack) {
        ResponseResult response;
        if (request == null || callBack == null) {
            return null;
        }
        // One InternalRequest may expand into several bridge requests; a null or empty list is
        // answered locally with 81001 and no IPC call.
        ArrayList<BridgeRequest> newRequests = RequestConverter.toBridgeRequests(request);
        if (newRequests == null || newRequests.isEmpty()) {
            LogUtils.e(TAG, "bridgeRequests is null");
            response = new ResponseResult();
            response.setResponseId(request.reqId);
            response.setCode(81001);
            response.setMsg("register params illegal");
            response.setType(6003);
        } else {
            if (request.apiStat != null) {
                request.apiStat.setLocalIpcStart();
            }
            response = ipc.register(newRequests);
            if (request.apiStat != null) {
                request.apiStat.setLocalIpcEnd();
            }
            // Callbacks are stored only after the remote side answers 200, so a failed register
            // leaves no local subscriber. Example: bridge requests with callback ids 5 and 7 put
            // callBack under both keys.
            if (response.getCode() == 200) {
                ArrayList<Integer> bizs = RequestConverter.toCallbackIds(newRequests);
                addCallbacks(bizs, callBack);
            }
        }
        if (request.apiStat != null) {
            response.setApiStat(request.apiStat);
        }

        return response;
    }

    /**
     * 反注册
     */
    private ResponseResult unregister(InternalRequest request, CommApiCallBack<ResponseResult> callBack) {
        if (request == null || callBack == null) {
            return null;
        }
        LogUtils.d(TAG, "unregister request = " + request.toString());
        ArrayList<BridgeRequest> newRequests = RequestConverter.toBridgeRequests(request);
        // removeCallbacks returns only the bridge requests whose last subscriber was this
        // callback, and only those are sent to the remote side.
        ArrayList<BridgeRequest> newRemoveRequests = removeCallbacks(newRequests, callBack);
        ResponseResult result;
        if (newRemoveRequests != null) {
            if (!newRemoveRequests.isEmpty()) {
                if (request.apiStat != null) {
                    request.apiStat.setLocalIpcStart();
                }
                result = ipc.unregister(newRemoveRequests);
                if (request.apiStat != null) {
                    request.apiStat.setLocalIpcEnd();
                }
            } else {//程序内订阅多个公共事件,当前客户端反注册某一个
                // Example: callbacks A and B both on id 5; unregistering A leaves {B}, the
                // returned list is empty, and a local 200 is returned without any IPC call.
                result = new ResponseResult();
                result.setResponseId(request.reqId);
                result.setCode(200);
                result.setMsg("callback unregister event success");
                result.setType(6004);

            }
        } else {
            // Null means none of the request's callback ids had any subscriber, or conversion
            // produced nothing; this is answered with 81000 and no IPC call.
            LogUtils.e(TAG, "newRemoveRequests is null");
            result = new ResponseResult();
            result.setResponseId(request.reqId);
            result.setCode(81000);
            result.setMsg("callback not register event success yet");
            result.setType(6004);
        }
        if (request.apiStat != null) {
            result.setApiStat(request.apiStat);
        }
        return result;
    }

    /**
     * 释放当前应用所有已注册的事件回调
     */
    public final ResponseResult unRegisterAll(InternalRequest request) {
        if (request == null) {
            return null;
        }
        // Local subscribers are dropped before the IPC call, so they are gone even when the remote
        // call does not return 200.
        synchronized (lock) {
            LogUtils.i(TAG, "unRegisterAll clear all observers first ");
            callbacks.clear();
        }
        if (request.apiStat != null) {
            request.apiStat.setLocalIpcStart();
        }
        // Remote removal is keyed by the request's packageName and pid rather than by callback id.
        ResponseResult responseResult = ipc.unregisterAll(request.packageName, request.pid);
        if (request.apiStat != null) {
            request.apiStat.setLocalIpcEnd();
        }
        if (request.apiStat != null) {
            responseResult.setApiStat(request.apiStat);
        }
        if (responseResult.getCode() == 200) {
            LogUtils.i(TAG, "unRegisterAll success");
        }

        return responseResult;
    }

    /**
     * @param request 同步请求体
     * @return 同步返回体
     */
    private ResponseResult sendSync(InternalRequest request) {
        if (request == null) {
            return null;
        }

        BridgeRequest bridgeRequest = RequestConverter.toBridgeRequest(request);
        if (request.apiStat != null) {
            request.apiStat.setLocalIpcStart();
        }
        // The stat timestamps bracket only the IPC call itself.
        ResponseResult result = ipc.requestSync(bridgeRequest);
        if (request.apiStat != null) {
            request.apiStat.setLocalIpcEnd();
        }
        if (request.apiStat != null) {
            result.setApiStat(request.apiStat);
        }
        return result;
    }

    /**
     * 异步发送
     */
    private ResponseResult sendAsync(InternalRequest request) {
        if (request == null) {
            return null;
        }

        BridgeRequest bridgeRequest = RequestConverter.toBridgeRequest(request);
        if (request.apiStat != null) {
            request.apiStat.setLocalIpcStart();
        }
        ResponseResult result = null;
        // A failed conversion gives a local 81001 result instead of an IPC call.
        if (bridgeRequest != null) {
            result = ipc.requestAsync(bridgeRequest);
        } else {
            result = new ResponseResult();
            result.setType(6002);
            result.setResponseId(request.reqId);
            result.setCode(81001);
            result.setMsg("params error, requestSync request is null");
        }
        if (request.apiStat != null) {
            request.apiStat.setLocalIpcEnd();
            result.setApiStat(request.apiStat);
        }

        return result;
    }

    public final void notifyEvent(final ResponseResult result) {

        synchronized (lock) {
            // Events with empty data are dropped. Otherwise subscribers are looked up by getBizId,
            // the shared result is retyped to 6006, and each subscriber gets its own main-thread
            // post of that same object. The callbacks run after the lock is released, since only
            // posting happens under it.
            if (!TextUtils.isEmpty(result.getData())) {
                try {
                    HashSet<CommApiCallBack<ResponseResult>> fs = callbacks.get(result.getBizId());
                    if (fs != null && !fs.isEmpty()) {
                        result.setType(6006);
                        for (final CommApiCallBack callback : fs) {
                            SdkGlobalHolder.getInstance().getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCallBack(result);
                                }
                            });
                        }

                    } else {
                        LogUtils.w(TAG, "notifyEvent can not any callback result = " + result.toString());
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "onNotifyEvent error result = " + result.toString() + "e = " + e.toString());
                }

            } else {
                LogUtils.e(TAG, "onNotifyEvent result data is empty");
            }
        }
    }

    public final void dispatchResult(ResponseResult result) {
        synchronized (listeners) {
            for (ResponseListener l : listeners) {
                // Each listener receives every result on the caller's thread while the listeners
                // monitor is held; AsyncRequestHandler only reposts it to its own thread.
                l.onResult(result);
            }
        }
    }

    /**
     * 添加回调
     */
    private void addCallbacks(ArrayList<Integer> bizs, CommApiCallBack<ResponseResult> callBack) {

        if (bizs != null && callBack != null) {
            synchronized (lock) {

                // The HashSet keeps one entry per callback object; the inner loop only logs when
                // the callback is already present, and the add that follows is then a no-op.
                for (int biz : bizs) {
                    HashSet<CommApiCallBack<ResponseResult>> fs = callbacks.get(biz);
                    if (fs == null) {
                        fs = new HashSet<>();
                        fs.add(callBack);
                        callbacks.put(biz, fs);
                        LogUtils.d(TAG, "add new callback to list and id = " + biz + " callBack = " + callBack);
                    } else {
                        for (CommApiCallBack<ResponseResult> f : fs) {
                            if (f == callBack) {
                                LogUtils.d(TAG, "exist callback, no need to add  id= " + biz + " callBack =" + callBack);
                                break;
                            }
                        }
                        fs.add(callBack);
                        LogUtils.d(TAG, "add new callback to list and id = " + biz + " callBack = " + callBack);
                    }
                }
            }
        }
    }

    public final ArrayList<BridgeRequest> removeCallbacks(ArrayList<BridgeRequest> bridgeRequests, CommApiCallBack<ResponseResult> callBack) {

        if (bridgeRequests == null || callBack == null || bridgeRequests.isEmpty()) {
            return null;
        }
        synchronized (lock) {

            ArrayList<BridgeRequest> bridges = null;
            for (BridgeRequest request : bridgeRequests) {
                HashSet<CommApiCallBack<ResponseResult>> fs = callbacks.get(request.getCallbackId());
                if (fs == null) {
                    continue;
                }
                if (bridges == null) {
                    bridges = new ArrayList<>();
                }
                Iterator<CommApiCallBack<ResponseResult>> iterator = fs.iterator();
                while (iterator.hasNext()) {
                    CommApiCallBack<ResponseResult> next = iterator.next();
                    // Matching is by identity, so only this exact callback object is removed from
                    // each set.
                    if (next == callBack) {
                        iterator.remove();
                    }
                }

                // A request is returned only when no subscriber is left for its id, and its key is
                // dropped at the same time; bridges stays null if none of the ids had a set, which
                // unregister reports as 81000.
                if (fs.isEmpty()) {
                    bridges.add(request);
                    callbacks.remove(request.getCallbackId());
                    LogUtils.i(TAG, "not callBack subscribe bizId = " + request.getCallbackId() + " need to unRegister req = " + request.getPayload());
                } else {
                    LogUtils.i(TAG, "have callBacks subscribe this bizId = " + request.getCallbackId() + " not unRegister req = " + request.getPayload());
                }
            }
            return bridges;
        }
    }

    public final void onDisconnected() {

        LogUtils.i(TAG, "disConnected destroyAllEvent");
        synchronized (lock) {
            // After a disconnect notifyEvent finds no subscribers until a register succeeds again.
            callbacks.clear();
        }
    }

    private void addConnListener(IPCConnListener listener) {
        if (listener != null) {
            ipc.addConnListener(listener);
        }
    }

    private void removeConnListener(IPCConnListener listener) {
        if (listener != null) {
            ipc.removeConnListener(listener);
        }
    }

    private void addListener(ResponseListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    private void removeListener(ResponseListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                if (listener != null) {
                    listeners.remove(listener);
                }
            }
        }
    }

    /**
     * 接收结果回调
     */
    public interface ResponseListener {
        /**
         * Implemented by AsyncRequestHandler; called from dispatchResult on whatever thread
         * invokes it.
         */
        void onResult(ResponseResult response);
    }

}
