/*
 * Opens ManageQuickAppActivity for a remote caller and replies with code 0. The request takes no
 * parameters.
 */
package com.vivo.hybrid.main.remote.response;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.activity.ManageQuickAppActivity;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;

public class LaunchManagerPageResponse extends Response {
    private static final String TAG = "LaunchManagerPageResponse";

    public LaunchManagerPageResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
    }

    @ResponseMethod
    public void launchManagerPage() {
        LogUtils.i(TAG, "launchManagerPage, callingPkg = " + getRequest().getClientPkg());
        Context context = getContext();
        Intent launchIntent = new Intent();
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. An
        // Activity context starts the page in its own task without the flag.
        if (!(context instanceof Activity)) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        launchIntent.setClass(context, ManageQuickAppActivity.class);
        context.startActivity(launchIntent);
        // startActivity only requests the launch, so the reply does not mean the page is already
        // showing.
        callback(0, null);
    }

}
