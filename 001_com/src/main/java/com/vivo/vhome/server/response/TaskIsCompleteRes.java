package com.vivo.vhome.server.response;

/**
 * Whether a lottery task is complete: data is true when it is.
 */
public class TaskIsCompleteRes extends BaseResponse {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
