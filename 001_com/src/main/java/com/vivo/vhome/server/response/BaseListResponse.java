package com.vivo.vhome.server.response;

import java.util.List;

/**
 * A server reply whose "data" is a list.
 */
public class BaseListResponse<T> extends BaseResponse {
    public List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseListResponse{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
