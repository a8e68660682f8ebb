/*
 * Exposes the app's SQLite tables through a content provider under the authority
 * com.vivo.vhome.db.info, mapping each URI path to one table. A static UriMatcher turns the URI
 * into an int code, and each of insert, query, update and delete switches on that code to pick the
 * table and the WHERE clause. Bare table paths pass the caller's selection through unchanged.
 * Paths ending in a number are restricted to that row's _id. All four operations and applyBatch
 * work through the single helper obtained in onCreate, so onCreate must run before any of them.
 * applyBatch wraps a list of operations in one transaction; each operation calls back into these
 * same methods on the same database.
 */
package com.vivo.vhome.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

/**
 * Every table operation is a switch on the matcher code. A URI that matches nothing, or a code
 * with no case in a given method, falls out of the switch to that method's default return: null
 * for insert and query, 0 for update and delete.
 */
public class VHomeProvider extends ContentProvider {

    private static final String TAG = "VHomeProvider";

    /**
     * Codes come in pairs where a table has both forms. The plain code means the whole table
     * filtered by the caller's selection. The _ID code means one row picked by the numeric last
     * path segment. Some tables, such as manufacturer, config_file and widget, have only the plain
     * form.
     */
    private static final int ROOM = 3;
    private static final int ROOM_ID = 4;
    private static final int DEVICE = 5;
    private static final int DEVICE_ID = 6;
    private static final int PLUGIN = 7;
    private static final int PLUGIN_ID = 8;
    private static final int SCENE = 9;
    private static final int SCENE_ID = 10;
    private static final int SCENE_CONDITION = 11;
    private static final int SCENE_CONDITION_ID = 12;
    private static final int SCENE_ACTION = 13;
    private static final int SCENE_ACTION_ID = 14;
    private static final int MANUFACTURER = 15;
    private static final int PRODUCTS_NAME_MAP = 16;
    private static final int CONFIG_FILE = 17;
    private static final int SCENE_GEOFENCE = 18;
    private static final int MSG = 19;
    private static final int MSG_ID = 20;
    private static final int FOUND_DEVICE = 21;
    private static final int FOUND_DEVICE_ID = 22;
    private static final int DEVICE_CATEGORY = 23;
    private static final int DEVICE_CATEGORY_ID = 24;
    private static final int DEVICE_SCENE_SUPPORT = 25;
    private static final int DEVICE_SCENE_SUPPORT_ID = 26;
    private static final int SMART_DEVICE_SUPPORT = 27;
    private static final int DEVICE_NEW_SUPPORT = 28;
    private static final int DEVICE_AUTH_LIST = 29;
    private static final int WIDGET = 30;

