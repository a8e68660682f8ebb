package com.vivo.hybrid.main.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.brivirel.cache.CacheStorage;
import org.brivirel.debug.SrpkDebugService;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Job 15/16: a debugger pushes a quick-app package to the debug service, which installs the app or its cards. */
@RunWith(RobolectricTestRunner.class)
public class VivoDebugServiceTest {
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    private Context mContext;
    private Messenger mService;
    private Bundle mReply;

    @Before
    public void bind() {
        VivoDebugService service = Robolectric.buildService(VivoDebugService.class).create().get();
        mContext = service.getApplicationContext();
        mService = new Messenger(service.onBind(new Intent()));
    }

    private Uri rpk(String manifest, String... entries) throws IOException {
        File f = mTmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            out.putNextEntry(new ZipEntry("META-INF/CERT"));
            out.write(new byte[] {1, 2, 3});
            out.putNextEntry(new ZipEntry("manifest.json"));
            out.write(manifest.getBytes(StandardCharsets.UTF_8));
            for (String e : entries) {
                out.putNextEntry(new ZipEntry(e));
                out.write('x');
            }
        }
        return Uri.fromFile(f);
    }

    private int send(int what, String pkg, Uri file, int mode) throws RemoteException {
        Message msg = Message.obtain(null, what);
        Bundle data = new Bundle();
        data.putString("package", pkg);
        data.putParcelable("file", file);
        data.putInt(VivoDebugService.EXTRA_MODE, mode);
        msg.setData(data);
        mReply = null;
        msg.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message reply) {
                mReply = reply.getData();
            }
        });
        mService.send(msg);
        shadowOf(Looper.getMainLooper()).idle();
        return mReply == null ? -1 : mReply.getInt("errorCode");
    }

    @Test
    public void installsEachCardOfThePackage() throws Exception {
        Uri uri = rpk("{\"package\":\"com.demo\",\"name\":\"Demo\",\"router\":{\"widgets\":{\"w\":{\"path\":\"/card\"}}}}",
                "card/index.js");

        assertEquals(0, send(SrpkDebugService.MSG_INSTALL_PACKAGE, "com.demo", uri, 2));
        assertTrue(mReply.getBoolean("result"));

        String card = "com.demo_vivo_card_" + mContext.getPackageName() + ":/card";
        assertTrue(CacheStorage.getInstance(mContext).getCache(card).ready());
    }

    @Test
    public void installRules() throws Exception {
        Uri app = rpk("{\"package\":\"com.app\",\"name\":\"App\"}", "app.js");
        // No package or no file: 1, and result false.
        assertEquals(1, send(SrpkDebugService.MSG_INSTALL_PACKAGE, "", app, VivoDebugService.MODE_APP));
        assertFalse(mReply.getBoolean("result"));
        assertEquals(1, send(SrpkDebugService.MSG_INSTALL_PACKAGE, "com.app", null, VivoDebugService.MODE_APP));

        // App mode installs the whole package; uninstall removes it.
        assertEquals(0, send(SrpkDebugService.MSG_INSTALL_PACKAGE, "com.app", app, VivoDebugService.MODE_APP));
        assertTrue(CacheStorage.getInstance(mContext).hasCache("com.app"));
        send(SrpkDebugService.MSG_UNINSTALL_PACKAGE, "com.app", null, 0);
        assertFalse(CacheStorage.getInstance(mContext).hasCache("com.app"));

        // A card whose folder is not in the package fails with 203.
        Uri noCard = rpk("{\"package\":\"com.demo2\",\"router\":{\"widgets\":{\"w\":{\"path\":\"/card\"}}}}", "other.js");
        assertEquals(203, send(SrpkDebugService.MSG_INSTALL_PACKAGE, "com.demo2", noCard, 2));
    }

    @Test
    public void cardPackageWithBrokenManifestFails() throws Exception {
        Uri broken = rpk("{\"package\":\"com.demo3\",\"router\":{", "card/index.js");

        assertEquals(1, send(SrpkDebugService.MSG_INSTALL_PACKAGE, "com.demo3", broken, 2));
        assertFalse(mReply.getBoolean("result"));
    }
}
