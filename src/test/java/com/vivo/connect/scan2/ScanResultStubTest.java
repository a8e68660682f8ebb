package com.vivo.connect.scan2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.aiengine.find.device.sdk.DeviceFinder;
import com.vivo.connect.Placeholder;
import com.vivo.connect.placeholder.PlaceholderStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job 3: the device finder's events from the engine reach the registered find callback. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultStubTest {

    static class Finder extends DeviceFinder.FindCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onDeviceAbility(String category, Placeholder placeholder) {
            assertNotNull(placeholder);
            events.add("ability " + category);
        }

        @Override
        public void onDeviceStub(String category, PlaceholderStub placeholderStub) {
            assertNotNull(placeholderStub);
            events.add("payload " + category);
        }

        @Override
        public void onDeviceLost(String category) {
            events.add("event");
        }
    }

    private final Finder finder = new Finder();

    @After
    public void unregister() {
        ScanResultStub.setCallback(finder, null);
    }

    private static Bundle event(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        return bundle;
    }

    @Test
    public void engineEventsReachTheFindCallback() {
        ScanResultStub stub = new ScanResultStub();
        ScanResultStub.setCallback(null, finder);
        Bundle switched = event(6);
        switched.putString("device_id", "dev1");
        switched.putString("switch_result", "{}");
        Bundle payload = event(11);
        payload.putString("k_generic_event", "{\"action\":2,\"extra\":\"{\\\"targetId\\\":\\\"dev2\\\",\\\"payload\\\":\\\"{}\\\"}\"}");
        Bundle generic = event(11);
        generic.putString("k_generic_event", "{\"action\":1}");

        stub.startScan(switched);
        stub.startScan(payload);
        stub.startScan(generic);
        stub.startScan(event(99));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("ability dev1", "payload dev2", "event"), finder.events);
    }

    @Test
    public void replacedOrRemovedCallbackHearsNothing() {
        ScanResultStub stub = new ScanResultStub();
        Finder other = new Finder();
        ScanResultStub.setCallback(null, other);
        ScanResultStub.setCallback(other, finder);
        ScanResultStub.setCallback(finder, null);
        Bundle generic = event(11);
        generic.putString("k_generic_event", "{\"action\":3}");

        stub.startScan(generic);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(other.events.isEmpty());
        assertTrue(finder.events.isEmpty());
    }
}
