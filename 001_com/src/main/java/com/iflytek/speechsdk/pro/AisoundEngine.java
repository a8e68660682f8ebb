package com.iflytek.speechsdk.pro;

/** Aisound引擎接口 */
public interface AisoundEngine {
    
    /** 设置监听器 */
    void setListener(AisoundListener listener);
    
    /** 装载引擎JNI库 */
    boolean loadLibrary();
    
    /** 判断引擎JNI库是否已经装载 */
    boolean isJniLoaded();
    
    /** 创建引擎 */
    int create();
    
    /** 销毁引擎 */
    int destroy();
    
    /** 设置引擎参数 */
    int setParam(String key, String value);
    
    /** 设置合成参数 */
    int setConfig(TtsParams ttsParams);
    
    /** 开始合成 */
    int speak(String text);
    
    /** 停止合成 */
    int stop();
    
    /** 读数据复制函数 */
    void readResCopy(long requestId, byte[] bytes, int encoderId);
    
    /** 获取版本号 */
    String getVersion();
    
}
