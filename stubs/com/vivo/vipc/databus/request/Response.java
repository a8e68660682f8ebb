package com.vivo.vipc.databus.request;

/**
 * Stand-in for the data bus SDK's response (com.vivo.vipc.databus; no registry serves it): data
 * on success, or an error code and message.
 */
public class Response {

    private final boolean mSuccess;
    private final int mCode;
    private final String mStringData;

    private Response(boolean success, int code, String stringData) {
        mSuccess = success;
        mCode = code;
        mStringData = stringData;
    }

    public static Response obtainData(String data) {
        return new Response(true, 0, data);
    }

    public static Response obtainError(int code, String message) {
        return new Response(false, code, message);
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public int getCode() {
        return mCode;
    }

    public String getStringData() {
        return mStringData;
    }
}
