package app.auth.oauth;

import android.os.Bundle;

import com.evmerel.account.oauth.OauthResult;

/**
 * Builds the bundle that {@link ResultDispatchTask} reads: an {@link OauthResult} under
 * "oauth_result".
 */
public final class OauthBundles {
    private OauthBundles() {
    }

    /**
     * value is the code or the access token, as responseType ("code" or "token") says.
     */
    public static Bundle buildOauthInfoBundle(int statusCode, String statusMsg, String value, String appId,
                                              String responseType, String openId) {
        OauthResult result = new OauthResult();
        result.setStatusCode(statusCode);
        result.setStatusMsg(statusMsg);
        if ("token".equals(responseType)) {
            result.setAccesstoken(value);
        } else {
            result.setCode(value);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("oauth_result", result);
        bundle.putString("client_id", appId);
        bundle.putString("openid", openId);
        return bundle;
    }
}
