/*
 * Reporter that sends events through the Tracker library under a fixed app code and version, as a
 * single instance created on first use.
 */
package com.vivo.aiarch.easyipc.telemetry;

import android.app.Application;

import com.vivo.aiarch.easyipc.log.EasyIpcLog;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;

import java.util.Map;

public class TrackerReporter implements Reporter {

    private static final String APP_CODE = "S470";

    private static final int MODULE_TYPE = 1;
    private static final String VERSION_CODE = Integer.toString(1024);
    private static final String VERSION_NAME = "1.0.2.4";

    /**
     * The holder class is only initialized on the first getInstance call, which builds the one
     * instance at that point.
     */
    private static class InstanceHolder {
        private static final TrackerReporter INSTANCE = new TrackerReporter();
    }
    public static TrackerReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }
    private TrackerReporter() {
    }

    @Override
    public void init(Application application) {
        // Module info ties this app code and the fixed version to the host package name; report
        // does not call init itself, so setup relies on ReportManager.init.
        ModuleInfo moduleInfo = new ModuleInfo(APP_CODE, VERSION_CODE, VERSION_NAME,
                application.getPackageName(), MODULE_TYPE);
        TrackerConfig.initByComponent(application, false, moduleInfo);
    }

    @Override
    public void report(String eventName, Map<String, String> params) {
        try {
            // Any exception from the library is caught and logged, so a failed report never
            // reaches the caller.
            Tracker.onSingleEvent(new SingleEvent(APP_CODE, eventName, System.currentTimeMillis(), 1000L, params));
        } catch (Exception e) {
            EasyIpcLog.f("sdk report : " + e.getMessage());
        }
    }


}
