package com.vivo.ic.dm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.vivo.ic.BaseLib;

/**
 * The downloads table behind {@link Downloads.Impl#CONTENT_URI}: one row a download, added by
 * {@link DownloadManager#start} and kept up to date by its {@link DownloadThread}. A URI with an id
 * appended names that row alone.
 */
public class DownloadProvider extends ContentProvider {
    private static final String TABLE = "downloads";

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        // The download library runs on the context the provider is created with.
        BaseLib.init(getContext());
        mHelper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT,"
                        + " hint TEXT, visibility INTEGER, package_name TEXT, title TEXT, _data TEXT,"
                        + " mimetype TEXT, etag TEXT, status INTEGER, total_bytes INTEGER,"
                        + " current_bytes INTEGER, num_failed INTEGER, retry_x INTEGER, lastmod INTEGER,"
                        + " error_msg TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static boolean isRow(Uri uri) {
        return uri.getPathSegments().size() > 1;
    }

    private static String where(Uri uri, String selection) {
        return isRow(uri) ? "_id=?" : selection;
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        return isRow(uri) ? new String[] {uri.getLastPathSegment()} : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mHelper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
        return id == -1 ? null : ContentUris.withAppendedId(Downloads.Impl.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(TABLE, values, where(uri, selection),
                whereArgs(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(TABLE, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
