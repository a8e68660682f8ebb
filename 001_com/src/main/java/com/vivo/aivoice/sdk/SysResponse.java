package com.vivo.aivoice.sdk;

import java.util.Map;

/**
 * The JSON reply of a system app to a command: "success" or another result, with a payload of
 * extra values.
 */
public class SysResponse {

    private String result;
    private Map<String, Object> payload;

    public String getResult() {
        return result;
    }

    public Map<String, Object> getPayload() {
        return payload;
    }
}
