/*
 * Offers static entry points that return the two engine-factory singletons; no engine is built
 * here, only when a factory's get is called.
 */
package com.vivo.speechsdk.application.client;

import com.vivo.speechsdk.application.factory.IflyCoreEngineFactory;
import com.vivo.speechsdk.application.factory.VivoCoreEngineFactory;

public class SpeechSdkClient {

    public static final String TAG = "SpeechSdkClient";

    /**
     * 获取VIVO语音提供的服务引擎工厂
     * @return VivoCoreEngineFactory
     */
    public static VivoCoreEngineFactory getVivoCoreEngineFactory(){
        // Each call returns the same shared instance.
        return VivoCoreEngineFactory.getInstance();
    }
    /**
     * 获取科大讯飞语音提供的服务引擎工厂
     * @return IflyCoreEngineFactory
     */
    public static IflyCoreEngineFactory getIflyCoreEngineFactory(){
        return IflyCoreEngineFactory.getInstance();
    }
}
