package com.vivo.vhome.sporthealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.sporthealth.miao.DataTypeEnum;
import com.vivo.vhome.sporthealth.miao.MiaoDataHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the health app's requests rest on: data type codes, result broadcasts, heart-rate request errors. */
@RunWith(RobolectricTestRunner.class)
public class SportRulesTest {

    private static final class Recorder implements SportStatusCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onStatus(int code, String msg) {
            events.add("status " + code + " " + (msg == null ? "null" : "msg"));
        }

        @Override
        public void onData(String data) {
            events.add("data " + data);
        }
    }

    @Test
    public void dataTypeCodesMapBackToTheirType() {
        assertEquals(DataTypeEnum.DATA_SPORT, DataTypeEnum.fromCode(1));
        assertEquals(DataTypeEnum.DATA_HEART, DataTypeEnum.fromCode(8));
        assertEquals(DataTypeEnum.DATA_THERMOMETER_INTERVEL, DataTypeEnum.fromCode(14));
        assertEquals(DataTypeEnum.DATA_ALL, DataTypeEnum.fromCode(Integer.valueOf(101)));
        assertEquals(DataTypeEnum.SEND_DATA_SPO2, DataTypeEnum.fromCode(new Integer(102)));
        for (Integer none : new Integer[] {null, 0, -1, 15, 100, 103}) {
            assertNull(String.valueOf(none), DataTypeEnum.fromCode(none));
        }
    }

    @Test
    public void finishedConfigurationIsBroadcastToTheHealthApp() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfo device = new DeviceInfo();
        device.setDeviceUid("uid-1");
        device.setCpDeviceId("cp-1");
        String[] actions = {"com.vivo.vhome.SPORT_ADD_FINISH", "com.vivo.vhome.SPORT_REMOVE_FINISH",
                "com.vivo.vhome.SPORT_UPDATE_FINISH", null};
        int[] flags = {1, 2, 3, 9};
        for (int i = 0; i < flags.length; i++) {
            shadowOf(app).clearBroadcastIntents();
            SportIntentUtils.sendSportBroadcast(app, flags[i], device);
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            assertEquals(1, sent.size());
            Intent intent = sent.get(0);
            assertEquals(actions[i], intent.getAction());
            assertEquals("com.vivo.health", intent.getPackage());
            assertEquals(200, intent.getIntExtra("code", 0));
            assertEquals("uid-1", intent.getStringExtra("device_id"));
            assertEquals("cp-1", intent.getStringExtra("cp_device_id"));
        }
    }

    @Test
    public void heartRateRequestsFailWithoutAUsablePlugin() {
        DeviceInfo device = new DeviceInfo();
        device.setCpDeviceId("cp-1");
        Recorder recorder = new Recorder();
        MiaoDataHelper.requestHeartData(device, null, 0, recorder);
        // A device without plugin support fails at setAccount; the failure reaches the caller every
        // time, as setup is never marked done.
        MiaoDataHelper.requestHeartData(device, new PluginInfo(), 0, recorder);
        MiaoDataHelper.requestHeartData(device, new PluginInfo(), 1700000000, recorder);
        assertEquals(3, recorder.events.size());
        assertEquals("status 0 msg", recorder.events.get(0));
        assertEquals("status -1 null", recorder.events.get(1));
        assertEquals("status -1 null", recorder.events.get(2));
    }
}
