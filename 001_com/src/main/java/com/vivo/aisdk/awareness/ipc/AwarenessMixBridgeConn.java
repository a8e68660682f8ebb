/*
 * Connects the SDK to an engine service over EasyIpc and turns every bridge call into a
 * ResponseResult. A bridge client is registered with the engine once per connection through
 * createBridgeClient, guarded by the bridgeConnected flag; register, unregister, unregisterAll and
 * requestAsync create it before calling the server, while requestSync calls the server without it.
 * Requests that subscribed successfully are kept in requestCache by callback id, so repeated
 * register calls only send ids that are new. Engine callbacks reach bridgeClient and are passed on
 * to AwarenessClient; a disconnect drops the cached server proxy, the flag and the cache, then
 * informs AwarenessClient and each listener. Remote status codes are translated into SDK codes by
 * mapResponseCode.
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
import com.vivo.aiengine.abilityhub.IMixBridgeServer;
import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.awareness.api.ResponseResult;
import com.vivo.aisdk.awareness.handler.AwarenessClient;
import com.vivo.aisdk.support.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each public operation builds a new ResponseResult on every path and reports failures of the
 * server calls as codes in it rather than as exceptions.
 */
public final class AwarenessMixBridgeConn implements ConnectionApi {

    private static final String TAG = "AwarenessMixBridgeConn";
    //IMixServer
    IMixBridgeServer bridgeServer;
    //Listener
    final ArrayList<IPCConnListener> listeners;
    //Lock
    final Object lock;

    /**
     * Bridge client callback
     */
    private final IBridgeClient bridgeClient;
    //Cache
    final SparseArray<BridgeRequest> requestCache;
    //bridge isConnected
    AtomicBoolean bridgeConnected;

    /**
     * Every EasyIpc lookup and the IPC listener use this package, so only this engine's connect
     * and disconnect events reach this class.
     */
    private static final String AI_ENGINE_PACKAGE = "com.vivo.aiengine";


