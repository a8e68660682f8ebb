package com.vivo.upgradelibrary.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The upgrade server's answer to an app version query, as the upgrade flow reads it. */
@RunWith(RobolectricTestRunner.class)
public class JsonParserManagerTest {

    private static AppUpdateInfo parse(String json) {
        Context context = RuntimeEnvironment.getApplication();
        return (AppUpdateInfo) JsonParserManager.parseData(context, NetRequestParams.RequestType.QueryAppUpdateServer, json, false);
    }

    @Test
    public void answerStatesFromRetcodeAndData() {
        assertEquals(300, parse("{\"retcode\":5,\"message\":\"busy\"}").stat);
        assertEquals(200, parse("{\"retcode\":0}").stat);
        AppUpdateInfo info = parse("{\"retcode\":0,\"data\":{\"pkgName\":\"com.example\",\"versionCode\":20,"
                + "\"versionName\":\"2.0\",\"level\":3,\"notifyContent\":\"news\",\"silentInstall\":1}}");
        assertEquals(210, info.stat);
        assertEquals(20, info.vercode);
        assertEquals(3, info.level);
        assertEquals(3, info.originalLevel);
        assertEquals("news", info.description);
        assertTrue(info.isInstallOptimal);
        assertNull(parse(""));
    }

    @Test
    public void patchFieldIsSplitOnlyWhenWellFormed() {
        AppUpdateInfo info = parse("{\"retcode\":0,\"data\":{\"patch\":\"20_19:1024:111:222\"}}");
        assertEquals(20, info.patchProperties.newVersionCode);
        assertEquals(19, info.patchProperties.oldVersionCode);
        assertEquals(1024, info.patchProperties.patchSize);
        assertEquals(111, info.patchProperties.patchMd5Hash);
        assertEquals(222, info.patchProperties.oldMd5Hash);
        assertFalse(info.isInstallOptimal);

        AppUpdateInfo bad = parse("{\"retcode\":0,\"data\":{\"patch\":\"20-19:1024\"}}");
        assertNull(bad.patchProperties);
        assertEquals("20-19:1024", bad.patch);
    }
}
