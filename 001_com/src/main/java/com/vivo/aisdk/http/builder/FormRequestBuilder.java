/*
 * Builds a POST request with a url-form body made from the params map, plus the optional tag and
 * headers.
 */
package com.vivo.aisdk.http.builder;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;

public final class FormRequestBuilder extends RequestBuilder<FormRequestBuilder> {

    @Override
    protected final Request buildRequest2() {
        Request.Builder builder = new Request.Builder();
        if (tag != null) {
            builder.tag(tag);
        }

        if (headers != null) {
            builder.headers(Headers.of(headers));
        }

        FormBody.Builder formBuilder = new FormBody.Builder();

        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                // Entries with a null key or value are skipped. addEncoded sends both as already
                // percent-encoded, so callers must encode them. A null or empty map yields an
                // empty form body.
                if (key != null && params.get(key) != null) {
                    formBuilder.addEncoded(key, params.get(key));
                }
            }
        }

        FormBody body = formBuilder.build();

        return builder
                .url(url)
                .post(body)
                .build();
    }
}
