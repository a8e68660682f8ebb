package org.brivirel.card.support.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;

import org.brivirel.cache.CacheStorage;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Job 15: a host hands the platform's install service a card package, which installs the card and answers. */
@RunWith(RobolectricTestRunner.class)
public class PlatformInstallServiceTest {
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    private Context mContext;
    private Messenger mService;
    private Bundle mResult;

    @Before
    public void bind() {
        PlatformInstallService service = Robolectric.buildService(PlatformInstallService.class).create().get();
        mContext = service.getApplicationContext();
        mService = new Messenger(service.onBind(new Intent()));
    }

    private File rpk(String app, String... entries) throws Exception {
        File f = mTmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            out.putNextEntry(new ZipEntry("META-INF/CERT"));
            out.write(new byte[] {4, 5, 6});
            out.putNextEntry(new ZipEntry("manifest.json"));
            out.write(("{\"package\":\"" + app + "\",\"name\":\"Demo\",\"versionCode\":2}").getBytes(StandardCharsets.UTF_8));
            for (String e : entries) {
                out.putNextEntry(new ZipEntry(e));
                out.write('x');
            }
        }
        return f;
    }

    private int install(String card, File file) throws Exception {
        Bundle args = new Bundle();
        args.putString("package", card);
        args.putInt("installMode", 0);
        args.putInt("versionCode", 2);
        if (file != null) {
            args.putParcelable("pfd", ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        }
        Message msg = Message.obtain(null, 0, args);
        mResult = null;
        msg.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message reply) {
                mResult = (Bundle) reply.obj;
            }
        });
        mService.send(msg);
        for (int i = 0; i < 1000 && mResult == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(mResult);
        assertEquals(card, mResult.getString("package"));
        return mResult.getInt("statusCode");
    }

    private String card(String app) {
        return app + "_vivo_card_" + mContext.getPackageName() + ":/card";
    }

    @Test
    public void installsACardFromTheHostsFile() throws Exception {
        String card = card("com.cards");
        assertEquals(0, install(card, rpk("com.cards", "card/index.js")));
        assertTrue(CacheStorage.getInstance(mContext).getCache(card).ready());
    }

    @Test
    public void installFailures() throws Exception {
        // No file handed over: 997.
        assertEquals(997, install(card("com.none"), null));
        // The card's folder is not in the package: 203.
        assertEquals(203, install(card("com.other"), rpk("com.other", "other/index.js")));
        // The package is another app's: 110.
        assertEquals(110, install(card("com.asked"), rpk("com.given", "card/index.js")));
    }
}
