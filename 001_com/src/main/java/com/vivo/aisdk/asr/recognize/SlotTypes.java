/*
 * Defines int codes for slot kinds (contacts, singer, song, app) for use with the source-only
 * SlotType marker.
 */
package com.vivo.aisdk.asr.recognize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 槽位类型
 */
public class SlotTypes {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SlotType {
    }

    /**
     * Lies outside the 0 to 3 range of real slot kinds.
     */
    public static final int INVALID = -1;
    // 通讯录
    public static final int CONTACT = 0;
    // 歌手
    public static final int SINGER = 1;
    // 歌曲
    public static final int SONG = 2;
    // app软件
    public static final int APP = 3;


}
