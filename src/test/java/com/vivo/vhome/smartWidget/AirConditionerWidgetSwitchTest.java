package com.vivo.vhome.smartWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.google.gson.JsonParser;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.smartWidget.utils.WidgetCacheUtils;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import standin.ServerStandIn;

/** Job 13: the air-conditioner widget holding two units shows the second one's room, mode and temperature once switched to it. */
@RunWith(RobolectricTestRunner.class)
public class AirConditionerWidgetSwitchTest {
    private int widgetId;

    @After
    public void stop() {
        ServerStandIn.stop();
        RequestHelper.getClient().dispatcher().setMaxRequests(64);
        // The widget's id and cache outlive the test in static maps and preferences; a later test has no such widget.
        WidgetCacheUtils.clearCacheSpDataForCon(widgetId);
    }

    private static void addUnit(String uid, String room, String mode, int temperature) throws Exception {
        DeviceInfo ac = new DeviceInfo();
        ac.setOpenId("open-1");
        ac.setDeviceUid(uid);
        ac.setName("Air conditioner " + uid);
        ac.setRoomName(room);
        DbUtils.addDevice(ac);
        ServerStandIn.add("model", JsonParser.parseString("{deviceId:'" + uid + "',manufacturerId:'m1',props:["
                + "{name:'vivo_std_mode',source:2,access:['r','w'],valueDataType:0,"
                + "valueList:[{value:'cool',description:'Cool'},{value:'heat',description:'Heat'}]},"
                + "{name:'vivo_std_temperature',source:2,access:['r','w'],valueDataType:1,valueRange:[16,30,1]}]}")
                .getAsJsonObject());
        Map<String, Object> on = new HashMap<>();
        on.put("power", "on");
        on.put("mode", mode);
        on.put("temperature", temperature);
        CountDownLatch set = new CountDownLatch(1);
        RequestHelper.controlWidgetDevice(uid, on, (code, object) -> set.countDown());
        assertTrue(set.await(10, TimeUnit.SECONDS));
    }

    /** Room, mode and temperature the widget shows once its views settle on the expected ones (or after 10 s). */
    private static String shown(ShadowAppWidgetManager widgets, int widgetId, String expected) throws Exception {
        String shown = null;
        for (int i = 0; i < 100 && !expected.equals(shown); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            View root = widgets.getViewFor(widgetId);
            shown = text(root, R.id.tv_room_position) + "/" + text(root, R.id.tv_common_function) + "/"
                    + text(root, R.id.tv_temperature);
        }
        // Every reply has been drawn: what shows now stays.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        View root = widgets.getViewFor(widgetId);
        return text(root, R.id.tv_room_position) + "/" + text(root, R.id.tv_common_function) + "/"
                + text(root, R.id.tv_temperature);
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void switchShowsTheNextUnit() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
        AccountBaseLib.init(RuntimeEnvironment.getApplication());
        AccountManager am = AccountManager.get(AccountBaseLib.getContext());
        Account account = new Account("user", "BBKOnLineService");
        am.addAccountExplicitly(account, null, null);
        am.setUserData(account, "openid", "open-1");
        am.setUserData(account, "vivotoken", "token-1");
        AccountManager2.getInstance().getAccountService().loadAccountInfo(false, null);
        addUnit("31", "Bedroom", "cool", 26);
        addUnit("32", "Study", "heat", 20);

        RequestHelper.getClient().dispatcher().setMaxRequests(1);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        widgetId = widgets.createWidget(AirConditionerWidgetProvider.class,
                R.layout.app_widget_remote_layout_air_condition);
        new AirConditionerWidgetProvider().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("vivo.vhome.appwidget.action.ADD_DEVICE_DONE")
                        .putExtra("widget_id", widgetId)
                        .putExtra("device_id", "31")
                        .putStringArrayListExtra("device_id_list", new ArrayList<>(Arrays.asList("31", "32"))));
        assertEquals("Bedroom/Cool/26", shown(widgets, widgetId, "Bedroom/Cool/26"));

        // The widget's switch button: from the unit shown to the next one.
        widgets.getViewFor(widgetId).findViewById(R.id.layout_switch_device).performClick();
        assertEquals("Study/Heat/20", shown(widgets, widgetId, "Study/Heat/20"));
    }
}
