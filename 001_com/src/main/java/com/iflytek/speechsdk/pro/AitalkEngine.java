package com.iflytek.speechsdk.pro;

/** Aitalk引擎接口类 */
public interface AitalkEngine {
    
    /** 装载aitalk引擎JNI库 */
    boolean loadLibrary();
    
    /** 判断aitalk引擎JNI库是否已经装载 */
    boolean isJniLoaded();
    
    /** 设置引擎参数 */
    int setParam(String key, String value);
    
    /** 生成语法参数用到的词典 */
    int[] addLexicon(String lexName, String[] lex, int lexCount, String[] properties, String outLex, int cpu);
    
    /** 初始化引擎 */
    int initEngine(String resPath, String key, int perf, String advancedConfig, int flag);
    
    /** 创建语法构建对象 */
    int createGrmObj(String grmType, int seqMom);
    
    /** 写入语法文件内容 */
    int commitNetwork(String net, String suffix, int cpu);
    
    /** 构建语法 */
    int buildGrammar(byte[] grmBuf, String info, int preemption);
    
    /** 开始识别 */
    int startTalk(String grammar, AitalkCallback callback, String userContext, int priorityCPU);
    
    /** 送音频数据 */
    int appendData(byte[] byteBuffer, int byteCount);
    
    /** 结束送音频 */
    int endData();
    
    /** 停止识别 */
    void stopTalk();
    
    /** 销毁引擎句柄 */
    void destroy();
    
    /** 获取语法构建结果 */
    String getBuiltGrmName();
    
    /** 获取版本号 */
    String getVersion();
    
}
