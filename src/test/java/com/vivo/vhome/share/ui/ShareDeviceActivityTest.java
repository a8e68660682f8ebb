package com.vivo.vhome.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.matter.ui.ShareMatterDeviceActivity;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ServerStandIn;

/** Job 10: sharing a device shows the share code the cloud issues as a QR image. */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceActivityTest {

    @Before
    public void signIn() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
        AccountManager2.getInstance().getAccountInfo().setOpenId("sharer");
        AccountManager2.getInstance().getAccountInfo().setAccessToken("token");
    }

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    @Test
    public void sharedDeviceShowsItsQrCode() throws Exception {
        DeviceInfo lamp = new DeviceInfo();
        lamp.setName("Lamp");
        lamp.setDeviceUid("lamp-1");
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        devices.add(lamp);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDeviceActivity.class)
                .putExtra("device_item", devices);
        ShareDeviceActivity activity = Robolectric.buildActivity(ShareDeviceActivity.class, intent).setup().get();

        ImageView qr = activity.findViewById(R.id.qrcode_iv);
        for (int i = 0; i < 100 && qr.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, qr.getVisibility());
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        assertTrue(qr.getHeight() > 0 || qr.getLayoutParams().height > 0);
    }

    /**
     * Jobs 10 and 8: each share page starts its own class again (CLEAR_TOP) as it starts; the
     * manifest's singleTop hands that to the open page, which stays and asks for nothing more.
     */
    @Test
    public void sharePagesOpenOnce() throws Exception {
        DeviceInfo lamp = new DeviceInfo();
        lamp.setName("Lamp");
        lamp.setDeviceUid("lamp-1");
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        devices.add(lamp);
        opensOnce(ShareDeviceActivity.class, new Intent().putExtra("device_item", devices));
        opensOnce(ShareMatterDeviceActivity.class, new Intent().putExtra("nodeId", 5L).putExtra("device_item", lamp));
    }

    private static void opensOnce(Class<? extends Activity> page, Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(page,
                intent.setClass(RuntimeEnvironment.getApplication(), page)).setup();
        Intent restart = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(page.getName(), restart.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, controller.get().getPackageManager()
                .getActivityInfo(restart.getComponent(), 0).launchMode);
        controller.newIntent(restart);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
