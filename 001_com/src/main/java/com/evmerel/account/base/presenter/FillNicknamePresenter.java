/*
 * Decides whether a nickname fill-in dialog should be shown and launches it. getNicknameConfig
 * stores the business identifiers and the listener. When the feature is supported and the device
 * is not overseas, it starts a background request thread; otherwise it answers at once. The thread
 * sends the identifiers with the current token and openid. Its respond method turns the JSON reply
 * into a flag and content string. Every answer goes through callBack, which posts to the main
 * thread. startNicknameActivity then opens the dialog activity with the returned guide data.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.evmerel.account.base.AccountBase;
import com.evmerel.account.base.HttpConnect;
import com.evmerel.account.base.HttpResponed;
import com.evmerel.account.base.abspresenter.AbsFillNicknamePresenter;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.listener.OnNicknameConfigListener;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.Utils;
import com.vivo.d.AccountSdkLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FillNicknamePresenter extends AbsFillNicknamePresenter {
    private static final String TAG = "FillNicknamePresenter";
    private String mBizIdentification;//业务标识
    private String mBizClientId;//业务传入
    private OnNicknameConfigListener mNicknameConfigListener;

    @Override
    public void getNicknameConfig(String tempBizIdentification, String tempBizClientId, OnNicknameConfigListener listener) {
        AccountSdkLog.logInfo(TAG, "getNicknameConfig()");
        // The request thread reads these fields when it runs, not copies taken here, so they must
        // be set before start.
        mBizIdentification = tempBizIdentification;
        mBizClientId = tempBizClientId;
        mNicknameConfigListener = listener;
        // Unsupported or overseas devices get a negative result with no network call. It is still
        // delivered via the main-thread post.
        if (Utils.isSupportFillNicknameDialog() && !AccountSystemProperties.getInstance().isOverseas()) {
            new FillNicknameRequest().start();
        } else {
            callBack(false, "");
        }
    }

    @Override
    public boolean startNicknameActivity(Activity activity, String originFrom, String nickNameGuideJsonStr, int newRequestCode) {
        AccountSdkLog.logInfo(TAG, "startNicknameActivity()");

        // Stays true unless launching the activity throws; a JSON parse failure does not change
        // it.
        boolean result = true;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(nickNameGuideJsonStr);
        } catch (JSONException e) {
            // Bad JSON is only logged; the activity still starts, just without the three guide
            // extras.
            AccountSdkLog.logException(TAG, "", e);
        }
        final Intent intent = new Intent();
        if (jsonObject != null) {
            // optString gives an empty string for a missing key. For example, {"guideTitle":"Hi"}
            // sends guideTitle "Hi" with an empty guideContent and randomNickname.
            intent.putExtra("guideTitle", jsonObject.optString("guideTitle"));
            intent.putExtra("guideContent", jsonObject.optString("guideContent"));
            intent.putExtra("randomNickname", jsonObject.optString("randomNickname"));
        }
        intent.putExtra("originFrom", originFrom);
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.NicknameDialogActivity");
        try {
            // If no activity matches the explicit package and class, this throws and the method
            // returns false.
            activity.startActivityForResult(intent, newRequestCode);
        } catch (Exception e) {
            result = false;
            AccountSdkLog.logException(TAG, "", e);
        }
        return result;
    }

    @Override
    public void unregisterListener() {
        AccountSdkLog.logDebug(TAG, "unregisterListener");
        // A result already posted but not yet run is dropped, because callBack checks this field
        // on the main thread.
        mNicknameConfigListener = null;
    }

    /**
     * One object both issues the request and handles its reply: it passes itself to connect as the
     * HttpResponed.
     */
    class FillNicknameRequest extends Thread implements HttpResponed {
        @Override
        public void run() {
            super.run();
            AccountSdkLog.logDebug(TAG, "FillNicknameRequest run");
            HashMap<String, String> paramsVal = new HashMap<>();
            paramsVal.put("vivotoken", AccountBase.getInstance().getvivotoken());
            paramsVal.put("openid", AccountBase.getInstance().getOpenid());
            paramsVal.put("bizIdentification", mBizIdentification);
            paramsVal.put("clientId", mBizClientId);
            HttpConnect httpConnect = new HttpConnect(AccountBaseLib.getContext(), null, null);
            httpConnect.connect(RequestUrlConstants.GET_NICKNAME_GUIDE_INFO, null, paramsVal, 4, 1, null, this);
        }

        @Override
        public void respond(HttpConnect request, Object target, int responeCode, String respondString) {
            request.disconnect();
            String returnValue = "";
            boolean needShowDialog = false;
            AccountSdkLog.logDebug(TAG, "FillNicknameRequest respond connStatus:" + responeCode);
            // Only response code 300 counts as success here; any other code drops through to the
            // negative result.
            if (responeCode == 300) {
                AccountSdkLog.logDebug(TAG, "FillNicknameRequest respond success");
                try {
                    JSONObject jsonObject = new JSONObject(respondString);
                    int code = jsonObject.optInt("code");
                    // The result is positive only when code is 0 and data.bizSwitch is true. For
                    // example, {"code":0,"data":{"bizSwitch":true,"content":{…}}} yields (true,
                    // content as a JSON string), while bizSwitch false yields (false, "").
                    if (code == 0) {
                        JSONObject nicknameObject = jsonObject.optJSONObject("data");
                        needShowDialog = nicknameObject.optBoolean("bizSwitch");
                        if (needShowDialog) {
                            JSONObject dataObject = nicknameObject.optJSONObject("content");
                            returnValue = dataObject.toString();
                            callBack(true, returnValue);
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Malformed or incomplete replies end here and then reach the negative
                    // callback below.
                    AccountSdkLog.logException(TAG, "", e);
                }
            }
            // returnValue is still empty here, because the positive path returns early.
            callBack(false, returnValue);
        }

        @Override
        public void respond(HttpConnect request, Object target, int responeCode, Bitmap image) {

        }
    }

    private void callBack(final boolean needFillNickname, final String data) {
        // The listener is read inside the posted task, not at post time, so listener calls always
        // happen on the main thread.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mNicknameConfigListener != null) {
                    AccountSdkLog.logDebug(TAG, "callBackResult callback");
                    mNicknameConfigListener.onNicknameConfigResult(needFillNickname, data);
                }
            }
        });
    }
}
