package com.vivo.vhome.scene.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Fragment;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.torviria.widget.timepicker.VTimePicker;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.CitySearchInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.scene.SceneManager;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.ResponseSceneSupport;
import com.vivo.vhome.ui.SceneConditioChooseActivity;
import com.vivo.vhome.ui.adapter3.CitySearchAdapter;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.ServerStandIn;

/**
 * Job 9: a time trigger picked on the condition screen goes on to device selection; a manual
 * scene's actions set in its step 2 are saved and shown on its details page; the condition chooser
 * lists the devices a scene can use; a new scene's help tip shows again once closed.
 */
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

    @After
    public void stop() {
        ServerStandIn.stop();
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

    @Test
    public void manualSceneActionsSetInStep2AreSavedAndShown() throws Exception {
        ServerStandIn.start();
        // Two devices of the user, each switchable in scenes (its power enum, off by default).
        String power = ",functions:[{propertyName:'power',propertyTitle:'Power',valueType:0,functionNewLevel:1,"
                + "defaultVal:'0',valueData:{enumValue:[{val:'1',valVivo:'on',valDesc:'On'},{val:'0',valVivo:'off',valDesc:'Off'}]}}]}";
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        for (String[] one : new String[][] {{"101", "lamp-1", "Desk lamp"}, {"102", "plug-1", "Bedside plug"}}) {
            ServerStandIn.add("functions", JsonParser.parseString("{deviceId:" + one[0] + ",cpDeviceId:'" + one[1] + "'" + power).getAsJsonObject());
            DeviceInfo device = new DeviceInfo();
            device.setOpenId("open-1");
            device.setDeviceUid(one[0]);
            device.setCpDeviceId(one[1]);
            device.setName(one[2]);
            device.setRoomId(-1000);
            device.setFeatureSupport(2);
            DbUtils.addDevice(device);
            devices.add(device);
        }
        CountDownLatch supported = new CountDownLatch(1);
        SceneSupportManager.getInstance().requestScenesSupportIfNeeded("open-1", "token-1", devices,
                new RequestHelper.CodeCallback() {
                    @Override
                    public void onResponse(int code) {
                        supported.countDown();
                    }
                });
        assertTrue(supported.await(10, TimeUnit.SECONDS));

        // Step 1 picks both devices; step 2 shows them, and a tap on each sets its action to on.
        SceneCreateActivity create = Robolectric.buildActivity(SceneCreateActivity.class,
                new Intent().putExtra("scene_type", 4)).setup().get();
        for (String text : new String[] {"Desk lamp", "Bedside plug", create.getString(R.string.next), "Desk lamp",
                "Bedside plug", create.getString(R.string.next), "", create.getString(R.string.start_using)}) {
            // Step 3: the user names the scene before saving it.
            if (text.isEmpty()) {
                ShadowLooper.idleMainLooper();
                ((TextView) create.findViewById(R.id.manualSceneNameEditText)).setText("Evening");
                continue;
            }
            boolean tapped = false;
            for (int i = 0; i < 50 && !tapped; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
                tapped = tap(create.getWindow().getDecorView(), text);
            }
            assertTrue(text, tapped);
        }
        List<SceneData> saved = null;
        for (int i = 0; i < 50 && (saved == null || saved.isEmpty()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            saved = SceneManager.getInstance().getMyScenes();
        }
        SceneManualDetailsActivity details = Robolectric.buildActivity(SceneManualDetailsActivity.class,
                new Intent().putExtra("scene_id", saved.get(0).getSceneId())).setup().get();
        ShadowLooper.idleMainLooper();
        StringBuilder shown = new StringBuilder();
        text(details.getWindow().getDecorView(), shown);
        // Each device's row: its name, its room, its action.
        for (String device : new String[] {"Desk lamp", "Bedside plug"}) {
            assertTrue(shown.toString(), shown.toString().matches("(?s).*" + device + "\n[^\n]*\nOn\n.*"));
        }
    }

    /** A user taps only what shows: the view with that text, or the row that holds it. */
    private static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        for (View v = view; view instanceof TextView && view.getHeight() > 0 && text.contentEquals(((TextView) view).getText())
                && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.performClick()) {
                return true;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void text(View view, StringBuilder out) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text(((ViewGroup) view).getChildAt(i), out);
        }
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

    /** With the phone's animations off, the help tip of a new scene shows again once closed. */
    @Test
    public void helpTipShowsAgainWithAnimationsOff() {
        android.provider.Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, "0");
        SceneCreateActivity create = Robolectric.buildActivity(SceneCreateActivity.class,
                new Intent().putExtra("scene_type", 4)).setup().get();
        View help = create.findViewById(R.id.iv_help);
        help.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.widget.PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        tip.dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        help.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(tip.isShowing());
    }

    /** A weather condition's city search for a country colours it in a city row that starts with a dotted capital I. */
    @Test
    public void citySearchColoursKeywordAfterDottedCapitalI() {
        CitySearchAdapter adapter = new CitySearchAdapter();
        adapter.updateList(Collections.singletonList(new Gson().fromJson("{localizedName:'\u0130zmir',"
                + "administrativeArea:{localizedName:'\u0130zmir'},country:{localizedName:'Turkey'}}", CitySearchInfo.class)));
        adapter.setKeyword("turkey");
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        Spanned shown = (Spanned) ((TextView) row.itemView.findViewById(R.id.keyword)).getText();
        ForegroundColorSpan span = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
        assertEquals("Turkey", shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span)).toString());
    }
}
