/*
 * Builds a POST request whose body is the bytes of one file, sent to the configured url with the
 * optional tag and headers.
 */
package com.vivo.aisdk.http.builder;

import com.vivo.aisdk.exception.IllegalUseException;

import java.io.File;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class FileRequestBuilder extends RequestBuilder<FileRequestBuilder> {
    protected File file;

    public final FileRequestBuilder setFile(File file) {
        this.file = file;
        return this;
    }

    @Override
    protected final Request buildRequest2() {
        Request.Builder builder = new Request.Builder();
        // A file is required; without setFile the build stops here with IllegalUseException.
        if (file == null) {
            throw new IllegalUseException("should invoke file() first");
        }

        if (tag != null) {
            builder.tag(tag);
        }

        if (headers != null) {
            builder.headers(Headers.of(headers));
        }

        // An unset media type falls back to application/octet-stream and is stored in the field,
        // so later builds on this builder reuse it.
        if (mediaType == null) {
            mediaType = MediaType.parse("application/octet-stream");
        }

        RequestBody requestBody = RequestBody.create(mediaType, file);
        return builder
                .url(url)
                .post(requestBody)
                .build();
    }
}
