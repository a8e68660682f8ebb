package com.vivo.upgrade.library.network;

import android.content.Context;

import com.vivo.upgrade.library.core.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the upgrade server what happened to an upgrade: action 10 checked, 11 download started,
 * 12 download cancelled, 13 downloaded, 14 new version installed.
 */
public class ReportRequest {
    private static final String TAG = "ReportRequest";

    private final Context context;
    private final String packageName;
    private final String path;
    private final int level;
    private final int actionId;
    private final int newVerCode;

    public ReportRequest(Context context, String packageName, String path, int level, int actionId,
                         int newVerCode) {
        this.context = context;
        this.packageName = packageName;
        this.path = path;
        this.level = level;
        this.actionId = actionId;
        this.newVerCode = newVerCode;
    }

    public boolean report() {
        UrlBuilder builder = new UrlBuilder(context, packageName);
        Map<String, String> params = builder.addCommonParams(new HashMap<String, String>());
        params.put("level", Integer.toString(level));
        params.put("action", Integer.toString(actionId));
        params.put("newVerCode", Integer.toString(newVerCode));
        try {
            HttpHelper.get(UrlBuilder.appendQuery(ServerUrl.resolve(path), builder.buildQuery(params)));
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "report failed.", e.getMessage());
            return false;
        }
    }
}
