/*
 * Wraps one asynchronous awareness call. The builder copies the request id, api type, payload,
 * timeout and callback into the inherited request record, and adds the app id, package name and
 * pid from the global SDK holder. start, onResult and end then stamp the start time, the result
 * code and message, and the end time into one tracking event, which end sends to the data tracker.
 * When the request's ApiStat is present, the same three calls also set its local start, IPC end
 * and end marks. A FutureTask passed in through setAsyncTask lets onTimeOut interrupt the running
 * call.
 */
package com.vivo.aisdk.awareness.api;

import android.text.TextUtils;

import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.awareness.internal.CommApiCallBack;
import com.vivo.aisdk.datatrack.DataTrackParams;
import com.vivo.aisdk.datatrack.DataTrackerHelper;
import com.vivo.aisdk.support.LogUtils;

import java.util.concurrent.FutureTask;

/**
 * Asynchronous awareness request; records tracking data and can cancel its task on timeout.
 */
public class AwarenessAsyncRequest extends AwarenessRequest {
    private static final String TAG = "AwarenessAsyncRequest";
    private final long mTimeOut;
    private final int mReqId;
    private final int mApiType;
    /**
     * Stays null until setAsyncTask is called; while it is null, onTimeOut cancels nothing and
     * only logs.
     */
    private FutureTask<ResponseResult> mAsyncTask;
    /**
     * One tracking event per request, created here, filled by start, onResult and end, and sent by
     * end.
     */
    private final DataTrackParams.ApiRequestTrackEventParams mTrackParams;


    private AwarenessAsyncRequest(Builder builder) {
        mReqId = builder.reqId;
        mApiType = builder.apiType;
        mTimeOut = builder.timeout;
        this.mCallBack = builder.apiCallBack;
        // Writes into the inherited mRequest record, so that record must already exist when this
        // constructor runs; mCallBack is set just before it.
        buildApiRequest(builder);
        mTrackParams = new DataTrackParams.ApiRequestTrackEventParams();
    }

    @Override
    public void start() {
        LogUtils.i(TAG, "start reqId =" + mReqId + " type= " + mApiType);
        if (mTrackParams != null) {
            mTrackParams.setStartTime(System.currentTimeMillis());
            mTrackParams.setApiType(mRequest.apiType);
            if (mRequest != null && mRequest.apiStat != null) {
                mRequest.apiStat.setApiType(mRequest.apiType);
                mRequest.apiStat.setLocalStart();
            }
        }
    }

    @Override
    public void onResult(ResponseResult responseResult) {
        LogUtils.i(TAG, "onResult reqId =" + mReqId + " type= " + mApiType);
        if (responseResult != null) {

            // Null or empty messages are skipped. The code is recorded for every non-null result,
            // so a null result leaves both the code and the message unset.
            if (!TextUtils.isEmpty(responseResult.getMsg())) {
                mTrackParams.setErrorMsg(responseResult.getMsg());
            }
            mTrackParams.setErrorCode(responseResult.getCode());
            // Any code other than 200 is logged as a warning with the full result, including its
            // data.
            if (responseResult.getCode() != 200) {
                LogUtils.w(TAG, "onResult result =" + responseResult.toString());
            }
        } else {
            LogUtils.e(TAG, "onResult is null ");
        }
        // Marks the end of the local IPC leg even when the result is null.
        if (mRequest.apiStat != null) {
            mRequest.apiStat.setLocalIpcEnd();
        }
    }

    @Override
    public void end() {
        LogUtils.i(TAG, "end reqId =" + mReqId + " type= " + mApiType);
        if (mTrackParams != null) {
            mTrackParams.setEndTime(System.currentTimeMillis());
            // Each call to end sends one tracking event built from the collected map.
            DataTrackerHelper.trackApiRequestEvent(mTrackParams.getMapParams());
        }

        if (mRequest != null && mRequest.apiStat != null) {
            mRequest.apiStat.setEnd();
        }
    }

    /**
     * request 请求异步请求超时
     */
    public void onTimeOut() {
        LogUtils.i(TAG, "onTimeOut reqId =" + mReqId + " type= " + mApiType + " time= " + mTimeOut);
        try {
            if (mAsyncTask != null) {
                // Passing true interrupts the worker thread if the call is still running; a task
                // that has already finished ignores the cancel.
                mAsyncTask.cancel(true);
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "onTimeOut e =" + e);
        }
    }

    public void setAsyncTask(FutureTask<ResponseResult> asyncTask) {
        this.mAsyncTask = asyncTask;
    }

    /**
     * A null builder leaves mRequest untouched. The id and type written here are the same values
     * kept in mReqId and mApiType.
     */
    private void buildApiRequest(Builder builder) {
        if (builder != null) {
            mRequest.reqId = builder.reqId;
            mRequest.appId = SdkGlobalHolder.getInstance().getAppId();
            mRequest.packageName = SdkGlobalHolder.getInstance().getPackageName();
            mRequest.pid = SdkGlobalHolder.getInstance().getPid();
            mRequest.apiType = builder.apiType;
            mRequest.data = builder.data;
        }
    }

    public long getTimeOut() {
        return mTimeOut;
    }

    public int getReqId() {
        return mReqId;
    }

    public int getApiType() {
        return mApiType;
    }

    public static class Builder {
        /**
         * Ten seconds expressed in milliseconds: 10 * 1000 = 10000.
         */
        private static final long DEFAULT_TIMEOUT = 10 * 1000;

        private long timeout = DEFAULT_TIMEOUT;
        private int reqId;
        private int apiType;
        private Object data;

        private CommApiCallBack<ResponseResult> apiCallBack;


        public Builder reqId(int reqId) {
            this.reqId = reqId;
            return this;
        }

        public Builder apiType(int type) {
            this.apiType = type;
            return this;
        }

        public Builder data(Object data) {
            this.data = data;
            return this;
        }

        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder withCallBack(CommApiCallBack<ResponseResult> commCallBack) {
            this.apiCallBack = commCallBack;
            return this;
        }

        public AwarenessAsyncRequest build() {
            // A zero or negative timeout falls back to the default. For example, timeout(-5)
            // builds a request whose getTimeOut() returns 10000.
            if (timeout <= 0) {
                timeout = DEFAULT_TIMEOUT;
            }
            return new AwarenessAsyncRequest(this);
        }

        @Override
        public String toString() {
            // Prints an empty string when data is null.
            return "Builder{" +
                    "timeout=" + timeout +
                    ", reqId=" + reqId +
                    ", apiType=" + apiType +
                    ", data=" + (data != null ? data.toString() : "") +
                    ", apiCallBack=" + apiCallBack +
                    '}';
        }
    }
}
