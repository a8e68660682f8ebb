/*
 * Loads engine settings at most once per calendar day from a content provider on an I/O thread. It
 * parses a JSON "settings" object into a request-block flag and a router app blacklist, which
 * callers read through the getters. initConfig schedules the query and records the time at once,
 * so later calls on the same day do nothing even while the query is still running. The fields are
 * volatile because the background task writes them and other threads read them.
 */
package org.brivirel.vcard.runtime;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.vcard.common.executors.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardConfigManager {
    private static final String REQUEST_BLOCK_CONFIG = "cardRequestBlock";
    public static final String PARAM_ROUTER_CARD_APP_BLACKLIST = "routerCardAppBlacklist";
    private static final Uri DATA_URI = Uri.parse("content://com.vivo.hybrid.hybridData/datas");
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private volatile boolean mIsSupportRequestBlock = true;
    private volatile long mTime = -1;
    private static final String TAG = "CardConfigManager";
    private volatile JSONArray mRouterAppBlacklist;

    public static CardConfigManager getInstance() {
        return CardRequestHolder.INSTANCE;
    }

    private static class CardRequestHolder {
        public static final CardConfigManager INSTANCE = new CardConfigManager();
    }

    public void initConfig(final Context context) {
        // mTime starts at -1, so the first call always loads; after that, a reload happens only
        // when the formatted day differs from the day of the last scheduled load.
        if (mTime < 0 || !isToday(mTime)) {
            Executors.io().execute(() -> {
                initRequestBlockConfig(context);
                LogUtils.d(TAG, "initConfig");
            });
            // The time is recorded when the load is scheduled, not when it finishes, so a failed
            // query still blocks retries until the next day.
            mTime = System.currentTimeMillis();
        }
    }

    private void initRequestBlockConfig(Context context) {
        Cursor cursor = null;
        try {
            cursor =
                context.getContentResolver().query(DATA_URI, null, "dataKey=?", new String[] {
                            "engineConfig"}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first matching row is used.
                String config = cursor.getString(cursor.getColumnIndex("data"));
                parseConfig(config);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "initRequestBlockConfig error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * An empty string, invalid JSON, or a missing or non-object "settings" entry leaves both
     * previously parsed values unchanged.
     */
    private void parseConfig(String configStr) {
        JSONObject config;
        if (TextUtils.isEmpty(configStr)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(configStr);
            if (!json.has("settings")) {
                return;
            }
            config = json.optJSONObject("settings");
            if (config == null) {
                return;
            }
        } catch (JSONException e) {
            return;
        }
        if (config.has(REQUEST_BLOCK_CONFIG)) {
            Boolean status = config.optBoolean(REQUEST_BLOCK_CONFIG);
            if (status != null) {
                // When the key is absent the flag keeps its previous value, which starts as true.
                mIsSupportRequestBlock = status;
            }
        }
        // The blacklist is overwritten on every successful parse and becomes null when the key is
        // absent or not an array.
        mRouterAppBlacklist = config.optJSONArray(PARAM_ROUTER_CARD_APP_BLACKLIST);
    }

    public boolean isSupportRequestBlock() {
        return mIsSupportRequestBlock;
    }

    /**
     * This may return null before any config has been parsed or when the config has no blacklist.
     */
    public JSONArray getRouterBlockList() {
        return mRouterAppBlacklist;
    }

    /**
     * Compares only yyyy-MM-dd strings in the default time zone, so 23:59 and 00:01 on the next
     * day count as different days.
     */
    private boolean isToday(long lastTime) {
        try {
            Date pastDate = new Date(lastTime);
            String pastTime = mFormatter.format(pastDate);

            Date nowDate = new Date(System.currentTimeMillis());
            String nowTime = mFormatter.format(nowDate);

            return nowTime.equals(pastTime);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return false;
    }
}
