package com.vivo.aisdk.http.decoder;

import java.io.InputStream;

/**
 * Reads the parts of a multipart body, as commons-fileupload's MultipartStream does, with its
 * default buffer.
 */
class MultipartStream extends org.apache.commons.fileupload.MultipartStream {
    private static final int BUFFER_SIZE = 4096;

    MultipartStream(InputStream input, byte[] boundary, byte reserved) {
        super(input, boundary, BUFFER_SIZE, null);
    }
}
