/*
 * Registered through init as the process-wide uncaught exception handler, keeping the one it
 * replaced. On a crash it has CrashCollector save a record tagged "JE", adds an empty debug marker
 * file in debug mode, then passes the throwable to the saved handler or kills the process if none.
 */
package com.vivo.ic.crashcollector.crash.java;

import android.content.Context;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.util.DeviceUtil2;
import com.vivo.ic.crashcollector.util.Logger2;

import java.io.File;
import java.io.IOException;
import java.lang.Thread.UncaughtExceptionHandler;

public class JavaCrashHandler implements UncaughtExceptionHandler {
    private Context context;
    private static JavaCrashHandler instance = new JavaCrashHandler();
    // the original default crash handler
    private UncaughtExceptionHandler defaultHandler;

    private JavaCrashHandler() {

    }

    public static JavaCrashHandler getInstance() {
        return instance;
    }

    /**
     * Returns false on every path, so uncaughtException delegates whenever a previous handler
     * exists; a null throwable skips saving.
     */
    private boolean handleCrash(Throwable ex) {
        if (ex == null) {
            return false;
        }
        CrashCollector.getInstance().saveCrashToFile("JE");
        if (CrashCollector.getInstance().isDebugMode()) {
            createDebugFile();
        }
        return false;
    }

    private void createDebugFile() {
        String crashPath = DeviceUtil2.getCrashDirectory() + DeviceUtil2.getPackageName(context) + "/debug/";
        //生成的文件路径
        File file = new File(crashPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The millisecond timestamp keeps one marker per crash; a create failure is only logged.
        File crashFile = new File(crashPath + "java_error_" + System.currentTimeMillis());
        //生成File文件
        try {
            crashFile.createNewFile();
        } catch (IOException e1) {
            Logger2.error("CrashCollector", "JavaCrash debug createFile " + e1);
        }
    }

    public void init(Context context) {
        this.context = context;
        // Read before replacing so the previous handler still gets the crash.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 捕获异常
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleCrash(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // Reached only when no previous handler was saved.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

}
