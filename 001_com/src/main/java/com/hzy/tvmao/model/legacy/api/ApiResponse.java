package com.hzy.tvmao.model.legacy.api;

/**
 * Answer of the IR code server: code 1 is success, with the message and the parsed data.
 */
public class ApiResponse<T> {
    public int code;
    public String message;
    public T data;

    public static <T> ApiResponse<T> failed() {
        ApiResponse<T> response = new ApiResponse<>();
        response.code = 0;
        response.message = "failed";
        return response;
    }

    public boolean isSuccess() {
        return code == 1;
    }

    @Override
    public String toString() {
        return "ApiResponse{code=" + code + ", message='" + message + "'}";
    }
}
