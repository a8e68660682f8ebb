package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.content.Intent;

public class CrashHandler2 {
    private Context context;

    /**
     * Prefixes the package name: package "a.b" gives "a.b.action_get_crash_list". Without a
     * context the bare action is used.
     */
    private String withPackagePrefix(String action) {
        return null != this.context?this.context.getPackageName() + action:action;
    }

    /**
     * Sends the current process id. Any failure, including a null context, is logged only when
     * CrashLog is enabled and is never thrown.
     */
    public void sendCrashListRequest() {
        try {
            Intent intent = new Intent(this.withPackagePrefix(".action_get_crash_list"));
            intent.putExtra("extra_pid", android.os.Process.myPid());
            this.context.sendBroadcast(intent);
        } catch (Throwable e) {
            if(CrashLog.isEnabled()) {
                CrashLog.error("CrashHandler","sendCrashInfo error",e);
            }
        }

    }
}
