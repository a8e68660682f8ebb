/*
 * Opens a page of a hybrid app for a calling client. It captures the caller's package, then on the
 * UI thread builds a Source tagged with the "sdk" channel plus an EXTRA_MODE launch mode, and
 * passes both to LaunchDispatcher. SUCCESS is returned after the work is posted, so it does not
 * reflect whether the launch succeeds.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.LaunchDispatcher;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;

import org.brivirel.statistics.Source;

public class StartHybridAppResponse extends Response {
    private static final String TAG = "StartHybridAppResponse";
    private static final String CHANNEL_SDK = "sdk";

    public StartHybridAppResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
    }

    @ResponseMethod
    public void startHybridPage(
            @ResponseParam(name = "packageName", notnull = true, type = 1) final String pkgName,
            @ResponseParam(name = "path", type = 1) final String path,
            @ResponseParam(name = "type", type = 1) final String type,
            @ResponseParam(name = "mode", type = 2) final int launchMode) {
        // Read before posting so that the runnable uses the client of this request.
        final String callingPkg = getRequest().getClientPkg();
        LogUtils.i(TAG, "startHybridPage, pkgName = " + pkgName + ", path = " + path
                + ", type = " + type);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Source source = new Source();
                source.setPackageName(callingPkg);
                source.setType(type);
                // An empty or null type falls back to "sdk", so the source always has a type. For
                // example, a null type becomes "sdk", while "push" stays "push".
                if (TextUtils.isEmpty(source.getType())) {
                    source.setType(CHANNEL_SDK);
                }
                // The internal channel is always "sdk", whatever type the caller passed.
                source.putInternal("channel", CHANNEL_SDK);

                // a missing or invalid mode falls back to 1
                int mode = launchMode;
                // For example, mode 0 or -2 becomes 1, and mode 3 stays 3.
                if (mode <= 0) {
                    mode = 1;
                }
                Bundle extras = new Bundle();
                // The mode travels to LaunchDispatcher in the extras bundle under the key
                // "EXTRA_MODE".
                extras.putInt("EXTRA_MODE", mode);
                LaunchDispatcher.launch(getContext(), pkgName, path, source, extras);
            }
        });
        // Sent on the calling thread, independent of when the posted runnable runs.
        callback(Response.SUCCESS, null);
    }
}