    /**
     * The IPC listener is registered before bridgeClient is built. If addIpcListener throws, the
     * error is only logged and the instance still answers calls, but none of the disconnect
     * cleanup below is wired up.
     */
    public AwarenessMixBridgeConn() {
        // True only after createBridge returned 200, and until a disconnect or a failed create;
        // being atomic, the disconnect path can reset it without the instance monitor that
        // createBridgeClient holds.
        bridgeConnected = new AtomicBoolean(false);
        // Serialises register, unregister, unregisterAll and the disconnect cleanup, so cache
        // updates and subscribe calls never interleave with each other.
        lock = new Object();
        // Maps callback id to the request that subscribed successfully; keys are ints, so two
        // requests with the same callback id share one slot and the later put wins. Guarded by its
        // own monitor.
        requestCache = new SparseArray<>();
        // Guarded by synchronizing on the list itself; events reach listeners in the order they
        // were added, while that monitor is held.
        listeners = new ArrayList<>(2);
        try {
            EasyIpc.addIpcListener(AwarenessMixBridgeConn.AI_ENGINE_PACKAGE, new IpcListener() {
                @Override
                public void onIpcConnected(String packageName, Class<? extends IpcService> serviceClass) {
                    LogUtils.i(TAG, "onIpcConnected pkgName : " + packageName + ", class : " + serviceClass);

                    // A connect only notifies listeners; the server proxy and the bridge are
                    // fetched lazily by the next public call, not here.
                    synchronized (AwarenessMixBridgeConn.this.listeners) {
                        for (IPCConnListener lis : AwarenessMixBridgeConn.this.listeners) {
                            lis.onServiceConnected(packageName);
                        }
                    }
                }

                @Override
                public void onIpcDisconnected(String packageName, Class<? extends IpcService> serviceClass) {
                    LogUtils.e(TAG, "onIpcDisconnected msg : " + packageName + ", class : " + serviceClass);

                    // Cleanup holds lock, so it waits for an in-flight register or unregister to
                    // finish and those calls cannot start halfway through it.
                    synchronized (AwarenessMixBridgeConn.this.lock) {
                        //drop the stale service
                        AwarenessMixBridgeConn.this.bridgeServer = null;
                        AwarenessMixBridgeConn.this.bridgeConnected.set(false);
                        synchronized (AwarenessMixBridgeConn.this.requestCache) {
                            // With the cache empty, the next register sends every id again instead
                            // of reporting them as already cached.
                            AwarenessMixBridgeConn.this.requestCache.clear();
                        }
                        // AwarenessClient is told before the bridge is destroyed; because
                        // bridgeServer was just set to null, destroyBridgeClient fetches a fresh
                        // proxy with getService for its destroyBridge call, and any failure there
                        // is only logged.
                        AwarenessClient.ClientHolder.getInstance()
                                .onDisconnected();
                        //destroy bridge
                        destroyBridgeClient();
                    }

                    // Listeners are told last, when bridgeConnected is already false and the cache
                    // is empty.
                    synchronized (AwarenessMixBridgeConn.this.listeners) {
                        for (IPCConnListener lis : AwarenessMixBridgeConn.this.listeners) {
                            lis.onServiceDisconnected(packageName);
                        }
                    }
                }
            });
        } catch (ExceptionInInitializerError e) {
            // ExceptionInInitializerError is an Error, not an Exception, so it needs its own
            // catch; both cases only log and leave the instance usable.
            LogUtils.e(TAG, "EasyIpc.addIpcListener error = " + e.toString());
        } catch (Exception e) {
            LogUtils.e(TAG, "EasyIpc.addIpcListener exception = " + e.toString());
        }

        // Handed to createBridge each time the bridge is created; the engine calls onCallback with
        // BridgeResponse objects.
        bridgeClient = new IBridgeClient() {
            @Override
            public void onCallback(BridgeResponse bridgeResponse) {
                LogUtils.d(TAG, "bridge onCallback response = " + bridgeResponse);
                // A null response is dropped with nothing but the log line above.
                if (bridgeResponse != null) {
                    ResponseResult response = new ResponseResult();
                    response.setCode(bridgeResponse.getRespCode());
                    response.setMsg(bridgeResponse.getRespMsg());
                    // The engine's callback id becomes the bizId, the same field requests carry
                    // their callback id in.
                    response.setResponseId(bridgeResponse.getResponseId());
                    response.setBizId(bridgeResponse.getCallbackId());
                    response.setData(bridgeResponse.getPayload());
                    LogUtils.d(TAG, "get a response " + response.toString());

                    // mapResponseCode overwrites the code and replaces the message with its own
                    // text, so the engine message set above is not kept; for example a 404 becomes
                    // code 81003 with the not-supported message, and 200 becomes 200 with
                    // "success".
                    AwarenessMixBridgeConn.mapResponseCode(bridgeResponse.getRespCode(), response);
                    // The same ResponseResult object goes to dispatchResult first and then to
                    // notifyEvent.
                    AwarenessClient.ClientHolder.getInstance()
                            .dispatchResult(response);
                    AwarenessClient.ClientHolder.getInstance()
                            .notifyEvent(response);

                }
            }
        };

    }

    /**
     * Shares the instance monitor with createBridgeClient, so a destroy and a create cannot run at
     * once. The code, or -1 when no server was found, the reply was null or the call threw, is
     * only logged; bridgeConnected is not touched here.
     */
    synchronized final void destroyBridgeClient() {
        int ret = -1;
        if (bridgeServer == null) {
            bridgeServer = EasyIpc.getService(AI_ENGINE_PACKAGE, IMixBridgeServer.class);
        }
        if (bridgeServer != null) {
            try {
                BridgeResponse response = bridgeServer.destroyBridge(SdkGlobalHolder.getInstance()
                                .getPackageName(),
                        SdkGlobalHolder.getInstance().getPid());
                if (response != null) {
                    ret = response.getRespCode();
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "destoryEventBridgeClient e = " + e.toString());
            }
        }
        LogUtils.i(TAG, "destoryEventBridgeClient ret = " + ret);
    }

    @Override
    public final void addConnListener(IPCConnListener listener) {
        // Null is ignored; ArrayList allows duplicates, so a listener added twice is notified
        // twice.
        if (listener != null) {
            synchronized (this.listeners) {
                if (listener != null) {
                    this.listeners.add(listener);
                }
            }
        }
    }

    @Override
    public final void removeConnListener(IPCConnListener listener) {
        // ArrayList.remove(Object) drops only the first equal entry, so a listener added twice
        // needs two calls.
        if (listener != null) {
            synchronized (this.listeners) {
                if (listener != null) {
                    this.listeners.remove(listener);
                }
            }
        }
    }

