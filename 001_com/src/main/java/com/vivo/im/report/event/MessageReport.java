package com.vivo.im.report.event;

import com.vivo.im.report.BaseReport;

import java.util.Map;

/**
 * Outcome of one message or address request: message type, command and error code.
 */
public class MessageReport extends BaseReport {
    public String msgType;
    public String cmdCode;
    public String errorCode;

    @Override
    protected void fillParams(Map<String, String> params) {
        if (msgType != null) {
            params.put("msgType", msgType);
        }
        if (cmdCode != null) {
            params.put("cmdCode", cmdCode);
        }
        params.put("errorCode", errorCode);
    }
}
