package com.hzy.tvmao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.hzy.tvmao.interf.IRequestResult;
import com.hzy.tvmao.recognize.MatchResult;
import com.hzy.tvmao.utils.callback.ProgressCallback;
import com.seldeno.config.SDKConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** Job 7: a remote is recognized from its photo by the IR code server (a local stand-in here). */
@RunWith(RobolectricTestRunner.class)
public class CameraMatchTest {
    private HttpServer server;
    private final List<String> paths = new ArrayList<>();
    private final Object[] answer = new Object[3];

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        reply("/kksdk/m/token", "[1,\"ok\",{\"token\":\"t1\"}]");
        reply("/kksdk/m/identify", "[1,\"ok\",\"{\\\"left\\\":2,\\\"controllers\\\":[{\\\"remoteId\\\":5,\\\"deviceTypeId\\\":2}]}\"]");
        reply("/photo.jpg", "jpegbytes");
        server.start();
        SDKConfig.setHost("http://localhost:" + server.getAddress().getPort());
        Application app = RuntimeEnvironment.getApplication();
        KookongSDK.init(app, "key");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void reply(final String path, final String body) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                paths.add(exchange.getRequestURI().getPath());
                exchange.getRequestBody().close();
                byte[] bytes = body.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
    }

    private void match(String path) throws InterruptedException {
        KookongSDK.cameraMatch(path, new ProgressCallback() {
            @Override
            public void onProgressUpdate(int progress, int total, String msg) {
            }
        }, true, new IRequestResult<MatchResult>() {
            @Override
            public void onSuccess(String msg, MatchResult data) {
                answer[0] = "success";
                answer[1] = msg;
                answer[2] = data;
            }

            @Override
            public void onFail(Integer errorCode, String msg) {
                answer[0] = "fail";
                answer[1] = msg;
            }
        });
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void photoIsUploadedWithATokenAndTheMatchIsRead() throws Exception {
        match("http://localhost:" + server.getAddress().getPort() + "/photo.jpg");
        assertEquals(String.valueOf(answer[1]), "success", answer[0]);
        MatchResult result = (MatchResult) answer[2];
        assertNotNull(result);
        assertEquals(2, result.getLeft());
        assertEquals(1, result.getControllers().size());
        assertTrue(paths.contains("/kksdk/m/token"));
        assertEquals("/kksdk/m/identify", paths.get(paths.size() - 1));
    }

    @Test
    public void unreadableLocalPhotoFailsBeforeAnyRequest() throws Exception {
        match(RuntimeEnvironment.getApplication().getFilesDir() + "/missing.jpg");
        assertEquals("fail", answer[0]);
        assertTrue(String.valueOf(answer[1]).contains("missing.jpg"));
    }
}
