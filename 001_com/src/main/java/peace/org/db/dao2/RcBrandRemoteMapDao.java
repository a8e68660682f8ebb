/*
 * Maps the RcBrandRemoteMap table to RcBrandRemoteMap objects. Each row links a device type and
 * brand to a remote, together with a rank and a country. query builds a filtered, ordered or paged
 * SELECT and executes it through DbUtils. mapCursor then turns every cursor row into an entity
 * through readRow and closes the cursor.
 */
package peace.org.db.dao2;

import android.database.Cursor;

import com.seldeno.sdk.db.DbUtils;
import com.seldeno.sdk.db.IOUtils;
import com.seldeno.sdk.db.SqlInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import peace.org.db.dto.RcBrandRemoteMap;

public class RcBrandRemoteMapDao implements peace.org.db.dao.RcBrandRemoteMapDao {

    protected final String sql;

    public RcBrandRemoteMapDao() {
        // The five columns listed here set the positions readRow uses, 0 through 4.
        this.sql = "SELECT device_type_id, brand_id, remote_id, rank, country FROM " + this.getTableName();
    }

    /**
     * Rows are turned into entities one at a time as the cursor advances, and the cursor is closed
     * in finally even if readRow throws.
     */
    protected RcBrandRemoteMap[] mapCursor(Cursor cursor) throws Exception {
        Collection<RcBrandRemoteMap> data = new ArrayList<RcBrandRemoteMap>();
        try {
            while (cursor.moveToNext()) {
                RcBrandRemoteMap entity = new RcBrandRemoteMap();
                this.readRow(entity, cursor);
                data.add(entity);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        RcBrandRemoteMap[] objArray = new RcBrandRemoteMap[data.size()];
        data.toArray(objArray);
        return objArray;
    }

    /**
     * device_type_id and rank are read as ints, while brand_id, remote_id and country are read as
     * strings.
     */
    protected void readRow(RcBrandRemoteMap entity, Cursor cursor) throws SQLException {
        int index = 0;
        entity.setDeviceTypeId(cursor.getInt(index++));
        entity.setBrandId(cursor.getString(index++));
        entity.setRemoteId(cursor.getString(index++));
        entity.setRank(cursor.getInt(index++));
        entity.setCountry(cursor.getString(index++));
    }

    @Override
    public RcBrandRemoteMap[] query(DbUtils db, String whereClause, Object whereArgs, String orderBy, int skip,
                                    int limit) throws Exception {
        StringBuilder s = new StringBuilder(64);
        s.append(this.sql);

        if (whereClause != null) {
            s.append(" WHERE ");
            s.append(whereClause);
            s.append(" ");
        }
        // The caller supplies the full ordering clause, for example "ORDER BY rank"; only a
        // separating space is added.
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
        // Paging values follow the where binds so that they line up with the two LIMIT
        // placeholders at the end of the SQL.
        if (limit > 0) {
            sqlInfo.addBindArgs(skip, limit);
        }
        sqlInfo.setSql(s.toString());

        return this.mapCursor(db.execQuery(sqlInfo));
    }

    public String getTableName() {
        return "RcBrandRemoteMap";
    }

}
