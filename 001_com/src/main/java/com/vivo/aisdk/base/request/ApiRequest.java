/*
 * Base for API requests whose work runs on one background HandlerThread shared by all requests.
 * start() queues a start message, and a delayed timeout message when mTimeout is positive, on
 * mRequestHandler. handleMessage then runs doWork or onTimeout on that thread. Subclasses report
 * through the notify*Callback methods, which deliver onAiResult on mResponseHandler's thread and
 * then call notifyFinish. notifyFinish runs its body only once: it clears queued messages, tells
 * the finish listener and records the tracking event. checkContinue guards every step, so a
 * cancelled request or one with no callback ends instead of delivering.
 */
package com.vivo.aisdk.base.request;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.response.ApiResponse2;
import com.vivo.aisdk.datatrack.DataTrackParams;
import com.vivo.aisdk.datatrack.DataTrackerHelper;
import com.vivo.aisdk.exception.AISdkInnerException;
import com.vivo.aisdk.support.LogUtils;

import java.util.Map;
import java.util.UUID;

/**
 * Acts as its own Handler.Callback, so messages sent to mRequestHandler arrive in handleMessage on
 * the shared thread.
 */
public abstract class ApiRequest implements Handler.Callback {
    protected static final int MSG_BASE = 0;
    /**
     * Sent delayed by mTimeout ms; extendTimeout replaces it with a later one.
     */
    protected static final int MSG_TIMEOUT = 1;
    protected static final int MSG_START = 2;
    /**
     * All request handlers share this one looper, so each request's doWork runs serially with
     * every other queued message.
     */
    protected static final HandlerThread mRequestThread;

    static {
        mRequestThread = new HandlerThread("AISdk-RequestThread");
        mRequestThread.start();
    }

    protected String mLogTag;
    /**
     * In milliseconds; zero or negative means start() queues no timeout message.
     */
    protected long mTimeout;
    /**
     * A fresh random id per request unless setRequestId replaces it. The id is copied into the
     * tracking params in the constructor and again by setRequestId.
     */
    protected String mRequestId = UUID.randomUUID().toString();
    protected Handler mRequestHandler;
    protected IRequestFinish mFinishListener;
    /**
     * Set only inside the synchronized test-and-set in notifyFinish; checkContinue reads it
     * without the lock.
     */
    protected boolean mHasFinish;
    /**
     * Volatile so a cancel set from a caller's thread is seen by the request thread at its next
     * checkContinue.
     */
    protected volatile boolean mIsCancel = false;
    protected int mApiType;
    protected AISdkApiCallback mCallback;
    protected Handler mResponseHandler;
    protected Map<String, String> mParams;
    protected Map<String, Object> mMultiParams;

    protected final DataTrackParams.ApiRequestTrackEventParams mTrackParams;

    protected ApiRequest(ApiRequestBuilder builder) {
        mApiType = builder.mApiType;
        mResponseHandler = builder.mResponseHandler;
        mCallback = builder.mCallback;
        // Bound to the shared request thread with this object as callback, so each request gets
        // its own handler on the same queue.
        mRequestHandler = new Handler(mRequestThread.getLooper(), this);
        mTimeout = builder.mTimeout;
        mParams = builder.mParams;
        mMultiParams = builder.mMultiParams;
        LogUtils.d(mLogTag, "request Timeout = " + mTimeout);
        // Set to the concrete subclass's simple name.
        mLogTag = getClass().getSimpleName();
        mTrackParams = new DataTrackParams.ApiRequestTrackEventParams();
        mTrackParams.setReqId(mRequestId);
        mTrackParams.setApiType(mApiType);
        // The start time is taken at construction, not when start() is called.
        mTrackParams.setStartTime(System.currentTimeMillis());
    }

    public AISdkApiCallback getCallback() {
        return mCallback;
    }

    /**
     * Only raises the flag and informs the subclass; the request actually finishes at the next
     * checkContinue, which then sees the flag.
     */
    public void setCancel() {
        mIsCancel = true;
        notifyRequestCancel();
    }

    public boolean isCancel() {
        return mIsCancel;
    }

    public String getRequestId() {
        return mRequestId;
    }

    /**
     * Also updates the tracking id; responses and error callbacks read mRequestId when they are
     * built, so set it before any result is sent.
     */
    public void setRequestId(String mRequestId) {
        this.mRequestId = mRequestId;
        mTrackParams.setReqId(mRequestId);
    }

    /**
     * Runs on the request thread when MSG_TIMEOUT fires.
     */
    protected abstract void onTimeout();

    /**
     * Runs on the request thread; handleMessage turns any exception thrown here into error 600.
     */
    protected abstract void doWork() throws Exception;

    protected abstract void notifyRequestCancel();

    /**
     * Called once, from whichever thread first reaches notifyFinish, before the finish listener is
     * told.
     */
    protected abstract void onFinish();

