/*
 * Reads the Province table (id and name) into Province objects. query adds the caller's WHERE,
 * ordering and paging text to a fixed SELECT and binds the values. It then passes the cursor from
 * DbUtils to mapCursor, which uses readRow for each row and closes the cursor afterwards.
 */
package peace.org.db.dao2;

import android.database.Cursor;

import com.seldeno.sdk.db.DbUtils;
import com.seldeno.sdk.db.IOUtils;
import com.seldeno.sdk.db.SqlInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import peace.org.db.dto.Province;

public class ProvinceDao implements peace.org.db.dao.ProvinceDao {

    /**
     * Holds "SELECT province_id, province_name FROM Province", fixed in the constructor.
     */
    protected final String sql;

    public ProvinceDao() {
        this.sql = "SELECT province_id, province_name FROM " + this.getTableName();
    }

    /**
     * Collects rows in a list first because the count is unknown until the cursor is exhausted,
     * then copies them into an exactly sized array.
     */
    protected Province[] mapCursor(Cursor cursor) throws Exception {
        Collection<Province> data = new ArrayList<Province>();
        try {
            while (cursor.moveToNext()) {
                Province entity = new Province();
                this.readRow(entity, cursor);
                data.add(entity);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        Province[] objArray = new Province[data.size()];
        data.toArray(objArray);
        return objArray;
    }

    /**
     * Only two columns are read: position 0 is the id and position 1 the name.
     */
    protected void readRow(Province entity, Cursor cursor) throws SQLException {
        int index = 0;
        entity.setProvinceId(cursor.getString(index++));
        entity.setProvinceName(cursor.getString(index++));
    }

    @Override
    public Province[] query(DbUtils db, String whereClause, Object whereArgs, String orderBy, int skip, int limit)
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
        // The LIMIT text and its two binds are both gated on limit > 0, so the placeholder count
        // always matches the values added.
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
            // skip is bound before limit to match the offset-then-count order of "LIMIT ? , ?".
            sqlInfo.addBindArgs(skip, limit);
        }
        sqlInfo.setSql(s.toString());

        return this.mapCursor(db.execQuery(sqlInfo));
    }

    public String getTableName() {
        return "Province";
    }

}
