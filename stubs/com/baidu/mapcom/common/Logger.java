package com.baidu.mapcom.common;

// Stand-in for the Baidu map SDK's Logger (com.baidu.mapcom.common), which no registry serves: debug logging only.

import android.util.Log;

public class Logger {
    public static void logD(String tag, String msg) {
        Log.d(tag, msg);
    }
}
