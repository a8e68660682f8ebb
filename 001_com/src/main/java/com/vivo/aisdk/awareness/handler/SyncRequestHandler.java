/*
 * Runs synchronous awareness requests. execute calls start on the request, waits for one of two
 * semaphore permits, submits a SyncReqTask to a cached thread pool and blocks for at most the
 * request's timeout. A normal result goes through onResult. A timeout, an interruption or a task
 * failure cancels the task and becomes an error result: code 81002 for timeouts and 81000 for
 * anything else. end is called in both cases. SyncReqTask chooses the operation by api type, calls
 * the shared AwarenessClient, and marks IPC start and end on ApiStat around the remote calls it
 * makes itself.
 */
package com.vivo.aisdk.awareness.handler;

import com.vivo.aiengine.abilityhub.BridgeRequest;
import com.vivo.aisdk.awareness.api.AwarenessSynRequest;
import com.vivo.aisdk.awareness.api.ResponseResult;
import com.vivo.aisdk.awareness.converter.RequestConverter;
import com.vivo.aisdk.awareness.internal.CommApiCallBack;
import com.vivo.aisdk.awareness.internal.InternalRequest;
import com.vivo.aisdk.support.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs synchronous awareness requests on a thread pool, at most two at a time,
 * and turns timeouts and failures into error results.
 */
public final class SyncRequestHandler {
    private static final String TAG = "AwarenessSynReqHandler";
    /**
     * The cached pool adds threads as needed; the semaphore, not the pool, bounds how many
     * requests run at once.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Two permits. A third concurrent caller blocks in acquire until one of the first two
     * finishes, and that wait does not count against the request timeout.
     */
    private final Semaphore concurrencyLimiter = new Semaphore(2);

    public final ResponseResult execute(AwarenessSynRequest awarenessSynRequest) {
        if (awarenessSynRequest == null) {
            return null;
        } else {
            ResponseResult result = null;
            // start runs before the permit is taken, so the tracked start time includes any wait
            // for a permit.
            awarenessSynRequest.start();
            FutureTask task = null;
            boolean acquired = false;

            try {
                // acquired becomes true only after this returns, so an interrupt during the wait
                // never releases a permit that was not taken.
                this.concurrencyLimiter.acquire();
                acquired = true;
                SyncRequestHandler.SyncReqTask reqTask = new SyncRequestHandler.SyncReqTask(awarenessSynRequest.getApiRequest(), awarenessSynRequest.getCallBack());
                task = new FutureTask(reqTask);
                this.executor.submit(task);
                // Throws TimeoutException once getTimeOut() milliseconds pass. An exception inside
                // the task arrives as an ExecutionException and takes the 81000 path. A task that
                // returns null gives a null result, which onResult logs and execute returns as is.
                result = (ResponseResult) task.get(awarenessSynRequest.getTimeOut(), TimeUnit.MILLISECONDS);
                awarenessSynRequest.onResult(result);
            } catch (Exception e) {
                LogUtils.e("AwarenessSynReqHandler", "handleSyncReq e = " + e.toString());
                if (e instanceof InterruptedException) {
                    // Restores the interrupt flag that the interrupted acquire or get cleared.
                    Thread.currentThread().interrupt();
                }
                if (task != null) {
                    // cancel(true) interrupts the worker thread if the call is still running.
                    task.cancel(true);
                }

                // Error results carry the request id and api type. For example, with the builder's
                // default timeout of 10000 ms, a call still running after 10 s returns code 81002
                // and the message "request time out, time = 10000".
                result = new ResponseResult();
                result.setResponseId(awarenessSynRequest.getReqId());
                result.setType(awarenessSynRequest.getApiType());
                if (e instanceof TimeoutException) {
                    result.setCode(81002);
                    result.setMsg("request time out, time = " + awarenessSynRequest.getTimeOut());
                } else {
                    result.setCode(81000);
                    result.setMsg("unexception error, e =" + e.toString());
                }
            } finally {
                // Releases a permit only if this call actually took one.
                if (acquired) {
                    this.concurrencyLimiter.release();
                }
            }

            // Runs on both the success and error paths, after the permit has been returned.
            awarenessSynRequest.end();
            return result;
        }
    }

