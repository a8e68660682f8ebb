package com.vivo.vhome.component.report;

import android.content.Context;

import com.vivo.vhome.component.web.WaveHelper;

import java.util.HashMap;

/**
 * 信息编码器
 */
public class ReportEncoder {

    /**
     * Passes the context and map straight to WaveHelper.signCookies and returns its result
     * unchanged.
     */
    public static String encode(Context context, HashMap<String, String> infoMap) {
        String encode = WaveHelper.signCookies(context, infoMap);
        return encode;
    }
}
