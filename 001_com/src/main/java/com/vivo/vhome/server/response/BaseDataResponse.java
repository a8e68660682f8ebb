package com.vivo.vhome.server.response;

/**
 * A server reply whose "data" is one object.
 */
public class BaseDataResponse<T> extends BaseResponse {
    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseDataResponse{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
