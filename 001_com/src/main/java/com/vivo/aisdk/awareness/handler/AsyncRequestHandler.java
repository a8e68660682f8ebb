/*
 * Runs asynchronous awareness requests on a dedicated "Awareness-RequestThread" looper and turns
 * each outcome, either a real result or a timeout, into a callback on the main thread. A MSG_START
 * message submits an AsyncReqTask to a shared thread pool and arms a MSG_TIMEOUT. Results come
 * back as MSG_END, either from the task itself on failure or a non-200 code, or from
 * AwarenessClient.dispatchResult. dispatchResult reaches onResult because the constructor adds
 * this object to the client's listener list. pendingRequests, keyed by request id, is the state
 * every message case consults, and an entry stays there until the main-thread callback has run and
 * posted MSG_RELEASE.
 */
package com.vivo.aisdk.awareness.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.vivo.aiengine.abilityhub.BridgeRequest;
import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.awareness.api.AwarenessAsyncRequest;
import com.vivo.aisdk.awareness.api.ResponseResult;
import com.vivo.aisdk.awareness.converter.RequestConverter;
import com.vivo.aisdk.awareness.internal.InternalRequest;
import com.vivo.speechsdk.base.thread.DefaultThreadCachePool;
import com.vivo.aisdk.support.LogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 描述：内部吞吐异步请求处理Handler
 */
public final class AsyncRequestHandler implements Handler.Callback, AwarenessClient.ResponseListener {

    /**
     * Holds requests between MSG_START and MSG_RELEASE, keyed by request id; locked on its own
     * monitor, and each access in handleMessage runs on the request thread.
     */
    private final SparseArray<AwarenessAsyncRequest> pendingRequests = new SparseArray<>();
    /**
     * AwarenessFrame.asyncRequest posts the literal 1, so MSG_START must keep that value.
     */
    private static final int MSG_START = 1;
    private static final int MSG_TIMEOUT = 2;
    private static final int MSG_END = 3;
    private static final int MSG_RELEASE = 4;
    private static final AwarenessClient CLIENT = AwarenessClient.ClientHolder.getInstance();
    private static final String TAG = "AwarenessAsyncReqHandler";
    private HandlerThread requestThread = new HandlerThread("Awareness-RequestThread");
    public Handler handler;

    public AsyncRequestHandler() {

        // The thread is started before the Handler is built because getLooper() on a HandlerThread
        // that has not started returns null.
        requestThread.start();
        handler = new Handler(requestThread.getLooper(), this);
        // Registering under the list's own monitor matches how AwarenessClient.dispatchResult
        // iterates it, so async results reach onResult.
        synchronized (CLIENT.listeners) {
            CLIENT.listeners.add(this);
        }
    }

