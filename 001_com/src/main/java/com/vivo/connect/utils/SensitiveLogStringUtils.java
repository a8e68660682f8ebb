/*
 * Shortens MAC-style and dotted IPv4 strings so that only a small part shows in logs; input that
 * does not match the expected shape is returned unchanged.
 */
package com.vivo.connect.utils;

import com.vivo.connect.logger.EasyLog;

/**
 * 敏感字符业务日志字符串处理工具类
 */
public class SensitiveLogStringUtils {

    public static String TAG = "StringUtils";
    /**
     * 对传入的设备mac地址进行脱敏操作
     */
    public static String macEncrypt(String domainId) {
        try {
            // Only a 17-character string is masked, to its first two and last two characters
            // joined by a colon.
            if(domainId != null && domainId.length() == 17) {
                return domainId.substring(0, 2) + ":" + domainId.substring(domainId.length() - 2,
                        domainId.length());
            }
        } catch (Exception e) {
            EasyLog.i(TAG,"macEncry e："+e.getMessage());
            return domainId;
        }
        return domainId;
    }

    /**
     * 对传入的设备ip地址进行脱敏操作
     */
    public static String ipEncrypt(String ip) {
        try {
            if(ip != null) {
                // Splits on literal dots; with exactly four parts only the last two are kept, so
                // a.b.c.d becomes c.d.
                String[] macSplit = ip.split("\\.");
                if (macSplit != null && macSplit.length == 4) {
                    return macSplit[2] + "." + macSplit[3];
                }
            }
        } catch (Exception e) {
            EasyLog.i(TAG,"ipEncry e："+e.getMessage());
            return ip;
        }
        return ip;
    }
}
