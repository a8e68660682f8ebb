/*
 * Receives the init result code together with a sid string.
 */
package com.vivo.agentsdk.speech.iflyoffline.synthesise;

public interface ISynthesiseInitListener {
    /*
     * 初始化结果
     * @param code
     */
    void onInit(final int code, String sid);
}
