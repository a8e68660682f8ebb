package com.vivo.agentsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Http helper of the IoT commands: posts a JSON body and holds the last result text and type
 * that IoTCommandBuilder shows.
 */
public class HttpUtils2 {
    public static final String vhomePackage = "com.vivo.vhome";
    public static Context context;
    public static String deviceControlUrl = "";
    public static String unsupportedMessage = "";
    public static int count;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient sClient;

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static synchronized void postJson(String url, String json, Callback callback) {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        // With the system property vhome.server set (the servers' stand-in, see the README), the
        // host moves to that address, as ApiUrls does for the app's own requests.
        String host = System.getProperty("vhome.server");
        if (host != null) {
            url = url.replaceFirst("^https?://[^/]+/", host);
        }
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        sClient.newCall(request).enqueue(callback);
    }
}
