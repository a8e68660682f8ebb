package com.vivo.network.okhttp3.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.ic.BaseLib;
import com.vivo.network.okhttp3.vivo.cache.ThreadUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** HTTP DNS answers kept in the host cache database come back after a restart; expired ones do not. */
@RunWith(RobolectricTestRunner.class)
public class HostCacheDataBaseTest {

    @Test
    public void savedAnswersAreRestoredAndExpiredOnesDropped() throws Exception {
        BaseLib.init(RuntimeEnvironment.getApplication());
        HostCacheDataBase before = new HostCacheDataBase();
        long now = System.currentTimeMillis();
        before.saveHostCacheResult(new HostCacheEntry("api.example.com", 1, new String[]{"10.0.0.1", "10.0.0.2"}, now + 60_000));
        before.saveHostCacheResult(new HostCacheEntry("old.example.com", 1, new String[]{"10.0.0.3"}, now - 1));
        final CountDownLatch written = new CountDownLatch(1);
        ThreadUtils2.post(ThreadUtils2.newNamedRunnable("test", written::countDown));
        assertTrue(written.await(10, TimeUnit.SECONDS));

        HostCacheDataBase after = new HostCacheDataBase();
        after.restoreHostCacheDataToMemory();
        assertArrayEquals(new String[]{"10.0.0.1", "10.0.0.2"}, after.getIpFromCache("api.example.com", 1).getResolveIp());
        assertNull(after.getIpFromCache("api.example.com", 0));
        assertNull(after.getIpFromCache("old.example.com", 1));
    }
}
