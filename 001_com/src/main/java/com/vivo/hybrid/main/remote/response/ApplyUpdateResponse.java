/*
 * Handles a remote request to launch a hybrid app by package name. When the app manager knows the
 * package, a launch through LaunchDispatcher is posted on the main thread half a second later.
 * Otherwise nothing happens, and neither path sends a callback to the caller.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.LaunchDispatcher;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;

public class ApplyUpdateResponse extends Response {
    private static final String TAG = "ApplyUpdateResponse";

    /**
     * Created lazily on first use and bound to the main looper, so the delayed launch runs on the
     * UI thread whichever thread calls applyUpdate.
     */
    private Handler mHandler;

    public ApplyUpdateResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
    }

    @ResponseMethod
    public void applyUpdate(@ResponseParam(name = "packageName", type = 1, notnull = true)
                                final String rpkPkgName) {
        LogUtils.i(TAG, "applyUpdate, packageName = " + rpkPkgName);
        AppItem appItem = AppManager.getInstance().getAppItem(rpkPkgName);
        // Unknown packages are dropped silently and the caller gets no result.
        if (appItem == null) {
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // The 500 ms delay postpones the launch. The runnable captures the package name and calls
        // getContext() only when it runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LaunchDispatcher.launch(getContext(), rpkPkgName, null, null, null);
            }
        }, 500);
    }
}
