/*
 * Caches shortcut configuration read from the app's own content provider and serves it as lists
 * and maps. The singleton is built with the application context and registers an observer on the
 * provider URI. It starts a background load at construction and again on every change
 * notification. Each load queries the row whose dataKey is shortcutconfig, parses its JSON data
 * column, and merges the result into mConfigs under a lock that getList and getMap also take.
 * Resources that have a firstSource are grouped per source into JSON objects, and those without
 * one become a list of ShortcutItem.
 */
package com.vivo.hybrid.common;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.hybrid.common.model.ShortcutItem;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Convenience wrapper for shortcut action configuration. It offers HashMap style data interface.
 */
public class ShortcutConfigManager {
    /**
     * Config data key
     */
    public static final String DATA_KEY_CONFIG = "shortcutconfig";

    // config params
    public static final String DATA_KEY_HAS_SOURCE = "hasSource";
    public static final String DATA_KEY_SOURCE_FREQUENCY = "sourceFrequency";
    public static final String DATA_KEY_SOURCE_ITEM_LIST = "sourceItemList";
    public static final String DATA_KEY_NO_SOURCE = "noSource";

    // parsed fields
    public static final String PARAM_RESOURCE = "resources";
    public static final String PARAM_FIRST_SOURCE = "firstSource";

    private static final String TAG = "ShortcutConfigManager";

    // singleton instance
    private static volatile ShortcutConfigManager sShortcutConfigManager;

    /**
     * The application context is kept, so the singleton does not hold on to an Activity.
     */
    private Context mContext;
    /**
     * The handler is bound to the main looper, so change callbacks arrive on the main thread, and
     * each one only starts a background task.
     */
    private Handler mHandler;
    private static Uri DATA_URI;

    // config cache data
    private final HashMap<String, Object> mConfigs = new HashMap<String, Object>();

    private ShortcutConfigManager(Context context) {
        mContext = context.getApplicationContext();
        mHandler = new Handler(mContext.getMainLooper());
        DATA_URI = Uri.parse("content://" + context.getPackageName() + ".hybridData/datas");
        try {
            // The observer watches only this exact URI because notifyForDescendants is false; a
            // failure to register is logged and the first load still runs.
            mContext.getContentResolver().registerContentObserver(DATA_URI, false,
                    new ContentObserver(mHandler) {
                        @Override
                        public void onChange(boolean selfChange) {
                            new LoadConfigTask().execute();
                        }
                    });
        } catch (Exception e) {
            LogUtils.e(TAG, "register ContentObserver", e);
        }

        // The first load starts at once, so getList and getMap return null until it finishes.
        new LoadConfigTask().execute();
    }

    public static ShortcutConfigManager getInstance(Context context) {
        if (sShortcutConfigManager == null) {
            // Double-checked locking on a volatile field lets only one thread build the instance;
            // context arguments passed on later calls are ignored.
            synchronized (ShortcutConfigManager.class) {
                if (sShortcutConfigManager == null) {
                    sShortcutConfigManager = new ShortcutConfigManager(context);
                }
            }
        }
        return sShortcutConfigManager;
    }

