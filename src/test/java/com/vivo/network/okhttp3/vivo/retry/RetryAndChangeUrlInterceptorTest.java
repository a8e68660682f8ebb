package com.vivo.network.okhttp3.vivo.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vivo.network.okhttp3.DnsEventListener;
import com.vivo.network.okhttp3.vivo.backdomain.BackDomainManager;
import com.vivo.network.okhttp3.vivo.client.RequestFlagsImpl;
import com.vivo.network.okhttp3.vivo.dns.DnsOptions;
import com.vivo.network.okhttp3.vivo.dns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.flags.RequestFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The retry interceptor re-runs a failed request by the DNS step that answered it: on the backup domain, or without IP direct. */
@RunWith(RobolectricTestRunner.class)
public class RetryAndChangeUrlInterceptorTest {

    private final List<String> tried = new ArrayList<>();

    /** A client whose network answers only the hosts in {@code up}; each attempt leaves {@code step} on the listener. */
    private OkHttpClient client(boolean retry, int step, String... up) {
        List<String> reachable = java.util.Arrays.asList(up);
        return new OkHttpClient.Builder()
                .addInterceptor(new RetryAndChangeUrlInterceptor(retry))
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    tried.add(request.url().host() + request.url().encodedPath());
                    request.tag(RequestFlags.class).eventListener().setStep(step);
                    if (!reachable.contains(request.url().host()) || tried.size() == 1 && step == 6) {
                        throw new IOException("unreachable " + request.url().host());
                    }
                    return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(null, "ok")).build();
                }).build();
    }

    private static Request request(RequestFlagsImpl flags) {
        flags.eventListener = new DnsEventListener() {
        };
        return new Request.Builder().url("https://api.example/v1/list?x=1").tag(RequestFlags.class, flags).build();
    }

    private static void configure(boolean alternateDomains) {
        DnsOptions options = new DnsOptions();
        options.forceCache = alternateDomains;
        HttpDnsConfig.getInstance().applyConfig(options, false, RuntimeEnvironment.getApplication());
        BackDomainManager.getInstance().setBackDomains("[{\"domain\":\"api.example\",\"backDomain\":\"api-back.example\"}]");
    }

    @Test
    public void failedRequestMovesToBackupDomain() throws Exception {
        configure(true);
        RequestFlagsImpl flags = new RequestFlagsImpl();
        Response response = client(true, 0, "api-back.example").newCall(request(flags)).execute();

        assertEquals(200, response.code());
        assertEquals("api-back.example", response.request().url().host());
        assertEquals("x=1", response.request().url().query());
        assertEquals(java.util.Arrays.asList("api.example/v1/list", "api-back.example/v1/list"), tried);
        assertTrue(flags.isAlternateDomainTried());
    }

    @Test
    public void retryRulesAndFailures() throws Exception {
        configure(true);
        // IP direct first failed: the same host is tried again without it.
        RequestFlagsImpl flags = new RequestFlagsImpl();
        assertEquals(200, client(true, 6, "api.example").newCall(request(flags)).execute().code());
        assertTrue(flags.isIpDirectFailed());
        assertEquals(2, tried.size());

        // Retries off: one attempt, its failure is thrown.
        tried.clear();
        try {
            client(false, 0, "api-back.example").newCall(request(new RequestFlagsImpl())).execute();
            fail();
        } catch (IOException expected) {
            assertEquals("unreachable api.example", expected.getMessage());
        }
        assertEquals(1, tried.size());

        // Backup domains switched off: no second attempt.
        configure(false);
        tried.clear();
        try {
            client(true, 0, "api-back.example").newCall(request(new RequestFlagsImpl())).execute();
            fail();
        } catch (IOException expected) {
            assertEquals(1, tried.size());
        }
    }
}
