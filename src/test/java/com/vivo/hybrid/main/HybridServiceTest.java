package com.vivo.hybrid.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.vivo.hybrid.main.aidl.IHybridClient;
import com.vivo.hybrid.main.aidl.IHybridServer;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Job 16: an app binds the quick-app platform's hybrid service, registers its callback and sends requests as JSON. */
@RunWith(RobolectricTestRunner.class)
public class HybridServiceTest {

    private final List<Object[]> mCallbacks = new ArrayList<>();
    private ServiceController<HybridService> mController;
    private IHybridServer mServer;

    private final IHybridClient.Stub mClient = new IHybridClient.Stub() {
        @Override
        public void callback(String requestJson, int responseCode, String responseJson) {
            mCallbacks.add(new Object[] {requestJson, responseCode, responseJson});
        }
    };

    @Before
    public void bind() {
        mController = Robolectric.buildService(HybridService.class).create();
        Intent intent = new Intent("com.vivo.vhome.main.BindHybrid").putExtra("client_key", "client");
        IBinder binder = mController.get().onBind(intent);
        mServer = IHybridServer.Stub.asInterface(binder);
    }

    @After
    public void unbind() {
        mController.destroy();
    }

    private static String request(String key, String paramName, String paramValue) throws Exception {
        JSONObject json = new JSONObject()
                .put("Request_mId", 7)
                .put("Request_mRequestKey", key)
                .put("Request_mClientPkg", "com.example.client")
                .put("Request_mTimeout", 0);
        if (paramName != null) {
            json.put("Request_mParams", new JSONObject().put(paramName, paramValue));
        }
        return json.toString();
    }

    @Test
    public void appAsksThePlatformThroughTheSdk() throws Exception {
        // The SDK's manager is a per-process singleton: drop the one an earlier test bound to its own application.
        Field manager = Class.forName("com.vivo.hybrid.sdk.HybridManager").getDeclaredField("sHybridManager");
        manager.setAccessible(true);
        manager.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HybridService.class), mServer.asBinder());
        Request request = new Request("checkCompatible");
        request.addParam("interfaceName", "checkCompatibles");
        BlockingQueue<Object[]> answers = new ArrayBlockingQueue<>(1);

        Hybrid.execute(app, request, (code, data) -> answers.add(new Object[] {code, data}));

        Object[] answer = null;
        for (int i = 0; i < 100 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            answer = answers.poll(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no answer", answer);
        assertEquals(Hybrid.SUCCESS, answer[0]);
        assertEquals("true", answer[1]);
    }

    @Test
    public void answersFollowTheRequestedInterface() throws Exception {
        mServer.registerClient("client", mClient, 1);
        mServer.execute("client", request("checkCompatible", "interfaceName", "noSuchThing"));
        mServer.execute("client", request("checkCompatible", null, null));
        mServer.execute("client", request("noSuchThing", null, null));

        assertEquals(3, mCallbacks.size());
        assertEquals("false", mCallbacks.get(0)[2]);
        assertEquals(-501, mCallbacks.get(1)[1]);
        assertEquals(-404, mCallbacks.get(2)[1]);
        assertNull(mCallbacks.get(2)[2]);
    }

    @Test
    public void requestsOfUnknownClientsOrBadJsonGetNoAnswer() throws Exception {
        mServer.execute("client", request("checkCompatible", "interfaceName", "checkCompatible"));
        mServer.registerClient("client", mClient, 1);
        mServer.execute("client", "not json");
        mServer.execute("client", new JSONObject().put("Request_mRequestKey", "checkCompatible").toString());

        mController.get().onUnbind(new Intent().putExtra("client_key", "client"));
        mServer.execute("client", request("checkCompatible", "interfaceName", "checkCompatible"));

        assertEquals(0, mCallbacks.size());
    }
}
