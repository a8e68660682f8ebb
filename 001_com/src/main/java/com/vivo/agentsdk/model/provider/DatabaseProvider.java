/*
 * Serves SQLite tables through content URIs under one authority: a UriMatcher turns each URI path
 * into an int flag, and query, insert, delete and update switch on that flag to pick the table,
 * plus a GROUP BY column for the grouped read paths. All four methods get the database from the
 * AgentDbHelper built in onCreate and hold a lock on AgentDbHelper.class while using it. Errors
 * are caught and logged rather than thrown, so callers receive null or 0 instead of an exception.
 * Only an update on the plaza command path sends a change notification.
 */
package com.vivo.agentsdk.model.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.vivo.agentsdk.util.LogUtils;

import java.io.File;

public class DatabaseProvider extends ContentProvider {

    private static final String TAG = "DatabaseProvider";

    /**
     * Table names used by the SQL calls. A table name can differ from its URI path: the
     * command_search_info path reads learned_command_search_info. APP_COMMAND holds the same
     * string as LEARNED_COMMAND, so the app_command path reads the learned_command table, and the
     * app_icon branches use the literal "app_icon", which equals APP_ICON.
     */
    private static final String APP_ICON = "app_icon";
    private static final String ACCOUNT = "account";
    private static final String HISTORY_SESSION = "history_session";
    private static final String LEARNED_COMMAND = "learned_command";
    private static final String APP_WHITE_LIST = "app_white_list";
    private static final String OFFICIAL_SKILL = "official_skill";
    private static final String APP_COMMAND = "learned_command";
    private static final String SKILL_VERTICAL_INFO = "skill_vertical_info";
    private static final String COMMAND_SEARCH_INFO = "learned_command_search_info";
    private static final String SKILL_SEARCH_INFO = "skill_search_info";
    private static final String PLAZA_COMMAND_SEARCH_INFO = "plaza_command_search_info";
    private static final String PLAZA_COMMAND = "plaza_command";
    private static final String QUICK_COMMAND = "quick_command";
    private static final String SLOT_INFO = "slot_info";
    private static final String TIME_SCENE_TASK_TABLE = "time_scene_task";

