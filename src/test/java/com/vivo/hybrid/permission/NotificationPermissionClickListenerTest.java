package com.vivo.hybrid.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.vivo.hybrid.LauncherActivity;
import com.vivo.hybrid.common.utils.SharedPrefUtils;

import org.brivirel.bridge.ApplicationContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Allow in the notification dialog while the host's own notifications are off: off to the system page. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPermissionClickListenerTest {

    @Test
    public void allowWithSystemNotificationsOffOpensTheSystemPageAndRemembersIt() throws Exception {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).get();

        new NotificationPermissionClickListener(NotificationPermissionManager.getInstance(), activity,
                false, "com.example.light", "7").onClick(null);

        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.systemui.settings.NotificationSettingsActivity", intent.getAction());
        assertEquals(activity.getPackageName(), intent.getStringExtra("pkg"));
        SharedPreferences sp = new ApplicationContext(activity.getApplicationContext(), "com.example.light")
                .getSharedPreference();
        // The flag is committed on the preferences' own thread (apply()).
        for (int i = 0; i < 100 && !SharedPrefUtils.getIsIntentToSysNotify(sp); i++) {
            Thread.sleep(20);
        }
        assertTrue(SharedPrefUtils.getIsIntentToSysNotify(sp));
    }
}
