/*
 * Runs authorization through an account service in another app, bound by intent. startAuthorize
 * first makes sure an account is logged in, asking the account manager when its version is 5300 or
 * higher and calling hasAccount otherwise, and starts a login and waits for onAccountsChanged when
 * none is. Once logged in, bindOauthService binds the oauth service, onServiceConnected hands a
 * StatusRequestTask to a shared executor, and the service answers through statusCallback. A
 * password prompt answered through verifyCallback sends the request again with code 2. Results and
 * errors reach the caller on the main thread through the handler.
 */
package app.auth.oauth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.evmerel.account.oauth.Oauth;
import com.evmerel.account.oauth.OauthResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import account.util.AccountLog;
import account.util.ExecutorHolder;
import app.auth.report.AccountLoginListener;
import app.auth.report.AccountReportManager;
import app.auth.report.OAuthAccountManager;
import app.auth.report.PasswordInfoVerifyListener;
import app.ui.AppUtils2;
import oauth.aidl.IOauthCallBack;
import oauth.aidl.IOauthServiceAIDL;

public class VivoApkOauth extends AbsOauth implements OAuthAccountManager.AccountsChangeListener {
    /**
     * Obtained once from the application context; the login and password-verification steps all go
     * through it.
     */
    public OAuthAccountManager accountManager;
    /**
     * Holds the return value of bindService; releaseService unbinds only while it is true and
     * clears it before unbinding.
     */
    public boolean serviceBound;
    /**
     * Null until onServiceConnected and again after releaseService or a disconnect; it is read
     * from executor and binder threads as well as the main thread.
     */
    public IOauthServiceAIDL remoteService;
    public boolean dialogOauth;

    /**
     * The callback the account service reports to; IOauthCallBack.Stub hands its results to apkOauth.
     */
    public class OauthCallbackStub extends IOauthCallBack.Stub {
        public final VivoApkOauth apkOauth = VivoApkOauth.this;
    }

    public VivoApkOauth(Oauth.OauthConfig oauthConfig) {
        super(oauthConfig);
        accountManager = OAuthAccountManager.getInstance(appContext);
    }

    @Override
    public void startAuthorize(String type, String scope) {
        // onStartLoading is sent before any account check; bindOauthService and ResultRunnable
        // send the matching onEndLoading on their failure paths.
        if (callback != null) {
            callback.onStartLoading();
            AccountLog.info("VivoAPKOauth", "callback---onstartLoading");
        }
        // Stored before any asynchronous step, because buildOauthParams and StatusRequestTask read
        // responseType and config.mScope later on the executor thread.
        responseType = type;
        config.mScope = scope;
        // With account version 5300 or higher the login state comes back asynchronously through
        // the listener; the return below keeps the hasAccount path from also running.
        if (OAuthAccountManager.getInstance(appContext).getAccountVersion(appContext) >= 5300) {
            accountManager.startCommand(new AccountLoginListener() {
                @Override
                public void onAccountLogin(int stat, boolean isLogin, String msg) {
                    AccountLog.info("VivoAPKOauth", "account stat : " + stat + ",isLogin?" + isLogin + ", message:" + msg);
                    // Only stat 200 together with isLogin counts as logged in; any other answer
                    // starts a login when an activity is available, and onAccountsChanged
                    // continues from there.
                    if (stat == 200 && isLogin) {
                        AccountLog.info("VivoAPKOauth", "account already log in");
                        bindOauthService();
                    } else {
                        if (activityRef != null && activityRef.get() != null) {
                            accountManager.bindAccountService(VivoApkOauth.this);
                            accountManager.launchLogin(appContext.getPackageName(), "Oauth_login", "2", activityRef.get(), config.mAppID);
                        }
                    }
                }
            });
            return;
        }
        if (accountManager.hasAccount()) {
            AccountLog.info("VivoAPKOauth", "account already log in");
            // Removes this object from the account manager's change listeners and unbinds the
            // account service before binding the oauth service, the same steps onAccountsChanged
            // takes after a successful login.
            accountManager.accountsChangeListeners.remove(this);
            accountManager.unbindAccountService();
            bindOauthService();
        } else {
            AccountLog.info("VivoAPKOauth", "account not login, start LoginActivity");
            accountManager.bindAccountService(this);
            if (activityRef != null && activityRef.get() != null) {
                accountManager.launchLogin(appContext.getPackageName(), "Oauth_login", "2", activityRef.get(), config.mAppID);
            }
        }
    }

    @Override
    public void cancel() {
        // Clearing the callback first means results already posted through ResultRunnable deliver
        // nothing.
        callback = null;
        accountManager.accountsChangeListeners.remove(this);
        accountManager.unbindAccountService();
        // Also drops the password listener, in case a verification is still open.
        accountManager.unregisterPasswordInfoVerifyListener(verifyCallback);
        releaseService();
    }

