package com.vivo.hybrid.main.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.brivirel.net.NetLoadResult;
import org.brivirel.net.NetLoaderProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Job 16: the quick app's menu bar data is loaded through the engine's net loader provider. */
@RunWith(RobolectricTestRunner.class)
public class NetLoaderProviderImplTest {
    private MockWebServer mServer;
    private final NetLoaderProviderImpl<Object> mLoader = new NetLoaderProviderImpl<>();
    private NetLoadResult<Object> mResult;
    private boolean mSuccess;

    @Before
    public void start() throws Exception {
        mServer = new MockWebServer();
        mServer.start();
    }

    @After
    public void stop() throws Exception {
        mServer.shutdown();
    }

    private void load(String url, int postType) throws InterruptedException {
        mResult = null;
        Map<String, String> params = mLoader.getMenubarParams(Collections.singletonMap("rpkPackage", "com.demo"));
        mLoader.loadData(url, params, new NetLoaderProvider.DataLoadedCallback<Object>() {
            @Override
            public void onSuccess(NetLoadResult<Object> result) {
                mSuccess = true;
                mResult = result;
            }

            @Override
            public void onFailure(NetLoadResult<Object> result) {
                mSuccess = false;
                mResult = result;
            }
        }, postType);
        for (int i = 0; i < 500 && mResult == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(mResult);
    }

    @Test
    public void loadsMenubarData() throws Exception {
        mServer.enqueue(new MockResponse().setBody("{\"menu\":1}"));
        load(mServer.url("/rpk/info").toString(), 2);

        assertEquals(true, mSuccess);
        assertEquals(0, mResult.getResultCode());
        assertEquals("{\"menu\":1}", mResult.getOriginData());
        RecordedRequest request = mServer.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        assertEquals("/rpk/info?rpkPkg=com.demo", request.getPath());
    }

    @Test
    public void failuresAndPost() throws Exception {
        // A non-200 answer fails with its HTTP code.
        mServer.enqueue(new MockResponse().setResponseCode(500));
        load(mServer.url("/rpk/info").toString(), 2);
        assertEquals(false, mSuccess);
        assertEquals(500, mResult.getResultCode());
        mServer.takeRequest();

        // postType 1 posts the parameters as a form.
        mServer.enqueue(new MockResponse().setBody("ok"));
        load(mServer.url("/rpk/info").toString(), 1);
        RecordedRequest post = mServer.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", post.getMethod());
        assertEquals("rpkPkg=com.demo", post.getBody().readUtf8());

        // No server: -2, with the exception.
        String url = mServer.url("/rpk/info").toString();
        mServer.shutdown();
        load(url, 2);
        assertEquals(-2, mResult.getResultCode());
        assertNotNull(mResult.getException());
    }
}
