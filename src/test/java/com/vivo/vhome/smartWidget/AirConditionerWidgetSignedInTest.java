package com.vivo.vhome.smartWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.google.gson.JsonParser;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.smartWidget.ui.SmartWidgetDeviceManagerActivity;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.vivo.vhome.smartWidget.utils.WidgetCacheUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import standin.ServerStandIn;

/**
 * Job 13: signed in, the air-conditioner widget's device picker lists the user's two units; the one picked
 * shows on the widget with its room while it is switched off; switched on and refreshed, it shows the mode
 * and temperature read through the device's model.
 */
@RunWith(RobolectricTestRunner.class)
public class AirConditionerWidgetSignedInTest {
    private int widgetId;

    @After
    public void stop() {
        ServerStandIn.stop();
        RequestHelper.getClient().dispatcher().setMaxRequests(64);
        // The widget's cache outlives the test in static maps and preferences; a later test has no such widget.
        WidgetCacheUtils.clearCacheSpDataForCon(widgetId);
    }

    @Test
    public void addedDeviceIsShownOffThenOnWithItsModel() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
        AccountBaseLib.init(RuntimeEnvironment.getApplication());
        AccountManager am = AccountManager.get(AccountBaseLib.getContext());
        Account account = new Account("user", "BBKOnLineService");
        am.addAccountExplicitly(account, null, null);
        am.setUserData(account, "openid", "open-1");
        am.setUserData(account, "vivotoken", "token-1");
        AccountManager2.getInstance().getAccountService().loadAccountInfo(false, null);

        // A phone of the maker's own brand (as the app caches it), which lists the cloud's devices.
        SharedPreferencesUtils.putString3("brand", "vivo");
        // The user's two air conditioners (class 1, with the widget feature) at the cloud.
        ServerStandIn.add("devices", JsonParser.parseString("{deviceId:'31',cpDeviceId:'ac-1',deviceName:'Air conditioner',"
                + "roomName:'Bedroom',typeId:1,productFeatureSupport:200000}").getAsJsonObject());
        ServerStandIn.add("devices", JsonParser.parseString("{deviceId:'32',cpDeviceId:'ac-2',deviceName:'Hall AC',"
                + "roomName:'Hall',typeId:1,productFeatureSupport:200000}").getAsJsonObject());
        // The cloud's model of the unit: its maker and the props the widget reads (source 2).
        ServerStandIn.add("model", JsonParser.parseString("{deviceId:'31',manufacturerId:'m1',props:["
                + "{name:'vivo_std_mode',source:2,access:['r','w'],valueDataType:0,"
                + "valueList:[{value:'cool',description:'Cool'},{value:'heat',description:'Heat'}]},"
                + "{name:'vivo_std_temperature',source:2,access:['r','w'],valueDataType:1,valueRange:[16,30,1]}]}")
                .getAsJsonObject());
        // The unit was switched off (the server keeps its state).
        CountDownLatch off = new CountDownLatch(1);
        RequestHelper.controlWidgetDevice("31", Collections.<String, Object>singletonMap("power", "off"),
                (code, object) -> off.countDown());
        assertTrue(off.await(10, TimeUnit.SECONDS));

        // The widget manager's shadow reapplies views on the calling thread: one response at a time.
        RequestHelper.getClient().dispatcher().setMaxRequests(1);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        widgetId = widgets.createWidget(AirConditionerWidgetProvider.class,
                R.layout.app_widget_remote_layout_air_condition);
        // The widget's device picker lists both units; the user adds the first and completes,
        // which hands the pick to the widget.
        SmartWidgetDeviceManagerActivity picker = Robolectric.buildActivity(SmartWidgetDeviceManagerActivity.class,
                new Intent().putExtra("widget_id", widgetId).putExtra("widget_class_id", 1)).setup().get();
        RecyclerView list = picker.findViewById(R.id.device_list_recyclerview);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < 100 && listed.size() < 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            listed.clear();
            for (int row = 0; row < list.getChildCount(); row++) {
                TextView name = list.getChildAt(row).findViewById(R.id.device_name_tv);
                if (name != null) {
                    listed.add(name.getText().toString());
                }
            }
        }
        assertEquals(Arrays.asList("Air conditioner", "Hall AC"), listed);
        list.getChildAt(4).findViewById(R.id.hot_area_layout).performClick();
        ((VivoTitleView) picker.findViewById(R.id.my_titleview)).getRightBtn().performClick();

        TextView room = null;
        for (int i = 0; i < 100 && (room == null || !"Bedroom".contentEquals(room.getText())); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            room = widgets.getViewFor(widgetId).findViewById(R.id.tv_room_position);
        }
        assertEquals("Bedroom", room.getText().toString());

        // Switched on in cool mode; the widget's refresh shows the mode described by the model.
        Map<String, Object> on = new HashMap<>();
        on.put("power", "on");
        on.put("mode", "cool");
        on.put("temperature", 26);
        CountDownLatch switched = new CountDownLatch(1);
        RequestHelper.controlWidgetDevice("31", on, (code, object) -> switched.countDown());
        assertTrue(switched.await(10, TimeUnit.SECONDS));
        new AirConditionerWidgetProvider().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("vivo.vhome.appwidget.action.CLICK_IT_REFRESH").putExtra("widget_id", widgetId).putExtra("device_id", "31"));
        TextView mode = null;
        for (int i = 0; i < 100 && (mode == null || !"Cool".contentEquals(mode.getText())); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            mode = widgets.getViewFor(widgetId).findViewById(R.id.tv_common_function);
        }
        assertEquals("Cool", mode.getText().toString());
        TextView temperature = widgets.getViewFor(widgetId).findViewById(R.id.tv_temperature);
        assertEquals("26", temperature.getText().toString());
    }
}
