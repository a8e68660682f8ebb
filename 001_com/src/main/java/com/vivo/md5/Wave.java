/*
 * Signs request parameters: their values are taken from a query string or a list, sorted, joined
 * with a ':' before each, and passed to the native waveStringNet. Its long result becomes VERSION
 * + '|' + result, URL-encoded. The static block loads the native library once and records the
 * outcome in isloadsuccess, which is checked before every native call. getSign URL-decodes each
 * value before joining, while getSignForPost joins them as given.
 */
package com.vivo.md5;

import android.content.Context;

import com.evmerel.account.base.utils.AccountLog;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

public class Wave {
    public static final int VERSION = 2;

    public static native long waveStringNet(Context context, String model);

    /**
     * Written only by the static block; while false, no native call is made.
     */
    public static boolean isloadsuccess = false;
    static {
        try {
            System.loadLibrary("vivo_account_wave");
            isloadsuccess = true;
            AccountLog.logInfo("loadvivo_account_wave", "load success");
        } catch (Throwable e) {
            AccountLog.logException("loadvivo_account_wave", "", e);
            isloadsuccess = false;
        }
    }

    public static String getM2(Context context, String url) {
        ArrayList<String> params = new ArrayList<String>();
        if (url.contains("?")) {
            // Keeps only the text between the first '?' and any second one; input without '?' is
            // read as a bare query.
            url = url.split("\\?", -1)[1];
        }
        String[] parts = url.split("&");
        for (int i = 0; i < parts.length; i++) {
            String[] kvs = parts[i].split("=");
            // Only values are signed and keys are dropped: 'k=' splits to one element and is
            // skipped, and 'k=v=w' keeps only 'v'.
            if (kvs.length > 1) {
                if (kvs[1] == null) {
                    kvs[1] = "";
                }
                params.add(kvs[1]);
            }
        }
        return getM2(context, params);
    }

    public static String getM2(Context context, ArrayList<String> params) {
        String result = "";
        if (params.size() > 0) {
            // Sorts the caller's list in place, so parameter order does not change the sign; an
            // empty list returns "".
            Collections.sort(params);
            String[] tmpParam = new String[params.size()];
            for (int i = 0; i < params.size(); i++) {
                tmpParam[i] = params.get(i);
            }
            result = getSign(context, tmpParam);
        }
        return result;
    }

    public static String getM2ForPost(Context context, ArrayList<String> params) {
        String result = "";
        if (params.size() > 0) {
            Collections.sort(params);
            String[] tmpParam = new String[params.size()];
            for (int i = 0; i < params.size(); i++) {
                tmpParam[i] = params.get(i);
            }
            result = getSignForPost(context, tmpParam);
        }
        return result;
    }

    public static String getSign(Context context, Object args[]) {
        if (args == null) {
            return "";
        }
        try {
            String[] s = getStringArray(args);
            StringBuffer str = new StringBuffer();
            if (s != null) {
                for (int i = 0; i < s.length; i++) {
                    String temp = s[i];
                    if (temp == null) {
                        temp = "";
                    }
                    str.append(":");
                    // Values 'a%20b' and 'c' join as ':a b:c'; a malformed escape throws, and the
                    // catch returns "".
                    str.append(URLDecoder.decode(temp.toString(), "utf-8"));
                }
            }
            // A native result of 123 gives "2|123", encoded as "2%7C123".
            return URLEncoder.encode(VERSION + "|" + waveStringNetforloadLibrary(context, str.toString()), "utf-8");
        } catch (Exception e) {
        }
        return "";
    }

    public static String getSignForPost(Context context, Object args[]) {
        if (args == null) {
            return "";
        }
        try {
            String[] s = getStringArray(args);
            StringBuffer str = new StringBuffer();
            if (s != null) {
                for (int i = 0; i < s.length; i++) {
                    String temp = s[i];
                    if (temp == null) {
                        temp = "";
                    }
                    str.append(":");
                    str.append(temp.toString());
                }
            }
            return URLEncoder.encode(VERSION
                    + "|"
                    + waveStringNetforloadLibrary(context,
                    str.toString()), "utf-8");
        } catch (Exception e) {
        }
        return "";
    }

    public static String[] getStringArray(Object args[]) {
        String[] result = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            if (a == null) {
                a = "";
            }
            result[i] = a.toString();
        }
        return result;
    }

    public static long waveStringNetforloadLibrary(Context context, String temp) {
        long result = -1;
        // Without the library the result stays -1, so signs come out as "2|-1", encoded.
        if (isloadsuccess) {
            result = waveStringNet(context, temp);
        }
        return result;
    }

}
