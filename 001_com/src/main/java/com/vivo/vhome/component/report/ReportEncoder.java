package com.vivo.vhome.component.report;

import android.content.Context;

import java.util.HashMap;

/**
 * 信息编码器
 */
public class ReportEncoder {

    /**
     * Passes the context and map straight to ButtonIconResolver.encode and returns its result
     * unchanged.
     */
    public static String encode(Context context, HashMap<String, String> infoMap) {
        String encode = ButtonIconResolver.encode(context, infoMap);
        return encode;
    }
}
