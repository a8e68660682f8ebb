/*
 * Runs the request once and, while the response is still null, retries it through a fixed series
 * of fallback stages. Each stage is chosen by the status code the DnsEventListener holds after the
 * previous attempt and by HttpDnsConfig's HTTP DNS mode (0, 1 or 2). Before proceeding again, a
 * stage sets a flag on the request's RequestFlags tag or swaps the host for a backup domain. Most
 * stages also drop the host's cached DNS entry for the current network type. IOExceptions are
 * swallowed by tryProceed and kept in lastException, which is rethrown when every stage fails.
 */
package com.vivo.network.okhttp3.vivo.retry;

import android.text.TextUtils;

import com.vivo.network.okhttp3.DnsEventListener;
import okhttp3.Interceptor;
import okhttp3.Interceptor.Chain;
import okhttp3.Request;
import okhttp3.Response;
import com.vivo.network.okhttp3.vivo.backdomain.BackDomainManager;
import com.vivo.network.okhttp3.vivo.dns.HostCacheStore;
import com.vivo.network.okhttp3.vivo.dns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.flags.RequestFlags;
import com.vivo.network.okhttp3.vivo.ipdirect.IpDirectStrategyManager;
import com.vivo.network.okhttp3.vivo.utils.ClientInfoManager;
import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;

public class RetryAndChangeUrlInterceptor implements Interceptor {
    private final boolean retryOnFailure;
    /**
     * Starts as a bare IOException, so the throws below never throw null.
     */
    private IOException lastException = new IOException();

    public RetryAndChangeUrlInterceptor(boolean retryOnFailure) {
        this.retryOnFailure = retryOnFailure;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        DnsEventListener listener = requestFlags(chain).eventListener();
        Response response = tryProceed(chain, request);
        // With retries off, the first failure ends the call after evicting the host's cache entry.
        if (response == null && !retryOnFailure) {
            Logger.debug("RetryAndChangeUrlInterceptor", "do not allow retry");
            recordDnsFailure(request);
            throw lastException;
        }
        // Each stage runs only if the response is still null, and the status code is re-read each
        // time. A retry can therefore hand off to a later stage, for example status 6 fails, the
        // retry leaves status -1 and also fails, and the DNS-cache stage then runs.
        if (response == null && listener.getStatusCode() == 6) {
            Logger.debug("RetryAndChangeUrlInterceptor", "need try net dns due to ip direct first has failed");
            // The flag is set before proceeding, so the next pass down the chain sees it.
            requestFlags(chain).setIpDirectFailed(true);
            response = tryProceed(chain, request);
        }
        if (response == null && listener.getStatusCode() == -1) {
            Logger.debug("RetryAndChangeUrlInterceptor", "need try net dns due to dns cache has failed");
            recordDnsFailure(request);
            requestFlags(chain).setDnsCacheFailed(true);
            response = tryProceed(chain, request);
        }
        if (response == null && HttpDnsConfig.getInstance().isAlternateDomainEnabled()
                && (listener.getStatusCode() == 4
                || listener.getStatusCode() == 5)
        ) {
            Logger.debug("RetryAndChangeUrlInterceptor", "had try local dns but failed and can not use http dns, so try alternate domain");
            recordDnsFailure(request);
            response = retryWithAlternate(chain, request);
            // If retryWithAlternate throws, this flag is not set and the exception ends the call,
            // skipping all later stages.
            requestFlags(chain).setAlternateDomainTried(true);
        }

        if (HttpDnsConfig.getInstance().getHttpDnsEnable() == 0
                && response == null
                && listener.getStatusCode() == 0
                && HttpDnsConfig.getInstance().isAlternateDomainEnabled()) {
            Logger.debug("RetryAndChangeUrlInterceptor", "had try local dns but failed, so try alternate domain");
            recordDnsFailure(request);
            response = retryWithAlternate(chain, request);
            requestFlags(chain).setAlternateDomainTried(true);
        }

        // In mode 1, status 0 first retries with the HTTP DNS flag set. If that attempt leaves
        // status 1, the flag is cleared and the backup domain is tried.
        if (HttpDnsConfig.getInstance().getHttpDnsEnable() == 1) {
            if (response == null && listener.getStatusCode() == 0) {
                Logger.debug("RetryAndChangeUrlInterceptor", "local dns success but the response is null, so try http dns");
                recordDnsFailure(request);
                requestFlags(chain).setHttpDnsRetry(true);
                response = tryProceed(chain, request);
            }

            if (response == null && listener.getStatusCode() == 1
                    && HttpDnsConfig.getInstance().isAlternateDomainEnabled()) {
                Logger.debug("RetryAndChangeUrlInterceptor", "had try local and http dns, but still failed, try back domain");
                recordDnsFailure(request);
                requestFlags(chain).setHttpDnsRetry(false);
                response = retryWithAlternate(chain, request);
                requestFlags(chain).setAlternateDomainTried(true);
            }
        }

        // Mode 2 mirrors mode 1 with the local DNS flag: status 3 retries with it set, and status
        // 2 clears it and tries the backup domain.
        if (HttpDnsConfig.getInstance().getHttpDnsEnable() == 2) {
            if (response == null && (listener.getStatusCode() == 3)) {
                Logger.debug("RetryAndChangeUrlInterceptor", "http dns success but the response is null, so try local dns");
                recordDnsFailure(request);
                requestFlags(chain).setLocalDnsRetry(true);
                response = tryProceed(chain, request);
            }

            if (response == null && listener.getStatusCode() == 2
                && HttpDnsConfig.getInstance().isAlternateDomainEnabled()) {
                Logger.debug("RetryAndChangeUrlInterceptor", "had try local and http dns, but still failed, try back domain");
                recordDnsFailure(request);
                requestFlags(chain).setLocalDnsRetry(false);
                response = retryWithAlternate(chain, request);
                requestFlags(chain).setAlternateDomainTried(true);
            }
        }

        // Last resort, which can run after any of the stages above.
        if (shouldTryIpGuarantee(chain, request, response)) {
            Logger.debug("RetryAndChangeUrlInterceptor", "had try ip guaranteed strategy");
            recordDnsFailure(request);
            requestFlags(chain).setIpGuaranteed(true);
            response = tryProceed(chain, request);
        }

        if (response == null) {
            recordDnsFailure(request);
            throw lastException;
        }
        return response;
    }

