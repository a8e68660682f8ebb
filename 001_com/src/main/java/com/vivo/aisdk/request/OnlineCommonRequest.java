/*
 * Runs one online request. doWork calls dispatcherRequest, which reads resType and resId from
 * mParams and calls the matching OnlineApiClient method with a CallbackWrapper from createRequest.
 * That wrapper routes the engine's success or error back through the base class's notify methods.
 * Meanwhile, onTimeout and notifyRequestCancel act on the same request from outside.
 */
package com.vivo.aisdk.request;

import android.text.TextUtils;

import com.vivo.aisdk.base.Callback2;
import com.vivo.aisdk.base.request.ApiRequest;
import com.vivo.aisdk.base.request.CallbackWrapper;
import com.vivo.aisdk.online.OnlineApi;
import com.vivo.aisdk.online.OnlineApiClient;
import com.vivo.aisdk.exception.AISdkInnerException;
import com.vivo.aisdk.exception.PendingException;
import com.vivo.aisdk.exception.ServerErrorException;
import com.vivo.aisdk.support.LogUtils;

/**
 * Sends the request to one OnlineApi call, chosen by the "resType" value in mParams.
 */
public class OnlineCommonRequest extends ApiRequest {

    /**
     * Holds the wrapper from the latest createRequest call, so notifyRequestCancel marks only that
     * one cancelled.
     */
    protected CallbackWrapper mRealRequest;
    protected OnlineApi mEngine;

    protected OnlineCommonRequest(OnlineCommonRequestBuilder builder) {
        super(builder);
        mEngine = new OnlineApiClient();
    }

    @Override
    protected void doWork() throws Exception {
        // 分发请求
        try {
            // Only the three listed exception types are caught, and they are just logged with no
            // callback sent. Any other exception propagates out of doWork.
            dispatcherRequest();
        } catch (PendingException e) {
            LogUtils.i(mLogTag, "pending error = " + e);

        } catch (AISdkInnerException e) {
            LogUtils.i(mLogTag, "sdkInner error = " + e);

        } catch (ServerErrorException e) {

            LogUtils.i(mLogTag, "server error = " + e);
        }
    }

    private void dispatcherRequest() throws Exception {
        String resType = mParams.get("resType");
        // A missing or empty resType fails at once with code 300, before resId is read.
        if (TextUtils.isEmpty(resType)) {
            notifyErrorCallback(300);
            return;
        }

        String resId = mParams.get("resId");
        // ad, jdUrl and medicine require a non-empty resId, while medicineBanner needs none and
        // gets an empty params array. Any other resType goes to getRes: resType "x" with resId
        // "42" calls getRes, and with an empty resId it fails with 300.
        switch (resType) {
            case "ad":
                if (TextUtils.isEmpty(resId)) {
                    notifyErrorCallback(300);
                    return;
                }
                mEngine.getAdRes(createRequest(resId));
                break;
            case "jdUrl":
                if (TextUtils.isEmpty(resId)) {
                    notifyErrorCallback(300);
                    return;
                }
                mEngine.getJdUrl(createRequest(resId));
                break;
            case "medicine":
                if (TextUtils.isEmpty(resId)) {
                    notifyErrorCallback(300);
                    return;
                }
                mEngine.recognizeMedicine(createRequest(resId));
                break;
            case "medicineBanner":
                mEngine.getBanner(createRequest());
                break;

            default:
                if (!TextUtils.isEmpty(resId)) {
                    mEngine.getRes(createRequest(resId));

                } else {
                    notifyErrorCallback(300);
                }

        }
    }

    private CallbackWrapper createRequest(Object... params) {
        mRealRequest = new CallbackWrapper(new Callback2<Object>() {
            @Override
            public void onSuccess(Object result) {
                // Removes message 1 from the base class's handler before reporting.
                mRequestHandler.removeMessages(1);
                // The result is cast to String and forwarded only when mApiType is 1018. For other
                // API types, success sends no callback.
                if (mApiType == 1018) {
                    notifySuccessCallback((String) result);
                }
            }

            @Override
            public void onError(int errorCode) {
                notifyErrorCallback(errorCode);
            }
        }, mTimeout, params);

        mRealRequest.setTag(getRequestId());
        return mRealRequest;
    }

    @Override
    protected void onTimeout() {
        notifyErrorCallback(402);
    }

    @Override
    protected void notifyRequestCancel() {
        if (mRealRequest != null) {
            mRealRequest.markCancelled();
        }
    }

    @Override
    protected void onFinish() {
        LogUtils.i(mLogTag, "onFinished");
    }
}
