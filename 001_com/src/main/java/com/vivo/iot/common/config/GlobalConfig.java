/*
 * Holds the application and a listener in static fields and persists two test settings, a
 * test-environment flag and a test version code, in the "jovi_global_config" preferences file.
 * Every preference read returns false or 0, and every write does nothing, while no app is set, so
 * JoviApp.onCreate must call setApp first.
 */
package com.vivo.iot.common.config;

import android.content.SharedPreferences;

import com.vivo.iot.common.ConfigListener;
import com.vivo.iot.common.EventTracker;
import com.vivo.iot.common.JoviApp;

public class GlobalConfig {

    private static JoviApp app;
    private static ConfigListener listener;
    private static EventTracker tracker;

    public static ConfigListener getListener() {
        return listener;
    }

    public static void setListener(ConfigListener listener) {
        // Once a listener is stored, later calls, including ones passing null, are ignored.
        if (GlobalConfig.listener != null ) return;
        GlobalConfig.listener = listener;
    }

    public static void setTracker(EventTracker tracker) {
        GlobalConfig.tracker = tracker;
    }

    public static JoviApp getApp() {
        return app;
    }

    public static void setApp(JoviApp app) {
        GlobalConfig.app = app;
    }

    public static boolean isTestDev(){
        return app == null ? false : app.getSharedPreferences("jovi_global_config",0).getBoolean("test_dev", false);
    }

    public static void setTestDev(boolean test) {
        saveTestDev(test);
    }

    public static void saveTestDev(boolean test) {
        if (app == null) return;
        SharedPreferences.Editor editor = app.getSharedPreferences("jovi_global_config", 0).edit();
        editor.putBoolean("test_dev", test);
        // commit writes synchronously, so the value is on disk before the method returns.
        editor.commit();
    }

    public static void setTestVersionCode(int testVersionCode) {
        if (app == null) return;
        SharedPreferences.Editor editor = app.getSharedPreferences("jovi_global_config", 0).edit();
        editor.putInt("test_version_code", testVersionCode);
        editor.commit();
    }

    public static int getTestVersionCode() {
       return app == null ? 0 : app.getSharedPreferences("jovi_global_config", 0).getInt("test_version_code",0);
    }
}
