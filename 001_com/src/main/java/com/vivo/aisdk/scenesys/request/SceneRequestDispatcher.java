/*
 * Runs requests on one background HandlerThread. dispatch queues a send message (what 1) and, when
 * the timeout is nonzero, a delayed timeout message (what 2) for the same request. The send
 * message hands the inner BaseApiRequest to SceneServiceClient. The timeout message feeds a
 * synthetic 402 response into the request, and onFinished removes a pending timeout once the
 * request completes. The singleton is created on first use through the holder class, whose
 * constructor also starts the thread.
 */
package com.vivo.aisdk.scenesys.request;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.aisdk.scenesys.connection.SceneServiceClient;
import com.vivo.aisdk.scenesys.model.ApiResponse;

/**
 * 请求分发器
 */
public class SceneRequestDispatcher implements Handler.Callback, SceneApiRequest.IListener {

    private HandlerThread handlerThread = new HandlerThread("Scene-RequestThread");
    private Handler handler;

    /**
     * @return SceneRequestDispatcher
     */
    public static SceneRequestDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                SceneApiRequest request1 = (SceneApiRequest) msg.obj;
                SceneServiceClient.getInstance().asyncRequest(request1.getRequest());
                break;
            case 2:
                SceneApiRequest request2 = (SceneApiRequest) msg.obj;
                // A timeout that fires before the send message has been handled removes it, so a
                // request that has already timed out is never sent.
                if (handler.hasMessages(1, request2)) {
                    handler.removeMessages(1, request2);
                }
                // Only the API type and code are set, so code 402 takes onApiResponse's non-200
                // branch and is reported to the callback as a timeout.
                ApiResponse response = new ApiResponse();
                response.setApiType(request2.getApiType());
                //超时
                response.setCode(402);
                request2.onApiResponse(response);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onFinished(SceneApiRequest request) {
        // The request that has finished is the message's obj, so only that request's timeout is
        // removed and other pending timeouts stay in the queue.
        if (handler.hasMessages(2, request)) {
            handler.removeMessages(2, request);
        }
    }

    private SceneRequestDispatcher() {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * dispatch,将SceneApiRequest分发出去
     *
     * @param request SceneApiRequest
     */
    public void dispatch(SceneApiRequest request) {
        request.setListener(this);
        Message msg = handler.obtainMessage();
        msg.obj = request;
        msg.what = 1;
        msg.sendToTarget();

        // A timeout of 0 means the request waits for its response with no limit, because no
        // message 2 is ever queued for it.
        if (request.getTimeout() != 0) {
            //需要处理超时逻辑，添加超时逻辑处理。
            Message timeoutMsg = handler.obtainMessage();
            timeoutMsg.obj = request;
            timeoutMsg.what = 2;
            handler.sendMessageDelayed(timeoutMsg, request.getTimeout());
        }
    }

    private static class InstanceHolder {
        private static SceneRequestDispatcher instance = new SceneRequestDispatcher();
    }

}
