package com.vivo.vcode.impl.services.dexsource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The source bundled in the host app's assets. */
@RunWith(RobolectricTestRunner.class)
public class AssetDexInfoTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void newBundledApkAfterABadOneIsLegal() throws Exception {
        // The updated host bundles a VCodeImpl.apk of version 300 in its assets.
        File host = tmp.newFile("host.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(host))) {
            zip.putNextEntry(new ZipEntry("assets/VCodeImpl.apk"));
            zip.write("apk".getBytes());
            zip.closeEntry();
        }
        final AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, host.getPath());
        Application app = RuntimeEnvironment.getApplication();
        Context context = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        File dexDir = tmp.newFolder("dex");
        PackageInfo apk = new PackageInfo();
        apk.setLongVersionCode(300);
        shadowOf(app.getPackageManager())
                .setPackageArchiveInfo(new File(dexDir, "VCodeImpl_ha.apk").getPath(), apk);
        DexSourceInfo info = new DexSourceInfo();
        // The asset bundled by the previous host version failed to load and was marked bad.
        info.setDexSourceType(1);
        info.markBad();

        info.getAssetDexInfo().scan(info, context, dexDir);

        assertEquals(Collections.singletonList(info.getAssetDexInfo()), info.getLegalDexSources());
    }
}
