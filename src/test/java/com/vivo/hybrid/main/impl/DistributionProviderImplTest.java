package com.vivo.hybrid.main.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.vivo.hybrid.distribution.VivoAppDistributionMeta;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.brivirel.cache.CacheException;
import org.brivirel.distribution.AppDistributionMeta;
import org.brivirel.model.SubpackageInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/** Job 16: the engine fetches a quick app's package, or one of its subpackages, from the store's download url. */
@RunWith(RobolectricTestRunner.class)
public class DistributionProviderImplTest {
    private MockWebServer mServer;
    private DistributionProviderImpl mProvider;

    @Before
    public void setUp() throws Exception {
        mServer = new MockWebServer();
        mServer.start();
        Context context = RuntimeEnvironment.getApplication();
        mProvider = new DistributionProviderImpl(context);
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
    }

    private VivoAppDistributionMeta meta(List<SubpackageInfo> subpackages) {
        return new VivoAppDistributionMeta("com.demo", 3, mServer.url("/rpk/com.demo").toString(), subpackages, null);
    }

    private static int code(DistributionProviderImpl provider, AppDistributionMeta meta, String sub) {
        try {
            provider.fetch(meta, sub);
            fail();
        } catch (CacheException e) {
            return e.getErrorCode();
        }
        return 0;
    }

    @Test
    public void fetchesThePackageStream() throws Exception {
        mServer.enqueue(new MockResponse().setBody("rpk-bytes"));
        try (InputStream in = mProvider.fetch(meta(null), null)) {
            byte[] buf = new byte[64];
            int n = in.read(buf);
            assertEquals("rpk-bytes", new String(buf, 0, n, StandardCharsets.UTF_8));
        }
        assertEquals("/rpk/com.demo", mServer.takeRequest().getPath());
    }

    @Test
    public void fetchRules() throws Exception {
        // Only the vivo meta carries what the download listener needs.
        assertNull(mProvider.fetch(new AppDistributionMeta("com.demo", 3, "http://x", null, null), null));

        // A subpackage the package does not list: 100000013, before any request.
        List<SubpackageInfo> subs = Collections.singletonList(new SubpackageInfo("com.demo", "base", "base", false, 1));
        assertEquals(100000013, code(mProvider, meta(subs), "other"));
        assertEquals(0, mServer.getRequestCount());

        // A listed subpackage is asked for by name; a failed answer is 10000004.
        mServer.enqueue(new MockResponse().setResponseCode(404));
        assertEquals(10000004, code(mProvider, meta(subs), "base"));
        assertEquals("/rpk/com.demo?subpackage=base", mServer.takeRequest().getPath());

        // No server: an I/O failure, 100000010.
        VivoAppDistributionMeta gone = meta(null);
        mServer.shutdown();
        assertEquals(100000010, code(mProvider, gone, null));
    }
}
