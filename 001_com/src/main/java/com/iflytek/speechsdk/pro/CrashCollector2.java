package com.iflytek.speechsdk.pro;

import android.content.Context;

public class CrashCollector2{

    private static CrashHandler2 crashHandler;

    /**
     * Starts collecting as the process starts: the handler records this process's crashes and
     * answers the crash list's requests.
     */
    public static void init(Context context) {
        crashHandler = new CrashHandler2(context.getApplicationContext());
        crashHandler.init();
    }

    /**
     * Only logs a warning while crashHandler is null. Otherwise it asks the handler to broadcast
     * the crash list request.
     */
    public static void setEnableNativeCrashMonitor(){
        if(crashHandler==null){
            if(CrashLog.isEnabled()) {
                CrashLog.warn("CrashCollector","setEnableNativeCrashMonitor | You should call CrashCollector.init first!!");
            }
            return;
        }
        crashHandler.sendCrashListRequest();
    }

    @Override
    public void finalize() {}
}
