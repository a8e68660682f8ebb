/*
 * Stores health-data records in an encrypted SQLCipher database and reads them back, using static
 * methods that share no state beyond the log tag. addHealthInfos replaces the data-type and
 * data-field catalogue and writes the generated row ids back into the caller's objects, and
 * queryDeviceDataTypes and queryDeviceDataFields read that catalogue back. insertHealthData first
 * calls queryHealthDataBaseMulTable to reject a duplicate sample. It then writes one
 * health_data_base row, one health_sample row, an optional health_workouts row and one typed value
 * row per measured point, all in one transaction, using DataManager to turn names into catalogue
 * ids. queryHealthDataBasesByOpenIdStatus picks base rows by upload status,
 * queryHealthDataBaseDetails attaches their child rows, and updateUploadStatus writes a new status
 * back through updateHealthDataBase. Most reads go through queryTable, which hands the caller a
 * cursor that the caller must close.
 */
package com.vivo.vhome.health.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.vhome.db.VHomeHealthDatabaseHelper;
import com.vivo.vhome.health.model.DataType2;
import com.vivo.vhome.health.model.DeviceCollector;
import com.vivo.vhome.health.model.HealthDataBase;
import com.vivo.vhome.health.model.HealthSample;
import com.vivo.vhome.health.model.SamplePoint;
import com.vivo.vhome.health.model.UserInfo2;
import com.vivo.vhome.health.model.ValueFloat;
import com.vivo.vhome.health.model.ValueInt;
import com.vivo.vhome.health.model.ValueBlob;
import com.vivo.vhome.health.model.ValueText;
import com.vivo.vhome.health.model.Workouts;
import com.vivo.vhome.health.model.DataField;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.DeviceIdHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Every member is static and the class keeps no fields except TAG, so calls do not depend on each
 * other through shared memory; they meet only through the rows they leave in the database.
 */
public class HealthDBUtils {
    private final static String TAG = "HealthDBUtils";

