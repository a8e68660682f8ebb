package com.vivo.vhome.scene.ui;

import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.google.gson.JsonParser;
import com.torviria.widget.timepicker.VTimePicker;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.scene.model.SceneTypeInfo;
import com.vivo.vhome.ui.VHomeMainActivity;
import com.vivo.vhome.ui.widget.funtouch.VivoTabLayout;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.ServerStandIn;

/**
 * Job 9: an automatic scene with a 07:30 time trigger is made in its steps (the time's page shows
 * the lamp picked in step 2) and saved; the scene tab lists it and a manual scene under their headings.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: the main screen's pages and the scene singletons outlive it.
@Config(instrumentedPackages = "com.vivo.vhome.scene.ui.condition.TimeStatusFragment")
public class TimeSceneListTest {

    private ActivityController<VHomeMainActivity> main;

    @After
    public void stop() {
        main.pause().stop().destroy();
        ServerStandIn.stop();
    }

    @Test
    public void timeSceneIsSavedAndListedBesideAManualScene() throws Exception {
        ServerStandIn.start();
        ServerStandIn.add("rooms", JsonParser.parseString("{roomId:1,roomName:'Bedroom'}").getAsJsonObject());
        ServerStandIn.add("devices", JsonParser.parseString("{roomId:1,roomName:'Bedroom',deviceId:'101',cpDeviceId:'lamp-1',"
                + "cpOpenId:'c1',deviceType:'light',deviceName:'Desk lamp',manufacturerId:'vivo',productFeatureSupport:2,online:1}").getAsJsonObject());
        ServerStandIn.add("functions", JsonParser.parseString("{deviceId:101,cpDeviceId:'lamp-1',functions:[{propertyName:'power',"
                + "propertyTitle:'Power',valueType:0,functionNewLevel:1,defaultVal:'0',valueData:{enumValue:"
                + "[{val:'1',valVivo:'on',valDesc:'On'},{val:'0',valVivo:'off',valDesc:'Off'}]}}]}").getAsJsonObject());
        ServerStandIn.add("scenes", JsonParser.parseString("{sceneId:9,sceneData:{sceneName:'Evening',sceneType:4,enable:1,"
                + "conditionAndControlList:[{control:{devices:[{deviceId:'101',deviceName:'Desk lamp',controlProperties:{power:'1'}}]}}]}}")
                .getAsJsonObject());
        SharedPreferencesUtils.putString3("brand", "vivo");
        AccountBaseLib.init(RuntimeEnvironment.getApplication());
        android.accounts.AccountManager am = android.accounts.AccountManager.get(AccountBaseLib.getContext());
        Account account = new Account("user", "BBKOnLineService");
        am.addAccountExplicitly(account, null, null);
        am.setUserData(account, "openid", "open-1");
        am.setUserData(account, "vivotoken", "token-1");
        VHomeUtils.setShowUserInstructions(false);
        AccountManager2.getInstance().initAccount();
        main = Robolectric.buildActivity(VHomeMainActivity.class).setup();
        ((VivoTabLayout) main.get().findViewById(R.id.bottom_tab_layout)).getChildAt(2).performClick();
        assertTrue(waitFor(main.get(), R.id.fragment, "Evening"));

        // The scene tab's + and the automatic card's "Scene time" open the scene's steps.
        SceneCreateActivity create = Robolectric.buildActivity(SceneCreateActivity.class, new Intent()
                .putExtra("scene_type", 3).putExtra("scene_condition_info", new SceneTypeInfo(3, "Scene time", ""))).setup().get();
        VTimePicker picker = create.findViewById(R.id.timepicker);
        picker.setCurrentHour(7);
        picker.setCurrentMinute(30);
        View window = create.getWindow().getDecorView();
        for (String text : new String[] {"Next", "Desk lamp", "Next"}) {
            assertTrue(text, waitFor(create, android.R.id.content, text) && tap(window, text));
        }
        // Step 3: the 07:30 page lists the lamp's action.
        assertTrue(waitFor(create, R.id.time_status_tablayout, "07:30"));
        assertTrue(waitFor(create, R.id.scene_status_viewpager, "Desk lamp"));
        assertTrue(tap(window, "Next"));
        ShadowLooper.idleMainLooper();
        ((TextView) create.findViewById(R.id.sceneNameEditText)).setText("Morning");
        assertTrue(tap(window, "Start using"));

        assertTrue(waitFor(main.get(), R.id.fragment, "Scene auto\nMorning"));
        assertTrue(text(main.get().findViewById(R.id.fragment)).contains("Scene manu\nEvening"));
    }

    private static boolean waitFor(Activity activity, int id, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text(activity.findViewById(id)).contains(text); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return text(activity.findViewById(id)).contains(text);
    }

    /** A user taps only what shows: the view with that text, or the row that holds it. */
    private static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        for (View v = view; view instanceof TextView && text.contentEquals(((TextView) view).getText()) && v != null;
                v = v.getParent() instanceof View ? (View) v.getParent() : null) {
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

    private static String text(View view) {
        if (view == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return view.getVisibility() == View.VISIBLE ? out.toString() : "";
    }
}
