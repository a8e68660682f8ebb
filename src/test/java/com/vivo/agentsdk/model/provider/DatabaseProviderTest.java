package com.vivo.agentsdk.model.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DatabaseProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.buildContentProvider(DatabaseProvider.class)
                .create("com.vivo.agentsdk.model.provider.DatabaseProvider");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void quickCommandStoredUnderEitherUriName() {
        ContentValues values = new ContentValues();
        values.put("content", "[\"good night\"]");
        values.put("step", "[]");
        values.put("skill_id", "s1");
        values.put("sync_state", 0);
        values.put("type", 1);
        values.put("no_sense_content", "goodnight");
        resolver.insert(DatabaseProvider.CONTENT_URI_QUICK_COMMAND, values);

        Cursor cursor = resolver.query(DatabaseProvider.quickCommandUri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("s1", cursor.getString(cursor.getColumnIndexOrThrow("skill_id")));
        assertEquals(1, cursor.getCount());
        cursor.close();
    }
}
