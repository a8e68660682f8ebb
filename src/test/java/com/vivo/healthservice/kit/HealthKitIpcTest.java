package com.vivo.healthservice.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.healthservice.ipc.HealthManager;
import com.vivo.healthservice.ipc.RemoteCallback;
import com.vivo.healthservice.kit.bean.data.DataType;
import com.vivo.healthservice.kit.bean.event.EventResult;
import com.vivo.healthservice.kit.bean.event.HeathKitEvent;
import com.vivo.healthservice.kit.utils.DataTypeUtils;
import com.vivo.healthservice.kit.utils.EventUtils;
import com.vivo.healthservice.kit.utils.ResultUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HealthKitIpcTest {

    /** A service-side manager that answers "sendEvent" with the event's action echoed back. */
    private static class FakeService extends HealthManager.HealthManagerStub {
        @Override public boolean isEnabled() { return true; }
        @Override public boolean isReady() { return false; }
        @Override public void upload(Bundle data) { }
        @Override public IBinder getBinder() { return null; }
        @Override public void startSession(Bundle data, RemoteCallback callback) { }
        @Override public void stopSession(Bundle data, RemoteCallback callback) { }
        @Override public void pauseSession(Bundle data, RemoteCallback callback) { }
        @Override public void resumeSession(Bundle data, RemoteCallback callback) { }
        @Override public void subscribe(int type, String pkgName, RemoteCallback callback) { }

        @Override
        public void request(String method, Bundle data, RemoteCallback callback) throws RemoteException {
            HeathKitEvent event = EventUtils.bundleToEvent(data.getBundle("key_event_data"));
            Bundle healthData = new Bundle();
            healthData.putInt("key_event_code", 100);
            healthData.putString("key_event_data", method + ":" + event.getEventAction());
            Bundle result = new Bundle();
            result.putBundle("healthData", healthData);
            callback.onComplete(result);
        }
    }

    /** A binder that hides its local interface, so that calls go through the proxy and a Parcel. */
    private static IBinder remote(final Binder target) {
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return target.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void sendEventThroughTheProxyReachesTheServiceAndComesBack() throws Exception {
        HealthManager manager = HealthManager.HealthManagerStub.asInterface(remote(new FakeService()));
        assertTrue(manager.isEnabled());
        assertFalse(manager.isReady());

        HeathKitEvent event = new HeathKitEvent();
        event.setEventType("type");
        event.setEventAction("open");
        Bundle data = new Bundle();
        data.putBundle("key_event_data", EventUtils.eventToBundle(event));
        final EventResult[] answer = new EventResult[1];
        manager.request("sendEvent", data, new RemoteCallback.RemoteCallbackStub() {
            @Override
            public void onComplete(Bundle bundle) {
                answer[0] = EventUtils.bundleToEventResult(bundle.getBundle("healthData"));
            }
        });

        assertEquals(100, answer[0].getCode());
        assertEquals("sendEvent:open", answer[0].getData());
        CallResult<EventResult> result = ResultUtils.buildResult(answer[0].getCode(), answer[0]);
        assertTrue(result.isSuccess());
        assertEquals("[100]Success", result.getMsg());
    }

    @Test
    public void localBinderIsUsedDirectly() {
        FakeService service = new FakeService();
        assertSame(service, HealthManager.HealthManagerStub.asInterface(service));
        assertNull(HealthManager.HealthManagerStub.asInterface(null));
    }

    @Test
    public void failureCodesAreNotSuccessAndGetAFallbackMessage() {
        CallResult<Void> result = ResultUtils.buildResult(7);
        assertFalse(result.isSuccess());
        assertEquals("[7]unknown code", result.getMsg());
    }

    @Test
    public void dataTypesResolveByName() {
        assertSame(DataType.BLOOD_TYPE, DataTypeUtils.getDatabase().getDataType(DataType.BLOOD_TYPE.getName()));
        assertNull(DataTypeUtils.getDatabase().getDataType("no.such.type"));
        assertNull(DataTypeUtils.getDatabase().getDataType(null));
    }
}
