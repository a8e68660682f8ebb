package com.vivo.network.okhttp3.vivo.cache;

import com.vivo.network.okhttp3.vivo.utils.Logger;

import java.io.File;

public abstract class SQLiteBuilder
{
    /**
     * NULL_CALLBACK is declared later, but getCallback reads it when called, after class
     * initialisation has set it.
     */
    public static final SQLiteBuilder NULL_CONFIG = new SQLiteBuilder()
    {
        @Override
        public int getVersion()
        {
            Logger.logMessage("SQLiteBuilder", "getVersion error cause of null-obj");
            return 0;
        }

        @Override
        public String getDbName()
        {
            Logger.logMessage("SQLiteBuilder", "getDbname error cause of null-obj");
            return "";
        }

        @Override
        public Callback2 getCallback()
        {
            Logger.logMessage("SQLiteBuilder", "getCallback error cause of null-obj");
            return NULL_CALLBACK;
        }
    };
    private static SQLiteBuilder.Callback2 NULL_CALLBACK = new SQLiteBuilder.Callback2()
    {
        @Override
        public void onUpgrade(SQLiteDao dao, int oldVersion, int newVersion)
        {
            Logger.logMessage("SQLiteBuilder", "onUpgrade error cause of null-obj");
        }

        @Override
        public void onDowngrade(SQLiteDao dao, int oldVersion, int newVersion)
        {
            Logger.logMessage("SQLiteBuilder", "onDowngrade error cause of null-obj");
        }

        @Override
        public void onError(SQLiteDao dao, Throwable e)
        {
            Logger.logMessage("SQLiteBuilder", "onError error cause of null-obj");
        }

        @Override
        public void onFinal(SQLiteDao dao)
        {
            Logger.logMessage("SQLiteBuilder", "onFinal error cause of null-obj");
        }
    };

    public abstract int getVersion();

    public abstract String getDbName();

    /**
     * Null makes SQLiteDao open the database by name through Context.openOrCreateDatabase. A
     * directory makes it open the file at that path instead.
     */
    public File getDbDir()
    {
        return null;
    }

    public abstract Callback2 getCallback();

    /**
     * SQLiteDao calls onUpgrade or onDowngrade when the stored version differs from getVersion and
     * onError when opening throws. It calls onFinal at the end of each open attempt that passes
     * the null checks.
     */
    public static abstract interface Callback2
    {
        public abstract void onUpgrade(SQLiteDao dao, int oldVersion, int newVersion);

        public abstract void onDowngrade(SQLiteDao dao, int oldVersion, int newVersion);

        public abstract void onError(SQLiteDao dao, Throwable e);

        public abstract void onFinal(SQLiteDao dao);
    }

}
