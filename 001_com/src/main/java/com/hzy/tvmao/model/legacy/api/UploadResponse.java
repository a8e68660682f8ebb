package com.hzy.tvmao.model.legacy.api;

/**
 * HTTP answer of an upload: status code and body.
 */
public class UploadResponse {
    public int status;
    public String body;

    public boolean isSuccess() {
        return status == 200;
    }

    @Override
    public String toString() {
        return "UploadResponse{status=" + status + ", body='" + body + "'}";
    }
}
