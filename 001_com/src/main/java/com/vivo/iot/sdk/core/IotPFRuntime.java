/*
 * Static helpers that log a kill message under the caller's tag and then kill a process by pid;
 * the two-argument form targets the calling process itself.
 */
package com.vivo.iot.sdk.core;

import vivo.util.VLog;

/**
 * Pf进程的共享工具类
 */
public class IotPFRuntime {

    private  static final String TAG = "PFRuntime";

    /**
     * 退出进程
     */
    public static void killProcess(String Tag,int pid, String name){
        VLog.d(Tag, "kill process " + pid + " for : " + name);
        android.os.Process.killProcess(pid);
    }

    public static void killProcess(String Tag,String name){
        killProcess(Tag,android.os.Process.myPid(),name);
    }

}
