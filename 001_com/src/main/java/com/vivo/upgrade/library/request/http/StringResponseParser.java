package com.vivo.upgrade.library.request.http;

/**
 * Hands the response body on as it came.
 */
public class StringResponseParser implements ResponseParser {
    @Override
    public Object parse(String responseData) {
        return responseData;
    }
}
