package com.vivo.agentsdk.executor.apiactor.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The data permission card's switch turned on for an app the firewall does not block.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsUtilTest {

    @Test
    public void unblockingAnUnblockedAppKeepsTheOthersBlocked() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        chat.applicationInfo.uid = 10101;
        shadowOf(app.getPackageManager()).installPackage(chat);
        Settings.System.putString(app.getContentResolver(), "firewall_reject_3g_uids", "|10200|10300");

        SettingsUtil.getInstance().removeFirewallRejectUid("com.example.chat");

        assertEquals("|10200|10300", Settings.System.getString(app.getContentResolver(), "firewall_reject_3g_uids"));
    }
}
