/*
 * Reads the RcRemoteControllerExt table of tag/value pairs attached to a remote id. query adds the
 * caller's WHERE, ordering and paging parts to a fixed SELECT, collects bind values in placeholder
 * order and executes it with DbUtils. mapCursor drains the cursor into entities through readRow
 * and closes it.
 */
package peace.org.db.dao2;

import android.database.Cursor;

import com.seldeno.sdk.db.DbUtils;
import com.seldeno.sdk.db.IOUtils;
import com.seldeno.sdk.db.SqlInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import peace.org.db.dto.RcRemoteControllerExt;

public class RcRemoteControllerExtDao implements peace.org.db.dao.RcRemoteControllerExtDao {

    /**
     * Fixed at construction as "SELECT remote_id, tag, value FROM RcRemoteControllerExt"; every
     * query starts from this text.
     */
    protected final String sql;

    public RcRemoteControllerExtDao() {
        this.sql = "SELECT remote_id, tag, value FROM " + this.getTableName();
    }

    /**
     * Rows are buffered in a list, then copied into an array of exactly that size; with no rows
     * the array is empty.
     */
    protected RcRemoteControllerExt[] mapCursor(Cursor cursor) throws Exception {
        Collection<RcRemoteControllerExt> data = new ArrayList<RcRemoteControllerExt>();
        try {
            while (cursor.moveToNext()) {
                RcRemoteControllerExt entity = new RcRemoteControllerExt();
                this.readRow(entity, cursor);
                data.add(entity);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        RcRemoteControllerExt[] objArray = new RcRemoteControllerExt[data.size()];
        data.toArray(objArray);
        return objArray;
    }

    /**
     * remote_id and tag are read as ints and value as a string, at positions 0, 1 and 2.
     */
    protected void readRow(RcRemoteControllerExt entity, Cursor cursor) throws SQLException {
        int index = 0;
        entity.setRemoteId(cursor.getInt(index++));
        entity.setTag(cursor.getInt(index++));
        entity.setValue(cursor.getString(index++));
    }

    @Override
    public RcRemoteControllerExt[] query(DbUtils db, String whereClause, Object whereArgs, String orderBy, int skip,
                                         int limit) throws Exception {
        StringBuilder s = new StringBuilder(64);
        s.append(this.sql);

        // whereClause is copied verbatim after " WHERE ", so its text decides how many whereArgs
        // values are needed.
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
        // A single object gives one bind, and an object array gives one bind per element; null
        // gives none.
        if (whereArgs != null) {
            if (whereArgs.getClass().isArray()) {
                sqlInfo.addBindArgs((Object[]) whereArgs);
            } else {
                sqlInfo.addBindArgs(whereArgs);
            }
        }
        // For example, skip 10 and limit 10 bind 10 and 10 after any where values and return the
        // 11th to 20th rows.
        if (limit > 0) {
            sqlInfo.addBindArgs(skip, limit);
        }
        sqlInfo.setSql(s.toString());

        return this.mapCursor(db.execQuery(sqlInfo));
    }

    public String getTableName() {
        return "RcRemoteControllerExt";
    }

}
