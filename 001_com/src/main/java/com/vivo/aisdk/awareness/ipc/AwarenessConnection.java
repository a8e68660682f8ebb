/*
 * Bridges the SDK's awareness calls to a remote bridge server reached through EasyIpc. Each call's
 * integer status becomes a ResponseResult with a type tag: 6001 sync, 6002 async, 6003 register,
 * 6004 unregister, 6005 unregister all. Register, unregister and unregisterAll run under callLock
 * and keep requestCache, keyed by callback id, in step with what the server holds. Every call
 * except requestSync first makes sure a bridge client callback is created on the server. Responses
 * pushed back through that callback go to the AwarenessClient singleton. A disconnect drops the
 * server handle, the client flag and the cache, so the next call fetches and creates them again.
 */
package com.vivo.aisdk.awareness.ipc;

import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.aiarch.easyipc.EasyIpc;
import com.vivo.aiarch.easyipc.core.channel.IpcListener;
import com.vivo.aiarch.easyipc.core.channel.IpcService;
import com.vivo.aiengine.abilityhub.BridgeRequest;
import com.vivo.aiengine.abilityhub.BridgeResponse;
import com.vivo.aiengine.abilityhub.IBridgeClient;
import com.vivo.aiengine.abilityhub.IBridgeServer;
import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.awareness.api.ResponseResult;
import com.vivo.aisdk.awareness.handler.AwarenessClient;
import com.vivo.aisdk.support.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AwarenessConnection implements ConnectionApi {

    private static final String TAG = "AwarenessConn";
    private static final String AIENGINE_PKG = "com.vivo.aiengine";

    /**
     * Fetched lazily from EasyIpc by whichever method needs it first. It is set back to null on
     * disconnect, so the next call looks it up again.
     */
    IBridgeServer bridgeServer;
    /**
     * Callback ids already registered with the server, which lets register skip repeats. Guarded
     * by its own monitor; where callLock is also held, callLock is taken first.
     */
    final SparseArray<BridgeRequest> requestCache = new SparseArray<>();
    /**
     * Serializes register, unregister, unregisterAll and the disconnect cleanup, so their cache
     * updates and server calls do not interleave.
     */
    final Object callLock = new Object();
    /**
     * Set to true only after createBridgeClient returned 200. It is reset on disconnect, so a new
     * server connection gets the callback registered again.
     */
    AtomicBoolean bridgeClientCreated = new AtomicBoolean(false);

    /**
     * Guarded by its own monitor, because connect and disconnect events walk it while callers may
     * add or remove listeners.
     */
    final ArrayList<IPCConnListener> listeners = new ArrayList<>(2);

    /**
     * Handed to the server in ensureBridgeClient. It receives every pushed response, including
     * async results and events.
     */
    private final IBridgeClient bridgeClient;

    public AwarenessConnection() {
        try {
            // Registration can fail if EasyIpc cannot initialize. Both catches only log, so the
            // object is still built, but it gets no connection events.
            EasyIpc.addIpcListener(AIENGINE_PKG, new IpcListener() {
                @Override
                public void onIpcConnected(String pkgName, Class<? extends IpcService> clazz) {
                    LogUtils.i(TAG, "onIpcConnected pkgName : " + pkgName + ", class : " + clazz);
                    synchronized (listeners) {
                        for (IPCConnListener lsn : listeners) {
                            lsn.onServiceConnected(pkgName);
                        }
                    }
                }

                @Override
                public void onIpcDisconnected(String pkgName, Class<? extends IpcService> clazz) {
                    LogUtils.e(TAG, "onIpcDisconnected msg : " + pkgName + ", class : " + clazz);

                    // Cleanup runs under callLock, so a register or unregister already in progress
                    // finishes before the state is wiped.
                    synchronized (callLock) {
                        // The handle is nulled before destroyBridgeClient runs, so that method
                        // asks EasyIpc for the service again instead of reusing the lost handle.
                        bridgeServer = null;
                        bridgeClientCreated.set(false);
                        synchronized (requestCache) {
                            requestCache.clear();
                        }

                        // AwarenessClient is told inside the lock. Outside listeners are notified
                        // only after callLock is released.
                        final AwarenessClient client = AwarenessClient.ClientHolder.getInstance();
                        client.onDisconnected();
                        destroyBridgeClient();
                    }
                    synchronized (listeners) {
                        for (IPCConnListener lsn : listeners) {
                            lsn.onServiceDisconnected(pkgName);
                        }
                    }
                }
            });
        } catch (ExceptionInInitializerError e) {
            LogUtils.e(TAG, "EasyIpc.addIpcListener error = " + e.toString());
        } catch (Exception e) {
            LogUtils.e(TAG, "EasyIpc.addIpcListener exception = " + e.toString());
        }

        // Runs for every response the server pushes to this app, including answers to requestAsync
        // and events for registered requests.
        bridgeClient = new IBridgeClient() {
            @Override
            public void onCallback(BridgeResponse response) {
                LogUtils.d(TAG, "bridge onCallback response = " + response);
                if (response != null) {
                    // The response's callback id becomes bizId. The response id, code, message and
                    // payload are set from the matching getters.
                    ResponseResult result = new ResponseResult();
                    result.setCode(response.getRespCode());
                    result.setMsg(response.getRespMsg());
                    result.setResponseId(response.getResponseId());
                    result.setBizId(response.getCallbackId());
                    result.setData(response.getPayload());

                    LogUtils.d(TAG, "get a response " + result.toString());
                    // 对错误进行防御性处理，进行修正
                    handleResponseCode(response.getRespCode(), result);
                    // Every non-null response goes through both dispatchResult and notifyEvent, in
                    // that order.
                    AwarenessClient.ClientHolder.getInstance().dispatchResult(result);
                    AwarenessClient.ClientHolder.getInstance().notifyEvent(result);
                }
            }
        };
    }

    /**
     * Asks the server to drop the callback tied to this app's package name and pid. It is
     * synchronized on this, like ensureBridgeClient, so create and destroy cannot overlap. ret
     * stays -1 when no server is reachable or the call throws, and it is only logged.
     */
    final synchronized void destroyBridgeClient() {
        // destroy bridge client
        int ret = -1;
        // get service
        if (bridgeServer == null) {
            bridgeServer = EasyIpc.getService(AIENGINE_PKG, IBridgeServer.class);
        }
        if (bridgeServer != null) {
            try {
                ret = bridgeServer.destroyBridgeClient(
                        SdkGlobalHolder.getInstance().getPackageName(),
                        SdkGlobalHolder.getInstance().getPid());
            } catch (Exception e) {
                LogUtils.e(TAG, "destoryEventBridgeClient e = " + e.toString());
            }
        }
        LogUtils.i(TAG, "destoryEventBridgeClient ret = " + ret);
    }


    @Override
    public void addConnListener(IPCConnListener lsn) {
        // Null listeners are ignored. The same listener added twice is kept twice and is notified
        // twice.
        if (lsn != null) {
            synchronized (listeners) {
                if (lsn != null) {
                    listeners.add(lsn);
                }
            }
        }
    }

    @Override
    public void removeConnListener(IPCConnListener lsn) {
        // Removes a single occurrence. A listener that was never added is a no-op.
        if (lsn != null) {
            synchronized (listeners) {
                if (lsn != null) {
                    listeners.remove(lsn);
                }
            }
        }
    }

    /**
     * Creates the server-side callback at most once per connection; if the flag is already set, it
     * returns true without IPC. A missing server, an exception or any return other than 200 leaves
     * the flag false, so the next call retries.
     */
    private synchronized boolean ensureBridgeClient() {
        if (!bridgeClientCreated.get()) {
            // create bridgetclient
            int ret = -1;
            // get service
            if (bridgeServer == null) {
                bridgeServer = EasyIpc.getService(AIENGINE_PKG, IBridgeServer.class);
            }
            if (bridgeServer != null) {
                try {
                    ret = bridgeServer.createBridgeClient(bridgeClient,
                            SdkGlobalHolder.getInstance().getPackageName(),
                            SdkGlobalHolder.getInstance().getPid());
                } catch (Exception e) {
                    LogUtils.e(TAG, "createBridgetClient e = " + e.toString());
                }
            }
            LogUtils.i(TAG, "createBridgetClient ret = " + ret);
            if (ret == 200) {
                bridgeClientCreated.set(true);
            } else {
                bridgeClientCreated.set(false);
            }
        }
        return bridgeClientCreated.get();
    }

    /**
     * Keeps, in order, the requests whose callback id is not yet cached. Repeats of one id inside
     * the same batch all survive, since the cache is updated only after a successful register.
     */
    private ArrayList<BridgeRequest> filterUncached(ArrayList<BridgeRequest> requests) {
        synchronized (requestCache) {
            ArrayList<BridgeRequest> result = new ArrayList<>();
            for (BridgeRequest br : requests) {
                if (requestCache.get(br.getCallbackId()) == null) {
                    result.add(br);
                }
            }
            return result;
        }
    }

    /**
     * A later request with the same callback id replaces the earlier one in the cache.
     */
    private void cacheRequests(ArrayList<BridgeRequest> requests) {
        if (requests == null) return;
        synchronized (requestCache) {
            for (BridgeRequest request : requests) {
                requestCache.put(request.getCallbackId(), request);
            }
        }
    }

    private void uncacheRequests(ArrayList<BridgeRequest> requests) {
        if (requests == null) return;
        synchronized (requestCache) {
            for (BridgeRequest request : requests) {
                requestCache.remove(request.getCallbackId());
            }
        }
    }

    /**
     * Only new callback ids are registered. Example: with ids 1 and 2 cached, a batch of 1, 2, 3
     * sends only 3. A batch of 1 and 2 returns 200 without any IPC.
     */
    @Override
    public ResponseResult register(ArrayList<BridgeRequest> requests) {
        synchronized (callLock) {
            ResponseResult result = new ResponseResult();
            if (requests == null || requests.isEmpty()) {
                result.setCode(81001);
                result.setMsg("params error, register request is null");
                result.setType(6003);
                return result;
            }

            // 过滤已缓存的注册事件
            ArrayList<BridgeRequest> filtered = filterUncached(requests);
            if (filtered.isEmpty()) {
                LogUtils.i(TAG, "all events in cache");
                result.setCode(200);
                result.setMsg("all events in cache");
                result.setType(6003);
                return result;
            }
            // get service
            if (bridgeServer == null) {
                bridgeServer = EasyIpc.getService(AIENGINE_PKG, IBridgeServer.class);
            }
            int ret = -1;
            if (bridgeServer != null) {
                // Registered events are pushed back through bridgeClient, so it must exist first.
                // If it cannot be created, this returns 81000 before any register call.
                if (!ensureBridgeClient()) {
                    result.setCode(81000);
                    result.setMsg("create bridget client ipc error");
                    result.setType(6003);
                    return result;
                }
                try {
                    for (BridgeRequest request : filtered) {
                        LogUtils.i(TAG, "register req = " + request.getPayload() + " bizId = " + request.getCallbackId() + " reqId = " + request.getRequestId());
                    }
                    ret = bridgeServer.register(filtered);
                    LogUtils.i(TAG, "register event ret = " + ret);
                    if (ret == 200) {
                        // Caching happens only on 200, so a failed batch can be retried in full.
                        cacheRequests(filtered);
                        result.setCode(200);
                        result.setMsg("success");
                        result.setType(6003);
                        return result;
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "register e = " + e.toString());
                }
            }
            // 后续处理其他错误逻辑
            if (ret == -1) {
                result.setCode(81000);
                result.setMsg("register ipc error");
                result.setType(6003);
                return result;
            } else {
                handleResponseCode(ret, result);
                result.setType(6003);
                return result;
            }
        }
    }

    /**
     * Unlike register, this sends the whole batch without filtering it against the cache.
     */
    @Override
    public ResponseResult unregister(ArrayList<BridgeRequest> requests) {
        synchronized (callLock) {
            ResponseResult result = new ResponseResult();
            if (requests == null || requests.isEmpty()) {
                result.setCode(81001);
                result.setMsg("params error, unregister request is null");
                result.setType(6004);
                return result;
            }
            // 清理cache中注册的事件
            if (requests != null) {
                synchronized (requestCache) {
                    for (BridgeRequest req : requests) {
                        requestCache.remove(req.getCallbackId());
                    }
                }
            }

            int ret = -1;
            // get service
            if (bridgeServer == null) {
                bridgeServer = EasyIpc.getService(AIENGINE_PKG, IBridgeServer.class);
            }
            if (bridgeServer != null) {
                if (!ensureBridgeClient()) {
                    result.setCode(81000);
                    result.setMsg("create bridget client ipc error");
                    result.setType(6004);
                    return result;
                }
                try {
                    for (BridgeRequest request : requests) {
                        LogUtils.i(TAG, "unregister req = " + request.getPayload() + " bizId = " + request.getCallbackId() + " reqId = " + request.getRequestId());
                    }
                    ret = bridgeServer.unregister(requests);
                    LogUtils.i(TAG, "unRegister event ret = " + ret);
                    if (ret == 200) {
                        result.setCode(200);
                        result.setMsg("ipc unregister event success");
                        result.setType(6004);
                        return result;
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "unregister e = " + e.toString());
                }
            }
            // A fresh result replaces the first one, and only type, code and message are set on
            // the failure paths below.
            result = new ResponseResult();
            if (ret == -1) {
                result.setCode(81000);
                result.setMsg("unregister ipc error");
                result.setType(6004);
                return result;
            } else {
                handleResponseCode(ret, result);
                result.setType(6004);
                return result;
            }
        }
    }

    /**
     * Clears the entire local cache first, whatever pkg and pid are passed. It then asks the
     * server to drop all registrations for that pair.
     */
    @Override
    public ResponseResult unregisterAll(String pkg, int pid) {
        synchronized (callLock) {
            ResponseResult result = new ResponseResult();
            synchronized (requestCache) {
                requestCache.clear();
                LogUtils.i(TAG, "clear cache register event map");
            }
            int ret = -1;
            // get service
            if (bridgeServer == null) {
                bridgeServer = EasyIpc.getService(AIENGINE_PKG, IBridgeServer.class);
            }
            if (bridgeServer != null) {
                if (!ensureBridgeClient()) {
                    result.setCode(81000);
                    result.setMsg("create bridget client ipc error");
                    result.setType(6005);
                    return result;
                }
                try {
                    ret = bridgeServer.unregisterAll(pkg, pid);
                    LogUtils.i(TAG, "unRegister All events ret = " + ret + " pkg = " + pkg + " pid = " + pid);
                    if (ret == 200) {
                        result.setCode(200);
                        result.setMsg("ipc unRegisterAll success");
                        result.setType(6005);
                        return result;
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "unregister e = " + e.toString());
                }
            }
            if (ret == -1) {
                result.setCode(81000);
                result.setMsg("unregisterAll ipc error");
                result.setType(6005);
                return result;
            } else {
                handleResponseCode(ret, result);
                result.setType(6005);
                return result;
            }
        }
    }

    /**
     * There is no ensureBridgeClient call here, because the answer comes back as the return value
     * rather than through bridgeClient. It also runs outside callLock, so it can overlap register
     * calls.
     */
    @Override
    public ResponseResult requestSync(BridgeRequest req) {
        ResponseResult result = new ResponseResult();
        result.setType(6001);
        if (req == null) {
            result.setCode(81001);
            result.setMsg("params error, requestSync request is null");
            return result;
        }
        // Ids from the request are preset so that error results still identify the call. A
        // non-null response overwrites them.
        result.setResponseId(req.getRequestId());
        result.setBizId(req.getCallbackId());

        // get service
        if (bridgeServer == null) {
            bridgeServer = EasyIpc.getService(AIENGINE_PKG, IBridgeServer.class);
        }
        if (bridgeServer != null) {
            try {
                LogUtils.i(TAG, "requestSync req = " + req.getPayload() + " bizId = " + req.getCallbackId() + " reqId = " + req.getRequestId());
                final BridgeResponse response = bridgeServer.requestSync(req);
                if (response != null) {
                    // 防御性处理code
                    handleResponseCode(response.getRespCode(), result);
                    result.setResponseId(response.getResponseId());
                    if (!TextUtils.isEmpty(response.getRespMsg())) {
                        result.setMsg(response.getRespMsg());
                    }
                    result.setBizId(response.getCallbackId());
                    result.setData(response.getPayload());
                } else {
                    result.setCode(81005);
                    result.setMsg("requestSync response is null");
                    LogUtils.w(TAG, "requestSync response is null");
                }
                return result;
            } catch (Exception e) {
                LogUtils.e(TAG, "requestSync error req = " + req.toString() + " e = " + e);
            }
        }
        // Reached only when no server handle exists or requestSync threw.
        result.setCode(81000);
        result.setMsg("requestSync ipc error ");
        return result;
    }

    /**
     * Returns 200 once the request is handed to the server; the real answer arrives later in
     * bridgeClient.onCallback. Unlike requestSync, bizId is not preset.
     */
    @Override
    public ResponseResult requestAsync(BridgeRequest req) {
        ResponseResult result = new ResponseResult();
        result.setType(6002);
        if (req == null) {
            result.setCode(81001);
            result.setMsg("params error, requestSync request is null");
            return result;
        }

        result.setResponseId(req.getRequestId());

        // get service
        if (bridgeServer == null) {
            bridgeServer = EasyIpc.getService(AIENGINE_PKG, IBridgeServer.class);
        }
        if (bridgeServer != null) {
            if (!ensureBridgeClient()) {
                result.setCode(81000);
                result.setMsg("create bridget client ipc error");
                result.setType(6002);
                return result;
            }
            try {
                LogUtils.i(TAG, "requestAsync req = " + req.getPayload() + " bizId = " + req.getCallbackId() + " reqId = " + req.getRequestId());
                bridgeServer.requestAsync(req);
                result.setCode(200);
                result.setMsg("send async msg end");
                return result;
            } catch (Exception e) {
                // The exception message goes into the result here, instead of falling through to a
                // generic error.
                LogUtils.e(TAG, "requestAsync error req = " + req.toString() + "， e = " + e);
                result.setCode(81000);
                result.setMsg("error," + "e = " + e.getMessage());
                return result;
            }
        }
        result.setCode(81000);
        result.setMsg("mIBridgeServer is null");
        return result;
    }

    /**
     * 错误code转为 result的结果
     *
     * @param code   code
     * @param result result
     */
    static void handleResponseCode(int code, ResponseResult result) {
        // Maps remote status to SDK codes: 200 stays 200, 400 becomes 81001, 404 becomes 81003,
        // 419 becomes 81006, 401 and 405 become 81004, and anything else becomes 81007. Only the
        // 200 case returns early and skips the error log.
        if (result == null) return;
        switch (code) {
            case 200:
                result.setCode(200);
                result.setMsg("success");
                return;
            case 400:
                result.setCode(81001);
                result.setMsg("params error, service bad request code = " + code);
                break;
            case 404:
                result.setCode(81003);
                result.setMsg("remote server error, not support this ability code = " + code);
                break;
            case 419:
                result.setCode(81006);
                result.setMsg("request too much , limited code = " + code);
                break;
            case 401:
            case 405:
                result.setCode(81004);
                result.setMsg("remote server error, unauthorized code = " + code);
                break;
            default:
                result.setCode(81007);
                result.setMsg("remote server error, code = " + code);
                break;
        }
        LogUtils.e(TAG, "handleResponseCode  code = " + result.getCode() + ",message = " + result.getMsg());
    }
}
