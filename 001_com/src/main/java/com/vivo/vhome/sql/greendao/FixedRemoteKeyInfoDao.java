package com.vivo.vhome.sql.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.vhome.db.FixedRemoteKeyInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FIXED_REMOTE_KEY_INFO".
*/
public class FixedRemoteKeyInfoDao extends AbstractDao<FixedRemoteKeyInfo, Long> {

    public static final String TABLENAME = "FIXED_REMOTE_KEY_INFO";

    /**
     * Properties of entity FixedRemoteKeyInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RemoteDbId = new Property(1, long.class, "remoteDbId", false, "REMOTE_DB_ID");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property KeyId = new Property(3, int.class, "keyId", false, "KEY_ID");
        public final static Property KeysCodeId = new Property(4, int.class, "keysCodeId", false, "KEYS_CODE_ID");
        public final static Property KeyInfo = new Property(5, String.class, "keyInfo", false, "KEY_INFO");
        public final static Property Frequency = new Property(6, int.class, "frequency", false, "FREQUENCY");
    }


    public FixedRemoteKeyInfoDao(DaoConfig config) {
        super(config);
    }
    
    public FixedRemoteKeyInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FIXED_REMOTE_KEY_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REMOTE_DB_ID\" INTEGER NOT NULL ," + // 1: remoteDbId
                "\"DEVICE_ID\" TEXT," + // 2: deviceId
                "\"KEY_ID\" INTEGER NOT NULL ," + // 3: keyId
                "\"KEYS_CODE_ID\" INTEGER NOT NULL ," + // 4: keysCodeId
                "\"KEY_INFO\" TEXT," + // 5: keyInfo
                "\"FREQUENCY\" INTEGER NOT NULL );"); // 6: frequency
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIXED_REMOTE_KEY_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FixedRemoteKeyInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRemoteDbId());
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        stmt.bindLong(4, entity.getKeyId());
        stmt.bindLong(5, entity.getKeysCodeId());
 
        String keyInfo = entity.getKeyInfo();
        if (keyInfo != null) {
            stmt.bindString(6, keyInfo);
        }
        stmt.bindLong(7, entity.getFrequency());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FixedRemoteKeyInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRemoteDbId());
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
        stmt.bindLong(4, entity.getKeyId());
        stmt.bindLong(5, entity.getKeysCodeId());
 
        String keyInfo = entity.getKeyInfo();
        if (keyInfo != null) {
            stmt.bindString(6, keyInfo);
        }
        stmt.bindLong(7, entity.getFrequency());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FixedRemoteKeyInfo readEntity(Cursor cursor, int offset) {
        FixedRemoteKeyInfo entity = new FixedRemoteKeyInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // remoteDbId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.getInt(offset + 3), // keyId
            cursor.getInt(offset + 4), // keysCodeId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // keyInfo
            cursor.getInt(offset + 6) // frequency
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FixedRemoteKeyInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemoteDbId(cursor.getLong(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKeyId(cursor.getInt(offset + 3));
        entity.setKeysCodeId(cursor.getInt(offset + 4));
        entity.setKeyInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFrequency(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FixedRemoteKeyInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FixedRemoteKeyInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FixedRemoteKeyInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
