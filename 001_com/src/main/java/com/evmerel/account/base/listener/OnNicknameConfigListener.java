/*
 * Callback that receives whether a nickname dialog should show, plus its data.
 */
package com.evmerel.account.base.listener;

public interface OnNicknameConfigListener {
    void onNicknameConfigResult(boolean isNeedShowDialog, String data);
}
