/*
 * Contract for sending a behaviour report built from ReportParams2, either at once or after a
 * given delay.
 */
package com.vivo.upgradelibrary.report;

import android.content.Context;

/**
 * <p>@Description: 用户行为上报的实现 </p>
 */
public interface ReportDispatcher {
    void report(Context context, ReportParams2 params);

    void reportWithDelay(Context context, ReportParams2 params, long delay);
}
