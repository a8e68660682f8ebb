/*
 * Pairs a status code with either a response body or an exception; each constructor sets one of
 * the two, and the other stays null.
 */
package com.evmerel.account.base.net;

public class HttpResult {
    public int code;
    public String body;
    public Exception exception;

    public HttpResult(HttpClient httpClient, int code, String body) {
        this.code = code;
        this.body = body;
    }

    public HttpResult(HttpClient httpClient, int code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }
}