    /**
     * Load config from system
     */
    private void loadConfig() {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(DATA_URI, null, "dataKey=?",
                    new String[]{DATA_KEY_CONFIG}, null);
            // A null result, from a missing cursor, an empty row or unparsable JSON, leaves the
            // cache as it was.
            Map<String, Object> configs = parseConfig(cursor);
            if (configs != null) {
                synchronized (mConfigs) {
                    // putAll merges rather than replaces, so keys absent from a new result keep
                    // their earlier values.
                    mConfigs.putAll(configs);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "load config fail," + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Map<String, Object> parseConfig(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        JSONObject data = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Only the first row's data column is read, even if the query returns more rows.
            String json = cursor.getString(cursor.getColumnIndex("data"));
            if (!TextUtils.isEmpty(json)) {
                try {
                    data = new JSONObject(json);
                } catch (JSONException e) {
                    LogUtils.e(TAG, "parseConfig fail,JSONException: ", e);
                }
            }
        }

        if (data == null) {
            return null;
        }

        // parsed data
        Map<String, Object> result = new HashMap<String, Object>();

        // Without a resources key the result is an empty map, so nothing in the cache changes.
        if (data.has(PARAM_RESOURCE)) {
            try {
                JSONArray resources = data.getJSONArray(PARAM_RESOURCE);
                if (resources != null && resources.length() > 0) {
                    List<ShortcutItem> noSourceList = new ArrayList<ShortcutItem>();
                    Map<String, JSONObject> hasSourceMap = new HashMap<String, JSONObject>();
                    for (int i = 0; i < resources.length(); ++i) {
                        JSONObject node = resources.getJSONObject(i);

                        // Entries sharing a firstSource value build up one JSON object. For
                        // example, two entries with firstSource 3 that both have package lists
                        // land in the sourceItemList under key "3", while an entry with no package
                        // list sets sourceFrequency instead.
                        if (node.has(PARAM_FIRST_SOURCE)) {
                            JSONObject sourceJson;
                            String firstSourceKey = String.valueOf(node.get(PARAM_FIRST_SOURCE));
                            if (hasSourceMap.containsKey(firstSourceKey)) {
                                sourceJson = hasSourceMap.get(firstSourceKey);
                            } else {
                                sourceJson = new JSONObject();
                            }

                            JSONArray pkgNameList = node.optJSONArray(ShortcutItem.PARAM_PKG_NAME_LIST);
                            if (pkgNameList != null && pkgNameList.length() > 0) {
                                ShortcutItem candidate = ShortcutItem.parseFromJson(node);
                                JSONArray candidateList;
                                if (sourceJson.has(DATA_KEY_SOURCE_ITEM_LIST)) {
                                    candidateList = sourceJson.getJSONArray(DATA_KEY_SOURCE_ITEM_LIST);
                                } else {
                                    candidateList = new JSONArray();
                                }
                                // The parsed ShortcutItem object is stored in the array as is, not
                                // converted to JSON.
                                candidateList.put(candidate);
                                sourceJson.put(DATA_KEY_SOURCE_ITEM_LIST, candidateList);
                            } else {
                                sourceJson.put(DATA_KEY_SOURCE_FREQUENCY,
                                        node.get(ShortcutItem.PARAM_FREQUENCY));
                            }

                            // update cache
                            hasSourceMap.put(firstSourceKey, sourceJson);
                        } else {
                            // An entry that parses to null is left out of the no-source list.
                            ShortcutItem candidate = ShortcutItem.parseFromJson(node);
                            if (candidate != null) {
                                noSourceList.add(candidate);
                            }
                        }
                    }

                    result.put(DATA_KEY_HAS_SOURCE, hasSourceMap);
                    result.put(DATA_KEY_NO_SOURCE, noSourceList);
                } else {
                    // An empty resources array stores null under both keys, which makes getList
                    // and getMap return null for them after the merge.
                    result.put(DATA_KEY_NO_SOURCE, null);
                    result.put(DATA_KEY_HAS_SOURCE, null);
                }
            } catch (JSONException e) {
                // Both keys are put only after the loop, so a JSON error inside the loop leaves
                // result empty and the cache unchanged.
                LogUtils.e(TAG, "JSONException: ", e);
            }
        }
        return result;
    }

    /**
     * Get list item
     * @param dataKey data key
     * @return list
     */
    public List getList(String dataKey) {
        synchronized (mConfigs) {
            Object obj = mConfigs.get(dataKey);
            // Any stored value that is not a List, including null, yields null and a log line.
            if (obj instanceof List) {
                return (List) obj;
            }
            LogUtils.e(TAG, "getList, type missed, key = " + dataKey);
            return null;
        }
    }

    /**
     * Get map item
     * @param dataKey data key
     * @return map
     */
    public HashMap getMap(String dataKey) {
        synchronized (mConfigs) {
            Object obj = mConfigs.get(dataKey);
            // Only a HashMap matches; the hasSource value is one, mapping each firstSource key to
            // a JSONObject.
            if (obj instanceof HashMap) {
                return (HashMap) obj;
            }
            LogUtils.e(TAG, "getList, type missed, key = " + dataKey);
            return null;
        }
    }

    /**
     * Does nothing; calling getInstance(context).init() only ensures the singleton exists and its
     * first load has started.
     */
    public void init() {
        // intentionally empty
    }

    /**
     * Runs loadConfig off the main thread; a fresh task is made for each load because an AsyncTask
     * can execute only once.
     */
    private class LoadConfigTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // load key data
            loadConfig();
            return null;
        }
    }
}
