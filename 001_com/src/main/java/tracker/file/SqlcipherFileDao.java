/*
 * Stores file-upload events in the encrypted file database and decides, after each insert, whether
 * to start an upload or prune the cache. The base DAO calls insert, update and queryEvents with a
 * database and table, then onInserted or onBatchInserted with the result. onInserted starts an
 * upload only on Wi-Fi, with the switch on, the device idle, available and not limited, and an
 * event config with no upload delay; otherwise it calls maybeDeleteExpireData, which trims the
 * table under the shared lock and refreshes countMap and delayedCountMap. One instance is created
 * lazily by the holder class.
 */
package tracker.file;

import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.config.FileUploadSwitch;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.core.DeviceStateMonitor;
import com.vivo.vcodeimpl.db.interf.IEventDao;
import com.vivo.vcodeimpl.db.sqlcipher.interf.BaseSqlcipherDBHelper;
import com.vivo.vcodeimpl.db.sqlcipher.interf.BaseSqlcipherDao;

import entity.FileEventEntity;
import stat.EventStatReporter;
import upload.FileUploadManager;
import util.CollectionUtil;
import util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public class SqlcipherFileDao extends BaseSqlcipherDao<FileEventEntity> implements IEventDao<FileEventEntity> {

    /**
     * Class initialization creates the instance on the first getInstance call and publishes it to
     * every thread without extra locking.
     */
    private static class DaoHolder {
        private static final SqlcipherFileDao INSTANCE = new SqlcipherFileDao();
    }

    public static SqlcipherFileDao getInstance() {
        return DaoHolder.INSTANCE;
    }


    protected SqlcipherFileDao() {
        super();
    }

    @Override
    protected String getTag() {
        return RuleUtil.genTag("SqlcipherFileDao");
    }

    @Override
    protected BaseSqlcipherDBHelper createDBHelper() {
        return createFileDBHelper();
    }

    protected SqlcipherFileDBHelper createFileDBHelper() {
        return new SqlcipherFileDBHelper();
    }

    /**
     * Removal, reset and both limit hooks do nothing for file events.
     */
    @Override
    public void removeModule(String key) {
        //not need
    }

    @Override
    public void resetModule(String key) {
        //not need
    }

    @Override
    protected void applyModuleLimit(String key, int xpoInfo) throws Exception {
        //not need
    }

    @Override
    protected void applyLimit(int xpoInfo) throws Exception {
        //not need
    }

    @Override
    protected int update(SQLiteDatabase db, String tableName, FileEventEntity eventEntity) throws Exception {
        // Only file_retry is rewritten, matched by file id; the return is the number of rows
        // changed, 0 when no row has that id.
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("file_retry", eventEntity.getFileRetry());
        return db.update(tableName, values, "file_id = ? ", new String[]{eventEntity.getFileId()});
    }

    @Override
    protected int insert(SQLiteDatabase db, String tableName, FileEventEntity eventEntity) throws Exception {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("event_id", eventEntity.getEventId());
        values.put("start_time", eventEntity.getEventTime());
        values.put("file_id", eventEntity.getFileId());
        values.put("file_retry", eventEntity.getFileRetry());
        values.put("url", eventEntity.getUrl());
        values.put("delay_time", eventEntity.getDelayTime());
        values.put("rid", eventEntity.getRid());
        // Null or empty params are stored as an empty string instead of JSON, and queryEvents
        // later hands that string to jsonToMap.
        Map<String, String> params = eventEntity.getParams();
        if (params == null || params.isEmpty()) {
            values.put("params", "");
        } else {
            values.put("params", JsonUtil.mapToJson(eventEntity.getParams()).toString());
        }
        values.put("deleted", 0);
        // The row id is narrowed to int; a failed insert, such as a repeated file_id under the
        // UNIQUE column, gives -1, which onInserted treats as an error.
        int id = (int) db.insert(tableName, null, values);
        values.clear();
        return id;
    }

    @Override
    protected List<FileEventEntity> queryEvents(SQLiteDatabase db, String tableName, String moduleId) throws Exception {
        Cursor cursor = null;
        List<FileEventEntity> datas = null;
        try {
            ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
            //每次最少查询100条，配置的上报数量更大时按配置查询
            int maxUploadCount = 100;
            if (config != null) {
                if (maxUploadCount <= config.getStrategy().getUploadThreshold()) {
                    maxUploadCount = config.getStrategy().getUploadThreshold();
                }
            }
            // Selects undeleted rows whose distance from now is at least delay_time, newest first.
            // With start_time five seconds ago, delay_time 3000 qualifies and 10000 does not; abs
            // also lets a start_time in the future pass once it is far enough ahead.
            cursor = db.query(tableName, null, "deleted =? and abs ( ? - start_time ) >= delay_time", new String[]{String.valueOf(0), String.valueOf(System.currentTimeMillis())}, null, null, "start_time desc", String.valueOf(maxUploadCount));
            if (cursor == null || !cursor.moveToFirst()) {
                // No matching row gives null, not an empty list.
                return null;
            }
            LogUtil.d(TAG, "query FileDbEntity, cursor.count = " + cursor.getCount());
            datas = new ArrayList<>();
            do {
                FileEventEntity temp = new FileEventEntity();
                temp.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                // The module id is not stored in the row, so it comes from the argument.
                temp.setModuleId(moduleId);
                temp.setRid(cursor.getString(cursor.getColumnIndex("rid")));
                temp.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
                temp.setEventTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                temp.setFileRetry(cursor.getInt(cursor.getColumnIndex("file_retry")));
                temp.setFileId(cursor.getString(cursor.getColumnIndex("file_id")));
                temp.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                temp.setDelayTime(cursor.getInt(cursor.getColumnIndex("delay_time")));
                temp.setParams(JsonUtil.jsonToMap(cursor.getString(cursor.getColumnIndex("params"))));
                datas.add(temp);
            } while (cursor.moveToNext());
        } finally {
            // The cursor is closed on every path, including an exception while reading rows.
            IoUtil.closeQuietly(cursor);
        }
        return datas;
    }

    @Override
    protected void triggerUpload(String tableName, boolean immediatelySend) {
        // This passes the table name to the upload manager, while triggerUploadIfNeeded passes the
        // module id.
        FileUploadManager.getInstance().upload(tableName, immediatelySend);
    }

    @Override
    protected void onInserted(SQLiteDatabase db, FileEventEntity eventEntity, int insertId) throws Exception {
        // A row id above 0 is success; 0 or -1 takes the error branch, which reports the rid and
        // the module statistics instead.
        if (insertId > 0) {
            PCConnUtil.eventReport(eventEntity.getRid(), 1, null);
            if (NetworkUtils.isWifi() && FileUploadSwitch.isEnabled() && !DeviceStateMonitor.getInstance().isLimited()
                    && DeviceStateMonitor.getInstance().isIdle() && DeviceStateMonitor.getInstance().isAvailable()) {
                ModuleConfig moduleConfig = ModuleConfigManager.getInstance().getModuleConfig(eventEntity.getModuleId());
                // With no module config neither an upload nor pruning happens.
                if (moduleConfig == null) {
                    return;
                }
                ModuleConfig.EventConfig eventConfig = moduleConfig.getEventConfig(eventEntity.getEventId());
                if (eventConfig == null) {
                    maybeDeleteExpireData(db, eventEntity);
                    return;
                }
                // Events with a configured upload delay never trigger an immediate upload; the
                // table is pruned instead.
                if (eventConfig.getUploadDelay() > 0) {
                    maybeDeleteExpireData(db, eventEntity);
                    return;
                }
                triggerUploadIfNeeded(eventEntity.getModuleId());
            } else {
                maybeDeleteExpireData(db, eventEntity);
            }
        } else {
            LogUtil.e(TAG, "insert file error!!!");
            PCConnUtil.eventReport(eventEntity.getRid(), 4, "insert error");
            EventStatReporter.getInstance().reportEvent(eventEntity.getModuleId(), 3, eventEntity.getEventId());
        }
    }

    @Override
    protected void onBatchInserted(SQLiteDatabase db, String tableName, int insertId, List<FileEventEntity> eventEntities) throws Exception {
        // Success needs both a positive id and a non-empty list; an empty list goes through the
        // failure branch even when the insert id is positive.
        if (insertId > 0 && !CollectionUtil.isEmpty(eventEntities)) {
            reportInsertResult(eventEntities, 1, null);
        } else {
            reportInsertResult(eventEntities, 4, "insert error");
        }
    }

    protected void triggerUploadIfNeeded(String moduleId) {
        ModuleConfig moduleConfig = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
        if (moduleConfig == null) {
            LogUtil.e(TAG, "may upload file data error, config is null");
            return;
        }
        //满足发送阈值，触发上报
        int count = getCount(moduleId) - getDelayedCount(moduleId);
        // Delayed rows are left out: with 120 rows, 30 of them delayed, and threshold 100, count
        // is 90 and nothing is sent.
        if (count < moduleConfig.getStrategy().getUploadThreshold()) {
            return;
        }
        LogUtil.d(TAG, "trigger upload data");
        FileUploadManager.getInstance().upload(moduleId, false);
    }

    private void maybeDeleteExpireData(SQLiteDatabase db, FileEventEntity eventEntity) {
        ModuleConfig moduleConfig = ModuleConfigManager.getInstance().getModuleConfig(eventEntity.getModuleId());
        if (moduleConfig == null) {
            LogUtil.e(TAG, "may delete file data error, config is null");
            return;
        }
        String[] delId = null;
        String[] id = null;
        net.sqlcipher.Cursor delCursor = null;
        try {
            // Counting, both deletes and the count-map updates run under one lock, so the ids read
            // before each delete match the rows that delete removes.
            synchronized (this.lock) {
                int eventCount = getCount(eventEntity.getModuleId());
                //未达到最大缓存数量时不删除
                if (eventCount < moduleConfig.getStrategy().getMaxCacheCount()) {
                    return;
                }
                String tableName = eventEntity.getModuleId();
                //先删除超过15天的数据
                String table = ((SqlcipherFileDBHelper) dbHelper).getTableName(tableName);
                long expiredTime = System.currentTimeMillis() - 1296000000L;
                // Ids are read with the same where clause the delete uses, so the reported ids
                // match the deleted rows. Rows are selected by start_time alone.
                delCursor = db.query(table, new String[]{"event_id"}, "start_time <= ?", new String[]{String.valueOf(expiredTime)}, null, null, null);
                delId = readEventIds(delCursor);
                int delCount = db.delete(table, "start_time <= ?", new String[]{String.valueOf(expiredTime)});
                if (delCount > 0) {
                    eventCount -= delCount;
                    LogUtil.d(TAG, "del expire count = " + delCount + ", curCount = " + eventCount);
                } else {
                    // Ids read for the expiry query are dropped when it deleted nothing; delId
                    // stays null when neither step deletes a row, and that null is still passed to
                    // reportEvents.
                    delId = null;
                }
                //仍超过最大缓存数量时，按_id顺序删除最早的数据，删至最大缓存数量的90%
                if (eventCount >= moduleConfig.getStrategy().getMaxCacheCount()) {
                    // With max 1000 and 1050 rows left, the limit is 1050 - 1000 + 100 = 150,
                    // leaving 900; the tenth is truncated, so max 15 adds only 1.
                    String where = "_id in (select _id from " +
                            table +
                            " order by _id " +
                            "limit " +
                            (eventCount - moduleConfig.getStrategy().getMaxCacheCount() + (int) (moduleConfig.getStrategy().getMaxCacheCount() * 0.1)) +
                            ")";
                    // The first cursor is closed before the variable is reused; the finally block
                    // closes the second.
                    IoUtil.closeQuietly(delCursor);
                    delCursor = db.query(table, new String[]{"event_id"}, where, null, null, null, null);
                    id = readEventIds(delCursor);
                    int delCount1 = db.delete(table, where, null);
                    if (delCount1 > 0) {
                        delId = CollectionUtil.concat(delId, id);
                        eventCount -= delCount1;
                        LogUtil.d(TAG, "delCount = " + delCount1 + ", curCount = " + eventCount);
                    }
                }
                // Both maps are keyed by module id, not the prefixed table name; the delayed count
                // is queried again rather than derived.
                this.countMap.put(tableName, eventCount);
                this.delayedCountMap.put(tableName, queryDelayedCount(db, tableName));
            }
            //在同步块外上报被删除的事件
            EventStatReporter.getInstance().reportEvents(eventEntity.getModuleId(), 0, delId);
        } catch (Exception e) {
            LogUtil.e(TAG, "maybeDeleteExpireData error " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(delCursor);
        }
    }


    private String[] readEventIds(net.sqlcipher.Cursor cursor) {
        // A null cursor gives null. The array is sized to the row count and empty event ids are
        // skipped, so 3 rows with one empty id give [a, b, null] with a trailing null.
        if (cursor == null) {
            return null;
        }
        String[] ids = new String[cursor.getCount()];
        int step = 0;
        // The cursor starts before the first row, so moveToNext visits each row once.
        while (cursor.moveToNext()) {
            if (cursor.getColumnCount() > 0) {
                String id = cursor.getString(cursor.getColumnIndex("event_id"));
                if (!TextUtils.isEmpty(id)) {
                    ids[step] = id;
                    step++;
                }
            }
        }
        return ids;
    }

}
