package com.vivo.vhome.ui;

import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.Intent;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.torviria.widget.dialog.VDialog;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.utils.VHomeUtils;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.ServerStandIn;

/** Job 4: a signed-in user revokes a linked cloud from its page; the page closes once the cloud answers. */
@RunWith(RobolectricTestRunner.class)
public class IntercommunicationActivityTest {

    @Before
    public void start() throws Exception {
        ServerStandIn.start();
        AccountBaseLib.init(RuntimeEnvironment.getApplication());
        android.accounts.AccountManager am = android.accounts.AccountManager.get(AccountBaseLib.getContext());
        Account account = new Account("user", "BBKOnLineService");
        am.addAccountExplicitly(account, null, null);
        am.setUserData(account, "openid", "open-1");
        am.setUserData(account, "vivotoken", "token-1");
        VHomeUtils.setShowUserInstructions(false);
        AccountManager2.getInstance().getAccountService().loadAccountInfo(false, null);
    }

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    @Test
    public void revokingALinkedCloudClosesItsPage() throws Exception {
        // The cloud the user linked, as the server keeps it.
        ServerStandIn.add("manufacturer", com.google.gson.JsonParser.parseString("{manufacturerId:'midea',bindStatus:1}").getAsJsonObject());
        AuthItemInfo cloud = new AuthItemInfo();
        cloud.manufacturerId = "midea";
        cloud.manufacturerShortName = "Midea";
        IntercommunicationActivity activity = Robolectric.buildActivity(IntercommunicationActivity.class,
                new Intent().putExtra("authItemInfo", cloud)).setup().get();
        // The title's right menu item opens the revoke dialog.
        Method revoke = IntercommunicationActivity.class.getDeclaredMethod("showCancelAuthDialog");
        revoke.setAccessible(true);
        revoke.invoke(activity);
        ((VDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        for (int i = 0; i < 60 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
    }
}
