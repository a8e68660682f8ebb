package org.brivirel.card.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.vivo.hybrid.main.platform.VivoDebugService;

import org.brivirel.card.api.Card;
import org.brivirel.card.api.CardService;
import org.brivirel.card.api.VirtualCardListener;
import org.brivirel.card.sdk.utils.CardConfig;
import org.brivirel.card.sdk.utils.CardServiceLoader;
import org.brivirel.card.support.CardView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 30: a card debugger in another app binds the card SDK's debug service and pushes a card package for a host, whose createCard then finds it. */
@RunWith(RobolectricTestRunner.class)
public class SdkCardDebugServiceTest {

    @Test
    public void debuggerInstallsACard() throws Exception {
        // The card engine's platform is on the phone, and a card host has started the engine.
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo platform = new PackageInfo();
        platform.packageName = CardConfig.getPlatform();
        platform.applicationInfo = new ApplicationInfo();
        platform.applicationInfo.packageName = platform.packageName;
        // It comes with the system, as on a phone.
        platform.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        platform.applicationInfo.nativeLibraryDir = app.getCacheDir().getPath();
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        shadowOf(app.getPackageManager()).installPackage(platform);
        CardServiceLoader.clearsService();
        CardService host = CardServiceLoader.load(app);
        host.setHostAppId("0001");
        host.init(app, CardConfig.getPlatform());
        host.useProxyV8(false);

        File rpk = new File(app.getCacheDir(), "demo.rpk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(rpk))) {
            out.putNextEntry(new ZipEntry("META-INF/CERT"));
            out.write(new byte[] {1, 2, 3});
            out.putNextEntry(new ZipEntry("manifest.json"));
            out.write("{\"package\":\"com.demo\",\"name\":\"Demo\",\"router\":{\"widgets\":{\"w\":{\"path\":\"/card\"}}}}"
                    .getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("card/index.js"));
            out.write("render()".getBytes(StandardCharsets.UTF_8));
        }

        // The debugger is another app: both debug services are open to it.
        PackageManager pm = app.getPackageManager();
        assertTrue(pm.getServiceInfo(new ComponentName(app, SdkCardDebugService.class), 0).exported);
        assertTrue(pm.getServiceInfo(new ComponentName(app, VivoDebugService.class), 0).exported);
        SdkCardDebugService service = Robolectric.buildService(SdkCardDebugService.class).create().get();
        Messenger debug = new Messenger(service.onBind(new Intent()));
        Bundle[] reply = new Bundle[1];
        Message install = Message.obtain(null, 1);
        install.getData().putString("package", "com.demo");
        install.getData().putString("hostId", "0001");
        install.getData().putParcelable("file", Uri.fromFile(rpk));
        install.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.getData();
            }
        });
        debug.send(install);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, reply[0].getInt("errorCode"));
        assertTrue(reply[0].getBoolean("result"));

        // The minus-one host (id 0001) asks for the card: it is found, and its view is built.
        Object[] card = new Object[1];
        host.createCard("{\"rpkName\":\"com.demo\",\"rpkCardPath\":\"/card\"}", "", "", new VirtualCardListener() {
            public void onCreated(Card created) { card[0] = created; }
            public boolean onUpdate() { return false; }
            public void onFailed(int errorCode) { card[0] = errorCode; }
            public void onReloadStart() { }
            public void onReloadEnd() { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(card[0]), card[0] instanceof Card);
        assertEquals("Demo", ((CardView) ((Card) card[0]).getView()).getCardInfo().getTitle());
        ((Card) card[0]).destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
