/*
 * Reads the RcFunctions table, which pairs a function id with a name. query builds and runs a
 * SELECT with optional filter, ordering and paging. queryById uses query to look up one row by id.
 * mapCursor and readRow convert the cursor into entities and close it.
 */
package peace.org.db.dao2;

import android.database.Cursor;

import com.seldeno.sdk.db.DbUtils;
import com.seldeno.sdk.db.IOUtils;
import com.seldeno.sdk.db.SqlInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import peace.org.db.dto.RcFunctions;

public class RcFunctionsDao implements peace.org.db.dao.RcFunctionsDao {

    protected final String sql;

    public RcFunctionsDao() {
        this.sql = "SELECT function_id, function_name FROM " + this.getTableName();
    }

    /**
     * Binds the id as a single Integer and passes limit 0, so no LIMIT clause is used. It returns
     * null when nothing matches. When several rows share the id, all are read, but only the first
     * is returned.
     */
    @Override
    public RcFunctions queryById(DbUtils db, int functionId) throws Exception {
        RcFunctions[] entities = this.query(db, "function_id = ?", new Integer(functionId), null, 0, 0);
        return entities.length == 0 ? null : entities[0];
    }

    /**
     * The finally block closes the cursor on both the normal and the exception path before the
     * array is built.
     */
    protected RcFunctions[] mapCursor(Cursor cursor) throws Exception {
        Collection<RcFunctions> data = new ArrayList<RcFunctions>();
        try {
            while (cursor.moveToNext()) {
                RcFunctions entity = new RcFunctions();
                this.readRow(entity, cursor);
                data.add(entity);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        RcFunctions[] objArray = new RcFunctions[data.size()];
        data.toArray(objArray);
        return objArray;
    }

    /**
     * Position 0 is read as an int id and position 1 as the name string, matching the SELECT list.
     */
    protected void readRow(RcFunctions entity, Cursor cursor) throws SQLException {
        int index = 0;
        entity.setFunctionId(cursor.getInt(index++));
        entity.setFunctionName(cursor.getString(index++));
    }

    public RcFunctions[] query(DbUtils db, String whereClause, Object whereArgs, String orderBy, int skip, int limit)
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
        // skip takes effect only together with a positive limit; for example, skip 5 and limit 0
        // returns every row.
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

        // execQuery's cursor is owned by mapCursor from here, which closes it.
        return this.mapCursor(db.execQuery(sqlInfo));
    }

    public String getTableName() {
        return "RcFunctions";
    }

}
