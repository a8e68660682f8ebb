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
import android.os.Bundle;
import android.os.Looper;

import com.evmerel.account.base.AIDLManager;
import com.google.gson.JsonObject;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AccountAppStandIn;
import standin.ServerStandIn;

/** Job 2: signing in from the app through the system account app's login page. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Application app;
    private AccountAppStandIn accountApp;

    @Before
    public void start() throws Exception {
        ServerStandIn.start();
        app = RuntimeEnvironment.getApplication();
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
        assertEquals("138****0000", AccountManager2.getInstance().getDisplayName());
    }
}
