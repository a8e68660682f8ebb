package com.vivo.vhome.connectcenter.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.vivo.connectcenter.ICallbackResult;
import com.vivo.connectcenter.IDeviceResult;
import com.vivo.connectcenter.IUIHandle;
import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.utils.VHomeUtils;

import standin.ServerStandIn;

/** Job 14: the connect center binds the service and asks for a device's card by its card id. */
@RunWith(RobolectricTestRunner.class)
public class ConnectCenterServiceTest {
    private IUIHandle handle;

    @Before
    public void bind() throws Exception {
        ServerStandIn.start();
        // No one is signed in.
        AccountManager2.getInstance().getAccountService().logout();
        ConnectCenterService service = Robolectric.buildService(ConnectCenterService.class).create().get();
        handle = IUIHandle.Stub.asInterface(service.onBind(new Intent()));
    }

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    private JSONObject card(String cardDeviceId, BlockingQueue<DeviceInfo> cards) throws Exception {
        handle.getDeviceById(cardDeviceId, new IDeviceResult.Stub() {
            @Override
            public void onDeviceResult(DeviceInfo deviceInfo) {
                cards.add(deviceInfo);
            }
        });
        DeviceInfo card = cards.poll(20, TimeUnit.SECONDS);
        assertNotNull(card);
        assertEquals("IOT", card.getDeviceType());
        assertEquals(cardDeviceId, card.getDeviceId());
        return new JSONObject(card.getProperty());
    }

    @Test
    public void storedSocketGetsItsCard() throws Exception {
        com.vivo.vhome.db.DeviceInfo socket = new com.vivo.vhome.db.DeviceInfo();
        socket.setDeviceUid("1001");
        socket.setName("Desk socket");
        socket.setClassId(18);
        socket.setClassName("socket");
        socket.setManufacturerId("acme");
        socket.setManufacturerName("Acme");
        DbUtils.addDevice(socket);

        JSONObject property = card("IOT_1001", new ArrayBlockingQueue<>(2));
        assertEquals("socket", property.getString("className"));
        assertEquals("Acme", property.getString("manufacturerName"));
        // Signed out: the status query is refused and the card says so.
        assertEquals(9999, property.getInt("code"));
    }

    @Test
    public void unknownDeviceGetsANotFoundCardAndAuthorisationFollowsTheUserInstructions() throws Exception {
        assertEquals(404, card("IOT_2002", new ArrayBlockingQueue<>(2)).getInt("code"));

        BlockingQueue<String> answers = new ArrayBlockingQueue<>(2);
        ICallbackResult.Stub result = new ICallbackResult.Stub() {
            @Override
            public void onCallbackResult(int code, String msg) {
                answers.add(code + " " + msg);
            }
        };
        VHomeUtils.setShowUserInstructions(true);
        handle.getPropertyInfo("p", "authorization", result);
        VHomeUtils.setShowUserInstructions(false);
        handle.getPropertyInfo("p", "authorization", result);
        handle.getPropertyInfo("p", "other", result);
        String before = answers.poll(1, TimeUnit.SECONDS);
        String after = answers.poll(1, TimeUnit.SECONDS);
        assertTrue(before, before.startsWith("0 ") && before.contains("\"authored\":false"));
        assertTrue(after, after.contains("\"authored\":true"));
        assertFalse(answers.poll(100, TimeUnit.MILLISECONDS) != null);
    }
}
