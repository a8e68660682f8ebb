package com.vivo.im.report.event;

import com.vivo.im.report.BaseReport;

import java.util.Map;

/**
 * Cost of one RPC: its result code and the JSON list of trace spans.
 */
public class CostReport extends BaseReport {
    public String errorCode;
    public String costList;

    @Override
    protected void fillParams(Map<String, String> params) {
        params.put("errorCode", errorCode);
        params.put("costList", costList);
    }
}
