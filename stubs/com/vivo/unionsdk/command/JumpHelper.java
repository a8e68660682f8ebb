/*
 * Stand-in for the union (game) SDK's jump helper, which opens pages of the union app. Here a
 * page opens only where some app on the device handles its link.
 */
package com.vivo.unionsdk.command;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.LogUtils;
import com.vivo.unionsdk.UrlUtils;

import java.util.HashMap;
import java.util.Map;

public class JumpHelper {
    public static void openPage(Activity activity, String url, String packageName, Map<String, String> params) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("pkgName", packageName);
        if (activity == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            LogUtils.d("JumpHelper", "no page for " + url);
            return;
        }
        activity.startActivity(intent);
    }

    public static void jumpByType(Activity activity, int type, String openId, Map<String, String> params) {
        HashMap<String, String> query = new HashMap<>(params);
        query.put("j_type", String.valueOf(type));
        if (openId != null) {
            query.put("openid", openId);
        }
        openPage(activity, UrlUtils.buildUrl("vivounion://union.vivo.com/openjump", query),
                activity == null ? null : activity.getPackageName(), query);
    }
}
