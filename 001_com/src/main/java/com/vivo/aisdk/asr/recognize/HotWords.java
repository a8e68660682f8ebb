/*
 * Holds the int codes for hot word kinds, contact list or user-defined words, plus a
 * source-retained marker annotation.
 */
package com.vivo.aisdk.asr.recognize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 热词类型
 */
public class HotWords {

    @Retention(RetentionPolicy.SOURCE)
    public @interface HotWordType {
    }

    // 通讯录
    public static final int CONTACT = 0;
    // 用户自定义热词
    public static final int USER_WORD = 1;

}
