package com.evmerel.account.base.manageroversea;

import com.evmerel.account.base.manager.AccountInfoAidlManager;
import com.evmerel.account.base.net.ResponseCallback;
import com.evmerel.account.base.utils.AccountLog;

import org.json.JSONObject;

/**
 * The answer to an open-token request: stat 200 goes to the manager's onOpenTokenSuccess, any
 * other answer to its listeners as it came, a failed request as stat 13.
 */
class OpenTokenCallback implements ResponseCallback {
    private final AccountInfoAidlManager mManager;
    private final String mOpenId;
    private final String mResultCode;
    private final String mVivoToken;

    OpenTokenCallback(AccountInfoAidlManager manager, String openId, String resultCode, String vivoToken) {
        mManager = manager;
        mOpenId = openId;
        mResultCode = resultCode;
        mVivoToken = vivoToken;
    }

    @Override
    public void onFailure(int errorCode, Exception e) {
        AccountLog.logDebug("GetAccountInfoAidlManager", "open token request failed: " + errorCode);
        try {
            JSONObject result = new JSONObject();
            result.put("stat", 13);
            result.put("msg", "网络连接错误");
            mManager.sendResult(result.toString());
        } catch (Exception ex) {
            AccountLog.logException("GetAccountInfoAidlManager", "", ex);
        }
    }

    @Override
    public void onResponse(int errorCode, String responseStr) {
        try {
            JSONObject root = new JSONObject(responseStr);
            if (root.optInt("stat") == 200) {
                mManager.onOpenTokenSuccess(root, mOpenId, mResultCode, mVivoToken);
                return;
            }
        } catch (Exception e) {
            AccountLog.logException("GetAccountInfoAidlManager", "", e);
        }
        mManager.sendResult(responseStr);
    }
}
