/*
 * Chooses an AitalkEngine by exact name: "aitalk_one_2.0v2" yields an AitalkAsrEngine and "esr"
 * yields an EsrAccessor. Every other name, null included, returns null, so callers must check the
 * result.
 */
package com.iflytek.speechsdk.pro;

import com.iflytek.yd.aitalk.EsrAccessor;

/**
 * aitalk对外的工厂
 */
public class AitalkFactory {
    /**
     * 构建具体的aitalk引擎，名称不支持时返回null
     */
    public static AitalkEngine createAitalk(String engine) {
        DebugLog.logDebug("AitalkFactory", "createAitalk : " + engine);
        AitalkEngine aitalkAcc = null;
        if ("aitalk_one_2.0v2".equals(engine)) {
            aitalkAcc = new AitalkAsrEngine();
        }
        else if ("esr".equals(engine)) {
            aitalkAcc = new EsrAccessor();
        }
        
        return aitalkAcc;
    }
}
