package com.vivo.vhome.server.response;

/**
 * A server reply whose "data" is one object.
 */
public class BaseDataResponse<T> extends BaseResponse {
    public T data;

    public BaseDataResponse() {
    }

    public BaseDataResponse(int code) {
        this.code = code;
    }

    public BaseDataResponse(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * A reply made on the client for a quick app: the JSON of the given code and message, no data.
     */
    public static String buildWithMsg(int code, String msg) {
        BaseDataResponse<Object> response = new BaseDataResponse<>();
        response.setCode(code);
        response.setMsg(msg);
        return new com.google.gson.Gson().toJson(response);
    }

    @Override
    public String toString() {
        return "BaseDataResponse{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
