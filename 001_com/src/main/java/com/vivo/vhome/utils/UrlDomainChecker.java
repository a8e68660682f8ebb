/*
 * Decides whether a URL is an http or https link whose host is one of a fixed list of allowed
 * domains or a subdomain of one. isAllowedDomain checks the scheme prefix, parses with
 * java.net.URI and compares the host against each allowed entry by suffix. escapeUrl only
 * percent-encodes a few characters in the logged copy of the URL.
 */
package com.vivo.vhome.utils;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Desc 域名检测
 */
public class UrlDomainChecker {
    private static int minDomainLength = 2;

    private static final HashMap<Character, String> escapeMap = new HashMap<>();
    private static final List<String> allowedDomains = new ArrayList<>();

    static {
        allowedDomains.add("vivo.com.cn");
        allowedDomains.add("jd.com");
        allowedDomains.add("tmall.com");
        allowedDomains.add("taobao.com");

        escapeMap.put('|', "%7C");
        escapeMap.put('>', "%3E");
        escapeMap.put('<', "%3C");
        escapeMap.put('%', "%25");
        escapeMap.put('{', "%7B");
        escapeMap.put('}', "%7D");
        escapeMap.put('^', "%5E");
        escapeMap.put('`', "%60");
        escapeMap.put(' ', "%20");
    }

    /**
     * Copies the URL, replacing each character found in escapeMap with its percent code, so "a b"
     * becomes "a%20b".
     */
    private static String escapeUrl(String url) {
        final StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < url.length(); i++) {
            final char c = url.charAt(i);

            if (escapeMap.containsKey(c)) {
                stringBuilder.append(escapeMap.get(c));
            } else {
                stringBuilder.append(c);
            }
        }

        return stringBuilder.toString();
    }

    public static boolean isAllowedDomain(String inputUrl) {
        if (TextUtils.isEmpty(inputUrl)) {
            return false;
        }

        if (!inputUrl.startsWith("https://") && !inputUrl.startsWith("http://")) {
            return false;
        }

        URI uri;
        try {
            uri = new URI(inputUrl);
        } catch (URISyntaxException e) {
            VHomeLog.logInfo("DomainCheck", "URISyntaxException");
            return false;
        }

        VHomeLog.logDebug("DomainCheck", "inputUrl = " + escapeUrl(inputUrl));

        final String urlHost = uri.getHost();
        if (TextUtils.isEmpty(urlHost)) {
            return false;
        }

        // leading dot so that only whole domain labels can match an allowed domain
        final String processedUrlHost = "." + urlHost;

        for (String host : allowedDomains) {

            final String processedAllowedHost = host.startsWith(".") ? host : "." + host;

            // With the dots added and an allowed entry x.com, host shop.x.com becomes .shop.x.com
            // and matches .x.com, while notx.com becomes .notx.com and does not. The length check
            // rejects an empty allowed entry, which would become just "." of length 1.
            if (processedUrlHost.endsWith(processedAllowedHost) && processedAllowedHost.length() >= minDomainLength) {
                return true;
            }
        }

        return false;
    }

}
