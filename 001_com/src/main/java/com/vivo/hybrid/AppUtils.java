/*
 * Holds process-wide flags and two startup helpers. initUpslideSupport reads, on a worker thread,
 * a string resource named support_hybrid from another installed package, and sets the upslide flag
 * only when that resource exists and equals true. loadConfig fetches the engine configuration from
 * the network when the last successful check is older than a configurable interval. It stores the
 * response's value object in the data-share database and records the check time only on success.
 */
package com.vivo.hybrid;

import android.content.Context;
import android.content.res.Resources;

import com.vivo.hybrid.common.ConfigManager;
import com.vivo.hybrid.common.loader.DataLoader;
import com.vivo.hybrid.common.loader.DataParser;
import com.vivo.hybrid.common.loader.LoadResult;
import com.vivo.hybrid.common.loader.NetDataLoader;
import com.vivo.hybrid.common.loader.RequestParams;
import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.common.utils.SharedPrefUtils;
import com.vivo.hybrid.datashare.DataShareModel;
import com.vivo.hybrid.tm.WorkerThread;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    private static final long DEFAULT_CONFIG_INTERVAL_TIME = 86400000;
    private static final String TAG = "AppUtils";
    private static final String UPSLIDE_PKG = "com.vivo.upslide";
    /**
     * Stays false until the worker task in initUpslideSupport has finished, and stays false if the
     * package or the resource is missing.
     */
    private static boolean UPSLIDE_SUPPORT = false;
    public static boolean sMainProcess = false;

    public static boolean isMainProcess() {
        return sMainProcess;
    }

    public static boolean isUpslideSupport() {
        return UPSLIDE_SUPPORT;
    }

    public static void initUpslideSupport(final Context context) {
        WorkerThread.run(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    // The flag value 2 matches Context.CONTEXT_IGNORE_SECURITY; only resources are
                    // read from the package and no code is loaded.
                    Context upslideContext = context.createPackageContext(AppUtils.UPSLIDE_PKG, 2);
                    Resources res = upslideContext.getResources();
                    // getIdentifier returns 0 when no such resource exists, and the resId > 0 test
                    // catches that before getString is called.
                    int resId = res.getIdentifier("support_hybrid", "string", AppUtils.UPSLIDE_PKG);
                    boolean z = false;
                    if (resId > 0 && "true".equals(res.getString(resId))) {
                        z = true;
                    }
                    AppUtils.UPSLIDE_SUPPORT = z;
                } catch (Exception e) {
                    LogUtils.e(AppUtils.TAG, "support_hybrid:" + e);
                    e.printStackTrace();
                }
                LogUtils.i(AppUtils.TAG, "support_hybrid init:" + AppUtils.UPSLIDE_SUPPORT);
            }
        });
    }

    public static void loadConfig(final Context context) {
        long lastCheckTime = SharedPrefUtils.getLastConfigCheckTime(context);
        long delta = System.currentTimeMillis() - lastCheckTime;
        long interval = ConfigManager.getInstance(context).getLong("interval", 86400000L);
        // A negative delta means the stored time lies in the future, for example after the clock
        // was set back, and it also forces a reload. Example: with the default interval of
        // 86400000 ms, a check made 25 hours ago gives a delta of 90000000, which exceeds it, so
        // the config is fetched.
        if (delta < 0 || delta > interval) {
            LogUtils.i(TAG, "load config, delta = " + delta);
            new NetDataLoader<Void>(context).load(RequestParams.URL_CONFIG, null, new DataParser<Void>() {
                @Override // com.vivo.hybrid.common.loader.DataParser
                public Void parse(JSONObject response) throws JSONException {
                    // Only the value object is stored, as a JSON string under the key
                    // engineConfig; if the key is absent, getJSONObject throws the JSONException
                    // that parse declares.
                    JSONObject value = response.getJSONObject("value");
                    if (value == null) {
                        return null;
                    }
                    DataShareModel.addOrMoveDataToDb(context.getApplicationContext(), "engineConfig", value.toString());
                    return null;
                }
            }, new DataLoader.DataLoadedCallback<Void>() {
                @Override // com.vivo.hybrid.common.loader.DataLoader.DataLoadedCallback
                public void onSuccess(LoadResult<Void> loadResult) {
                    // The time is saved only here, so after a failed load the old timestamp stays
                    // and the next loadConfig call tries again.
                    SharedPrefUtils.saveLastConfigCheckTime(context.getApplicationContext(), System.currentTimeMillis());
                }

                @Override // com.vivo.hybrid.common.loader.DataLoader.DataLoadedCallback
                public void onFailure(LoadResult<Void> loadResult) {
                }
            });
        }
    }
}
