/*
 * Stand-in for com.tencent.tauth.IUiListener of the QQ open SDK (not served by any registry): the
 * result of a call handed to the QQ app.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onCancel();
}
