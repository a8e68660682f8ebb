package com.vivo.vhome.component.report;

import android.content.Context;

import com.vivo.security.Wave;

import java.util.HashMap;

/**
 * 信息编码器
 */
public class ReportEncoder {

    /**
     * Passes the context and map straight to the security SDK's Wave.getValueForCookies and returns
     * its result unchanged.
     */
    public static String encode(Context context, HashMap<String, String> infoMap) {
        String encode = Wave.getValueForCookies(context, infoMap);
        return encode;
    }
}
