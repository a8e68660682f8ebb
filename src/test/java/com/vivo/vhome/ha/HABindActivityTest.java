package com.vivo.vhome.ha;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.google.gson.JsonObject;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.ServerStandIn;

/** Job 4: a signed-in user sends the bind code a Home Assistant hub shows; the cloud links it and the screen shows the hub ready to use. */
@RunWith(RobolectricTestRunner.class)
public class HABindActivityTest {

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    @Test
    public void sentBindCodeLinksTheHub() throws Exception {
        ServerStandIn.start();
        JsonObject hub = new JsonObject();
        hub.addProperty("bindCode", "HA-7");
        hub.addProperty("deviceUuid", "ha-hub-1");
        hub.addProperty("deviceName", "Home Assistant");
        ServerStandIn.add("haBind", hub);
        VHomeUtils.setShowUserInstructions(false);
        AccountManager am = AccountManager.get(AccountBaseLib.getContext());
        Account account = new Account("user", "BBKOnLineService");
        am.addAccountExplicitly(account, null, null);
        am.setUserData(account, "openid", "open-1");
        am.setUserData(account, "vivotoken", "token-1");
        AccountManager2.getInstance().getAccountService().loadAccountInfo(false, null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HABindActivity.class).putExtra("bind_code", "HA-7");
        HABindActivity activity = Robolectric.buildActivity(HABindActivity.class, intent).setup().get();
        TextView status = activity.findViewById(R.id.bind_status_tv);
        for (int i = 0; i < 50 && !activity.getString(R.string.config_success).contentEquals(status.getText()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(activity.getString(R.string.config_success), status.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.to_use_btn).getVisibility());
    }
}
