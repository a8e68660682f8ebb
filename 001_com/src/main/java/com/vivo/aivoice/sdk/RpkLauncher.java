package com.vivo.aivoice.sdk;

import java.util.Map;

/**
 * The JSON result a system app or quick app sends back for a command: its status or result, the
 * executor that ran it, and a payload of extra values.
 */
public class RpkLauncher {

    private String status;
    private String result;
    private String executor;
    private Map<String, String> payload;

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public String getExecutor() {
        return executor;
    }

    public Map<String, String> getPayload() {
        return payload;
    }
}
