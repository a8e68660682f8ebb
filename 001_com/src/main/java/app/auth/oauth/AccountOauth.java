/*
 * Runs the web page authorization for the system account. When an account is logged in, its openid
 * and token go straight into an AuthorizeActivity launch; otherwise an account login is started
 * and its outcome is picked up in onAccountsUpdated. That listener is registered only for the
 * login started here and removed at its first call. A login that still leaves no account ends with
 * code 16 through ResultRunnable.
 */
package app.auth.oauth;

import android.accounts.Account;
import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.oauth.Oauth;
import com.evmerel.account.oauth.activity.AuthorizeActivity;

public class AccountOauth extends WebviewAuthFlow implements OnBBKAccountsUpdateListener {
    public AccountOauth(Oauth.OauthConfig oauthConfig) {
        super(oauthConfig);
    }

    @Override
    public void launchAuthActivity() {
        if (BBKAccountManager.getInstance(appContext).isLogin()) {
            launchAuthorize(BBKAccountManager.getInstance(appContext).getOpenid(),
                    BBKAccountManager.getInstance(appContext).getvivoToken());
        } else {
            // Registered before the login is launched, so onAccountsUpdated sees the outcome of
            // that login.
            BBKAccountManager.getInstance(appContext).registBBKAccountsUpdateListener(AccountOauth.this);
            // Without a live activity no login is launched, and the listener stays registered.
            if (activityRef != null && activityRef.get() != null) {
                BBKAccountManager.getInstance(appContext).accountLogin(appContext.getPackageName(),
                        "account passport sdk login", "1", activityRef.get());
            }
        }
    }

    @Override
    public void onAccountsUpdated(Account[] accountArr) {
        // Only the outcome of the login started above is wanted; later account changes are not.
        BBKAccountManager.getInstance(appContext).unRegistBBKAccountsUpdateListener(AccountOauth.this);
        if (BBKAccountManager.getInstance(appContext).isLogin()) {
            launchAuthorize(BBKAccountManager.getInstance(appContext).getOpenid(),
                    BBKAccountManager.getInstance(appContext).getvivoToken());
        } else {
            // 16 is the same code VivoApkOauth posts for an aborted login.
            handler.post(new ResultRunnable(AccountOauth.this, 16, "Error: Abort login"));
        }
    }

    private void launchAuthorize(String openid, String rToken) {
        if (activityRef != null && activityRef.get() != null) {
            Intent intent = new Intent(activityRef.get(), AuthorizeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The URL is built at launch, with the responseType and scope current at that moment.
            intent.putExtra("url", buildAuthUrl(config));
            intent.putExtra("redirect_uri", config.mRedirectUrl);
            intent.putExtra("auth_from", 2);
            intent.putExtra("keepcookie", config.mKeepCookies);
            // Both openid and token must be non-empty to be passed on; in that case keepcookie is
            // overwritten with false, so the config's mKeepCookies applies only when either is
            // missing.
            if (!(TextUtils.isEmpty(openid) || TextUtils.isEmpty(rToken))) {
                intent.putExtra("vvc_openid", openid);
                intent.putExtra("vvc_r", rToken);
                intent.putExtra("keepcookie", false);
            }
            callbackReceiver = new CallbackParcel(new CallbackStub(AccountOauth.this));
            intent.putExtra("webview_oauth_callback", callbackReceiver);
            activityRef.get().startActivity(intent);
        }
    }

    public CallbackParcel callbackReceiver;
}
