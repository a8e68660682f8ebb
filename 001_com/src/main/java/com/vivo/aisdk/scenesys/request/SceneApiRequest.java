/*
 * Wraps one scene API call. The Builder collects the type, payload, timeout, priority, callback
 * and an optional JsonConverter, and the constructor wraps them in a BaseApiRequest whose
 * onResponse feeds onApiResponse. onApiResponse maps the raw ApiResponse to a code and a result.
 * callback then marks the request finished, which lets the listener drop its pending timeout, and
 * posts the result to the main handler. The isCancel and isFinished flags make any later response
 * do nothing, for example a real reply that arrives after a timeout.
 */
package com.vivo.aisdk.scenesys.request;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.scenesys.converter.JsonConverter;
import com.vivo.aisdk.scenesys.util.SceneUtils;
import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.support.AiLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SceneApiRequest
 */
public class SceneApiRequest {

    private static final String TAG = "SceneApiRequest";
    private String mApiType;
    private String mData;
    private long mTimeout;
    private int mPriority;
    private AISdkApiCallback mCallback;
    private BaseApiRequest mRequest;
    private IListener mListener;
    private JsonConverter mDataParser;
    private boolean isCancel;
    private boolean isFinished;

    /**
     * @param builder Builder
     */
    private SceneApiRequest(Builder builder) {
        mCallback = builder.callback;
        mData = builder.data;
        mApiType = builder.apiType;
        mTimeout = builder.timeout;
        mPriority = builder.priority;
        mDataParser = builder.dataParser;
        // This anonymous subclass is what the transport receives, so its replies route back into
        // this object's onApiResponse.
        mRequest = new BaseApiRequest(mData, mApiType, mTimeout, mPriority) {
            @Override
            public void onResponse(ApiResponse response) {
                onApiResponse(response);
            }
        };
    }

    /**
     * Setting both flags makes canContinue reject any later response and stops an already posted
     * runnable from calling the callback, while the listener is still told the request finished.
     */
    public void setCancel() {
        isCancel = true;
        mRequest.setCancel(true);
    }

    /**
     * callback 回调API结果
     *
     * @param errorCode errorCode
     * @param apiType   apiType
     * @param result    result
     */
    private void callback(final int errorCode, final String apiType, final Object result) {
        // A request that is cancelled or already finished never reaches the callback. A cancelled
        // request that has not finished yet is still marked finished here, so the listener can
        // clear its pending timeout.
        if (!canContinue()) {
            //结束
            if (!isFinished) {
                notifyFinish();
            }
            return;
        }
        //当前请求完成
        notifyFinish();
        AiLogger.infoWithTag(TAG, "notifyErrorCallback api = " + apiType + ", code = " + errorCode);
        SdkGlobalHolder.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Cancel is checked again because setCancel can run between posting the runnable
                // and the main thread executing it.
                if (!isCancel) {
                    // SceneUtils.resolveResultCode derives the callback's second argument from the
                    // API type string.
                    mCallback.onAiResult(errorCode, SceneUtils.resolveResultCode(apiType), result);
                } else {
                    AiLogger.warnWithTag(TAG, "isCancel is true, stop");
                    if (!isFinished) {
                        notifyFinish();
                    }
                }
            }
        });

    }

    /**
     * 判断是否能继续走逻辑
     *
     * @return true/false
     */
    private boolean canContinue() {
        boolean ret = true;
        if (isCancel) {
            AiLogger.warnWithTag(TAG, "isCancel is true, stop");
            ret = false;
        } else if (isFinished) {
            AiLogger.warnWithTag(TAG, "is finished, stop");
            ret = false;
        }
        return ret;
    }

    /**
     * notifyFinish,通知请求完成
     */
    private void notifyFinish() {
        isFinished = true;
        if (mListener != null) {
            mListener.onFinished(SceneApiRequest.this);
        }
    }

    String getApiType() {
        return mApiType;
    }

    BaseApiRequest getRequest() {
        return mRequest;
    }

    long getTimeout() {
        return mTimeout;
    }

    /**
     * Maps responses to callback codes. A null response gives 404. A code other than 200 passes
     * through with getMsg as the result. A 200 whose data is not valid JSON, or whose parser
     * returns null, gives 400. Any other 200 delivers the parsed object, or the raw JSONObject
     * when no parser is set. For example, the dispatcher's timeout arrives as 402 and passes
     * through unchanged.
     */
    void onApiResponse(ApiResponse response) {
        AiLogger.info("onApiResponse " + response);
        if (null != response) {
            int code = response.getCode();
            if (code == 200) {
                try {
                    JSONObject data = new JSONObject(response.getData());
                    if (mDataParser != null) {
                        Object result = mDataParser.parse(data);
                        if (result == null) {
                            callback(400, mApiType, null);
                        } else {
                            callback(response.getCode(), mApiType, result);
                        }
                    } else {
                        callback(response.getCode(), mApiType, data);
                    }
                } catch (JSONException e) {
                    AiLogger.warnWithTag(TAG, "onResponse, parse data error " + e.getMessage());
                    callback(400, mApiType, null);
                }
            } else {
                callback(code, mApiType, response.getMsg());
            }
        } else {
            //返回为null
            callback(404, mApiType, null);
        }
    }

    void setListener(IListener listener) {
        this.mListener = listener;
    }

    /**
     * Builder
     */
    public static class Builder {

        /**
         * 10 * 1000 milliseconds is 10 seconds. Passing timeout(0) makes the dispatcher skip the
         * timeout message entirely.
         */
        private static final long DEFAULT_TIMEOUT = 10 * 1000;
        private String apiType;
        private String data;
        private int priority;
        private AISdkApiCallback callback;
        private long timeout = DEFAULT_TIMEOUT;
        private JsonConverter dataParser;

        public Builder apiType(String apiType) {
            this.apiType = apiType;
            return this;
        }

        public Builder callback(AISdkApiCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        /**
         * @param dataParser dataParser
         * @return Builder
         */
        public Builder dataParser(JsonConverter dataParser) {
            this.dataParser = dataParser;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public SceneApiRequest build() {
            // Only the callback is required. Unset fields give a null apiType and null data,
            // priority 0, and no parser, which means the raw JSONObject is delivered.
            if (callback == null) {
                throw new IllegalUseException("callback should not be null!!");
            }
            return new SceneApiRequest(this);
        }
    }

    /**
     * 请求完成监听
     */
    public interface IListener {

        /**
         * @param request SceneApiRequest
         */
        void onFinished(SceneApiRequest request);
    }
}
