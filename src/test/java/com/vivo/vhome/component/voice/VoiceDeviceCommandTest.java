package com.vivo.vhome.component.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.vivo.aivoice.ICommandCallback;
import com.vivo.aivoice.ICommandService;
import com.vivo.aivoice.sdk.AiVoiceCommandService;
import com.vivo.vhome.R;
import com.vivo.vhome.controller.PluginInfoManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Job 17: the voice assistant sends a command for a plugin device. The command goes to the device's
 * plugin (VoiceHandler.receiver); with the plugin not installed here the assistant still gets its
 * spoken reply, the control failure.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceDeviceCommandTest {

    @Test
    public void deviceCommandWithoutItsPluginAnswersControlFailed() throws Exception {
        DeviceInfo lamp = new DeviceInfo();
        lamp.setDeviceUid("123");
        lamp.setManufacturerId("vendorA");
        lamp.setCpDeviceId("cp-123");
        DbUtils.addDevice(lamp);
        PluginInfo plugin = new PluginInfo();
        plugin.setManufacturerId("vendorA");
        plugin.setSdkPackageName("com.example.plugin");
        PluginInfoManager.getInstance().savePlugin(plugin);

        AiVoiceCommandService service = Robolectric.setupService(AiVoiceCommandService.class);
        ICommandService api = (ICommandService) service.onBind(new Intent())
                .queryLocalInterface(ICommandService.DESCRIPTOR);
        BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        api.setClientCallback(new ICommandCallback.ICommandCallbackStub() {
            @Override
            public void dispatchCommand(String jsonMultiCommand) {
                replies.add(jsonMultiCommand);
            }
        });
        api.dispatchCommand("{\"intent\":\"iot.device_control\",\"payload\":{\"iot_command\":{\"all\":0,"
                + "\"command_data\":[{\"device_list\":[{\"device_id\":123,\"operation\":\"on\"}]}]}}}");

        String reply = replies.poll(10, TimeUnit.SECONDS);
        assertNotNull("no spoken reply", reply);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.local_voice_control_fail),
                new JSONObject(reply).getJSONObject("payload").getString("nlgtext"));
    }

    @Test
    public void choiceBeyondTheDeviceListAnswersControlFailed() throws Exception {
        AiVoiceCommandService service = Robolectric.setupService(AiVoiceCommandService.class);
        ICommandService api = (ICommandService) service.onBind(new Intent())
                .queryLocalInterface(ICommandService.DESCRIPTOR);
        BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        api.setClientCallback(new ICommandCallback.ICommandCallbackStub() {
            @Override
            public void dispatchCommand(String jsonMultiCommand) {
                replies.add(jsonMultiCommand);
            }
        });
        // The user picks the second device of a list that holds one.
        api.dispatchCommand("{\"intent\":\"iot.device_control\",\"payload\":{\"iot_command\":{\"all\":2,"
                + "\"command_data\":[{\"device_list\":[{\"device_id\":123,\"operation\":\"on\"}]}]}}}");

        String reply = replies.poll(10, TimeUnit.SECONDS);
        assertNotNull("no spoken reply", reply);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.local_voice_control_fail),
                new JSONObject(reply).getJSONObject("payload").getString("nlgtext"));
    }
}