    /**
     * Holds the request and the callback through weak references. If either has been collected by
     * the time the task runs, its lookup below yields null.
     */
    static final class SyncReqTask implements Callable {
        private final WeakReference<InternalRequest> request;
        private final WeakReference<CommApiCallBack<ResponseResult>> callBack;

        public SyncReqTask(InternalRequest request, CommApiCallBack<ResponseResult> callBack) {
            this.request = new WeakReference(request);
            this.callBack = new WeakReference(callBack);
        }

        private ResponseResult executeRequest() throws Exception {
            InternalRequest request = this.request.get();
            CommApiCallBack<ResponseResult> callBack = this.callBack.get();
            // A collected request, or an interrupt before any work starts, gives a null result
            // rather than an error result.
            if (request == null) {
                LogUtils.d("AwarenessSynReqHandler", "SyncReqTask return null");
                return null;
            } else if (Thread.currentThread().isInterrupted()) {
                LogUtils.d("AwarenessSynReqHandler", "SyncReqTask return null");
                return null;
            } else if (6003 == request.apiType) {
                return AwarenessClient.ClientHolder.getInstance().register(request, callBack);
            } else if (6004 == request.apiType) {
                AwarenessClient client = AwarenessClient.ClientHolder.getInstance();
                // With a null callback nothing is removed and the task returns null without
                // calling the client.
                if (request != null && callBack != null) {
                    LogUtils.d("AwarenessClient", "unregister request = " + request.toString());
                    // The returned list decides the outcome. Null gives a local 81000 result, an
                    // empty list gives a local 200 result with no IPC, and a non-empty list is
                    // sent to the IPC unregister call, whose result is returned.
                    ArrayList<BridgeRequest> removeRequests = client.removeCallbacks(RequestConverter.toUnRegisterRequests(request), callBack);
                    ResponseResult result;
                    if (removeRequests != null) {
                        if (!removeRequests.isEmpty()) {
                            if (request.apiStat != null) {
                                // The IPC start and end marks bracket only the remote call, so
                                // ApiStat records the IPC time apart from the local work.
                                request.apiStat.setLocalIpcStart();
                            }
                            result = client.ipc.unregister(removeRequests);
                            if (request.apiStat != null) {
                                request.apiStat.setLocalIpcEnd();
                            }
                        } else {
                            result = new ResponseResult();
                            result.setResponseId(request.reqId);
                            result.setCode(200);
                            result.setMsg("callback unregister event success");
                            result.setType(6004);
                        }
                    } else {
                        LogUtils.e("AwarenessClient", "newRemoveRequests is null");
                        result = new ResponseResult();
                        result.setResponseId(request.reqId);
                        result.setCode(81000);
                        result.setMsg("callback not register event success yet");
                        result.setType(6004);
                    }
                    if (request.apiStat != null) {
                        // Attaches the ApiStat locally, since it is not carried through a Parcel.
                        result.setApiStat(request.apiStat);
                    }
                    return result;
                }
                return null;
            } else if (6005 == request.apiType) {
                return AwarenessClient.ClientHolder.getInstance().unRegisterAll(request);
            } else if (6001 == request.apiType) {
                AwarenessClient client = AwarenessClient.ClientHolder.getInstance();
                if (request == null) {
                    return null;
                }
                // Converts the internal request into the BridgeRequest that requestSync takes.
                BridgeRequest bridgeRequest = RequestConverter.toBridgeRequest(request);
                if (request.apiStat != null) {
                    request.apiStat.setLocalIpcStart();
                }
                ResponseResult result = client.ipc.requestSync(bridgeRequest);
                if (request.apiStat != null) {
                    request.apiStat.setLocalIpcEnd();
                }
                if (request.apiStat != null) {
                    result.setApiStat(request.apiStat);
                }
                return result;
            } else {
                // Api types without a branch are logged and give a null result, which execute
                // passes back to its caller.
                LogUtils.w("AwarenessSynReqHandler", "SyncReqTask not support this api type req = " + request.toString());
                LogUtils.d("AwarenessSynReqHandler", "SyncReqTask return null");
                return null;
            }
        }

        @Override
        public final Object call() throws Exception {
            return this.executeRequest();
        }
    }
}
