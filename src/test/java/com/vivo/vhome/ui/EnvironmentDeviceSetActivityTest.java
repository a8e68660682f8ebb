package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.google.gson.JsonParser;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.ServerStandIn;

/**
 * The environment page lists each environment value with the devices that can measure it, the
 * cloud's source device checked; choosing another device moves the check within that value only.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentDeviceSetActivityTest {

    @Before
    public void start() throws Exception {
        ServerStandIn.start();
        AccountBaseLib.init(RuntimeEnvironment.getApplication());
        android.accounts.AccountManager am = android.accounts.AccountManager.get(AccountBaseLib.getContext());
        Account account = new Account("user", "BBKOnLineService");
        am.addAccountExplicitly(account, null, null);
        am.setUserData(account, "openid", "open-env");
        am.setUserData(account, "vivotoken", "token-env");
        VHomeUtils.setShowUserInstructions(false);
        AccountManager2.getInstance().getAccountService().loadAccountInfo(false, null);
        ServerStandIn.add("device", JsonParser.parseString("{name:'temperature',sourceDeviceId:11,devices:["
                + "{deviceId:11,deviceName:'Hall sensor'},{deviceId:12,deviceName:'Bed sensor'}]}").getAsJsonObject());
        ServerStandIn.add("device", JsonParser.parseString("{name:'humidity',sourceDeviceId:22,devices:["
                + "{deviceId:21,deviceName:'Hall sensor'},{deviceId:22,deviceName:'Bath sensor'}]}").getAsJsonObject());
    }

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    private static void layout(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private static String checks(RecyclerView list) {
        StringBuilder checks = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RadioButton select = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.select_rb);
            checks.append(select == null ? "-" : select.isChecked() ? "x" : "o");
        }
        return checks.toString();
    }

    @Test
    public void sourceDevicesAreListedAndChoiceStaysWithinItsValue() throws Exception {
        EnvironmentDeviceSetActivity activity = Robolectric.buildActivity(EnvironmentDeviceSetActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.environment_recyclerview);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 6; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        layout(list);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("-xo-ox", checks(list));

        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        layout(list);
        assertEquals("-xo-xo", checks(list));
    }
}
