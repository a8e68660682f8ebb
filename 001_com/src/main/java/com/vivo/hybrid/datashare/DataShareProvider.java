/*
 * A content provider that exposes one SQLite table of keyed string data and answers several named
 * call requests about hybrid apps. query, insert, update and delete all act on the "datas" table
 * whatever URI is passed, catch every exception, log it and return null or 0 instead. The three
 * writes notify observers of DATA_URI only when a row changed. call dispatches on the method name:
 * icon and name lookups read the app cache by app id, given directly in arg or as lists in extras,
 * and key each result in the returned Bundle by the id or activity name that was asked for.
 */
package com.vivo.hybrid.datashare;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.hybrid.common.ConfigManager;
import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.main.LaunchDispatcher;

import java.util.List;

import org.brivirel.cache.Cache;
import org.brivirel.cache.CacheStorage;
import org.brivirel.common.utils.IconUtils;

public class DataShareProvider extends ContentProvider {

    private static final String TAG = "ContentProvider";
    private static final String DEFAULT_WEB_INTERCEPT_URL = "thefatherofsalmon.com";
    private static final String GET_HYBRID_ICON = "get_hybrid_icon";
    private static final String GET_HYBRID_NAME = "get_hybrid_name";
    private static final String GET_WEB_INTERCEPT_URL = "get_web_intercept_url";
    private static final String GET_HYBRID_RUNNING_APP = "get_hybrid_running_app";
    private static final String APP_ID_EXTRA_ARG_TYPE = "appId";
    private static final String ACTIVITY_NAME_EXTRA_ARG_TYPE = "activityName";

    /**
     * Created in onCreate; every data operation opens the database through it.
     */
    private DataShareSqliteHelper mSqliteHelper;

