/*
 * Delivers an error code and message to an AbsOauth callback, posted to the owner's main-thread
 * handler.
 */
package app.auth.oauth;

import account.util.AccountLog;

import com.evmerel.account.oauth.OauthCallback;
import com.evmerel.account.oauth.OauthResult;

public class ResultRunnable implements Runnable {
    public final AbsOauth owner;
    public final int code;
    public final String message;

    public ResultRunnable(AbsOauth absOauth, int errorCode, String errorMessage) {
        owner = absOauth;
        code = errorCode;
        message = errorMessage;
    }

    @Override
    public void run() {
        // The callback is read when the runnable runs, not when it is posted, so a flow whose
        // callback was cleared in between (VivoApkOauth.cancel sets it to null) reports nothing.
        OauthCallback callback = owner.callback;
        if (callback != null) {
            // onEndLoading always comes before onResult.
            callback.onEndLoading();
            OauthResult oauthResult = new OauthResult();
            oauthResult.setStatusCode(code);
            oauthResult.setStatusMsg(message);
            owner.callback.onResult(oauthResult);
            AccountLog.info("AbsOauth", "onCallback---other error, code: \t " + code + " msg: " + message);
        }
    }
}
