package com.vivo.network.okhttp3.vivo.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The monitor listener records a call made through OkHttp into the capture report. */
@RunWith(RobolectricTestRunner.class)
public class MonitorEventListenerTest {

    @Test
    public void callToLocalServerIsCaptured() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        try {
            MonitorEventListener listener = new MonitorEventListener();
            listener.setCaptureDataManagerBuilder(new CaptureDataManager.Builder());
            listener.setIsMonitor(true);
            OkHttpClient client = new OkHttpClient.Builder()
                    .eventListenerFactory(MonitorEventListener.factory(listener)::create).build();
            String url = server.url("/status").toString();
            long before = System.currentTimeMillis();
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals("ok", response.body().string());
                // What the fork's call reports once the response is in.
                listener.requestUrl(url);
                listener.responseCode(response.code());
                listener.domain(response.request().url().host());
                listener.captureNetworkRouteInfo();
                listener.captureRequestInfo();
                listener.addAllCaptureRequestsInfo();
            }

            JSONObject data = listener.getCaptureDataManagerBuilder().build().getCaptureData();
            long start = data.getLong("request_start_time");
            assertTrue(start >= before && start <= System.currentTimeMillis());
            JSONArray requests = data.getJSONArray("requests_info");
            assertEquals(1, requests.length());
            assertEquals(url, requests.getJSONObject(0).getString("request_url"));
            assertEquals(200, requests.getJSONObject(0).getInt("http_response_code"));
            assertEquals(server.getHostName(),
                    requests.getJSONObject(0).getJSONObject("network_route_info").getString("domain"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void monitorSwitchAndDnsAttempts() throws Exception {
        MonitorEventListener listener = new MonitorEventListener();
        CaptureDataManager.Builder builder = new CaptureDataManager.Builder();
        listener.setCaptureDataManagerBuilder(builder);

        // Off: values are dropped, but the DNS type is still kept for the caller.
        listener.requestUrl("http://a.example/");
        listener.setDnsType(3);
        assertEquals(3, listener.getDnsType());
        listener.captureRequestInfo();
        assertEquals(0, builder.build().getCaptureData().getJSONArray("requests_info").length());

        // On: each DNS attempt is captured in order, with a fresh entry after each reset.
        listener.setIsMonitor(true);
        listener.dnsPhase("local");
        listener.dnsStatus(false);
        listener.captureDnsInfo();
        listener.resetDnsInfo();
        listener.dnsPhase("http");
        listener.dnsResultIp(new String[]{"10.0.0.1", "10.0.0.2"});
        listener.captureDnsInfo();
        listener.resetDnsInfo();
        listener.addAllCaptureDnsInfo();
        listener.setDnsType(-1);
        listener.captureRequestInfo();
        listener.addAllCaptureRequestsInfo();

        JSONObject request = builder.build().getCaptureData().getJSONArray("requests_info").getJSONObject(0);
        assertEquals(-1, request.getInt("dns_type"));
        JSONArray dns = request.getJSONArray("dns_info");
        assertEquals(2, dns.length());
        assertEquals("local", dns.getJSONObject(0).getString("dns_phase"));
        assertEquals(1, dns.getJSONObject(0).getInt("dns_order"));
        assertTrue(!dns.getJSONObject(0).getBoolean("dns_status"));
        assertEquals("http", dns.getJSONObject(1).getString("dns_phase"));
        assertEquals(2, dns.getJSONObject(1).getInt("dns_order"));
        assertEquals("10.0.0.1,10.0.0.2", dns.getJSONObject(1).getString("dns_result_ip"));
        assertTrue(dns.getJSONObject(1).getBoolean("dns_status"));
    }
}