    /**
     * While bridgeConnected is true this returns true with no IPC call. Otherwise it fetches the
     * server if needed and calls createBridge with bridgeClient plus this process's package name
     * and pid. Only code 200 sets the flag; no server, a null reply or an exception (ret -1), or
     * any other code leave it false and return false.
     */
    synchronized private boolean createBridgeClient() {
        if (!bridgeConnected.get()) {
            int ret = -1;
            if (bridgeServer == null) {
                bridgeServer = EasyIpc.getService(AI_ENGINE_PACKAGE, IMixBridgeServer.class);
            }
            if (bridgeServer != null) {
                try {
                    BridgeResponse createResponse = bridgeServer.createBridge(bridgeClient, SdkGlobalHolder.getInstance()
                                    .getPackageName(),
                            SdkGlobalHolder.getInstance().getPid());
                    if (createResponse != null) {
                        ret = createResponse.getRespCode();
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "createBridgetClient e = " + e.toString());
                }
            }
            LogUtils.i(TAG, "createBridgetClient ret = " + ret);
            if (ret == 200) {
                bridgeConnected.set(true);
            } else {
                bridgeConnected.set(false);
            }
        }

        return bridgeConnected.get();
    }

    @Override
    public final ResponseResult register(ArrayList<BridgeRequest> arrayList) {
        // Holds lock for the whole call, including the subscribe IPC, so concurrent register and
        // unregister calls run one at a time. Every result carries type 6003.
        synchronized (this.lock) {
            int ret = -1;
            ResponseResult bridgeResponse2 = new ResponseResult();
            if (arrayList != null && !arrayList.isEmpty()) {
                // Only callback ids not yet cached are sent; with id 1 cached and input ids 1 and
                // 2, allRegister holds only id 2. If every id is cached, 200 is returned without
                // any IPC.
                ArrayList<BridgeRequest> allRegister = filterUncachedRequests(arrayList);
                if (allRegister.isEmpty()) {
                    LogUtils.i(TAG, "all events in cache");
                    bridgeResponse2.setCode(200);
                    bridgeResponse2.setMsg("all events in cache");
                    bridgeResponse2.setType(6003);
                    return bridgeResponse2;
                }
                // When getService gives null, the branches below are skipped and ret stays -1,
                // giving the "register ipc error" result with 81000.
                if (bridgeServer == null) {
                    bridgeServer = EasyIpc.getService(AI_ENGINE_PACKAGE, IMixBridgeServer.class);
                }
                if (bridgeServer != null) {
                    if (createBridgeClient()) {
                        BridgeResponse bridgeResponse = null;
                        try {
                            for (BridgeRequest request2 : allRegister) {
                                LogUtils.i(TAG, "register req = "
                                        + request2.getPayload()
                                        + " bizId = " + request2.getCallbackId() + " reqId = " + request2.getRequestId());
                            }
                            // The whole filtered list goes in one subscribe call, and the engine
                            // answers once for the batch.
                            bridgeResponse = this.bridgeServer.subscribe(allRegister);
                            if (bridgeResponse != null) {
                                ret = bridgeResponse.getRespCode();
                            }
                            LogUtils.i(TAG, "register event ret = " + ret);

                            // Requests are cached only after a 200, so a failed subscribe leaves
                            // them uncached and the next register sends them again.
                            if (ret == 200) {
                                //cache
                                cacheRequests(allRegister);
                                if (!TextUtils.isEmpty(bridgeResponse.getRespMsg())) {
                                    bridgeResponse2.setMsg(bridgeResponse.getRespMsg());
                                } else {
                                    bridgeResponse2.setMsg("success");
                                }
                                // On success the engine's response id, callback id and payload are
                                // copied and the code is forced to 200.
                                bridgeResponse2.setResponseId(bridgeResponse.getResponseId());
                                bridgeResponse2.setBizId(bridgeResponse.getCallbackId());
                                bridgeResponse2.setData(bridgeResponse.getPayload());
                                bridgeResponse2.setCode(200);
                                bridgeResponse2.setType(6003);
                                return bridgeResponse2;
                            }
                        } catch (Exception e2) {
                            // When subscribe throws, ret is still -1 and the 81000 branch below
                            // reports it.
                            LogUtils.e(TAG, "register e = " + e2.toString());

                        }
                    } else {
                        bridgeResponse2.setCode(81000);
                        bridgeResponse2.setMsg("create bridget client ipc error");
                        bridgeResponse2.setType(6003);
                        return bridgeResponse2;
                    }
                }
                // ret is -1 when no server could be fetched, subscribe returned null, or subscribe
                // threw; all three give 81000.
                if (ret == -1) {
                    bridgeResponse2.setCode(81000);
                    bridgeResponse2.setMsg("register ipc error");
                    bridgeResponse2.setType(6003);
                    return bridgeResponse2;
                }
                // Any other engine code is translated, so 419 becomes 81006 and 500 becomes 81007.
                mapResponseCode(ret, bridgeResponse2);
                bridgeResponse2.setType(6003);
                return bridgeResponse2;
            }
            // Reached only for a null or empty input list.
            bridgeResponse2.setCode(81001);
            bridgeResponse2.setMsg("params error, register request is null");
            bridgeResponse2.setType(6003);
            return bridgeResponse2;
        }
    }

