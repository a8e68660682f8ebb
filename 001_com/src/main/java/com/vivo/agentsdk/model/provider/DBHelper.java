/*
 * Defines the schema of the SQLite database VivoAiAgent.db: ten tables (account, official skills,
 * learned and plaza commands, app white list, vertical skills, app icons, quick commands, slot
 * words and time-scene tasks) plus nine read-only search views. SQLiteOpenHelper calls onCreate
 * for a new file, onUpgrade when the stored version is below 7 and onDowngrade when it is above 7.
 * onCreate builds every table and then the views that read from them. Column names are public
 * constants, and nested column classes name the view and projection columns, so queries can use
 * the same strings the create statements use. Each search view uses UNION ALL to merge a per-app
 * summary row with per-item rows, and tags every row with a mime_type.
 */
package com.vivo.agentsdk.model.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.agentsdk.util.Logit;

/**
 * SQLiteOpenHelper opens the file lazily: the first getReadableDatabase or getWritableDatabase
 * call compares the stored user version with the version given to the constructor. It then runs at
 * most one of onCreate, onUpgrade or onDowngrade inside a transaction before handing out the
 * database.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBHelper";

    /**
     * File name under the app's database directory; opening a different name gives a separate,
     * empty database that goes through onCreate.
     */
    public static final String DB_NAME = "VivoAiAgent.db";
    private static final int DB_VERSION = 3;
    /**
     * Stored version 4 is the only value the version-5 step of onUpgrade switches on. The
     * thresholds in onUpgrade are written as the literals 3 to 7, which equal DB_VERSION through
     * DB_VERSION_5.
     */
    private static final int DB_VERSION_2 = 4;
    private static final int DB_VERSION_3 = 5;
    private static final int DB_VERSION_4 = 6;
    /**
     * Target version handed to the constructor. A schema change needs three things: this value
     * raised, a matching oldVersion block added at the end of onUpgrade, and the create statements
     * updated so new installs get the same columns.
     */
    private static final int DB_VERSION_5 = 7;

    /**
     * Table names are shared by the create statements, the drop list in onDowngrade and the view
     * definitions; renaming one leaves the table already stored on devices unreachable.
     */
    public static final String TABLE_NAME_ACCOUNT = "account";
    public static final String TABLE_NAME_OFFICIAL_SKILL = "official_skill";
    public static final String TABLE_NAME_LEARNED_COMMAND = "learned_command";
    public static final String TABLE_NAME_APP_WHITE_LIST = "app_white_list";
    public static final String TABLE_NAME_VERTICAL_SKILL = "skill_vertical_info";
    public static final String TABLE_NAME_APP_ICON = "app_icon";
    public static final String TABLE_NAME_PLAZA_COMMAND = "plaza_command";

    public static final String TABLE_NAME_QUICK_COMMAND = "quick_command";

    public static final String TABLE_NAME_SLOT_INFO = "slot_info";
    public static final String TABLE_NAME_TIME_SCENE_TASK = "time_scene_task";

    /**
     * Used as the autoincrement key of learned_command and skill_vertical_info, as the plain
     * integer key of time_scene_task, and as the alias every search view gives its id column.
     */
    public static final String _ID = "_id";
    /**
     * Same string as QuickCommandColumns.CONTENT and SlotInforColumns.COMMAND_CONTENT; here it is
     * the content column of skill_vertical_info.
     */
    public static final String CONTENT = "content";

    /**
     * TYPE is the only not-null column of skill_vertical_info besides its key. NAVI_WORD and
     * SORT_NUM reach older files through onUpgrade, so rows written before that read NULL there.
     */
    public static final String TYPE = "type";
    public static final String NAVI_WORD = "navi_word";
    public static final String SORT_NUM = "sort_num";
    public static final String UPDATE_TIME = "update_time";

    public static final String VNAME = "vertical_name";

    public static final String VTYPE = "vertical_type";

    /**
     * Shared by skill_vertical_info and app_icon. In app_icon it is the primary key, so a second
     * row for the same package is rejected as a conflict unless the insert asks for replace or
     * ignore.
     */
    public static final String PACKAGENAME = "package_name";
    public static final String APPNAME = "app_name";
    public static final String APPICON = "app_icon";
    /**
     * table quick_command:添加命令
     */
    public static final class QuickCommandColumns {
        /**
         * Column names of quick_command; only CONTENT is not null, so a row needs at least its
         * content text.
         */
        public static final String ID = "_id";

        public static final String CONTENT = "content";
        /**
         * Same column name as CONTENT_NO_SENSE in learned_command, so both tables spell this
         * column the same way.
         */
        public static final String NO_SENSE_CONTENT = "no_sense_content";

        public static final String STEP = "step";

        public static final String SKILL_ID = "skill_id";

        public static final String SYNC_STATE = "sync_state";

        public static final String TYPE = "type";
    }
    /**
     * table slot_info:插槽词
     */
    public static final class SlotInforColumns {
        /**
         * Column names of slot_info. The content, vertical name and vertical type entries reuse
         * the strings of DBHelper.CONTENT, VNAME and VTYPE, and only the content column is not
         * null.
         */
        public static final String ID = "_id";

        public static final String COMMAND_CONTENT = "content";

        public static final String COMMAND_VNAME = "vertical_name";

        public static final String COMMAND_VTYPE = "vertical_type";

        public static final String TARGET_APP = "target_app";

        public static final String SKILL_ID = "skill_id";

        public static final String IS_RECOMMEND = "is_recommend";

        public static final String SLOT_INFOR = "slot_infor";
    }

    /**
     * ACCOUNT_ID matches the literal account_id that CREATE_ACCOUNT writes as its autoincrement
     * key. account_openid is the only other not-null column, so an account row cannot be stored
     * without it.
     */
    public static final String ACCOUNT_ID = "account_id";
    public static final String ACCOUNT_OPENID = "account_openid";
    public static final String ACCOUNT_GENDER = "account_gender";
    public static final String ACCOUNT_BIRTHDAY = "account_birthday";
    public static final String ACCOUNT_NAME = "account_name";
    public static final String ACCOUNT_LEVEL = "account_level";
    public static final String ACCOUNT_EXPERIENCE = "account_experience";
    public static final String ACCOUNT_START_EXPERIENCE = "account_start_experience";
    public static final String ACCOUNT_NEXT_EXPERIENCE = "account_next_experience";
    public static final String ACCOUNT_AVATAR_SMALL = "account_avatar_small";
    public static final String ACCOUNT_AVATAR_BIGGER = "account_avatar_bigger";

    /**
     * table account:用户账户信息
     */
    private static final String CREATE_ACCOUNT = "create table " + TABLE_NAME_ACCOUNT + "(account_id integer "
            + "primary key "
            + "autoincrement not null, "
            + ACCOUNT_OPENID + " text not null, "
            + ACCOUNT_GENDER + " integer, "
            + ACCOUNT_BIRTHDAY + " text, "
            + ACCOUNT_NAME + " text, "
            + ACCOUNT_LEVEL + " integer , "
            + ACCOUNT_EXPERIENCE + " integer , "
            + ACCOUNT_START_EXPERIENCE + " integer , "
            + ACCOUNT_NEXT_EXPERIENCE + " integer , "
            + ACCOUNT_AVATAR_SMALL + " text, "
            + ACCOUNT_AVATAR_BIGGER + " text )";


    /**
     * table official_skill：官方技能
     */
    public static final String OFFICIAL_SKILL_ID = "official_skill_id";
    public static final String OFFICIAL_SKILL_CONTENT = "official_skill_content";
    public static final String OFFICIAL_SKILL_PACKAGENAME = "official_skill_packagename";
    public static final String OFFICIAL_SKILL_APPNAME = "official_skill_appname";
    public static final String OFFICIAL_SKILL_APPICON = "official_skill_appicon";
    public static final String OFFICIAL_SKILL_DEFAULE = "official_skill_default";
    public static final String OFFICIAL_SKILL_PREFIX_CONTENT = "official_skill_prefixContent";
    public static final String OFFICIAL_SKILL_SLOT_INFO = "official_skill_slot_info";
    public static final String OFFICIAL_SKILL_PROCESS = "process";
    /**
     * The stored column names are clasify and process, exactly as these strings read. onUpgrade
     * adds both to files older than version 4, so changing either string would make queries miss
     * columns already on devices.
     */
    public static final String OFFICIAL_SKILL_CLASSIFY = "clasify";
    /**
     * The skill search views keep only rows whose type equals 3; a NULL type never passes that
     * test, so such rows stay out of search.
     */
    public static final String OFFICIAL_SKILL_TYPE = "official_skill_type";
    public static final String OFFICIAL_SKILL_VTYPE = "official_skill_vtype";
    /**
     * Content, package name, app name, default and vtype are not null, so an insert lacking any of
     * them fails. official_skill_id is the autoincrement key that the skill views alias as _id.
     */
    private static final String CREATE_OFFICIAL_SKILL = "create table "
            + TABLE_NAME_OFFICIAL_SKILL
            + "("
            + OFFICIAL_SKILL_ID + " integer "
            + "primary key "
            + "autoincrement not null, "
            + OFFICIAL_SKILL_CONTENT + " text not null, "
            + OFFICIAL_SKILL_PACKAGENAME + " text not null, "
            + OFFICIAL_SKILL_APPNAME + " text not null, "
            + OFFICIAL_SKILL_DEFAULE + " text not null,"
            + OFFICIAL_SKILL_PREFIX_CONTENT + " text,"
            + OFFICIAL_SKILL_PROCESS + " text,"
            + OFFICIAL_SKILL_CLASSIFY + " text,"
            + OFFICIAL_SKILL_APPICON + " text,"
            + OFFICIAL_SKILL_TYPE + " integer,"
            + OFFICIAL_SKILL_VTYPE + " text not null)";


    /**
     * Text id kept apart from the integer _id in learned_command, where it may be NULL. In
     * plaza_command it is the primary key, so each plaza id appears once. Both projections alias
     * it as _id.
     */
    public static final String LEARNED_COMMAND_ID = "learned_command_id";
    public static final String LEARNED_COMMAND_CONTENT = "learned_command_content";
    /**
     * NO_SENSE_CONTENT为语义不识别到对应的意图，模糊查找时，按照CONTENT和NO_SENSE_CONTENT的字段一起去全文检索。
     */
    public static final String CONTENT_NO_SENSE = "no_sense_content";
    public static final String LEARNED_COMMAND_ACTION = "learned_command_action";
    public static final String LEARNED_COMMAND_PACKAGENAME = "learned_command_packagename";
    public static final String LEARNED_COMMAND_STEPS = "learned_command_steps";
    public static final String LEARNED_COMMAND_APPNAME = "learned_command_appname";
    public static final String LEARNED_COMMAND_APPICON = "learned_command_appicon";
    public static final String LEARNED_COMMAND_FROM = "learned_command_from";
    public static final String LEARNED_COMMAND_APPVERSION = "learned_command_appversion";
    public static final String LEARNED_COMMAND_OPENID = "learned_command_openid";
    /**
     * Not null in both command tables; the search views copy it into the data column of each
     * 'command' row.
     */
    public static final String LEARNED_COMMAND_NUM = "learned_command_num";
    public static final String LEARNED_COMMAND_FLAG = "learned_command_flag";
    /**
     * sync_state 2: deleted, not yet uploaded (excluded from the search views)
     */
    public static final String LEARNED_COMMAND_SYNC_STATE = "learned_command_sync_state";
    public static final String LEARNED_COMMAND_LANG = "learned_command_lang";
    /**
     * The declared type long contains no INT, so SQLite gives these columns NUMERIC affinity, and
     * integer timestamps are still stored as integers. Creation time is required in
     * learned_command but optional in plaza_command.
     */
    public static final String LEARNED_COMMAND_CREATTIME = "learned_command_creat_time";
    public static final String LEARNED_COMMAND_NAME_KEY = "name_key";
    public static final String LEARNED_COMMAND_SLOT_INPUT_WORDS = "slot_input_words";
    public static final String LEARNED_COMMAND_REPLY_START = "reply_start";
    /**
     * The reply and slot-word columns reach older learned_command tables through the version-4
     * upgrade step; plaza_command has none of them.
     */
    public static final String LEARNED_COMMAND_REPLY_FINISH = "reply_finish";

    /**
     * table learned_command:用户已学习的命令快捷指令
     */
    private static final String CREATE_LEARNED_COMMAND =
            "create table "
                    + TABLE_NAME_LEARNED_COMMAND
                    + "("
                    + _ID + " integer "
                    + "primary key "
                    + "autoincrement not null, "
                    + LEARNED_COMMAND_ID + " text, "
                    + LEARNED_COMMAND_CONTENT + " text not null, "
                    + CONTENT_NO_SENSE + " text, "
                    + LEARNED_COMMAND_OPENID + " text not null, "
                    + LEARNED_COMMAND_ACTION + " text not null, "
                    + LEARNED_COMMAND_PACKAGENAME + " text not null,"
                    + LEARNED_COMMAND_STEPS + " text,"
                    + LEARNED_COMMAND_APPNAME + " text, "
                    + DBHelper.LEARNED_COMMAND_NAME_KEY  + " text, "
                    + LEARNED_COMMAND_APPICON + " text, "
                    + LEARNED_COMMAND_FROM + " text, "
                    + LEARNED_COMMAND_APPVERSION + " text not null, "
                    + LEARNED_COMMAND_NUM + " integer not null, "
                    + LEARNED_COMMAND_FLAG + " integer, "
                    + LEARNED_COMMAND_SYNC_STATE + " integer, "
                    + LEARNED_COMMAND_LANG + " text not null, "
                    + LEARNED_COMMAND_CREATTIME + " long not null,"
                    + LEARNED_COMMAND_REPLY_START + " text,"
                    + LEARNED_COMMAND_REPLY_FINISH + " text,"
                    + LEARNED_COMMAND_SLOT_INPUT_WORDS + " text)";

    /**
     * Columns of app_white_list; package name, intent and app type are not null, and the rest may
     * be omitted.
     */
    public static final String APP_WHITE_LIST_ID = "app_white_list_id";
    public static final String APP_WHITE_LIST_APPNAME = "app_white_list_appname";
    public static final String APP_WHITE_QUICK_APP = "app_white_list_quick_app";
    public static final String APP_WHITE_SUPPORT_TYPE = "app_white_list_support_type";
    public static final String APP_WHITE_LIST_PLUGINNAME = "app_white_list_pluginname";
    public static final String APP_WHITE_LIST_APPICON = "app_white_list_appicon";
    public static final String APP_WHITE_LIST_PACKAGENAME = "app_white_list_packagename";
    public static final String APP_WHITE_LIST_INTENT = "app_white_list_intent";
    public static final String APP_WHITE_LIST_APPTYPE = "app_white_list_apptype";
    /**
     * New installs declare these three with default 0. On upgraded files onUpgrade adds them with
     * no default, so rows there read NULL unless a value is written.
     */
    public static final String APP_WHITE_LIST_ISRECOMMEND = "app_white_list_isrecommend";
    public static final String APP_WHITE_LIST_SORTNO = "app_white_list_sortno";
    public static final String APP_WHITE_LIST_SORTPROIORITY = "app_white_list_sortpriority";

    /**
     * table app_white_list:白名单列表
     */
    private static final String CREATE_APP_WHITE_LIST = "create table " + TABLE_NAME_APP_WHITE_LIST + "("
            + APP_WHITE_LIST_ID + " integer "
            + "primary key "
            + "autoincrement not null, "
            + APP_WHITE_LIST_APPNAME + " text , "
            + APP_WHITE_QUICK_APP + " text , "
            + APP_WHITE_SUPPORT_TYPE + " integer , "
            + APP_WHITE_LIST_PLUGINNAME + " text , "
            + APP_WHITE_LIST_APPICON + " text , "
            + APP_WHITE_LIST_PACKAGENAME + " text not null,"
            + APP_WHITE_LIST_INTENT + " text not null,"
            + APP_WHITE_LIST_APPTYPE + " integer not null,"
            + APP_WHITE_LIST_ISRECOMMEND + " integer default 0,"
            + APP_WHITE_LIST_SORTNO + " integer default 0,"
            + APP_WHITE_LIST_SORTPROIORITY + " integer default 0)";


    /**
     * Mirrors the learned_command columns, with these differences: the text learned_command_id is
     * the primary key in place of an autoincrement _id; openid, action and app version may be
     * NULL; and there is no no_sense_content or reply column. The plaza views select only rows
     * whose openid is the empty string.
     */
    private static final String CREATE_PLAZA_COMMAND = "create table "
            + TABLE_NAME_PLAZA_COMMAND
            + "("
            + DBHelper.LEARNED_COMMAND_ID + " text primary key, "
            + LEARNED_COMMAND_CONTENT + " text not null, "
            + LEARNED_COMMAND_OPENID + " text, "
            + LEARNED_COMMAND_ACTION + " text , "
            + LEARNED_COMMAND_PACKAGENAME + " text not null,"
            + LEARNED_COMMAND_STEPS + " text,"
            + LEARNED_COMMAND_APPNAME + " text, "
            + DBHelper.LEARNED_COMMAND_NAME_KEY  + " text, "
            + LEARNED_COMMAND_APPICON + " text, "
            + LEARNED_COMMAND_FROM + " text, "
            + LEARNED_COMMAND_APPVERSION + " text, "
            + LEARNED_COMMAND_NUM + " integer not null, "
            + LEARNED_COMMAND_FLAG + " integer, "
            + LEARNED_COMMAND_SYNC_STATE + " integer, "
            + LEARNED_COMMAND_LANG + " text not null, "
            + LEARNED_COMMAND_CREATTIME + " long)";


    /**
     * Every column except the key and type is optional, so partial vertical skill rows are
     * accepted.
     */
    private static final String CREATE_VERTICAL_SKILL = "create table "
            + TABLE_NAME_VERTICAL_SKILL
            + "("
            + _ID + " integer "
            + "primary key "
            + "autoincrement not null, "
            + CONTENT + " text, "
            + PACKAGENAME + " text, "
            + APPNAME + " text, "
            + APPICON + " text,"
            + NAVI_WORD + " text,"
            + SORT_NUM + " integer,"
            + TYPE + " integer not null,"
            + UPDATE_TIME + " long,"
            + VNAME + " text,"
            + VTYPE + " text)";


    // table app_icon: icon per package name
    private static final String CREATE_APP_ICON = "create table " + TABLE_NAME_APP_ICON +
            "(" + PACKAGENAME + " text primary key " + "not null, " + APPICON + " text not null)";

    /**
     * Created by onCreate and, for files older than version 4, by onUpgrade; its column names come
     * from QuickCommandColumns.
     */
    private static final String CREATE_QUICK_COMMAND = "create table "
            + TABLE_NAME_QUICK_COMMAND
            + "("
            + QuickCommandColumns.ID + " integer "
            + "primary key "
            + "autoincrement not null, "
            + QuickCommandColumns.CONTENT + " text not null, "
            + QuickCommandColumns.STEP + " text, "
            + QuickCommandColumns.SKILL_ID + " text, "
            + QuickCommandColumns.SYNC_STATE + " integer, "
            + QuickCommandColumns.TYPE + " integer, "
            + QuickCommandColumns.NO_SENSE_CONTENT + " text)";


    /**
     * Created by onCreate and, for files older than version 4, by onUpgrade; is_recommend is a
     * plain integer with no default.
     */
    private static final String CREATE_SLOT_INFOR = "create table "
            + TABLE_NAME_SLOT_INFO
            + "("
            + SlotInforColumns.ID + " integer "
            + "primary key "
            + "autoincrement not null, "
            + SlotInforColumns.COMMAND_CONTENT + " text not null, "
            + SlotInforColumns.COMMAND_VNAME + " text , "
            + SlotInforColumns.COMMAND_VTYPE + " text , "
            + SlotInforColumns.TARGET_APP + " text , "
            + SlotInforColumns.SKILL_ID + " text , "
            + SlotInforColumns.IS_RECOMMEND + " integer , "
            + SlotInforColumns.SLOT_INFOR + " text)";


    /**
     * 时空任务的
     */
    public static final String TASK_CONDITION = "task_condition";
    /**
     * Columns of time_scene_task. task_session_id is already part of the create statement, so only
     * files that were at version 4 need it added by onUpgrade.
     */
    public static final String TASK_OPERATION = "task_operation";
    public static final String TASK_LOCATION = "task_location";
    public static final String TASK_ORIENTATION = "task_orientation";
    public static final String TASK_CONTENT = "task_content";
    public static final String TASK_REMIND_TYPE = "task_remind_type";
    public static final String TASK_FREQUENCY = "task_frequency";
    public static final String TASK_APP_ACTION = "task_app_action";
    public static final String TASK_APP_ACTION_MSG = "task_app_action_msg";
    public static final String TASK_APP_PACKAGE = "task_app_package";
    public static final String TASK_REMINE_TIME = "task_remind_time";
    public static final String TASK_APP_INTENTION = "task_app_intention";
    public static final String TASK_SESSION_ID = "task_session_id";

    /**
     * Public, unlike the other create statements. An integer primary key without autoincrement is
     * SQLite's rowid alias: an insert without an id gets one more than the current largest, and
     * ids freed at the top can be handed out again.
     */
    public static final String CREATE_TIME_SCENE_TASK = "create table "
            + TABLE_NAME_TIME_SCENE_TASK
            + "("
            + _ID + " integer "
            + "primary key, "
            + TASK_CONDITION + " text, "
            + TASK_OPERATION + " text,"
            + TASK_LOCATION + " text, "
            + TASK_ORIENTATION + " text, "
            + TASK_CONTENT + " text, "
            + TASK_REMIND_TYPE + " integer, "
            + TASK_FREQUENCY + " integer, "
            + TASK_APP_ACTION + " text, "
            + TASK_APP_ACTION_MSG + " text, "
            + TASK_APP_PACKAGE + " text, "
            + TASK_REMINE_TIME + " long, "
            + TASK_APP_INTENTION + " text, "
            + TASK_SESSION_ID + " text)";

    /**
     * Passes version 7 and a null cursor factory, so SQLite's default cursors are used; nothing is
     * opened until a database is first requested.
     */
    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION_5);
    }

    /**
     * Aggregate projection over learned_command: COUNT(*) makes each result row stand for one
     * group, so a query using it needs a GROUP BY to return more than one row. The id is qualified
     * with the table name so it stays unambiguous if the query involves another table with the
     * same column.
     */
    public final static String[] APP_COMMAND_PROJECTION = new String[] {
            /**
             * table learned_command 's learned_command_id alias
             */
            TABLE_NAME_LEARNED_COMMAND + "." + LEARNED_COMMAND_ID + " AS _id",
            LEARNED_COMMAND_PACKAGENAME,
            LEARNED_COMMAND_APPNAME,
            LEARNED_COMMAND_NAME_KEY  ,
            LEARNED_COMMAND_OPENID,
            LEARNED_COMMAND_APPICON,
            LEARNED_COMMAND_SYNC_STATE,
            "COUNT(*) AS " + AppCommandColumns.COMMAND_COUNT };

    /**
     * Same shape for plaza_command, except that openid and name key swap positions. Code reading
     * these cursors by column index rather than by name sees that difference.
     */
    public final static String[] APP_PLAZA_COMMAND_PROJECTION = new String[] {
            TABLE_NAME_PLAZA_COMMAND + "." + DBHelper.LEARNED_COMMAND_ID + " AS _id",
            LEARNED_COMMAND_PACKAGENAME,
            LEARNED_COMMAND_APPNAME,
            LEARNED_COMMAND_OPENID,
            LEARNED_COMMAND_NAME_KEY  ,
            LEARNED_COMMAND_APPICON,
            LEARNED_COMMAND_SYNC_STATE,
            "COUNT(*) AS " + AppCommandColumns.COMMAND_COUNT };

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables come first because the views created below read from them. If any statement
        // throws, the transaction SQLiteOpenHelper opened is not committed, so no partial schema
        // is kept.
        db.execSQL(CREATE_ACCOUNT);
        db.execSQL(CREATE_OFFICIAL_SKILL);
        db.execSQL(CREATE_LEARNED_COMMAND);
        db.execSQL(CREATE_APP_WHITE_LIST);
        db.execSQL(CREATE_PLAZA_COMMAND);
        db.execSQL(CREATE_VERTICAL_SKILL);
        db.execSQL(CREATE_APP_ICON);
        db.execSQL(CREATE_QUICK_COMMAND);

        db.execSQL(CREATE_SLOT_INFOR);
        db.execSQL(CREATE_TIME_SCENE_TASK);

        // Builds the learned and plaza command views, then the skill views; each helper drops its
        // views before creating them.
        creatSearchLearnedCommandView(db);
        creatSearchSkillView(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each block below tests its own threshold, so an old file runs every later block in
        // order. For example, a file at version 2 runs all five blocks, while a file at version 6
        // runs only the last.
        Logit.v(TAG, "oldVersion :" + oldVersion + "," + "newVersion: " + newVersion);
        // Adds the column named by SORT_NUM to skill_vertical_info for files from before version
        // 3.
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE " + TABLE_NAME_VERTICAL_SKILL + " ADD COLUMN sort_num integer");
        }
        if (oldVersion < 4) {
            // These three tables are new at version 4. The time-scene create already includes
            // task_session_id, which the next block relies on.
            db.execSQL(CREATE_QUICK_COMMAND);

            db.execSQL(CREATE_SLOT_INFOR);
            db.execSQL(CREATE_TIME_SCENE_TASK);

            // Appends reply_start, reply_finish and slot_input_words to learned_command, matching
            // columns that CREATE_LEARNED_COMMAND declares for new installs.
            db.execSQL("ALTER TABLE " + TABLE_NAME_LEARNED_COMMAND + " ADD COLUMN reply_start text");
            db.execSQL("ALTER TABLE " + TABLE_NAME_LEARNED_COMMAND + " ADD COLUMN reply_finish text");
            db.execSQL("ALTER TABLE " + TABLE_NAME_LEARNED_COMMAND + " ADD COLUMN slot_input_words text");

            // navi_word, clasify and process reach the skill tables the same way.
            db.execSQL("ALTER TABLE " + TABLE_NAME_VERTICAL_SKILL + " ADD COLUMN navi_word text");
            db.execSQL("ALTER TABLE " + TABLE_NAME_OFFICIAL_SKILL + " ADD COLUMN " + OFFICIAL_SKILL_CLASSIFY + " text");
            db.execSQL("ALTER TABLE " + TABLE_NAME_OFFICIAL_SKILL + " ADD COLUMN " + OFFICIAL_SKILL_PROCESS + " text");
        }
        if (oldVersion < 5) {
            // older versions already got task_session_id from CREATE_TIME_SCENE_TASK above
            switch (oldVersion) {
                // Trace: a file at version 3 took the full time-scene create in the block above,
                // so it falls to default. A file at version 4 skipped that create, so this ALTER
                // is its only way to get task_session_id.
                case DB_VERSION_2:
                    db.execSQL("ALTER TABLE " + TABLE_NAME_TIME_SCENE_TASK + " ADD COLUMN "
                            + TASK_SESSION_ID + " text");
                    break;
                default:
                    break;
            }
        }
        // Adds the quick-app and support-type columns to app_white_list for files below version 6.
        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE " + TABLE_NAME_APP_WHITE_LIST + " ADD COLUMN "
                    + APP_WHITE_QUICK_APP + " text");
            db.execSQL("ALTER TABLE " + TABLE_NAME_APP_WHITE_LIST + " ADD COLUMN "
                    + APP_WHITE_SUPPORT_TYPE + " integer");
        }
        // Adds the recommend and sort columns for files below version 7. No view reads
        // app_white_list, so no view needs rebuilding here.
        if (oldVersion < 7) {
            db.execSQL("ALTER TABLE " + TABLE_NAME_APP_WHITE_LIST + " ADD COLUMN "
                    + APP_WHITE_LIST_ISRECOMMEND + " integer");
            db.execSQL("ALTER TABLE " + TABLE_NAME_APP_WHITE_LIST + " ADD COLUMN "
                    + APP_WHITE_LIST_SORTNO + " integer");
            db.execSQL("ALTER TABLE " + TABLE_NAME_APP_WHITE_LIST + " ADD COLUMN "
                    + APP_WHITE_LIST_SORTPROIORITY + " integer");
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reached when the stored version is above 7. Every table and view is dropped and rebuilt
        // empty, so all stored data is lost rather than converted.
        db.execSQL("drop table if exists " + TABLE_NAME_ACCOUNT);
        db.execSQL("drop table if exists " + TABLE_NAME_OFFICIAL_SKILL);
        db.execSQL("drop table if exists " + TABLE_NAME_LEARNED_COMMAND);
        db.execSQL("drop table if exists " + TABLE_NAME_PLAZA_COMMAND);
        db.execSQL("drop table if exists " + TABLE_NAME_APP_WHITE_LIST);
        db.execSQL("drop table if exists " + TABLE_NAME_VERTICAL_SKILL);
        db.execSQL("drop table if exists " + TABLE_NAME_APP_ICON);

        db.execSQL("drop table if exists " + TABLE_NAME_QUICK_COMMAND);

        db.execSQL("drop table if exists " + TABLE_NAME_SLOT_INFO);

        db.execSQL("drop table if exists " + TABLE_NAME_TIME_SCENE_TASK);
        // The nine views are dropped by name as well; the view helpers that onCreate runs also
        // drop their own views before recreating them.
        db.execSQL("drop view if exists app_learned_command_info");
        db.execSQL("drop view if exists command_info");
        db.execSQL("drop view if exists learned_command_search_info");
        db.execSQL("drop view if exists app_plaza_command_info");
        db.execSQL("drop view if exists plaza_command_info");
        db.execSQL("drop view if exists plaza_command_search_info");
        db.execSQL("drop view if exists app_skill_info");
        db.execSQL("drop view if exists skill_info");
        db.execSQL("drop view if exists skill_search_info");
        // Rebuilds the full schema; SQLiteOpenHelper then records 7 as the file's version.
        onCreate(db);
    }

    /**
     * Column names of the two command projections. ID names the alias, which there is
     * learned_command_id rather than the integer _id.
     */
    public static final class AppCommandColumns {
        public static final String ID = "_id";
        public static final String PACKAGENAME = DBHelper.LEARNED_COMMAND_PACKAGENAME;
        public static final String APPNAME = DBHelper.LEARNED_COMMAND_APPNAME;
        public static final String NAMEKEY = DBHelper.LEARNED_COMMAND_NAME_KEY;
        public static final String OPENID = DBHelper.LEARNED_COMMAND_OPENID;
        public static final String ICON = DBHelper.LEARNED_COMMAND_APPICON;
        public static final String SYNC_STATE = DBHelper.LEARNED_COMMAND_SYNC_STATE;
        /**
         * Alias for the COUNT(*) at the end of both projections.
         */
        public static final String COMMAND_COUNT = "number_of_command";
    }

    /**
     * Column names of learned_command_search_info and plaza_command_search_info. MIME_TYPE, DATA
     * and the match columns exist only in the views, and MATCH_TEXT_NOSENSE only in the learned
     * one.
     */
    public static final class CommandSearchColumns {
        public static final String ID = "_id";
        public static final String MIME_TYPE = "mime_type";
        public static final String OPEN_ID = DBHelper.LEARNED_COMMAND_OPENID;
        public static final String CONTENT = DBHelper.LEARNED_COMMAND_CONTENT;
        public static final String PACKAGENAME = DBHelper.LEARNED_COMMAND_PACKAGENAME;
        public static final String APPNAME = DBHelper.LEARNED_COMMAND_APPNAME;
        public static final String FROM = DBHelper.LEARNED_COMMAND_FROM;
        public static final String FLAG = DBHelper.LEARNED_COMMAND_FLAG;
        public static final String ICON = DBHelper.LEARNED_COMMAND_APPICON;
        /**
         * Holds the app's command count on 'app' rows and learned_command_num on 'command' rows.
         */
        public static final String DATA = "data";
        /**
         * The text to search: the app name on 'app' rows and the command content on 'command'
         * rows.
         */
        public static final String MATCH_TEXT = "match_text";
        public static final String MATCH_TEXT_NOSENSE = "match_text_nosense";
    }

    /**
     * Column names of skill_search_info; DATA is the per-app skill count on 'app' rows and NULL on
     * 'skill' rows.
     */
    public static final class SkillSearchColumns {
        public static final String ID = "_id";
        public static final String MIME_TYPE = "mime_type";
        public static final String CONTENT = DBHelper.OFFICIAL_SKILL_CONTENT;
        public static final String PACKAGENAME = DBHelper.OFFICIAL_SKILL_PACKAGENAME;
        public static final String APPNAME = DBHelper.OFFICIAL_SKILL_APPNAME;
        public static final String ICON = DBHelper.OFFICIAL_SKILL_APPICON;
        public static final String DATA = "data";
        public static final String MATCH_TEXT = "match_text";
    }

    /**
     * Public so it can rebuild the views on an existing file. Each view is dropped first, so a
     * repeat call succeeds. It ends by rebuilding the plaza views as well.
     */
    public void creatSearchLearnedCommandView(SQLiteDatabase db) {
        // app_learned_command_info has one row per package name, built from learned_command rows
        // with a non-empty openid and a sync state other than 2, with command_num as the group's
        // count. The _id, openid, name and icon come from one row of the group, as SQLite chooses.
        // The integer column's affinity makes '2' compare as the number 2. Because NULL != '2' is
        // not true, rows with a NULL sync state are also left out.
        db.execSQL("drop view if exists app_learned_command_info");
        // command_info holds every column of learned_command, filtered by the same openid and
        // sync-state test, with one row per learned command.
        db.execSQL("drop view if exists command_info");
        // learned_command_search_info stacks both views with UNION ALL. 'app' rows carry NULL
        // from, flag, content and no-sense text, command_num as data, and the app name in both
        // match columns. 'command' rows carry learned_command_num as data, content as match_text
        // and no_sense_content as match_text_nosense. Both selects list 13 columns in the same
        // order, as UNION ALL requires, and the column names come from the first select. Example:
        // three live commands of one package give one 'app' row with data 3 plus three 'command'
        // rows.
        db.execSQL("drop view if exists learned_command_search_info");
        // create learned_commmand search auxiliary view for app
        db.execSQL("CREATE VIEW app_learned_command_info AS "
                + "SELECT " + _ID + ", "
                + "'app' AS "
                + CommandSearchColumns.MIME_TYPE + ", "
                + AppCommandColumns.OPENID + ", "
                + AppCommandColumns.APPNAME + ", "
                + AppCommandColumns.PACKAGENAME + ", "
                + AppCommandColumns.ICON + ", "
                + "COUNT(*) AS command_num "
                + "FROM  "
                + TABLE_NAME_LEARNED_COMMAND + " "
                + "where " + LEARNED_COMMAND_OPENID + " != '' AND " + LEARNED_COMMAND_SYNC_STATE + " != '2' "
                + "GROUP BY "
                + AppCommandColumns.PACKAGENAME);
        // create learned_commmand search auxiliary view for command
        db.execSQL("CREATE VIEW command_info AS "
                + "SELECT * "
                + "FROM  "
                + TABLE_NAME_LEARNED_COMMAND + " "
                + "where " + LEARNED_COMMAND_OPENID + " != ''  AND " + LEARNED_COMMAND_SYNC_STATE + " != '2' ");

        // create learned_commmand search auxiliary view(UNION app_learned_command_info and command_info)
        db.execSQL("CREATE VIEW learned_command_search_info AS "
                + "SELECT " + _ID + ", "
                + "'app' AS "
                + CommandSearchColumns.MIME_TYPE + ", "
                + CommandSearchColumns.OPEN_ID + ", "
                + "NULL AS " + CommandSearchColumns.FROM + ", "
                + "NULL AS " + CommandSearchColumns.FLAG + ", "
                + "NULL AS " + CommandSearchColumns.CONTENT + ", "
                + "NULL AS " + CONTENT_NO_SENSE + ", "
                + CommandSearchColumns.APPNAME + ", "
                + CommandSearchColumns.PACKAGENAME + " , "
                + CommandSearchColumns.ICON + " , "
                + "command_num AS " + CommandSearchColumns.DATA + ", "
                + AppCommandColumns.APPNAME + " AS " + CommandSearchColumns.MATCH_TEXT + ", "
                + AppCommandColumns.APPNAME + " AS " + CommandSearchColumns.MATCH_TEXT_NOSENSE + " "
                + "FROM "
                + "app_learned_command_info"
                + " UNION ALL "
                + "SELECT " + _ID + ", "
                + "'command' AS "
                + CommandSearchColumns.MIME_TYPE + ","
                + CommandSearchColumns.OPEN_ID + ", "
                + CommandSearchColumns.FROM + ", "
                + CommandSearchColumns.FLAG + ", "
                + CommandSearchColumns.CONTENT + ", "
                + CONTENT_NO_SENSE + ", "
                + CommandSearchColumns.APPNAME + ", "
                + CommandSearchColumns.PACKAGENAME + ", "
                + CommandSearchColumns.ICON + ", "
                + LEARNED_COMMAND_NUM + " AS " + CommandSearchColumns.DATA + ", "
                + CommandSearchColumns.CONTENT + " AS " + CommandSearchColumns.MATCH_TEXT + ", "
                + CONTENT_NO_SENSE + " AS " + CommandSearchColumns.MATCH_TEXT_NOSENSE + " "
                + "FROM "
                + "command_info" +
                "  where " + LEARNED_COMMAND_OPENID + " != '' ");

        //create plaza_command search
        creatSearchPlazaCommandView(db);
    }

    /**
     * Builds the plaza counterparts. It runs at the end of creatSearchLearnedCommandView, can also
     * be called alone, and drops its three views first.
     */
    public void creatSearchPlazaCommandView(SQLiteDatabase db) {
        // app_plaza_command_info has one row per package among plaza rows whose openid is the
        // empty string, with the row count as command_num. A NULL openid fails the ='' test, so
        // those rows are never counted.
        db.execSQL("drop view if exists app_plaza_command_info");
        // plaza_command_info selects every plaza row without a filter; the search view applies the
        // openid test.
        db.execSQL("drop view if exists plaza_command_info");
        // plaza_command_search_info unions the per-app rows with the command rows, eleven columns
        // each, and has no no-sense match column. Its _id is the text learned_command_id, and sync
        // state is not filtered here.
        db.execSQL("drop view if exists plaza_command_search_info");
        // create plaza_command search auxiliary view for app
        db.execSQL("CREATE VIEW app_plaza_command_info AS "
                + "SELECT " + DBHelper.LEARNED_COMMAND_ID + ", "
                + "'app' AS "
                + CommandSearchColumns.MIME_TYPE + ", "
                + AppCommandColumns.OPENID + ", "
                + AppCommandColumns.APPNAME + ", "
                + AppCommandColumns.PACKAGENAME + ", "
                + AppCommandColumns.ICON + ", "
                + "COUNT(*) AS command_num "
                + "FROM "
                + TABLE_NAME_PLAZA_COMMAND + " "
                + "where " + LEARNED_COMMAND_OPENID + " ='' "
                + "GROUP BY "
                + AppCommandColumns.PACKAGENAME );
        // create plaza_command search auxiliary view for command
        db.execSQL("CREATE VIEW plaza_command_info AS "
                + "SELECT * "
                + "FROM  "
                + TABLE_NAME_PLAZA_COMMAND);
        // create plaza_command search auxiliary view(UNION app_plaza_command_info and plaza_command_info)
        db.execSQL("CREATE VIEW plaza_command_search_info AS "
                + "SELECT " + DBHelper.LEARNED_COMMAND_ID + " AS _id, "
                + "'app' AS "
                + CommandSearchColumns.MIME_TYPE + ", "
                + CommandSearchColumns.OPEN_ID + ", "
                + "NULL AS " + CommandSearchColumns.FROM + ", "
                + "NULL AS " + CommandSearchColumns.FLAG + ", "
                + "NULL AS " + CommandSearchColumns.CONTENT + ", "
                + CommandSearchColumns.APPNAME + ", "
                + CommandSearchColumns.PACKAGENAME + " , "
                + CommandSearchColumns.ICON + " , "
                + "command_num AS " + CommandSearchColumns.DATA + ", "
                + AppCommandColumns.APPNAME + " AS " + CommandSearchColumns.MATCH_TEXT + " "
                + "FROM "
                + "app_plaza_command_info"
                + " UNION ALL "
                + "SELECT " + DBHelper.LEARNED_COMMAND_ID + " AS _id, "
                + "'command' AS "
                + CommandSearchColumns.MIME_TYPE + ","
                + CommandSearchColumns.OPEN_ID + ", "
                + CommandSearchColumns.FROM + ", "
                + CommandSearchColumns.FLAG + ", "
                + CommandSearchColumns.CONTENT + ", "
                + CommandSearchColumns.APPNAME + ", "
                + CommandSearchColumns.PACKAGENAME + ", "
                + CommandSearchColumns.ICON + ", "
                + LEARNED_COMMAND_NUM + " AS " + CommandSearchColumns.DATA + ", "
                + CommandSearchColumns.CONTENT + " AS " + CommandSearchColumns.MATCH_TEXT + " "
                + "FROM "
                + "plaza_command_info" +
                " where " + LEARNED_COMMAND_OPENID + " =''");
    }

    /**
     * Builds the skill search views from official_skill on the same pattern, restricted to type 3,
     * dropping the three views first.
     */
    public void creatSearchSkillView(SQLiteDatabase db) {
        // app_skill_info has one row per package, with skill_num counting its type-3 skills and
        // content set to NULL.
        db.execSQL("drop view if exists app_skill_info");
        db.execSQL("drop view if exists skill_info");
        // In skill_search_info, 'app' rows carry skill_num as data and the app name as match_text,
        // while 'skill' rows come from skill_info with NULL data and the skill content as
        // match_text. Example: a package with two type-3 skills yields one 'app' row with data 2
        // and two 'skill' rows.
        db.execSQL("drop view if exists skill_search_info");
        // create skill search auxiliary view for app
        db.execSQL("CREATE VIEW app_skill_info AS "
                + "SELECT " + OFFICIAL_SKILL_ID + ", "
                + "'app' AS "
                + SkillSearchColumns.MIME_TYPE + ","
                + SkillSearchColumns.APPNAME + ", "
                + SkillSearchColumns.PACKAGENAME + ", "
                + SkillSearchColumns.ICON + ", "
                + "NULL AS " + SkillSearchColumns.CONTENT + ", "
                + "COUNT(*) AS skill_num "
                + "FROM "
                + TABLE_NAME_OFFICIAL_SKILL + " "
                + "where "
                + OFFICIAL_SKILL_TYPE + " = 3 "
                + "GROUP BY "
                + SkillSearchColumns.PACKAGENAME);
        // create skill search auxiliary view for command
        db.execSQL("CREATE VIEW skill_info AS "
                + "SELECT * "
                + "FROM "
                + TABLE_NAME_OFFICIAL_SKILL
                + " where "
                + OFFICIAL_SKILL_TYPE + " = 3");

        // create skill search auxiliary view(UNION app_skill_info and skill_info)
        db.execSQL("CREATE VIEW skill_search_info AS "
                + "SELECT " + OFFICIAL_SKILL_ID + " AS _id, "
                + "'app' AS "
                + SkillSearchColumns.MIME_TYPE + ", "
                + SkillSearchColumns.APPNAME + ", "
                + SkillSearchColumns.PACKAGENAME + " , "
                + SkillSearchColumns.ICON + ", "
                + SkillSearchColumns.CONTENT + ", "
                + "skill_num AS " + SkillSearchColumns.DATA + ", "
                + SkillSearchColumns.APPNAME + " AS " + SkillSearchColumns.MATCH_TEXT + " "
                + "FROM "
                + "app_skill_info"
                + " UNION ALL "
                + "SELECT " + OFFICIAL_SKILL_ID + " AS _id, "
                + "'skill' AS "
                + SkillSearchColumns.MIME_TYPE + ","
                + SkillSearchColumns.APPNAME + ", "
                + SkillSearchColumns.PACKAGENAME + ", "
                + SkillSearchColumns.ICON + ", "
                + SkillSearchColumns.CONTENT + ", "
                + "NULL AS " + SkillSearchColumns.DATA + ", "
                + SkillSearchColumns.CONTENT + " AS " + SkillSearchColumns.MATCH_TEXT + " "
                + "FROM "
                + "skill_info");
    }

}
