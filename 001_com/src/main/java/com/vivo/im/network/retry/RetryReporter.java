/*
 * Receives the outcome of retry runs as RetryReportData records.
 */
package com.vivo.im.network.retry;

public interface RetryReporter {
    void report3(RetryReportData data);
}
