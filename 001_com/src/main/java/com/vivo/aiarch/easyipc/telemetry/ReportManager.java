/*
 * Static entry point for telemetry: init picks a reporter type from the kind of device and
 * initializes that reporter, and newEvent builds events tied to the same type. reportError sends
 * one fixed event with code, description and detail params, and reportException first turns an
 * exception into that detail text. reporterType is shared static state, so events built before
 * init, or on devices that match neither type, use its default of 0.
 */
package com.vivo.aiarch.easyipc.telemetry;

import android.app.Application;
import android.os.SystemProperties;

import com.vivo.aiarch.easyipc.log.EasyIpcLog;
import com.vivo.aiarch.easyipc.util.DeviceTypes;

public class ReportManager {
    public static int TYPE_PRIMARY = 1;
    public static int TYPE_SECONDARY = 2;

    private static final int MAX_STACK_DEPTH = 10;
    private static int reporterType;
    public static void init(Application app, boolean enableReport) {
        // Reporting is skipped on overseas builds
        try {
            String ovs = SystemProperties.get("ro.vivo.product.overseas");
            if ("yes".equalsIgnoreCase(ovs)) {
                return;
            }
        } catch (Exception e) {
            EasyIpcLog.f("Not found SystemProperties class");
        }
        // The overseas check runs first, so it wins even when enableReport is true; if
        // SystemProperties cannot be read, the failure is only logged and setup goes on.
        if(!enableReport) {
            return;
        }
        if(DeviceTypes.isPrimary()) {
            reporterType = TYPE_PRIMARY;
        } else if(DeviceTypes.isSecondary()) {
            reporterType = TYPE_SECONDARY;
        }

        Reporter reporter = ReporterFactory.getReporter(reporterType);
        if(reporter != null) {
            reporter.init(app);
        }
    }

    public static EventBuilder newEvent(String name) {
        EventBuilder eventBuilder = new EventBuilder(name);
        Reporter reporter = ReporterFactory.getReporter(reporterType);
        eventBuilder.setReporter(reporter);
        return eventBuilder;
    }


    public static void reportError(int code, String desc, String data) {
        newEvent("S470|10005")
                .addParam("code", Integer.toString(code))
                .addParam("desc", desc)
                .addParam("detail", data)
                .report();
    }

    public static void reportException(int code, String desc, Exception e) {
        StringBuilder sb = new StringBuilder();

        sb.append(e.getMessage()).append('\n');
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        int depth = stackTraceElements.length;
        // Keeps at most MAX_STACK_DEPTH frames: a 25-frame trace adds its first 10, and a 3-frame
        // trace adds all 3. A null message is appended as the text null.
        for(int i = 0; i < Math.min(depth, MAX_STACK_DEPTH); i++) {
            sb.append(stackTraceElements[i]).append('\n');
        }
        reportError(code, desc, sb.toString());
    }


}
