package com.vivo.agentsdk.web.json;

/**
 * Answer of an update or delete request: code 0 means success.
 */
public class UpdateJsonBean {

    private int code;

    public int getCode() {
        return code;
    }
}
