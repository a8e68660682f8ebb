package com.vivo.vhome.smartWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.Collections;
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

/** Job 13: signed in, the air-conditioner widget given a stored device shows that (switched-off) device's room. */
@RunWith(RobolectricTestRunner.class)
public class AirConditionerWidgetSignedInTest {

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    @Test
    public void addedDeviceIsShownWithItsRoom() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
        AccountBaseLib.init(RuntimeEnvironment.getApplication());
        AccountManager am = AccountManager.get(AccountBaseLib.getContext());
        Account account = new Account("user", "BBKOnLineService");
        am.addAccountExplicitly(account, null, null);
        am.setUserData(account, "openid", "open-1");
        am.setUserData(account, "vivotoken", "token-1");
        AccountManager2.getInstance().getAccountService().loadAccountInfo(false, null);

        DeviceInfo ac = new DeviceInfo();
        ac.setOpenId("open-1");
        ac.setDeviceUid("31");
        ac.setName("Air conditioner");
        ac.setRoomName("Bedroom");
        DbUtils.addDevice(ac);
        // The unit was switched off (the server keeps its state).
        CountDownLatch off = new CountDownLatch(1);
        RequestHelper.controlWidgetDevice("31", Collections.<String, Object>singletonMap("power", "off"),
                (code, object) -> off.countDown());
        assertTrue(off.await(10, TimeUnit.SECONDS));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int widgetId = widgets.createWidget(AirConditionerWidgetProvider.class,
                R.layout.app_widget_remote_layout_air_condition);
        // The device manager screen hands the picked device to the widget.
        Intent done = new Intent("vivo.vhome.appwidget.action.ADD_DEVICE_DONE")
                .putExtra("widget_id", widgetId)
                .putExtra("device_id", "31")
                .putStringArrayListExtra("device_id_list", new ArrayList<>(Collections.singletonList("31")));
        new AirConditionerWidgetProvider().onReceive(RuntimeEnvironment.getApplication(), done);

        TextView room = null;
        for (int i = 0; i < 100 && (room == null || !"Bedroom".contentEquals(room.getText())); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            room = widgets.getViewFor(widgetId).findViewById(R.id.tv_room_position);
        }
        assertEquals("Bedroom", room.getText().toString());
    }
}
