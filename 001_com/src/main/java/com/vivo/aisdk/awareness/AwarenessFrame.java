/*
 * Entry points for awareness calls. Each method checks its arguments, wraps them in a request with
 * a fresh id from CommonUtils.generateId() and a fixed api type code, then hands it to the
 * AwarenessRequestProcessor singleton. The codes are 6001 for syncRequest, 6002 for asyncRequest,
 * 6003 for register, 6004 for unRegister and 6005 for unRegisterAll. Synchronous calls return
 * handleSync's result directly. asyncRequest instead queues its request on the processor's
 * AsyncRequestHandler thread, and the answer arrives later through the callback. Connection
 * listeners skip the processor and go straight to the AwarenessClient singleton's IPC connection.
 */
package com.vivo.aisdk.awareness;

import android.text.TextUtils;

import com.vivo.aisdk.awareness.api.AwarenessAsyncRequest;
import com.vivo.aisdk.awareness.api.AwarenessSynRequest;
import com.vivo.aisdk.awareness.api.ResponseResult;
import com.vivo.aisdk.awareness.handler.AsyncRequestHandler;
import com.vivo.aisdk.awareness.handler.AwarenessClient;
import com.vivo.aisdk.awareness.handler.AwarenessRequestProcessor;
import com.vivo.aisdk.awareness.internal.CommApiCallBack;
import com.vivo.aisdk.awareness.ipc.IPCConnListener;
import com.vivo.aisdk.awareness.utils.CommonUtils;
import com.vivo.aisdk.router.IFrame;
import com.vivo.aisdk.support.LogUtils;

/**
 * 描述：AwarenessFrame 实现类
 */
public class AwarenessFrame implements IFrame {

    private static final String TAG = "AwarenessFrame";

    /**
     * 构造方法
     */
    AwarenessFrame() {
    }

    public ResponseResult register(String params, CommApiCallBack<ResponseResult> callBack) {
        // A null or empty params string, or a missing callback, returns null without building a
        // request; otherwise the callback travels inside the request to the processor.
        if (TextUtils.isEmpty(params) || callBack == null) {
            LogUtils.e("register", "params or callBack is null");
            return null;
        }
        AwarenessSynRequest requestRequest = new AwarenessSynRequest.Builder().reqId(CommonUtils.generateId()).apiType(6003).data(params).withCallBack(callBack).build();
        return AwarenessRequestProcessor.InstanceHolder.getInstance().handleSync(requestRequest);
    }

    public ResponseResult unRegister(String params, CommApiCallBack<ResponseResult> callBack) {

        // Only null is rejected here, so an empty params string is still sent as a 6004 request,
        // unlike register and syncRequest.
        if (params == null || callBack == null) {
            LogUtils.e("unRegister", "params or callBack is null");
            return null;
        }
        AwarenessSynRequest requestRequest = new AwarenessSynRequest.Builder().reqId(CommonUtils.generateId()).apiType(6004).data(params).withCallBack(callBack).build();
        return AwarenessRequestProcessor.InstanceHolder.getInstance().handleSync(requestRequest);
    }

    public ResponseResult unRegisterAll() {

        LogUtils.i(TAG, "unRegisterAll");
        // Carries no data and no callback; the request is identified only by its id and type 6005.
        AwarenessSynRequest requestRequest = new AwarenessSynRequest.Builder().reqId(CommonUtils.generateId()).apiType(6005).build();
        return AwarenessRequestProcessor.InstanceHolder.getInstance().handleSync(requestRequest);
    }

    @Override
    public void clearTasks() {

    }

    public ResponseResult syncRequest(String params) {
        // A null or empty params string returns null instead of a ResponseResult, so callers must
        // handle null.
        if (TextUtils.isEmpty(params)) {
            LogUtils.e("syncRequest", "params is null");
            return null;
        }

        AwarenessSynRequest requestRequest = new AwarenessSynRequest.Builder().reqId(CommonUtils.generateId()).apiType(6001).data(params).build();
        return AwarenessRequestProcessor.InstanceHolder.getInstance().handleSync(requestRequest);
    }

    public void asyncRequest(String params, int timeout, CommApiCallBack<ResponseResult> callBack) {
        if (callBack == null) {
            LogUtils.e("asyncRequest", "callBack is null");
            return;
        }
        // An empty params string is answered at once on the calling thread with code 81001 and
        // type 6002, so the callback fires before asyncRequest returns and nothing is queued.
        if (TextUtils.isEmpty(params)) {
            ResponseResult responseResult = new ResponseResult();
            responseResult.setType(6002);
            responseResult.setCode(81001);
            responseResult.setMsg("params is null");
            callBack.onCallBack(responseResult);
            return;
        }
        // timeout is passed through unchanged; AsyncRequestHandler uses it as the delay in
        // milliseconds before posting its timeout message.
        AwarenessAsyncRequest requestAsync = new AwarenessAsyncRequest.Builder().reqId(CommonUtils.generateId()).apiType(6002).withCallBack(callBack).timeout(timeout).data(params).build();
        // 交给异步请求线程处理
        AsyncRequestHandler asyncHandler = AwarenessRequestProcessor.InstanceHolder.getInstance().asyncHandler;
        if (requestAsync != null && asyncHandler.handler != null) {
            LogUtils.i("AwarenessAsyncReqHandler", "handle req id = " + requestAsync.getReqId());
            // The literal 1 is MSG_START in AsyncRequestHandler, so the request thread submits the
            // IPC task and arms the timeout; if the handler field is null nothing is posted and
            // the callback is not invoked.
            asyncHandler.handler.obtainMessage(1, requestAsync).sendToTarget();
        }

    }

    public void addIpcConnListener(IPCConnListener ipcConnListener) {

        // Null listeners are ignored; others are added to the client's IPC connection without
        // going through the processor.
        if (ipcConnListener != null) {
            AwarenessClient client = AwarenessClient.ClientHolder.getInstance();
            if (ipcConnListener != null) {
                client.ipc.addConnListener(ipcConnListener);
            }
        }
    }

    public void removeIpcConnListener(IPCConnListener ipcConnListener) {

        // Removal goes to the same IPC connection that addIpcConnListener used; null is ignored.
        if (ipcConnListener != null) {
            AwarenessClient client = AwarenessClient.ClientHolder.getInstance();
            if (ipcConnListener != null) {
                client.ipc.removeConnListener(ipcConnListener);
            }
        }
    }
}
