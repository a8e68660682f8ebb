/*
 * Wraps one synchronous awareness call and fills the inherited request record the same way the
 * async request does, using the caller's id, type, payload and callback plus the app id, package
 * name and pid from the global SDK holder. start, onResult and end stamp the start time, the
 * result code and message, and the end time into a tracking event, which end sends to the data
 * tracker. start also derives a local api name for ApiStat from the api type. For type 6001 it
 * reads an ability id out of a JSON string payload; for types 6003 to 6005 it uses fixed names.
 * SyncRequestHandler.execute calls start, then onResult on success, then end.
 */
package com.vivo.aisdk.awareness.api;

import android.text.TextUtils;

import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.awareness.internal.CommApiCallBack;
import com.vivo.aisdk.datatrack.DataTrackParams;
import com.vivo.aisdk.datatrack.DataTrackerHelper;
import com.vivo.aisdk.support.LogUtils;

import org.json.JSONObject;

/**
 * Synchronous awareness request; records tracking data and the local api name for each call.
 */
public class AwarenessSynRequest extends AwarenessRequest {
    private static final String TAG = "AwarenessSynRequest";
    private final long mTimeOut;
    private final int mReqId;
    private final int mApiType;
    /**
     * One tracking event per request, filled across start, onResult and end and sent in end.
     */
    private final DataTrackParams.ApiRequestTrackEventParams mTrackParams;


    private AwarenessSynRequest(Builder builder) {
        mReqId = builder.reqId;
        mApiType = builder.apiType;
        mTimeOut = builder.timeout;
        this.mCallBack = builder.apiCallBack;
        buildApiRequest(builder);
        mTrackParams = new DataTrackParams.ApiRequestTrackEventParams();
    }

    @Override
    public void start() {
        // Logs the whole request through toString, including its payload.
        LogUtils.d(TAG, "start req=" + toString());
        if (mTrackParams != null) {
            mTrackParams.setStartTime(System.currentTimeMillis());
            mTrackParams.setApiType(mRequest.apiType);
            if (mRequest != null && mRequest.apiStat != null) {
                mRequest.apiStat.setApiType(mRequest.apiType);
                mRequest.apiStat.setLocalStart();
            }
            // Each branch below only sets a name. Api types other than these four get no local api
            // name.
            if (mApiType == 6001) {
                try {
                    // Stays empty when the key is absent, because optString returns the default
                    // that is passed in.
                    String abilityId = "";
                    // Only String payloads are parsed; any other payload leaves both the api name
                    // and the data api code unset. For example, a payload of {"abilityId":"x"}
                    // sets both to "x".
                    if (mRequest.data != null && mRequest.data instanceof String) {
                        JSONObject jsonObject = new JSONObject((String) mRequest.data);
                        abilityId = jsonObject.optString("abilityId", "");

                        if (mRequest != null && mRequest.apiStat != null) {
                            mRequest.apiStat.setLocalApiName(abilityId);
                        }
                        mTrackParams.setDataApiCode(abilityId);
                    }

                } catch (Exception e) {
                    // Malformed JSON is logged and ignored, so a bad payload never makes start
                    // throw.
                    LogUtils.e(TAG, "get abilityId error e = " + e);
                }
            } else if (mApiType == 6003) {
                // Fixed names for the register, unregister and unregister-all calls; none of them
                // reads the payload.
                if (mRequest != null && mRequest.apiStat != null) {
                    mRequest.apiStat.setLocalApiName("register");
                }
            } else if (mApiType == 6004) {
                if (mRequest != null && mRequest.apiStat != null) {
                    mRequest.apiStat.setLocalApiName("unRegister");
                }
            } else if (mApiType == 6005) {
                if (mRequest != null && mRequest.apiStat != null) {
                    mRequest.apiStat.setLocalApiName("unRegisterAll");
                }
            }
        }
    }

    @Override
    public void onResult(ResponseResult responseResult) {
        // Unlike the async request, this method sets no IPC end mark. For types 6001 and 6004,
        // SyncReqTask sets the IPC start and end marks itself.
        if (responseResult != null) {
            if (!TextUtils.isEmpty(responseResult.getMsg())) {
                mTrackParams.setErrorMsg(responseResult.getMsg());
            }
            mTrackParams.setErrorCode(responseResult.getCode());
            // Any code other than 200 is logged as a warning with the full result.
            if (responseResult.getCode() != 200) {
                LogUtils.w(TAG, "onResult result =" + responseResult.toString());
            }
        } else {
            LogUtils.e(TAG, "onResult is null ");
        }
    }

    @Override
    public void end() {
        LogUtils.d(TAG, "end reqId =" + mReqId + " type= " + mApiType);
        // Each call to end sends one tracking event. execute calls end once, on both the success
        // path and the error path.
        if (mTrackParams != null) {
            mTrackParams.setEndTime(System.currentTimeMillis());
            DataTrackerHelper.trackApiRequestEvent(mTrackParams.getMapParams());
        }
        if (mRequest != null && mRequest.apiStat != null) {
            mRequest.apiStat.setEnd();
        }
    }

    /**
     * A null builder leaves mRequest unchanged.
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

        /**
         * Passes the timeout on exactly as set, zero or negative values included. execute uses it
         * as the wait limit for the result.
         */
        public AwarenessSynRequest build() {
            return new AwarenessSynRequest(this);
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "timeout=" + timeout +
                    ", reqId=" + reqId +
                    ", apiType=" + apiType +
                    ", data=" + (data != null ? data.toString() : "") +
                    ", apiCallBack=" + apiCallBack +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Calls mRequest.toString(), so the inherited request record must be non-null here; start
        // logs through this method.
        return "AwarenessSynRequest{" +
                "mTimeOut=" + mTimeOut +
                ", mReqId=" + mReqId +
                ", mApiType=" + mApiType +
                ", request=" + mRequest.toString() +
                '}';
    }

}
