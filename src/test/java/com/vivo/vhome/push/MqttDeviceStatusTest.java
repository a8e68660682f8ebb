package com.vivo.vhome.push;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.vhome.carNetworking.view.CarDeviceItemLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.account.AccountService;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.iot.ipc.PluginProxy;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ServerStandIn;

/** Job 19: a device status the MQTT broker pushes on the user's topic shows on that device's card. */
@RunWith(RobolectricTestRunner.class)
public class MqttDeviceStatusTest {

    @After
    public void tearDown() {
        ServerStandIn.stop();
    }

    private static String statusMessage(String properties, String states) {
        return "{\"service\":\"homePageDevices\",\"method\":\"update\",\"seq\":\"1\",\"payload\":{\"devices\":["
                + "{\"deviceId\":\"lamp-9\",\"properties\":" + properties + ",\"states\":" + states + "}]}}";
    }

    private static void signIn() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
        AccountService accountService = AccountManager2.getInstance().getAccountService();
        AccountManager accounts = AccountManager.get(AccountBaseLib.getContext());
        Account account = new Account("user", "BBKOnLineService");
        accounts.addAccountExplicitly(account, null, null);
        accounts.setUserData(account, "openid", "open-9");
        accounts.setUserData(account, "vivotoken", "token-9");
        // The account service loads the signed-in user and posts 4097: the MQTT manager started with
        // the app takes up the user's topic.
        accountService.loadAccountInfo(false, null);
    }

    @Test
    public void pushedStatusShowsOnTheDeviceCard() throws Exception {
        signIn();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarDeviceItemLayout card = new CarDeviceItemLayout(activity);
        activity.setContentView(card);
        DeviceInfo lamp = new DeviceInfo();
        lamp.setDeviceUid("lamp-9");
        lamp.getDeviceStatusMap().put("power", "on");
        card.updateLayout(lamp);
        TextView status = card.findViewById(R.id.status_tv);
        View power = card.findViewById(R.id.power_widget);
        assertEquals(activity.getString(R.string.device_status_loading), status.getText().toString());

        // The client hands each message on as it arrives: the card's power switch follows at once,
        // its status line on the list's next bind; one on another user's topic is dropped.
        MqttManager.getInstance().onMessageArrived("/jovi/user/open-9",
                statusMessage("{\"online\":1,\"power\":\"on\"}", "[{\"stateName\":\"Mode\",\"stateValue\":\"Cool\"}]"));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.talkback_switch_opened), power.getContentDescription().toString());
        card.updateLayout(lamp);
        assertEquals("Mode Cool", status.getText().toString());

        MqttManager.getInstance().onMessageArrived("/jovi/user/other", statusMessage("{\"online\":0}", "[]"));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.talkback_switch_opened), power.getContentDescription().toString());

        // Without a state text the online flag shows; offline turns the switch off.
        MqttManager.getInstance().onMessageArrived("/jovi/user/open-9", statusMessage("{\"online\":0}", "[]"));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.talkback_switch_closed), power.getContentDescription().toString());
        card.updateLayout(lamp);
        assertEquals(activity.getString(R.string.dev_offline), status.getText().toString());
    }

    /** A device entry without properties in a status push does not drop the other devices' statuses. */
    @Test
    public void aDeviceWithoutPropertiesDoesNotDropTheOthers() throws Exception {
        signIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarDeviceItemLayout card = new CarDeviceItemLayout(activity);
        activity.setContentView(card);
        DeviceInfo heater = new DeviceInfo();
        heater.setDeviceUid("heater-4");

        MqttManager.getInstance().onMessageArrived("/jovi/user/open-9", "{\"service\":\"homePageDevices\",\"method\":\"update\","
                + "\"payload\":{\"devices\":[{\"deviceId\":\"fan-2\",\"states\":[]},{\"deviceId\":\"heater-4\","
                + "\"properties\":{\"online\":1},\"states\":[{\"stateName\":\"Heat\",\"stateValue\":\"High\"}]}]}}");
        ShadowLooper.idleMainLooper();
        card.updateLayout(heater);
        assertEquals("Heat High", ((TextView) card.findViewById(R.id.status_tv)).getText().toString());
    }

    /** A quick app's device page subscribes its device's topic through the plugin proxy and gets that device's pushes until it unsubscribes. */
    @Test
    public void quickAppGetsItsDeviceTopicUntilItUnsubscribes() throws Exception {
        signIn();
        final List<String> received = new ArrayList<>();
        IVOptCallback page = new IVOptCallback.Stub() {
            @Override
            public void onSccuess(int code, String data) {
                received.add(data);
            }

            @Override
            public void onError(int code, String data) {
            }

            @Override
            public void onTimeout(int code, String data) {
            }
        };
        String payload = "{\"deviceId\":\"plug-3\",\"power\":\"off\"}";
        String message = "{\"service\":\"quickApp\",\"method\":\"deviceStatus\",\"payload\":" + payload + "}";
        PluginProxy.getInstance().customInvoke("mqttSubscribeDevice", new SdkVendorInfo(), "{\"deviceId\":\"plug-3\"}", page);
        MqttManager.getInstance().onMessageArrived("/jovi/device/open-9/plug-3", message);
        MqttManager.getInstance().onMessageArrived("/jovi/device/open-9/plug-4", message);
        PluginProxy.getInstance().customInvoke("mqttUnsubscribeDevice", new SdkVendorInfo(), "{\"deviceId\":\"plug-3\"}", page);
        MqttManager.getInstance().onMessageArrived("/jovi/device/open-9/plug-3", message);
        // The unsubscribe call is answered "done" on the callback it was given.
        assertEquals(Arrays.asList(payload, "done"), received);
    }
}
