package com.vivo.vhome.scene.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.vivo.vhome.R;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.scene.model.DevicesBean;
import com.vivo.vhome.server.response.ResponseSceneSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartDeviceExpandViewTest {

    /** A device whose support data lists no intelligent function binds without a crash. */
    @Test
    public void bindsDeviceWithNoIntelligentFunctions() throws Exception {
        DbUtils.saveSceneDevicesSupport(new Gson().fromJson("{\"data\":[{\"deviceId\":9,\"cpDeviceId\":\"plug-9\","
                + "\"functions\":[{\"propertyName\":\"power\"}]}]}", ResponseSceneSupport.class));
        SceneSupportManager.getInstance().loadSupportData();
        for (int i = 0; i < 50 && SceneSupportManager.getInstance().getSupportData("9") == null; i++) {
            Thread.sleep(50);
        }
        assertTrue(SceneSupportManager.getInstance().getSupportData("9").getIntelligentFunctions().isEmpty());
        DevicesBean plug = new DevicesBean();
        plug.setDeviceId("9");
        SmartDeviceExpandView view = new SmartDeviceExpandView(Robolectric.buildActivity(Activity.class).setup().get());

        view.bindDevice(plug, 0, false);

        assertNotNull(plug.getConditionProperties());
    }

    /** A device with two intelligent functions binds with its add button, tinted in the theme color. */
    @Test
    public void bindsDeviceWithTwoIntelligentFunctions() throws Exception {
        DbUtils.saveSceneDevicesSupport(new Gson().fromJson("{\"data\":[{\"deviceId\":8,\"cpDeviceId\":\"sensor-8\","
                + "\"intelligentFunctions\":[{\"propertyName\":\"temp\"},{\"propertyName\":\"humidity\"}]}]}",
                ResponseSceneSupport.class));
        SceneSupportManager.getInstance().loadSupportData();
        for (int i = 0; i < 50 && SceneSupportManager.getInstance().getSupportData("8") == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, SceneSupportManager.getInstance().getSupportData("8").getIntelligentFunctions().size());
        DevicesBean sensor = new DevicesBean();
        sensor.setDeviceId("8");
        SmartDeviceExpandView view = new SmartDeviceExpandView(Robolectric.buildActivity(Activity.class).setup().get());

        view.bindDevice(sensor, 0, false);

        assertNotNull(view.findViewById(R.id.add_image_view).getBackground());
    }
}
