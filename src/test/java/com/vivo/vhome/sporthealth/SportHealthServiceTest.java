package com.vivo.vhome.sporthealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;

import com.vivo.vhome.controller.PluginInfoManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.ServerStandIn;

/** Job 25: the health app binds the service and asks for a fitness device's data by Messenger. */
@RunWith(RobolectricTestRunner.class)
public class SportHealthServiceTest {
    private final BlockingQueue<Message> replies = new ArrayBlockingQueue<>(4);
    private HandlerThread clientThread;
    private Messenger service;
    private Messenger client;

    @Before
    public void bind() throws Exception {
        ServerStandIn.start();
        clientThread = new HandlerThread("client");
        clientThread.start();
        client = new Messenger(new Handler(clientThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        });
        SportHealthService s = Robolectric.buildService(SportHealthService.class).create().get();
        service = new Messenger(s.onBind(new Intent()));
    }

    @After
    public void stop() {
        clientThread.quit();
        ServerStandIn.stop();
    }

    private Message ask(int what, String uid) throws Exception {
        Message msg = Message.obtain(null, what);
        Bundle data = new Bundle();
        data.putString("uid", uid);
        msg.setData(data);
        msg.replyTo = client;
        service.send(msg);
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Message reply = replies.poll(50, TimeUnit.MILLISECONDS);
            if (reply != null) {
                return reply;
            }
        }
        return null;
    }

    @Test
    public void healthAppInitialisesTheService() throws Exception {
        Message reply = ask(7, null);
        assertNotNull(reply);
        assertEquals(7, reply.what);
        assertEquals("init service successs", reply.getData().getString("result"));
    }

    /** The health app unbinds and binds again while the service lives on: it is still answered. */
    @Test
    public void healthAppIsAnsweredAfterItBindsAgain() throws Exception {
        SportHealthService s = Robolectric.buildService(SportHealthService.class).create().get();
        service = new Messenger(s.onBind(new Intent()));
        s.onUnbind(new Intent());
        Message reply = ask(7, null);
        assertNotNull(reply);
        assertEquals("init service successs", reply.getData().getString("result"));
    }

    @Test
    public void deviceStateComesUnderTheAskedWhatOnceThePluginIsDownloaded() throws Exception {
        VHomeUtils.setShowUserInstructions(false);
        ServerStandIn.offerPlugin("bandMaker", "com.example.band", 3, new byte[1024]);
        PluginInfo plugin = new PluginInfo();
        plugin.setManufacturerId("bandMaker");
        PluginInfoManager.getInstance().savePlugin(plugin);
        DeviceInfo band = new DeviceInfo();
        band.setDeviceUid("band-1");
        band.setManufacturerId("bandMaker");
        band.setFeatureSupport(1);
        DbUtils.addDevice(band);

        Message reply = ask(1, "band-1");
        assertNotNull(reply);
        assertEquals(1, reply.what);
        assertEquals("sdk unload, disconnected", reply.getData().getString("msg"));
    }

    @Test
    public void requestsForAnUnknownDeviceFail() throws Exception {
        for (int what : new int[] {1, 3, 4, 8, 2, 9}) {
            Message reply = ask(what, "no-such-uid");
            assertNotNull("what " + what, reply);
            assertEquals(what, reply.what);
            assertEquals(0, reply.getData().getInt("code", -1));
            assertEquals("deviceInfo null", reply.getData().getString("msg"));
        }
    }
}