    @Override
    public boolean onCreate() {
        mSqliteHelper = new DataShareSqliteHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            // Returns null when the query fails, so callers must handle a null cursor as well as
            // an empty one.
            cursor = mSqliteHelper.getReadableDatabase().query("datas", projection, selection, selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
            LogUtils.e(TAG, "query failed.", e);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            // SQLite's insert returns -1 on failure, which leads to the null return below without
            // a notification.
            long id = mSqliteHelper.getWritableDatabase().insert("datas", null, values);
            if (id >= 0) {
                ContentResolver resolver = getContext().getContentResolver();
                resolver.notifyChange(DataShareSqliteHelper.DATA_URI, null);
                // The new row id is appended to the caller's URI, e.g. id 7 on ".../datas" gives
                // ".../datas/7".
                return ContentUris.withAppendedId(uri, id);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "insert failed.", e);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        try {
            result = mSqliteHelper.getWritableDatabase().delete("datas", selection, selectionArgs);
            if (result > 0) {
                ContentResolver resolver = getContext().getContentResolver();
                resolver.notifyChange(DataShareSqliteHelper.DATA_URI, null);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "delete failed.", e);
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        try {
            result = mSqliteHelper.getWritableDatabase().update("datas", values, selection, selectionArgs);
            if (result > 0) {
                ContentResolver resolver = getContext().getContentResolver();
                resolver.notifyChange(DataShareSqliteHelper.DATA_URI, null);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "update failed.", e);
        }
        return result;
    }

    /**
     * Puts the app's icon into the bundle under "icon_" plus IDs, where IDs is the key the caller
     * asked with (app id or activity name). Nothing is added when the app is not cached, no bitmap
     * is returned, or the lookup throws.
     */
    private void getIcon(Bundle bundle, String appId, String IDs) {
        LogUtils.e(TAG, "get icon  :" + appId + "  IDs:" + IDs);
        try {
            Cache cache = CacheStorage.getInstance(getContext()).getCache(appId);
			if (cache != null) {
                Bitmap bitmap = IconUtils.getIconBitmap(getContext(), cache.getIconUri());
                if (bitmap != null) {
                    bundle.putParcelable("icon_" + IDs, bitmap);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "get icon error :" + e);
        }

    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        LogUtils.i(TAG, "Cursor call :" + method + " arg:" + arg);
        Bundle bundle = new Bundle();
        // A non-null arg is taken as a single app id and overrides extras.
        if (GET_HYBRID_ICON.equals(method)) {
            if (arg != null) {
                getIcon(bundle, arg, arg);
            } else {
                // Activity names take precedence: when that list is present its results are
                // returned, and any app id list is ignored.
                if(extras != null){
                    List<String> activityNames = extras.getStringArrayList(ACTIVITY_NAME_EXTRA_ARG_TYPE);
                    if(activityNames != null) {
                        String appId = null;
                        for (String activityName : activityNames) {
                            // Each activity name is first mapped to an app id, but the result key
                            // keeps the activity name so the caller can match results to its
                            // request.
                            appId = LaunchDispatcher.getAppIdFromActivity(activityName);
                            getIcon(bundle, appId, activityName);
                        }
                        return bundle ;
                    }
                }
                if(extras != null){
                    List<String> appIds = extras.getStringArrayList(APP_ID_EXTRA_ARG_TYPE);
                    if(appIds != null) {
                        for(String appId : appIds) {
                            getIcon(bundle, appId, appId);
                        }
                    }
                }
            }
        } else if (GET_HYBRID_NAME.equals(method)) {
            if (arg != null) {
                Cache cache = CacheStorage.getInstance(getContext()).getCache(arg);
                if(cache != null) {
                    // A single app id gives at most one entry, keyed "name_" plus that id.
                    bundle.putString("name_" + arg, cache.getAppInfo().getName());
                }
            } else {
                if(extras != null){
                    List<String> activityNames = extras.getStringArrayList(ACTIVITY_NAME_EXTRA_ARG_TYPE);
                    if(activityNames != null) {
                        String appId = null;
                        Cache cache = null ;
                        for (String activityName : activityNames) {
                            appId = LaunchDispatcher.getAppIdFromActivity(activityName);
                            cache = CacheStorage.getInstance(getContext()).getCache(appId);
                            if(cache != null) {
                                // Besides the name, the resolved app id is returned under "appId_"
                                // plus the activity name, since the caller sent only the activity.
                                bundle.putString("name_" + activityName, cache.getAppInfo().getName());
                                bundle.putString("appId_"+ activityName, appId);
                            }
                        }
                        return bundle;
                    }
                }
                if(extras != null){
                    // With only app ids, each cached app adds "name_" plus its id, and uncached
                    // ids are skipped without an entry.
                    List<String> appIds = extras.getStringArrayList(APP_ID_EXTRA_ARG_TYPE);
                    if(appIds != null) {
                        Cache cache = null ;
                        for (String appId : appIds) {
                            cache = CacheStorage.getInstance(getContext()).getCache(appId);
                            if(cache != null) {
                                bundle.putString("name_" + appId, cache.getAppInfo().getName());
                            }
                        }
                        return bundle;
                    }
                }
            }
        } else if (GET_WEB_INTERCEPT_URL.equals(method)) {
            // Falls back to the built-in default when the configured value is missing or empty, so
            // this method always returns a non-empty string under the method name key.
            String url = ConfigManager.getInstance(getContext()).getString("webInterceptUrl");
            if (TextUtils.isEmpty(url)) {
                url = DEFAULT_WEB_INTERCEPT_URL;
            }
            bundle.putString(GET_WEB_INTERCEPT_URL, url);
        } else if (GET_HYBRID_RUNNING_APP.equals(method)) {
            LogUtils.e(TAG, "get_hybrid_running_app");
            // Fills the same bundle that is returned below.
            LaunchDispatcher.getRunningApp(bundle);
        }

        // Unknown method names, and requests with neither arg nor a usable list, get an empty
        // bundle.
        return bundle;
    }
}
