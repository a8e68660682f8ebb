/*
 * Receives the end of a session, each result with its type and extra text, and plugin-tagged
 * informational messages. Each of these carries a SpeechException2 for the error state.
 */
package com.iflytek.speechsdk.pro;

public interface AitalkListener {
    /**
     * 会话结束
     */
    void onFinish(SpeechException2 error);

    /**
     * 返回结果
     */
    void onResult(SpeechException2 error, String text, int type, String extra);

    /**
     * 返回信息
     */
    void onInfo(String pluginTAG, SpeechException2 error, String extra);

}
