/*
 * Front end for the self-data tallies. The record methods pass straight through to the shared
 * SelfDataDbAdapter, and checkForUpload drains the stored tallies into summary events and queues
 * them with AnalyticsMessages. An upload pass runs only when SelfDataPrefs allows a report. It
 * then walks each app id listed in the prefs, collects the table summaries plus an init-count
 * event for each app, and finally asks the dispatcher to upload channel "65". HTTP errors are
 * buffered in an in-memory list that uploadHttpErrors empties.
 */
package com.vivo.analytics.selfdata;

import android.content.Context;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.dispatch.AnalyticsMessages;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class SelfDataManager {

    /**
     * The adapter is a process-wide singleton, so every manager writes to the same database.
     */
    private SelfDataDbAdapter dbAdapter;

    private final String TAG = "SelfDataManager";

    SelfDataManager(Context context) {
        dbAdapter = SelfDataDbAdapter.getInstance(context);
    }

    final void recordSuccess(String appId, int eventType, int count) {
        dbAdapter.recordSuccess(appId, eventType, count);
    }

    final void recordDeleted(String appId, int eventType, int count) {
        dbAdapter.recordDeleted(appId, eventType, count);
    }

    final void recordWriteFailed(String appId, int eventType, int count) {
        dbAdapter.recordWriteFailed(appId, eventType, count);
    }

    final void recordCreated(String appId, int eventType, int count) {
        dbAdapter.recordCreated(appId, eventType, count);
    }

    final void recordDataCost(String appId, int eventType, long dataCost) {
        dbAdapter.recordDataCost(appId, eventType, dataCost);
    }

    private static void recordInitSuccess(String appId) {
        SelfDataPrefs.PrefsHolder.INSTANCE.increaseInitSuccess(appId);
    }

    private static void recordInitFailed(String appId) {
        SelfDataPrefs.PrefsHolder.INSTANCE.increaseInitFailed(appId);
    }

    /**
     * This list is not synchronized; code that adds and drains it from different threads must
     * order those calls itself.
     */
    private List<HttpEvent> httpErrors = new LinkedList<>();

    /**
     * A null event is rejected and returns false. Otherwise the LinkedList add returns true.
     */
    final boolean addHttpError(HttpEvent event) {
        LogUtil.d(TAG, "http error: " + event);
        return event != null && httpErrors.add(event);
    }

    final boolean uploadHttpErrors() {
        int size = httpErrors != null ? httpErrors.size() : 0;
        LogUtil.d(TAG, "add http error to database, error count: " + size);
        if (httpErrors != null && httpErrors.size() > 0) {
            List<HttpEvent> errors = new ArrayList<>(httpErrors);
            httpErrors.clear();
            SelfDataDbAdapter.flush();

            return true;
        }
        return false;
    }

    /**
     * Reads the success and failure counters from the prefs before calling resetInitTimes for the
     * app. For example, counters 3 and 1 become init_success_count "3" and init_failed_count "1".
     */
    private static SingleEvent formatInitEvent(String appId) {
        LogUtil.i("SelfDataManager", "formatEventForInit");
        int succ = SelfDataPrefs.PrefsHolder.INSTANCE.getInitSuccessTimes(appId);
        int failed = SelfDataPrefs.PrefsHolder.INSTANCE.getInitFailedTimes(appId);
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("init_success_count", String.valueOf(succ));
        map.put("init_failed_count", String.valueOf(failed));
        String dateTime = String.valueOf(System.currentTimeMillis());
        SelfDataPrefs.PrefsHolder.INSTANCE.resetInitTimes(appId);
        return new SingleEvent("00007|065", dateTime, "0", map);
    }

    private static void reportImmediateEvent(Map<String, String> map) {
        SingleEvent event = new SingleEvent("00006|065",
                String.valueOf(System.currentTimeMillis()), "0", map);
        AnalyticsMessages.getInstance().doSingleDelayEvent("65", event);
    }

    private static void reportDelayedEvent(Map<String, String> map) {
        SingleEvent event = new SingleEvent("00008|065",
                String.valueOf(System.currentTimeMillis()), "0", map);
        VivoDataReport.getInstance().onSingleDelayEventBySDK("65", event);
    }

    private static void reportDelayedEventExtra(Map<String, String> map) {
        SingleEvent event = new SingleEvent("00010|065",
                String.valueOf(System.currentTimeMillis()), "0", map);
        VivoDataReport.getInstance().onSingleDelayEventBySDK("65", event);
    }

    /**
     * For each app the order is success, deleted, write-failed, created and data-cost summaries,
     * then the init event. Each load deletes the rows it reports, so a tally is queued only once.
     */
    final void checkForUpload() {
        //!!!!!!!!!!!只有一天上传一次开关！！！！！！！！！！！！！！
        if (!SelfDataPrefs.PrefsHolder.INSTANCE.isAllowReport()) {
            LogUtil.i(TAG, "checkForUpload: upload self data less than one day");
            return;
        }
        List<SingleEvent> singles = new ArrayList<>();
        List<String> appIds = SelfDataPrefs.PrefsHolder.INSTANCE.getAppIds();
        for (String appId : appIds) {
            List list = dbAdapter.loadSuccessEvents(appId);
            singles.addAll(list);
            list = dbAdapter.loadDeletedEvents(appId);
            singles.addAll(list);
            list = dbAdapter.loadWriteFailedEvents(appId);
            singles.addAll(list);
            list = dbAdapter.loadCreatedEvents(appId);
            singles.addAll(list);
            list = dbAdapter.loadDataCostEvents(appId);
            singles.addAll(list);
            SingleEvent single = formatInitEvent(appId);
            singles.add(single);
        }
        // App id "0" always gets an init event in an allowed pass. It is added here only when the
        // loop has not already produced one, so it never gets two.
        if (!appIds.contains("0")) {
            singles.add(formatInitEvent("0"));
        }
        singles.addAll(dbAdapter.loadHttpExceptionEvents());

        LogUtil.i(TAG, "checkForUpload: uploadSingleFromDBWithAppId");
        // Events are only queued in this loop. uploadSingleData is called whether or not this pass
        // queued anything.
        if (singles.size() > 0) {
            for (SingleEvent single : singles) {
                AnalyticsMessages.getInstance().doSingleDelayEvent("65", single);
            }
        } else {
            LogUtil.i(TAG, "checkForUpload: data size <= 0");
        }
        AnalyticsMessages.getInstance().uploadSingleData("65");
    }

    /**
     * Goes through the same prefs gate, so calling this does not bypass the report check.
     */
    final void triggerUpload() {
        checkForUpload();
    }

}
