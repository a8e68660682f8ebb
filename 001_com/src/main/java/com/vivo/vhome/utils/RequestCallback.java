package com.vivo.vhome.utils;

import com.vivo.vhome.server.response.BaseListResponse;

/**
 * Callbacks for server requests whose reply the caller parses itself.
 */
public class RequestCallback {

    /**
     * Turns the decrypted reply into a list response.
     */
    public interface ResponseParser<T> {
        BaseListResponse<T> parse(String result);
    }
}
