/*
 * Runnable that ReportImpl posts to a worker thread to send one report: it builds the report URL,
 * then issues GET requests until one returns a body.
 */
package com.vivo.upgradelibrary.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.log.Logger;

final class BuriedTask implements Runnable {
    final Context context;
    final ReportData data;
    final ReportImpl reportImpl;

    BuriedTask(ReportImpl impl, Context context, ReportData data) {
        this.reportImpl = impl;
        this.context = context;
        this.data = data;
    }

    @Override
    public final void run() {
        String result;
        String url = ReportImpl.buildBuriedUrl(this.context, this.data);
        Logger.log(ReportImpl.LOG_TAG, "handleBuried", "url:", url);
        if (!TextUtils.isEmpty(url)) {
            // Send the report, trying at most three times until a response arrives.
            int tryTimes = 0;
            do {
                tryTimes++;
                result = ReportImpl.httpGet(url);
                Logger.log(ReportImpl.LOG_TAG, "tryToDoGetRequest tryTimes:" + tryTimes, "ResponseRawData:", result);
                if (result != null) {
                    return;
                }
            } while (tryTimes < 3);
        }
    }
}
