package com.evmerel.account.base.passport.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.evmerel.account.base.passport.R;

/**
 * 帐号页面的基类：无网络时提示用户去设置网络
 */
public class PermissionCheckActivity extends Activity {

    /**
     * The runtime permissions the page needs; a page that needs some names them here.
     */
    public String[] getRequiredPermissions() {
        return new String[0];
    }

    public boolean isAllPermissionGranted() {
        for (String permission : getRequiredPermissions()) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called by a page once every permission it needs is granted.
     */
    public void onAllPermissionGranted() {
    }

    public void showNetErrorDialog() {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.accountsdk_net_work_not_connect_title)
                .setMessage(R.string.accountsdk_account_net_work_not_connect_info)
                .setPositiveButton(R.string.accountsdk_set_network, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
