/*
 * Reads rows of the City table into City objects. query builds the statement from the fixed SELECT
 * plus optional parts supplied by the caller and executes it with DbUtils. mapCursor then drains
 * the cursor row by row through readRow and closes it.
 */
package peace.org.db.dao2;

import android.database.Cursor;

import com.seldeno.sdk.db.DbUtils;
import com.seldeno.sdk.db.IOUtils;
import com.seldeno.sdk.db.SqlInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import peace.org.db.dto.City;

public class CityDao implements peace.org.db.dao.CityDao {

    protected final String sql;

    public CityDao() {
        // getTableName is called once here, so its value is fixed into the SELECT text for the
        // life of the instance.
        this.sql = "SELECT city_id, city_name, province_id FROM " + this.getTableName();
    }

    protected City[] mapCursor(Cursor cursor) throws Exception {
        Collection<City> data = new ArrayList<City>();
        try {
            while (cursor.moveToNext()) {
                City entity = new City();
                this.readRow(entity, cursor);
                data.add(entity);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        City[] objArray = new City[data.size()];
        data.toArray(objArray);
        return objArray;
    }

    /**
     * Column positions 0, 1 and 2 follow the SELECT list order: id, name, province id.
     */
    protected void readRow(City entity, Cursor cursor) throws SQLException {
        int index = 0;
        entity.setCityId(cursor.getString(index++));
        entity.setCityName(cursor.getString(index++));
        entity.setProvinceId(cursor.getString(index++));
    }

    @Override
    public City[] query(DbUtils db, String whereClause, Object whereArgs, String orderBy, int skip, int limit)
            throws Exception {
        StringBuilder s = new StringBuilder(64);
        s.append(this.sql);

        if (whereClause != null) {
            s.append(" WHERE ");
            s.append(whereClause);
            s.append(" ");
        }
        // orderBy is appended after one space, and no keyword is added, so the caller passes the
        // whole clause, for example "ORDER BY city_name".
        if (orderBy != null) {
            s.append(" ");
            s.append(orderBy);
        }
        if (limit > 0) {
            s.append(" LIMIT ? , ?");
        }

        SqlInfo sqlInfo = new SqlInfo();
        if (whereArgs != null) {
            if (whereArgs.getClass().isArray()) {
                sqlInfo.addBindArgs((Object[]) whereArgs);
            } else {
                sqlInfo.addBindArgs(whereArgs);
            }
        }
        // These are added after the where args because the LIMIT placeholders come after any WHERE
        // placeholders in the text. With whereArgs "p1", skip 0 and limit 5, the binds are "p1",
        // 0, 5.
        if (limit > 0) {
            sqlInfo.addBindArgs(skip, limit);
        }
        sqlInfo.setSql(s.toString());

        return this.mapCursor(db.execQuery(sqlInfo));
    }

    public String getTableName() {
        return "City";
    }

}
