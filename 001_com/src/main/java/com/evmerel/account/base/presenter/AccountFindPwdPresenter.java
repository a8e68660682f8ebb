/*
 * Opens the account app's find-password screen by explicit component name, with the "findphone"
 * extra saying whether the phone-recovery variant is wanted; launch errors are logged and
 * swallowed.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.vivo.log.LogUtils;

/**
 * 帐户找回密码接口
 */

public class AccountFindPwdPresenter {
    private static final String TAG = "AccountFindPwdPresenter";
    public static final String INTENT_KEY_FINDPHONE = "findphone";

    public static void accountFindPwd(int requestCode, boolean isFindPhone, Activity activity) {
        LogUtils.info(TAG, "accountFindPwd begin");
        Intent intent = new Intent();
        intent.putExtra(INTENT_KEY_FINDPHONE, isFindPhone);
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.FindPasswordActivity");
        try {
            LogUtils.debug(TAG, "isFindPhone : " + isFindPhone);
            if (isFindPhone) {
                // The phone-recovery path starts in a new task without a result, so requestCode is
                // ignored and no onActivityResult arrives; only the other path reports back under
                // requestCode.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
        }
        LogUtils.debug(TAG, "accountFindPwd end");

    }

}