    /**
     * Builds and returns a new list without changing the input; two input requests with the same
     * uncached callback id both pass.
     */
    private ArrayList<BridgeRequest> filterUncachedRequests(ArrayList<BridgeRequest> requests) {
        synchronized (this.requestCache) {
            ArrayList<BridgeRequest> uncachedRequests;
            uncachedRequests = new ArrayList<>();
            // keep only requests not yet in cache
            for (BridgeRequest request1 : requests) {
                if (this.requestCache.get(request1.getCallbackId()) == null) {
                    uncachedRequests.add(request1);
                }
            }
            return uncachedRequests;
        }
    }

    /**
     * Stores each request under its callback id, replacing any earlier request with that id; null
     * input is ignored.
     */
    private void cacheRequests(ArrayList<BridgeRequest> requests) {
        if (requests == null) {
            return;
        }
        synchronized (this.requestCache) {
            for (BridgeRequest request2 : requests) {
                this.requestCache.put(request2.getCallbackId(), request2);
            }
        }
    }

    /**
     * Removes each request's callback id; ids not in the cache are ignored by SparseArray.remove,
     * and null input does nothing.
     */
    private void uncacheRequests(ArrayList<BridgeRequest> requests) {
        if (requests == null) {
            return;
        }
        synchronized (this.requestCache) {
            for (BridgeRequest request2 : requests) {
                this.requestCache.remove(request2.getCallbackId());
            }
        }
    }

    /**
     * Cached ids are removed before the IPC call and whatever its outcome. A later register
     * for those ids will therefore subscribe again even if this unsubscribe failed. A null or
     * empty list gives 81001 with type 6004.
     */
    @Override
    public final ResponseResult unregister(ArrayList<BridgeRequest> arrayList) {
        // Holds lock for the whole call, like register; every result carries type 6004.
        synchronized (this.lock) {
            int ret = -1;
            ResponseResult bridgeResponse2 = new ResponseResult();
            if (arrayList == null || arrayList.isEmpty()) {
                bridgeResponse2.setCode(81001);
                bridgeResponse2.setMsg("params error, unregister request is null");
                bridgeResponse2.setType(6004);
                return bridgeResponse2;
            }
            if (arrayList != null) {
                synchronized (this.requestCache) {
                    for (BridgeRequest request : arrayList) {
                        this.requestCache.remove(request.getCallbackId());
                    }
                }
            }
            if (this.bridgeServer == null) {
                this.bridgeServer = EasyIpc.getService(AI_ENGINE_PACKAGE, IMixBridgeServer.class);
            }
            if (bridgeServer != null) {
                if (createBridgeClient()) {
                    BridgeResponse bridgeResponse = null;
                    try {
                        for (BridgeRequest request : arrayList) {
                            LogUtils.i(TAG, "unregister req = "
                                    + request.getPayload()
                                    + " bizId = " + request.getCallbackId() + " reqId = " + request.getRequestId());
                        }
                        // Unlike register, the full input list is sent, whether or not each id was
                        // cached.
                        bridgeResponse = this.bridgeServer.unsubscribe(arrayList);
                        if (bridgeResponse != null) {
                            ret = bridgeResponse.getRespCode();
                        }
                        LogUtils.i(TAG, "unRegister event ret = " + ret);

                        // Only a 200 returns the engine's message, ids and payload; other codes
                        // fall through to the failure block.
                        if (ret == 200) {
                            bridgeResponse2.setCode(200);
                            if (!TextUtils.isEmpty(bridgeResponse.getRespMsg())) {
                                bridgeResponse2.setMsg(bridgeResponse.getRespMsg());
                            } else {
                                bridgeResponse2.setMsg("ipc unregister event success");
                            }
                            bridgeResponse2.setResponseId(bridgeResponse.getResponseId());
                            bridgeResponse2.setBizId(bridgeResponse.getCallbackId());
                            bridgeResponse2.setData(bridgeResponse.getPayload());
                            bridgeResponse2.setType(6004);
                            return bridgeResponse2;
                        }
                    } catch (Exception e2) {
                        LogUtils.e(TAG, "unregister e = " + e2.toString());
                    }
                } else {
                    bridgeResponse2.setCode(81000);
                    bridgeResponse2.setMsg("create bridget client ipc error");
                    bridgeResponse2.setType(6004);
                    return bridgeResponse2;
                }
            }
            //fail
            ResponseResult responseResult = new ResponseResult();
            // -1 covers no server, a null reply and a thrown call; any other code goes through
            // mapResponseCode, so 400 becomes 81001.
            if (ret == -1) {
                responseResult.setCode(81000);
                responseResult.setMsg("unregister ipc error");
                responseResult.setType(6004);
                return responseResult;
            }
            mapResponseCode(ret, responseResult);
            responseResult.setType(6004);
            return responseResult;
        }
    }

