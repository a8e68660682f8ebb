package com.vivo.network.okhttp3.vivo.cronet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.vivo.network.okhttp3.vivo.client.CronetSettings;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** A client with Cronet on sends its calls through the Cronet connection instead of OkHttp's network chain. */
@RunWith(RobolectricTestRunner.class)
public class CronetInterceptorTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    private Response get(OkHttpClient client, String path) throws IOException {
        return client.newCall(new Request.Builder().url(server.url(path)).build()).execute();
    }

    private static OkHttpClient cronetClient(boolean followRedirects, int socketTimeoutMillis) {
        OkHttpClient client = new OkHttpClient.Builder().followRedirects(followRedirects).build();
        return CronetSettings.useCronet(client, null, socketTimeoutMillis);
    }

    @Test
    public void postGoesThroughCronetWithItsBodyAndComesBackWithoutContentEncoding() throws Exception {
        server.enqueue(new MockResponse().setBody("pong").addHeader("X-Id", "7").addHeader("Content-Encoding", "identity"));
        Request request = new Request.Builder().url(server.url("/ping"))
                .post(RequestBody.create(MediaType.parse("text/plain"), "ping")).build();

        try (Response response = cronetClient(true, 5000).newCall(request).execute()) {
            assertEquals(200, response.code());
            assertEquals(Protocol.HTTP_1_1, response.protocol());
            assertEquals("7", response.header("X-Id"));
            assertNull(response.header("Content-Encoding"));
            assertEquals("pong", response.body().string());
        }
        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST /ping HTTP/1.1", recorded.getRequestLine());
        assertEquals("4", recorded.getHeader("Content-Length"));
        assertEquals("text/plain; charset=utf-8", recorded.getHeader("Content-Type"));
        assertEquals("ping", recorded.getBody().readUtf8());
    }

    /** A body that does not know its length in advance (-1) is still sent in full. */
    @Test
    public void postWithBodyOfUnknownLengthSendsItsBody() throws Exception {
        server.enqueue(new MockResponse().setBody("pong"));
        RequestBody streamed = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("text/plain");
            }

            @Override
            public void writeTo(okio.BufferedSink sink) throws IOException {
                sink.writeUtf8("ping");
            }
        };
        Request request = new Request.Builder().url(server.url("/ping")).post(streamed).build();

        try (Response response = cronetClient(true, 5000).newCall(request).execute()) {
            assertEquals("pong", response.body().string());
        }
        assertEquals("ping", server.takeRequest().getBody().readUtf8());
    }

    /** Each Set-Cookie line of the reply stays its own header, so every cookie can be read. */
    @Test
    public void everySetCookieStaysItsOwnHeader() throws Exception {
        server.enqueue(new MockResponse().setBody("ok")
                .addHeader("Set-Cookie", "a=1; Path=/").addHeader("Set-Cookie", "b=2; Path=/"));

        try (Response response = get(cronetClient(true, 5000), "/login")) {
            java.util.List<String> cookies = response.headers("Set-Cookie");
            assertEquals(2, cookies.size());
            assertEquals(true, cookies.contains("a=1; Path=/") && cookies.contains("b=2; Path=/"));
        }
    }

    /** 300 to 303 come back at once with an empty body; 400 and up carry the error body. */
    @Test
    public void redirectComesBackEmptyAndErrorCarriesErrorBody() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(302).addHeader("Location", "/elsewhere"));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("no such device"));
        OkHttpClient client = cronetClient(false, 5000);

        try (Response redirect = get(client, "/old")) {
            assertEquals(302, redirect.code());
            assertEquals("/elsewhere", redirect.header("Location"));
            assertEquals("", redirect.body().string());
        }
        try (Response missing = get(client, "/device/9")) {
            assertEquals(404, missing.code());
            assertEquals("no such device", missing.body().string());
        }
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void replySlowerThanSocketTimeoutEndsInSocketTimeOut() throws Exception {
        server.enqueue(new MockResponse().setBody("late").setHeadersDelay(3, TimeUnit.SECONDS));
        long start = System.currentTimeMillis();
        try {
            get(cronetClient(true, 300), "/slow").close();
            fail();
        } catch (IOException e) {
            assertEquals("socketTimeOut", e.getMessage());
        }
        assertEquals(true, System.currentTimeMillis() - start < 2500);
    }
}
