/*
 * Reads the RcRemoteKeyExt table of tag/value pairs for a remote key id. query builds the SQL with
 * optional WHERE, ordering and LIMIT parts and its bind list, then executes it through DbUtils.
 * mapCursor makes one entity per row with readRow and closes the cursor before returning the
 * array.
 */
package peace.org.db.dao2;

import android.database.Cursor;

import com.seldeno.sdk.db.DbUtils;
import com.seldeno.sdk.db.IOUtils;
import com.seldeno.sdk.db.SqlInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import peace.org.db.dto.RcRemoteKeyExt;

public class RcRemoteKeyExtDao implements peace.org.db.dao.RcRemoteKeyExtDao {

    protected final String sql;

    public RcRemoteKeyExtDao() {
        this.sql = "SELECT remote_key_id, tag, value FROM " + this.getTableName();
    }

    /**
     * Returns entities in cursor order; an empty result gives an array of length 0.
     */
    protected RcRemoteKeyExt[] mapCursor(Cursor cursor) throws Exception {
        Collection<RcRemoteKeyExt> data = new ArrayList<RcRemoteKeyExt>();
        try {
            while (cursor.moveToNext()) {
                RcRemoteKeyExt entity = new RcRemoteKeyExt();
                this.readRow(entity, cursor);
                data.add(entity);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        RcRemoteKeyExt[] objArray = new RcRemoteKeyExt[data.size()];
        data.toArray(objArray);
        return objArray;
    }

    /**
     * remote_key_id and tag are read as ints and value as a string, matching the three SELECT
     * columns.
     */
    protected void readRow(RcRemoteKeyExt entity, Cursor cursor) throws SQLException {
        int index = 0;
        entity.setRemoteKeyId(cursor.getInt(index++));
        entity.setTag(cursor.getInt(index++));
        entity.setValue(cursor.getString(index++));
    }

    @Override
    public RcRemoteKeyExt[] query(DbUtils db, String whereClause, Object whereArgs, String orderBy, int skip, int limit)
            throws Exception {
        StringBuilder s = new StringBuilder(64);
        s.append(this.sql);

        // The clause is inserted unchanged, and its ? marks are filled from whereArgs, first to
        // last.
        if (whereClause != null) {
            s.append(" WHERE ");
            s.append(whereClause);
            s.append(" ");
        }
        if (orderBy != null) {
            s.append(" ");
            s.append(orderBy);
        }
        if (limit > 0) {
            s.append(" LIMIT ? , ?");
        }

        SqlInfo sqlInfo = new SqlInfo();
        // An array is spread into separate binds, so new Object[]{7, 2} fills "remote_key_id = ?
        // AND tag = ?" with 7 and 2.
        if (whereArgs != null) {
            if (whereArgs.getClass().isArray()) {
                sqlInfo.addBindArgs((Object[]) whereArgs);
            } else {
                sqlInfo.addBindArgs(whereArgs);
            }
        }
        // These two binds exist only when the LIMIT text was added above, which keeps the
        // placeholder and value counts equal.
        if (limit > 0) {
            sqlInfo.addBindArgs(skip, limit);
        }
        sqlInfo.setSql(s.toString());

        return this.mapCursor(db.execQuery(sqlInfo));
    }

    public String getTableName() {
        return "RcRemoteKeyExt";
    }

}