    public final String getUniqueIndex() {
        // Example: app ID "123" and package "com.example.app" give "123com.example.app". The same
        // value keys both startOauth and cancelOauth.
        return config != null ? config.mAppID + appContext.getPackageName() : appContext.getPackageName();
    }

    public final void bindOauthService() {
        AccountLog.info("VivoAPKOauth", "startOauth begin");
        Intent intent = new Intent();
        intent.setPackage("com.evmerel.account");
        intent.setAction("com.evmerel.account.OauthService");
        // BIND_AUTO_CREATE starts the service if needed; true only means the bind was accepted,
        // and the flow goes on in onServiceConnected.
        final boolean bindResult = appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        serviceBound = bindResult;
        // A refused bind is reported at once with status 15, on the calling thread instead of
        // through the handler.
        if (!bindResult && callback != null) {
            callback.onEndLoading();
            AccountLog.info("VivoAPKOauth", "onEndLoading");
            OauthResult result = new OauthResult();
            result.setStatusCode(15);
            result.setStatusMsg("Error: Bind oauth service error");
            callback.onResult(result);
            AccountLog.info("VivoAPKOauth", "callback---onResult: " + result);
        }
        AccountLog.info("VivoAPKOauth", "bindService result: " + bindResult);
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            remoteService = IOauthServiceAIDL.Stub.asInterface(iBinder);
            AccountLog.info("VivoAPKOauth", "onServiceConnected");
            // Request code 1 marks the first request; onServiceConnected runs on the main thread,
            // so the remote call is moved to the executor.
            runAsync(VivoApkOauth.this, 1);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            remoteService = null;
            // serviceBound is left true here, so a later releaseService still unbinds the
            // connection.
            handler.post(new ResultRunnable(VivoApkOauth.this, 15, "Error: OauthService Disconnected"));
            AccountReportManager.getInstance(appContext).reportAuthFailed(5, false);
        }
    };

    public static void runAsync(VivoApkOauth vivoApkOauth, int requestCode) {
        ExecutorService executor;
        // the shared executor is created on first use
        synchronized (ExecutorHolder.class) {
            if (ExecutorHolder.sIO == null) {
                synchronized (ExecutorHolder.class) {
                    ExecutorHolder.sIO = Executors.newCachedThreadPool();
                }
            }
            executor = ExecutorHolder.sIO;
        }
        // Each call queues a new task; the cached pool reuses idle threads or starts new ones.
        executor.execute(new StatusRequestTask(vivoApkOauth, requestCode));
    }

    public static String buildOauthParams(VivoApkOauth vivoApkOauth) {
        if (vivoApkOauth.config != null) {
            // Example of the flag fields: mSilentAuth true gives slient_authorized "1", and
            // mSwitchAccount false gives switch_account "0".
            final JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("client_pkgname", vivoApkOauth.appContext.getPackageName());
                jSONObject.put("client_id", vivoApkOauth.config.mAppID);
                jSONObject.put("redirect_uri", vivoApkOauth.config.mRedirectUrl);
                jSONObject.put("scope", vivoApkOauth.config.mScope);
                jSONObject.put("slient_authorized", vivoApkOauth.config.mSilentAuth ? "1" : "0");
                jSONObject.put("response_type", vivoApkOauth.responseType);
                jSONObject.put("oauth_page_type", String.valueOf(vivoApkOauth.config.mOauthPageType));
                jSONObject.put("switch_account", !vivoApkOauth.config.mSwitchAccount ? "0" : "1");
                jSONObject.put("sdkVersion", "SysOauthSdk_2.1.0.0");
                // MD5 of this app's own signing certificate as lowercase hex; when
                // getSignatureDigest returns null, org.json's put removes the key instead of
                // storing it.
                jSONObject.put("cpSignature", AppUtils2.getSignatureDigest(vivoApkOauth.appContext, vivoApkOauth.appContext.getPackageName(), "md5"));
                return jSONObject.toString();
            } catch (Exception e) {
                AccountLog.error("VivoAPKOauth", "", e);
                return "";
            }
        }
        return "";
    }

    public IOauthCallBack.Stub statusCallback = new OauthCallbackStub() {
        public void onOauthOk(String authcode, String openId) {
            // The service is released before the result is posted; the status 200 bundle carries
            // the auth code and openId and goes to the handler as a ResultDispatchTask.
            releaseService();
            VivoApkOauth.deliverResult(VivoApkOauth.this,
                    OauthBundles.buildOauthInfoBundle(200, "", authcode, config.mAppID, responseType, openId));
        }

        public void onOauthNeedPwd(String vivoToken) {
            AccountLog.debug("VivoAPKOauth", "onOauthNeedPwd");
            Bundle configBundle = new Bundle();
            // fromcontext carries the activity's toString, the same value onAccountsUpdated
            // matches on. Without a live activity the verification is reported as cancelled.
            if (activityRef == null || activityRef.get() == null) {
                postError("Error: Cancel verify password for token", 12);
                releaseService();
                return;
            }
            configBundle.putString("fromcontext", activityRef.get().toString());
            configBundle.putByteArray("cache_vivotoken", vivoToken.getBytes());
            // Registered before the verification page starts so its answer reaches verifyCallback;
            // the oauth service stays bound meanwhile for the retry.
            accountManager.registerPasswordInfoVerifyListener(verifyCallback);
            accountManager.launchPasswordInfoVerify(appContext.getPackageName(), "Oauth_login", activityRef.get(), configBundle);
        }

        public void onOauthFailed(int responseCode, String responseMsg) {
            releaseService();
            // The bundle carries the service's code and message, with the auth code and openId
            // left empty.
            VivoApkOauth.deliverResult(VivoApkOauth.this, OauthBundles.buildOauthInfoBundle(responseCode, responseMsg, "", config.mAppID, responseType, ""));
        }

        // The no-network and cancel answers only release the service; no result is posted from
        // here.
        public void onOauthNoNet() {
            releaseService();
        }

        public void onOauthCancel() {
            releaseService();
        }
    };

    public static void deliverResult(VivoApkOauth oauth, Bundle extra) {
        oauth.handler.post(new ResultDispatchTask(oauth, extra));
    }

    public PasswordInfoVerifyListener verifyCallback = new PasswordInfoVerifyListener() {
        @Override
        public void onPasswordInfoVerified(String content) {
            String ret;
            // Unregistered at the first answer, so one verification is handled only once.
            accountManager.unregisterPasswordInfoVerifyListener(verifyCallback);
            int statusCode = -1;
            try {
                // optInt gives 0 when stat is missing, which falls to the last branch. Example:
                // {"stat":13} reports failure kind 1 and posts the no-network message with code
                // 12.
                statusCode = new JSONObject(content).optInt("stat");
                AccountLog.debug("VivoAPKOauth", "verify result: " + statusCode);
                if (statusCode == -1) {
                    // -1 is success: the start request is sent again with code 2, the service
                    // stays bound and nothing below runs.
                    runAsync(VivoApkOauth.this, 2);
                    return;
                } else if (statusCode == 400) {
                    AccountReportManager.getInstance(appContext).reportAuthFailed(2, false);
                    ret = "Error: Cancel verify password for token";
                } else if (statusCode == 13) {
                    AccountReportManager.getInstance(appContext).reportAuthFailed(1, false);
                    ret = "Error: Cancel verify password for token no net";
                } else {
                    AccountReportManager.getInstance(appContext).reportAuthFailed(2, false);
                    ret = "Error: Cancel verify password for token";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // When the content is not valid JSON, the exception's message is posted instead.
                ret = e.getMessage();
            }
            if (remoteService != null) {
                try {
                    remoteService.cancelOauth(getUniqueIndex());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            postError(ret, 12);
            releaseService();
        }
    };

    @Override
    public void onAccountsChanged(String content) {
        int statcode;
        String fromcontext = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            // fromcontext must equal the current activity's toString for the change to belong to
            // this flow; after a parse failure it stays "", which does not match a default
            // activity toString, so the change is ignored.
            fromcontext = jsonObject.optString("fromcontext", "");
            statcode = jsonObject.optInt("stat", 0);
        } catch (Exception e) {
            AccountLog.error("VivoAPKOauth", "", e);
            statcode = 0;
        }
        AccountLog.debug("VivoAPKOauth", "onAccountChanged fromcontext: " + fromcontext);
        if (activityRef != null && activityRef.get() != null && activityRef.get().toString().equals(fromcontext)) {
            // Only stat -1 means the login succeeded; any other value, including the default 0,
            // ends with code 16.
            if (statcode == -1) {
                AccountLog.info("VivoAPKOauth", "onAccountsUpdated, user login success");
                // Same listener removal and unbind as the logged-in path of startAuthorize, done
                // before binding the oauth service.
                accountManager.accountsChangeListeners.remove(this);
                accountManager.unbindAccountService();
                bindOauthService();
            } else {
                AccountLog.info("VivoAPKOauth", "onAccountsUpdated, canceled");
                handler.post(new ResultRunnable(VivoApkOauth.this, 16, "Error: Abort login"));
                AccountReportManager.getInstance(appContext).reportAuthFailed(6, false);
            }
        } else {
            AccountLog.info("VivoAPKOauth", "onAccountsUpdated, canceled by others");
        }
    }

    /**
     * Cancels the remote session, then unbinds, ignoring failures in either step. Unbinding
     * happens only while the service is bound, so a second call does nothing.
     */
    public final void releaseService() {
        try {
            if (remoteService != null) {
                remoteService.cancelOauth(getUniqueIndex());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AccountLog.error("VivoAPKOauth", "", e);
        }
        try {
            if (serviceBound) {
                serviceBound = false;
                appContext.unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AccountLog.error("VivoAPKOauth", "", e);
        }
        remoteService = null;
    }
}
