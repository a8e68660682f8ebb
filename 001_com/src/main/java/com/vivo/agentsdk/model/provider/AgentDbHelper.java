/*
 * Defines the SQLite schema of the agent's local database: ten tables, plus nine views built on
 * three of them (learned_command, plaza_command, official_skill) for grouped and searchable
 * listings. onCreate runs every table statement first and then the view builders, because each
 * CREATE VIEW reads tables that must already exist. onUpgrade applies column and table changes in
 * version steps. onDowngrade drops everything and rebuilds from scratch, which loses all stored
 * rows. The view builders drop their views before creating them, so they can run again on an
 * existing database.
 */
package com.vivo.agentsdk.model.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.agentsdk.util.LogUtils2;

public class AgentDbHelper extends SQLiteOpenHelper {
    /**
     * Schema version passed to SQLiteOpenHelper. Raising it makes the next open call onUpgrade
     * with the stored version. Every bump therefore needs a matching step there, and the CREATE
     * strings below must change too so that fresh installs get the same shape.
     */
    private static final int DATABASE_VERSION = 7;
    // 账户表
    private static final String CREATE_TBNAME_ACCOUNT = "create table account(account_id integer primary key autoincrement not null, account_openid text not null, account_gender integer, account_birthday text, account_name text, account_level integer , account_experience integer , account_start_experience integer , account_next_experience integer , account_avatar_small text, account_avatar_bigger text )" ;
    // 官方技能表
    private static final String CREATE_TBNAME_OFFICIAL_SKILL = "create table official_skill(official_skill_id integer primary key autoincrement not null, official_skill_content text not null, official_skill_packagename text not null, official_skill_appname text not null, official_skill_default text not null,official_skill_prefixContent text,process text,clasify text,official_skill_appicon text,official_skill_type integer,official_skill_vtype text not null)" ;
    // 自学习技能表(learned_command)
    private static final String CREATE_TBNAME_LEARNED_COMMAND = "create table learned_command(_id integer primary key autoincrement not null, learned_command_id text, learned_command_content text not null, no_sense_content text, learned_command_openid text not null, learned_command_action text not null, learned_command_packagename text not null,learned_command_steps text,learned_command_appname text, name_key text, learned_command_appicon text, learned_command_from text, learned_command_appversion text not null, learned_command_num integer not null, learned_command_flag integer, learned_command_sync_state integer, learned_command_lang text not null, learned_command_creat_time long not null,reply_start text,reply_finish text,slot_input_words text)";
    // AppWhiteList(APP白名单)
    private static final String CREATE_TBNAME_APP_WHITE_LIST = "create table app_white_list(app_white_list_id integer primary key autoincrement not null, app_white_list_appname text , app_white_list_quick_app text , app_white_list_support_type integer , app_white_list_pluginname text , app_white_list_appicon text , app_white_list_packagename text not null,app_white_list_intent text not null,app_white_list_apptype integer not null,app_white_list_isrecommend integer default 0,app_white_list_sortno integer default 0,app_white_list_sortpriority integer default 0)";
    // 技能广场(plaza_command)
    private static final String CREATE_TBNAME_PLAZA_COMMAND = "create table plaza_command(learned_command_id text primary key, learned_command_content text not null, learned_command_openid text, learned_command_action text , learned_command_packagename text not null,learned_command_steps text,learned_command_appname text, name_key text, learned_command_appicon text, learned_command_from text, learned_command_appversion text, learned_command_num integer not null, learned_command_flag integer, learned_command_sync_state integer, learned_command_lang text not null, learned_command_creat_time long)";
    /**
     * sort_num and navi_word are included here for fresh installs, and onUpgrade adds them to
     * older databases by ALTER TABLE; a new column must be added in both places.
     */
    private static final String CREATE_TBNAME_SKILL_VERTICAL_INFO = "create table skill_vertical_info(_id integer primary key autoincrement not null, content text, package_name text, app_name text, app_icon text,navi_word text,sort_num integer,type integer not null,update_time long,vertical_name text,vertical_type text)";
    /**
     * package_name is the primary key, so there is at most one icon row per package, and a second
     * plain insert for the same package fails.
     */
    private static final String CREATE_TAB_APP_ICON = "create table app_icon(package_name text primary key not null, app_icon text not null)";
    /**
     * The version-4 upgrade step runs this same string, so fresh and upgraded databases get an
     * identical quick_command table.
     */
    private static final String CREATE_TBNAME_QUICK_COMMAND = "create table quick_command(_id integer primary key autoincrement not null, content text not null, step text, skill_id text, sync_state integer, type integer, no_sense_content text)";
    // 槽位信息表
    private static final String CREATE_TBNAME_SLOT_INFO = "create table slot_info(_id integer primary key autoincrement not null, content text not null, vertical_name text , vertical_type text , target_app text , skill_id text , is_recommend integer , slot_infor text)";
    /**
     * _id is an integer primary key without autoincrement, so SQLite may reuse the id of a deleted
     * last row. task_session_id is already part of this string, which is why onUpgrade adds that
     * column only for databases at exactly version 4.
     */
    private static final String CREATE_TBNAME_TIME_SCENE_TASK =
        "create table time_scene_task(_id integer primary key, task_condition text, task_operation text,task_location text, "
            + "task_orientation text, task_content text, task_remind_type integer, task_frequency integer, "
            + "task_app_action text, task_app_action_msg text, task_app_package text, task_remind_time long, "
            + "task_app_intention text, task_session_id text)";

