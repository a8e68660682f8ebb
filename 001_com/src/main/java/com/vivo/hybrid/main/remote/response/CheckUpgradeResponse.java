/*
 * Starts a self-upgrade check of the host through the upgrade library. Each construction
 * initializes UpgrageModleHelper with an adapter that supplies device identifiers from
 * DeviceUtils, before checkUpgrade can be called. checkUpgrade moves to the UI thread and takes
 * either the user-started or the launch-time path. Both paths start a query with their own
 * configuration and pass any update found straight to doDownloadProgress. They then reply with
 * code 0 without waiting for the query's outcome.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;
import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.AdapterAndroidQ;

public class CheckUpgradeResponse extends Response {

    public CheckUpgradeResponse(final Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
        // Each of the adapter's three getters reads one identifier from DeviceUtils using the
        // captured context, which is why the constructor's context parameter is final.
        UpgrageModleHelper.getInstance().initialize(context, new AdapterAndroidQ() {
            @Override
            public String getOaid() {
                return DeviceUtils.getOAID(context);
            }

            @Override
            public String getAaid() {
                return DeviceUtils.getAAID(context);
            }

            @Override
            public String getVaid() {
                return DeviceUtils.getVAID(context);
            }
        });
    }

    @ResponseMethod
    public void checkUpgrade(@ResponseParam(name = "byUser", type = 3) final boolean byUser) {
        // byUser chooses the path: true runs checkByUser and false runs checkByLaunch. Both send
        // the same code 0 reply.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (byUser) {
                    checkByUser();
                } else {
                    checkByLaunch();
                }
            }
        });
    }

    private void checkByLaunch() {
        // Differs from checkByUser only in the value passed to UpgradeConfigure.getConfigure.
        UpgrageModleHelper.getInstance().doQueryProgress(
                UpgradeConfigure.getConfigure(4),
                new UpgrageModleHelper.OnUpgradeQueryListener() {
                    @Override
                    public void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo) {
                        UpgrageModleHelper.getInstance().
                                doDownloadProgress(appUpdateInfo);
                    }
                },
                new UpgrageModleHelper.OnExitApplicationCallback() {
                    // Exit requests from the upgrade library are ignored here.
                    @Override
                    public void onExitApplication() {

                    }
                });
        // Replies right after the query starts, so the caller learns only that a check was
        // started, not whether an update exists.
        callback(0, null);
    }

    private void checkByUser() {
        UpgrageModleHelper.getInstance().doQueryProgress(
                UpgradeConfigure.getConfigure(67108864),
                new UpgrageModleHelper.OnUpgradeQueryListener() {
                    @Override
                    public void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo) {
                        UpgrageModleHelper.getInstance().
                                doDownloadProgress(appUpdateInfo);
                    }
                },
                new UpgrageModleHelper.OnExitApplicationCallback() {
                    @Override
                    public void onExitApplication() {

                    }
                });
        callback(0, null);
    }
}
