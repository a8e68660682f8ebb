package com.vivo.vhome.sql.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ArticleTypeDao.createTable(db, ifNotExists);
        ExamLocalRecordDao.createTable(db, ifNotExists);
        ExamTypeDao.createTable(db, ifNotExists);
        MentalStateDao.createTable(db, ifNotExists);
        FixedRemoteKeyInfoDao.createTable(db, ifNotExists);
        WidgetIrDeviceInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ArticleTypeDao.dropTable(db, ifExists);
        ExamLocalRecordDao.dropTable(db, ifExists);
        ExamTypeDao.dropTable(db, ifExists);
        MentalStateDao.dropTable(db, ifExists);
        FixedRemoteKeyInfoDao.dropTable(db, ifExists);
        WidgetIrDeviceInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ArticleTypeDao.class);
        registerDaoClass(ExamLocalRecordDao.class);
        registerDaoClass(ExamTypeDao.class);
        registerDaoClass(MentalStateDao.class);
        registerDaoClass(FixedRemoteKeyInfoDao.class);
        registerDaoClass(WidgetIrDeviceInfoDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
}
