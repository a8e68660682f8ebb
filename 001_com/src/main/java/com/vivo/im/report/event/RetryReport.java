package com.vivo.im.report.event;

import com.vivo.im.network.retry.RetryReportData;
import com.vivo.im.network.retry.RetryReporter;
import com.vivo.im.report.BaseReport;

import java.util.Map;

/**
 * Reports each finished reconnect cycle: how many retries, how long, and whether it was canceled.
 */
public class RetryReport extends BaseReport implements RetryReporter {
    private RetryReportData data;

    public RetryReport() {
        eventId = "00003|153";
    }

    @Override
    public void report3(RetryReportData data) {
        this.data = data;
        report();
    }

    @Override
    protected void fillParams(Map<String, String> params) {
        params.put("retryCount", String.valueOf(data.totalRetryCount));
        params.put("retryCycle", String.valueOf(data.retryCycle));
        params.put("canceled", String.valueOf(data.canceled));
    }
}
