package com.vivo.aiengine.find.device.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import com.vivo.aiengine.find.device.sdk.config.IResult;
import com.vivo.aiengine.find.device.sdk.config.WifiConfig;
import com.vivo.aiengine.find.device.sdk.impl.FoundDeviceStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Job 3 (discover a device): the AI engine's find-device SDK registers scan configs and hands scan events on. */
@RunWith(RobolectricTestRunner.class)
public class FindDeviceSdkTest {

    private static final String ACTION = "com.vivo.aiengine.finddevice.sdk.TRIGGER_SCAN_SERVICE";

    @Test
    public void wifiConfigReachesTheEngineScanServiceAndItsAnswerComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installEngine(app);
        final List<String> actions = new ArrayList<>();
        final AtomicReference<Bundle> sent = new AtomicReference<>();
        IScanTrigger.Stub engine = new IScanTrigger.Stub() {
            @Override
            public void triggerScan(String pkg, int type, long timeout, MessageCallback callback) {
            }

            @Override
            public void quitScan(String pkg, MessageCallback callback) {
            }

            @Override
            public void request(String pkg, String action, Bundle data, MessageCallback callback)
                    throws RemoteException {
                actions.add(action);
                sent.set(data);
                Bundle result = new Bundle();
                result.putBoolean("K_RESULT_BOOL", true);
                callback.onComplete(result);
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage("com.vivo.aiengine"),
                new ComponentName("com.vivo.aiengine", "ScanService"), engine);

        WifiConfig config = new WifiConfig();
        config.SSID_regex = "^vivo-.*";
        config.is5G = true;
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicBoolean accepted = new AtomicBoolean();
        ScanTrigger.create(app).addWifiScanConfig(Collections.singletonList(config), new IResult() {
            @Override
            public void onFinished(boolean success) {
                accepted.set(success);
                done.countDown();
            }
        });
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(20, TimeUnit.MILLISECONDS);
        }

        assertTrue(accepted.get());
        assertEquals(Collections.singletonList("ACTION_REGISTER_WIFI_TRIGGER"), actions);
        JSONObject item = new JSONObject(sent.get().getString("k_wifi_config_change"))
                .getJSONArray("wifi_scan_config").getJSONObject(0);
        assertEquals("^vivo-.*", item.getString("SSID_regex"));
        assertEquals(app.getPackageName(), item.getString("package"));
        assertTrue(item.getBoolean("5g"));
    }

    @Test
    public void withoutTheEngineAConfigIsRefusedAtOnce() {
        final AtomicReference<Boolean> answer = new AtomicReference<>();
        ScanTrigger.create(RuntimeEnvironment.getApplication()).setGeneralRssi(-70, new IResult() {
            @Override
            public void onFinished(boolean success) {
                answer.set(success);
            }
        });
        assertFalse(answer.get());
    }

    @Test
    public void scanEventsGoToTheListenerSetLastOnTheMainThread() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> got = new ArrayList<>();
        FoundDeviceApi api = FoundDeviceApi.create(app);
        FoundDeviceApi.ScanResultListener first = new FoundDeviceApi.ScanResultListener() {
            @Override
            public void onConnectCenterEvent(Bundle data) {
                got.add("first:" + data.getString("cmd"));
            }
        };
        FoundDeviceApi.ScanResultListener second = new FoundDeviceApi.ScanResultListener() {
            @Override
            public void onConnectCenterEvent(Bundle data) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                got.add("second:" + data.getString("cmd"));
            }
        };
        api.setResultListener(first);
        api.setResultListener(second);

        Bundle event = new Bundle();
        event.putInt("type", 10);
        event.putString("cmd", "cowork");
        new FoundDeviceStub().startScan(event);
        Bundle unknown = new Bundle();
        unknown.putInt("type", 99);
        new FoundDeviceStub().startScan(unknown);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("second:cowork"), got);
        api.setResultListener(null);
    }

    private static void installEngine(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.vivo.aiengine";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.vivo.aiengine";
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.vivo.aiengine.scan.service.version", 1);
        shadowOf(app.getPackageManager()).installPackage(info);
        assertNotNull(app.getPackageManager());
    }
}
