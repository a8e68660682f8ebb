package com.vivo.vhome.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.google.gson.JsonParser;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.smartWidget.model.DeviceStatusResponse;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerStandIn;

/** A device switched through RequestHelper (both controls) reads back, against the servers' stand-in; a wrong id gets 404. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {

    @Before
    public void start() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
    }

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    @Test
    public void deviceTurnedOnReadsBackOn() throws Exception {
        AccountBaseLib.init(RuntimeEnvironment.getApplication());
        AccountManager am = AccountManager.get(AccountBaseLib.getContext());
        Account account = new Account("user", "BBKOnLineService");
        am.addAccountExplicitly(account, null, null);
        am.setUserData(account, "openid", "open-1");
        am.setUserData(account, "vivotoken", "token-1");
        AccountManager2.getInstance().getAccountService().loadAccountInfo(false, null);

        ServerStandIn.add("device", JsonParser.parseString("{deviceId:7,deviceName:'Lamp'}").getAsJsonObject());

        // The widget sends the standard prop name; the status reads it as power.
        Object[] control = reply(cb -> RequestHelper.controlWidgetDevice("7",
                Collections.<String, Object>singletonMap("vivo_std_power", "on"), cb));
        assertEquals(200, control[0]);
        Object[] query = reply(cb -> RequestHelper.queryDeviceStatus("7", cb));
        assertEquals(200, query[0]);
        DeviceStatusResponse status = (DeviceStatusResponse) query[1];
        assertEquals(7, status.getData().get(0).getDeviceId());
        assertEquals("on", status.getData().get(0).getStatus().getPower());
        assertEquals(1, status.getData().get(0).getOnline());

        // The v1 control (PowerController's) switches it off; the status list of all devices says so.
        DeviceInfo lamp = new DeviceInfo();
        lamp.setDeviceUid("7");
        lamp.setDeviceStatus(new HashMap<>(Collections.singletonMap("power", "off")));
        assertEquals(200, code(cb -> RequestHelper.controlDevice(new ArrayList<>(Collections.singletonList(lamp)), cb)));
        ArrayList<DeviceInfo> all = new ArrayList<>();
        assertEquals(200, code(cb -> RequestHelper.queryDeviceStatus("open-1", "token-1", all, cb)));
        assertEquals(1, all.size());
        assertEquals("Lamp", all.get(0).getName());
        assertEquals("off", all.get(0).getPowerState());

        // A device the user has not got: the server's error, and nothing changes.
        lamp.setDeviceUid("8");
        assertEquals(404, code(cb -> RequestHelper.controlDevice(new ArrayList<>(Collections.singletonList(lamp)), cb)));
    }

    private static int code(Consumer<RequestHelper.CodeCallback> request) throws InterruptedException {
        int[] result = {-1};
        CountDownLatch done = new CountDownLatch(1);
        request.accept(new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                result[0] = code;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void signedOutNothingIsSent() throws Exception {
        AccountManager2.getInstance().getAccountService().logout();
        assertEquals(9999, reply(cb -> RequestHelper.queryDeviceStatus("7", cb))[0]);
    }

    private static Object[] reply(Consumer<RequestHelper.ResultCallback> request) throws InterruptedException {
        Object[] result = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        request.accept((code, object) -> {
            result[0] = code;
            result[1] = object;
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }
}
