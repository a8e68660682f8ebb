/*
 * Holds one server reply: a numeric code, parsed data, the raw text and a message; any code above
 * zero counts as success, so the default 0 means failure.
 */
package com.vivo.cp.ir.kukongIdentify.auth;

public class HttpResult<T> {
    public int code;
    public T data;
    public String rawData;
    public String msg;

    public boolean isSuccess() {
        return code > 0;
    }

    @Override
    public String toString() {
        return "HttpResult{" +
                "code=" + code +
                ", data=" + data +
                ", rawData='" + rawData + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
