package com.vivo.vhome.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.vhome.utils.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's database on a phone that updates the app from an older version. */
@RunWith(RobolectricTestRunner.class)
public class VHomeDatabaseHelperTest {

    @Test
    public void databaseOfVersion27IsUpgraded() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // Version 27's tables that later steps change, without the columns those steps add.
        db.execSQL("CREATE TABLE device (_id INTEGER PRIMARY KEY,openid TEXT,uid TEXT,name TEXT );");
        db.execSQL("CREATE TABLE device_new_support (_id INTEGER PRIMARY KEY,uid TEXT,name TEXT );");
        db.execSQL("CREATE TABLE manufacturer (manufacturer_name TEXT PRIMARY KEY,manufacturer_id TEXT,logo TEXT,orderid LONG );");
        db.execSQL("INSERT INTO device (openid,uid,name) VALUES ('u-27','lamp-1','Lamp')");

        VHomeDatabaseHelper.getInstance(AppContextHolder.appContext).onUpgrade(db, 27, 41);

        // An IR remote is stored with every column of the current table.
        ContentValues remote = new ContentValues();
        remote.put("device_id", "ir-1");
        remote.put("device_name", "TV");
        remote.put("room_id", 0);
        remote.put("update_time", 5L);
        remote.put("version_code", 1);
        remote.put("brand_id", 3);
        remote.put("area_id", 1);
        remote.put("sp_id", 2);
        assertTrue(db.insert("ir_device", null, remote) > 0);
        try (Cursor cursor = db.rawQuery("SELECT name, plugin_manufacturer_id FROM device WHERE uid=?", new String[]{"lamp-1"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Lamp", cursor.getString(0));
        }
        db.close();
    }
}
