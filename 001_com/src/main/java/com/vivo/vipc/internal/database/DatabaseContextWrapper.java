/*
 * Redirects where the SQLite database file lives. One application-wide ContextWrapper overrides
 * database path lookup. A named database goes under a fixed system directory when
 * FileModeUtil.createFile succeeds for that path, and under the wrapped context's normal database
 * directory otherwise. Both openOrCreateDatabase overrides go through getDatabasePath, and each
 * resolved path is also stored in the public static databaseFile field.
 */
package com.vivo.vipc.internal.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.vipc.internal.common.utils.FileModeUtil;
import com.vivo.vipc.internal.support.VipcLogger;

import java.io.File;

/**
 * A context wrapper is used by DatabaseHelper to specify database path.
 */
public final class DatabaseContextWrapper extends ContextWrapper {

    /**
     * Lazily created in getInstance. It is volatile so the unlocked first check sees a fully
     * constructed wrapper.
     */
    private static volatile DatabaseContextWrapper instance;
    /**
     * Holds the last path returned by getDatabasePath and is overwritten on each call. It is null
     * until the first lookup.
     */
    public static File databaseFile;

    public DatabaseContextWrapper(Context base) {
        super(base);
    }

    /**
     * Only the first successful call's context is used, and later calls return the same wrapper
     * whatever context they pass. A null context on that first call is logged and rethrown as
     * IllegalArgumentException, and nothing is stored.
     */
    public static DatabaseContextWrapper getInstance(Context context) {

        if (instance == null) {
            synchronized (DatabaseContextWrapper.class) {
                if (instance == null) {

                    if(context == null){
                        IllegalArgumentException e = new IllegalArgumentException("context is null, can't created VipcDatabaseContextWrapper");
                        VipcLogger.logErrorWithThrowable("VipcDatabaseContextWrapper", "invalid context", e);
                        throw e;
                    }
                    // The application context is preferred so the singleton does not keep a
                    // shorter-lived context alive. If it is null, the given context is kept
                    // instead.
                    Context globalContext = context.getApplicationContext();
                    if(globalContext == null){
                        if(VipcLogger.isDebugEnabled()){
                            VipcLogger.logDebug("VipcDatabaseContextWrapper",  "fallback to non-application context");
                        }
                    }else{
                        context = globalContext;
                    }

                    instance = new DatabaseContextWrapper(context);
                }
            }
        }

        return instance;
    }

    @Override
    public File getDatabasePath(String name){
        // custom path
        if (VipcLogger.isDebugEnabled()) {
            VipcLogger.logVerbose("VipcDatabaseContextWrapper", "getDatabasePath: name="+name);
        }
        String configPath = "/data/bbkcore";
        // For name "x.db" the candidate path is /data/bbkcore/x.db.
        String databaseFilePath = "" + configPath + "/" + name;
        File databaseFile = null;
        boolean ret = FileModeUtil.createFile(databaseFilePath);

        if (ret) {
            if (VipcLogger.isDebugEnabled()) {
                VipcLogger.logVerbose("VipcDatabaseContextWrapper", "getDatabasePath: create databases files OK");
            }
            databaseFile = new File(configPath, name);
        } else {
            if (VipcLogger.isDebugEnabled()) {
                VipcLogger.logVerbose("VipcDatabaseContextWrapper", "getDatabasePath: create databases files NG");
            }
            // Fallback: the wrapped context's standard database path for the same name.
            databaseFile = super.getDatabasePath(name);
        }

        // Written on every call, including the fallback, so the static field tracks the most
        // recent lookup from any caller.
        DatabaseContextWrapper.databaseFile = databaseFile;
        return databaseFile;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        if (VipcLogger.isDebugEnabled()) {
            VipcLogger.logVerbose("VipcDatabaseContextWrapper", "openOrCreateDatabase triggered");
        }
        // Opens by File rather than by name, so the location chosen in getDatabasePath is the one
        // actually opened.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        if (VipcLogger.isDebugEnabled()) {
            VipcLogger.logVerbose("VipcDatabaseContextWrapper", "openOrCreateDatabase 2nd triggered");
        }
        // Uses the same path resolution as the three-argument overload.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

}
