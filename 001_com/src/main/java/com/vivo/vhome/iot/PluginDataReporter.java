/*
 * Receives plugin reports from the SDK and forwards them to DataReportHelper. Invalid-program
 * reports pass straight through. reportEvent keeps only the five config event names, records each
 * one on the current IotController config session, and reports it with that session's id and rs
 * value.
 */
package com.vivo.vhome.iot;

import com.vivo.iot.sdk.core.iotfaces.IPluginDataReport;
import com.vivo.vhome.component.DataReport.DataReportHelper;

/**
 * 快应用上报类
 */
public class PluginDataReporter implements IPluginDataReport {

    @Override
    public void reportProgramInvalid(int errorCode, String errorMsg) {
        DataReportHelper.reportProgramInvalid(errorCode, errorMsg);
    }

    @Override
    public void reportEvent(String packageName, String slotId, String token, String traceId, String event, String behavior) {
        switch (event) {
            case "config_guide_page_show":
            case "config_start":
            case "config_fail":
            case "config_success":
            case "config_click":
                IotController.ConfigSession session = IotController.getInstance().getCurrentSession();
                // Events that arrive with no current session, or with no device on it, are
                // dropped.
                if (session == null || session.deviceInfo == null) {
                    return;
                }
                session.addGuideEvent(new IotController.ConfigEvent(event, behavior));
                DataReportHelper.reportConfigNetWork(session.deviceInfo, session.sessionId,
                        event, String.valueOf(System.currentTimeMillis()), behavior, session.rs);
                break;
            default:
                break;
        }
    }
}
