/*
 * Decides when to ask the update-check endpoint which installed apps have newer versions, and
 * writes the answers back into AppManager. The batch check (checkUpdate) is throttled by a saved
 * last-check time and by an interval the server can change: AppUpdateParser calls
 * onUpdateIntervalChanged. Single-app checks either throttle on the app's last open time
 * (non-games) or run on demand and report a status string to a callback (games). Each request
 * sends rpkInfos entries of the form packageName|version|id, only for installed items that have no
 * pending update or that carry a new package name. Responses are parsed by AppUpdateParser (a
 * list) or AppUpdateParserSingle (one item plus float-button and screen-adapter settings).
 */
package com.vivo.hybrid.main.apps.update;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.hybrid.common.ConfigManager;
import com.vivo.hybrid.common.loader.DataLoader;
import com.vivo.hybrid.common.loader.LoadResult;
import com.vivo.hybrid.common.loader.NetDataLoader;
import com.vivo.hybrid.common.loader.RequestParams;
import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.common.utils.SharedPrefUtils;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUpdateManager {

    private static final String TAG = "AppUpdateManager";

    /**
     * Fallback throttle for checkUpdateSingle when the config has no ckInterval: 4 × 3600 × 1000 =
     * 14,400,000 ms, which is four hours.
     */
    private static final long DEFAULT_UPDATE_INTERVAL_SINGLE = 4 * 3600 * 1000;

    /**
     * Sent as the single request parameter to mark a one-app check.
     */
    private static final String RPK_UPDATE_SINGLE_TAG = "1";
    /**
     * Status strings that checkGameUpdateSingle passes to UpdateStatusCallback: 1 means a new
     * version was reported, 0 means none or a package rename, and 2 means the request failed.
     */
    private static final String GAME_HAS_NEW_VERSION = "1";
    private static final String GAME_HAS_NO_NEW_VERSION = "0";
    private static final String GAME_UPDATE_CHECK_FAILED = "2";
    /**
     * Created lazily in getInstance under the class lock, and it keeps only the application
     * context.
     */
    private static AppUpdateManager sAppUpdateManager;

    private Handler mHandler;

    private Context mContext;

    /**
     * Minimum milliseconds between batch checks, loaded from shared preferences at construction
     * and replaced only by positive values in onUpdateIntervalChanged.
     */
    private long mUpdateInterval;

    /** Update check loader */
    private DataLoader<AppItem> mUpdateChecker;

    /**
     * Returns the one shared manager; only the context from the first call is used, and context
     * arguments on later calls are ignored.
     */
    public static synchronized AppUpdateManager getInstance(Context context) {
        if (sAppUpdateManager == null) {
            sAppUpdateManager = new AppUpdateManager(context.getApplicationContext());
        }

        return sAppUpdateManager;
    }

    private AppUpdateManager(Context context) {
        mContext = context.getApplicationContext();

        mUpdateChecker = new NetDataLoader<>(mContext);
        mUpdateInterval = SharedPrefUtils.getUpdateInterval(mContext);
    }

    /**
     * Updates the update interval given by the server and saves it in the local cache.
     */
    public void onUpdateIntervalChanged(final long updateInterval) {
        // Zero or negative values from the server are ignored, so the stored interval is only ever
        // replaced by a positive one; AppUpdateParser passes hours converted to milliseconds, for
        // example 6 becomes 21,600,000.
        if (updateInterval > 0) {
            mUpdateInterval = updateInterval;
            SharedPrefUtils.saveUpdateInterval(mContext, mUpdateInterval);
        }
    }

    /**
     * Checks for updates when the main application is created.
     */
    public void onMainApplicationCreate() {
        checkUpdate("onMainApplicationCreate");
    }

    /**
     * Runs a batch check for every eligible app unless the previous batch check was within
     * mUpdateInterval; from is used only in the log.
     */
    public void checkUpdate(final String from) {
        final long lastUpdateCheckTime = SharedPrefUtils.getLastUpdateCheckTime(mContext);
        final long now = System.currentTimeMillis();
        final long deltaTime = now - lastUpdateCheckTime;
        // A negative delta, as when the clock moved back after the last check, does not throttle,
        // so the check goes ahead; for example, a check 1,000 ms ago under a 14,400,000 ms
        // interval returns early.
        if (deltaTime >= 0 && deltaTime < mUpdateInterval) {
            LogUtils.i(TAG, "checkUpdate return, from = " + from + ", deltaTime = " + deltaTime
                    + ", mUpdateInterval = " + mUpdateInterval);
            return;
        }

        LogUtils.i(TAG, "checkUpdate, from = " + from + ", deltaTime = " + deltaTime
                + ", mUpdateInterval = " + mUpdateInterval);

        // The time is saved before the request is sent, so a failed request still holds off the
        // next check for a full interval.
        SharedPrefUtils.saveLastUpdateCheckTime(mContext, now);

        DataLoader<ArrayList<UpdateAppItem>> dataLoader = new NetDataLoader<>(mContext);
        final List<AppItem> appItems = AppManager.getInstance().getAppItems();
        StringBuilder sb = null;
        if (appItems != null) {
            sb = new StringBuilder();
            int size = appItems.size();
            for (int i=0; i<size; i++) {
                AppItem pkg = appItems.get(i);
                // Only installed items are sent, and an item already flagged with an update is
                // skipped unless it carries a new package name, so updates that are already known
                // are not asked for again.
                if (pkg != null && pkg.isInstalled()
                        && (!pkg.hasUpdate() || !TextUtils.isEmpty(pkg.getNewPackageName()))) {
                    sb.append(pkg.getPackageName());
                    sb.append("|");
                    sb.append(pkg.getVersion());
                    sb.append("|");
                    sb.append(pkg.getId());
                    // The comma is added whenever the item is not last in the list, so skipping
                    // the last item leaves a trailing comma; for example, A eligible and B skipped
                    // gives A|3|7, and the step below trims it to A|3|7.
                    if (i != size -1) {
                        sb.append(",");
                    }
                }
            }
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
                sb.setLength(sb.length() - 1);
            }
        }
        // With no items, or none eligible, reqParams stays null and the request is still sent,
        // without rpkInfos.
        String params = (sb != null) ? sb.toString() : null;
        Map<String, String> reqParams = null;
        if (!TextUtils.isEmpty(params)) {
            reqParams = new HashMap<>();
            reqParams.put("rpkInfos", params);
        }
        dataLoader.load(RequestParams.URL_CHECK_UPDATE, reqParams, new AppUpdateParser(),
                new DataLoader.DataLoadedCallback<ArrayList<UpdateAppItem>>() {
                    @Override
                    public void onSuccess(LoadResult<ArrayList<UpdateAppItem>> params) {
                        ArrayList<UpdateAppItem> updateAppItems = params.getData();
                        if (updateAppItems == null || updateAppItems.isEmpty()) {
                            return;
                        }
                        // An entry without a new package name only marks the existing item as
                        // having an update; a renamed entry is passed whole so AppManager can
                        // record the new name.
                        for (UpdateAppItem item : updateAppItems) {
                            if (item != null) {
                                if (TextUtils.isEmpty(item.newPackageName)) {
                                    AppManager.getInstance().updateAppItem(item.packageName, true);
                                } else {
                                    AppManager.getInstance().updateAppItem(item);
                                }
                            }
                        }
                    }

                    // Failures are dropped here; the saved check time still delays the next batch
                    // attempt.
                    @Override
                    public void onFailure(LoadResult<ArrayList<UpdateAppItem>> params) {

                    }
                }, 1);
    }

    /**
     * Checks one non-game app, throttled by how long ago the app was last opened rather than by
     * the batch check time; nowTime must be non-null because it is unboxed for the comparison.
     */
    public void checkUpdateSingle(String packageName, Long nowTime) {
        if (!TextUtils.isEmpty(packageName) && (nowTime > 0)) {
            final AppItem pkg = AppManager.getInstance().getAppItem(packageName);
            if (pkg == null || pkg.isGame()) {
                return;
            }
            // ckInterval from ConfigManager overrides the four-hour default; for example, an app
            // last opened at 10:00 and checked at 13:00 gives 10,800,000 ms, which is under
            // 14,400,000, so no request is made.
            long intervalUpdate = ConfigManager.getInstance(mContext).getLong("ckInterval",
                    DEFAULT_UPDATE_INTERVAL_SINGLE);
            long deltaTime = nowTime - pkg.getLastOpenTime();
            if (deltaTime < intervalUpdate) {
                return;
            }
            LogUtils.i(TAG, "checkUpdateSingle  deltaTime = " + deltaTime + ", intervalTime = " + intervalUpdate);
            DataLoader<UpdateAppItem> dataLoader = new NetDataLoader<>(mContext);
            StringBuilder sb = null;
            // Uses the same eligibility rule as the batch check; an app that is not eligible
            // leaves nothing to send, and the method returns before any network call.
            if (pkg.isInstalled()
                    && (!pkg.hasUpdate() || !TextUtils.isEmpty(pkg.getNewPackageName()))) {
                sb= new StringBuilder();
                sb.append(pkg.getPackageName());
                sb.append("|");
                sb.append(pkg.getVersion());
                sb.append("|");
                sb.append(pkg.getId());
            }
            String params = (sb != null) ? sb.toString() : null;
            Map<String, String> reqParams = null;
            if (!TextUtils.isEmpty(params)) {
                reqParams = new HashMap<>();
                reqParams.put("rpkInfos", params);
                reqParams.put("single", RPK_UPDATE_SINGLE_TAG);
            } else {
                return;
            }
            dataLoader.load(RequestParams.URL_CHECK_UPDATE, reqParams, new AppUpdateParserSingle(),
                    new DataLoader.DataLoadedCallback<UpdateAppItem>() {
                        @Override
                        public void onSuccess(LoadResult<UpdateAppItem> params) {
                            UpdateAppItem updateAppItems = params.getData();
                            if (updateAppItems == null) {
                                return;
                            }
                            // The float-button style is applied to the package named in the
                            // response's btn entry, which can differ from the checked packageName.
                            AppManager.getInstance().updateAppFloatStyle(
                                    updateAppItems.pkgForFloatButton, updateAppItems.floatButton);

                            // -1 is the parser's default when screenAdapter is absent, so in that
                            // case the current screen setting is left unchanged.
                            if (updateAppItems.screenAdapter != -1) {
                                AppManager.getInstance().updateAppScreenAdapter(
                                        updateAppItems.pkgForFloatButton, updateAppItems.screenAdapter);
                            }

                            UpdateAppItem item = updateAppItems;
                            if (item != null) {
                                if (TextUtils.isEmpty(item.newPackageName)) {
                                    AppManager.getInstance().updateAppItem (item.packageName, true);
                                } else {
                                    AppManager.getInstance().updateAppItem (item);
                                }
                            }
                        }

                        @Override
                        public void onFailure(LoadResult<UpdateAppItem> params) {

                        }
                    }, 1);
        }
    }

    /**
     * Checks one game on demand, with no time throttle, and reports the outcome through
     * updateStatusCallback; the callback is not called when packageName is empty, the app is
     * unknown or not a game, or the app is not eligible to be sent.
     */
    public void checkGameUpdateSingle(String packageName, UpdateStatusCallback updateStatusCallback) {
        LogUtils.i(TAG, "checkGameUpdateSingle  packageName = " + packageName);
        if (!TextUtils.isEmpty(packageName)) {
            final AppItem pkg = AppManager.getInstance().getAppItem(packageName);
            if (pkg == null || !pkg.isGame()) {
                return;
            }
            DataLoader<UpdateAppItem> dataLoader = new NetDataLoader<>(mContext);
            StringBuilder sb = null;
            if (pkg.isInstalled()
                    && (!pkg.hasUpdate() || !TextUtils.isEmpty(pkg.getNewPackageName()))) {
                sb = new StringBuilder();
                sb.append(pkg.getPackageName());
                sb.append("|");
                sb.append(pkg.getVersion());
                sb.append("|");
                sb.append(pkg.getId());
            }
            String params = (sb != null) ? sb.toString() : null;
            Map<String, String> reqParams = null;
            if (!TextUtils.isEmpty(params)) {
                reqParams = new HashMap<>();
                reqParams.put("rpkInfos", params);
                reqParams.put("single", RPK_UPDATE_SINGLE_TAG);
            } else {
                return;
            }
            dataLoader.load(RequestParams.URL_CHECK_UPDATE, reqParams, new AppUpdateParserSingle(),
                    new DataLoader.DataLoadedCallback<UpdateAppItem>() {
                        @Override
                        public void onSuccess(LoadResult<UpdateAppItem> params) {
                            UpdateAppItem updateAppItem = params.getData();
                            if (updateAppItem == null) {
                                // A missing parsed result is reported as no new version.
                                updateStatusCallback.onGetUpdateStatus(GAME_HAS_NO_NEW_VERSION);
                                return;
                            }

                            UpdateAppItem item = updateAppItem;
                            if (item != null) {
                                if (TextUtils.isEmpty(item.newPackageName)) {
                                    AppManager.getInstance().updateAppItem(item.packageName, true);
                                    // The parser sets a package name only when the value array
                                    // held a usable entry, so a missing name is reported as no new
                                    // version.
                                    if (item.packageName != null) {
                                        updateStatusCallback.onGetUpdateStatus(GAME_HAS_NEW_VERSION);
                                    } else {
                                        updateStatusCallback.onGetUpdateStatus(GAME_HAS_NO_NEW_VERSION);
                                    }
                                } else {
                                    AppManager.getInstance().updateAppItem(item);
                                    // A renamed package has its new name recorded but is reported
                                    // as 0, not 1.
                                    updateStatusCallback.onGetUpdateStatus(GAME_HAS_NO_NEW_VERSION);
                                }
                            }
                        }

                        @Override
                        public void onFailure(LoadResult<UpdateAppItem> params) {
                            // A failed request is reported as 2, so the caller can tell it apart
                            // from an answer of no update.
                            updateStatusCallback.onGetUpdateStatus(GAME_UPDATE_CHECK_FAILED);
                        }
                    }, 1);
        }
    }

    /**
     * Receives one of the GAME_ status strings: 1, 0 or 2.
     */
    public interface UpdateStatusCallback {
        void onGetUpdateStatus(String status);
    }

}
