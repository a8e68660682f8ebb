package com.vivo.network.okhttp3.vivo.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.network.okhttp3.vivo.cache.config.NetCacheDbConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The network library's host cache database: its tables are made on open, rows go in, are found and deleted. */
@RunWith(RobolectricTestRunner.class)
public class NetCacheDbTest {

    private static final String HOSTS = "NetworkSDK_host_cache";

    @Before
    public void ownDatabase() throws Exception {
        // DbManager keeps one manager per database name in this JVM, over the database of the earlier
        // test that opened it, and that test's host rows may still be queued on the SDK's worker thread.
        // The queued writes land first; then that manager is closed, so this test opens its own database.
        CountDownLatch drained = new CountDownLatch(1);
        ThreadUtils2.post(ThreadUtils2.newNamedRunnable("test", drained::countDown));
        assertTrue(drained.await(10, TimeUnit.SECONDS));
        DbManager.getInstance(NetCacheDbConfig.CONFIG, RuntimeEnvironment.getApplication()).getDatabase().close();
    }

    @Test
    public void hostRowsAreStoredFoundAndDeleted() throws Exception {
        DbManager db = DbManager.getInstance(NetCacheDbConfig.CONFIG, RuntimeEnvironment.getApplication());
        assertTrue(db.deleteTable(HOSTS).put("host", "a.example").put("conn_type", 1)
                .put("address", "[\"10.0.0.1\"]").put("ttl", 600L).execute());
        assertTrue(db.deleteTable(HOSTS).put("host", "b.example").put("conn_type", 2)
                .put("address", "[\"10.0.0.2\"]").put("ttl", 60L).execute());

        List<RowData> rows = db.insertTable(HOSTS).query();
        assertEquals(2, rows.size());
        assertEquals(2, db.insertTable(HOSTS).count());

        assertTrue(db.selectTable(HOSTS).where(QueryWhere.equalTo("host", "a.example"))
                .and(QueryWhere.equalTo("conn_type", 1)).execute());
        rows = db.insertTable(HOSTS).query();
        assertEquals(1, rows.size());
        assertEquals("b.example", rows.get(0).getString("host"));
        assertEquals(60L, rows.get(0).getLong("ttl"));
    }

    @Test
    public void builderRefusesAnEmptyTableNameAndSqlTypesFollowTheFlags() throws Exception {
        DbManager db = DbManager.getInstance(NetCacheDbConfig.CONFIG, RuntimeEnvironment.getApplication());
        try {
            db.deleteTable("");
            throw new AssertionError("empty table name accepted");
        } catch (Exception expected) {
            assertEquals("table name is empty", expected.getMessage());
        }
        try {
            db.createTable("t").addColumn("name", String.class, com.vivo.network.okhttp3.vivo.db.Flags.PROP_AUTOINCREMENT);
            throw new AssertionError("auto-increment text column accepted");
        } catch (Exception expected) {
            assertEquals("string column not support auto-increment", expected.getMessage());
        }
    }
}