    /**
     * The request's flags travel with it as its RequestFlags tag, kept by newBuilder() on retries.
     */
    private static RequestFlags requestFlags(Chain chain) {
        return chain.request().tag(RequestFlags.class);
    }

    /**
     * A missing backup domain and a failed backup attempt both throw, so an alternate-domain stage
     * either succeeds or ends the call. On failure, the backup host's cache entry is evicted as
     * well.
     */
    private Response retryWithAlternate(Chain chain, Request request) throws IOException {
        String backUrl = resolveAlternateUrl(request);
        if (TextUtils.isEmpty(backUrl)) {
            throw lastException;
        }
        Request newRequest = request.newBuilder().url(backUrl).build();
        Response response = tryProceed(chain, newRequest);
        if (response == null) {
            int netType = ClientInfoManager.getInstance().getNetworkType();
            HostCacheStore.getInstance().remove(newRequest.url().host(), netType);
            throw lastException;
        }
        return response;
    }

    /**
     * Only IOException is swallowed; runtime exceptions from the chain propagate unchanged.
     */
    private Response tryProceed(Chain chain, Request request) {
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            lastException = e;
        }
        return response;
    }

    private String resolveAlternateUrl(Request request) {
        String backUrl = null;
        String url = request.url().toString();
        String host = request.url().host();
        String backHost = BackDomainManager.getInstance().getBackDomain(host);
        if (!TextUtils.isEmpty(backHost)) {
            backUrl = replaceHost(backHost, url);
        }
        return backUrl;
    }

    private String replaceHost(String newHost, String url) {
        String newUrl = "";
        if (!TextUtils.isEmpty(newHost) && !TextUtils.isEmpty(url) && url.indexOf("//") != -1) {
            // split only at the scheme separator so later "//" and trailing slashes are kept
            String[] urlList = url.split("//", 2);
            newUrl = urlList[0] + "//" + newHost;
            if (urlList.length >= 1 && urlList[1].indexOf("/") != -1) {
                String[] lastUrlList = urlList[1].split("/", -1);
                if (lastUrlList.length > 1) {
                    for (int i = 1; i < lastUrlList.length; i++) {
                        newUrl = newUrl + "/" + lastUrlList[i];
                    }
                }
            }
        }
        return newUrl;
    }

    /**
     * Evicts only the entry for the current network type, so entries cached for other network
     * types remain.
     */
    private void recordDnsFailure(Request request) {
        if (request == null || request.url() == null || TextUtils.isEmpty(request.url().host())) {
            return;
        }
        int netType = ClientInfoManager.getInstance().getNetworkType();
        HostCacheStore.getInstance().remove(request.url().host(), netType);
    }

    /**
     * Applies only when IP-direct has not already failed for this request, guarantee mode is on
     * and the IP-direct manager has at least one IP for the host.
     */
    private boolean shouldTryIpGuarantee(Chain chain, Request request, Response response) {
        boolean shouldTry = false;
        if (response == null && !requestFlags(chain).isIpDirectFailed() && HttpDnsConfig.getInstance().isIpDirectGuaranteed()) {
            String host = request.url().host();
            if (host != null) {
                ArrayList<String> ips = IpDirectStrategyManager.getInstance().getIps(host);
                if (ips != null && !ips.isEmpty()) {
                    shouldTry = true;
                }
            }
        }
        return shouldTry;
    }
}