    /**
     * 向数据库增加支持的类型
     *
     * @param dataType2s
     */
    public static long[] addHealthInfos(ArrayList<DataType2> dataType2s, SQLiteDatabase db) {
        // A null or empty list returns null before the try block, so the finally block never runs
        // and the caller's db stays open in this one case, unlike every other path.
        if (dataType2s == null || dataType2s.size() == 0) {
            return null;
        }

        // The array is parallel to the input list: ids[i] receives the row id of
        // dataType2s.get(i). If db is null, the block below is skipped and the array is returned
        // with its default zeros, for example three types give [0, 0, 0].
        long[] ids = new long[dataType2s.size()];

        try {
            if (db != null) {
                db.beginTransaction();

                // Both tables are emptied before anything is inserted, so the catalogue is
                // replaced, not merged. After a successful call it holds exactly the passed types
                // and fields, with freshly generated ids.
                db.delete("health_data_field", null, null);
                db.delete("health_data_type", null, null);

                for (int i = 0; i < dataType2s.size(); i++) {
                    DataType2 dataType = dataType2s.get(i);
                    ContentValues values = new ContentValues();
                    values.put("name", dataType.getName());
                    values.put("scope", dataType.getScope());
                    // The priority is stored in the column named type; queryDeviceDataTypes reads
                    // that same column back into setPriority, so the two methods must keep this
                    // mapping in step.
                    values.put("type", dataType.getPriority());

                    ids[i] = db.insert("health_data_type", null, values);
                    // SQLite insert returns -1 on failure. Returning here skips
                    // setTransactionSuccessful, so the transaction is never marked successful.
                    // Types handled earlier in the loop keep the ids already written into their
                    // objects.
                    if (ids[i] == -1) {
                        return null;
                    }

                    // Writes the new row id back into the caller's object, narrowed to int. The
                    // field rows below read it through getId as their data_type_id, so this must
                    // happen before the inner loop.
                    dataType.setId((int) ids[i]);

                    List<DataField> dataFields = dataType.getDataFields();
                    if (dataFields != null && dataFields.size() != 0) {
                        for (int k = 0; k < dataFields.size(); k++) {
                            DataField dataField = dataFields.get(k);
                            ContentValues dataFieldValue = new ContentValues();
                            // Each field row carries both the numeric type id and the type name;
                            // queryDeviceDataFields reads both columns back, so a field can be
                            // matched to its type by either.
                            dataFieldValue.put("data_type_id", dataType.getId());
                            dataFieldValue.put("data_type_name", dataType.getName());
                            dataFieldValue.put("name", dataField.getName());
                            dataFieldValue.put("format", dataField.getFormat());
                            dataFieldValue.put("optional", dataField.getOptional());
                            dataFieldValue.put("unit", dataField.getUnit());

                            long id = db.insert("health_data_field", null, dataFieldValue);

                            if (id == -1) {
                                return null;
                            }

                            // As with the type, the field object receives its row id, so the
                            // in-memory catalogue mirrors the stored one once the call succeeds.
                            dataField.setId((int) id);
                        }
                    }
                }

                // This is the only place the transaction is marked successful; it is reached only
                // after every type and every field row has been inserted without a -1.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[addHealthInfos] ex:" + e.getMessage());
            ids = null;
        } catch (Error er) {
            VHomeLog.logErrorWithTag(TAG, "[addHealthInfos] er:" + er);
            ids = null;
        } finally {
            // The db passed in is closed on every path that entered the try block, so the caller
            // must not use that handle after this call.
            IoUtils.closeDatabase(db);
        }
        return ids;
    }

    /**
     * 插入UserInfo表
     *
     * @param userInfo2
     */
    public static boolean insertUserInfo(UserInfo2 userInfo2) {
        // A null profile is refused before any database work.
        if (userInfo2 == null) {
            return false;
        }

        boolean insertSuc = false;

        try {
            // The helper is fetched as a singleton from the application context on each call, so
            // this method needs no database handle from the caller.
            VHomeHealthDatabaseHelper dbHelper = VHomeHealthDatabaseHelper.getInstance(AppContextHolder.context);
            if (dbHelper != null) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (db != null) {
                    ContentValues values = new ContentValues();
                    values.put("sex", userInfo2.getSex());
                    values.put("nick_name", userInfo2.getNickName());
                    values.put("birth", userInfo2.getBirthday());
                    values.put("blood_type", userInfo2.getBloodType());
                    values.put("identity", userInfo2.getIdentity());
                    values.put("family_member_id", userInfo2.getFamilyMemberId());
                    values.put("vendor_id", userInfo2.getVendorId());
                    // deleted, vendor_id and openid are written only here; updateUserInfo never
                    // changes them, so these three keep their insert-time values for the life of
                    // the row.
                    values.put("deleted", userInfo2.getDeleted());
                    values.put("openid", userInfo2.getOpenId());

                    // Success requires a positive row id. The id is copied into the object even on
                    // failure, so after a failed insert getId returns -1 rather than its old
                    // value.
                    long ret = db.insert("health_user_info", null, values);
                    insertSuc = ret > 0;

                    userInfo2.setId((int) ret);
                }
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[insertUserInfo] ex:" + e);
        } catch (Error er) {
            VHomeLog.logErrorWithTag(TAG, "[insertUserInfo] er:" + er);
        }
        return insertSuc;
    }

    /**
     * 更新UserInfo表
     *
     * @param userInfo2
     */
    public static boolean updateUserInfo(UserInfo2 userInfo2) {
        // A null profile is refused before any database work.
        if (userInfo2 == null) {
            return false;
        }

        boolean updateSuc = false;

        try {
            VHomeHealthDatabaseHelper dbHelper = VHomeHealthDatabaseHelper.getInstance(AppContextHolder.context);
            if (dbHelper != null) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (db != null) {
                    // Only the six profile columns are rewritten; openid, vendor_id and deleted
                    // keep whatever was stored by insertUserInfo.
                    ContentValues values = new ContentValues();
                    values.put("sex", userInfo2.getSex());
                    values.put("nick_name", userInfo2.getNickName());
                    values.put("birth", userInfo2.getBirthday());
                    values.put("blood_type", userInfo2.getBloodType());
                    values.put("identity", userInfo2.getIdentity());
                    values.put("family_member_id", userInfo2.getFamilyMemberId());

                    // The row is matched by _id, so the object must carry the id set by
                    // insertUserInfo or queryUserInfo. An object still holding its default id
                    // matches no row, update returns 0 and the method returns false.
                    String whereClause = "_id= ? ";
                    String[] whereArgs = new String[]{String.valueOf(userInfo2.getId())};

                    long ret = db.update("health_user_info", values, whereClause, whereArgs);
                    updateSuc = ret > 0;
                }
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[insertUserInfo] ex:" + e);
        } catch (Error er) {
            VHomeLog.logErrorWithTag(TAG, "[insertUserInfo] er:" + er);
        }
        return updateSuc;
    }

    /**
     * 查询UserInfo表
     *
     * @param openId
     * @param vendorId
     */
    public static UserInfo2 queryUserInfo(String openId, String vendorId) {
        // All matching rows are collected, but only the first is returned.
        List<UserInfo2> ret = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null or empty openId or vendorId returns null, the same value as "no match". The
            // check is inside the try block, so the finally block still runs with a null cursor.
            if (TextUtils.isEmpty(vendorId) || TextUtils.isEmpty(openId)) {
                return null;
            }

            // Both identifiers must match exactly. The deleted column is not part of the filter,
            // so a row flagged as deleted is still returned.
            String selection = "openid=? AND vendor_id=? ";
            String[] selectionArgs = new String[]{openId, vendorId};
            cursor = queryTable("health_user_info", selection, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {

                // Column indexes are looked up once, before the loop, because every row of the
                // cursor has the same layout.
                int columnId = cursor.getColumnIndex("_id");
                int columnClientId = cursor.getColumnIndex("openid");
                int columnSex = cursor.getColumnIndex("sex");
                int columnNickName = cursor.getColumnIndex("nick_name");
                int columnbirth = cursor.getColumnIndex("birth");
                int columnBloodType = cursor.getColumnIndex("blood_type");
                int columnIdentity = cursor.getColumnIndex("identity");
                int cloumFamilyMemberId = cursor.getColumnIndex("family_member_id");
                int cloumVenDorId = cursor.getColumnIndex("vendor_id");
                int cloumDeleted = cursor.getColumnIndex("deleted");
                do {
                    UserInfo2 userInfo2 = new UserInfo2();
                    userInfo2.setId(cursor.getInt(columnId));
                    userInfo2.setOpenId(cursor.getString(columnClientId));
                    userInfo2.setSex(cursor.getInt(columnSex));
                    userInfo2.setNickName(cursor.getString(columnNickName));
                    userInfo2.setBirthday(cursor.getString(columnbirth));
                    userInfo2.setBloodType(cursor.getInt(columnBloodType));
                    userInfo2.setIdentity(cursor.getInt(columnIdentity));
                    userInfo2.setFamilyMemberId(cursor.getInt(cloumFamilyMemberId));
                    userInfo2.setVendorId(cursor.getString(cloumVenDorId));
                    userInfo2.setDeleted(cursor.getInt(cloumDeleted));
                    ret.add(userInfo2);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[queryUserInfo] ex:" + e.getMessage());
            // After an Exception the partial list is cleared so the method returns null. The Error
            // branch does not clear it, so rows read before an Error can still be returned.
            ret.clear();
        } catch (Error er) {
            VHomeLog.logErrorWithTag(TAG, "[queryUserInfo] er:" + er);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        // With no ORDER BY in the query, "first" means the first row the cursor yields; if several
        // rows share an openid and vendor_id, which one comes back is not fixed by this code.
        if (ret.size() == 0) {
            return null;
        } else {
            return ret.get(0);
        }
    }

    /**
     * 插入采集器
     *
     * @param deviceCollectors
     */
    public static boolean insertCollectors(List<DeviceCollector> deviceCollectors) {
        // A null or empty list returns false without touching the database, the same value as a
        // failed insert.
        if (deviceCollectors == null || deviceCollectors.size() == 0) {
            return false;
        }

        // The writable database is obtained outside the try block; if the helper or the handle is
        // null, the method returns false before opening a transaction.
        VHomeHealthDatabaseHelper dbHelper = VHomeHealthDatabaseHelper.getInstance(AppContextHolder.context);
        SQLiteDatabase db = null;

        if (dbHelper != null) {
            db = dbHelper.getWritableDatabase();
        }

        if (db == null) {
            return false;
        }

        try {
            db.beginTransaction();

            DeviceCollector deviceCollector;
            int size = deviceCollectors.size();

            for (int i = 0; i < size; i++) {
                deviceCollector = deviceCollectors.get(i);

                ContentValues values = new ContentValues();

                values.put("collector_id", deviceCollector.getCollectorId());
                values.put("user_id", deviceCollector.getUserId());
                values.put("device_uid", deviceCollector.getDeviceUid());
                values.put("name", deviceCollector.getName());
                values.put("data_type_name", deviceCollector.getDataTypeName());

                // A negative row id aborts the loop and returns false from inside the try block.
                // setTransactionSuccessful is then skipped, so none of this call's inserts is
                // marked successful, while the finally block still closes the database.
                long ret = db.insert("health_collector", null, values);
                if (ret < 0) {
                    return false;
                }
            }

            db.setTransactionSuccessful();

        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, " exption" + e);
            // 异常时返回false
            return false;

        } finally {
            // The helper's writable database is closed at the end of every call that reached the
            // try block; the next call obtains it again through getWritableDatabase.
            IoUtils.closeDatabase(db);
        }

        return true;
    }

    /**
     * 通过UserId查询采集器
     *
     * @param userId
     * @return
     */
    public static List<DeviceCollector> queryCollectorsByUserId(int userId) {
        Cursor cursor = null;
        List<DeviceCollector> ret = new ArrayList<>();
        try {
            // A userId of 0 returns null, while "no rows" and "exception" both return an empty
            // list, so callers must handle null and empty separately.
            if (userId == 0) {
                return null;
            }

            String selection = "user_id=? ";
            // The int id is turned into a string only because selection arguments are bound as
            // strings.
            String[] selectionArgs = new String[]{userId + ""};
            cursor = queryTable("health_collector", selection, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                int columnCollectorId = cursor.getColumnIndex("collector_id");
                int columnUserId = cursor.getColumnIndex("user_id");
                int columnDeviceUid = cursor.getColumnIndex("device_uid");
                int columnName = cursor.getColumnIndex("name");
                int columnDataTypeName = cursor.getColumnIndex("data_type_name");

                do {
                    DeviceCollector deviceCollector = new DeviceCollector();
                    deviceCollector.setCollectorId(cursor.getInt(columnCollectorId));
                    deviceCollector.setUserId(cursor.getInt(columnUserId));
                    deviceCollector.setDeviceUid(cursor.getString(columnDeviceUid));
                    deviceCollector.setName(cursor.getString(columnName));
                    deviceCollector.setDataTypeName(cursor.getString(columnDataTypeName));
                    ret.add(deviceCollector);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[queryCollectorByUserId] ex:" + e.getMessage());
            // An exception discards any rows already read, so the caller never receives a partial
            // list.
            ret.clear();
        } catch (Error er) {
            VHomeLog.logErrorWithTag(TAG, "[queryCollectorByUserId] er:" + er);
        } finally {
            IoUtils.closeCursor(cursor);
        }

        return ret;
    }

    /**
     * 通过userId, deviceUid, 以及dataTypeName查找采集器
     *
     * @param userId
     * @param deviceUid
     * @param dataTypeName
     * @return
     */
    public static List<DeviceCollector> queryCollectorsByUserIdDeviceUid(int userId, String deviceUid,
                                                                         String dataTypeName) {
        Cursor cursor = null;
        List<DeviceCollector> ret = new ArrayList<>();
        try {
            // As in queryCollectorsByUserId, a userId of 0 returns null rather than an empty list.
            if (userId == 0) {
                return null;
            }

            // All three columns must match exactly; a collector registered for another data type
            // on the same device is not returned.
            String selection = "user_id=? AND device_uid=? AND data_type_name=? ";
            String[] selectionArgs = new String[]{String.valueOf(userId), deviceUid, dataTypeName};
            cursor = queryTable("health_collector", selection, selectionArgs);

            if (cursor != null && cursor.moveToFirst()) {
                int columnId = cursor.getColumnIndex("collector_id");
                int columnUserId = cursor.getColumnIndex("user_id");
                int columnDeviceUid = cursor.getColumnIndex("device_uid");
                int columnName = cursor.getColumnIndex("name");
                int columnDataTypeName = cursor.getColumnIndex("data_type_name");

                do {

                    DeviceCollector deviceCollector = new DeviceCollector();
                    deviceCollector.setCollectorId(cursor.getInt(columnId));
                    deviceCollector.setUserId(cursor.getInt(columnUserId));
                    deviceCollector.setDeviceUid(cursor.getString(columnDeviceUid));
                    deviceCollector.setName(cursor.getString(columnName));
                    deviceCollector.setDataTypeName(cursor.getString(columnDataTypeName));
                    ret.add(deviceCollector);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[queryCollectorByUserIdDeviceUid] ex:" + e.getMessage());
            ret.clear();
        } catch (Error er) {
            VHomeLog.logErrorWithTag(TAG, "[queryCollectorByUserIdDeviceUid] er:" + er);
        } finally {
            IoUtils.closeCursor(cursor);
        }

        return ret;
    }

    /**
     * 查询全部健康数据字段
     *
     * @return
     */
    public static List<DataField> queryDeviceDataFields() {
        // Reads the whole field table with no filter. The result is empty when the table is empty
        // or when any Exception occurs.
        List<DataField> ret = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryTable("health_data_field", null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnId = cursor.getColumnIndex("_id");
                    int columnDataTypeId = cursor.getColumnIndex("data_type_id");
                    int columnDataTypeName = cursor.getColumnIndex("data_type_name");
                    int columnName = cursor.getColumnIndex("name");
                    int columnFormat = cursor.getColumnIndex("format");
                    int columnOptional = cursor.getColumnIndex("optional");
                    int columnUnit = cursor.getColumnIndex("unit");

                    do {
                        DataField dataField = new DataField();
                        dataField.setId(cursor.getInt(columnId));
                        dataField.setDataTypeId(cursor.getInt(columnDataTypeId));
                        dataField.setDataTypeName(cursor.getString(columnDataTypeName));
                        dataField.setName(cursor.getString(columnName));
                        // format and optional are stored and read as integers, matching how
                        // addHealthInfos puts them.
                        dataField.setFormat(cursor.getInt(columnFormat));
                        dataField.setOptional(cursor.getInt(columnOptional));
                        dataField.setUnit(cursor.getString(columnUnit));
                        ret.add(dataField);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[queryDeviceDataField] ex:" + e.getMessage());
            ret.clear();
        } catch (Error er) {
            VHomeLog.logErrorWithTag(TAG, "[queryDeviceDataField] er:" + er);
        } finally {
            IoUtils.closeCursor(cursor);
        }

        return ret;
    }

    /**
     * 查询全部健康数据类型
     *
     * @return
     */
    public static List<DataType2> queryDeviceDataTypes() {
        // Reads every data-type row with no filter, mapping the type column back to priority to
        // match the write in addHealthInfos.
        List<DataType2> ret = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryTable("health_data_type", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnId = cursor.getColumnIndex("_id");
                int columnName = cursor.getColumnIndex("name");
                int columnScope = cursor.getColumnIndex("scope");
                int columnType = cursor.getColumnIndex("type");

                do {
                    DataType2 dataType2 = new DataType2();
                    dataType2.setId(cursor.getInt(columnId));
                    dataType2.setName(cursor.getString(columnName));
                    dataType2.setScope(cursor.getInt(columnScope));
                    dataType2.setPriority(cursor.getInt(columnType));
                    ret.add(dataType2);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[queryDeviceDataType] ex:" + e.getMessage());
            // As in the other list queries, an Exception yields an empty list, never a partial
            // one.
            ret.clear();
        } catch (Error er) {
            VHomeLog.logErrorWithTag(TAG, "[queryDeviceDataType] er:" + er);
        } finally {
            IoUtils.closeCursor(cursor);
        }

        return ret;
    }

    /**
     * 插入健康数据
     * base (health_data_base) --- 1
     * sample (health_sample) --- 1
     * workout (health_workouts) --- 运动时 1
     * values (health_value_***) ---n 按值类型分为int、float、text和blob
     *
     * @return
     */
    public static boolean insertHealthData(String openId, DeviceCollector deviceCollector, SamplePoint samplePoint) {
        // openId must be non-empty, and both the collector and the sample must be non-null;
        // otherwise nothing is written and the method returns false.
        if (deviceCollector == null || samplePoint == null || TextUtils.isEmpty(openId)) {
            VHomeLog.logInfo(TAG, "deviceCollector is null ;openId=" + openId);
            return false;
        }
        SQLiteDatabase db = null;
        try {
            VHomeHealthDatabaseHelper dbHelper;
            dbHelper = VHomeHealthDatabaseHelper.getInstance(AppContextHolder.context);
            if (dbHelper == null) {
                return true;
            }
            // The writable handle is opened before the duplicate check, but that check uses its
            // own readable handle inside queryHealthDataBaseMulTable.
            db = dbHelper.getWritableDatabase();

            // A sample counts as a duplicate when a stored record has the same start time, end
            // time, collector id and openid. For example, a second sample from collector 5 for the
            // same user with start 1000 and end 2000 is rejected even if its values differ.
            HealthDataBase healthDataBase = queryHealthDataBaseMulTable(samplePoint.getStartTime(),
                    samplePoint.getEndTime(), deviceCollector.getCollectorId(), openId);

            if (healthDataBase != null) {

                //数据已经存在
                VHomeLog.logInfo(TAG, "healthDataBase is exist");
                // A duplicate returns false before any transaction is begun; the finally block
                // still closes the database.
                return false;
            } else {

                //插入数据
                VHomeLog.logInfo(TAG, "healthDataBase is not exist " + samplePoint);

                if (db == null) {
                    return true;
                }
                // Everything from the base row through the last value row belongs to this one
                // transaction. Each early return of false below skips setTransactionSuccessful, so
                // a partly written record is never marked successful.
                db.beginTransaction();

                ContentValues values = new ContentValues();

                // The model object collects the base values. The upload status of a new record is
                // 0, which queryHealthDataBasesByOpenIdStatus can later select by passing "0" as
                // the status.
                healthDataBase = new HealthDataBase();
                healthDataBase.setCollectorId(deviceCollector.getCollectorId());
                healthDataBase.setCreateTime(System.currentTimeMillis());
                healthDataBase.setDeviceInfoId(deviceCollector.getDeviceUid());
                healthDataBase.setLocalDeviceId(DeviceIdHelper.getImei());
                healthDataBase.setUploadStatus(0);

                // Each record gets its own random 32-character identifier from generateUuid; the
                // workout row and every value row below get fresh ones of their own.
                String uuid = generateUuid();
                values.put("uuid", uuid);
                values.put("openid", openId);
                values.put("device_info_id", healthDataBase.getDeviceInfoId());
                values.put("create_time", healthDataBase.getCreateTime());
                values.put("time_zone", healthDataBase.getTimeZone());
                values.put("collector_id", healthDataBase.getCollectorId());
                values.put("upload_status", healthDataBase.getUploadStatus());
                values.put("local_device_id", healthDataBase.getLocalDeviceId());
                // ContentValues keeps the last value put for a key, so this replaces the time_zone
                // put a few lines above. The stored value is the device's current default zone id,
                // such as "Europe/Berlin".
                values.put("time_zone", java.util.TimeZone.getDefault().getID());
                // deleted is written as the string "0", the same text that
                // queryHealthDataBasesByOpenIdStatus binds when it selects rows that are not
                // deleted.
                values.put("deleted", "0");

                // The base row id becomes health_data_base_id in every child row, so the insert
                // must succeed before anything else is written.
                long ret = db.insert("health_data_base", null, values);
                if (ret > 0) {
                    healthDataBase.setId((int) ret);
                } else {
                    return false;
                }

                //health_sample 插入基础数据
                HealthSample healthSample = new HealthSample();
                healthSample.setHealthDataBaseId(healthDataBase.getId());
                healthSample.setStartTime(samplePoint.getStartTime());
                healthSample.setEndTime(samplePoint.getEndTime());

                // The collector's data type name is resolved to a catalogue id through
                // DataManager. An unknown name returns false after the base row has been inserted
                // but before the transaction is marked successful.
                DataType2 dataType = DataManager.getInstance().findDataType(deviceCollector.getDataTypeName());
                if (dataType == null) {
                    return false;
                }
                healthSample.setDataTypeId(dataType.getId());

                // 数据入库
                values.clear();
                values.put("health_data_base_id", healthDataBase.getId());
                values.put("start_time", healthSample.getStartTime());
                values.put("end_time", healthSample.getEndTime());
                values.put("data_type_id", healthSample.getDataTypeId());

                ret = db.insert("health_sample", null, values);

                // insert returns -1 on failure, and 0 is also treated as failure, so only a
                // positive sample row id lets the method continue.
                if (ret <= 0) {
                    return false;
                }

                // A sample with no points is refused, even though its base and sample rows were
                // already inserted inside the unmarked transaction.
                List<SamplePoint.Point2> values2 = samplePoint.getValue();
                if (values2 == null || values2.size() == 0) {
                    return false;
                }

                // This list collects the points that become ordinary value rows. For workouts it
                // receives only the points that are not workout totals.
                List<SamplePoint.Point2> valueList = new ArrayList<>();

                //workout 把特殊的workout处理下
                if (samplePoint.isWorkouts()) { //根据是否运动来更新数据库

                    Workouts workouts = new Workouts();
                    workouts.setHealthDataBaseId(healthDataBase.getId());

                    for (int index = 0; index < values2.size(); index++) {
                        SamplePoint.Point2 point = values2.get(index);
                        // Switching on a String throws NullPointerException for a null field name;
                        // the outer catch then returns false for the whole insert.
                        switch (point.getFieldName()) {
                            case "totalEnergyBurned": // 总消耗能量
                                // The value is cast to int and then widened to float, so energy
                                // totals must arrive as Integer objects. For example, Integer 350
                                // is stored as 350.0, while a Float value throws
                                // ClassCastException, which is caught and returns false.
                                workouts.setTotalEnergyBurned((float) (int) (point.getFieldValue()));
                                break;
                            case "totalBasalEnergyBurned": // 静息消耗能量
                                workouts.setTotalBasalEnergyBurned((float) (int) (point.getFieldValue()));
                                break;
                            case "totalDistance": // 总运动距离
                                // Distance is cast straight to float, so it must arrive as a Float
                                // object; an Integer distance throws ClassCastException.
                                workouts.setTotalDistance((float) (point.getFieldValue()));
                                break;
                            case "totalSteps": // 总步数
                                // Steps must arrive as an Integer object for this cast to succeed.
                                workouts.setTotalSteps((int) (point.getFieldValue()));
                                break;
                            default:
                                valueList.add(point);
                                break;
                        }
                    }

                    // The activity type is always set to 2 on this path. duration, activity id,
                    // name and description are not set here, so the row stores whatever a new
                    // Workouts object holds for them.
                    workouts.setActivityType(2);

                    //将workout放入库里
                    values.clear();

                    values.put("duration", workouts.getDuration());
                    uuid = generateUuid();  //生成每一项的uuid
                    values.put("uuid", uuid);
                    values.put("total_distance", workouts.getTotalDistance());
                    values.put("total_steps", workouts.getTotalSteps());
                    values.put("total_energy_burned", workouts.getTotalEnergyBurned());
                    values.put("total_basal_energy_burned", workouts.getTotalBasalEnergyBurned());
                    values.put("activity_id", workouts.getActivityId());
                    values.put("activity_name", workouts.getActivityName());
                    values.put("activity_type", workouts.getActivityType());
                    values.put("activity_desc", workouts.getActivityDesc());
                    values.put("health_data_base_id", healthDataBase.getId());

                    ret = db.insert("health_workouts", null, values);

                    if (ret <= 0) {
                        return false;
                    }

                } else {
                    // A sample that is not a workout stores every point as a value row.
                    valueList = values2;
                }

                //插入其余的Value
                for (int index = 0; index < valueList.size(); index++) {

                    SamplePoint.Point2 point = valueList.get(index);
                    if (point.getFieldValue() instanceof Integer) {

                        ValueInt valueInt = new ValueInt();
                        valueInt.setHealthDataBaseId(healthDataBase.getId());
                        valueInt.setValue((int) point.getFieldValue());
                        uuid = generateUuid();
                        valueInt.setUuid(uuid);
                        // The field id is looked up from the collector's data type name and the
                        // point's field name. One unknown field name returns false and leaves the
                        // whole record unmarked in the transaction.
                        DataField dataField = DataManager.getInstance().findDataField(deviceCollector.getDataTypeName(),
                                point.getFieldName());

                        if (dataField == null) {
                            return false;
                        }

                        valueInt.setDataFieldId(dataField.getId());

                        // 数据入库
                        values.clear();
                        values.put("health_data_base_id", valueInt.getHealthDataBaseId());
                        values.put("value", valueInt.getValue());
                        values.put("data_field_id", valueInt.getDataFieldId());
                        values.put("uuid", valueInt.getUuid());

                        // Each value row links to the base row and to its catalogue field, so
                        // reading it back later needs both the base id and the field catalogue.
                        ret = db.insert("health_value_int", null, values);

                        if (ret <= 0) {
                            return false;
                        }
                    } else if (point.getFieldValue() instanceof Float) {
                        ValueFloat valueFloat = new ValueFloat();
                        valueFloat.setHealthDataBaseId(healthDataBase.getId());
                        valueFloat.setValue((float) point.getFieldValue());
                        uuid = generateUuid();
                        valueFloat.setUuid(uuid);

                        DataField dataField = DataManager.getInstance().findDataField(deviceCollector.getDataTypeName(),
                                point.getFieldName());

                        if (dataField == null) {
                            return false;
                        }

                        valueFloat.setDataFieldId(dataField.getId());

                        //数据入库
                        values.clear();
                        values.put("health_data_base_id", valueFloat.getHealthDataBaseId());
                        values.put("value", valueFloat.getValue());
                        values.put("data_field_id", valueFloat.getDataFieldId());
                        values.put("uuid", valueFloat.getUuid());

                        // The same pattern as the int branch: any failed insert aborts the whole
                        // record.
                        ret = db.insert("health_value_float", null, values);

                        if (ret <= 0) {
                            return false;
                        }
                    } else if (point.getFieldValue() instanceof String) {
                        ValueText valueText = new ValueText();
                        valueText.setHealthDataBaseId(healthDataBase.getId());
                        valueText.setValue((String) point.getFieldValue());

                        uuid = generateUuid();
                        valueText.setUuid(uuid);

                        DataField dataField = DataManager.getInstance().findDataField(deviceCollector.getDataTypeName(),
                                point.getFieldName());

                        if (dataField == null) {
                            return false;
                        }

                        valueText.setDataFieldId(dataField.getId());

                        //数据入库
                        values.clear();
                        values.put("health_data_base_id", valueText.getHealthDataBaseId());
                        values.put("value", valueText.getValue());
                        values.put("data_field_id", valueText.getDataFieldId());
                        values.put("uuid", valueText.getUuid());

                        // Text values are stored as given; a null string reaches this branch only
                        // if instanceof matched, so value is never null here.
                        ret = db.insert("health_value_text", null, values);

                        if (ret <= 0) {
                            return false;
                        }
                    } else if (point.getFieldValue() instanceof byte[]) {
                        ValueBlob valueBlob = new ValueBlob();
                        valueBlob.setHealthDataBaseId(healthDataBase.getId());
                        valueBlob.setValue((byte[]) point.getFieldValue());

                        uuid = generateUuid();
                        valueBlob.setUuid(uuid);

                        DataField dataField = DataManager.getInstance().findDataField(deviceCollector.getDataTypeName(),
                                point.getFieldName());

                        if (dataField == null) {
                            return false;
                        }

                        valueBlob.setDataFieldId(dataField.getId());

                        //数据入库
                        values.clear();
                        values.put("health_data_base_id", valueBlob.getHealthDataBaseId());
                        values.put("value", valueBlob.getValue());
                        values.put("data_field_id", valueBlob.getDataFieldId());
                        values.put("uuid", valueBlob.getUuid());

                        // Blob values are stored as the raw bytes held by the point.
                        ret = db.insert("health_value_blob", null, values);

                        if (ret <= 0) {
                            return false;
                        }
                    }
                }
                // Reached only when every row for this sample was inserted, so a record is
                // committed with all of its child rows or not marked successful at all.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            // An Exception returns false; the finally block still closes the writable database.
            VHomeLog.logErrorWithTag(TAG, "[insertHealthData] ex:" + e);
            return false;
        } catch (Error er) {
            VHomeLog.logErrorWithTag(TAG, "[insertHealthData] er:" + er);
        } finally {
            IoUtils.closeDatabase(db);
        }

        return true;
    }

    //生成UUID
    private static String generateUuid() {
        // A random UUID with its hyphens removed gives a 32-character hex string, used to identify
        // each base, workout and value row.
        String uuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();
        return uuid;
    }

    /**
     * 根据openId、采集器和上传状态获取健康数据
     *
     * @return
     */
    public static List<HealthDataBase> queryHealthDataBasesByOpenIdStatus(
            String openId, String deviceCollectorId, String status) {
        // Reads all base rows for one user and collector that carry the given upload status and
        // are not deleted; child rows are not loaded here.
        HealthDataBase healthDataBase;
        List<HealthDataBase> healthDataBases = new ArrayList<>();
        Cursor cursor = null;
        try {
            // All four conditions are bound as strings, so the caller passes the status and
            // collector id as text. For example, status "0" selects records as written by
            // insertHealthData.
            String selection = "openid=? AND upload_status=? AND deleted=? AND collector_id=? ";

            String[] selectionArgs = new String[]{openId, status, "0", deviceCollectorId};

            cursor = queryTable("health_data_base", selection, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                int columnId = cursor.getColumnIndex("_id");
                int columnDeviceInfoId = cursor.getColumnIndex("device_info_id");
                int columnCreateTime = cursor.getColumnIndex("create_time");
                int columnTimeZone = cursor.getColumnIndex("time_zone");
                int columnCollectorId = cursor.getColumnIndex("collector_id");
                int columnUploadStatus = cursor.getColumnIndex("upload_status");
                int columnLocalDeviceId = cursor.getColumnIndex("local_device_id");
                int columnDbHealthDataUuid = cursor.getColumnIndex("uuid");
                int columnclientId = cursor.getColumnIndex("openid");
                int columndeleted = cursor.getColumnIndex("deleted");

                do {
                    healthDataBase = new HealthDataBase();
                    healthDataBase.setId(cursor.getInt(columnId));
                    healthDataBase.setDeviceInfoId(cursor.getString(columnDeviceInfoId));
                    healthDataBase.setCreateTime(cursor.getLong(columnCreateTime));
                    healthDataBase.setTimeZone(cursor.getString(columnTimeZone));
                    healthDataBase.setCollectorId(cursor.getInt(columnCollectorId));
                    healthDataBase.setUploadStatus(cursor.getInt(columnUploadStatus));
                    healthDataBase.setLocalDeviceId(cursor.getString(columnLocalDeviceId));
                    healthDataBase.setUuid(cursor.getString(columnDbHealthDataUuid));
                    healthDataBase.setOpenId(cursor.getString(columnclientId));
                    healthDataBase.setDeleted(cursor.getInt(columndeleted));

                    healthDataBases.add(healthDataBase);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[queryHealthDataBaseByOpenIdStatus] ex:" + e.getMessage());
            // An exception empties the list, so the caller never sees a partial result.
            healthDataBases.clear();
        } catch (Error er) {
            VHomeLog.logErrorWithTag(TAG, "[queryHealthDataBaseByOpenIdStatus] er:" + er);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return healthDataBases;
    }

    /**
     * 通过healthDataBase获取健康数据 sample workout value
     *
     * @return
     */
    public static HealthDataBase queryHealthDataBaseDetails(HealthDataBase healthDataBase) {
        // Fills the passed object in place with its sample, workout and value rows and returns the
        // same reference; a null argument returns null.
        Cursor cursor = null;
        try {

            if (healthDataBase == null) {
                return null;
            }

            // The same condition and argument are reused for all six child tables, since each one
            // links to the base row through health_data_base_id.
            String whereClause = "health_data_base_id=? ";
            String[] whereArgs = new String[]{"" + healthDataBase.getId()};
            cursor = queryTable("health_sample", whereClause, whereArgs);

            // Only the first sample row is read; insertHealthData writes exactly one per record.
            if (cursor != null && cursor.moveToFirst()) {

                int columnHealthDataBaseId = cursor.getColumnIndex("health_data_base_id");
                int columnStartTime = cursor.getColumnIndex("start_time");
                int columnEndTime = cursor.getColumnIndex("end_time");
                int columnDataTypeId = cursor.getColumnIndex("data_type_id");

                HealthSample healthSample = new HealthSample();

                healthSample.setHealthDataBaseId(cursor.getInt(columnHealthDataBaseId));
                healthSample.setStartTime(cursor.getLong(columnStartTime));
                healthSample.setEndTime(cursor.getLong(columnEndTime));
                healthSample.setDataTypeId(cursor.getInt(columnDataTypeId));
                healthDataBase.setHealthSample(healthSample);
            }

            // Each cursor is closed before the variable is reassigned, so only one cursor is open
            // at a time; the last one is closed in the finally block.
            IoUtils.closeCursor(cursor);
            cursor = queryTable("health_workouts", whereClause, whereArgs);
            // Records that are not workouts have no row here; setWorkouts is then not called, and
            // the object keeps whatever workouts value it already held.
            if (cursor != null && cursor.moveToFirst()) {
                int columHealthDataBaseId = cursor.getColumnIndex("health_data_base_id");
                int columnDuration = cursor.getColumnIndex("duration");
                int columnTotalEnergyBurned = cursor.getColumnIndex("total_energy_burned");
                int columnTotalBasalEnergyBurned = cursor.getColumnIndex("total_basal_energy_burned");
                int columnTotalDistance = cursor.getColumnIndex("total_distance");
                int columnTotalSteps = cursor.getColumnIndex("total_steps");
                int columnActivityType = cursor.getColumnIndex("activity_type");
                int columnActivityId = cursor.getColumnIndex("activity_id");
                int columnActivityName = cursor.getColumnIndex("activity_name");
                int columnActivityDesc = cursor.getColumnIndex("activity_desc");
                Workouts workouts = new Workouts();

                workouts.setHealthDataBaseId(cursor.getInt(columHealthDataBaseId));
                workouts.setDuration(cursor.getInt(columnDuration));
                workouts.setTotalEnergyBurned(cursor.getFloat(columnTotalEnergyBurned));
                workouts.setTotalBasalEnergyBurned(cursor.getFloat(columnTotalBasalEnergyBurned));
                workouts.setTotalDistance(cursor.getFloat(columnTotalDistance));
                workouts.setTotalSteps(cursor.getInt(columnTotalSteps));
                workouts.setActivityType(cursor.getInt(columnActivityType));
                workouts.setActivityId(cursor.getString(columnActivityId));
                workouts.setActivityName(cursor.getString(columnActivityName));
                workouts.setActivityDesc(cursor.getString(columnActivityDesc));
                healthDataBase.setWorkouts(workouts);
            }

            IoUtils.closeCursor(cursor);
            cursor = queryTable("health_value_int", whereClause, whereArgs);
            // The list is created before the query and set even when empty, so after a successful
            // call each value list is non-null and reflects only the stored rows.
            List<ValueInt> valueInts = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                int columIdValueInt = cursor.getColumnIndex("_id");
                int columUUidValueInt = cursor.getColumnIndex("uuid");
                int columnhealthDataBaseIdValueInt = cursor.getColumnIndex("health_data_base_id");
                int columvalueValueInt = cursor.getColumnIndex("value");
                int columDataFieldValueInt = cursor.getColumnIndex("data_field_id");

                do {
                    ValueInt valueInt = new ValueInt();
                    valueInt.setId(cursor.getInt(columIdValueInt));
                    valueInt.setUuid(cursor.getString(columUUidValueInt));
                    valueInt.setHealthDataBaseId(cursor.getInt(columnhealthDataBaseIdValueInt));
                    valueInt.setValue(cursor.getInt(columvalueValueInt));
                    valueInt.setDataFieldId(cursor.getInt(columDataFieldValueInt));
                    valueInts.add(valueInt);

                } while (cursor.moveToNext());
            }

            // This replaces any int values the object carried before the call.
            healthDataBase.setValueInts(valueInts);

            IoUtils.closeCursor(cursor);
            cursor = queryTable("health_value_float", whereClause, whereArgs);
            List<ValueFloat> valueFloats = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {

                int columnIdValueFloat = cursor.getColumnIndex("_id");
                int columnUUidValueFloat = cursor.getColumnIndex("uuid");
                int columnhealthDataBaseIdValueFloat = cursor.getColumnIndex("health_data_base_id");
                int columvalueValueFloat = cursor.getColumnIndex("value");
                int columDataFieldValueFloat = cursor.getColumnIndex("data_field_id");

                do {
                    ValueFloat valueFloat = new ValueFloat();
                    valueFloat.setId(cursor.getInt(columnIdValueFloat));
                    valueFloat.setUuid(cursor.getString(columnUUidValueFloat));
                    valueFloat.setHealthDataBaseId(cursor.getInt(columnhealthDataBaseIdValueFloat));
                    valueFloat.setValue(cursor.getFloat(columvalueValueFloat));
                    valueFloat.setDataFieldId(cursor.getInt(columDataFieldValueFloat));
                    valueFloats.add(valueFloat);

                } while (cursor.moveToNext());
            }

            // This replaces any float values the object carried before the call.
            healthDataBase.setValueFloats(valueFloats);

            IoUtils.closeCursor(cursor);
            cursor = queryTable("health_value_text", whereClause, whereArgs);
            List<ValueText> valueTexts = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {

                int columnIdvalueTexts = cursor.getColumnIndex("_id");
                int columnUUidvalueTexts = cursor.getColumnIndex("uuid");
                int columnhealthDataBaseIdvalueTexts = cursor.getColumnIndex("health_data_base_id");
                int columvalueValuevalueTexts = cursor.getColumnIndex("value");
                int columDataFieldvalueTexts = cursor.getColumnIndex("data_field_id");

                do {
                    ValueText valueText = new ValueText();
                    valueText.setId(cursor.getInt(columnIdvalueTexts));
                    valueText.setUuid(cursor.getString(columnUUidvalueTexts));
                    valueText.setHealthDataBaseId(cursor.getInt(columnhealthDataBaseIdvalueTexts));
                    valueText.setValue(cursor.getString(columvalueValuevalueTexts));
                    valueText.setDataFieldId(cursor.getInt(columDataFieldvalueTexts));
                    valueTexts.add(valueText);

                } while (cursor.moveToNext());
            }
            // This replaces any text values the object carried before the call.
            healthDataBase.setValueTexts(valueTexts);

            IoUtils.closeCursor(cursor);
            cursor = queryTable("health_value_blob", whereClause, whereArgs);
            List<ValueBlob> valueBlobs = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {

                int columnIdvalueBlob = cursor.getColumnIndex("_id");
                int columnUUidvalueBlob = cursor.getColumnIndex("uuid");
                int columnhealthDataBaseIdvalueBlob = cursor.getColumnIndex("health_data_base_id");
                int columvalueValuevalueBlob = cursor.getColumnIndex("value");
                int columDataFieldvalueBlob = cursor.getColumnIndex("data_field_id");

                do {
                    ValueBlob valueBlob = new ValueBlob();
                    valueBlob.setId(cursor.getInt(columnIdvalueBlob));
                    valueBlob.setUuid(cursor.getString(columnUUidvalueBlob));
                    valueBlob.setHealthDataBaseId(cursor.getInt(columnhealthDataBaseIdvalueBlob));
                    valueBlob.setValue(cursor.getBlob(columvalueValuevalueBlob));
                    valueBlob.setDataFieldId(cursor.getInt(columDataFieldvalueBlob));
                    valueBlobs.add(valueBlob);

                } while (cursor.moveToNext());
            }

            // On an exception, the lists set before the failure stay on the object, and the method
            // still returns it, partly filled.
            healthDataBase.setValueBlobs(valueBlobs);
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[queryHealthDataBaseByHealthDataBase] ex:" + e.getMessage());
        } catch (Error er) {
            VHomeLog.logErrorWithTag(TAG, "[queryHealthDataBaseByHealthDataBase] er:" + er);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return healthDataBase;
    }

    /**
     * 通过开始结束时间、采集器和openId来查询
     * 多表联合查询开始时间结束时间，来判定数据是否重复
     *
     * @return
     */
    private static HealthDataBase queryHealthDataBaseMulTable(
            long startDate, long endDate, int collectorId, String openId) {
        // A missing helper or database returns null, which insertHealthData reads as "no
        // duplicate" and goes on inserting.
        VHomeHealthDatabaseHelper dbHelper = VHomeHealthDatabaseHelper.getInstance(AppContextHolder.context);
        if (dbHelper == null) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        HealthDataBase healthDataBase;
        try {
            // The join is needed because the times live in health_sample while the collector and
            // user live in health_data_base; only base columns are selected. deleted is not
            // filtered, so a deleted record still counts as a duplicate.
            String sql = "SELECT a.* FROM health_data_base as a " + "INNER JOIN health_sample as b on a._id = b" +
                    ".health_data_base_id " + "WHERE b.start_time= ? AND b.end_time=? AND a.collector_id= ? AND a" +
                    ".openid=? ";

            // The long and int keys are converted to strings because rawQuery binds its arguments
            // as text.
            cursor = db.rawQuery(sql,
                    new String[]{Long.toString(startDate), Long.toString(endDate), Integer.toString(collectorId),
                            openId});

            if (cursor != null) {
                // Only the first matching row is mapped. Returning from inside the try block still
                // runs the finally block, so the cursor is closed.
                if (cursor.moveToFirst()) {

                    int columnId = cursor.getColumnIndex("_id");
                    int columnDeviceId = cursor.getColumnIndex("device_info_id");
                    int columnCreateTime = cursor.getColumnIndex("create_time");
                    int columnTimeZone = cursor.getColumnIndex("time_zone");
                    int columnCollectorId = cursor.getColumnIndex("collector_id");
                    int columnUploadStatus = cursor.getColumnIndex("upload_status");
                    int columnLocalDeviceId = cursor.getColumnIndex("local_device_id");
                    int columnDbHealthDataUuid = cursor.getColumnIndex("uuid");
                    int columnUserId = cursor.getColumnIndex("openid");
                    int columndeleted = cursor.getColumnIndex("deleted");

                    healthDataBase = new HealthDataBase();
                    healthDataBase.setId(cursor.getInt(columnId));
                    healthDataBase.setDeviceInfoId(cursor.getString(columnDeviceId));
                    healthDataBase.setCreateTime(cursor.getLong(columnCreateTime));
                    healthDataBase.setTimeZone(cursor.getString(columnTimeZone));
                    healthDataBase.setCollectorId(cursor.getInt(columnCollectorId));
                    healthDataBase.setUploadStatus(cursor.getInt(columnUploadStatus));
                    healthDataBase.setLocalDeviceId(cursor.getString(columnLocalDeviceId));
                    healthDataBase.setUuid(cursor.getString(columnDbHealthDataUuid));
                    healthDataBase.setOpenId(cursor.getString(columnUserId));
                    healthDataBase.setDeleted(cursor.getInt(columndeleted));

                    return healthDataBase;
                }
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[queryHealthDataBaseMulTable] er:" + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return null;
    }

    /**
     * 更新健康数据记录(含上传状态)
     *
     * @return
     */
    public static boolean updateHealthDataBase(HealthDataBase healthDataBase) {
        // A null record is refused with false.
        if (healthDataBase == null) {
            return false;
        }

        try {
            VHomeHealthDatabaseHelper dbHelper = VHomeHealthDatabaseHelper.getInstance(AppContextHolder.context);
            if (dbHelper != null) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (db != null) {
                    // The row is matched by _id, and all nine columns are overwritten from the
                    // object. The object must therefore be fully populated, for example by a
                    // query; one built with only a status set would overwrite the other columns
                    // with its defaults.
                    String whereClause = "_id=? ";
                    String[] whereArgs = new String[]{String.valueOf(healthDataBase.getId())};
                    ContentValues values = new ContentValues();
                    values.put("openid", healthDataBase.getOpenId());
                    values.put("local_device_id", healthDataBase.getLocalDeviceId());
                    values.put("device_info_id", healthDataBase.getDeviceInfoId());
                    values.put("collector_id", healthDataBase.getCollectorId());
                    values.put("create_time", healthDataBase.getCreateTime());
                    values.put("upload_status", healthDataBase.getUploadStatus());
                    values.put("time_zone", healthDataBase.getTimeZone());
                    values.put("uuid", healthDataBase.getUuid());
                    values.put("deleted", healthDataBase.getDeleted());

                    // An update that touches no row, because no record has that id, returns false.
                    long ret = db.update("health_data_base", values, whereClause, whereArgs);
                    if (ret <= 0) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            // An Exception returns false.
            VHomeLog.logErrorWithTag(TAG, "[updateHealthDataBase] ex:" + e.getMessage());
            return false;
        } catch (Error er) {
            VHomeLog.logErrorWithTag(TAG, "[updateHealthDataBase] er:" + er);
        }
        return true;
    }

    /**
     * 通用读取表方法
     * 表名，查询条件
     *
     * @return
     */
    private static Cursor queryTable(String tableName, String selection, String[] selectionArgs) {
        // Returns null when the helper or the database is unavailable; every caller in this class
        // checks the cursor for null before using it.
        VHomeHealthDatabaseHelper dbHelper = VHomeHealthDatabaseHelper.getInstance(AppContextHolder.context);
        if (dbHelper == null) {
            return null;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }

        // All columns, with no grouping or ordering. The cursor belongs to the caller, which must
        // close it, as the callers here do in their finally blocks.
        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, null);
        return cursor;
    }


    /**
     * Sets the status on each object in memory and then saves the whole record through
     * updateHealthDataBase. Its boolean result is ignored, so one failed row does not stop the
     * loop or get reported, and the in-memory status changes even when the write fails.
     */
    public static void updateUploadStatus(List<HealthDataBase> healthDataBases, int status){
        // A null list throws NullPointerException here, because the method does not check its
        // argument.
        for(HealthDataBase healthDataBase:healthDataBases){
            healthDataBase.setUploadStatus(status);
            HealthDBUtils.updateHealthDataBase(healthDataBase);
        }
    }

}
