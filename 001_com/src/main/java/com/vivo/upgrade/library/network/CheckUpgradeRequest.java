package com.vivo.upgrade.library.network;

import android.content.Context;

import com.vivo.upgrade.library.core.log.Logger;
import com.vivo.upgrade.library.data.UpgradeResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Asks the upgrade server whether a newer version of a package exists. Codes to the callback:
 * 3 the server could not be reached, 8 its answer could not be read.
 */
public class CheckUpgradeRequest {
    private static final String TAG = "CheckUpgradeRequest";
    public static final int CODE_NETWORK = 3;
    public static final int CODE_BAD_RESPONSE = 8;

    private final Context context;
    private final String packageName;
    private final String path;
    private final RpkLauncher callback;

    public CheckUpgradeRequest(Context context, String packageName, String path, RpkLauncher callback) {
        this.context = context;
        this.packageName = packageName;
        this.path = path;
        this.callback = callback;
    }

    public void request() {
        UrlBuilder builder = new UrlBuilder(context, packageName);
        Map<String, String> params = builder.addCommonParams(new HashMap<String, String>());
        params.put("origin", Integer.toString(1));
        params.put("locale", Locale.getDefault().getLanguage());
        params.put("country", Locale.getDefault().getCountry());
        String url = UrlBuilder.appendQuery(ServerUrl.resolve(path), builder.buildQuery(params));
        String body;
        try {
            body = HttpHelper.get(url);
        } catch (Exception e) {
            Logger.error(TAG, "check request failed.", e.getMessage());
            callback.onFailure(CODE_NETWORK);
            return;
        }
        UpgradeResponse response;
        try {
            response = UpgradeResponse.parse(body);
        } catch (Exception e) {
            Logger.error(TAG, "bad check response.", e.getMessage());
            callback.onFailure(CODE_BAD_RESPONSE);
            return;
        }
        if (response.packageName == null || response.packageName.length() == 0) {
            response.packageName = packageName;
        }
        callback.onSuccess(response);
    }
}
