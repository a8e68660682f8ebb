package com.vivo.aiarch.easyipc.telemetry;

/**
 * The report channel for a device type: the system's event transfer on a primary device, the
 * tracker SDK on a secondary one, none otherwise.
 */
public final class ReporterFactory {
    private ReporterFactory() {
    }

    public static Reporter getReporter(int type) {
        if (type == ReportManager.TYPE_PRIMARY) {
            return VivoReporter.getInstance();
        }
        if (type == ReportManager.TYPE_SECONDARY) {
            return TrackerReporter.getInstance();
        }
        return null;
    }
}
