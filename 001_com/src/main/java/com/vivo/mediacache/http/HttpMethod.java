package com.vivo.mediacache.http;

/**
 * Request methods the cache proxy answers.
 */
public enum HttpMethod {
    GET,
    HEAD;

    /**
     * The method of a request line's first word, null for one the proxy does not answer.
     */
    public static HttpMethod lookup(String method) {
        for (HttpMethod m : values()) {
            if (m.name().equalsIgnoreCase(method)) {
                return m;
            }
        }
        return null;
    }
}
