package com.vivo.vhome.component.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.torviria.widget.dialog.VDialog;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.VHomeUtils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.ServerStandIn;

/**
 * Job 20: the mine tab's manual check asks the upgrade server at the one setting vhome.server; "update
 * now" downloads the offered package's file and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (the instrumented class makes its configuration differ): the file provider's cached
// roots, through which the installer gets the package, outlive a test.
@Config(instrumentedPackages = "standin.ServerStandIn")
public class UpgradeManagerTest {

    @Before
    public void start() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
    }

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    @Test
    public void offeredVersionShowsTheDialogElseLatest() throws Exception {
        // The offered package's file: this app's package as the build links it.
        String apk = new File("target/resources.apk").getAbsolutePath();
        Activity activity = Robolectric.setupActivity(Activity.class);
        new UpgradeManager(activity, null).checkUpgrade(true);
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upgrade_check_latest_toast),
                ShadowToast.getTextOfLatestToast());

        ServerStandIn.offerUpgrade(JsonParser.parseString("{pkgName:'" + RuntimeEnvironment.getApplication().getPackageName()
                + "',versionCode:99999,versionName:'9.9',notifyContent:'Fixes',level:1,apkFile:'" + apk + "'}")
                .getAsJsonObject());
        new UpgradeManager(activity, null).checkUpgrade(true);
        Dialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(dialog.isShowing());

        ((VDialog) dialog).getButton(-1).performClick();
        Intent installer = null;
        for (int i = 0; i < 100 && installer == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }
}
