package peace.org.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.seldeno.sdk.db.DbUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import peace.org.db.dto.City;
import peace.org.db.dto.SpRemoteMap;
import peace.org.db.dto.SpServiceProvider;
import peace.org.db.factory.CityDaoFactory;
import peace.org.db.factory.SpServiceProviderDaoFactory;
import peace.org.remotedb.RemoteCodeRepository;

/** Job 7: the IR code library reads remotes, areas and providers from its database. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCodeDaoTest {
    private DbUtils db;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getDir("irdb", Context.MODE_PRIVATE);
        SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(new File(dir, "ir.db"), null);
        sql.execSQL("CREATE TABLE City (city_id TEXT, city_name TEXT, province_id TEXT)");
        sql.execSQL("INSERT INTO City VALUES ('c1', 'north', 'p1'), ('c2', 'south', 'p1'), ('c3', 'east', 'p2')");
        sql.execSQL("CREATE TABLE SpRemoteMap (sp_id TEXT, city_id TEXT, area_id TEXT, remote_id TEXT, rank INTEGER)");
        sql.execSQL("INSERT INTO SpRemoteMap VALUES ('s1', 'c1', 'a1', 'r1', 3), ('s1', 'c2', 'a2', 'r2', 1)");
        sql.execSQL("CREATE TABLE SpServiceProvider (sp_id TEXT, sp_name TEXT, type INTEGER)");
        sql.execSQL("INSERT INTO SpServiceProvider VALUES ('s1', 'cable', 2)");
        sql.close();
        db = DbUtils.create(context, dir.getPath() + "/", "ir.db", 1, null);
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void remotesOfAProviderInACity() throws Exception {
        SpRemoteMap[] maps = RemoteCodeRepository.getInstance().findSpRemoteMaps(db, "s1", "c2");
        assertEquals(1, maps.length);
        assertEquals("r2", maps[0].getRemoteId());
        assertEquals("a2", maps[0].getAreaId());
        assertEquals(1, maps[0].getRank());
    }

    @Test
    public void rowsAreFilteredBoundAndPaged() throws Exception {
        City[] inP1 = CityDaoFactory.getDao().query(db, "province_id= ? ", "p1", null, 0, 0);
        assertEquals(2, inP1.length);
        assertEquals("north", inP1[0].getCityName());
        City[] byName = CityDaoFactory.getDao().query(db, "province_id= ?  and city_name= ? ",
                new Object[] {"p1", "south"}, null, 0, 0);
        assertEquals("c2", byName[0].getCityId());
        City[] second = CityDaoFactory.getDao().query(db, "province_id= ? ", "p1", null, 1, 1);
        assertEquals(1, second.length);
        assertEquals("c2", second[0].getCityId());
        assertEquals(0, CityDaoFactory.getDao().query(db, "province_id= ? ", "none", null, 0, 0).length);
    }

    @Test
    public void providerByKeyOrNone() throws Exception {
        SpServiceProvider sp = SpServiceProviderDaoFactory.getDao().queryByKey(db, "s1");
        assertEquals("cable", sp.getSpName());
        assertEquals(2, sp.getType());
        assertNull(SpServiceProviderDaoFactory.getDao().queryByKey(db, "s9"));
    }
}
