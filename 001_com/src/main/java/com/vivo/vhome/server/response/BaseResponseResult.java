package com.vivo.vhome.server.response;

/**
 * A server reply with one data object, also made on the client to report a failure: the code and
 * message of the failure and no data.
 */
public class BaseResponseResult<T> extends BaseDataResponse<T> {

    public BaseResponseResult() {
    }

    public BaseResponseResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
