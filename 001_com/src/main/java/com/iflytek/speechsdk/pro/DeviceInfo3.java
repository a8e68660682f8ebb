package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * What the speech parameters tell the server about the device: its network (apn), proxy, ids,
 * screen and the client's version. Read once by init; what can't be read stays empty.
 */
public class DeviceInfo3 {

    private final Context context;
    private String apn = "";
    private String wapProxy = "";
    private String imei = "";
    private String imsi = "";
    private String mac = "";
    private String androidId = "";
    private String resolution = "";
    private float density;
    private String clientVersion = "";
    private String uid = "";

    public DeviceInfo3(Context ctx) {
        context = ctx;
    }

    public void init(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.getExtraInfo() != null) {
            apn = info.getExtraInfo().toLowerCase();
        } else if (info != null) {
            apn = info.getTypeName().toLowerCase();
        }
        String proxy = android.net.Proxy.getDefaultHost();
        wapProxy = proxy == null ? "" : proxy;
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        androidId = id == null ? "" : id;
        uid = androidId;
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        resolution = dm.widthPixels + "*" + dm.heightPixels;
        density = dm.density;
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            clientVersion = pi.versionName == null ? "" : pi.versionName;
        } catch (Exception e) {
            clientVersion = "";
        }
    }

    public String getApn() {
        return apn;
    }

    public String getWapProxy() {
        return wapProxy;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMac() {
        return mac;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getResolution() {
        return resolution;
    }

    public float getDensity() {
        return density;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getUid() {
        return uid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
