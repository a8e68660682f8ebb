package com.vivo.network.okhttp3.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.vivo.ic.BaseLib;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.DnsEventListener;
import com.vivo.network.okhttp3.vivo.utils.DESUtils;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** HTTP DNS of the network SDK: a host is resolved by the configured provider, then answered from the host cache. */
@RunWith(RobolectricTestRunner.class)
public class CustomDnsTest {

    private int dnsType = -2;
    private final DnsEventListener listener = new DnsEventListener() {
        @Override
        public void setDnsType(int type) {
            dnsType = type;
        }
    };

    private Call call() {
        return (Call) Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class},
                (proxy, method, args) -> "getEventListener".equals(method.getName()) ? listener
                        : method.getReturnType() == boolean.class ? "httpDnsEnable".equals(method.getName()) : null);
    }

    @Test
    public void resolvesThroughHttpDnsThenFromCache() throws Exception {
        BaseLib.init(RuntimeEnvironment.getApplication());
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"host\":\"api.example\",\"ips\":[\"10.1.2.3\",\"10.1.2.4\"]}"));
        server.start();
        try {
            Config config = new Config();
            config.httpDnsProvider = HttpDnsConstants.VIVO_HTTP_PROVIDER;
            config.httpDnsEnable = 2;
            config.dnsCacheTime = 60;
            config.httpServerIpList = server.getHostName() + ":" + server.getPort();
            config.secret = DESUtils.encrypt("test-secret", "YOUR_DES_KEY");
            HttpDnsConfig.getInstance().initHttpDnsProviderConfig(config);

            List<InetAddress> first = new CustomDns().lookup("api.example", call());
            assertEquals("10.1.2.3", first.get(0).getHostAddress());
            assertEquals(2, first.size());
            assertEquals(3, dnsType);
            assertEquals("api.example", server.takeRequest().getRequestUrl().queryParameter("host"));

            // The second lookup is answered by the cache, which keeps the first address only.
            List<InetAddress> second = new CustomDns().lookup("api.example", call());
            assertEquals(1, second.size());
            assertEquals("10.1.2.3", second.get(0).getHostAddress());
            assertEquals(-1, dnsType);
            assertEquals(1, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void parserKeepsOnlyUsableAnswers() throws Exception {
        DomainJsonParser parser = new DomainJsonParser();
        assertNull(parser.parseBaiduHttpDns("{\"msg\":\"fail\",\"data\":{}}"));
        HostCacheEntry baidu = parser.parseBaiduHttpDns("{\"msg\":\"ok\",\"data\":{\"b.example\":{\"ip\":[\"10.0.0.9\"]}}}");
        assertEquals("b.example", baidu.getHost());
        assertArrayEquals(new String[]{"10.0.0.9"}, baidu.getResolveIp());
        assertNull(parser.parseBaiduHttpDns("{\"msg\":\"ok\",\"data\":{\"b.example\":{\"ip\":[]}}}"));

        assertArrayEquals(new String[]{"10.0.0.1", "10.0.0.2"}, parser.parseTencentHttpDns("t.example", "10.0.0.1;10.0.0.2;").getResolveIp());
        assertNull(parser.parseTencentHttpDns("t.example", ";;"));

        assertNull(parser.parseVivoHttpDns("{\"ips\":[\"10.0.0.1\"]}"));
        assertNull(parser.parseAliHttpDns("{\"host\":\"a.example\",\"ips\":[]}"));
        try {
            parser.parseVivoHttpDns("not json");
            fail();
        } catch (JSONException expected) {
        }
    }
}