    /**
     * Clears the whole local cache first, regardless of the remote result. pkgName and pid are
     * passed to the engine as given. They are not taken from SdkGlobalHolder as in createBridge.
     * Results carry type 6005.
     */
    @Override
    public final ResponseResult unregisterAll(String pkgName, int pid) {
        // Holds lock like register and unregister, so the cache clear and the IPC call are not
        // interleaved with them.
        synchronized (this.lock) {
            int ret = -1;
            ResponseResult bridgeResponse2 = new ResponseResult();
            synchronized (requestCache) {
                requestCache.clear();
                LogUtils.i(TAG, "clear cache register event map");
            }
            if (this.bridgeServer == null) {
                this.bridgeServer = EasyIpc.getService(AI_ENGINE_PACKAGE, IMixBridgeServer.class);
            }
            if (bridgeServer != null) {
                // A bridge client must exist even to unsubscribe everything; if creating it fails,
                // 81000 is returned.
                if (createBridgeClient()) {
                    BridgeResponse bridgeResponse = null;
                    try {
                        // Unsubscribes by the given package and pid in one call rather than per
                        // callback id.
                        bridgeResponse = bridgeServer.unsubscribeAll(pkgName, pid);
                        if (bridgeResponse != null) {
                            ret = bridgeResponse.getRespCode();
                        }
                        LogUtils.i(TAG, "unRegister All events ret = " + ret + " pkg = " + pkgName + " pid = " + pid);

                        if (ret == 200) {
                            bridgeResponse2.setCode(200);
                            if (!TextUtils.isEmpty(bridgeResponse.getRespMsg())) {
                                bridgeResponse2.setMsg(bridgeResponse.getRespMsg());
                            } else {
                                bridgeResponse2.setMsg("ipc unRegisterAll success");
                            }
                            bridgeResponse2.setResponseId(bridgeResponse.getResponseId());
                            bridgeResponse2.setBizId(bridgeResponse.getCallbackId());
                            bridgeResponse2.setData(bridgeResponse.getPayload());
                            bridgeResponse2.setType(6005);
                            return bridgeResponse2;
                        }
                    } catch (Exception e2) {
                        LogUtils.e(TAG, "unregister e = " + e2.toString());
                    }
                } else {
                    bridgeResponse2.setCode(81000);
                    bridgeResponse2.setMsg("create bridget client ipc error");
                    bridgeResponse2.setType(6005);
                    return bridgeResponse2;
                }
            }
            //fail
            if (ret == -1) {
                bridgeResponse2.setCode(81000);
                bridgeResponse2.setMsg("unregisterAll ipc error");
                bridgeResponse2.setType(6005);
                return bridgeResponse2;
            }
            // Codes other than 200 and -1 reach mapResponseCode, so 401 gives 81004 with type
            // 6005.
            mapResponseCode(ret, bridgeResponse2);
            bridgeResponse2.setType(6005);
            return bridgeResponse2;
        }
    }

