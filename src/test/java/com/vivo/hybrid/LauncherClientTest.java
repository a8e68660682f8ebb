package com.vivo.hybrid;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import org.brivirel.common.utils.IntentUtils;
import org.brivirel.launch.LauncherManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher activity's slot client takes only the engine's launch intents that name an app. */
@RunWith(RobolectricTestRunner.class)
public class LauncherClientTest {

    @Test
    public void intentsWithoutAnAppOrOfAnotherActionAreNotTaken() {
        LauncherManager.LauncherClient client = LauncherActivity.getLauncherClient();
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(client.respond(new Intent(IntentUtils.getLaunchAction(app))));
        assertFalse(client.respond(new Intent(Intent.ACTION_VIEW).putExtra("EXTRA_APP", "com.example.light")));
    }
}
