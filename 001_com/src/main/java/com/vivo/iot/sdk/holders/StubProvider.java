/*
 * Declares a content provider whose data operations only log and return empty results, plus static
 * helpers that store and read an authority or class name as Intent extras. On creation it fetches
 * a shared SQLiteOpenHelper bound to the host context and uses reflection to read, then overwrite,
 * its own mAuthority field with a fixed string. getType alone inspects the URI, mapping it through
 * a static UriMatcher.
 */
package com.vivo.iot.sdk.holders;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.app.ReflectUtils;

import vivo.util.VLog;

public class StubProvider extends ContentProvider {

    /**
     * Valid despite the textual order: authority is a compile-time constant, so its value is
     * inlined here.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://"+StubProvider.authority+"/elements");
    public static final String authority = "com.vivo.iot.framework.PLUGIN_STUB_PROVIDER";
    private static final String TAG = "StubProvider";
    private StubSQLiteOpenHelper mDbOpenHelper;

    private static final int ALL_ROWS = 1;
    private static final int SINGLE_ROW = 2;

    private static final UriMatcher sUriMatcher;

    static{
        // Unmatched URIs give NO_MATCH, which getType turns into IllegalArgumentException; '#'
        // matches a numeric segment, so elements/5 maps to SINGLE_ROW.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        sUriMatcher.addURI(authority, "elements/", ALL_ROWS);
        sUriMatcher.addURI(authority, "elements/#", SINGLE_ROW);

    }

    /**
     * Pairs with getAuthorityFromIntent through the auth extra.
     */
    public static Intent initQueryIntent(String auth)
    {
        Intent intent = new Intent();
        intent.putExtra("auth",auth);
        return intent;
    }

    public static String getAuthorityFromIntent(Intent intent){

        if(intent == null)
            return null;

        return intent.getStringExtra("auth");
    }

    public static Intent initQueryWithClass(String cls)
    {
        Intent intent = new Intent();
        intent.putExtra("clazz",cls);
        return intent;
    }

    /**
     * Returns null for a null Intent or one without the clazz extra.
     */
    public static String getQueryClassName(Intent intent){

        if(intent == null )
            return null;

        return intent.getStringExtra("clazz");
    }

    @Override
    public boolean onCreate() {
        LocalLog.d(TAG,"Create");
        // First use of the nested class runs its static initializer, which asks Client for the
        // host context; an error there escapes from this line, outside the try.
        mDbOpenHelper = StubSQLiteOpenHelper.getInstance();
        try {
            // Reflection errors are printed and onCreate still returns true.
            Object obj = ReflectUtils.readField(this, "mAuthority");
            LocalLog.d(TAG,"obj = " + obj);
            // Replace the provider's authority through reflection
            ReflectUtils.writeField(this, "mAuthority", "com.mydemo.myplugindemo.TEST_PROVIDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        LocalLog.d(TAG,"query");
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        LocalLog.d(TAG,"delete");
        return 0;
    }

    @Override
    public String getType(Uri uri) {

        LocalLog.d(TAG,"getType");
        switch (sUriMatcher.match(uri)) {
            case ALL_ROWS:
                return "vnd.android.cursor.dir/vnd.paad.elemental";
            case SINGLE_ROW:
                return "vnd.android.cursor.item/vnd.paad.elementa";
            default:
                throw new IllegalArgumentException("Unsupported URI:" + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LocalLog.d(TAG,"insert");
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        LocalLog.d(TAG,"update");
        return 0;
    }

    public static class StubSQLiteOpenHelper extends SQLiteOpenHelper {

        /**
         * Built eagerly on class initialization; the database is named by TAG.
         */
        public static StubSQLiteOpenHelper sInstance = new StubSQLiteOpenHelper(Client.getsInstance().getHostContext());

        public static StubSQLiteOpenHelper getInstance()
        {
            return sInstance;
        }

        /**
         * TAG and VERSION are compile-time constants, so the constructor sees their values
         * although sInstance is initialized first.
         */
        private static final String TAG = "StubSQLiteOpenHelper";
        private static final int VERSION = 1;

        private StubSQLiteOpenHelper(Context context) {
            super(context, TAG, null, VERSION);
            VLog.v(TAG, "[StubSQLiteOpenHelper constructor]");
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            VLog.v(TAG, "[onCreate]");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db,
                              int oldVersion, int newVersion) {
            VLog.v(TAG, "[onUpgrade]");
        }
    }
}
