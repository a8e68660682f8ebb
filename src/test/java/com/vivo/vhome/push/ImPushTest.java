package com.vivo.vhome.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.Intent;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.google.gson.JsonObject;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.ui.VHomeMainActivity;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeUtils;

import standin.ImServerStandIn;
import standin.ServerStandIn;

/** Job 19: the main screen starts IM, logs in to the IM server, and a device-status push reaches it. */
@RunWith(RobolectricTestRunner.class)
public class ImPushTest {

    private ActivityController<VHomeMainActivity> main;

    @Before
    public void start() throws Exception {
        ServerStandIn.start();
        ImServerStandIn.start();
        // The IM client that an earlier test's application started stays initialised in this JVM;
        // this test's main screen starts it anew, as the app's first start does.
        java.lang.reflect.Field initialized = com.vivo.im.IMManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(com.vivo.im.IMManager.getManager(), false);
        JsonObject device = new JsonObject();
        device.addProperty("roomId", 1);
        device.addProperty("roomName", "Hall");
        ServerStandIn.add("rooms", device.deepCopy());
        device.addProperty("deviceId", "lamp-1");
        device.addProperty("cpDeviceId", "lamp-1");
        device.addProperty("deviceName", "Lamp");
        ServerStandIn.add("devices", device);
        SharedPreferencesUtils.putString3("brand", "vivo");
        AccountBaseLib.init(RuntimeEnvironment.getApplication());
        android.accounts.AccountManager am = android.accounts.AccountManager.get(AccountBaseLib.getContext());
        Account account = new Account("user", "BBKOnLineService");
        am.addAccountExplicitly(account, null, null);
        am.setUserData(account, "openid", "open-1");
        am.setUserData(account, "vivotoken", "token-1");
        VHomeUtils.setShowUserInstructions(false);
        AccountManager2.getInstance().initAccount();
        // The account data that the app loaded in an earlier session (with the contacts permission).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        AccountManager2.getInstance().loginIfPermitted();
    }

    @After
    public void stop() {
        // Closed, the main screen leaves the app-wide bus and the cast scanner's network receiver,
        // which a later test's main screen would otherwise find already registered.
        main.pause().stop().destroy();
        // Its server gone, the IM client would reconnect without end in this JVM; a client that is
        // not ready ignores its connection's failures.
        com.vivo.im.IMManager.getManager().initialized = false;
        ImServerStandIn.stop();
        ServerStandIn.stop();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void deviceStatusPushReachesMainScreen() throws Exception {
        main = Robolectric.buildActivity(VHomeMainActivity.class).setup();
        // The family page has stored the cloud's device, which the push names by its cp id.
        waitFor(() -> ImServerStandIn.logins().contains("open-1")
                && com.vivo.vhome.db.DbUtils.queryDeviceWithCpDeviceId("lamp-1", "open-1") != null);
        assertEquals("open-1", ImServerStandIn.logins().get(0));

        assertEquals(1, ImServerStandIn.push("{\"msgType\":\"V1DeviceStatusReport\",\"data\":{\"devices\":[{\"cpDeviceId\":\"lamp-1\"}],\"quick_devices\":[]}}"));
        ArrayList<String> pushed = new ArrayList<>();
        waitFor(() -> {
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("im_push_message_action".equals(intent.getAction()) && intent.hasExtra("Push_Device")) {
                    pushed.addAll(intent.getStringArrayListExtra("Push_Device"));
                }
            }
            return !pushed.isEmpty();
        });
        assertTrue(pushed.toString(), pushed.contains("lamp-1"));
    }
}
