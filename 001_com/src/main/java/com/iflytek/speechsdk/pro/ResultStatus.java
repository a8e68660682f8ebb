package com.iflytek.speechsdk.pro;

/**
 * @ClassName: ResultStatus.java
 */
public enum ResultStatus {
    // 处理过程中错误
    error,
    // 没有结果
    noResult,
    // 有最终结果
    hasResult,
    // 所有结果处理完毕
    resultOver
}
