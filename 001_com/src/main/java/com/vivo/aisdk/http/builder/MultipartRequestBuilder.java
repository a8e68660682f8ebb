/*
 * Builds a multipart/form-data POST from formParams. Text values become plain fields and File or
 * byte[] values become file parts, then the optional tag and headers are added to a request for
 * the url.
 */
package com.vivo.aisdk.http.builder;

import java.io.File;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class MultipartRequestBuilder extends RequestBuilder<MultipartRequestBuilder> {
    /**
     * Values map to part types by their runtime class; an entry of any other type, including null,
     * adds no part.
     */
    protected Map<String, Object> formParams;

    public final MultipartRequestBuilder setFormParams(Map<String, Object> formParams) {
        this.formParams = formParams;
        return this;
    }

    @Override
    protected final Request buildRequest2() {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);

        if (formParams != null) {
            for (Map.Entry<String, Object> entry : formParams.entrySet()) {
                Object value = entry.getValue();
                // String values go out as plain form fields with no filename.
                if (value instanceof String) {
                    multipartBuilder.addFormDataPart(entry.getKey(), (String) value);
                } else if (value instanceof File) {
                    File file = (File) value;
                    multipartBuilder.addFormDataPart(
                            entry.getKey(),
                            file.getName(),
                            RequestBody.create(MediaType.parse("image/jpeg"), file)
                    );
                } else if (value instanceof byte[]) {
                    // Raw bytes get the fixed filename image.jpg and the image/jpeg type.
                    multipartBuilder.addFormDataPart(
                            entry.getKey(),
                            "image.jpg",
                            RequestBody.create(MediaType.parse("image/jpeg"), (byte[]) value)
                    );
                }
            }
        }

        RequestBody requestBody = multipartBuilder.build();

        Request.Builder builder = new Request.Builder();
        if (tag != null) {
            builder.tag(tag);
        }

        if (headers != null) {
            builder.headers(Headers.of(headers));
        }

        return builder.url(url)
                .post(requestBody)
                .build();
    }
}
