package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vivo.upnpserver.aidl.AIDLDeviceService;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.devicescan.ScanConfigManager;
import com.vivo.vhome.server.DeviceSync;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;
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

/** Job 3: devices found nearby show on the add-device page of a signed-in user, and lead on to their set-up. */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (the instrumented class makes its configuration differ): the scan rules, the Wi-Fi
// scanner and its receiver, and the page's bus subscriptions outlive it.
@Config(instrumentedPackages = "com.vivo.vhome.ui.DeviceAddActivity")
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

    /**
     * Two devices' set-up access points are in reach, their scan rules, product codes, makers and
     * models are kept by the servers, and the phone's location is on: both show among the page's
     * found devices, on screen, and a tap on one goes on to its set-up (the Wi-Fi step).
     */
    @Test
    public void twoFoundDevicesShowAndOneGoesOnToItsSetUp() throws Exception {
        ServerStandIn.add("configs", json("{type:'wifi',version:1,fileName:'wifi_scan_rule.xml',content:'<Rules>"
                + "<Rule vivoManufacturerCode=\\\"acme\\\" mainregex=\\\"lamp_.*\\\"><type>lamp</type></Rule>"
                + "<Rule vivoManufacturerCode=\\\"midea\\\" mainregex=\\\"midea_ap_.*\\\"><type>fan</type></Rule></Rules>'}"));
        ServerStandIn.add("configs", json("{type:'products',version:1,fileName:'product_codes.json',content:\"{code:200,version:'1',data:["
                + "{vendorId:'acme',manufacturerId:'acme',manufacturerName:'Acme',products:[{productCode:'lamp',mainCode:1,mainName:' lamp',subType:[]}]},"
                + "{vendorId:'midea',manufacturerId:'midea',manufacturerName:'Midea',products:[{productCode:'fan',mainCode:2,mainName:' fan',subType:[]}]}]}\"}"));
        for (String[] maker : new String[][] {{"acme", "Acme", "1", "Lamp"}, {"midea", "Midea", "2", "Fan"}}) {
            ServerStandIn.add("manufacturer", json("{manufacturerId:'" + maker[0] + "',manufacturerName:'" + maker[1]
                    + "',manufacturerShortName:'" + maker[1] + "',manufacturerCode:'" + maker[0] + "'}"));
            ServerStandIn.add("products", json("{kind:'home',className:'" + maker[3] + "',productId:'p" + maker[2] + "',productName:'"
                    + maker[3] + "',productEnName:'" + maker[3] + "',category:'c',series:'s',typeRefId:" + maker[2]
                    + ",manufacturerId:'" + maker[0] + "',manufacturerName:'" + maker[1] + "',networkConfigType:0,productFeatureSupport:20000000}"));
        }
        ScanConfigManager.getInstance().checkAllConfigs("open-1", "token-1");
        RequestHelper.queryManufacturers("open-1", "token-1", (RequestHelper.CodeCallback) null);
        DeviceSync.syncLocalDevices((code, devices, changed) -> { });
        for (int i = 0; i < 100 && (DbUtils.queryProductCodeInfo("midea", "fan", null) == null
                || DbUtils.queryManufacturerWithCode("midea") == null || DbUtils.loadDevicesWithClassId("midea", 2).isEmpty()); i++) {
            Thread.sleep(100);
        }
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        List<ScanResult> points = new ArrayList<>();
        for (String ssid : new String[] {"lamp_1234", "midea_ap_5678"}) {
            ScanResult point = new ScanResult();
            point.SSID = ssid;
            point.BSSID = "02:00:00:00:00:1" + points.size();
            point.capabilities = "[ESS]";
            point.frequency = 2412;
            points.add(point);
        }
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(points);

        DeviceAddActivity activity = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
        RecyclerView found = activity.findViewById(R.id.recyclerview_small);
        for (int i = 0; i < 80 && found.getChildCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(2, found.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(found.getChildAt(i).getGlobalVisibleRect(new Rect()));
        }
        found.getChildAt(0).performClick();
        Intent next = null;
        for (int i = 0; i < 80 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(WifiConnectionActivity.class.getName(), next.getComponent().getClassName());
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
