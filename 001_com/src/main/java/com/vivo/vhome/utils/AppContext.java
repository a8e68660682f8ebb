package com.vivo.vhome.utils;

/**
 * The application context under the name some screens use; see AppContextHolder.
 */
public class AppContext extends AppContextHolder {
    public static final Reporter reporter = new Reporter();

    public static class Reporter {
        public String getString(int resId) {
            return context.getString(resId);
        }

        /**
         * A device plugin has been launched: the add-device screens before it are closed.
         */
        public static void onPluginLaunched() {
            delayedTaskHelper.onPluginStarted();
        }
    }
}
