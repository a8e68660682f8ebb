package com.vivo.aisdk.http.decoder;

import org.apache.commons.fileupload.ParameterParser;

/**
 * Reads the boundary parameter of a multipart Content-Type header.
 */
public final class ContentTypeParser {

    private ContentTypeParser() {
    }

    /**
     * @return the boundary, or null when the header is missing or has none
     */
    public static String parseBoundary(String contentType) {
        if (contentType == null) {
            return null;
        }
        ParameterParser parser = new ParameterParser();
        parser.setLowerCaseNames(true);
        return parser.parse(contentType, new char[]{';', ','}).get("boundary");
    }
}
