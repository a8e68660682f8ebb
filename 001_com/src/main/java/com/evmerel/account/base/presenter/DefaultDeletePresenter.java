package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.utils.AccountLog;

/**
 * Opens the account app's account deletion page for a result.
 */
public class DefaultDeletePresenter {
    private static final String TAG = "DeletePresenter";

    public void deleteAccountForResult(Activity activity, int requestCode) {
        Intent intent = new Intent("com.evmerel.account.ACCOUNT_DELETE");
        intent.setPackage("com.evmerel.account");
        intent.putExtra("fromType", 1);
        start(activity, intent, requestCode);
    }

    protected void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            AccountLog.logDebug(TAG, "", e);
        }
    }
}
