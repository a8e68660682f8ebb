/*
 * Delivers an authorization result to the session callback: end of loading first, then the result.
 * It releases the session's service whether or not a callback is set.
 */
package app.auth.oauth;

import android.os.Bundle;

import account.util.AccountLog;

import com.evmerel.account.oauth.OauthResult;

public class ResultDispatchTask implements Runnable {

    public final VivoApkOauth session;

    public final Bundle resultBundle;

    public ResultDispatchTask(VivoApkOauth session, Bundle b) {
        this.session = session;
        resultBundle = b;
    }

    @Override
    public void run() {
        OauthResult result = null;
        try {
            if (resultBundle != null) {
                // The class loader is set so the parcelable can be unmarshalled. A null bundle
                // throws in getParcelable, which is caught, and the callback then gets a null
                // result.
                resultBundle.setClassLoader(VivoApkOauth.class.getClassLoader());
            }
            result = (OauthResult) resultBundle.getParcelable("oauth_result");
        } catch (Exception e) {
            AccountLog.error("APKOauth", "", e);
        }

        if (session.callback != null) {
            session.callback.onEndLoading();
            AccountLog.info("APKOauth", "onEndLoading");
            session.callback.onResult(result);
            AccountLog.info("APKOauth", "onResult: " + result);
        }
        session.releaseService();
    }

}
