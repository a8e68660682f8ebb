/*
 * Handles a remote request to check one game package for an update. Packages unknown to the app
 * manager get -501 with the message "no rpk info.". Other packages go to
 * AppUpdateManager.checkGameUpdateSingle, whose status callback forwards its string to the caller
 * with code 0.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.main.apps.update.AppUpdateManager;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;

public class CheckUpdateForGameResponse extends Response {
    private static final String TAG = "CheckUpdateForGameResponse";

    public CheckUpdateForGameResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
    }

    @ResponseMethod
    public void checkUpdateForGame(@ResponseParam(name = "packageName", type = 1, notnull = true)
                                   String packageName) {
        AppItem appItem = AppManager.getInstance().getAppItem(packageName);
        if (appItem == null) {
            callback(-501, "no rpk info.");
            return;
        }

        // The reply is sent from inside this callback rather than after the call returns, so its
        // timing follows AppUpdateManager.
        AppUpdateManager.getInstance(getContext()).checkGameUpdateSingle(packageName, new AppUpdateManager.UpdateStatusCallback() {
            @Override
            public void onGetUpdateStatus(String gameName) {
                callback(0, gameName);
            }
        });
    }

}
