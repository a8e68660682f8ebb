package com.vivo.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.brivirel.common.utils.IntentUtils;
import org.brivirel.launch.LauncherManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 16: a launch of a quick app goes to one of the launcher activity's slots. */
@RunWith(RobolectricTestRunner.class)
public class LauncherClientTest {

    @Test
    public void launchIntentOpensTheAppInALauncherSlot() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherManager.addClient(LauncherActivity.getLauncherClient());

        Intent launch = new Intent(IntentUtils.getLaunchAction(app)).putExtra("EXTRA_APP", "com.example.light");
        assertTrue(LauncherManager.launch(app, launch));

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertTrue(started.getComponent().getClassName().matches("com\\.vivo\\.hybrid\\.LauncherActivity\\$Launcher[0-4]"));
        assertEquals("com.example.light", started.getStringExtra("EXTRA_APP"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void intentsWithoutAnAppOrOfAnotherActionAreNotTaken() {
        LauncherManager.LauncherClient client = LauncherActivity.getLauncherClient();
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(client.respond(new Intent(IntentUtils.getLaunchAction(app))));
        assertFalse(client.respond(new Intent(Intent.ACTION_VIEW).putExtra("EXTRA_APP", "com.example.light")));
    }
}
