package com.vivo.vhome.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.vhome.utils.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The app's database provider: rows by table and by id, and the message de-duplication. */
@RunWith(RobolectricTestRunner.class)
public class VHomeProviderTest {

    private static ContentValues device(String uid, String name) {
        ContentValues values = new ContentValues();
        values.put("openid", "prov-user");
        values.put("uid", uid);
        values.put("name", name);
        return values;
    }

    private static String name(ContentResolver resolver, Uri uri, String selection, String[] args) {
        try (Cursor cursor = resolver.query(uri, new String[]{"name"}, selection, args, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void devicesByTableAndById() {
        ContentResolver resolver = AppContextHolder.appContext.getContentResolver();
        Uri lamp = resolver.insert(DbConstants.URI_DEVICE, device("lamp", "Lamp"));
        Uri fan = resolver.insert(DbConstants.URI_DEVICE, device("fan", "Fan"));
        assertTrue(ContentUris.parseId(lamp) > 0);
        // An id route ignores the caller's selection; inserting through it does nothing.
        assertEquals("Lamp", name(resolver, lamp, "uid=?", new String[]{"fan"}));
        assertNull(resolver.insert(lamp, device("x", "X")));

        ContentValues renamed = new ContentValues();
        renamed.put("name", "Ceiling fan");
        assertEquals(1, resolver.update(fan, renamed, null, null));
        assertEquals("Ceiling fan", name(resolver, DbConstants.URI_DEVICE, "uid=?", new String[]{"fan"}));

        assertEquals(1, resolver.delete(lamp, null, null));
        assertNull(name(resolver, DbConstants.URI_DEVICE, "uid=?", new String[]{"lamp"}));
        assertEquals(0, resolver.delete(ContentUris.withAppendedId(DbConstants.URI_DEVICE, 0), null, null));
        assertEquals(1, resolver.delete(DbConstants.URI_DEVICE, "openid=?", new String[]{"prov-user"}));
    }

    @Test
    public void messageInsertedTwiceIsKeptOnce() {
        ContentResolver resolver = AppContextHolder.appContext.getContentResolver();
        ContentValues msg = new ContentValues();
        msg.put("openid", "prov-user");
        msg.put("net_id", 77L);
        msg.put("main_text", "first");
        msg.put("is_body_loaded", 1);
        assertTrue(resolver.insert(DbConstants.URI_MSG, msg) != null);

        // Seen again: no second row, the text stays, a loaded body is marked 2.
        msg.put("main_text", "second");
        assertNull(resolver.insert(DbConstants.URI_MSG, msg));
        try (Cursor cursor = resolver.query(DbConstants.URI_MSG, new String[]{"main_text", "is_body_loaded"},
                "openid=? AND net_id=?", new String[]{"prov-user", "77"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("first", cursor.getString(0));
            assertEquals(2, cursor.getInt(1));
        }

        ContentValues noId = new ContentValues();
        noId.put("openid", "prov-user");
        assertNull(resolver.insert(DbConstants.URI_MSG, noId));
    }

    @Test
    public void batchWithAFailingStepChangesNothing() throws Exception {
        ContentResolver resolver = AppContextHolder.appContext.getContentResolver();
        ContentValues desk = device("desk", "Desk lamp");
        desk.put("openid", "batch-user");
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newInsert(DbConstants.URI_DEVICE).withValues(desk).build());
        // The second step renames a device that is not there, where one is expected.
        operations.add(ContentProviderOperation.newUpdate(DbConstants.URI_DEVICE).withValue("name", "Fan")
                .withSelection("uid=?", new String[]{"gone"}).withExpectedCount(1).build());
        try {
            resolver.applyBatch(DbConstants.AUTHORITY, operations);
            fail("the failing step is reported");
        } catch (OperationApplicationException expected) {
        }
        assertNull(name(resolver, DbConstants.URI_DEVICE, "uid=?", new String[]{"desk"}));
    }
}
