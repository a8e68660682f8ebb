/*
 * Opens the account app's bind-phone screen by explicit component name, passing the caller's
 * prompt text under "bindTips" and returning the result to the caller's onActivityResult under
 * requestCode.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.vivo.log.LogUtils;

/**
 * 帐户绑定手机接口presenter
 */

public class AccountBindPhonePresenter {
    private static final String TAG = "AccountBindPhonePresenter";

    public static void accountBindPhone(int requestCode, CharSequence bindTips, Activity activity) {
        LogUtils.info(TAG, "accountBindPhone begin");
        Intent intent = new Intent();
        intent.putExtra("bindTips", bindTips);
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.BindPhoneActivity");
        try {
            // Any launch failure, such as the target activity not being installed, is logged and
            // swallowed, so the caller gets neither a result nor an exception.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
        }
        LogUtils.debug(TAG, "accountBindPhone end");

    }
}
