package com.vivo.vhome.ui;

import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.google.gson.JsonObject;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.ui.fragment.DiscoverFragment;
import com.vivo.vhome.ui.fragment.FamilyFragment;
import com.vivo.vhome.ui.fragment.LocalFragment;
import com.vivo.vhome.ui.fragment.SceneFragment;
import com.vivo.vhome.ui.fragment.StoreFragment;
import com.vivo.vhome.ui.widget.funtouch.VivoTabLayout;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeUtils;

import standin.ServerStandIn;

/** Job 1: the main screen's family page shows the cloud's rooms and devices, and each tab opens its page. */
@RunWith(RobolectricTestRunner.class)
public class VHomeMainActivityTabsTest {

    private ActivityController<VHomeMainActivity> controller;

    @Before
    public void start() throws Exception {
        ServerStandIn.start();
        JsonObject device = new JsonObject();
        device.addProperty("roomId", 1);
        device.addProperty("roomName", "Kitchen");
        ServerStandIn.add("rooms", device.deepCopy());
        device.addProperty("deviceId", "kettle-1");
        device.addProperty("cpDeviceId", "kettle-1");
        device.addProperty("deviceName", "Kettle");
        ServerStandIn.add("devices", device);
        SharedPreferencesUtils.putString3("brand", "vivo");
        AccountBaseLib.init(RuntimeEnvironment.getApplication());
        android.accounts.AccountManager am = android.accounts.AccountManager.get(AccountBaseLib.getContext());
        Account account = new Account("user", "BBKOnLineService");
        am.addAccountExplicitly(account, null, null);
        am.setUserData(account, "openid", "open-1");
        am.setUserData(account, "vivotoken", "token-1");
        VHomeUtils.setShowUserInstructions(false);
        AccountManager2.getInstance().initAccount();
    }

    @After
    public void stop() {
        // The screen's pages listen on the app-wide bus: closed, they leave later tests' events alone.
        controller.pause().stop().destroy();
        ServerStandIn.stop();
    }

    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void familyPageShowsCloudRoomsAndEveryTabOpens() throws Exception {
        controller = Robolectric.buildActivity(VHomeMainActivity.class).setup();
        VHomeMainActivity activity = controller.get();
        View fragments = activity.findViewById(R.id.fragment);
        for (int i = 0; i < 100 && !text(fragments).contains("Kitchen"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(text(fragments), text(fragments).contains("Kitchen"));

        VivoTabLayout tabs = activity.findViewById(R.id.bottom_tab_layout);
        // The bar's order: family, discover, scene, store, local; each click shows its page, then family again.
        Class<?>[] pages = {DiscoverFragment.class, SceneFragment.class, StoreFragment.class, LocalFragment.class, FamilyFragment.class};
        int[] tabIndex = {1, 2, 3, 4, 0};
        for (int i = 0; i < pages.length; i++) {
            tabs.getChildAt(tabIndex[i]).performClick();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Fragment shown = null;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible() && pages[i].isInstance(fragment)) {
                    shown = fragment;
                }
            }
            assertTrue(pages[i].getSimpleName(), shown != null && shown.getView().getHeight() > 0);
        }
    }
}
