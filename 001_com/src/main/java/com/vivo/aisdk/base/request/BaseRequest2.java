/*
 * Base class for an asynchronous SDK request. Its execute and timeout steps run as messages on one
 * shared background thread, and its single outcome goes to an AISdkApiCallback on the builder's
 * handler. Subclasses supply execute, onTimeout, onCancel and onRelease. start schedules the
 * steps, the notify methods deliver a result, and finish tears the request down and tells the
 * finish listener.
 */
package com.vivo.aisdk.base.request;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.exception.AISdkInnerException;
import com.vivo.aisdk.response.ApiResponse2;
import com.vivo.aisdk.support.AiLogger;

import java.util.Map;
import java.util.UUID;

public abstract class BaseRequest2 implements Handler.Callback {
    /**
     * Started once when the class loads; every request's work handler uses its looper, so the
     * steps of all requests run one at a time.
     */
    protected final static HandlerThread requestThread = new HandlerThread("AISdk-RequestThread");
    static {
        requestThread.start();
    }

    /**
     * Volatile because cancel may run on any thread while isValid reads it on the request thread.
     */
    protected volatile boolean cancelled = false;

    protected String requestId;
    public String tag;
    public int apiType;
    protected Handler workHandler;
    protected Handler callbackHandler;
    protected Map<String, String> params;
    protected long timeout;
    public AISdkApiCallback callback;
    protected boolean finished;

    protected FinishListener finishListener;

    protected BaseRequest2(RequestBuilder builder) {
        this.requestId = UUID.randomUUID().toString();
        this.apiType = builder.apiType;
        this.callbackHandler = builder.handler;
        this.callback = builder.callback;
        this.workHandler = new Handler(requestThread.getLooper(), this);
        this.timeout = builder.timeout;
        this.params = builder.params;
        AiLogger.infoWithTag(tag, "request Timeout = " + timeout);
        tag = this.getClass().getSimpleName();
    }

    public final AISdkApiCallback getCallback() {
        return callback;
    }

    public final void cancel() {
        cancelled = true;
        onCancel();
    }

    public final String getRequestId() {
        return requestId;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Posts message 2 to run execute now and, for a positive timeout, message 1 to run onTimeout
     * that many milliseconds later unless finish removes it first. An AISdkInnerException is
     * reported as error 400, any other exception as 600.
     */
    public final void start() {
        try {
            if (isValid()) {
                if (timeout > 0) {
                    workHandler.sendEmptyMessageDelayed(1, timeout);
                }
                workHandler.sendEmptyMessage(2);
            }
        } catch (AISdkInnerException e) {
            notifyError(400);
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(600);
        }
    }

    public final void setFinishListener(FinishListener l) {
        this.finishListener = l;
    }

    /**
     * The synchronized test-and-set lets exactly one caller see first as true, even if a result
     * and a timeout race on different threads, so teardown and the listener run once.
     */
    public final void finish() {
        boolean first;
        synchronized (this) {
            first = !this.finished;
            this.finished = true;
        }
        if (first) {
            this.onRelease();

            // Drops any pending timeout or execute message so neither fires after the request has
            // ended.
            workHandler.removeCallbacksAndMessages(null);

            if (finishListener != null) {
                finishListener.onFinish(this);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            // Any other message is ignored but still reported as handled; exceptions thrown by the
            // hooks become error 600.
            switch (msg.what) {
                case 1:
                    onTimeout();
                    break;
                case 2:
                    // Checked again because cancel or an earlier finish may happen between start
                    // and this message.
                    if (isValid()) {
                        execute();
                    }
                    break;
            }
        } catch (Exception e) {
            AiLogger.errorWithTagAndThrowable(tag, "unexpected error = ", e);
            notifyError(600);
        }
        return true;
    }

    /**
     * A cancelled request or one without a callback is finished here, which also clears its
     * messages; an already finished one is just rejected.
     */
    public final boolean isValid() {
        if (this.cancelled) {
            AiLogger.infoWithTag(tag, "the request has been cancel, return!");
            finish();
            return false;
        }
        if (callback == null) {
            AiLogger.infoWithTag(tag, "callback is null, return!");
            finish();
            return false;
        }
        if (this.finished) {
            AiLogger.infoWithTag(tag, "the request has finished, return!");
            return false;
        }
        return true;
    }

    public final void notifySuccess(final String result) {
        if (!isValid()) {
            return;
        }
        // On the request thread the callback runs inline; otherwise it is posted, and validity is
        // checked again on arrival since a cancel or timeout may have finished the request in
        // between.
        if (callbackHandler.getLooper() == requestThread.getLooper()) {
            callback.onAiResult(200, apiType, result);
            finish();
        } else {
            AiLogger.infoWithTag(tag, "notifySuccessCallback api = " + apiType);
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isValid()) {
                        return;
                    }
                    callback.onAiResult(200, apiType, result);
                    finish();
                }
            });
        }
    }

    /**
     * Same delivery as notifySuccess, but passes the JSON text of an ApiResponse2 holding data and
     * the request id.
     */
    public void notifySuccessResponse(String data) {
        if (!isValid()) {
            return;
        }
        final ApiResponse2 response = new ApiResponse2();
        response.setRequestId(requestId);
        response.setData(data);
        if (callbackHandler.getLooper() == requestThread.getLooper()) {
            callback.onAiResult(200, apiType, response.toString());
            finish();
        } else {
            AiLogger.infoWithTag(tag, "notifySuccessCallback api = " + apiType);
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(!isValid()) {
                        return;
                    }
                    callback.onAiResult(200, apiType, response.toString());
                    finish();
                }
            });
        }
    }

    /**
     * On error the request id is passed in place of a result; the work handler's looper is the
     * request thread's, so the inline case matches the success paths.
     */
    public final void notifyError(final int code) {
        if (!isValid()) {
            return;
        }
        if (callbackHandler.getLooper() == workHandler.getLooper()) {
            callback.onAiResult(code, apiType, requestId);
            finish();
        } else {
            AiLogger.infoWithTag(tag, "notifyErrorCallback api = " + apiType + ", requestId = " + requestId);
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isValid()) {
                        return;
                    }
                    callback.onAiResult(code, apiType, requestId);
                    finish();
                }
            });
        }
    }

    public final int getApiType() {
        return apiType;
    }

    protected abstract void execute();

    protected abstract void onTimeout();

    protected abstract void onCancel();

    protected abstract void onRelease();

    /**
     * Called from finish after onRelease and the message cleanup.
     */
    public interface FinishListener {
        void onFinish(BaseRequest2 request);
    }
}
