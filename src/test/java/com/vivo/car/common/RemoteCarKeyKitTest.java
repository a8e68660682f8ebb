package com.vivo.car.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.carlink.kit.listener.CarStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Job 27: the car card binds the head unit's car-key service and reads the car's card data. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCarKeyKitTest {

    /** The car-key service app's part: answers the card data with the caller's package in it. */
    static class CarKeyService extends ICarKeyKit.Stub {
        @Override public void registerCallback(String pkgName, ICarKeyKitCallback callback, Bundle option) { }
        @Override public void unregisterCallback(String pkgName, Bundle option) { }
        @Override public void controlCar(String pkgName, Bundle option, String func, String param) { }
        @Override public void queryCarStatus(String pkgName, String bizType, String serviceName, CarStatusCallback callback) { }
        @Override public String getLastWeekDrivingStatistic(String pkgName) { return "{\"km\":120}"; }
        @Override public String getCarCardBeanJson(String pkgName) { return "{\"pkg\":\"" + pkgName + "\",\"locked\":true}"; }
        @Override public void registerCarStateListener(String pkgName, ICarStateChangeListener listener) { }
        @Override public void unregisterCarStateListener(String pkgName) { }
        @Override public boolean isNewVersionNeedExpose(String pkgName) { return true; }
        @Override public void setNewVersionHasExposed(String pkgName) { }
    }

    /** The other process's end: each call is parcelled through the proxy. */
    static IBinder remote(IBinder local) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
    }

    /** The connection is answered on the main thread and handed on on the kit's worker thread. */
    private static void await(CountDownLatch latch) throws InterruptedException {
        for (int i = 0; i < 100 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, latch.getCount());
    }

    @Test
    public void carCardReadsTheServicesCardData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("vivo.intent.action.carkey.kit.service").setPackage("com.vivo.car.networking");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.vivo.car.networking", "CarKeyKitService"), remote(new CarKeyService()));
        RemoteCarKeyKit kit = CarKeyKit.createKit(app);
        CountDownLatch connected = new CountDownLatch(1);
        CountDownLatch disconnected = new CountDownLatch(1);

        assertEquals("", kit.getCarCardBeanJson(app));
        assertFalse(kit.isNewVersionNeedExpose(app));

        kit.setServiceReadyListener(new CarStateListener() {
            @Override
            public void onConnected() {
                connected.countDown();
            }

            @Override
            public void onDisconnected() {
                disconnected.countDown();
            }
        });
        await(connected);

        assertEquals("{\"pkg\":\"" + app.getPackageName() + "\",\"locked\":true}", kit.getCarCardBeanJson(app));
        assertEquals("{\"km\":120}", kit.getLastWeekDrivingStatistic(app));
        assertTrue(kit.isNewVersionNeedExpose(app));

        kit.release();
        await(disconnected);
    }

    @Test(expected = IllegalArgumentException.class)
    public void kitNeedsAContext() {
        CarKeyKit.createKit(null);
    }
}