    // 自学习自定义命令视图(按APP)
    public static final String[] LEARNED_COMMAND_COLUMNS = {
        "learned_command.learned_command_id AS _id",
        "learned_command_packagename",
        "learned_command_appname",
         "name_key",
         "learned_command_openid",
         "learned_command_appicon",
         "learned_command_sync_state",
        "COUNT(*) AS number_of_command"
    };
    // 技能广场命令视图(按APP)
    public static final String[] PLAZA_COMMAND_COLUMNS = {
        "plaza_command.learned_command_id AS _id",
        "learned_command_packagename",
        "learned_command_appname",
        "learned_command_openid",
        "name_key",
        "learned_command_appicon",
        "learned_command_sync_state",
        "COUNT(*) AS number_of_command"
    };

    /**
     * The database is opened lazily: SQLiteOpenHelper runs onCreate, onUpgrade or onDowngrade
     * inside the first getReadableDatabase or getWritableDatabase call, by comparing the file's
     * stored version with DATABASE_VERSION.
     */
    public AgentDbHelper(Context context) {
        super(context, "VivoAiAgent.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TBNAME_ACCOUNT);
        db.execSQL(CREATE_TBNAME_OFFICIAL_SKILL);
        db.execSQL(CREATE_TBNAME_LEARNED_COMMAND);
        db.execSQL(CREATE_TBNAME_APP_WHITE_LIST);
        db.execSQL(CREATE_TBNAME_PLAZA_COMMAND);
        db.execSQL(CREATE_TBNAME_SKILL_VERTICAL_INFO);
        db.execSQL(CREATE_TAB_APP_ICON);
        db.execSQL(CREATE_TBNAME_QUICK_COMMAND);
        db.execSQL(CREATE_TBNAME_SLOT_INFO);
        db.execSQL(CREATE_TBNAME_TIME_SCENE_TASK);
        // This call also builds the plaza views, because createLearnedCommandViews ends by calling
        // createPlazaCommandViews.
        createLearnedCommandViews(db);
        createSkillViews(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        LogUtils2.logInfo("DBHelper","oldVersion :"+oldVersion+",newVersion: "+newVersion);
        // The steps are cumulative, not else-if. A database at version 2 runs every block from
        // here down in order, while one at version 5 runs only the version-6 and version-7 blocks.
        if (oldVersion < 3) {
            sqLiteDatabase.execSQL("ALTER TABLE skill_vertical_info ADD COLUMN sort_num integer");
        }
        if (oldVersion < 4) {
            // Tables that first appear in version 4 are created from the current full CREATE
            // strings, so they already carry columns that later steps add to other tables.
            sqLiteDatabase.execSQL(CREATE_TBNAME_QUICK_COMMAND);
            sqLiteDatabase.execSQL(CREATE_TBNAME_SLOT_INFO);
            sqLiteDatabase.execSQL(CREATE_TBNAME_TIME_SCENE_TASK);
            sqLiteDatabase.execSQL("ALTER TABLE learned_command ADD COLUMN reply_start text");
            sqLiteDatabase.execSQL("ALTER TABLE learned_command ADD COLUMN reply_finish text");
            sqLiteDatabase.execSQL("ALTER TABLE learned_command ADD COLUMN slot_input_words text");
            sqLiteDatabase.execSQL("ALTER TABLE skill_vertical_info ADD COLUMN navi_word text");
            sqLiteDatabase.execSQL("ALTER TABLE official_skill ADD COLUMN clasify text");
            sqLiteDatabase.execSQL("ALTER TABLE official_skill ADD COLUMN process text");
        }
        if (oldVersion < 5) {
            // For oldVersion 3 or lower, the block above has just created time_scene_task with
            // task_session_id in it, and a second ADD COLUMN would fail with a duplicate column
            // error. Only a database at exactly version 4 has the table without that column.
            if (oldVersion == 4) {
                sqLiteDatabase.execSQL("ALTER TABLE time_scene_task ADD COLUMN task_session_id text");
            }
        }
        if (oldVersion < 6) {
            // app_white_list already exists by this point, so its later columns are appended with
            // ALTER TABLE and its rows are kept; fresh installs get the same columns from
            // CREATE_TBNAME_APP_WHITE_LIST.
            sqLiteDatabase.execSQL("ALTER TABLE app_white_list ADD COLUMN app_white_list_quick_app text");
            sqLiteDatabase.execSQL("ALTER TABLE app_white_list ADD COLUMN app_white_list_support_type integer");
        }
        if (oldVersion < 7) {
            sqLiteDatabase.execSQL("ALTER TABLE app_white_list ADD COLUMN app_white_list_isrecommend integer");
            sqLiteDatabase.execSQL("ALTER TABLE app_white_list ADD COLUMN app_white_list_sortno integer");
            sqLiteDatabase.execSQL("ALTER TABLE app_white_list ADD COLUMN app_white_list_sortpriority integer");
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Every downgrade discards all stored data: all ten tables and nine views are dropped and
        // onCreate rebuilds the current schema. The "if exists" form stops this from failing when
        // an older file lacks some of them.
        sqLiteDatabase.execSQL("drop table if exists account");

        sqLiteDatabase.execSQL("drop table if exists official_skill");
        sqLiteDatabase.execSQL("drop table if exists learned_command");
        sqLiteDatabase.execSQL("drop table if exists plaza_command");
        sqLiteDatabase.execSQL("drop table if exists app_white_list");
        sqLiteDatabase.execSQL("drop table if exists skill_vertical_info");
        sqLiteDatabase.execSQL("drop table if exists app_icon");
        sqLiteDatabase.execSQL("drop table if exists quick_command");
        sqLiteDatabase.execSQL("drop table if exists slot_info");
        sqLiteDatabase.execSQL("drop table if exists time_scene_task");
        sqLiteDatabase.execSQL("drop view if exists app_learned_command_info");
        sqLiteDatabase.execSQL("drop view if exists command_info");
        sqLiteDatabase.execSQL("drop view if exists learned_command_search_info");
        sqLiteDatabase.execSQL("drop view if exists app_plaza_command_info");
        sqLiteDatabase.execSQL("drop view if exists plaza_command_info");
        sqLiteDatabase.execSQL("drop view if exists plaza_command_search_info");
        sqLiteDatabase.execSQL("drop view if exists app_skill_info");
        sqLiteDatabase.execSQL("drop view if exists skill_info");
        sqLiteDatabase.execSQL("drop view if exists skill_search_info");
        this.onCreate(sqLiteDatabase);
    }

    /**
     * Builds three views over learned_command and then the plaza views. Dropping first means a
     * second call replaces the views instead of failing on an existing name.
     */
    public void createLearnedCommandViews(SQLiteDatabase db) {
        db.execSQL("drop view if exists app_learned_command_info");
        db.execSQL("drop view if exists command_info");
        db.execSQL("drop view if exists learned_command_search_info");
        // Produces one 'app' row per package. Rows with an empty openid or a sync_state of '2' are
        // left out, the rest are grouped, and command_num counts them; for example, three
        // qualifying commands in one package give one row with command_num 3. Here _id is a bare
        // column in an aggregate, so SQLite takes it from one of the group's rows.
        db.execSQL("CREATE VIEW app_learned_command_info AS SELECT "
            + "_id, 'app' AS mime_type, "
            + "learned_command_openid, "
            + "learned_command_appname, "
            + "learned_command_packagename, "
            + "learned_command_appicon, "
            + "COUNT(*) AS command_num"
            + " FROM  learned_command where learned_command_openid != '' AND learned_command_sync_state != '2'" + " GROUP BY learned_command_packagename");
        // Uses the same filter as the grouped view but without grouping, so the app counts and the
        // command rows cover exactly the same set.
        db.execSQL("CREATE VIEW command_info AS SELECT * FROM  learned_command where learned_command_openid != ''  AND learned_command_sync_state != '2' ");
        // Search view that stacks the app rows from app_learned_command_info over the command rows
        // from command_info. UNION ALL matches columns by position, so both SELECTs must list 13
        // columns in the same order, with NULL filling command-only fields on app rows. data holds
        // the per-app count or the command's learned_command_num, and match_text holds the app
        // name or the command text, so one text search covers both kinds. Continuing the example
        // above, one package with three commands yields four rows.
        db.execSQL("CREATE VIEW learned_command_search_info AS SELECT " +
            "_id, 'app' AS mime_type, " +
            "learned_command_openid, " +
            "NULL AS learned_command_from, " +
            "NULL AS learned_command_flag, " +
            "NULL AS learned_command_content, " +
            "NULL AS no_sense_content, " +
            "learned_command_appname, " +
            "learned_command_packagename , " +
            "learned_command_appicon , " +
            "command_num AS data, " +
            "learned_command_appname AS match_text, " +
            "learned_command_appname AS match_text_nosense" +
            " FROM app_learned_command_info" +
            " UNION ALL " +
            "SELECT " +
            "_id, 'command' AS mime_type," +
            "learned_command_openid, " +
            "learned_command_from, " +
            "learned_command_flag, " +
            "learned_command_content, " +
            "no_sense_content, " +
            "learned_command_appname, " +
            "learned_command_packagename, " +
            "learned_command_appicon, " +
            "learned_command_num AS data, " +
            "learned_command_content AS match_text, " +
            "no_sense_content AS match_text_nosense" +
            " FROM command_info  where learned_command_openid != '' ");

        // Because the plaza views are built here, every caller of createLearnedCommandViews,
        // onCreate included, also rebuilds them.
        createPlazaCommandViews(db);

    }

    /**
     * Mirrors the learned-command views for plaza_command, but keeps only rows whose openid is
     * exactly ''. Rows with a NULL openid, which plaza_command allows, satisfy neither = '' nor !=
     * '' in SQL, so they are excluded.
     */
    public void createPlazaCommandViews(SQLiteDatabase db) {
        db.execSQL("drop view if exists app_plaza_command_info");
        db.execSQL("drop view if exists plaza_command_info");
        db.execSQL("drop view if exists plaza_command_search_info");
        // plaza_command has no _id column, so the app rows carry learned_command_id, and the
        // search view renames it to _id.
        db.execSQL("CREATE VIEW app_plaza_command_info AS SELECT "
            + "learned_command_id, 'app' AS mime_type, "
            + "learned_command_openid, "
            + "learned_command_appname, "
            + "learned_command_packagename, "
            + "learned_command_appicon, "
            + "COUNT(*) AS command_num"
            + " FROM plaza_command where learned_command_openid =''" + " GROUP BY learned_command_packagename");
        // This view is unfiltered; the openid filter is applied where the search view reads it.
        db.execSQL("CREATE VIEW plaza_command_info AS SELECT * FROM  plaza_command");
        // Each branch has 11 columns; the no_sense columns of the learned-command search view are
        // left out here.
        db.execSQL("CREATE VIEW plaza_command_search_info AS SELECT " +
            "learned_command_id AS _id, 'app' AS mime_type, " +
            "learned_command_openid, " +
            "NULL AS learned_command_from, " +
            "NULL AS learned_command_flag, " +
            "NULL AS learned_command_content, " +
            "learned_command_appname, " +
            "learned_command_packagename , " +
            "learned_command_appicon , " +
            "command_num AS data, " +
            "learned_command_appname AS match_text" +
            " FROM app_plaza_command_info" +
            " UNION ALL " +
            "SELECT " +
            "learned_command_id AS _id, 'command' AS mime_type," +
            "learned_command_openid, " +
            "learned_command_from, " +
            "learned_command_flag, " +
            "learned_command_content, " +
            "learned_command_appname, " +
            "learned_command_packagename, " +
            "learned_command_appicon, " +
            "learned_command_num AS data, " +
            "learned_command_content AS match_text" +
            " FROM plaza_command_info where learned_command_openid =''");
    }

    /**
     * Builds the same app-plus-item layout for official_skill, limited to rows with
     * official_skill_type 3 in both the grouped view and the per-skill view.
     */
    public void createSkillViews(SQLiteDatabase db) {
        db.execSQL("drop view if exists app_skill_info");
        db.execSQL("drop view if exists skill_info");
        db.execSQL("drop view if exists skill_search_info");
        // official_skill_content is selected as NULL here so that the union below can name that
        // column in both branches. skill_num counts the skills per package.
        db.execSQL("CREATE VIEW app_skill_info AS SELECT "
            + "official_skill_id, 'app' AS mime_type,"
            + "official_skill_appname, "
            + "official_skill_packagename, "
            + "official_skill_appicon, "
            + "NULL AS official_skill_content, "
            + "COUNT(*) AS skill_num"
            + " FROM official_skill where official_skill_type = 3" + " GROUP BY official_skill_packagename");
        db.execSQL("CREATE VIEW skill_info AS SELECT * FROM official_skill where official_skill_type = 3");
        // Each branch has 8 columns. Skill rows get mime_type 'skill' and a NULL data, while app
        // rows carry skill_num as data.
        db.execSQL("CREATE VIEW skill_search_info AS SELECT " +
            "official_skill_id AS _id, 'app' AS mime_type, " +
            "official_skill_appname, " +
            "official_skill_packagename , " +
            "official_skill_appicon, " +
            "official_skill_content, " +
            "skill_num AS data, " +
            "official_skill_appname AS match_text" +
            " FROM app_skill_info" +
            " UNION ALL " +
            "SELECT " +
            "official_skill_id AS _id, 'skill' AS mime_type," +
            "official_skill_appname, " +
            "official_skill_packagename, " +
            "official_skill_appicon, " +
            "official_skill_content, " +
            "NULL AS data, " +
            "official_skill_content AS match_text" +
            " FROM skill_info");
    }
}