    /**
     * Callable from any thread; it only schedules work. For example, with mTimeout 5000,
     * MSG_TIMEOUT fires 5 s later unless notifyFinish removes it first. AISdkInnerException
     * becomes error 400; any other exception becomes 600.
     */
    public void start() {
        try {
            if (checkContinue()) {
                if (mTimeout > 0) {
                    mRequestHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, mTimeout);
                }
                mRequestHandler.sendEmptyMessage(MSG_START);
            }
        } catch (AISdkInnerException e) {
            notifyErrorCallback(400);
        } catch (Exception e) {
            e.printStackTrace();
            notifyErrorCallback(600);
        }
    }

    public void setFinishListener(IRequestFinish finishListener) {
        this.mFinishListener = finishListener;
    }

    protected void notifyFinish() {
        boolean first;
        // The first caller flips the flag under the lock; later or concurrent calls see it set and
        // do nothing.
        synchronized (this) {
            first = !mHasFinish;
            mHasFinish = true;
        }
        if (first) {
            onFinish();
            // Drops queued MSG_START and MSG_TIMEOUT so a finished request cannot time out or
            // start later.
            mRequestHandler.removeCallbacksAndMessages(null);
            if (mFinishListener != null) {
                mFinishListener.onFinish(this);
            }
            mTrackParams.setEndTime(System.currentTimeMillis());
            DataTrackerHelper.trackApiRequestEvent(mTrackParams.getMapParams());
        }
    }

    /**
     * Returns true so Handler does not also run its own handleMessage.
     */
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case MSG_START:
                    // Checked again because the request may have been cancelled between start()
                    // and delivery of this message.
                    if (checkContinue()) {
                        doWork();
                    }
                    break;

                case MSG_TIMEOUT:
                    onTimeout();
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(mLogTag, "unexpected error = ", e);
            notifyErrorCallback(600);
        }
        return true;
    }

    /**
     * Cancel or a null callback ends the request through notifyFinish and returns false. An
     * already finished request just returns false.
     */
    protected boolean checkContinue() {
        if (isCancel()) {
            LogUtils.d(mLogTag, "the request has been cancel, return!");
            notifyFinish();
            return false;
        }
        if (mCallback == null) {
            LogUtils.d(mLogTag, "callback is null, return!");
            notifyFinish();
            return false;
        }
        if (mHasFinish) {
            LogUtils.d(mLogTag, "the request has finished, return!");
            return false;
        }

        return true;
    }

    /**
     * Passes the string through as is, without wrapping it in ApiResponse2 with the request id.
     */
    protected void notifySuccessCallbackNoRequestId(final String resultJson) {
        if (!checkContinue()) {
            return;
        }
        // If responses belong on the request thread, the callback runs inline; otherwise it is
        // posted to the response handler.
        if (mResponseHandler.getLooper() == mRequestThread.getLooper()) {
            mCallback.onAiResult(200, mApiType, resultJson);
            notifyFinish();
        } else {
            LogUtils.d(mLogTag, "notifySuccessCallback api = " + mApiType);
            mResponseHandler.post(new Runnable() {
                public void run() {
                    // Checked again because the request may be cancelled or finished before the
                    // posted runnable runs.
                    if (!checkContinue()) {
                        return;
                    }
                    mCallback.onAiResult(200, mApiType, resultJson);
                    notifyFinish();
                }
            });
        }
    }

    /**
     * Same delivery as the string variants, but hands the raw bytes to the callback.
     */
    protected void notifySuccessCallback(final byte[] response) {
        if (!checkContinue()) {
            return;
        }

        if (mResponseHandler.getLooper() == mRequestThread.getLooper()) {
            mCallback.onAiResult(200, mApiType, response);
            notifyFinish();
        } else {
            LogUtils.d(mLogTag, "notifySuccessCallback api = " + mApiType);
            mResponseHandler.post(new Runnable() {
                public void run() {
                    if (!checkContinue()) {
                        return;
                    }
                    mCallback.onAiResult(200, mApiType, response);
                    notifyFinish();
                }
            });
        }
    }

    protected void notifySuccessCallback(String s) {
        if (!checkContinue()) {
            return;
        }
        // Wraps the data with the current request id; the callback receives the wrapper's
        // toString().
        final ApiResponse2 response = new ApiResponse2();
        response.setRequestId(mRequestId);
        response.setData(s);
        if (mResponseHandler.getLooper() == mRequestThread.getLooper()) {
            mCallback.onAiResult(200, mApiType,
                    response.toString());
            notifyFinish();
        } else {
            LogUtils.d(mLogTag, "notifySuccessCallback api = " + mApiType);
            mResponseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!checkContinue()) {
                        return;
                    }
                    mCallback.onAiResult(200, mApiType, response.toString());
                    notifyFinish();
                }
            });
        }
    }

    /**
     * The error code is written to the tracking params before delivery, so the event recorded in
     * notifyFinish carries it. The third callback argument is the request id.
     */
    protected void notifyErrorCallback(final int errCode) {
        if (!checkContinue()) {
            return;
        }
        if (mResponseHandler.getLooper() == mRequestHandler.getLooper()) {
            mTrackParams.setErrorCode(errCode);
            mCallback.onAiResult(errCode, mApiType, mRequestId);
            notifyFinish();
        } else {
            LogUtils.d(mLogTag, "notifyErrorCallback api = " + mApiType + ", requestId = " + mRequestId);
            mTrackParams.setErrorCode(errCode);
            mResponseHandler.post(new Runnable() {
                public void run() {
                    if (!checkContinue()) {
                        return;
                    }
                    mCallback.onAiResult(errCode, mApiType, mRequestId);
                    notifyFinish();
                }
            });
        }
    }

    public int getApiType() {
        return this.mApiType;
    }

    /**
     * Replaces any pending timeout with one due mTimeout plus 10000 ms from now; with mTimeout
     * 5000 it fires 15 s later.
     */
    protected void extendTimeout() {
        if (checkContinue()) {
            mRequestHandler.removeMessages(MSG_TIMEOUT);
            mRequestHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, mTimeout + 10 * 1000);
            LogUtils.d("try to extend timeout");
        }
    }

    /**
     * Called once per request, from notifyFinish after onFinish.
     */
    public interface IRequestFinish {
        void onFinish(ApiRequest request);
    }
}
