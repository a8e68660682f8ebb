/*
 * Integer codes for extended recording kinds, with -1 meaning none, declared inside an annotation
 * type.
 */
package com.vivo.agentsdk.speech.audio;

/**
 * 扩展类型
 */
public @interface ExtType {

    int EXT_NONE = -1;

    /**
     * TWS AOV扩展
     */
    int EXT_RECORD_TWS_AOV = 1;

    /**
     * 开车免唤醒扩展
     */
    int EXT_RECORD_CARNETTING = 2;

    /**
     * 双工扩展
     */
    int EXT_RECORD_DUPLEX = 3;
}
