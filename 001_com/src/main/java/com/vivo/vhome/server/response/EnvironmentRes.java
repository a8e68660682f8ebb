package com.vivo.vhome.server.response;

import java.util.List;

/**
 * The server's list of a home's environment values.
 */
public class EnvironmentRes extends BaseResponse {
    private List<Environment> data;

    public List<Environment> getData() {
        return data;
    }

    public void setData(List<Environment> data) {
        this.data = data;
    }
}
