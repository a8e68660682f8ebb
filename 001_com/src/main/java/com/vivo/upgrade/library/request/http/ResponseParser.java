package com.vivo.upgrade.library.request.http;

/**
 * Turns a response body into the result handed to the request's callback.
 */
public interface ResponseParser {
    Object parse(String responseData);
}
