package com.vivo.im.report.event;

/**
 * Creates the reports whose event id is fixed.
 */
public enum ReportFactory {
    INSTANCE;

    public MessageReport createMessageReport() {
        MessageReport report = new MessageReport();
        report.eventId = "00001|153";
        return report;
    }
}
