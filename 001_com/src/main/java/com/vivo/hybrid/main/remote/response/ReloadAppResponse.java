/*
 * Relaunches a hybrid app at an optional path. It passes the package and path to LaunchDispatcher
 * along with the install source that DistributionManager holds for the package, and no extras.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.LaunchDispatcher;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;

import org.brivirel.distribution.DistributionManager;

public class ReloadAppResponse extends Response {
    public ReloadAppResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
    }

    @ResponseMethod
    public void reloadApp(
            @ResponseParam(name = "packageName", notnull = true, type = 1) String packageName,
            @ResponseParam(name = "path", type = 1) String path) {
        // The install source is fetched at call time and is used as the launch source. path may be
        // null, since it is not marked notnull.
        LaunchDispatcher.launch(
                getContext(), packageName, path, DistributionManager.getInstance()
                        .getInstallSource(packageName), null);
    }
}
