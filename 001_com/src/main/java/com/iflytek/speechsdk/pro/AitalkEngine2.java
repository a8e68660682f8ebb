/*
 * Declares a session-based engine that takes string parameters, audio through writeAudio and an
 * AitalkConfig. A session is started in one of three forms, each reporting to an AitalkListener. A
 * separately set AitalkCallback receives events and data. isReady, isRunning and isStopped report
 * the engine's state.
 */
package com.iflytek.speechsdk.pro;

import android.os.Bundle;

/**
 * 
 * 引擎2.0
 * 
 *
 */

public interface AitalkEngine2 {

    /** 设置 */
    int setParam(String key, String value);

    /** 写音频 */
    int writeAudio(byte[] buf, int len);

    /** 获取 */
    String getParam(String key);

    void startSession(Bundle param, AitalkListener listener);

    void startSessionAsync(AitalkListener listener, Bundle param);

    void startSessionWithResult(Bundle param, AitalkListener listener);

    /** 停止识别 */
    int stop();

    void destroy();

    /** 设置回调 */
    void setCallback(AitalkCallback listener);

    /**
     * Same as setCallback but also passes a Bundle of parameters.
     */
    void setCallbackWithBundle(AitalkCallback listener, Bundle params);

    /**
     * 设置配置管理
     */
    void setAitalkConfig(AitalkConfig AitalkConfig);

    /**
     * 识别器是否空闲
     */
    boolean isReady();

    boolean isRunning();

    boolean isStopped();


}
