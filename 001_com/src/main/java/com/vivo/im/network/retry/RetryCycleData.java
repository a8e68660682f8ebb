/*
 * One step of a retry schedule: the delay before each attempt, the attempt limit and the count so
 * far, linked to the step used once the limit is reached.
 */
package com.vivo.im.network.retry;

import com.vivo.im.StringBuilderUtils;

public class RetryCycleData {
        public RetryCycleData(long cycle, int maxRetryCount, RetryCycleData next) {
            this.cycle = cycle;
            this.maxRetryCount = maxRetryCount;
            this.next = next;
            // Each step starts with no attempts counted.
            this.curRetryCount = 0;
        }

        public long cycle;
        public int curRetryCount;
        public int maxRetryCount;
        /**
         * A null next ends the schedule.
         */
        public RetryCycleData next;

        @Override
        public String toString() {
            StringBuilder result = StringBuilderUtils.newBuilder("[RetryCycleData] ");
            result.append("mCurRetryCount: ").append(curRetryCount).append("; ");
            result.append("mRetryCycle: ").append(cycle).append("; ");
            result.append("mMaxRetryCount: ").append(maxRetryCount);
            return result.toString();
        }
}
