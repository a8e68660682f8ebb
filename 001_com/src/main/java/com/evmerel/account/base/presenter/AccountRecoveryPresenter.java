package com.evmerel.account.base.presenter;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.utils.AccountBaseLib;
import com.evmerel.account.base.utils.AccountLog;

/**
 * The account kept by the account app across a reinstall of the system, read from its provider
 * as key/value rows.
 */
public class AccountRecoveryPresenter {
    private static final String TAG = "AccountRecoveryPresenter";
    public static final Uri RECOVERY_QUERY_URI = Uri.parse("content://com.evmerel.account.accountrecovery/query");
    public static final Uri RECOVERY_DELETE_URI = Uri.parse("content://com.evmerel.account.accountrecovery/delete");

    public Bundle getRecoveryAccount() {
        Bundle data = new Bundle();
        Cursor cursor = null;
        try {
            cursor = AccountBaseLib.getContext().getContentResolver().query(RECOVERY_QUERY_URI, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String key = cursor.getString(0);
                String value = cursor.getString(1);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    data.putString(key, value);
                }
            }
        } catch (Exception e) {
            AccountLog.logDebug(TAG, "getRecoveryAccount", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }
}
