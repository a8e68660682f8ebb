package com.vivo.vhome.component.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.SslErrorHandler;

import com.evmerel.account.base.AIDLManager;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.oauth.Oauth;
import com.evmerel.account.oauth.OauthCallback;
import com.evmerel.account.oauth.OauthResult;
import com.google.gson.JsonObject;
import com.vivo.vhome.utils.VHomeUtils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import account.dialog.AccountAlertDialog2;

import standin.AccountAppStandIn;
import standin.ServerStandIn;

/** Job 2: signing in from the app through the system account app's login page; a plugin's OAuth request answered on the OAuth page. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Application app;
    private AccountAppStandIn accountApp;

    @Before
    public void start() throws Exception {
        ServerStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // The account SDK keeps the context of the first application in the process; each test has a new one.
        Field sdkContext = AccountBaseLib.class.getDeclaredField("sContext");
        sdkContext.setAccessible(true);
        sdkContext.set(null, null);
        AccountBaseLib.init(app);
        VHomeUtils.setShowUserInstructions(false);
        PackageInfo info = new PackageInfo();
        info.packageName = AccountAppStandIn.PACKAGE;
        info.versionCode = 5500;
        shadowOf(app.getPackageManager()).installPackage(info);
        accountApp = new AccountAppStandIn(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AccountAppStandIn.SERVICE_ACTION).setPackage(AccountAppStandIn.PACKAGE),
                new ComponentName(AccountAppStandIn.PACKAGE, "AccountService"), accountApp);
        AIDLManager.getInstance().bindService();
        JsonObject user = new JsonObject();
        user.addProperty("phonenum", "13800000000");
        user.addProperty("password", "secret");
        ServerStandIn.add("account", user);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    @Test
    public void userSignsInOnTheAccountAppsPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(AccountManager2.getInstance().isLoggedIn());

        AccountManager2.getInstance().login(activity);
        Bundle options = shadowOf(AccountManager.get(app)).getNextAddAccountOptions();
        assertEquals("com.vivo.vhome", options.getString("loginpkgName"));
        assertTrue(accountApp.login(new Intent(AccountAppStandIn.LOGIN_ACTION).putExtras(options), "13800000000", "secret"));
        shadowOf(Looper.getMainLooper()).idle();

        Account account = AccountManager.get(app).getAccountsByType("BBKOnLineService")[0];
        assertTrue(AccountManager2.getInstance().isLoggedIn());
        assertEquals(AccountManager.get(app).getUserData(account, "openid"), AccountManager2.getInstance().getOpenId());
    }

    @Test
    public void pluginsOauthRequestIsAnsweredThroughAuthorizeActivity() {
        // Without the account app's own OAuth (version 5300 and later) the request goes to the web page.
        shadowOf(app.getPackageManager()).deletePackage(AccountAppStandIn.PACKAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final OauthResult[] answer = new OauthResult[1];
        new Oauth.Builder(activity).setAppID("app-1").setRedirectUrl("https://app.example/back").build()
                .requestCode(new OauthCallback() {
                    @Override
                    public void onStartLoading() {
                    }

                    @Override
                    public void onResult(OauthResult result) {
                        answer[0] = result;
                    }
                }, "base");
        Intent request = shadowOf(activity).getNextStartedActivity();

        // A plugin's request runs in its process's slot (StubActivity picks AuthorizeActivity$A<n>).
        com.vivo.vhome.iot.AuthorizeActivity page = Robolectric.buildActivity(
                com.vivo.vhome.iot.AuthorizeActivity.A1.class, request).setup().get();
        shadowOf(page.mWebView).getWebViewClient().shouldOverrideUrlLoading(page.mWebView,
                "https://app.example/back?code=c-42");

        assertEquals(200, answer[0].getStatusCode());
        assertEquals("c-42", answer[0].getCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void oauthPageNeverLoadsPastACertificateWarning() {
        shadowOf(app.getPackageManager()).deletePackage(AccountAppStandIn.PACKAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Oauth.Builder(activity).setAppID("app-1").setRedirectUrl("https://app.example/back").build()
                .requestCode(new OauthCallback() {
                    @Override
                    public void onStartLoading() {
                    }

                    @Override
                    public void onResult(OauthResult result) {
                    }
                }, "base");
        com.vivo.vhome.iot.AuthorizeActivity page = Robolectric.buildActivity(
                com.vivo.vhome.iot.AuthorizeActivity.A1.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        final StringBuilder decision = new StringBuilder();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                decision.append("proceed");
            }

            @Override
            public void cancel() {
                decision.append("cancel");
            }
        };

        // The user reads the warning and taps its continue button.
        shadowOf(page.mWebView).getWebViewClient().onReceivedSslError(page.mWebView, handler, (SslError) null);
        AccountAlertDialog2 warning = (AccountAlertDialog2) ShadowDialog.getLatestDialog();
        warning.positiveButton.performClick();

        assertEquals("cancel", decision.toString());
        assertFalse(warning.isShowing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void backOnTheCertificateWarningEndsTheWaitingLoad() {
        shadowOf(app.getPackageManager()).deletePackage(AccountAppStandIn.PACKAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Oauth.Builder(activity).setAppID("app-1").setRedirectUrl("https://app.example/back").build()
                .requestCode(new OauthCallback() {
                    @Override
                    public void onStartLoading() {
                    }

                    @Override
                    public void onResult(OauthResult result) {
                    }
                }, "base");
        com.vivo.vhome.iot.AuthorizeActivity page = Robolectric.buildActivity(
                com.vivo.vhome.iot.AuthorizeActivity.A1.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        final StringBuilder decision = new StringBuilder();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                decision.append("proceed");
            }

            @Override
            public void cancel() {
                decision.append("cancel");
            }
        };

        shadowOf(page.mWebView).getWebViewClient().onReceivedSslError(page.mWebView, handler, (SslError) null);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("cancel", decision.toString());
        assertTrue(page.mIsWebLoadFinished.get());
    }
}
