package com.vivo.im.report.event;

import com.vivo.im.report.BaseReport;

import java.util.Map;

/**
 * A failed connection: the reason text and the failure code (0 other, 1 timeout, 2 refused).
 */
public class ErrorReport extends BaseReport {
    public String failReason;
    public int errorType;

    @Override
    protected void fillParams(Map<String, String> params) {
        params.put("failReason", failReason);
        params.put("errorType", String.valueOf(errorType));
    }
}
