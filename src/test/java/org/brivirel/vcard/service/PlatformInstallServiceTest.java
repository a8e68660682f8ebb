package org.brivirel.vcard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;

import org.brivirel.vcard.cache.CacheStorage;
import org.brivirel.vcard.cache.CardCache;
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

/** Job 15: the card runtime's install service installs a card package into the card cache, where the card is read back. */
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

    /** A signed card package of the app, at the given version, holding the entries, each with the given text. */
    private File rpk(String app, int version, String text, String... entries) throws Exception {
        File f = mTmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            out.putNextEntry(new ZipEntry("META-INF/CERT"));
            out.write(new byte[] {7, 8, 9});
            out.putNextEntry(new ZipEntry("manifest.json"));
            out.write(("{\"package\":\"" + app + "\",\"name\":\"Lamp\",\"versionCode\":" + version + "}")
                    .getBytes(StandardCharsets.UTF_8));
            for (String e : entries) {
                out.putNextEntry(new ZipEntry(e));
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    private int install(String card, File file) throws Exception {
        Bundle args = new Bundle();
        args.putString("package", card);
        args.putInt("versionCode", 2);
        args.putParcelable("pfd", ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        Message msg = Message.obtain(null, PlatformInstallService.COMMAND_INSTALL_FROM_LOCAL, args);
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

    private CardCache cache(String card) {
        return (CardCache) CacheStorage.getInstance(mContext).getCache(card);
    }

    @Test
    public void installsACardAndReadsItBack() throws Exception {
        String card = "com.lamp_vivo_card_0001:/card";
        assertEquals(0, install(card, rpk("com.lamp", 2, "render()", "card/index.js")));
        assertEquals(card, cache(card).getAppInfo().getPackage());
        assertEquals("render()\n", cache(card).getPageContent());

        // Installing again replaces the card's files: the old script is gone.
        assertEquals(0, install(card, rpk("com.lamp", 2, "draw()", "card/main.js")));
        assertEquals("draw()\n", cache(card).getPageContent());
    }

    @Test
    public void refusesPackagesThatDoNotMatchTheRequest() throws Exception {
        // Another version than asked for: 114.
        assertEquals(114, install("com.fan_vivo_card_0001:/card", rpk("com.fan", 3, "x", "card/index.js")));
        // The card's folder is not in the package: 203.
        assertEquals(203, install("com.tv_vivo_card_0001:/card", rpk("com.tv", 2, "x", "other/index.js")));
        // The package is another app's: 110.
        assertEquals(110, install("com.air_vivo_card_0001:/card", rpk("com.heater", 2, "x", "card/index.js")));
    }
}
