/*
 * Resolves a host name to IP addresses by POSTing a signed JSON query to each configured HTTP DNS
 * server in turn, stopping at the first one that returns a non-empty entry. resolve checks the
 * configuration and delegates to queryServers, which builds each URL with buildIndexUrl and
 * fetches the body with requestIpList. Outcome codes, server name, URL prefix and HTTP status are
 * recorded on the RequestReportFiller along the way. One lazily built static OkHttpClient is
 * shared by all instances, and its hostname verifier consults the server list through
 * isInServerList.
 */
package com.vivo.network.okhttp3.vivo.dns.resolver;

import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;
import com.vivo.network.okhttp3.internal.HostUtils;
import com.vivo.network.okhttp3.vivo.capture.RequestReportFiller;
import com.vivo.network.okhttp3.vivo.dns.DnsEvent;
import com.vivo.network.okhttp3.vivo.dns.EntryParser;
import com.vivo.network.okhttp3.vivo.dns.HostCacheEntry;
import com.vivo.network.okhttp3.vivo.dns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.dns.HttpDnsSigner;
import com.vivo.network.okhttp3.vivo.dns.JsonHostParser;
import com.vivo.network.okhttp3.vivo.dns.SignResult;
import com.vivo.network.okhttp3.vivo.utils.AppContextHolder;
import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpDnsResolver {
    private static OkHttpClient httpClient;

    public String[] resolve(String host, RequestReportFiller filler){
        String[] ips = null;

        // HTTP DNS needs both at least one server and a non-empty secret; otherwise the filler
        // gets NOT_CONFIGURED and no lookup is made.
        int serverSize = HttpDnsConfig.getInstance().getDnsServerList().size();
        if ((serverSize == 0) || HttpDnsConfig.getInstance().getSecret().isEmpty()) {
            filler.setRetryCount(DnsEvent.NOT_CONFIGURED);
            return null;
        }

        HostCacheEntry entry = queryServers(host, filler);
        if (entry != null && !entry.hasNoIps()) {
            ips = entry.getIps();
        }
        return ips;
    }

    public synchronized HostCacheEntry queryServers(String host, RequestReportFiller filler) {
        HostCacheEntry entry = null;
        EntryParser parser = new JsonHostParser();
        ArrayList<String> httpDnsService = HttpDnsConfig.getInstance().getDnsServerList();
        if (httpDnsService != null && httpDnsService.size() > 0) {
            for (String server : httpDnsService) {
                try {
                    // Resolving one of the DNS servers themselves ends the whole loop rather than
                    // skipping this server, so the result is null.
                    if (TextUtils.equals(host, server)) {
                        Logger.debug("ExampleHttpDns", "can not use http dns because the request domain equals to http dns server");
                        entry = null;
                        break;
                    }

                    filler.setServerName(server);
                    String url = buildIndexUrl(server, host, filler);
                    // Returns an empty string when signing fails or there is no app context, and
                    // that empty string is handed to the parser.
                    String response = requestIpList(url, host, server, filler);

                    // 解析
                    entry = parser.parse(response);
                    // The filler's code is overwritten on every server, so after the loop it
                    // reflects the last server tried.
                    if (entry == null) {
                        filler.setRetryCount(DnsEvent.EMPTY_RESULT);
                    }
                    if (entry != null && !entry.hasNoIps()) {
                        filler.setRetryCount(DnsEvent.SUCCESS);
                        // The first server that yields IPs wins, and later servers are not
                        // queried.
                        break;
                    }
                } catch (IOException e) {
                    Logger.error("ExampleHttpDns", e);
                    filler.setRetryCount(DnsEvent.IO_ERROR);
                } catch (JSONException e){
                    Logger.error("ExampleHttpDns", e);
                    filler.setRetryCount(DnsEvent.JSON_ERROR);
                }
            }
        }
        // An exception leaves entry holding the previous server's value. For example, if server A
        // returns an entry with no IPs and server B throws IOException, entry is still A's empty
        // entry here, so it is dropped and EMPTY_RESULT replaces IO_ERROR.
        if (entry != null && entry.hasNoIps()) {
            entry = null;
            filler.setRetryCount(DnsEvent.EMPTY_RESULT);
            Logger.warn("ExampleHttpDns", "http dns result ip is empty");
        }
        return entry;
    }

    private String buildIndexUrl(String server, String host, RequestReportFiller filler) {
        String url;
        if (HttpDnsConfig.getInstance().isHttpsRequestEnabled()) {
            // The URL is the scheme prefix, the server as configured (name or IP literal) and the
            // fixed /index path. The prefix is also recorded for reporting.
            url =  DnsEvent.HTTPS_PREFIX + server + "/index";
            filler.setUrlPrefix(DnsEvent.HTTPS_PREFIX);
        }else {
            url = DnsEvent.HTTP_PREFIX + server + "/index";
            filler.setUrlPrefix(DnsEvent.HTTP_PREFIX);
        }
        return url;
    }

    private String requestIpList(String url, String domain, String serverName, RequestReportFiller filler) throws IOException {
        String requestJson = "";

        SignResult signResult = HttpDnsSigner.sign(HttpDnsConfig.getInstance().getSecret(), domain);
        if (signResult == null) {
            Logger.warn("ExampleHttpDns", "sign failed");
            return requestJson;
        }
        if (AppContextHolder.getContext() == null) {
            return requestJson;
        }
        // The URL keeps the IP literal, but the Host header carries the fixed name, which the
        // verifier below also accepts for IP-literal hosts.
        if (HostUtils.isIpAddress(serverName)) {
            serverName = "dns-host.example";
        }
        // Built once and reused by every instance, with 3-second connect and read timeouts.
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(3L, TimeUnit.SECONDS)
                    .readTimeout(3L, TimeUnit.SECONDS)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // Only names present in the configured server list pass the TLS
                            // hostname check, and the certificate must match the name (or, for
                            // an IP-literal server, the fixed name sent in the Host header).
                            HostnameVerifier verifier = OkHostnameVerifier.INSTANCE;
                            boolean nameMatches = verifier.verify(hostname, session)
                                    || (HostUtils.isIpAddress(hostname) && verifier.verify("dns-host.example", session));
                            // The server list is re-read on each handshake, so list changes after
                            // the client is built still apply.
                            return  isInServerList(hostname) && nameMatches;
                        }
                    })
                    .build();
        }

        try {
            // The signed body carries the query value, the host, the signer's timestamp and
            // signature, and the calling app's package name.
            JSONObject hostObj = new JSONObject();
            hostObj.put("query", 4);
            hostObj.put("host", domain);
            hostObj.put("timestamp", signResult.getTimestamp());
            hostObj.put("sign", signResult.getSign());
            hostObj.put("from", AppContextHolder.getContext().getPackageName());

            okhttp3.MediaType jsonMediaType = okhttp3.MediaType.parse("application/json");
            RequestBody body = RequestBody.create(jsonMediaType, hostObj.toString());
            Request request = new Request.Builder()
                    .url(url)
                    .header("Accept-Language","zh-CN,zh;q=0.9")
                    .header("Host", serverName)
                    .post(body)
                    .build();

            Response response = httpClient.newCall(request).execute();
            // The status is recorded and the body read whatever the code, so an error page's body
            // also reaches the parser.
            filler.setStatusCode(response.code());
            requestJson = response.body().string();
        } catch (Exception e) {
            throw new IOException(e);
        }

        return requestJson;
    }

    /**
     * A null or empty list makes this false, so the verifier then rejects every TLS host.
     */
    private boolean isInServerList(String hostname) {
        ArrayList<String> httpDnsService = HttpDnsConfig.getInstance().getDnsServerList();
        if (httpDnsService != null && httpDnsService.size() > 0) {
            return httpDnsService.contains(hostname);
        }
        return false;
    }

}
