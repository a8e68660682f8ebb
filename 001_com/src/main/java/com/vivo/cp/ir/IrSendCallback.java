package com.vivo.cp.ir;

/**
 * 红外发射回调
 */
public interface IrSendCallback {

    // 发送结果的回调
    void onSendResult(boolean success, String ret);

    // 回传pattern数据的回调
    void onPatternSent(String frequency, String pattern);
}
