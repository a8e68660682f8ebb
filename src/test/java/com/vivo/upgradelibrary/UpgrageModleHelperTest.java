package com.vivo.upgradelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.vivo.upgradelibrary.upmode.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.utils.AdapterAndroidQ;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerStandIn;

/** Job 20: a version check by the user, answered by the upgrade server, shows the upgrade dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpgrageModleHelperTest {

    @After
    public void stopServer() {
        ServerStandIn.stop();
    }

    @Test
    public void userCheckWithNewVersionShowsUpgradeDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String server = ServerStandIn.start();
        JsonObject version = new JsonObject();
        version.addProperty("pkgName", app.getPackageName());
        version.addProperty("versionCode", 99999);
        version.addProperty("versionName", "9.9.9");
        version.addProperty("downloadUrl", server + "apk/new.apk");
        version.addProperty("apkSize", 1024);
        version.addProperty("apkMd5", "0123456789abcdef0123456789abcdef");
        version.addProperty("level", 1);
        version.addProperty("notifyContent", "Faster scenes");
        ServerStandIn.offerUpgrade(version);

        // An update message that finds no dialog info starts nothing, and leaves the next one free to.
        VivoUpgradeActivityDialog.getHandler().obtainMessage(2).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();

        UpgrageModleHelper helper = UpgrageModleHelper.getInstance();
        helper.initialize(app, new AdapterAndroidQ() {
            @Override
            public String getVaid() {
                return "vaid";
            }

            @Override
            public String getAaid() {
                return "aaid";
            }

            @Override
            public String getOaid() {
                return "oaid";
            }
        });
        helper.doQueryProgress(UpgradeConfigure.getConfigure(UpgrageModleHelper.FLAG_CHECK_BY_USER),
                info -> helper.doDownloadProgress(info), () -> { });

        // The query runs on its own thread; its answer comes back to the main looper.
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(VivoUpgradeActivityDialog.class.getName(), started.getComponent().getClassName());

        VivoUpgradeActivityDialog dialog = Robolectric.buildActivity(VivoUpgradeActivityDialog.class, started).setup().get();
        TextView title = dialog.findViewById(id(dialog, "vivo_upgrade_title"));
        TextView message = dialog.findViewById(id(dialog, "vivo_upgrade_message"));
        TextView ok = dialog.findViewById(id(dialog, "vivo_upgrade_ok"));
        assertEquals(app.getString(id(dialog, "vivo_upgrade_app_new_version", "string")), title.getText().toString());
        assertEquals("Faster scenes", message.getText().toString());
        assertEquals(app.getString(id(dialog, "vivo_upgrade_update_now", "string")), ok.getText().toString());
        assertEquals(View.VISIBLE, ((View) ok.getParent()).getVisibility());

        // A storage permission request that was interrupted answers with empty arrays: no grant.
        boolean[] granted = {true};
        VivoUpgradeActivityDialog.requestStoragePermission(result -> granted[0] = result);
        dialog.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertFalse(granted[0]);
    }

    private static int id(VivoUpgradeActivityDialog dialog, String name) {
        return id(dialog, name, "id");
    }

    private static int id(VivoUpgradeActivityDialog dialog, String name, String type) {
        return dialog.getResources().getIdentifier(name, type, dialog.getPackageName());
    }
}
