/*
 * Helpers for the hosting app: one sends a permission-guarded broadcast to its own package, the
 * other opens a given URL in the app's web view or as a view intent.
 */
package com.vivo.hybrid.floatWindow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.hybrid.vlog.LogUtils;

public class DeviceBuyUtils {
    private static final String TAG = "DeviceBuyUtils";

    public static final String ACTION_CONFIG_START = "com.vivo.vhome.ACTION_CONFIG_START";
    public static final String ACTION_CONFIG_STOP = "com.vivo.vhome.ACTION_CONFIG_STOP";

    public static void sendBroadCast(Context context, String action){
        LogUtils.d(TAG, "[sendBroadCast] , action = " + action);
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        // Only receivers in this package that hold the named permission get it.
        context.sendBroadcast(intent, "com.vivo.permission.vhome_local_broadcast");

    }

    public static void doBuyDevice(Context context, String devicebuyUrl) {
        if (TextUtils.isEmpty(devicebuyUrl)) {
            return;
        }

        Intent outIntent = new Intent(Intent.ACTION_VIEW);
        outIntent.setPackage(context.getPackageName());
        outIntent.putExtra("rs", "-1");
        // Only https: links use the web view action with redirect_url; anything else, such as
        // http: or a custom scheme, is parsed as a Uri and viewed within this package.
        if (devicebuyUrl.startsWith("https:")) {
            outIntent.putExtra("from_deeplink", true);
            outIntent.putExtra("redirect_url", devicebuyUrl);
            outIntent.setAction("vivo.intent.action.VHOME_WEBVIEW");
        } else {
            Uri uri = Uri.parse(devicebuyUrl);
            outIntent.setData(uri);
        }

        // Not caught, so ActivityNotFoundException propagates if nothing in this package handles
        // the intent.
        context.startActivity(outIntent);
    }
}
