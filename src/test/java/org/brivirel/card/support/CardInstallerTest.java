package org.brivirel.card.support;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.brivirel.card.api.InstallListener;
import org.brivirel.vcard.cache.CacheStorage;
import org.brivirel.vcard.runtime.RuntimeApplicationDelegate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The checks a host's card install request passes before it reaches the install service. */
@RunWith(RobolectricTestRunner.class)
public class CardInstallerTest {
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    private int mResult;
    private final InstallListener mListener = (pkg, code) -> mResult = code;

    private int install(String pkg, int versionCode, String uri) {
        mResult = -1;
        CardInstaller.getInstance().install(pkg, versionCode, 1, uri, mListener);
        return mResult;
    }

    @Test
    public void checksVersionPackageAndUriInTurn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RuntimeApplicationDelegate.getInstance().setContext(context);
        String card = "com.lamp_vivo_card_0001:/card";
        File rpk = mTmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(rpk))) {
            out.putNextEntry(new ZipEntry("META-INF/CERT"));
            out.write(new byte[] {1, 2});
            out.putNextEntry(new ZipEntry("manifest.json"));
            out.write("{\"package\":\"com.lamp\",\"versionCode\":2}".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("card/index.js"));
            out.write('x');
        }
        CacheStorage.getInstance(context).install(card, rpk.getPath());

        // The installed version, or a lower one, is answered 0 whatever the uri.
        assertEquals(0, install(card, 2, ""));
        assertEquals(0, install(card, 1, ""));
        // A higher version goes on to the uri checks: none, a web uri that is not an .rpk, another scheme.
        assertEquals(1004, install(card, 3, ""));
        assertEquals(1004, install(card, 3, "https://cards.example/lamp.zip"));
        assertEquals(1004, install(card, 3, "ftp://cards.example/lamp.rpk"));
        // A name that is not a card's full package: 1005.
        assertEquals(1005, install("com.lamp", 3, "file:///sdcard/lamp.rpk"));
        // A card name without its path fails on the way: 997.
        assertEquals(997, install("com.lamp_vivo_card_0001", 3, "file:///sdcard/lamp.rpk"));
    }
}
