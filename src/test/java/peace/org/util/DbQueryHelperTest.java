package peace.org.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seldeno.sdk.db.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Job 7: IR code queries bind one value or an array of values and read the first column of each row. */
@RunWith(RobolectricTestRunner.class)
public class DbQueryHelperTest {

    @Test
    public void argumentsBindAsOneValueOrSpreadFromAnArray() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getDir("qdb", Context.MODE_PRIVATE);
        SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(new File(dir, "q.db"), null);
        sql.execSQL("CREATE TABLE Remote (remote_id INTEGER, brand TEXT, type INTEGER)");
        sql.execSQL("INSERT INTO Remote VALUES (5, 'acme', 2), (7, 'acme', 1), (9, 'zeta', 2)");
        sql.close();
        DbUtils db = DbUtils.create(context, dir.getPath() + "/", "q.db", 1, null);
        try {
            assertArrayEquals(new int[] {5, 7},
                    DbQueryHelper.queryInts(db, "SELECT remote_id FROM Remote WHERE brand=? ORDER BY remote_id", "acme"));
            assertArrayEquals(new int[] {5},
                    DbQueryHelper.queryInts(db, "SELECT remote_id FROM Remote WHERE brand=? AND type=?", new Object[] {"acme", 2}));
            assertArrayEquals(new int[0],
                    DbQueryHelper.queryInts(db, "SELECT remote_id FROM Remote WHERE brand=?", "none"));

            List<String> brands = new ArrayList<>();
            brands.add("kept");
            DbQueryHelper.queryStrings(db, "SELECT DISTINCT brand FROM Remote WHERE type=? ORDER BY brand", 2, brands);
            assertEquals(List.of("kept", "acme", "zeta"), brands);

            List<Integer> rows = new ArrayList<>();
            new DbQueryHelper.RowHandler() {
                public void op(Cursor c) { rows.add(c.getInt(0) + c.getInt(1)); }
            }.exec(db, "SELECT remote_id, type FROM Remote ORDER BY remote_id", null);
            assertEquals(List.of(7, 8, 11), rows);
        } finally {
            db.close();
        }
    }
}
