package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's result listener {@code com.tencent.tauth.IUiListener} (another
 * maker's SDK that no registry serves).
 */
public interface IUiListener {
    void onComplete(Object response);

    void onCancel();
}
