package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evmerel.account.base.utils.AccountLog;

/**
 * Opens the account app's family pages for a child account.
 */
public class DefaultChildAccountPresenter {
    private static final String TAG = "ChildAccountPresenter";

    public void jumpToChildBindPhone(Context context, int requestCode, String openid, String name, String clientId,
                                     String contentText, boolean bindPhone, int resCode) {
        Intent intent = intent("com.evmerel.account.CHILD_BIND_PHONE");
        intent.putExtra("query_openid", openid);
        intent.putExtra("name", name);
        intent.putExtra("clientId", clientId);
        intent.putExtra("contentText", contentText);
        intent.putExtra("bindPhone", bindPhone);
        intent.putExtra("resCode", resCode);
        start(context, intent, requestCode);
    }

    public void jumpToCreateChildAccountActivity(Context context, int requestCode, String name, int resCode) {
        Intent intent = intent("com.evmerel.account.CREATE_CHILD_ACCOUNT");
        intent.putExtra("name", name);
        intent.putExtra("resCode", resCode);
        start(context, intent, requestCode);
    }

    public void jumpToDeleteChildAccount(Context context, int requestCode, String openid, String accountName, String clientId, int resCode) {
        Intent intent = intent("com.evmerel.account.DELETE_CHILD_ACCOUNT");
        intent.putExtra("query_openid", openid);
        intent.putExtra("name", accountName);
        intent.putExtra("clientId", clientId);
        intent.putExtra("resCode", resCode);
        start(context, intent, requestCode);
    }

    public void jumpToFamilyListActivity(Context context, int requestCode) {
        start(context, intent("com.evmerel.account.FAMILY_LIST"), requestCode);
    }

    protected Intent intent(String action) {
        Intent intent = new Intent(action);
        intent.setPackage("com.evmerel.account");
        intent.putExtra("fromType", 1);
        return intent;
    }

    /**
     * For a result from an Activity, in a new task from any other context.
     */
    protected void start(Context context, Intent intent, int requestCode) {
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            AccountLog.logDebug(TAG, "", e);
        }
    }
}
