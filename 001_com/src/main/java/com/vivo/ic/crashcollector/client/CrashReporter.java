package com.vivo.ic.crashcollector.client;

/**
 * Sends what the crash screen collected to a crash reporting app on the phone.
 */
public interface CrashReporter {

    interface Callback {
        /**
         * The data the reporter can send, once it has it.
         */
        void onDataReady(Object data);
    }

    void setCallback(Callback callback);

    void report(Object data);

    void destroy();
}
