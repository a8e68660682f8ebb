package com.vivo.vhome.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

import com.vivo.vhome.R;

/**
 * Tells the user the network is unavailable and offers to open the network settings.
 */
public class NetworkErrorDialog {

    private final Activity activity;

    public NetworkErrorDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.accountsdk_net_work_not_connect_title)
                .setMessage(R.string.accountsdk_account_net_work_not_connect_info)
                .setPositiveButton(R.string.accountsdk_set_network, (dialog, which) -> {
                    try {
                        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    } catch (ActivityNotFoundException e) {
                        // no settings screen on this device
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
