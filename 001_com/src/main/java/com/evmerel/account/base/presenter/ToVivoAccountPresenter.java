/*
 * Opens the account screen from a caller's activity. It uses the launcher action in the account
 * package when supported, passing the caller's package and class. Otherwise it opens the main
 * screen if logged in, or starts login.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.AccountBase;
import com.evmerel.account.base.utils.Utils;
import com.vivo.log.LogUtils;

public class ToVivoAccountPresenter {
    private final static String TAG = "ToVivoAccountPresenter";

    /**
     * activity must be non-null, since its component name is read before any check.
     */
    public static void toVivoAccount(Activity activity) {
        LogUtils.info(TAG, "toVivoAccount activity Name : " + activity.getComponentName());
        if (Utils.isAccountAppSupportLauncher()) {
            // bk版本满足跳转条件
            try {
                Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
                intent.setPackage("com.evmerel.account");
                intent.putExtra("loginpkgName", activity.getPackageName());
                intent.putExtra("fromDetail", activity.getComponentName().getClassName());
                // Failures to start the activity are only logged, and no fallback is tried.
                activity.startActivity(intent);
            } catch (Exception e) {
                LogUtils.error(TAG, "", e);
            }
        } else {
            // 不满足从中心登录相关条件的，老版本跳转
            AccountBase accountBase = AccountBase.getInstance();
            if (accountBase.isLogin()) {
                try {
                    // No package is set here, so the target is resolved by the action alone.
                    Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_SCREEN");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    LogUtils.error(TAG, "", e);
                }
            } else {
                accountBase.login(activity.getPackageName(), null, null, activity);
            }
        }
    }
}
