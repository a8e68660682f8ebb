package com.vivo.vhome.component.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.evmerel.account.base.AIDLManager;
import com.evmerel.account.base.utils.AccountBaseLib;
import com.google.gson.JsonObject;
import com.vivo.vhome.utils.VHomeUtils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AccountAppStandIn;
import standin.ServerStandIn;

/**
 * Job 2 with the account backend of an app that the maker's phone does not sign (VivoAccountImpl):
 * the account the phone holds is read through the account server's validate-token call, whose form
 * and answer the account SDK enciphers (SecurityWrap, SecurityKeyCipher in SDK mode).
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (the instrumented class makes its configuration differ): the backend's singleton
// keeps listening to the account SDK for the tests after it.
@Config(instrumentedPackages = "standin.AccountAppStandIn")
public class VivoAccountSignInTest {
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
    public void heldAccountIsReadThroughTheEncipheredTokenCheck() throws Exception {
        assertTrue(accountApp.login(new Intent(AccountAppStandIn.LOGIN_ACTION), "13800000000", "secret"));
        Account account = AccountManager.get(app).getAccountsByType("BBKOnLineService")[0];

        final Boolean[] loggedIn = new Boolean[1];
        VivoAccountImpl.getInstance().checkLogin(isLogin -> loggedIn[0] = isLogin);
        for (int i = 0; i < 50 && loggedIn[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Boolean.TRUE, loggedIn[0]);
        assertEquals(AccountManager.get(app).getUserData(account, "openid"),
                VivoAccountImpl.getInstance().getAccountInfo().getOpenId(false));
    }
}
