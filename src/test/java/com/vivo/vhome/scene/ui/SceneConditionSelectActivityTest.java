package com.vivo.vhome.scene.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.google.gson.Gson;
import com.torviria.widget.timepicker.VTimePicker;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.server.response.ResponseSceneSupport;
import com.vivo.vhome.ui.SceneConditioChooseActivity;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Job 9: a time trigger picked on the condition screen goes on to device selection; the condition chooser lists the devices a scene can use. */
@RunWith(RobolectricTestRunner.class)
public class SceneConditionSelectActivityTest {

    @Before
    public void signIn() {
        AccountBaseLib.init(RuntimeEnvironment.getApplication());
        android.accounts.AccountManager am = android.accounts.AccountManager.get(AccountBaseLib.getContext());
        Account account = new Account("user", "BBKOnLineService");
        am.addAccountExplicitly(account, null, null);
        am.setUserData(account, "openid", "open-1");
        am.setUserData(account, "vivotoken", "token-1");
        VHomeUtils.setShowUserInstructions(false);
        AccountManager2.getInstance().getAccountService().loadAccountInfo(false, null);
    }

    @Test
    public void pickedTimeGoesToDeviceSelection() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SceneConditionSelectActivity.class)
                .putExtra("scene_type", 3);
        SceneConditionSelectActivity activity = Robolectric.buildActivity(SceneConditionSelectActivity.class, start)
                .setup().get();
        ShadowLooper.idleMainLooper();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("3");
        View root = fragment.getView();
        VTimePicker picker = root.findViewById(R.id.timepicker);
        picker.setCurrentHour(7);
        picker.setCurrentMinute(30);
        ((VivoTitleView) root.findViewById(R.id.title_view)).getRightBtn().performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SceneDeviceSelectActivity.class.getName(), next.getComponent().getClassName());
        SceneConditionInfo condition = (SceneConditionInfo) next.getSerializableExtra("scene_condition_info");
        assertEquals(3, condition.getConditionType());
        assertEquals(7, condition.getHour());
        assertEquals(30, condition.getMinute());

        SceneDeviceSelectActivity select = Robolectric.buildActivity(SceneDeviceSelectActivity.class, next)
                .setup().get();
        assertEquals(select.getString(R.string.select_devices_desc_title_time, condition.getConditionResult()),
                ((TextView) select.findViewById(R.id.tv)).getText().toString());
    }

    /** A tall screen, so the device list stands within it below the general rows. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void chooserListsTheDevicesScenesCanUse() throws Exception {
        DbUtils.saveSceneDevicesSupport(new Gson().fromJson("{\"data\":[{\"deviceId\":7,\"cpDeviceId\":\"plug-7\","
                + "\"functions\":[{\"propertyName\":\"power\"}]}]}", ResponseSceneSupport.class));
        DeviceInfo plug = new DeviceInfo();
        plug.setCpDeviceId("plug-7");
        plug.setName("Desk plug");
        plug.setOpenId("open-1");
        DbUtils.addDevice(plug);
        SceneSupportManager.getInstance().loadSupportData();
        for (int i = 0; i < 50 && !SceneSupportManager.getInstance().hasSupportedFunctions(plug); i++) {
            Thread.sleep(50);
        }
        SceneConditioChooseActivity choose = Robolectric.buildActivity(SceneConditioChooseActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ListView devices = choose.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, choose.findViewById(R.id.smart_layout).getVisibility());
        assertEquals(1, devices.getChildCount());
    }
}
