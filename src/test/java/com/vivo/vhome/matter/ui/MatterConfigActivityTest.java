package com.vivo.vhome.matter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import chip.devicecontroller.ChipDeviceController;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.MatterConfigDeviceInfo;
import com.vivo.vhome.matter.bean.CHIPDeviceInfo;
import com.vivo.vhome.matter.utils.MatterUtils;
import com.vivo.vhome.share.ShareAcceptTest;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.KeyStoreStandIn;
import standin.ServerStandIn;

/**
 * Job 8: a signed-in user enters a device's manual pairing code; the device is found on the network,
 * commissioned with the certificates the cloud issues, and the page's "use" button opens the device's
 * configuration with its node id and device type; its more page shares it and shows its information.
 */
@RunWith(RobolectricTestRunner.class)
public class MatterConfigActivityTest {

    @Before
    public void start() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
        // The account SDK keeps the context of the first application in the process; each test has a new one.
        java.lang.reflect.Field sdkContext = AccountBaseLib.class.getDeclaredField("sContext");
        sdkContext.setAccessible(true);
        sdkContext.set(null, RuntimeEnvironment.getApplication());
        android.accounts.AccountManager am = android.accounts.AccountManager.get(AccountBaseLib.getContext());
        Account account = new Account("user", "BBKOnLineService");
        am.addAccountExplicitly(account, null, null);
        am.setUserData(account, "openid", "open-1");
        am.setUserData(account, "vivotoken", "token-1");
        AccountManager2.getInstance().getAccountService().loadAccountInfo(false, null);
        // The phone's keystore, whose key pair the certificate pull reads on the worker thread.
        KeyStoreStandIn.install();
        // The page saves the cloud's certificates in the app's files directory, which on a phone the VCode SDK's
        // init on the first page made; that init runs once per process (TrackerConfig), here in an earlier test.
        RuntimeEnvironment.getApplication().getFilesDir();
    }

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    /** Commissions the light in reach from its manual pairing code; the intent that the page's "use" button starts. */
    private Intent commission() throws Exception {
        // A Matter light (device type 256) on the network, whose manual code 34970112332 holds its
        // discriminator's top bits (3840) and its setup pin code, with its basic information.
        ChipDeviceController.addCommissionableDevice(3840, "127.0.0.1", 20202021L, 256,
                Map.of("VendorID", 0xFFF1, "VendorName", "Test Vendor", "ProductID", 0x8001, "ProductName", "Test Light"));
        // The ledger's attestation roots that the page loads into the controller's trust store.
        ServerStandIn.approveAttestationRoot("FFF1");
        MatterConfigDeviceInfo device = new MatterConfigDeviceInfo();
        device.setScanType(MatterConfigDeviceInfo.SCAN_TYPE_PIN_CODE);
        device.setChipDeviceInfo(new CHIPDeviceInfo().getCHIPDeviceInfoFromManualCode("34970112332"));
        Intent intent = new Intent().putExtra("chipDeviceInfo", device);
        MatterConfigActivity activity = Robolectric.buildActivity(MatterConfigActivity.class, intent).setup().get();
        TextView status = activity.findViewById(R.id.config_status_tv);
        String success = activity.getString(com.vivo.vhome.matter.R.string.config_success);
        // The cloud's answers come on worker threads; the Bluetooth and network scans end on the
        // main looper's clock.
        for (int i = 0; i < 300 && !success.contentEquals(status.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(success, status.getText().toString());

        activity.findViewById(R.id.to_use_btn).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pairingCodeCommissionsTheDeviceInReach() throws Exception {
        DeviceInfo commissioned = (DeviceInfo) commission().getSerializableExtra("device_item");
        assertEquals(256, MatterUtils.getMatterInfo(commissioned.getExtraJson()).dt);
    }

    /** The more page's share row opens a commissioning window with a new pin; its info row shows the device's vendor. */
    @Test
    public void morePageSharesTheDeviceAndShowsItsBasicInformation() throws Exception {
        DeviceInfo commissioned = (DeviceInfo) commission().getSerializableExtra("device_item");
        Intent intent = new Intent().putExtra("nodeId", MatterUtils.getMatterInfo(commissioned.getExtraJson()).nid)
                .putExtra("device_item", commissioned);
        MatterMoreActivity more = Robolectric.buildActivity(MatterMoreActivity.class, intent).setup().get();
        more.findViewById(R.id.share_layout).performClick();
        ShareMatterDeviceActivity share = Robolectric.buildActivity(ShareMatterDeviceActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        ImageView qr = share.findViewById(R.id.matter_qrcode_iv);
        for (int i = 0; i < 100 && qr.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        String qrText = ShareAcceptTest.scan(qr);
        String code = ((TextView) share.findViewById(R.id.matter_code_tv)).getText().toString();
        assertEquals(11, code.length());
        long pin = new CHIPDeviceInfo().getCHIPDeviceInfoFromManualCode(code).setupPinCode;
        CHIPDeviceInfo scanned = new CHIPDeviceInfo().getCHIPDeviceInfo(qrText);
        assertEquals(pin, scanned.setupPinCode);
        assertEquals(0xFFF1, scanned.vendorId);
        assertNotEquals(20202021L, pin);

        more.findViewById(R.id.device_info_layout).performClick();
        MatterDeviceInfoActivity info = Robolectric.buildActivity(MatterDeviceInfoActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Test Vendor", ((TextView) info.findViewById(R.id.vendor_name_tv)).getText().toString());
        assertEquals("Test Light", ((TextView) info.findViewById(R.id.product_tv)).getText().toString());
    }
}
