package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.Intent;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.vivo.upnpserver.aidl.AIDLDeviceService;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.DevScanEvent;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.utils.VHomeUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.ServerStandIn;

/** Job 3: nearby devices that the scan reports show on the add-device page of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddActivityTest {

    @Before
    public void start() throws Exception {
        ServerStandIn.start();
        AccountBaseLib.init(RuntimeEnvironment.getApplication());
        android.accounts.AccountManager am = android.accounts.AccountManager.get(AccountBaseLib.getContext());
        Account account = new Account("user", "BBKOnLineService");
        am.addAccountExplicitly(account, null, null);
        am.setUserData(account, "openid", "open-1");
        am.setUserData(account, "vivotoken", "token-1");
        VHomeUtils.setShowUserInstructions(false);
        AccountManager2.getInstance().getAccountService().loadAccountInfo(false, null);
        Intent upnp = new Intent().setClassName("com.vivo.upnpserver", "com.vivo.upnpserver.aidl.AIDLDeviceService");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(upnp,
                upnp.getComponent(), new AIDLDeviceService().onBind(upnp));
    }

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    private static DevScanEvent tv(String mac, String name) {
        DeviceInfo device = new DeviceInfo();
        device.setDeviceMac(mac);
        device.setName(name);
        return new DevScanEvent(device, 3, 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void twoNearbyTvsShow() throws Exception {
        DeviceAddActivity activity = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RxBus.getInstance().post(tv("AA:BB:CC:00:02:01", "Living TV"));
        RxBus.getInstance().post(tv("AA:BB:CC:00:02:02", "Study TV"));
        Field field = DeviceAddActivity.class.getDeclaredField("scannedDevices");
        field.setAccessible(true);
        List<DeviceInfo> scanned = (List<DeviceInfo>) field.get(activity);
        for (int i = 0; i < 60 && scanned.size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, scanned.size());
    }
}
