/*
 * Holds, in one process-wide instance, the WebView settings parsed from a JSON config. There are
 * three whitelists: scheme entries (an optional match rule plus a package string), SSL error match
 * rules, and HTTP error entries (an optional match rule plus status codes). There is also a list
 * of strings read from force_pause_timer_back_list. updateWebSettingsConfig clears and refills
 * each list in place, and raises one update flag for each of the three whitelists. Readers poll a
 * has…Update flag, reread the list through its getter and reset the flag with the matching setter.
 * The lists are CopyOnWriteArrayList, so an iteration running during an update sees the snapshot
 * taken when it began, which may be empty or partly filled. A separate pair of force-pause-timer
 * flags is kept, one only in memory and one persisted through SharedPrefUtils.
 */
package com.vivo.hybrid.common.webview;

import android.content.Context;

import com.vivo.hybrid.common.model.whitelist.HttpErrorWhiteListItem;
import com.vivo.hybrid.common.model.whitelist.SchemeWhiteListItem;
import com.vivo.hybrid.common.model.whitelist.WhiteListMatchItem;
import com.vivo.hybrid.common.model.whitelist.WhiteListMatchTypeItem;
import com.vivo.hybrid.common.utils.SharedPrefUtils;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebviewConfigManager {
    public static final String TAG = "WebviewConfigManager";

    public static final String PARAM_SCHEME_WHITE_LIST = "scheme_white_list";
    public static final String PARAM_SSL_ERROR_WHITE_LIST = "ssl_error_white_list";
    public static final String PARAM_HTTP_ERROR_WHITE_LIST = "http_error_white_list";
    public static final String PARAM_FORCE_PAUSE_TIMER_BACK_LIST = "force_pause_timer_back_list";

    public static final String PARAM_MATCH_MODEL = "matchModel";
    public static final String PARAM_MATCH_MODEL_TYPE = "matchType";
    public static final String PARAM_MATCH_MODEL_CONTENT = "content";
    public static final String PARAM_MATCH_MODEL_IGNORE_CASE = "ignoreCase";

    public static final String PARAM_HTTP_ERROR_CODE_LIST = "codeList";
    public static final String PARAM_SCHEME_PACKAGE = "package";

    /**
     * Each list stays null until the first update or clear creates it, so getters can return null
     * before then.
     */
    private CopyOnWriteArrayList<SchemeWhiteListItem> mSchemeWhiteListItems;
    private CopyOnWriteArrayList<WhiteListMatchItem> mSslErrorWhiteListItems;
    private CopyOnWriteArrayList<HttpErrorWhiteListItem> mHttpErrorWhiteListItems;
    private CopyOnWriteArrayList<String> mPauseTimerBackList;

    /**
     * These flags are set true by each update of their list and by clearWebSettingsConfig. Only
     * the setters below set them false again.
     */
    private boolean hasSchemeUpdate;
    private boolean hasSslErrorUpdate;
    private boolean hasHttpErrorUpdate;

    private boolean isForcePauseTimer;
    /**
     * A null value means the persisted value has not been loaded yet. After the first read it
     * caches that value.
     */
    private Boolean isLocalForcePauseTimer;

    private static class SingleInstance {
        private static WebviewConfigManager INSTANCE = new WebviewConfigManager();
    }

    private WebviewConfigManager() {
    }

    public static WebviewConfigManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * Returns the live list rather than a copy, so callers observe later clears and refills.
     */
    public List<SchemeWhiteListItem> getSchemeWhiteListItems() {
        return mSchemeWhiteListItems;
    }

    public List<HttpErrorWhiteListItem> getHttpErrorWhiteListItems() {
        return mHttpErrorWhiteListItems;
    }

    public List<WhiteListMatchItem> getSslErrorWhiteListItems() {
        return mSslErrorWhiteListItems;
    }

    /**
     * A null config changes nothing, including the flags. Each list is rebuilt independently of
     * the others.
     */
    public void updateWebSettingsConfig(JSONObject configParams) {
        if (configParams == null) {
            return;
        }
        updateSchemeWhiteList(configParams);
        updateSslErrorWhiteList(configParams);
        updateHttpErrorWhiteList(configParams);
        updatePauseTimerBackList(configParams);
    }

    /**
     * The list is emptied even when the key is absent, so a config without it leaves an empty
     * list. Unlike the three whitelists, this update raises no flag.
     */
    private void updatePauseTimerBackList(JSONObject configParams) {
        if (configParams == null) {
            return;
        }
        if (mPauseTimerBackList != null) {
            mPauseTimerBackList.clear();
        } else {
            mPauseTimerBackList = new CopyOnWriteArrayList<>();
        }
        JSONArray array = configParams.optJSONArray(PARAM_FORCE_PAUSE_TIMER_BACK_LIST);
        if (array == null) {
            return;
        }
        int length = array.length();
        for (int i = 0; i < length; i++) {
            mPauseTimerBackList.add(array.optString(i));
        }
    }

    private void updateSchemeWhiteList(JSONObject configParams) {
        if (configParams == null) {
            LogUtils.e(TAG, "update scheme white list error: json object is null");
            return;
        }

        // Clearing before parsing means a missing or empty scheme_white_list yields an empty
        // whitelist. The update flag is still raised at the end.
        if (mSchemeWhiteListItems != null) {
            mSchemeWhiteListItems.clear();
        } else {
            mSchemeWhiteListItems = new CopyOnWriteArrayList<>();
        }

        JSONArray array = configParams.optJSONArray(PARAM_SCHEME_WHITE_LIST);
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject schemeItem = array.optJSONObject(i);
                // Elements that are not JSON objects are skipped silently.
                if (schemeItem == null) {
                    continue;
                }
                // An entry without a matchModel object is still added, carrying a null match item
                // and only its package string.
                WhiteListMatchItem matchItem = null;
                JSONObject matchJsonObject = schemeItem.optJSONObject(PARAM_MATCH_MODEL);
                if (matchJsonObject != null) {
                    // Missing fields fall back to the org.json defaults: optInt gives 0, optString
                    // gives "" and optBoolean gives false. For example,
                    // {"matchModel":{"content":"tel:"},"package":"pkg"} becomes a match item built
                    // from find(0), "tel:" and false, paired with "pkg".
                    WhiteListMatchTypeItem matchTypeItem = WhiteListMatchTypeItem.find(matchJsonObject.optInt(PARAM_MATCH_MODEL_TYPE));
                    String content = matchJsonObject.optString(PARAM_MATCH_MODEL_CONTENT);
                    boolean ignoreCase = matchJsonObject.optBoolean(PARAM_MATCH_MODEL_IGNORE_CASE);
                    matchItem = new WhiteListMatchItem(matchTypeItem, content, ignoreCase);
                }
                String sysPackage = schemeItem.optString(PARAM_SCHEME_PACKAGE);
                SchemeWhiteListItem schemeWhiteListItem = new SchemeWhiteListItem(matchItem, sysPackage);
                mSchemeWhiteListItems.add(schemeWhiteListItem);
            }
        }

        hasSchemeUpdate = true;
    }

    private void updateSslErrorWhiteList(JSONObject configParams) {
        if (configParams == null) {
            LogUtils.e(TAG, "update ssl error white list error: json object is null");
            return;
        }
        if (mSslErrorWhiteListItems != null) {
            mSslErrorWhiteListItems.clear();
        } else {
            mSslErrorWhiteListItems = new CopyOnWriteArrayList<>();
        }

        JSONArray array = configParams.optJSONArray(PARAM_SSL_ERROR_WHITE_LIST);
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject errorItem = array.optJSONObject(i);
                if (errorItem == null) {
                    continue;
                }
                // SSL entries are flat. matchType, content and ignoreCase are read directly from
                // each element, not from a nested matchModel as in the other two lists.
                WhiteListMatchTypeItem matchTypeItem = WhiteListMatchTypeItem.find(errorItem.optInt(PARAM_MATCH_MODEL_TYPE));
                String content = errorItem.optString(PARAM_MATCH_MODEL_CONTENT);
                boolean ignoreCase = errorItem.optBoolean(PARAM_MATCH_MODEL_IGNORE_CASE);
                WhiteListMatchItem sslErrorItem = new WhiteListMatchItem(matchTypeItem, content, ignoreCase);
                mSslErrorWhiteListItems.add(sslErrorItem);
            }
        }

        hasSslErrorUpdate = true;
    }

    private void updateHttpErrorWhiteList(JSONObject configParams) {
        if (configParams == null) {
            LogUtils.e(TAG, "update ssl error white list error: json object is null");
            return;
        }
        if (mHttpErrorWhiteListItems != null) {
            mHttpErrorWhiteListItems.clear();
        } else {
            mHttpErrorWhiteListItems = new CopyOnWriteArrayList<>();
        }

        JSONArray array = configParams.optJSONArray(PARAM_HTTP_ERROR_WHITE_LIST);
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject errorItem = array.optJSONObject(i);
                if (errorItem == null) {
                    continue;
                }
                // As with schemes, the match item is null when matchModel is missing, and the
                // entry is kept.
                WhiteListMatchItem matchItem = null;
                JSONObject matchJsonObject = errorItem.optJSONObject(PARAM_MATCH_MODEL);
                if (matchJsonObject != null) {
                    WhiteListMatchTypeItem matchTypeItem = WhiteListMatchTypeItem.find(matchJsonObject.optInt(PARAM_MATCH_MODEL_TYPE));
                    String content = matchJsonObject.optString(PARAM_MATCH_MODEL_CONTENT);
                    boolean ignoreCase = matchJsonObject.optBoolean(PARAM_MATCH_MODEL_IGNORE_CASE);
                    matchItem = new WhiteListMatchItem(matchTypeItem, content, ignoreCase);
                }

                // An absent or empty codeList gives an empty list, not null. Non-numeric codes
                // become 0 through optInt, so ["404","x",500] yields [404, 0, 500].
                List<Integer> codeList = new ArrayList<>();
                JSONArray codeListArray = errorItem.optJSONArray(PARAM_HTTP_ERROR_CODE_LIST);
                if (codeListArray != null && codeListArray.length() > 0) {
                    for (int j = 0; j < codeListArray.length(); j++) {
                        codeList.add(codeListArray.optInt(j));
                    }
                }

                HttpErrorWhiteListItem httpErrorItem = new HttpErrorWhiteListItem(matchItem, codeList);
                mHttpErrorWhiteListItems.add(httpErrorItem);
            }
        }

        hasHttpErrorUpdate = true;
    }

    /**
     * Only the three whitelists are emptied. The pause-timer list and both force-pause flags are
     * left unchanged. The update flags are raised even when a list was still null, so readers
     * still reread it.
     */
    public void clearWebSettingsConfig() {
        if (mSchemeWhiteListItems != null) {
            mSchemeWhiteListItems.clear();
        }
        hasSchemeUpdate = true;

        if (mSslErrorWhiteListItems != null) {
            mSslErrorWhiteListItems.clear();
        }
        hasSslErrorUpdate = true;

        if (mHttpErrorWhiteListItems != null) {
            mHttpErrorWhiteListItems.clear();
        }
        hasHttpErrorUpdate = true;
    }

    public boolean hasSchemeUpdate() {
        return hasSchemeUpdate;
    }

    public void setSchemeUpdate(boolean update) {
        this.hasSchemeUpdate = update;
    }

    public boolean hasSslErrorUpdate() {
        return hasSslErrorUpdate;
    }

    public void setSslErrorUpdate(boolean update) {
        this.hasSslErrorUpdate = update;
    }

    public boolean hasHttpErrorUpdate() {
        return hasHttpErrorUpdate;
    }

    public void setHttpErrorUpdate(boolean update) {
        this.hasHttpErrorUpdate = update;
    }

    public CopyOnWriteArrayList<String> getPauseTimerBackList() {
        return mPauseTimerBackList;
    }

    /**
     * An in-memory flag that starts false and is not persisted.
     */
    public boolean isForcePauseTimer() {
        return isForcePauseTimer;
    }

    public void setForcePauseTimer(boolean forcePauseTimer) {
        isForcePauseTimer = forcePauseTimer;
    }

    /**
     * Reads SharedPrefUtils only on the first call and serves the cached value afterwards. A value
     * changed in storage without going through setLocalForcePauseTimer is not seen by this
     * instance.
     */
    public boolean isLocalForcePauseTimer(Context context) {
        if (isLocalForcePauseTimer == null) {
            isLocalForcePauseTimer = SharedPrefUtils.getWebViewForcePauseTimer(context);
        }
        return isLocalForcePauseTimer;
    }

    /**
     * Updates the cache and storage together, so the getter stays consistent without another read.
     */
    public void setLocalForcePauseTimer(Context context, boolean localForcePauseTimer) {
        this.isLocalForcePauseTimer = localForcePauseTimer;
        SharedPrefUtils.saveWebViewForcePauseTimer(context, localForcePauseTimer);
    }
}
