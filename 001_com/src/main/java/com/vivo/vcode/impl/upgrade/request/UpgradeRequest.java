package com.vivo.vcode.impl.upgrade.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.vivo.vcode.impl.upgrade.UpgradeCodes;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the upgrade server, on the caller's thread, whether a newer tracker service apk exists.
 * The server is the "vhome.server" setting when set.
 */
public class UpgradeRequest {
    private static final String TAG = "UpgradeRequest";
    private static final String DEFAULT_HOST = "https://vcode-upgrade.example/";
    private static final String PATH = "vcode/upgrade/query";
    private static final String SERVICE_PACKAGE = "com.vivo.daemonService";

    private final Context mContext;
    private final UpgradeResponseParser mParser;
    private final NetListener mListener;

    public UpgradeRequest(Context context, UpgradeResponseParser parser, NetListener listener) {
        mContext = context;
        mParser = parser;
        mListener = listener;
    }

    public void request() {
        HttpURLConnection connection = null;
        try {
            String url = Uri.parse(System.getProperty("vhome.server", DEFAULT_HOST) + PATH).buildUpon()
                    .appendQueryParameter("pkgName", SERVICE_PACKAGE)
                    .appendQueryParameter("versionCode", String.valueOf(installedVersion()))
                    .appendQueryParameter("appPkgName", mContext.getPackageName())
                    .build().toString();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                mListener.onFailed(UpgradeCodes.UPGRADE_REQ_FAIL);
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            mListener.onSuccess(mParser.parse(out.toString("UTF-8")));
        } catch (Exception e) {
            LogUtil.e(TAG, "upgrade request failed", e);
            mListener.onFailed(UpgradeCodes.UPGRADE_REQ_FAIL);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private int installedVersion() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
