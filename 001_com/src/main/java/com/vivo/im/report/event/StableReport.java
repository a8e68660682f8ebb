package com.vivo.im.report.event;

import com.vivo.im.report.BaseReport;

import java.util.Map;

/**
 * Connection stability: a code, the state reached and, where known, the interval it took.
 */
public class StableReport extends BaseReport {
    public String code;
    public String status;
    public String interval;

    @Override
    protected void fillParams(Map<String, String> params) {
        params.put("code", code);
        params.put("status", status);
        if (interval != null) {
            params.put("interval", interval);
        }
    }
}