    /**
     * Set once in onCreate and read by every operation. Each operation fetches a readable or
     * writable database from it on every call instead of caching the database object in a field.
     */
    private VHomeDatabaseHelper mSQLiteOpenHelper = null;
    /**
     * Static and shared by all instances. NO_MATCH is the value match() returns for an
     * unregistered path, and no case in any switch below uses that value.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The "#" wildcard matches only a numeric segment, so "room/12" maps to ROOM_ID while
        // "room/abc" matches nothing. A path registered without "#" does not match a longer path,
        // so "manufacturer/5" is rejected.
        sURIMatcher.addURI("com.vivo.vhome.db.info", "room", ROOM);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "room/#", ROOM_ID);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "device", DEVICE);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "device/#", DEVICE_ID);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "plugin", PLUGIN);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "plugin/#", PLUGIN_ID);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "scene", SCENE);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "scene/#", SCENE_ID);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "scene_condition", SCENE_CONDITION);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "scene_condition/#", SCENE_CONDITION_ID);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "scene_action", SCENE_ACTION);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "scene_action/#", SCENE_ACTION_ID);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "manufacturer", MANUFACTURER);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "products_code_info", PRODUCTS_NAME_MAP);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "config_file", CONFIG_FILE);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "scene_geofence", SCENE_GEOFENCE);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "msg", MSG);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "msg/#", MSG_ID);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "found_device", FOUND_DEVICE);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "found_device/#", FOUND_DEVICE_ID);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "device_category", DEVICE_CATEGORY);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "device_category/#", DEVICE_CATEGORY_ID);

        // The scene and support tables follow the same pattern. For scene_smart_devices_support,
        // device_new_support, auth_list and widget, only the plain path is registered, so these
        // tables cannot be addressed by row id.
        sURIMatcher.addURI("com.vivo.vhome.db.info", "scene_devices_support", DEVICE_SCENE_SUPPORT);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "scene_devices_support/#", DEVICE_SCENE_SUPPORT_ID);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "scene_smart_devices_support", SMART_DEVICE_SUPPORT);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "device_new_support", DEVICE_NEW_SUPPORT);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "auth_list", DEVICE_AUTH_LIST);
        sURIMatcher.addURI("com.vivo.vhome.db.info", "widget", WIDGET);

    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start. The helper is only obtained here; no database
        // is opened until an operation first asks for one.
        mSQLiteOpenHelper = VHomeDatabaseHelper.getInstance(getContext());
        return true;
    }

    /**
     * Returns the number of rows removed. Plain table codes pass the caller's selection and
     * arguments straight to SQLite. With a null selection, SQLite deletes every row in the table.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = sURIMatcher.match(uri);
        // The writable database is fetched before matching is checked. An unmatched URI therefore
        // still obtains a database before the method returns 0.
        SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
        switch (code) {
            case ROOM:
                return db.delete("room", selection, selectionArgs);
            case ROOM_ID:
                // For a URI such as "room/12", parseId reads the last path segment and returns 12.
                // The filter becomes "_id=12" and the caller's selection and arguments are
                // ignored.
                long roomId = ContentUris.parseId(uri);
                // An id of 0, as in "room/0", fails this test and breaks to the final return of 0.
                // No rows are touched in that case.
                if (roomId > 0) {
                    return db.delete("room", "_id=" + roomId,
                            null);
                }
                break;
            case DEVICE:
                return db.delete("device", selection, selectionArgs);
            case DEVICE_ID:
                long deviceId = ContentUris.parseId(uri);
                if (deviceId > 0) {
                    return db.delete("device", "_id=" + deviceId,
                            null);
                }
                break;
            case PLUGIN:
                return db.delete("plugin", selection, selectionArgs);
            case PLUGIN_ID:
                long pluginId = ContentUris.parseId(uri);
                if (pluginId > 0) {
                    return db.delete("plugin", "_id=" + pluginId,
                            null);
                }
                break;
            case SCENE:
                return db.delete("scene", selection, selectionArgs);
            case SCENE_ID:
                long sceneId = ContentUris.parseId(uri);
                if (sceneId > 0) {
                    return db.delete("scene", "_id=" + sceneId,
                            null);
                }
                break;
            case SCENE_CONDITION:
                return db.delete("scene_condition", selection, selectionArgs);
            case SCENE_CONDITION_ID:
                long conditionId = ContentUris.parseId(uri);
                if (conditionId > 0) {
                    return db.delete("scene_condition", "_id=" + conditionId,
                            null);
                }
                break;
            case SCENE_ACTION:
                return db.delete("scene_action", selection, selectionArgs);
            case SCENE_ACTION_ID:
                long actionId = ContentUris.parseId(uri);
                if (actionId > 0) {
                    return db.delete("scene_action", "_id=" + actionId,
                            null);
                }
                break;
            // For manufacturer, config_file and scene_geofence, only the plain path exists. There
            // is no single-row case, so callers must supply a selection to target specific rows.
            case MANUFACTURER:
                return db.delete("manufacturer", selection, selectionArgs);
            case CONFIG_FILE:
                return db.delete("config_file", selection, selectionArgs);
            case SCENE_GEOFENCE:
                return db.delete("scene_geofence", selection, selectionArgs);
            case MSG:
                return db.delete("msg", selection, selectionArgs);
            case MSG_ID:
                long msgId = ContentUris.parseId(uri);
                if (msgId > 0) {
                    return db.delete("msg", "_id=" + msgId,
                            null);
                }
                break;
            case FOUND_DEVICE:
                return db.delete("found_device", selection, selectionArgs);
            case FOUND_DEVICE_ID:
                long foundDeviceId = ContentUris.parseId(uri);
                if (foundDeviceId > 0) {
                    return db.delete("found_device", "_id=" + foundDeviceId,
                            null);
                }
                break;
            case DEVICE_CATEGORY:
                return db.delete("device_category", selection, selectionArgs);
            case DEVICE_CATEGORY_ID:
                long categoryId = ContentUris.parseId(uri);
                if (categoryId > 0) {
                    return db.delete("device_category", "_id=" + categoryId,
                            null);
                }
                break;

            case DEVICE_SCENE_SUPPORT:
                return db.delete("scene_devices_support", selection, selectionArgs);
            case DEVICE_SCENE_SUPPORT_ID:
                long deviceSupportId = ContentUris.parseId(uri);
                if (deviceSupportId > 0) {
                    return db.delete("scene_devices_support", "_id=" + deviceSupportId,
                            null);
                }
                break;

            case SMART_DEVICE_SUPPORT:
                return db.delete("scene_smart_devices_support", selection, selectionArgs);

            case DEVICE_NEW_SUPPORT:
                return db.delete("device_new_support", selection, selectionArgs);

            case DEVICE_AUTH_LIST:
                return db.delete("auth_list", selection, selectionArgs);

            // Widget deletes are logged with the URI before running. As with the other plain
            // codes, the deletion honours the caller's selection.
            case WIDGET:
                VHomeLog.logErrorWithTag(TAG, "[delete] uri = " + uri);
                return db.delete("widget", selection, selectionArgs);

        }

        // Reached when the matcher returned NO_MATCH or a code with no delete case, such as
        // PRODUCTS_NAME_MAP. It is also reached when an _ID URI carried an id that is not
        // positive.
        return 0;
    }

    /**
     * Returns null for every URI. No MIME type is reported for any table or row.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Returns the URI of the new row, built from a DbConstants base URI plus the row id, or null
     * when nothing was inserted. Only the plain table codes insert. An _ID URI such as "room/5"
     * has no case here and yields null.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = sURIMatcher.match(uri);
        SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
        switch (code) {
            case ROOM:
                // SQLiteDatabase.insert returns the new rowid, or -1 on failure. Passing null as
                // the nullColumnHack means an empty ContentValues produces a failing insert rather
                // than an all-null row.
                long roomUriId = db.insert("room", null, values);
                // For example, a rowid of 7 yields the room base URI with "/7" appended. A result
                // of -1 fails the test and breaks to return null.
                if (roomUriId > 0) {
                    Uri newRoomUri = ContentUris.withAppendedId(DbConstants.URI_ROOM, roomUriId);
                    return newRoomUri;
                }
                break;
            case DEVICE:
                long deviceUriId = db.insert("device", null, values);
                if (deviceUriId > 0) {
                    Uri newDeviceUri = ContentUris.withAppendedId(DbConstants.URI_DEVICE, deviceUriId);
                    return newDeviceUri;
                }
                break;
            case PLUGIN:
                long pluginUriId = db.insert("plugin", null, values);
                if (pluginUriId > 0) {
                    Uri newPluginUri = ContentUris.withAppendedId(DbConstants.URI_PLUGIN, pluginUriId);
                    return newPluginUri;
                }
                break;
            case SCENE:
                long sceneUriId = db.insert("scene", null, values);
                if (sceneUriId > 0) {
                    Uri newSceneUri = ContentUris.withAppendedId(DbConstants.URI_SCENE, sceneUriId);
                    return newSceneUri;
                }
                break;
            case SCENE_CONDITION:
                long conditionUriId = db.insert("scene_condition", null, values);
                if (conditionUriId > 0) {
                    Uri newSceneConditionUri = ContentUris.withAppendedId(DbConstants.URI_SCENE_CONDITION, conditionUriId);
                    return newSceneConditionUri;
                }
                break;
            case SCENE_ACTION:
                long actionUriId = db.insert("scene_action", null, values);
                if (actionUriId > 0) {
                    Uri newSceneActionUri = ContentUris.withAppendedId(DbConstants.URI_SCENE_ACTION, actionUriId);
                    return newSceneActionUri;
                }
                break;
            case MANUFACTURER:
                long manufacturerUriId = db.insert("manufacturer", null, values);
                if (manufacturerUriId > 0) {
                    Uri newManufacturerUri = ContentUris.withAppendedId(DbConstants.URI_MANUFACTURER, manufacturerUriId);
                    return newManufacturerUri;
                }
                break;
            case PRODUCTS_NAME_MAP:
                long productsCodeInfoUriId = db.insert("products_code_info", null, values);
                if (productsCodeInfoUriId > 0) {
                    Uri productsCodeInfoUri = ContentUris.withAppendedId(DbConstants.URI_PRODUCTS_CODE_INFO, productsCodeInfoUriId);
                    return productsCodeInfoUri;
                }
                break;
            case CONFIG_FILE:
                long configUriId = db.insert("config_file", null, values);
                if (configUriId > 0) {
                    Uri configUri = ContentUris.withAppendedId(DbConstants.URI_CONFIG_FILE, configUriId);
                    return configUri;
                }
                break;
            case SCENE_GEOFENCE:
                long geofenceId = db.insert("scene_geofence", null, values);
                if (geofenceId > 0) {
                    Uri geofenceUri = ContentUris.withAppendedId(DbConstants.URI_SCENE_GEOFENCE, geofenceId);
                    return geofenceUri;
                }
                break;
            // Message inserts are deduplicated on the pair of openid and net_id. An existing row
            // is not replaced; at most its is_body_loaded flag is changed. In that case the method
            // returns null rather than a row URI, so callers cannot tell an update from a failed
            // insert by the result alone.
            case MSG:

                // 如果插入的消息已经存在，则在原有基础上更新数据，不存在则执行插入
                Long netId = values.getAsLong("net_id");
                // Both keys are required. A missing net_id, or an openid that is null or empty,
                // returns null before any query runs, and nothing is written.
                String openId = values.getAsString("openid");
                if (netId == null || TextUtils.isEmpty(openId)) {
                    return null;
                }

                // Declared outside the try so the finally block can close it whichever path the
                // code leaves by, including the early return from the insert branch.
                Cursor cursor = null;
                try  {
                    // Only is_body_loaded is read. It is both the existence test and the value the
                    // update decision depends on.
                    cursor = db.query("msg",
                            new String[] {"is_body_loaded"},
                            "openid=? and net_id=?",
                            new String[] {openId, String.valueOf(netId)}, null, null, null);
                    // The null check lets a null cursor fall through to the insert branch instead
                    // of throwing.
                    boolean hasMsg = cursor != null && cursor.getCount() > 0;

                    if (hasMsg) {
                        // Only the first matching row is inspected. If several rows share the same
                        // openid and net_id, the update below still applies to all of them,
                        // because it uses the same WHERE clause.
                        cursor.moveToFirst();
                        // 如果消息体已经加载到本地，则将标志位更新为2
                        boolean isBodyLoaded = cursor.getInt(0) == 1;
                        // Only a stored value of 1 is changed. For example, a row holding 1
                        // becomes 2. Rows holding 0, 2 or any other value are left unchanged, and
                        // the incoming values are discarded.
                        if (isBodyLoaded) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("is_body_loaded", 2);
                            db.update("msg", contentValues,
                                    "openid=? and net_id=?",
                                    new String[] {openId, String.valueOf(netId)});
                        }
                    } else {
                        // Reached only when no row with this openid and net_id exists. The full
                        // incoming values are written and the new row URI is returned.
                        long msgUriId = db.insert("msg", null, values);
                        if (msgUriId > 0) {
                            Uri newMsgUri = ContentUris.withAppendedId(DbConstants.URI_MSG, msgUriId);
                            return newMsgUri;
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Reached after the existing-message path or a failed insert. Both lead to the
                // final return of null.
                break;
            case FOUND_DEVICE:
                long newFoundDeviceUriId = db.insert("found_device", null, values);
                if (newFoundDeviceUriId > 0) {
                    Uri newFoundDeviceUri = ContentUris.withAppendedId(DbConstants.URI_FOUND_DEVICE, newFoundDeviceUriId);
                    return newFoundDeviceUri;
                }
                break;
            case DEVICE_CATEGORY:
                long newDeviceCategoryUriId = db.insert("device_category", null, values);
                if (newDeviceCategoryUriId > 0) {
                    Uri newDeviceCategoryUri = ContentUris.withAppendedId(DbConstants.URI_DEVICE_CATEGORY, newDeviceCategoryUriId);
                    return newDeviceCategoryUri;
                }
                break;
            case DEVICE_SCENE_SUPPORT:
                long newSceneDeviceSupportUriId = db.insert("scene_devices_support", null, values);
                if (newSceneDeviceSupportUriId > 0) {
                    Uri newSceneDeviceSupportUri = ContentUris.withAppendedId(DbConstants.URI_SCENE_DEVICES_SUPPORT, newSceneDeviceSupportUriId);
                    return newSceneDeviceSupportUri;
                }
                break;
            case SMART_DEVICE_SUPPORT:
                long newSmartDeviceSupportUriId = db.insert("scene_smart_devices_support", null, values);
                if (newSmartDeviceSupportUriId > 0) {
                    Uri newSmartDeviceSupportUri = ContentUris.withAppendedId(DbConstants.URI_SMART_DEVICE_SUPPORT, newSmartDeviceSupportUriId);
                    return newSmartDeviceSupportUri;
                }
                break;

            case DEVICE_NEW_SUPPORT:
                long newNewSupportUriId = db.insert("device_new_support", null, values);
                if (newNewSupportUriId > 0) {
                    Uri newNewSupportUri = ContentUris.withAppendedId(DbConstants.URI_NEW_SUPPORT, newNewSupportUriId);
                    return newNewSupportUri;
                }
                break;

            case DEVICE_AUTH_LIST:
                long authListUriId = db.insert("auth_list", null, values);
                if (authListUriId > 0) {
                    Uri newAuthListUri = ContentUris.withAppendedId(DbConstants.URI_AUTH_LIST, authListUriId);
                    return newAuthListUri;
                }
                break;

            // The only insert case that resolves conflicts and notifies observers. The widget URI
            // is logged first.
            case WIDGET:
                VHomeLog.logErrorWithTag(TAG, "[insert] uri = " + uri);
                // CONFLICT_REPLACE means a row that collides with a unique or primary key
                // constraint is deleted and the new values are written in its place. Repeated
                // inserts of the same widget therefore keep one row, and the returned id may be
                // new.
                long widgetId = db.insertWithOnConflict("widget", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                // Observers registered on the widget URI are notified through the application's
                // resolver. This happens before the rowid is checked, so a failed insert still
                // triggers a change callback. No other operation in this class sends a
                // notification.
                VHomeApplication.getInstance().getContentResolver().notifyChange(uri, null);
                VHomeLog.logDebug(TAG, "[updateWidget]rowId = " + widgetId);
                // insertWithOnConflict returns -1 on failure. Only a positive rowid produces a row
                // URI; otherwise the code breaks to return null.
                if (widgetId > 0) {
                    Uri widgetUri = ContentUris.withAppendedId(DbConstants.URI_WIDGET, widgetId);
                    VHomeLog.logErrorWithTag(TAG, "appendedId = " + widgetUri);
                    return widgetUri;
                }
                break;
        }

        // Default for unmatched URIs, for _ID codes, which insert never handles, and for every
        // failed or deduplicated insert above.
        return null;
    }

    /**
     * Returns a cursor the caller must close. Plain codes pass projection, selection, arguments
     * and sort order through, with no GROUP BY or HAVING.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = sURIMatcher.match(uri);
        // A readable database is requested for queries. The other three operations request a
        // writable one.
        SQLiteDatabase db = mSQLiteOpenHelper.getReadableDatabase();
        switch (code) {
            case ROOM:
                return db.query("room", projection, selection, selectionArgs, null, null,
                        sortOrder);
            // A row URI replaces the caller's selection and arguments with "_id=" plus the parsed
            // id. Projection and sort order are still honoured. A non-positive id breaks to return
            // null.
            case ROOM_ID:
                long roomId = ContentUris.parseId(uri);
                if (roomId > 0) {
                    return db.query("room", projection,
                            "_id=" + roomId, null, null, null, sortOrder);
                }
                break;
            case DEVICE:
                return db.query("device", projection, selection, selectionArgs, null, null,
                        sortOrder);
            case DEVICE_ID:
                long deviceId = ContentUris.parseId(uri);
                if (deviceId > 0) {
                    return db.query("device", projection,
                            "_id=" + deviceId, null, null, null, sortOrder);
                }
                break;
            case PLUGIN:
                return db.query("plugin", projection, selection, selectionArgs, null, null,
                        sortOrder);
            case PLUGIN_ID:
                long pluginId = ContentUris.parseId(uri);
                if (pluginId > 0) {
                    return db.query("plugin", projection,
                            "_id=" + pluginId, null, null, null, sortOrder);
                }
                break;
            case SCENE:
                return db.query("scene", projection, selection, selectionArgs, null, null,
                        sortOrder);
            case SCENE_ID:
                long sceneId = ContentUris.parseId(uri);
                if (sceneId > 0) {
                    return db.query("scene", projection,
                            "_id=" + sceneId, null, null, null, sortOrder);
                }
                break;
            case SCENE_CONDITION:
                return db.query("scene_condition", projection, selection, selectionArgs,
                        null, null, sortOrder);
            case SCENE_CONDITION_ID:
                long conditionId = ContentUris.parseId(uri);
                if (conditionId > 0) {
                    return db.query("scene_condition", projection,
                            "_id=" + conditionId, null, null, null,
                            sortOrder);
                }
                break;
            case SCENE_ACTION:
                return db.query("scene_action", projection, selection, selectionArgs, null,
                        null, sortOrder);
            case SCENE_ACTION_ID:
                long actionId = ContentUris.parseId(uri);
                if (actionId > 0) {
                    return db.query("scene_action", projection,
                            "_id=" + actionId, null, null, null,
                            sortOrder);
                }
                break;
            case MANUFACTURER:
                return db.query("manufacturer", projection, selection, selectionArgs, null,
                        null, sortOrder);
            // products_code_info has a plain-path case here and in insert and update. It has no
            // case in delete, where this code reaches the return of 0.
            case PRODUCTS_NAME_MAP:
                return db.query("products_code_info", projection, selection, selectionArgs, null,
                        null, sortOrder);
            case CONFIG_FILE:
                return db.query("config_file", projection, selection, selectionArgs, null,
                        null, sortOrder);
            case SCENE_GEOFENCE:
                return db.query("scene_geofence", projection, selection, selectionArgs, null,
                        null, sortOrder);
            case MSG:
                return db.query("msg", projection, selection, selectionArgs, null,
                        null, sortOrder);
            case MSG_ID:
                long msgId = ContentUris.parseId(uri);
                if (msgId > 0) {
                    return db.query("msg", projection,
                            "_id=" + msgId, null, null, null,
                            sortOrder);
                }
                break;
            case FOUND_DEVICE:
                return db.query("found_device", projection, selection, selectionArgs, null, null,
                        sortOrder);
            case FOUND_DEVICE_ID:
                long foundDeviceId = ContentUris.parseId(uri);
                if (foundDeviceId > 0) {
                    return db.query("found_device", projection,
                            "_id=" + foundDeviceId, null, null, null, sortOrder);
                }
                break;
            case DEVICE_CATEGORY:
                return db.query("device_category", projection, selection, selectionArgs, null, null,
                        sortOrder);
            case DEVICE_CATEGORY_ID:
                long categoryId = ContentUris.parseId(uri);
                if (categoryId > 0) {
                    return db.query("device_category", projection,
                            "_id=" + categoryId, null, null, null, sortOrder);
                }
                break;

            case DEVICE_SCENE_SUPPORT:
                return db.query("scene_devices_support", projection, selection, selectionArgs, null, null,
                        sortOrder);
            case DEVICE_SCENE_SUPPORT_ID:
                long devicesSupportId = ContentUris.parseId(uri);
                if (devicesSupportId > 0) {
                    return db.query("scene_devices_support", projection,
                            "_id=" + devicesSupportId, null, null, null, sortOrder);
                }
                break;
            case SMART_DEVICE_SUPPORT:
                return db.query("scene_smart_devices_support", projection,
                        selection, selectionArgs, null, null, sortOrder);

            case DEVICE_NEW_SUPPORT:
                return db.query("device_new_support", projection,
                        selection, selectionArgs, null, null, sortOrder);

            case DEVICE_AUTH_LIST:
                return db.query("auth_list", projection,
                        selection, selectionArgs, null, null, sortOrder);

            // Widget queries are logged with their URI, then run like any other plain table query.
            case WIDGET:
                VHomeLog.logErrorWithTag(TAG, "[query] uri = " + uri);
                return db.query("widget", projection,
                        selection, selectionArgs, null, null, sortOrder);
        }

        // A null cursor signals an unmatched URI, or an _ID URI whose id was not positive.
        return null;
    }

    /**
     * Returns the number of rows changed, following the same table mapping as delete. A plain code
     * with a null selection updates every row of the table with the given values.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = sURIMatcher.match(uri);
        SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
        switch (code) {
            case ROOM:

                return db.update("room", values, selection, selectionArgs);
            // For a URI such as "room/3", only row 3 is updated and the caller's selection is
            // ignored. A non-positive id breaks out of the switch and returns 0.
            case ROOM_ID:
                long roomId = ContentUris.parseId(uri);
                if (roomId > 0) {
                    return db.update("room", values,
                            "_id=" + roomId, null);
                }
                break;
            case DEVICE:
                return db.update("device", values, selection, selectionArgs);
            case DEVICE_ID:
                long deviceId = ContentUris.parseId(uri);
                if (deviceId > 0) {
                    return db.update("device", values,
                            "_id=" + deviceId, null);
                }
                break;
            case PLUGIN:
                return db.update("plugin", values, selection, selectionArgs);
            case PLUGIN_ID:
                long pluginId = ContentUris.parseId(uri);
                if (pluginId > 0) {
                    return db.update("plugin", values,
                            "_id=" + pluginId, null);
                }
                break;
            case SCENE:
                return db.update("scene", values, selection, selectionArgs);
            case SCENE_ID:
                long sceneId = ContentUris.parseId(uri);
                if (sceneId > 0) {
                    return db.update("scene", values,
                            "_id=" + sceneId, null);
                }
                break;
            case SCENE_CONDITION:
                return db.update("scene_condition", values, selection, selectionArgs);
            case SCENE_CONDITION_ID:
                long conditionId = ContentUris.parseId(uri);
                if (conditionId > 0) {
                    return db.update("scene_condition", values,
                            "_id=" + conditionId, null);
                }
                break;
            case SCENE_ACTION:
                return db.update("scene_action", values, selection, selectionArgs);
            case SCENE_ACTION_ID:
                long actionId = ContentUris.parseId(uri);
                if (actionId > 0) {
                    return db.update("scene_action", values,
                            "_id=" + actionId, null);
                }
                break;
            case MANUFACTURER:
                return db.update("manufacturer", values, selection, selectionArgs);
            case PRODUCTS_NAME_MAP:
                return db.update("products_code_info", values, selection, selectionArgs);
            case CONFIG_FILE:
                return db.update("config_file", values, selection, selectionArgs);
            case SCENE_GEOFENCE:
                return db.update("scene_geofence", values, selection, selectionArgs);
            // Updates on the plain msg path bypass the openid and net_id deduplication that insert
            // applies. The caller's values are written directly to whatever rows the selection
            // matches.
            case MSG:
                return db.update("msg", values, selection, selectionArgs);
            case MSG_ID:
                long msgId = ContentUris.parseId(uri);
                if (msgId > 0) {
                    return db.update("msg", values,
                            "_id=" + msgId, null);
                }
                break;
            case FOUND_DEVICE:
                return db.update("found_device", values, selection, selectionArgs);
            case FOUND_DEVICE_ID:
                long foundDeviceId = ContentUris.parseId(uri);
                if (foundDeviceId > 0) {
                    return db.update("found_device", values,
                            "_id=" + foundDeviceId, null);
                }
                break;
            case DEVICE_CATEGORY:
                return db.update("device_category", values, selection, selectionArgs);
            case DEVICE_CATEGORY_ID:
                long categoryId = ContentUris.parseId(uri);
                if (categoryId > 0) {
                    return db.update("device_category", values,
                            "_id=" + categoryId, null);
                }
                break;

            case DEVICE_SCENE_SUPPORT:
                return db.update("scene_devices_support", values, selection, selectionArgs);
            case DEVICE_SCENE_SUPPORT_ID:
                long deviceSupportId = ContentUris.parseId(uri);
                if (deviceSupportId > 0) {
                    return db.update("scene_devices_support", values,
                            "_id=" + deviceSupportId, null);
                }
                break;

            case SMART_DEVICE_SUPPORT:
                return db.update("scene_smart_devices_support", values, selection, selectionArgs);

            case DEVICE_NEW_SUPPORT:
                return db.update("device_new_support", values, selection, selectionArgs);

            case DEVICE_AUTH_LIST:
                return db.update("auth_list", values, selection, selectionArgs);

            // Widget updates are logged, then applied without conflict handling or change
            // notification, unlike widget inserts.
            case WIDGET:
                VHomeLog.logErrorWithTag(TAG, "[update] uri = " + uri);
                return db.update("widget", values, selection, selectionArgs);
        }

        // Zero rows is reported for unmatched URIs and for _ID URIs with a non-positive id, the
        // same as when a valid selection matches nothing.
        return 0;
    }

    /**
     * Runs every operation inside one SQLite transaction. Each operation's apply calls back into
     * this provider's insert, update or delete on the same thread. Those calls fetch the same
     * writable database from the helper, so their writes join this transaction and are committed
     * or rolled back together.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // The transaction must start on this database before any operation runs. Otherwise each
        // callback's write would commit on its own.
        SQLiteDatabase db = mSQLiteOpenHelper.getWritableDatabase();
        db.beginTransaction();
        ContentProviderResult[] results;
        try {
            // The results array has one slot per operation. Passing it to apply with the current
            // index lets a later operation use an earlier result, such as an inserted row's URI,
            // as a back-reference.
            int ops = operations.size();
            results = new ContentProviderResult[ops];
            // Operations run strictly in list order. An operation that refers back to an earlier
            // result must appear after it.
            for (int i = 0; i < ops; i++) {
                try {
                    // If an operation throws, the exception is passed on to the caller and the
                    // remaining operations are not applied.
                    results[i] = operations.get(i).apply(this, results, i);
                } catch (Exception e1) {
                    throw e1;
                }
            }
            // This line runs only when every operation succeeded. Any exception skips it and lets
            // endTransaction roll the batch back.
            db.setTransactionSuccessful();
        } finally {
            // Commits the writes if setTransactionSuccessful was reached, and rolls them all back
            // otherwise. Running in finally means the rollback also happens when an exception is
            // propagating.
            db.endTransaction();
        }
        // Only reached after a commit, so every slot holds the result of its operation. An empty
        // operation list commits an empty transaction and returns an empty array.
        return results;
    }
}
