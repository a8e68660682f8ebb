package com.vivo.im.report;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.single.SingleEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * One data-report event of the IM client: eventId names it, isRealTime sends it at once instead
 * of with the next batch, and each subclass adds its own parameters.
 */
public abstract class BaseReport {
    public String eventId;
    public boolean isRealTime;

    protected abstract void fillParams(Map<String, String> params);

    public void report() {
        Map<String, String> params = new HashMap<>();
        fillParams(params);
        SingleEvent event = new SingleEvent(eventId, String.valueOf(System.currentTimeMillis()), "0", params);
        if (isRealTime) {
            VivoDataReport.getInstance().onSingleImmediateEvent(event);
        } else {
            VivoDataReport.getInstance().onSingleDelayEvent(event);
        }
    }
}
