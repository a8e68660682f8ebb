package com.vivo.aisdk.ir;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.fbe.FbeCompat;
import com.vivo.aisdk.support.DeviceParamsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** osPicAnalysis, from a bitmap or a file, asks the overseas image search, not another service. */
@RunWith(RobolectricTestRunner.class)
public class IRFrameTest {

    private final BlockingQueue<String> paths = new LinkedBlockingQueue<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = "{}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            paths.add(exchange.getRequestURI().getPath());
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        ShadowSystemProperties.override("persist.aisdk.osir.debugUrl", url);
        ShadowSystemProperties.override("persist.aisdk.ir.debugOtUrl", url);
        ReflectionHelpers.setStaticField(FbeCompat.class, "sGlobalContext", RuntimeEnvironment.getApplication());
        DeviceParamsUtils.init();
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(FbeCompat.class, "sGlobalContext", null);
        ReflectionHelpers.setStaticField(DeviceParamsUtils.class, "appContext", null);
        server.stop(0);
    }

    private static Bitmap image() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        return bitmap;
    }

    private String requestedPath() throws InterruptedException {
        String path = paths.poll(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return path;
    }

    @Test
    public void bitmapGoesToTheImageSearch() throws Exception {
        new IRFrame().osPicAnalysis(image(), new AISdkApiCallback() { }, new Handler(Looper.getMainLooper()), 5000, null);
        assertEquals("/img/search", requestedPath());
    }

    @Test
    public void fileGoesToTheImageSearch() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        new IRFrame().osPicAnalysis(file.getPath(), new AISdkApiCallback() { }, new Handler(Looper.getMainLooper()), 5000, null);
        assertEquals("/img/search", requestedPath());
    }
}
