/*
 * Keeps one registry per process that maps a process name to an IApplication built by reflection,
 * and forwards Application lifecycle callbacks to the entries whose name equals the running
 * process's name. That name is looked up from ActivityManager by pid on every check. Nothing is
 * forwarded in the process named by setMainProcessName, so that name and the entries need to be
 * set before the dispatch methods run; with no main name set, every process counts as non-main.
 */
package com.vivo.connbase.common;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public final class SubApplicationManager {
    /**
     * Created on the first getInstance call, with the lock taken only while it is still null.
     */
    private static SubApplicationManager sIApplicationManager;
    private final ConcurrentHashMap<String, IApplication> mClassList = new ConcurrentHashMap();
    private String mMainProcessName;

    private SubApplicationManager() {
    }

    public static SubApplicationManager getInstance() {
        if(sIApplicationManager == null) {
            synchronized(SubApplicationManager.class) {
                if(sIApplicationManager == null) {
                    sIApplicationManager = new SubApplicationManager();
                }
            }
        }

        return sIApplicationManager;
    }

    public void setMainProcessName(String mainProcessName) {
        this.mMainProcessName = mainProcessName;
    }

    /**
     * Builds the instance through the class's no-argument constructor and stores it under the
     * process name; a null class is ignored, and a failing constructor or a null process name is
     * printed and leaves the registry unchanged.
     */
    public void addApplication(String processName, Class<? extends IApplication> clazz) {
        if(clazz != null) {
            if(!this.mClassList.containsKey(clazz)) {
                try {
                    IApplication application = (IApplication)clazz.newInstance();
                    this.mClassList.put(processName, application);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Returns true when at least one entry matched this process, even if its callback threw, since
     * each exception is printed and the loop goes on. For example, with entries for app:sync and
     * app:push while running in app:push, only the app:push instance is called and the result is
     * true; in the main process the result is false with no calls.
     */
    public boolean dispatchAttachBaseContext(Context base) {
        boolean dispatch = false;
        if(!this.isMainProcess(base)) {
            Iterator iterator = this.mClassList.entrySet().iterator();

            while(iterator.hasNext()) {
                Entry iApplicationEntry = (Entry)iterator.next();
                if(this.checkProcessName((String)iApplicationEntry.getKey(), base)) {
                    dispatch = true;

                    try {
                        ((IApplication)iApplicationEntry.getValue()).attachBaseContext(base);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return dispatch;
    }

    /**
     * Same matching and result rules as dispatchAttachBaseContext, applied to onCreate.
     */
    public boolean dispatchOnCreate(Application app) {
        boolean dispatch = false;
        if(!this.isMainProcess(app)) {
            Iterator iterator = this.mClassList.entrySet().iterator();

            while(iterator.hasNext()) {
                Entry iApplicationEntry = (Entry)iterator.next();
                if(this.checkProcessName((String)iApplicationEntry.getKey(), app)) {
                    dispatch = true;

                    try {
                        ((IApplication)iApplicationEntry.getValue()).onCreate(app);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return dispatch;
    }

    public boolean dispatchOnTerminate(Application app) {
        boolean dispatch = false;
        if(!this.isMainProcess(app)) {
            Iterator iterator = this.mClassList.entrySet().iterator();

            while(iterator.hasNext()) {
                Entry iApplicationEntry = (Entry)iterator.next();
                if(this.checkProcessName((String)iApplicationEntry.getKey(), app)) {
                    dispatch = true;

                    try {
                        ((IApplication)iApplicationEntry.getValue()).onTerminate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return dispatch;
    }

    public boolean isMainProcess(Context context) {
        return this.checkProcessName(this.mMainProcessName, context);
    }

    private boolean checkProcessName(String targetProcessName, Context context) {
        // A null or empty target never matches, nor does a null context, so isMainProcess is false
        // until a main name is set.
        return TextUtils.isEmpty(targetProcessName)? false:(context == null?false:this.getCurrentProcessName(context).equals(targetProcessName));
    }

    // Looks up the name of the running process by matching its pid; empty if not found.
    private String getCurrentProcessName(Context context) {
        // The system is asked for the running processes on every call, so one dispatch makes up to
        // one query for the main check plus up to one per registered entry.
        int pid = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService("activity");
        List<RunningAppProcessInfo> processes = mActivityManager.getRunningAppProcesses();
        if(processes == null) {
            return "";
        }
        Iterator iterator = processes.iterator();

        while(iterator.hasNext()) {
            RunningAppProcessInfo appProcess = (RunningAppProcessInfo)iterator.next();
            if(appProcess.pid == pid) {
                return appProcess.processName;
            }
        }

        return "";
    }
}
