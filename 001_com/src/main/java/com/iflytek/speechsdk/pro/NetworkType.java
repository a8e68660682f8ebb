/*
 * Lists network kinds, with UNKNOWN as the fallback member.
 */
package com.iflytek.speechsdk.pro;

/**
 * 网络类型
 */
public enum NetworkType {
    WIFI, CMWAP, CTWAP, UNIWAP, CMNET, UNINET, CTNET, UNKNOWN
}
