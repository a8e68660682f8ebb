package com.vivo.ic.crashcollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.ic.crashcollector.model.CrashFlagInfo;
import com.vivo.ic.crashcollector.upload.ResponseParser;
import com.vivo.ic.crashcollector.utils.IUserConfig;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashCollectorTest {

    @Test
    public void uncaughtCrashIsStoredThenUploaded() throws Exception {
        // The crash server: records each upload's query and takes it (retcode 0).
        final List<String> uploads = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            uploads.add(exchange.getRequestURI().getRawQuery());
            byte[] body = "{\"retcode\":0,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("vhome.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            Application app = RuntimeEnvironment.getApplication();
            CrashCollector collector = CrashCollector.getInstance();
            collector.init(app, false, false, null, new IUserConfig() { });

            RuntimeException crash = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertEquals(1, handedOn.size());
            List stored = collector.readObjectFromFile();
            CollectorInfo info = (CollectorInfo) stored.get(stored.size() - 1);
            assertEquals(1, info.isCrash);
            assertEquals(1, info.crashType);
            assertEquals(app.getPackageName(), info.pkgName);

            collector.getSendHandler().sendEmptyMessage(1001);
            long end = System.currentTimeMillis() + 10000;
            while ((uploads.isEmpty() || !collector.readObjectFromFile().isEmpty()) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertTrue(uploads.get(0).contains("isCrash=1"));
            assertTrue(uploads.get(0).contains("pkgName=" + app.getPackageName()));
            assertTrue(collector.readObjectFromFile().isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
            System.clearProperty("vhome.server");
            server.stop(0);
        }
    }

    @Test
    public void serverAnswerIsTakenOnlyWithRetcodeZero() {
        ResponseParser parser = new ResponseParser();
        CrashFlagInfo ok = parser.parseResponse("{\"retcode\":0,\"message\":\"ok\"}");
        assertTrue(ok.flag);
        assertEquals("ok", ok.text);
        assertFalse(parser.parseResponse("{\"retcode\":1}").flag);
        // An answer without retcode (as the shared servers' stand-in gives) is not a success.
        assertFalse(parser.parseResponse("{\"code\":200}").flag);
        assertNull(parser.parseResponse("not json"));
    }
}
