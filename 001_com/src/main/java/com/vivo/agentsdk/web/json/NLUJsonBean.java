package com.vivo.agentsdk.web.json;

/**
 * Answer of the NLU request: code 0 means success, data holds the session and its scenes.
 */
public class NLUJsonBean {

    private int code;
    private String message;
    private NLUSlotData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public NLUSlotData getData() {
        return data;
    }
}
