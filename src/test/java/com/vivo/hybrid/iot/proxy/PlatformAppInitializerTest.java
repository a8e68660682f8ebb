package com.vivo.hybrid.iot.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.brivirel.launch.LauncherManager;
import org.brivirel.permission.RuntimePermissionProviderImpl;
import org.brivirel.runtime.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 16: once the platform is set up, a link to a quick app opens it in a launcher slot. */
@RunWith(RobolectricTestRunner.class)
public class PlatformAppInitializerTest {

    @Test
    public void linkToAnAppOpensItInALauncherSlot() {
        Application app = RuntimeEnvironment.getApplication();
        PlatformAppInitializer initializer = new PlatformAppInitializer();
        initializer.attachBaseContext(app);
        initializer.onAllProcessInit();
        assertTrue(ProviderManager.getDefault().getProvider("permission") instanceof RuntimePermissionProviderImpl);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.light/Detail"));
        assertTrue(LauncherManager.launch(app, link));

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertTrue(started.getComponent().getClassName().matches("com\\.vivo\\.hybrid\\.LauncherActivity\\$Launcher[0-4]"));
        assertEquals("com.example.light", started.getStringExtra("EXTRA_APP"));
        assertEquals("/Detail", started.getStringExtra("EXTRA_PATH"));
    }
}
