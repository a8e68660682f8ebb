package com.vivo.connbase.connectcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone's connect base and connect center versions decide which connect path the app takes. */
@RunWith(RobolectricTestRunner.class)
public class ConnectCenterSupportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String pkg, String key, Integer version) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        if (version != null) {
            info.applicationInfo.metaData = new Bundle();
            info.applicationInfo.metaData.putInt(key, version);
        }
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private int level(Integer base, Integer center) {
        shadowOf(app.getPackageManager()).removePackage("com.vivo.connbase");
        shadowOf(app.getPackageManager()).removePackage("com.vivo.connbase.connectcenter");
        if (base != null) {
            install("com.vivo.connbase", "com.vivo.connbase.sdk.version", base < 0 ? null : base);
        }
        if (center != null) {
            install("com.vivo.connbase.connectcenter", "vivo.connbase.connectcenter.version",
                    center < 0 ? null : center);
        }
        return ConnectCenterUtils.getConnectCenterSupportLevel(app);
    }

    @Test
    public void supportLevelFollowsInstalledVersions() {
        assertEquals(0, level(null, null));
        assertEquals(0, level(3, 1));
        assertEquals(0, level(-1, 1));
        assertEquals(0, level(null, 1));
        assertEquals(1, level(4, null));
        assertEquals(1, level(7, 2));
        assertEquals(1, level(4, -1));
        assertEquals(2, level(4, 1));
        assertEquals(2, level(9, 1));
    }
}
