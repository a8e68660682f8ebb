package com.vivo.connbase.connectcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Job 14: a device card subscribes to its device's events in the system connect center. */
@RunWith(RobolectricTestRunner.class)
public class ConnectCenterImplTest {

    /** The other process's end: each call is parcelled through the proxy. */
    static IBinder remote(IBinder local) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
    }

    /** The connect-center app's part: answers each subscription at once. */
    static class ConnectCenter extends ConnectCenterService.ConnectCenterServiceStub {
        final List<String> subscribed = new ArrayList<>();

        @Override public String getDeviceState(String mac) { return null; }
        @Override public String getDeviceStates(List<String> macs) { return null; }
        @Override public void registerStateListener(ConnectCenterObserver observer) { }
        @Override public void registerCallback(String mac, CallbackResult callback) throws RemoteException {
            callback.onCallbackResult(0, "bound " + mac);
        }
        @Override public void subscribe(String mac, String function, CallbackResult callback) throws RemoteException {
            subscribed.add(mac + "/" + function);
            callback.onCallbackResult(0, "subscribed " + mac);
        }
        @Override public void execute(String mac, Map options, CallbackResult callback) { }
        @Override public void executeWithOptions(String mac, Map options, Map extra, CallbackResult callback) { }
        @Override public int getVersion() { return 1; }
        @Override public String getProperty(String mac) { return null; }
        @Override public void unregisterCallback(String mac, CallbackResult callback) { }
        @Override public void unsubscribe(String mac, CallbackResult callback) { }
        @Override public IBinder asBinder() { return this; }
    }

    @Test
    public void cardSubscriptionReachesTheConnectCenter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectCenter center = new ConnectCenter();
        IBinder client = remote(new ConnCenterClient.ConnCenterClientStub() {
            @Override
            public ConnectCenterService getConnectCenter() {
                return ConnectCenterService.ConnectCenterServiceStub.asInterface(remote(center));
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        });
        Intent intent = new Intent("com.vivo.connbase.action.CONNECT_CENTER_SERVICE").setComponent(
                new ComponentName("com.vivo.connbase", "com.vivo.connbase.connectcenter.ConnectCenterService"));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), client);
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(2);
        CallbackResult callback = new CallbackResult.CallbackResultStub() {
            @Override
            public void onCallbackResult(int code, String msg) {
                answers.add(code + " " + msg);
            }
        };

        ConnectCenterImpl api = ConnectCenterApi.createApi(app);
        api.subscribe("dev1", "power", callback);
        api.registerCallback("dev1", callback);

        List<String> got = new ArrayList<>();
        for (int i = 0; i < 200 && got.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String answer = answers.poll(20, TimeUnit.MILLISECONDS);
            if (answer != null) {
                got.add(answer);
            }
        }
        assertEquals(List.of("0 subscribed dev1", "0 bound dev1"), got);
        assertEquals(List.of("dev1/power"), center.subscribed);
    }
}
