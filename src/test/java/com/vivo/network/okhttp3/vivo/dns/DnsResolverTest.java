package com.vivo.network.okhttp3.vivo.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vivo.ic.BaseLib;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.DnsEventListener;
import com.vivo.network.okhttp3.vivo.utils.ClientInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Name resolution of the network SDK: cache, then the configured strategy, with the system resolver as the fallback. */
@RunWith(RobolectricTestRunner.class)
public class DnsResolverTest {

    /** The phases the resolver reports, in order, e.g. "http:false". */
    private final List<String> reports = new ArrayList<>();
    private final DnsEventListener listener = new DnsEventListener() {
        private String phase;

        @Override
        public void setDnsVersion(String version) {
            phase = version;
        }

        @Override
        public void setDnsIpv6(boolean success) {
            phase = phase + ":" + success;
        }

        @Override
        public void addDnsReport() {
            reports.add(phase);
        }
    };

    @Before
    public void setUp() {
        BaseLib.init(RuntimeEnvironment.getApplication());
    }

    private static void configure(int mode, int cacheSeconds, String hijackIps) {
        DnsOptions options = new DnsOptions();
        options.mode = mode;
        options.dnsType = cacheSeconds;
        options.extraInfo = hijackIps;
        HttpDnsConfig.getInstance().applyConfig(options, false, RuntimeEnvironment.getApplication());
    }

    /** A call whose named boolean flags are true and the rest false. */
    private Call call(String... flags) {
        return (Call) Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class},
                (proxy, method, args) -> "getEventListener".equals(method.getName()) ? listener
                        : method.getReturnType() == boolean.class ? Arrays.asList(flags).contains(method.getName()) : null);
    }

    @Test
    public void resolvesThroughSystemDnsThenAnswersFromCache() throws Exception {
        configure(0, 60, null);
        String host = "localhost";
        int type = ClientInfoManager.getInstance().getConnectionType();
        HostCacheStore.getInstance().remove(host, type);

        List<InetAddress> first = new DnsResolver().resolve(host, call());
        assertTrue(first.get(0).isLoopbackAddress());
        assertEquals(0, listener.getStatusCode());
        assertFalse(listener.isFromCache());
        assertEquals(first.get(0).getHostAddress(), HostCacheStore.getInstance().get(host, type).getIps()[0]);

        List<InetAddress> second = new DnsResolver().resolve(host, call());
        assertEquals(Arrays.asList(first.get(0)), second);
        assertEquals(-1, listener.getStatusCode());
        assertTrue(listener.isFromCache());
        assertEquals(Arrays.asList("cache:false", "local:true", "cache:true"), reports);
    }

    @Test
    public void strategiesFallBackOrFail() throws Exception {
        // HTTP DNS first, with no DNS server configured: the system resolver answers.
        configure(2, 0, null);
        assertTrue(new DnsResolver().resolve("localhost", call("isHttpDnsAllowed")).get(0).isLoopbackAddress());
        assertEquals(2, listener.getStatusCode());
        assertEquals(Arrays.asList("http:false", "local:true"), reports);

        // A call that may not use HTTP DNS goes straight to the system resolver.
        reports.clear();
        new DnsResolver().resolve("localhost", call());
        assertEquals(5, listener.getStatusCode());
        assertEquals(Arrays.asList("local:true"), reports);

        // Local first but HTTP only: the HTTP DNS failure is the call's failure.
        configure(1, 0, null);
        try {
            new DnsResolver().resolve("localhost", call("isHttpDnsAllowed", "isHttpOnly"));
            fail();
        } catch (UnknownHostException expected) {
            assertEquals(1, listener.getStatusCode());
        }

        // A system answer on the hijacked list is refused.
        configure(0, 0, "127.0.0.1,::1");
        try {
            new DnsResolver().resolve("localhost", call());
            fail();
        } catch (UnknownHostException expected) {
            assertTrue(expected.getMessage().contains("hijacked"));
        }

        // IP direct guaranteed with no configured IPs fails without any lookup.
        reports.clear();
        try {
            new DnsResolver().resolve("localhost", call("isIpDirectGuaranteed"));
            fail();
        } catch (UnknownHostException expected) {
            assertEquals(7, listener.getStatusCode());
            assertTrue(reports.isEmpty());
        }
    }
}