    @Override
    public final ResponseResult requestSync(BridgeRequest request) {
        // Neither holds lock nor creates the bridge client; the answer comes straight back from
        // querySync. Type 6001 is set first so every return carries it, and the ids start as the
        // request's values and are replaced by the engine's when a reply arrives.
        ResponseResult response = new ResponseResult();
        response.setType(6001);
        if (request == null) {
            response.setCode(81001);
            response.setMsg("params error, requestSync request is null");
            return response;
        }
        response.setResponseId(request.getRequestId());
        response.setBizId(request.getCallbackId());
        if (this.bridgeServer == null) {
            this.bridgeServer = EasyIpc.getService(AI_ENGINE_PACKAGE, IMixBridgeServer.class);
        }
        if (this.bridgeServer != null) {
            try {
                LogUtils.i(TAG, "requestSync req = "
                        + request.getPayload()
                        + " bizId = " + request.getCallbackId() + " reqId = " + request.getRequestId());
                BridgeResponse requestResponse = bridgeServer.querySync(request);
                if (requestResponse != null) {
                    // mapResponseCode sets the code and a standard message, and the engine message
                    // replaces that text only when non-empty; a 200 with an empty engine message
                    // keeps "success".
                    mapResponseCode(requestResponse.getRespCode(), response);
                    response.setResponseId(requestResponse.getResponseId());
                    if (!TextUtils.isEmpty(requestResponse.getRespMsg())) {
                        response.setMsg(requestResponse.getRespMsg());
                    }
                    response.setBizId(requestResponse.getCallbackId());
                    response.setData(requestResponse.getPayload());
                } else {
                    // A null reply gets its own code, 81005, separate from the 81000 used for IPC
                    // failure.
                    response.setCode(81005);
                    response.setMsg("requestSync response is null");
                    LogUtils.e(TAG, "requestSync response is null");
                }
                return response;
            } catch (Exception ex) {
                // After the exception is logged, control falls through to the 81000 result below,
                // with the ids copied from the request still set.
                LogUtils.e(TAG, "requestSync error req = " + request.toString() + " e = " + ex);
            }
        }
        response.setCode(81000);
        response.setMsg("requestSync ipc error ");
        return response;
    }

    @Override
    public final ResponseResult requestAsync(BridgeRequest request) {
        // The bridge client is created first because the answer arrives later through
        // bridgeClient.onCallback, not from this call. Only responseId is copied from the request
        // here, not bizId.
        ResponseResult response = new ResponseResult();
        response.setType(6002);
        if (request == null) {
            response.setCode(81001);
            response.setMsg("params error, requestSync request is null");
            return response;
        }
        response.setResponseId(request.getRequestId());
        if (this.bridgeServer == null) {
            this.bridgeServer = EasyIpc.getService(AI_ENGINE_PACKAGE, IMixBridgeServer.class);
        }
        if (this.bridgeServer != null) {
            if (createBridgeClient()) {
                try {
                    LogUtils.i(TAG, "requestAsync req = "
                            + request.getPayload()
                            + " bizId = " + request.getCallbackId() + " reqId = " + request.getRequestId());
                    // The 200 set next only means queryAsync returned without throwing.
                    bridgeServer.queryAsync(request);
                    response.setCode(200);
                    response.setMsg("send async msg end");
                    return response;
                } catch (Exception ex) {
                    // Unlike requestSync, an exception returns at once with the exception message
                    // in the result.
                    LogUtils.e(TAG, "requestAsync error req = " + request.toString() + "， e = " + ex);
                    response.setCode(81000);
                    response.setMsg("error,e = " + ex.getMessage());
                    return response;
                }
            }
            response.setCode(81000);
            response.setMsg("create bridget client ipc error");
            response.setType(6002);
            return response;
        }
        // Reached when getService returns null.
        response.setCode(81000);
        response.setMsg("mIMixBridgeServer is null");
        return response;
    }


    /**
     * Translates an engine status into an SDK code and message, overwriting both fields: 200 to
     * 200, 400 to 81001, 401 and 405 to 81004, 404 to 81003, 419 to 81006, and anything else,
     * including -1, to 81007. A null target is ignored.
     */
    static void mapResponseCode(int code, ResponseResult responseResult) {
        if (responseResult == null) {
            return;
        }
        // Success returns before the log line, so only non-200 codes are logged as errors.
        if (code == 200) {
            responseResult.setCode(200);
            responseResult.setMsg("success");
            return;
        } else if (code == 400) {
            responseResult.setCode(81001);
            responseResult.setMsg("params error, service bad request code = " + code);
        } else if (code == 401 ||
                code == 405) {
            responseResult.setCode(81004);
            responseResult.setMsg("remote server error, unauthorized code = " + code);
        } else if (code == 404) {
            responseResult.setCode(81003);
            responseResult.setMsg("remote server error, not support this ability code = " + code);
        } else if (code == 419) {
            responseResult.setCode(81006);
            responseResult.setMsg("request too much , limited code = " + code);
        } else {
            responseResult.setCode(81007);
            responseResult.setMsg("remote server error, code = " + code);
        }

        LogUtils.e(TAG, "handleResponseCode  code = " + responseResult.getCode() + ",message  = " + responseResult.getMsg());
    }

}
