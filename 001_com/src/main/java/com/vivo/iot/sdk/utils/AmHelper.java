/*
 * Finds the current process name in one of two ways: by matching this process id against the
 * ActivityManager's running-process list, or by reading the kernel's /proc cmdline file. Both
 * return null when no name is found.
 */
package com.vivo.iot.sdk.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.vivo.iot.sdk.debug.LocalLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AmHelper {
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        } else {
            // Returns null for a missing or empty list, and also when no entry has this pid.
            List<RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
            if (list != null && list.size() != 0) {
                Iterator localIterator = list.iterator();

                while(localIterator.hasNext()) {
                    RunningAppProcessInfo appProcess = (RunningAppProcessInfo)localIterator.next();
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }

                return null;
            } else {
                return null;
            }
        }
    }

    public static String getCurProcessName() {
        int pid = android.os.Process.myPid();
        if (pid <= 0) {
            return null;
        }

        File f = new File(String.format(Locale.ENGLISH, "/proc/%d/cmdline", pid));
        if (!f.exists()) {
            return null;
        }

        try (FileInputStream in = new FileInputStream(f)) {
            // Only the first 64 bytes are read, so a longer process name is cut off at 64 bytes.
            byte[] cmdline = new byte[64];
            int size = in.read(cmdline);
            if (size > 0) {
                int i = 0;
                // cmdline holds arguments separated by NUL bytes, and scanning to the first NUL
                // keeps only the process name. For example, 10 bytes read with a NUL at index 7
                // gives bytes 0 to 6.
                while (i < size) {
                    if (cmdline[i] == 0) {
                        break;
                    } else {
                        ++i;
                    }
                }
                // Decoded with the platform default charset.
                return new String(cmdline, 0, i);
            }
        } catch (FileNotFoundException e) {
            LocalLog.e("getProcName FileNotFoundException " + e.getMessage());
        } catch (IOException e) {
            LocalLog.e("getProcName IOException " + e.getMessage());
        }

        return null;
    }
}
