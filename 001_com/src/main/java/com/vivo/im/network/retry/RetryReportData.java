/*
 * Result of a retry run for reporting: the attempts made, the delay of the step in use, and
 * whether the run ended by canceling a pending task. The heartbeat-success report uses 0, 0,
 * false.
 */
package com.vivo.im.network.retry;

import com.vivo.im.StringBuilderUtils;

public class RetryReportData {
    public int totalRetryCount;
    public long retryCycle;
    public boolean canceled;

    public RetryReportData(int totalRetryCount, long retryCycle, boolean canceled) {
        this.totalRetryCount = totalRetryCount;
        this.retryCycle = retryCycle;
        this.canceled = canceled;
    }

    @Override
    public String toString() {
        StringBuilder result = StringBuilderUtils.newBuilder("[RetryBusinessReportData] ");
        result.append("mTotalRetryCount: ").append(totalRetryCount);
        result.append(", mRetryCycle: ").append(retryCycle);
        result.append(", mIsCanceled: ").append(canceled);
        return result.toString();
    }
}
