package com.vivo.vhome.component.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonParser;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.ServerStandIn;

/** Job 20: the mine tab's manual check asks the upgrade server at the one setting vhome.server. */
@RunWith(RobolectricTestRunner.class)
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
        Activity activity = Robolectric.setupActivity(Activity.class);
        new UpgradeManager(activity, null).checkUpgrade(true);
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upgrade_check_latest_toast),
                ShadowToast.getTextOfLatestToast());

        ServerStandIn.offerUpgrade(JsonParser.parseString("{pkgName:'" + RuntimeEnvironment.getApplication().getPackageName()
                + "',versionCode:99999,versionName:'9.9',notifyContent:'Fixes',apkSize:1024,level:1,downloadUrl:'x',apkMd5:'m'}")
                .getAsJsonObject());
        new UpgradeManager(activity, null).checkUpgrade(true);
        Dialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(dialog.isShowing());
    }
}
