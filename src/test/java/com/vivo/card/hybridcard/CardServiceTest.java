package com.vivo.card.hybridcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Job 15: a card asks the host, through the card service's binder, for what only the host can give. */
@RunWith(RobolectricTestRunner.class)
public class CardServiceTest {

    private final BlockingQueue<Object[]> mResults = new ArrayBlockingQueue<>(4);
    private ServiceController<CardService> mController;
    private ICardService mService;

    private final ICardCallback.Stub mCallback = new ICardCallback.Stub() {
        @Override
        public void onResult(int code, String result) {
            mResults.add(new Object[] {code, result});
        }
    };

    @Before
    public void bind() {
        mController = Robolectric.buildService(CardService.class).create();
        mService = ICardService.Stub.asInterface(
                mController.get().onBind(new Intent("com.vivo.hybrid.main.CardService")));
    }

    @After
    public void destroy() {
        mController.destroy();
    }

    private Object[] next() throws InterruptedException {
        Object[] result = mResults.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", result);
        return result;
    }

    @Test
    public void cardWithoutGrantIsDeniedThePermission() throws Exception {
        mService.sendMessage(new CardMessage.Builder().setAction("permisson").setAppId("com.example.card")
                .setMethod("getLocation").build(), mCallback);

        Object[] result = next();
        assertEquals(0, result[0]);
        JSONObject answer = new JSONObject((String) result[1]);
        assertEquals(1, answer.getInt("code"));
        assertEquals("user denied", answer.getString("content"));
    }

    @Test
    public void methodsThatNeedNoPermissionAreAllowed() throws Exception {
        mService.sendMessage(new CardMessage.Builder().setAction("permisson").setAppId("com.example.card")
                .setMethod("getTitle").build(), mCallback);

        JSONObject answer = new JSONObject((String) next()[1]);
        assertEquals(0, answer.getInt("code"));
        assertEquals("user access", answer.getString("content"));
    }

    @Test
    public void deviceIdWithoutPhonePermissionFailsAndNullMessageIsRefused() throws Exception {
        mService.sendMessage(new CardMessage.Builder().setAction("DeviceInfo").setAppId("com.example.card")
                .setMethod("getDeviceId").build(), mCallback);
        Object[] deviceId = next();
        assertEquals(-1, deviceId[0]);
        assertEquals("", deviceId[1]);

        mService.sendMessage(null, mCallback);
        Object[] refused = next();
        assertEquals(-1, refused[0]);
        assertEquals("message is null", refused[1]);
    }
}
