package com.vivo.upgrade.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.upgrade.library.callback.OnCheckUpgradeListener;
import com.vivo.upgrade.library.callback.OnDownloadListener;
import com.vivo.upgrade.library.callback.OnInstallListener;
import com.vivo.upgrade.library.data.AppUpgradeInfo;
import com.vivo.upgrade.library.data.Identifier;
import com.vivo.upgrade.library.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job 20: the app's self-upgrade against an upgrade server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class VivoUpgradeClientTest {
    private static final byte[] APK = "new version of the app".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private volatile String checkAnswer;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = new String[] {Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED,
                PackageInfo.REQUESTED_PERMISSION_GRANTED, PackageInfo.REQUESTED_PERMISSION_GRANTED};
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        final String base = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/upgrade/check", exchange -> {
            byte[] body = checkAnswer.replace("BASE", base).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/upgrade/report", exchange -> {
            reports.add(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.createContext("/apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            exchange.getResponseBody().write(APK);
            exchange.close();
        });
        server.start();
        System.setProperty("vivo.upgrade.server", base);
        VivoUpgradeClient.init(app, new Identifier() {
            @Override
            public String getVaid() {
                return "vaid-1";
            }

            @Override
            public String getGuid() {
                return null;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("vivo.upgrade.server");
    }

    private String answer(int code, String md5) {
        return "{\"code\":" + code + ",\"level\":1,\"pkgName\":\"" + app.getPackageName()
                + "\",\"vercode\":200,\"version\":\"2.0.0\",\"size\":" + APK.length
                + ",\"description\":\"fixes\",\"filename\":\"BASE/apk\",\"md5\":\"" + md5 + "\"}";
    }

    /** Runs the main looper until the list holds n entries. */
    private static void await(List<?> list, int n) throws InterruptedException {
        for (int i = 0; i < 500 && list.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(n, list.size());
    }

    private static String md5(byte[] bytes) throws Exception {
        File file = File.createTempFile("apk", ".bin");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return AppUtils.getFileMd5(file.getPath());
    }

    private List<Object[]> check() throws InterruptedException {
        final List<Object[]> results = new CopyOnWriteArrayList<>();
        VivoUpgradeClient.checkUpgrade(new OnCheckUpgradeListener() {
            @Override
            public void onCheckUpgrade(int code, AppUpgradeInfo upgradeInfo) {
                results.add(new Object[] {code, upgradeInfo});
            }
        });
        await(results, 1);
        return results;
    }

    private List<Object[]> download() throws InterruptedException {
        final List<Object[]> results = new CopyOnWriteArrayList<>();
        VivoUpgradeClient.downloadApk(new OnDownloadListener() {
            @Override
            public void onApkDownload(int code, String apkPath) {
                results.add(new Object[] {code, apkPath});
            }

            @Override
            public void onProgress(float progress) {
            }
        });
        await(results, 1);
        return results;
    }

    @Test
    public void checkDownloadAndInstall() throws Exception {
        checkAnswer = answer(0, md5(APK));
        Object[] checked = check().get(0);
        assertEquals(0, checked[0]);
        AppUpgradeInfo info = (AppUpgradeInfo) checked[1];
        assertEquals("2.0.0", info.getNewVerName());
        assertEquals(APK.length, info.getApkSize());

        Object[] downloaded = download().get(0);
        assertEquals(0, downloaded[0]);
        assertEquals(AppUtils.getApkPath(app, app.getPackageName()), downloaded[1]);

        final List<Boolean> installed = new CopyOnWriteArrayList<>();
        VivoUpgradeClient.installApk(app.getPackageName(), new OnInstallListener() {
            @Override
            public void onInstall(String packageName, boolean success) {
                installed.add(success);
            }
        });
        await(installed, 1);
        assertTrue(installed.get(0));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // checked (10), download started (11) and downloaded (13) reach the report server
        for (int i = 0; i < 200 && reports.size() < 3; i++) {
            Thread.sleep(10);
        }
        assertTrue(reports.toString(), reports.size() >= 3);
        assertTrue(reports.toString().contains("vaid=vaid-1"));
    }

    @Test
    public void latestVersionAndNoUpgradeAreTheirOwnCodes() throws Exception {
        checkAnswer = answer(200, "");
        assertEquals(2, check().get(0)[0]);
        checkAnswer = answer(300, "");
        assertEquals(3, check().get(0)[0]);
    }

    @Test
    public void unreadableAnswerFailsTheCheck() throws Exception {
        checkAnswer = "not json";
        Object[] checked = check().get(0);
        assertEquals(8, checked[0]);
        assertNull(checked[1]);
    }

    @Test
    public void md5MismatchFailsTheDownloadAndAllowsANewCheck() throws Exception {
        checkAnswer = answer(0, "0123456789abcdef0123456789abcdef");
        assertEquals(0, check().get(0)[0]);
        assertEquals(9, download().get(0)[0]);
        assertEquals(0, check().get(0)[0]);
    }

    @Test
    public void installRefusesAnApkOfAnotherApp() throws Exception {
        File apk = new File(AppUtils.getApkPath(app, app.getPackageName()));
        try (OutputStream out = new FileOutputStream(apk)) {
            out.write(APK);
        }
        final List<Boolean> installed = new CopyOnWriteArrayList<>();
        VivoUpgradeClient.installApk(new OnInstallListener() {
            @Override
            public void onInstall(String packageName, boolean success) {
                installed.add(success);
            }
        });
        await(installed, 1);
        assertEquals(Boolean.FALSE, installed.get(0));
    }
}
