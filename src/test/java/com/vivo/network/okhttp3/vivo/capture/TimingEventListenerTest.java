package com.vivo.network.okhttp3.vivo.capture;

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

/** The timing listener, as OkHttp's listener, records a call into the capture report. */
@RunWith(RobolectricTestRunner.class)
public class TimingEventListenerTest {

    @Test
    public void callToLocalServerIsTimedAndReported() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        try {
            TimingEventListener listener = new TimingEventListener();
            OkHttpClient client = new OkHttpClient.Builder().eventListener(listener).build();
            CaptureDataManager.CaptureDataBuilder reporter = new CaptureDataManager.CaptureDataBuilder(client);
            listener.setReporter(reporter);
            long before = System.currentTimeMillis();
            try (Response response = client.newCall(
                    new Request.Builder().url(server.url("/status")).build()).execute()) {
                assertEquals("ok", response.body().string());
                // What the fork's call reports once the response is in.
                listener.setEnabled(true);
                listener.setResponseCode(response.code());
                listener.setRtt(12);
                listener.setDnsHost(response.request().url().host());
                listener.addDnsReport();
                listener.resetDnsReport();
                listener.completeRequestInfo();
                listener.addRequestInfo();
                listener.flushRequestsInfo();
            }

            JSONObject data = reporter.build().getData();
            long start = data.getLong("request_start_time");
            assertTrue(start >= before && start <= System.currentTimeMillis());
            JSONArray requests = data.getJSONArray("requests_info");
            assertEquals(1, requests.length());
            JSONObject request = requests.getJSONObject(0);
            assertEquals(200, request.getInt("http_response_code"));
            assertEquals(12, request.getLong("rtt"));
            JSONObject dns = request.getJSONArray("dns_info").getJSONObject(0);
            assertEquals(server.getHostName(), dns.getString("dns_host"));
            assertTrue(dns.getLong("dns_cost") >= 0);
            assertEquals(200, listener.getResponseCode());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void disabledListenerDropsValuesButKeepsResponseCode() throws Exception {
        TimingEventListener listener = new TimingEventListener();
        CaptureDataManager.CaptureDataBuilder reporter =
                new CaptureDataManager.CaptureDataBuilder(new OkHttpClient());
        listener.setReporter(reporter);
        listener.setResponseCode(404);
        listener.setRtt(30);
        listener.addRequestInfo();
        listener.flushRequestsInfo();
        assertEquals(404, listener.getResponseCode());
        assertEquals(-1, reporter.getRequestInfoJson().getInt("http_response_code"));
        assertTrue(!reporter.getRequestInfoJson().has("rtt"));
        assertEquals(0, reporter.build().getData().getJSONArray("requests_info").length());
    }
}
