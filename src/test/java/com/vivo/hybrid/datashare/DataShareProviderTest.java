package com.vivo.hybrid.datashare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 16: the quick-app runtime shares its config rows through the app's data-share provider. */
@RunWith(RobolectricTestRunner.class)
public class DataShareProviderTest {
    private static final Uri DATAS = Uri.parse("content://com.vivo.vhome.hybridData/datas");

    private static String read(ContentResolver resolver, String key) {
        try (Cursor c = resolver.query(DATAS, null, "dataKey=?", new String[] {key}, null)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndex("data")) : null;
        }
    }

    @Test
    public void configRowIsStoredChangedAndRemovedWithNotice() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        ContentValues row = new ContentValues();
        row.put("dataKey", "engineConfig");
        row.put("data", "{\"settings\":{\"webInterceptUrl\":\"a.example\"}}");
        resolver.insert(DATAS, row);
        assertEquals("{\"settings\":{\"webInterceptUrl\":\"a.example\"}}", read(resolver, "engineConfig"));

        ContentValues change = new ContentValues();
        change.put("data", "{}");
        assertEquals(1, resolver.update(DATAS, change, "dataKey=?", new String[] {"engineConfig"}));
        assertEquals("{}", read(resolver, "engineConfig"));

        assertEquals(1, resolver.delete(DATAS, "dataKey=?", new String[] {"engineConfig"}));
        assertEquals(null, read(resolver, "engineConfig"));
        // Nothing left to change or remove: no further notice.
        assertEquals(0, resolver.delete(DATAS, "dataKey=?", new String[] {"engineConfig"}));
        assertEquals(3, shadowOf(resolver).getNotifiedUris().stream().filter(n -> n.uri.equals(DATAS)).count());
    }

    @Test
    public void rowWithoutKeyIsRefused() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        row.put("data", "{}");
        resolver.insert(DATAS, row);
        try (Cursor c = resolver.query(DATAS, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        assertTrue(shadowOf(resolver).getNotifiedUris().stream().noneMatch(n -> n.uri.equals(DATAS)));
    }
}
