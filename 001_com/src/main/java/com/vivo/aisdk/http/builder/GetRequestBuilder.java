/*
 * Builds a GET request by appending the params map to the url as a query string; no body is
 * attached.
 */
package com.vivo.aisdk.http.builder;

import okhttp3.Headers;
import okhttp3.Request;

public final class GetRequestBuilder extends RequestBuilder<GetRequestBuilder> {

    @Override
    protected final Request buildRequest2() {
        Request.Builder builder = new Request.Builder();
        if (tag != null) {
            builder.tag(tag);
        }

        if (headers != null) {
            builder.headers(Headers.of(headers));
        }

        StringBuilder sb = new StringBuilder();
        sb.append(url);
        // Keys and values are appended as given, without encoding. For example, url "u" with
        // {a=1,b=2} becomes "u?a=1&b=2" in map iteration order. A null or empty map leaves the url
        // unchanged.
        if (params != null && !params.isEmpty()) {
            sb.append("?");
            for (String key : params.keySet()) {
                sb.append(key);
                sb.append("=");
                sb.append(params.get(key));
                sb.append("&");
            }
            // drop the trailing '&'
            sb.deleteCharAt(sb.length() - 1);
        }
        return builder.url(sb.toString()).build();
    }
}