    /**
     * 请求线程处理各种消息
     */
    @Override
    public boolean handleMessage(final Message message) {

        switch (message.what) {
            case MSG_START:

                // Setup errors are only logged; a request whose setup throws before it is stored
                // gets no timeout and stays out of pendingRequests.
                if (message.obj instanceof AwarenessAsyncRequest) {

                    AwarenessAsyncRequest asyncReq = null;
                    try {
                        asyncReq = (AwarenessAsyncRequest) message.obj;
                        asyncReq.start();
                        AsyncReqTask asyncReqTask = new AsyncReqTask(asyncReq.getApiRequest(), handler);
                        FutureTask<ResponseResult> reqFuture = new FutureTask<>(asyncReqTask);
                        DefaultThreadCachePool.getInstance().submit(reqFuture);

                        asyncReq.setAsyncTask(reqFuture);
                        synchronized (pendingRequests) {

                            // The entry is stored and the timeout armed together; the timeout
                            // message carries only the id, so the later lookup decides whether the
                            // request is still pending. Example: getTimeOut() 3000 delivers
                            // MSG_TIMEOUT about 3000 ms later.
                            pendingRequests.put(asyncReq.getReqId(), asyncReq);
                            Message timeoutMsg = new Message();
                            timeoutMsg.what = MSG_TIMEOUT;
                            timeoutMsg.obj = asyncReq.getReqId();
                            handler.sendMessageDelayed(timeoutMsg, asyncReq.getTimeOut());
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "msg start error " + e);
                    }
                }
                break;
            case MSG_END:
                if (message.obj instanceof ResponseResult) {
                    final ResponseResult response = (ResponseResult) message.obj;
                    synchronized (pendingRequests) {
                        // Responses are matched by getResponseId(); an id with no entry, because
                        // it was already released or never started, is only logged.
                        final AwarenessAsyncRequest request = pendingRequests.get(response.getResponseId());
                        if (request != null) {
                            request.onResult(response);
                            request.end();
                            if (response != null && request.getApiRequest() != null) {
                                // Statistics gathered on the original request are copied onto the
                                // response before it reaches the caller.
                                response.setApiStat(request.getApiRequest().apiStat);
                            }
                            // The caller's callback runs on the main thread and its exceptions are
                            // logged; the finally block posts MSG_RELEASE whether the callback is
                            // null, throws or succeeds.
                            SdkGlobalHolder.getInstance().getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (request.getCallBack() != null) {
                                            request.getCallBack().onCallBack(response);
                                        }
                                    } catch (Exception e) {
                                        LogUtils.e(TAG, "main thread callback error " + e);
                                    } finally {
                                        if (handler != null) {
                                            handler.obtainMessage(MSG_RELEASE, request.getReqId()).sendToTarget();
                                        }
                                    }
                                }
                            });

                        } else {
                            LogUtils.w(TAG, "MSG_END receive msg , but async req not in list " + response.toSimpleString());
                        }
                    }
                }
                break;
            case MSG_RELEASE:
                if (message.obj instanceof Integer) {
                    int reqId = (int) message.obj;
                    synchronized (pendingRequests) {
                        // Entries leave the map only here, after the main-thread callback has run;
                        // removing an id that is already gone has no effect.
                        pendingRequests.remove(reqId);
                        LogUtils.d(TAG, "MSG_RELEASE receive msg , not in list id = " + reqId);
                    }
                }
                break;
            case MSG_TIMEOUT:
                if (message.obj instanceof Integer) {
                    int reqId = (int) message.obj;
                    synchronized (pendingRequests) {
                        final AwarenessAsyncRequest request = pendingRequests.get(reqId);
                        // Only a request that is still pending times out; once MSG_RELEASE has
                        // removed it the lookup returns null and the message is ignored. Example:
                        // timeout 3000 gives code 81002 with msg "request timeout, time=3000".
                        if (request != null) {
                            final ResponseResult responseResult = new ResponseResult();
                            responseResult.setType(request.getApiType());
                            responseResult.setCode(81002);
                            responseResult.setResponseId(reqId);
                            responseResult.setMsg("request timeout, time=" + request.getTimeOut());

                            // The request is told of the timeout first, then receives the
                            // synthetic result the same way as a normal response.
                            request.onTimeOut();
                            request.onResult(responseResult);
                            request.end();
                            if (request.getApiRequest() != null) {
                                responseResult.setApiStat(request.getApiRequest().apiStat);
                            }
                            SdkGlobalHolder.getInstance().getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        if (request.getCallBack() != null) {
                                            request.getCallBack().onCallBack(responseResult);
                                        }
                                    } catch (Exception e) {
                                        LogUtils.e(TAG, "main thread callback error " + e);
                                    } finally {
                                        if (handler != null) {
                                            handler.obtainMessage(MSG_RELEASE, request.getReqId()).sendToTarget();
                                        }
                                    }
                                }
                            });
                        } else {
                            LogUtils.d(TAG, "MSG_TIMEOUT receive msg , but async req not in list id = " + reqId);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 发送异步数据
     *
     * @param asyncRequest 异步请求体
     */
    private void dispatchRequest(AwarenessAsyncRequest asyncRequest) {

        // Posts the same MSG_START message that AwarenessFrame.asyncRequest sends directly.
        if (asyncRequest != null && handler != null) {

            LogUtils.i(TAG, "handle req id = " + asyncRequest.getReqId());
            handler.obtainMessage(MSG_START, asyncRequest).sendToTarget();
        }
    }

    /**
     * 接收Aware感知层异步数据返回
     */
    @Override
    public final void onResult(ResponseResult response) {
        // Called from AwarenessClient.dispatchResult on whatever thread delivers the IPC result;
        // the response is moved to the request thread as MSG_END, so pendingRequests is only
        // worked on there.
        if (response != null && handler != null) {

            LogUtils.i(TAG, "onAsyncMsgCallBack response id = " + response.getResponseId());
            handler.obtainMessage(MSG_END, response).sendToTarget();
        }
    }

    /**
     * 描述：IPC请求异步数据请求Task
     */
    static final class AsyncReqTask implements Callable {
        /**
         * 异步Task构造方法
         */
        public AsyncReqTask(InternalRequest request, Handler handler) {
            // The task keeps the reply handler so it can post MSG_END itself; both fields are
            // cleared in execute's finally, so one instance does its work at most once.
            this.request = request;
            this.replyHandler = handler;
        }

        @Override
        public final Object call() throws Exception {
            // Outcomes reach the handler through the MSG_END messages that execute posts, not
            // through this return value.
            return execute();
        }

        private InternalRequest request;
        private Handler replyHandler;

        private ResponseResult execute() throws Exception {
            ResponseResult result = null;

            try {
                // A null request or an interrupted pool thread skips all work, and the method
                // returns null without posting anything.
                if (request != null && !Thread.currentThread().isInterrupted()) {
                    // Only type 6002 is handled; any other type logs a warning and falls through
                    // to return null.
                    if (6002 != request.apiType) {
                        LogUtils.w(TAG, "ASyncReqTask not support this api type req = " + request.toString());
                    } else {
                        ResponseResult response;
                        BridgeRequest bridgeRequest = RequestConverter.toBridgeRequest(request);
                        if (request.apiStat != null) {
                            request.apiStat.setLocalIpcStart();
                        }
                        // A null bridge request becomes a local 81001 result, which then takes the
                        // non-200 branch below and is posted at once.
                        if (bridgeRequest != null) {
                            response = CLIENT.ipc.requestAsync(bridgeRequest);
                        } else {
                            response = new ResponseResult();
                            response.setType(6002);
                            response.setResponseId(request.reqId);
                            response.setCode(81001);
                            response.setMsg("params error, requestSync request is null");
                        }

                        // A null IPC reply becomes an 81000 result. A 200 code posts nothing, so
                        // the request stays pending until the real result arrives through onResult
                        // or MSG_TIMEOUT fires. Any other code is final and is posted now, e.g.
                        // the 81001 built above.
                        if (response == null) {
                            response = new ResponseResult();
                            response.setResponseId(request.reqId);
                            response.setType(request.apiType);
                            response.setCode(81000);
                            response.setMsg("unexception error, result is null");
                            if (replyHandler != null) {
                                replyHandler.obtainMessage(MSG_END, response).sendToTarget();
                            }
                        } else if (response.getCode() != 200 && replyHandler != null) {
                            replyHandler.obtainMessage(MSG_END, response).sendToTarget();
                        }
                        return response;
                    }
                }
            } catch (Exception e) {
                // Exceptions become an 81000 result posted as MSG_END; request is still set here
                // because the finally that clears it runs afterwards.
                LogUtils.e(TAG, "AsyncReqTask exception e = " + e);
                result = new ResponseResult();
                result.setResponseId(request.reqId);
                result.setType(request.apiType);
                result.setCode(81000);
                result.setMsg("AsyncReqTask error " + e.getMessage());
                if (replyHandler != null) {
                    replyHandler.obtainMessage(MSG_END, result).sendToTarget();
                }
            } finally {
                // Clearing the fields drops the references to the request and handler once the
                // task ends, whatever the outcome.
                request = null;
                replyHandler = null;
            }
            LogUtils.i(TAG, "AsyncReqTask return null");
            return result;
        }
    }
}
