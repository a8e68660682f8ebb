/*
 * Describes the encrypted database that stores file events, one table per key named "file_event_"
 * plus the key, with the columns listed in columnArgs. The schema is at version 6; onUpgrade
 * brings older files forward by adding columns to every existing prefixed table, one version step
 * at a time, and onDowngrade drops all of those tables. Opening goes through CipherDatabaseOpener,
 * and both getters return null on SQLException, so callers must handle a null database.
 */
package tracker.file;

import cipherdb.CipherDatabaseOpener;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.db.sqlcipher.interf.BaseSqlcipherDBHelper;

import java.util.LinkedHashMap;
import java.util.List;

import android.database.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

class SqlcipherFileDBHelper extends BaseSqlcipherDBHelper {

    private static final String TAG = RuleUtil.genTag("SqlcipherFileDBHelper");

    private static final String FILE_FILE_NAME = "VCodeFileEvent.db";

    private static final String TB_PREFIX = "file_event_";


    SqlcipherFileDBHelper() {
        // The file name is made per process from VCodeFileEvent.db; version 6 must equal the last
        // upgradeToVersion step, so raising it needs a new step and a new onUpgrade case.
        super(SystemUtil.getProcessDBName(TrackerConfigImpl.getInstance().getContext(), FILE_FILE_NAME), 6);
        LogUtil.d(TAG, "FileDBHelper 6");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        LogUtil.d(TAG, "onOpen");

    }

    @Override
    public String getDBName() {
        // Returns the bare name, not the per-process name given to the base class.
        return FILE_FILE_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Creates no table, so onDowngrade, which calls this after dropping every prefixed table,
        // leaves none behind.
        LogUtil.d(TAG, "create new File DB");
    }

    /**
     * 升级到版本4：所有文件事件表增加deleted列
     */
    private void upgradeToVersion4(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion4");
        List<String> tableNames = getAllTablesName(db, TB_PREFIX);
        // Returning when no prefixed table exists makes the step a no-op on an empty database.
        if (tableNames == null || tableNames.size() == 0) {
            return;
        }
        for (String tableName : tableNames) {
            //add column
            appendColumn(db, tableName, "deleted", "INTEGER", "0");
        }
    }

    /**
     * 升级到版本5：所有文件事件表增加delay_time和params列
     */
    private void upgradeToVersion5(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion5");
        List<String> tableNames = getAllTablesName(db, TB_PREFIX);
        if (tableNames == null || tableNames.size() == 0) {
            return;
        }
        for (String tableName : tableNames) {
            //add column
            appendColumn(db, tableName, "delay_time", "INTEGER", "0");
            appendColumn(db, tableName, "params", "TEXT");
        }
    }

    private void upgradeToVersion6(SQLiteDatabase db) {
        LogUtil.d(TAG, "upgradeToVersion6");
        List<String> tableNames = getAllTablesName(db, TB_PREFIX);
        if (tableNames == null || tableNames.size() == 0) {
            return;
        }
        for (String tableName : tableNames) {
            //add column
            appendColumn(db, tableName, "rid", "TEXT");
        }
    }


    /**
     * @param db
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d(TAG, StringUtil.concat("onUpgrade oldVersion :", oldVersion, ", newVersion: " + newVersion));
        // From 2 or 3 this runs steps 4 and 5, from 4 only step 5, from 5 none, and each of these
        // then runs step 6 below. Any other old version, such as 0 or 6, returns at default with
        // no change at all.
        switch (oldVersion) {
            case 1:
                // 版本1先清空数据库，再依次升级
                dropDb(db);
                upgradeToVersion4(db);
                upgradeToVersion5(db);
                break;
            case 2:
            case 3:
                upgradeToVersion4(db);
                upgradeToVersion5(db);
                break;
            case 4:
                upgradeToVersion5(db);
                break;
            case 5:
                break;
            default:
                return;
        }
        upgradeToVersion6(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Uses the same prefix as the upgrade steps; with no prefixed table present it returns
        // before calling onCreate.
        List<String> tableNames = getAllTablesName(db, TB_PREFIX);
        if (tableNames == null || tableNames.size() == 0) {
            return;
        }
        for (String tableName : tableNames) {
            dropTable(db, tableName);
        }
        onCreate(db);
    }

    @Override
    protected LinkedHashMap<String, String> columnArgs() {
        // LinkedHashMap keeps the column order as inserted. file_id is UNIQUE, so a second row
        // with the same file id is refused; the DEFAULT 0 values match the defaults the upgrade
        // steps give deleted and delay_time.
        LinkedHashMap<String, String> columns = new LinkedHashMap<>(8);
        columns.put("event_id", "TEXT");
        columns.put("url", "TEXT");
        columns.put("start_time", "LONG");
        columns.put("file_retry", "INTEGER DEFAULT 0");
        columns.put("file_id", "TEXT UNIQUE");
        //延迟上报时间
        columns.put("delay_time", "INTEGER DEFAULT 0");
        //此事件的参数
        columns.put("params", "TEXT");
        columns.put("rid", "TEXT");
        columns.put("deleted", "INTEGER DEFAULT 0");
        return columns;
    }

    @Override
    protected String getTableName(String eventId) {
        // Prefixes the key, so "123" gives "file_event_123".
        return TB_PREFIX + eventId;
    }

    @Override
    protected SQLiteDatabase getWritableDatabase() {
        try {
            return CipherDatabaseOpener.openWritable(mContext, this);
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
            return null;
        }
    }

    @Override
    protected SQLiteDatabase getReadableDatabase() {
        try {
            return CipherDatabaseOpener.openReadable(mContext, this);
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException: " + e);
            return null;
        }
    }
}