    /**
     * Public content URIs built from the provider authority plus a path, for clients to pass to a
     * ContentResolver. A URI reaches a table only if its path is registered in uriMatcher;
     * default_command, vertical_info, similar_quick_command, navi_icon and slot_vertical_type are
     * not registered, so calls with them land in each method's default branch.
     */
    public static final Uri appIconUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + APP_ICON);
    public static final Uri accountUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + ACCOUNT);
    public static final Uri historySessionUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + HISTORY_SESSION);
    public static final Uri officialSkillUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + OFFICIAL_SKILL);

    public static final Uri defaultCommandUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + "default_command");
    public static final Uri plazaCommandUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + "plaza_command");
    public static final Uri learnedCommandUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + LEARNED_COMMAND);
    public static final Uri appWhiteListUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + APP_WHITE_LIST);

    public static final Uri appCommandUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + "app_command");
    public static final Uri verticalInfoUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + "vertical_info");

    public static final Uri skillVerticalInfoUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + SKILL_VERTICAL_INFO);

    public static final Uri commandSearchInfoUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + "command_search_info");
    public static final Uri commandSearchTypeUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + "command_search_type");

    public static final Uri skillSearchInfoUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + SKILL_SEARCH_INFO);
    public static final Uri skillSearchTypeUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + "skill_search_type");

    public static final Uri appSkillUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + "app_skill");

    public static final Uri plazaCommandSearchInfoUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + PLAZA_COMMAND_SEARCH_INFO);
    public static final Uri plazaCommandSearchTypeUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + "plaza_command_search_type");
    public static final Uri appPlazaCommandUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + "app_plaza_command");

    public static final Uri quickCommandUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + QUICK_COMMAND);
    public static final Uri similarQuickCommandUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + "similar_quick_command");

    public static final Uri slotInfoUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + SLOT_INFO);
    public static final Uri timeSceneTaskUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + TIME_SCENE_TASK_TABLE);
    public static final Uri slotVerticalInfoUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + "slot_vertical_info");
    public static final Uri officialSkillClassifyUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + "official_skill_classify");
    public static final Uri NAVI_ICON_URI = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + "navi_icon");
    public static final Uri slotVerticalTypeUri = Uri.parse("content://com.vivo.agentsdk.model.provider.DatabaseProvider" + "/" + "slot_vertical_type");
    /**
     * Aliases of the URIs above; each names the same Uri object, so either name selects the same
     * path.
     */
    public static final Uri CONTENT_URI_APP_ICON = appIconUri;
    public static final Uri APP_ICON_URI = appIconUri;
    public static final Uri CONTENT_URI_ACCOUNT = accountUri;
    public static final Uri CONTENT_URI_OFFICIAL_SKILL = officialSkillUri;
    public static final Uri CONTENT_URI_PLAZA_COMMAND = plazaCommandUri;
    public static final Uri CONTENT_URI_LEARNED_COMMAND = learnedCommandUri;
    public static final Uri CONTENT_URI_APP_WHITE_LIST = appWhiteListUri;
    public static final Uri CONTENT_URI_APP_COMMAND = appCommandUri;
    public static final Uri CONTENT_URI_SKILL_VERTICAL = skillVerticalInfoUri;
    public static final Uri CONTENT_URI_COMMAND_SEARCH_INFO = commandSearchInfoUri;
    public static final Uri CONTENT_URI_COMMAND_SEARCH_TYPE = commandSearchTypeUri;
    public static final Uri CONTENT_URI_SKILL_SEARCH_INFO = skillSearchInfoUri;
    public static final Uri CONTENT_URI_SKILL_SEARCH_TYPE = skillSearchTypeUri;
    public static final Uri CONTENT_URI_APP_SKILL = appSkillUri;
    public static final Uri CONTENT_URI_PLAZA_COMMAND_SEARCH_INFO = plazaCommandSearchInfoUri;
    public static final Uri CONTENT_URI_PLAZA_COMMAND_SEARCH_TYPE = plazaCommandSearchTypeUri;
    public static final Uri CONTENT_URI_APP_PLAZA_COMMAND = appPlazaCommandUri;
    public static final Uri CONTENT_URI_QUICK_COMMAND = quickCommandUri;
    public static final Uri CONTENT_URI_SLOT_INFOR = slotInfoUri;
    public static final Uri CONTENT_URI_TIME_SCENE_TASK = timeSceneTaskUri;
    public static final Uri CONTENT_URI_SLOT_VERTICAL_INFOR = slotVerticalInfoUri;
    public static final Uri CONTENT_URI_OFFICIAL_SKILL_APP_SORT = officialSkillClassifyUri;

    /**
     * Codes that uriMatcher returns for each registered path. The switches in query, insert,
     * delete and update use them as case labels, so each value must stay distinct.
     */
    private static final int ACCOUNT_FLAG = 1;
    private static final int SKILL_FLAG = 2;
    private static final int COMMAND_FLAG = 3;
    private static final int TRUST_LIST_FLAG = 4;
    private static final int APP_COMMAND_FLAG = 5;
    private static final int APP_ICON_FLAG = 6;
    private static final int VERTICAL_INFO_FLAG = 7;

    private static final int COMMAND_SEARCH_INFO_FLAG = 8;
    private static final int COMMAND_SEARCH_TYPE_FLAG = 9;
    private static final int SEARCH_TYPE_FLAG = 10;
    private static final int SEARCH_INFO_FLAG = 11;
    private static final int APP_SKILL_FLAG = 12;
    private static final int PLAZA_COMMAND_SEARCH_INFO_FLAG = 13;
    private static final int PLAZA_COMMAND_SEARCH_TYPE_FLAG = 14;
    private static final int PLAZA_COMMAND_FLAG = 15;
    private static final int APP_PLAZA_COMMAND_FLAG = 16;

    private static final int QUICK_COMMAND_FLAG = 17;

    private static final int SLOT_INFO_FLAG = 19;
    private static final int TIME_SCENE_TASK_FLAG = 20;
    private static final int SLOT_VERTICAL_INFO_FLAG = 21;
    private static final int OFFICIAL_SKILL_CLASSIFY_FLAG = 22;

    /**
     * Built once in the static block and shared by every instance; maps a content URI to one of
     * the flags above.
     */
    private static final UriMatcher uriMatcher;

    static {
        // Any URI whose authority or path is not added below matches NO_MATCH (-1) and falls to
        // the default branch of every switch. The skill_vertical_info path is registered under
        // VERTICAL_INFO_FLAG, not under a flag with a matching name.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "account", ACCOUNT_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "official_skill", SKILL_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "learned_command", COMMAND_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "app_white_list", TRUST_LIST_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "app_command", APP_COMMAND_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "skill_vertical_info", VERTICAL_INFO_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "command_search_info", COMMAND_SEARCH_INFO_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "command_search_type", COMMAND_SEARCH_TYPE_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "skill_search_type", SEARCH_TYPE_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "skill_search_info", SEARCH_INFO_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "app_skill", APP_SKILL_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "plaza_command_search_info", PLAZA_COMMAND_SEARCH_INFO_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "plaza_command_search_type", PLAZA_COMMAND_SEARCH_TYPE_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "plaza_command", PLAZA_COMMAND_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "app_plaza_command", APP_PLAZA_COMMAND_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "app_icon", APP_ICON_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "quick_command", QUICK_COMMAND_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "slot_info", SLOT_INFO_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "time_scene_task", TIME_SCENE_TASK_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "slot_vertical_info", SLOT_VERTICAL_INFO_FLAG);
        uriMatcher.addURI("com.vivo.agentsdk.model.provider.DatabaseProvider", "official_skill_classify", OFFICIAL_SKILL_CLASSIFY_FLAG);
    }

    /**
     * Set in onCreate; every data method asks it for a writable database while holding the
     * AgentDbHelper.class lock.
     */
    private AgentDbHelper dbHelper;
    private Context context;

    /**
     * The system calls this once when the provider loads and before any query, insert, delete or
     * update, so dbHelper is set by the time those run. Returning true reports a successful load.
     */
    @Override
    public boolean onCreate() {
        context = getContext();
        dbHelper = new AgentDbHelper(context);
        // Looks up the database file by name; when it is absent the helper is replaced by a new
        // one, and dbHelper is non-null on either branch.
        File f = context.getDatabasePath("VivoAiAgent.db");
        if (!f.exists()) {
            dbHelper = new AgentDbHelper(context);
        }

        return true;
    }

    /**
     * Builds the read with SQLiteQueryBuilder: the switch picks the table and, for the grouped
     * paths, a GROUP BY column, while the caller's projection, selection, arguments and sort order
     * pass through unchanged with no HAVING clause. Returns the cursor, or null if anything
     * throws, so callers must check for null and close a non-null cursor.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Stays null for plain table reads; the type, app and classify paths set it, which
        // collapses the rows to one per distinct value. For example, skill_search_info rows with
        // mime types a, a and b give two rows on the skill_search_type path.
        String groupBy = null;
        try {
            // Query handles more paths than the write methods: the search-info paths and every
            // grouped path appear only here, so insert, delete or update on them returns null or
            // 0.
            switch (uriMatcher.match(uri)) {
                case ACCOUNT_FLAG:
                    qb.setTables(ACCOUNT);
                    break;
                case SKILL_FLAG:
                    qb.setTables(OFFICIAL_SKILL);
                    break;
                case SEARCH_INFO_FLAG:
                    qb.setTables(SKILL_SEARCH_INFO);
                    break;
                case COMMAND_SEARCH_INFO_FLAG:
                    qb.setTables(COMMAND_SEARCH_INFO);
                    break;
                // Same table as the command_search_info path, grouped by mime_type, so each mime
                // type appears once instead of each search entry.
                case COMMAND_SEARCH_TYPE_FLAG:
                    qb.setTables(COMMAND_SEARCH_INFO);
                    groupBy = "mime_type";
                    break;
                case SEARCH_TYPE_FLAG:
                    qb.setTables(SKILL_SEARCH_INFO);
                    groupBy = "mime_type";
                    break;
                case COMMAND_FLAG:
                    qb.setTables(LEARNED_COMMAND);
                    break;
                case SLOT_INFO_FLAG:
                    qb.setTables(SLOT_INFO);
                    break;
                case TIME_SCENE_TASK_FLAG:
                    qb.setTables(TIME_SCENE_TASK_TABLE);
                    break;
                case PLAZA_COMMAND_FLAG:
                    qb.setTables(PLAZA_COMMAND);
                    break;
                // Reads plaza_command grouped by learned_command_packagename, one row per package
                // name; the app_command branch below does the same over the learned_command table.
                case APP_PLAZA_COMMAND_FLAG:
                    qb.setTables(PLAZA_COMMAND);
                    groupBy = "learned_command_packagename";
                    break;
                case APP_COMMAND_FLAG:
                    qb.setTables(APP_COMMAND);
                    groupBy = "learned_command_packagename";
                    break;
                // One row per official_skill_packagename from the official_skill table.
                case APP_SKILL_FLAG:
                    qb.setTables(OFFICIAL_SKILL);
                    groupBy = "official_skill_packagename";
                    break;
                case TRUST_LIST_FLAG:
                    qb.setTables(APP_WHITE_LIST);
                    break;
                case APP_ICON_FLAG:
                    qb.setTables("app_icon");
                    break;
                case VERTICAL_INFO_FLAG:
                    qb.setTables(SKILL_VERTICAL_INFO);
                    break;
                case PLAZA_COMMAND_SEARCH_INFO_FLAG:
                    qb.setTables(PLAZA_COMMAND_SEARCH_INFO);
                    break;
                case PLAZA_COMMAND_SEARCH_TYPE_FLAG:
                    qb.setTables(PLAZA_COMMAND_SEARCH_INFO);
                    groupBy = "mime_type";
                    break;
                case QUICK_COMMAND_FLAG:
                    qb.setTables(QUICK_COMMAND);
                    break;
                // Slot rows grouped by vertical_type, giving one row per distinct vertical type.
                case SLOT_VERTICAL_INFO_FLAG:
                    qb.setTables(SLOT_INFO);
                    groupBy = "vertical_type";
                    break;
                // Groups official_skill by its clasify column, one row per value in that column.
                case OFFICIAL_SKILL_CLASSIFY_FLAG:
                    qb.setTables(OFFICIAL_SKILL);
                    groupBy = "clasify";
                    break;
                // An unknown URI is only logged; the query below still runs with no table set, and
                // if it throws, the catch leaves cursor null.
                default:
                    LogUtils.logVerbose(TAG, "query unknown uri :" + uri);
                    break;
            }
            // The class-level lock is shared with insert, delete and update, so within this
            // process only one of these calls uses the database at a time. The cursor is returned
            // after the lock is released, so rows read through it later are outside the lock.
            synchronized (AgentDbHelper.class) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                cursor = qb.query(db, projection, selection, selectionArgs, groupBy, null, sortOrder);
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed; if the query threw, cursor still holds null.
            LogUtils.logException(TAG, "query Error!", e);
        }
        return cursor;
    }

    /**
     * Inserts one row into the table picked by the flag and returns that row's URI, made by
     * appending the new row id to the table's public URI; rowId 7 on the account path gives
     * accountUri with /7 appended. The second db.insert argument names the column SQLite sets to
     * NULL when values is empty, since an INSERT needs at least one column.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // rowId is only read after an insert call inside a matched branch.
        long rowId = 0;
        Uri uriRet = null;
        try {
            synchronized (AgentDbHelper.class) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                switch (uriMatcher.match(uri)) {
                    case ACCOUNT_FLAG:
                        rowId = db.insert(ACCOUNT, "account_id", values);
                        // SQLiteDatabase.insert returns -1 on failure, so only a positive id
                        // produces a URI; otherwise uriRet stays null.
                        if (rowId > 0) {
                            uriRet = ContentUris.withAppendedId(accountUri, rowId);
                        }
                        break;
                    case SKILL_FLAG:
                        rowId = db.insert(OFFICIAL_SKILL, "official_skill_id", values);
                        if (rowId > 0) {
                            uriRet = ContentUris.withAppendedId(officialSkillUri, rowId);
                        }
                        break;
                    case COMMAND_FLAG:
                        rowId = db.insert(LEARNED_COMMAND, "learned_command_id", values);
                        if (rowId > 0) {
                            uriRet = ContentUris.withAppendedId(learnedCommandUri, rowId);
                        }
                        break;
                    // The plaza_command insert names learned_command_id as its null column, the
                    // same column name the learned_command branch uses.
                    case PLAZA_COMMAND_FLAG:
                        rowId = db.insert(PLAZA_COMMAND, "learned_command_id", values);
                        if (rowId > 0) {
                            uriRet = ContentUris.withAppendedId(plazaCommandUri, rowId);
                        }
                        break;
                    case TRUST_LIST_FLAG:
                        rowId = db.insert(APP_WHITE_LIST, "app_white_list_id", values);
                        if (rowId > 0) {
                            uriRet = ContentUris.withAppendedId(appWhiteListUri, rowId);
                        }
                        break;
                    case APP_ICON_FLAG:
                        // package_name is the null column for app icons, used only when values is
                        // empty.
                        rowId = db.insert("app_icon", "package_name", values);
                        if (rowId > 0) {
                            uriRet = ContentUris.withAppendedId(appIconUri, rowId);
                        }
                        break;
                    case VERTICAL_INFO_FLAG:
                        rowId = db.insert(SKILL_VERTICAL_INFO, "_id", values);
                        if (rowId > 0) {
                            uriRet = ContentUris.withAppendedId(skillVerticalInfoUri, rowId);
                        }
                        break;
                    case QUICK_COMMAND_FLAG:
                        rowId = db.insert(QUICK_COMMAND, "_id", values);
                        if (rowId > 0) {
                            uriRet = ContentUris.withAppendedId(quickCommandUri, rowId);
                        }
                        break;
                    case SLOT_INFO_FLAG:
                        rowId = db.insert(SLOT_INFO, "_id", values);
                        if (rowId > 0) {
                            uriRet = ContentUris.withAppendedId(slotInfoUri, rowId);
                        }
                        break;
                    case TIME_SCENE_TASK_FLAG:
                        rowId = db.insert(TIME_SCENE_TASK_TABLE, "_id", values);
                        if (rowId > 0) {
                            uriRet = ContentUris.withAppendedId(timeSceneTaskUri, rowId);
                        }
                        break;
                    // Any path without a branch here, including every search and grouped path,
                    // leaves uriRet null.
                    default:
                        LogUtils.logVerbose(TAG, "insert unknown uri :" + uri);
                        break;
                }
            }
        } catch (Exception e) {
            // A thrown exception is logged and the method returns null rather than passing the
            // error to the caller.
            LogUtils.logException(TAG, "insert Error!", e);
        }
        // Null covers unknown paths, failed inserts and exceptions alike. No change notification
        // is sent after an insert.
        return uriRet;
    }

    /**
     * Deletes rows matching selection from the flag's table and returns how many were removed; it
     * supports the same ten paths as insert. A null selection removes every row of the table.
     * Returns 0 for unknown paths, no matching rows and exceptions, so 0 alone does not tell these
     * cases apart.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowCount = 0;
        try {
            synchronized (AgentDbHelper.class) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                switch (uriMatcher.match(uri)) {
                    case ACCOUNT_FLAG:
                        rowCount = db.delete(ACCOUNT, selection, selectionArgs);
                        break;
                    case SKILL_FLAG:
                        rowCount = db.delete(OFFICIAL_SKILL, selection, selectionArgs);
                        break;
                    case COMMAND_FLAG:
                        rowCount = db.delete(LEARNED_COMMAND, selection, selectionArgs);
                        break;
                    case PLAZA_COMMAND_FLAG:
                        rowCount = db.delete(PLAZA_COMMAND, selection, selectionArgs);
                        break;
                    case TRUST_LIST_FLAG:
                        rowCount = db.delete(APP_WHITE_LIST, selection, selectionArgs);
                        break;
                    case APP_ICON_FLAG:
                        rowCount = db.delete("app_icon", selection, selectionArgs);
                        break;
                    case VERTICAL_INFO_FLAG:
                        rowCount = db.delete(SKILL_VERTICAL_INFO, selection, selectionArgs);
                        break;
                    case QUICK_COMMAND_FLAG:
                        rowCount = db.delete(QUICK_COMMAND, selection, selectionArgs);
                        break;
                    case SLOT_INFO_FLAG:
                        rowCount = db.delete(SLOT_INFO, selection, selectionArgs);
                        break;
                    case TIME_SCENE_TASK_FLAG:
                        rowCount = db.delete(TIME_SCENE_TASK_TABLE, selection, selectionArgs);
                        break;
                    // Unsupported paths are logged and leave rowCount at 0; nothing is deleted.
                    default:
                        LogUtils.logVerbose(TAG, "delete unknown uri :" + uri);
                        break;
                }
            }
        } catch (Exception e) {
            LogUtils.logException(TAG, "delete error!!!", e);
        }
        // No change notification is sent after a delete.
        return rowCount;
    }

    /**
     * Applies values to rows matching selection in the flag's table and returns the number of
     * changed rows, or 0 on an unknown path or an exception. Its paths are delete's set minus
     * skill_vertical_info. A null selection updates every row of the table.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowCount = 0;
        try {
            synchronized (AgentDbHelper.class) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                switch (uriMatcher.match(uri)) {
                    case ACCOUNT_FLAG:
                        rowCount = db.update(ACCOUNT, values, selection, selectionArgs);
                        break;
                    case SKILL_FLAG:
                        rowCount = db.update(OFFICIAL_SKILL, values, selection, selectionArgs);
                        break;
                    case COMMAND_FLAG:
                        rowCount = db.update(LEARNED_COMMAND, values, selection, selectionArgs);
                        break;
                    case TRUST_LIST_FLAG:
                        rowCount = db.update(APP_WHITE_LIST, values, selection, selectionArgs);
                        break;
                    case APP_ICON_FLAG:
                        rowCount = db.update("app_icon", values, selection, selectionArgs);
                        break;
                    // plaza_command is the only path that notifies observers; it passes the
                    // caller's URI and no observer to exclude, and notifies even when rowCount is
                    // 0. Observers of other tables get no signal from this provider's updates.
                    case PLAZA_COMMAND_FLAG:
                        rowCount = db.update(PLAZA_COMMAND, values, selection, selectionArgs);
                        getContext().getContentResolver().notifyChange(uri, null);
                        break;
                    case QUICK_COMMAND_FLAG:
                        rowCount = db.update(QUICK_COMMAND, values, selection, selectionArgs);
                        break;
                    case SLOT_INFO_FLAG:
                        rowCount = db.update(SLOT_INFO, values, selection, selectionArgs);
                        break;
                    case TIME_SCENE_TASK_FLAG:
                        rowCount = db.update(TIME_SCENE_TASK_TABLE, values, selection, selectionArgs);
                        break;
                    // Unknown paths, including skill_vertical_info, are logged and return 0 with
                    // no row changed.
                    default:
                        LogUtils.logVerbose(TAG, "update unknown uri :" + uri);
                        break;
                }
            }
        } catch (Exception e) {
            LogUtils.logException(TAG, "updateError!", e);
        }
        return rowCount;
    }

    /**
     * Returns null for every URI, so the provider reports no MIME type for any path.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
