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

    /**
     * A reply made on the client: the given code and message, no data.
     */
    public static <T> BaseDataResponse<T> buildWithMsg(int code, String msg) {
        BaseDataResponse<T> response = new BaseDataResponse<>();
        response.setCode(code);
        response.setMsg(msg);
        return response;
    }

    @Override
    public String toString() {
        return "BaseDataResponse{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
