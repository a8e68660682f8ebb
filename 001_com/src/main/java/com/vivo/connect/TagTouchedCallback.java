package com.vivo.connect;

/**
 * NFC 标签被触碰时回调
 */
public interface TagTouchedCallback {

    void onTouched();
}
