/*
 * Opens one greenDAO database file for the whole process and hands out a single DaoSession built
 * on it. The first getInstance call opens the writable database, which runs the create, upgrade or
 * downgrade hook. It then wraps the database in a DaoMaster and a session that every later caller
 * shares.
 */
package com.vivo.vhome.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.vhome.sql.greendao.DaoMaster;
import com.vivo.vhome.sql.greendao.DaoSession;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.VHomeLog;

import org.greenrobot.greendao.database.Database;

public class GreenDaoHelper {
    private static final String TAG = "GreenDaoHelper";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built helper to
     * other threads.
     */
    private static volatile GreenDaoHelper INSTANCE;
    private static final String DB_NAME = "vhome_greendao.db";

    private DaoSession mDaoSession;
    private DaoMaster mDaoMaster;
    private SQLiteDatabase mDb;

    private GreenDaoHelper(Context context) {
        DaoMaster.OpenHelper openHelper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME, null) {
            @Override
            public void onCreate(Database db) {
                super.onCreate(db);
            }

            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                super.onUpgrade(db, oldVersion, newVersion);
                VHomeLog.logWarn(TAG, "onUpgrade, oldVersion:" + oldVersion
                        + ", newVersion:" + newVersion);
                // Tables are created with ifNotExists true, so going from version 1 to 2, for
                // example, adds any table new in 2 and keeps the rows already stored.
                if (newVersion > 1) {
                    DaoMaster.createAllTables(db, true);
                }
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                VHomeLog.logWarn(TAG, "onDowngrade, oldVersion:" + oldVersion
                        + ", newVersion:" + newVersion);
                // A downgrade drops and recreates every table, so all stored rows are lost.
                final Database _db = wrap(db);
                DaoMaster.dropAllTables(_db, true);
                DaoMaster.createAllTables(_db, true);
            }
        };
        mDb = openHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(mDb);
        mDaoSession = mDaoMaster.newSession();
    }

    public static GreenDaoHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (GreenDaoHelper.class) {
                if (INSTANCE == null) {
                    // AppContextHolder.sContext must be set before the first call, because the
                    // constructor calls getApplicationContext on it.
                    INSTANCE = new GreenDaoHelper(AppContextHolder.sContext);
                }
            }
        }
        return INSTANCE;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
