/*
 * Builds a POST request whose body is a string, sent as JSON after setJsonContent or as UTF-8
 * plain text otherwise.
 */
package com.vivo.aisdk.http.builder;

import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.support.AiLogger;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class StringRequestBuilder extends RequestBuilder<StringRequestBuilder> {

    /**
     * Sets both the body and the JSON media type, overriding any type set before.
     */
    public final StringRequestBuilder setJsonContent(String content) {
        this.mediaType = JSON;
        this.content = content;
        return this;
    }

    @Override
    protected final Request buildRequest2() {
        // Content is required; without it the build stops with IllegalUseException.
        if (content == null) {
            throw new IllegalUseException("PostStringRequestBuilder content should not be null");
        }

        if (mediaType == null) {
            mediaType = TEXT_PLAIN;
        }

        Request.Builder builder = new Request.Builder();
        if (tag != null) {
            builder.tag(tag);
        }

        if (headers != null) {
            builder.headers(Headers.of(headers));
        }

        // The full body is logged at info level before the request body is made.
        AiLogger.info("MediaType = " + mediaType + ", mContent = " + content);
        RequestBody requestBody = RequestBody.create(mediaType, content);
        return builder
                .url(url)
                .post(requestBody)
                .build();
    }
}
