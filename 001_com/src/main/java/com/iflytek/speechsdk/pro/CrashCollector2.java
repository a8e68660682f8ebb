package com.iflytek.speechsdk.pro;

public class CrashCollector2{

    private static CrashHandler2 crashHandler;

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
