/*
 * Fetches the logged-in user's avatar URL on a background thread and reports it to a listener on
 * the main thread. getAccountPhoto stores the listener and starts a request thread that posts the
 * uuid. The response handler parses the JSON and routes to callBackSuccess or callBackFailed, each
 * of which posts to MainThreadHandler. The listener is read only when the posted task runs, so
 * unregisterListener also drops any result still in flight.
 */
package com.evmerel.account.base.presenter;

import android.graphics.Bitmap;

import com.evmerel.account.base.AccountBase;
import com.evmerel.account.base.HttpConnect;
import com.evmerel.account.base.HttpResponed;
import com.evmerel.account.base.OnAccountPhotoDataListener;
import com.evmerel.account.base.abspresenter.AbsGetAccountPhotoPresenter;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.utils.BaseLib;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.vivo.log.LogUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取用户头像
 */

public class GetAccountPhotoPresenter extends AbsGetAccountPhotoPresenter {
    private final static String TAG = "GetAccountPhotoPresenter";
    /**
     * Shared between calls: a second getAccountPhoto replaces it, so the results of both requests
     * go to the latest listener.
     */
    private OnAccountPhotoDataListener mOnAccountPhotoDataListener;

    @Override
    public void getAccountPhoto(OnAccountPhotoDataListener listener) {
        // When logged out the listener is never called, so the caller gets neither success nor
        // error.
        if (!AccountBase.getInstance().isLogin()) {
            LogUtils.error(TAG, "GetAccountPhotoPresenter, account not login return");
            return;
        }
        LogUtils.debug(TAG, "GetAccountPhotoPresenter, account is login");
        this.mOnAccountPhotoDataListener = listener;
        new GetAccountPhotoRequest().start();
    }

    @Override
    public void unregisterListener() {
        mOnAccountPhotoDataListener = null;
    }

    class GetAccountPhotoRequest extends Thread implements HttpResponed {
        @Override
        public void run() {
            super.run();
            LogUtils.debug(TAG, "GetAccountPhotoRequest run");
            HashMap<String, String> requestParam = new HashMap<String, String>();
            requestParam.put("uuid", AccountBase.getInstance().getUuid());
            new HttpConnect(BaseLib.getContext(), null, null).connect(RequestUrlConstants.ACCOUNT_GET_AVATAR_URL, null, requestParam, 4, 1, null, this);
        }

        @Override
        public void respond(HttpConnect Request, Object OutputText, int responseCode, String response) {
            // The connection is closed before parsing because the whole body is already held in
            // response.
            Request.disconnect();
            LogUtils.debug(TAG, "GetAccountPhotoRequest respond connStatus:" + responseCode);
            // Code 300 means a body was delivered, 202 is reported as network error 13, and any
            // other code becomes error 1. For example {"stat":200,"avatarURL":u} gives
            // onPhotoLoad(200, u), {"stat":403,"msg":m} gives onPhotoError(403, m), and a missing
            // stat reads as 0, so it fails with an empty message.
            if (responseCode == 300) {
                LogUtils.debug(TAG, "GetAccountPhotoRequest respond success");
                try {
                    JSONObject json = new JSONObject(response);
                    int stat = json.optInt("stat");
                    if (stat != 200) {
                        callBackFailed(stat, json.optString("msg"));
                    } else {
                        callBackSuccess(stat, json.optString("avatarURL"));
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG, "", e);
                    // Unparseable JSON is reported the same way as a network error, with code 13.
                    callBackFailed(13, "网络连接错误");
                }
            } else if (responseCode == 202) {
                callBackFailed(13, "网络连接错误");
            } else {
                callBackFailed(1, "未知异常");
            }
        }

        /**
         * Bitmap output is ignored; only the String body above produces a callback.
         */
        @Override
        public void respond(HttpConnect Request, Object OutputText, int responseCode, Bitmap output) {

        }
    }

    private void callBackSuccess(final int stat, final String url) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // This check covers unregisterListener being called after the post but before the
                // task runs.
                if (mOnAccountPhotoDataListener != null) {
                    LogUtils.debug(TAG, "callBackResult callback");
                    mOnAccountPhotoDataListener.onPhotoLoad(stat, url);
                }
            }
        });
    }

    private void callBackFailed(final int code, final String failedMessage) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mOnAccountPhotoDataListener != null) {
                    LogUtils.debug(TAG, "callBackResult callback");
                    mOnAccountPhotoDataListener.onPhotoError(code, failedMessage);
                }
            }
        });
    }
}
