package com.vivo.aisdk.asr.recognize;

/**
 * 作用：语法构建回调监听类
 */


public interface IBuildGrammarListener {

    /**
     *
     * @param code 构建语法执行结果码，参照 {@link RecognizeConstants.InitCode}
     * @param error 如果失败，则返回错误信息
     */
    void onBuildGrammar(int code, String error);

}
