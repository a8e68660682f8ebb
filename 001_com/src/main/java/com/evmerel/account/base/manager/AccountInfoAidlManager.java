package com.evmerel.account.base.manager;

import org.json.JSONObject;

/**
 * Base of the account-info managers that exchange the account token for an open token: the AIDL
 * flow of GetAccountInfoAidlManager, with the open token's answer handed to the subclass.
 */
public abstract class AccountInfoAidlManager extends GetAccountInfoAidlManager {

    /**
     * Called with the server's answer ({"stat": 200, "data": {...}}) to the open-token request.
     */
    public abstract void onOpenTokenSuccess(JSONObject root, String openId, String resultCode, String vivoToken);

    /**
     * Delivers the JSON result to every registered listener on the main thread.
     */
    public void sendResult(String result) {
        callBack(result);
    }
}
