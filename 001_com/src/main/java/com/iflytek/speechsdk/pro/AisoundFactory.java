/*
 * Maps an engine name to an AisoundEngine: only the exact string "aisound_6.0" yields a new
 * AisoundAccessor, and any other name returns null.
 */
package com.iflytek.speechsdk.pro;

/** Aisound工厂类，负责根据aisound名称创建引擎 */
public class AisoundFactory {
    /** 根据aisound名称创建aisound引擎对象 */
    public static AisoundEngine createAisound(String aisound) {
        DebugLog.logDebug("AisoundFactory", "createAisound : " + aisound);
        AisoundEngine engine = null;
        if ("aisound_6.0".equals(aisound)) {
            engine = new AisoundAccessor();
        }
        return engine;
    }
}
