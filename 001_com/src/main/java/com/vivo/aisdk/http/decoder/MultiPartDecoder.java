package com.vivo.aisdk.http.decoder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Decodes a multipart response body into its named parts (see {@link MultipartParser}).
 */
public final class MultiPartDecoder {

    private MultiPartDecoder() {
    }

    public static Map<String, Object> decode(InputStream inputStream, byte[] boundary) throws IOException {
        return MultipartParser.parse(inputStream, boundary);
    }
}
