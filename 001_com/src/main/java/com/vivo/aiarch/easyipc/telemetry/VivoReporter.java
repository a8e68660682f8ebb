/*
 * Reporter that forwards events through EventTransfer under one fixed event id, mapping each event
 * name to a sub-id through EventNames.
 */
package com.vivo.aiarch.easyipc.telemetry;

import android.app.Application;

import com.vivo.aiarch.easyipc.log.EasyIpcLog;
import com.vivo.vcodetransbase.EventTransfer;

import java.util.Map;

public class VivoReporter implements Reporter {

    private static final String EVENT_ID = "F593";
    private static final String VERSION_CODE_KEY = "easyipc_version_code";
    private static final String VERSION_NAME_KEY = "easyipc_version_name";

    private static class InstanceHolder {
        private static final VivoReporter INSTANCE = new VivoReporter();
    }
    public static VivoReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }
    private VivoReporter() {
    }


    /**
     * Left empty: this reporter needs no setup before report.
     */
    @Override
    public void init(Application application) {

    }



    @Override
    public void report(String eventName, Map<String, String> params) {
        // A null map drops the event. Otherwise the version keys are written into the caller's own
        // map, so the event's params still hold them after the call.
        if (null == params) {
            return;
        }
        params.put(VERSION_CODE_KEY, Integer.toString(1024));
        params.put(VERSION_NAME_KEY, "1.0.2.4");
        // A name with no entry in the map gives a null id, which is still passed on.
        String eventId = EventNames.eventNameMap.get(eventName);
        try {
            EventTransfer.getInstance().singleEvent(EVENT_ID, eventId, System.currentTimeMillis(), 1000L, params);
        } catch (Exception e) {
            EasyIpcLog.f("framework report :" + e.getMessage());
        }
    }
}
