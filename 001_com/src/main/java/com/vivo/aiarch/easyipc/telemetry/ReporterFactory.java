package com.vivo.aiarch.easyipc.telemetry;

/**
 * The reporting channel of each device type that ReportManager picks.
 */
public class ReporterFactory {

    /**
     * Null for a type without channel (0, before init picked one).
     */
    public static Reporter getReporter(int reporterType) {
        if (reporterType == ReportManager.TYPE_PRIMARY) {
            return TrackerReporter.getInstance();
        } else if (reporterType == ReportManager.TYPE_SECONDARY) {
            return VivoReporter.getInstance();
        }
        return null;
    }
}
