package com.vivo.vhome.sql.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.vhome.ir.model.WidgetIrDeviceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WIDGET_IR_DEVICE_INFO".
*/
public class WidgetIrDeviceInfoDao extends AbstractDao<WidgetIrDeviceInfo, Long> {

    public static final String TABLENAME = "WIDGET_IR_DEVICE_INFO";

    /**
     * Properties of entity WidgetIrDeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property WidgetId = new Property(2, int.class, "widgetId", false, "WIDGET_ID");
        public final static Property LocalRemoteId = new Property(3, long.class, "localRemoteId", false, "LOCAL_REMOTE_ID");
        public final static Property Order = new Property(4, int.class, "order", false, "ORDER");
        public final static Property UpdateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Deleted = new Property(6, int.class, "deleted", false, "DELETED");
    }


    public WidgetIrDeviceInfoDao(DaoConfig config) {
        super(config);
    }
    
    public WidgetIrDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WIDGET_IR_DEVICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DEVICE_ID\" TEXT," + // 1: deviceId
                "\"WIDGET_ID\" INTEGER NOT NULL ," + // 2: widgetId
                "\"LOCAL_REMOTE_ID\" INTEGER NOT NULL ," + // 3: localRemoteId
                "\"ORDER\" INTEGER NOT NULL ," + // 4: order
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: updateTime
                "\"DELETED\" INTEGER NOT NULL );"); // 6: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WIDGET_IR_DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WidgetIrDeviceInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        stmt.bindLong(3, entity.getWidgetId());
        stmt.bindLong(4, entity.getLocalRemoteId());
        stmt.bindLong(5, entity.getOrder());
        stmt.bindLong(6, entity.getUpdateTime());
        stmt.bindLong(7, entity.getDeleted());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WidgetIrDeviceInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        stmt.bindLong(3, entity.getWidgetId());
        stmt.bindLong(4, entity.getLocalRemoteId());
        stmt.bindLong(5, entity.getOrder());
        stmt.bindLong(6, entity.getUpdateTime());
        stmt.bindLong(7, entity.getDeleted());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WidgetIrDeviceInfo readEntity(Cursor cursor, int offset) {
        WidgetIrDeviceInfo entity = new WidgetIrDeviceInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WidgetIrDeviceInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWidgetId(cursor.getInt(offset + 2));
        entity.setLocalRemoteId(cursor.getLong(offset + 3));
        entity.setOrder(cursor.getInt(offset + 4));
        entity.setUpdateTime(cursor.getLong(offset + 5));
        entity.setDeleted(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WidgetIrDeviceInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WidgetIrDeviceInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WidgetIrDeviceInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
