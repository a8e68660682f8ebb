/*
 * Passes straight through to android.util.Log.println and returns its result. prefixTag returns
 * the tag as a String, turning null into "null".
 */
package com.vivo.push;

import android.util.Log;

public class LogPrinter {

    private static String prefixTag(String tag) {
        String res = "";
        res += tag;
        return res;
    }

    public static int println(int type, String tag, String message) {
        return Log.println(type, prefixTag(tag), message);
    }

}
