/*
 * Reads the RcCountryFunctions table, where each row gives a function id a display name for a
 * language code. query turns the caller's clause, arguments, ordering and paging into SQL plus a
 * bind list and runs it through DbUtils. The returned cursor goes to mapCursor, which builds one
 * entity per row with readRow and closes the cursor.
 */
package peace.org.db.dao2;

import android.database.Cursor;

import com.seldeno.sdk.db.DbUtils;
import com.seldeno.sdk.db.IOUtils;
import com.seldeno.sdk.db.SqlInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import peace.org.db.dto.RcCountryFunctions;

public class RcCountryFunctionsDao implements peace.org.db.dao.RcCountryFunctionsDao {

    protected final String sql;

    public RcCountryFunctionsDao() {
        this.sql = "SELECT function_id, lang_code, display_name FROM " + this.getTableName();
    }

    /**
     * Produces a zero-length array when nothing matches.
     */
    protected RcCountryFunctions[] mapCursor(Cursor cursor) throws Exception {
        Collection<RcCountryFunctions> data = new ArrayList<RcCountryFunctions>();
        try {
            while (cursor.moveToNext()) {
                RcCountryFunctions entity = new RcCountryFunctions();
                this.readRow(entity, cursor);
                data.add(entity);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        RcCountryFunctions[] objArray = new RcCountryFunctions[data.size()];
        data.toArray(objArray);
        return objArray;
    }

    /**
     * function_id is read as an int; lang_code and display_name are read as strings.
     */
    protected void readRow(RcCountryFunctions entity, Cursor cursor) throws SQLException {
        int index = 0;
        entity.setFunctionId(cursor.getInt(index++));
        entity.setLangCode(cursor.getString(index++));
        entity.setDisplayName(cursor.getString(index++));
    }

    @Override
    public RcCountryFunctions[] query(DbUtils db, String whereClause, Object whereArgs, String orderBy, int skip,
                                      int limit) throws Exception {
        StringBuilder s = new StringBuilder(64);
        s.append(this.sql);

        // The clause text goes in as written, after " WHERE ", so its placeholders must match the
        // values in whereArgs in count and order.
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
        // An array is cast to Object[], so it must have object elements, such as Integer[] rather
        // than int[]; each element becomes one bind.
        if (whereArgs != null) {
            if (whereArgs.getClass().isArray()) {
                sqlInfo.addBindArgs((Object[]) whereArgs);
            } else {
                sqlInfo.addBindArgs(whereArgs);
            }
        }
        // With limit 0 or below, nothing is bound here and every matching row is returned.
        if (limit > 0) {
            sqlInfo.addBindArgs(skip, limit);
        }
        sqlInfo.setSql(s.toString());

        return this.mapCursor(db.execQuery(sqlInfo));
    }

    public String getTableName() {
        return "RcCountryFunctions";
    }

}
