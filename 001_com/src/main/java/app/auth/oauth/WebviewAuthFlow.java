/*
 * Runs authorization through AuthorizeActivity. startAuthorize stores the response type and
 * signals loading, then launches the activity with the built URL and a parcel that carries a
 * binder callback. Calls made on that binder reach CallbackStub, which forwards start, result and
 * cancellation to this flow's callback while locked on the flow. cancel() takes the same lock and
 * clears the callback, so later calls find it null.
 */
package app.auth.oauth;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import oauth.aidl.IWebviewOauthResponse;
import account.util.AccountLog;

import com.evmerel.account.oauth.Oauth;
import com.evmerel.account.oauth.OauthResult;
import com.evmerel.account.oauth.activity.AuthorizeActivity;

public class WebviewAuthFlow extends AbsOauth {

    public CallbackParcel webviewCallback;

    public WebviewAuthFlow(Oauth.OauthConfig oauthConfig) {
        super(oauthConfig);
    }

    @Override
    public void startAuthorize(String responseType, String state) {
        this.responseType = responseType;
        // The second argument goes into config.mScope, and launchAuthActivity hands config to
        // buildAuthUrl.
        config.mScope = state;
        if (callback != null) {
            callback.onStartLoading();
        }
        launchAuthActivity();
    }

    public void launchAuthActivity() {
        // With no live activity nothing is launched, even though onStartLoading has already been
        // sent.
        if (activityRef != null && activityRef.get() != null) {
            Intent i = new Intent(activityRef.get(), AuthorizeActivity.class);
            // SINGLE_TOP makes an AuthorizeActivity already on top receive this intent instead of
            // a new instance starting.
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            String url = buildAuthUrl(config);
            i.putExtra("url", url);
            i.putExtra("redirect_uri", config.mRedirectUrl);
            i.putExtra("auth_from", 2);

            i.putExtra("keepcookie", config.mKeepCookies);

            if (!TextUtils.isEmpty((CharSequence) null) && !TextUtils.isEmpty((CharSequence) null)) {
                i.putExtra("vvc_openid", (String) null);
                i.putExtra("vvc_r", (String) null);
                i.putExtra("keepcookie", false);
            }
            // Each launch makes a new stub and parcel, and the stub keeps a strong reference to
            // this flow.
            webviewCallback = new CallbackParcel(new CallbackStub(this));
            i.putExtra("webview_oauth_callback", webviewCallback);

            activityRef.get().startActivity(i);
        }
    }

    public static class CallbackParcel implements Parcelable {

        public IWebviewOauthResponse authStub;

        public CallbackParcel(IWebviewOauthResponse authStub) {
            this.authStub = authStub;
        }

        public CallbackParcel(Parcel in) {
            // asInterface returns the local stub when the binder lives in this process, and
            // otherwise a proxy.
            this.authStub = IWebviewOauthResponse.Stub.asInterface(in.readStrongBinder());
        }

        public static final Creator<CallbackParcel> CREATOR = new Creator<CallbackParcel>() {
            @Override
            public CallbackParcel createFromParcel(Parcel source) {
                return new CallbackParcel(source);
            }

            @Override
            public CallbackParcel[] newArray(int size) {
                return new CallbackParcel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // authStub must be non-null here, because its binder is written directly.
            dest.writeStrongBinder(authStub.asBinder());
        }
    }

    public static class CallbackStub extends IWebviewOauthResponse.Stub {

        public String tag = "WebviewOauth";
        public WebviewAuthFlow mRenference;

        public CallbackStub(WebviewAuthFlow t) {
            mRenference = t;
        }

        @Override
        public void onStarted() {
            AccountLog.info(tag, "---onstartLoading");
            AccountLog.info(tag, "mRenference  is null = " + (mRenference == null));
            if (mRenference != null) {
                // Binder calls may arrive on another thread, so this lock keeps a forward from
                // interleaving with cancel().
                synchronized (mRenference) {
                    if (mRenference.callback != null) {
                        AccountLog.debug(tag, "onStartLoading");
                        mRenference.callback.onStartLoading();
                    }
                }
            }
        }

        @Override
        public void onResult(OauthResult result) {
            AccountLog.info(tag, "---onResult");
            AccountLog.info(tag, "mRenference  is null = " + (mRenference == null));
            if (mRenference != null) {
                synchronized (mRenference) {
                    if (mRenference.callback != null) {
                        AccountLog.debug(tag, "onResult");
                        mRenference.callback.onResult(result);
                    }
                }
            }
        }

        /**
         * Cancellation is passed on only as end of loading. No result is delivered.
         */
        @Override
        public void onCancelled() {
            AccountLog.info(tag, "---onEndLoading");
            AccountLog.info(tag, "mRenference  is null = " + (mRenference == null));
            if (mRenference != null) {
                synchronized (mRenference) {
                    if (mRenference.callback != null) {
                        AccountLog.debug(tag, "onEndLoading");
                        mRenference.callback.onEndLoading();
                    }
                }
            }
        }
    }

    /**
     * The stub still points at this flow, so later binder calls are dropped by its null checks.
     */
    @Override
    public synchronized void cancel() {
        callback = null;
        callback = null;
        webviewCallback = null;
    }
}
