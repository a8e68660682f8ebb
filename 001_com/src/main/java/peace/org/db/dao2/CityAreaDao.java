/*
 * Loads rows of the CityArea table as CityArea objects. The constructor fixes the SELECT text
 * once. query adds optional WHERE, ordering and LIMIT text to it, collects the bind values in
 * placeholder order and runs it through DbUtils. mapCursor then turns the cursor into an array,
 * calling readRow once per row.
 */
package peace.org.db.dao2;

import android.database.Cursor;

import com.seldeno.sdk.db.DbUtils;
import com.seldeno.sdk.db.IOUtils;
import com.seldeno.sdk.db.SqlInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import peace.org.db.dto.CityArea;

public class CityAreaDao implements peace.org.db.dao.CityAreaDao {

    /**
     * The SELECT text is built once per instance, and its column order is the order readRow reads
     * by index.
     */
    protected final String sql;

    public CityAreaDao() {
        this.sql = "SELECT area_id, area_name, province_id, city_id FROM " + this.getTableName();
    }

    /**
     * Returns an empty array when there are no rows. The finally block closes the cursor whether
     * reading finishes or throws.
     */
    protected CityArea[] mapCursor(Cursor cursor) throws Exception {
        Collection<CityArea> data = new ArrayList<CityArea>();
        try {
            while (cursor.moveToNext()) {
                CityArea entity = new CityArea();
                this.readRow(entity, cursor);
                data.add(entity);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        CityArea[] objArray = new CityArea[data.size()];
        data.toArray(objArray);
        return objArray;
    }

    /**
     * Reads columns 0 to 3 by position, so any change to the SELECT list must be made here too.
     */
    protected void readRow(CityArea entity, Cursor cursor) throws SQLException {
        int index = 0;
        entity.setAreaId(cursor.getString(index++));
        entity.setAreaName(cursor.getString(index++));
        entity.setProvinceId(cursor.getString(index++));
        entity.setCityId(cursor.getString(index++));
    }

    @Override
    public CityArea[] query(DbUtils db, String whereClause, Object whereArgs, String orderBy, int skip, int limit)
            throws Exception {
        StringBuilder s = new StringBuilder(64);
        s.append(this.sql);

        if (whereClause != null) {
            s.append(" WHERE ");
            s.append(whereClause);
            s.append(" ");
        }
        if (orderBy != null) {
            s.append(" ");
            s.append(orderBy);
        }
        // In the comma form of LIMIT the first value is the offset and the second is the row
        // count, so skip 20 and limit 10 give rows 21 to 30. When limit is 0 or less, no clause is
        // added and skip is ignored.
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
        if (limit > 0) {
            sqlInfo.addBindArgs(skip, limit);
        }
        sqlInfo.setSql(s.toString());

        return this.mapCursor(db.execQuery(sqlInfo));
    }

    public String getTableName() {
        return "CityArea";
    }

}
