package com.vivo.upgrade.library.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.upgrade.library.core.config.UpgradeConfig;
import com.vivo.upgrade.library.data.Identifier;

import java.util.Map;

/**
 * Query parameters that every upgrade request carries.
 */
public class UrlBuilder {
    private final Context context;
    private final String packageName;

    public UrlBuilder(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public Map<String, String> addCommonParams(Map<String, String> params) {
        params.put("pkgName", packageName);
        int verCode = 0;
        String verName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            verCode = info.versionCode;
            verName = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // not installed: version 0
        }
        params.put("verCode", Integer.toString(verCode));
        params.put("verName", verName);
        params.put("model", Build.MODEL);
        params.put("av", Integer.toString(Build.VERSION.SDK_INT));
        Identifier identifier = UpgradeConfig.getInstance().getIdentifier();
        if (identifier != null) {
            params.put("vaid", identifier.getVaid() == null ? "" : identifier.getVaid());
            params.put("guid", identifier.getGuid() == null ? "" : identifier.getGuid());
        }
        return params;
    }

    public String buildQuery(Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().getEncodedQuery();
    }

    public static String appendQuery(String url, String query) {
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
