/*
 * Reads the RcRemoteKey table, where each row holds the codes and pulse data for one key of a
 * remote. query composes a SELECT from the fixed column list plus optional filter, ordering and
 * paging, and runs it with DbUtils. mapCursor walks the cursor, calls readRow for each row and
 * closes the cursor.
 */
package peace.org.db.dao2;

import android.database.Cursor;

import com.seldeno.sdk.db.DbUtils;
import com.seldeno.sdk.db.IOUtils;
import com.seldeno.sdk.db.SqlInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import peace.org.db.dto.RcRemoteKey;

public class RcRemoteKeyDao implements peace.org.db.dao.RcRemoteKeyDao {

    protected final String sql;

    public RcRemoteKeyDao() {
        // Seven columns, whose order sets positions 0 to 6 for readRow.
        this.sql = "SELECT remote_key_id,remote_id,function_id,format_id,system_code,data_code,pulse_data from "
                + this.getTableName();
    }

    /**
     * Closes the cursor in finally, so the caller never has to close it, even when a row fails to
     * read.
     */
    protected RcRemoteKey[] mapCursor(Cursor cursor) throws Exception {
        Collection<RcRemoteKey> data = new ArrayList<RcRemoteKey>();
        try {
            while (cursor.moveToNext()) {
                RcRemoteKey entity = new RcRemoteKey();
                this.readRow(entity, cursor);
                data.add(entity);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        RcRemoteKey[] objArray = new RcRemoteKey[data.size()];
        data.toArray(objArray);
        return objArray;
    }

    /**
     * remote_key_id and function_id are read as ints, and the id and code columns as strings.
     * pulse_data is read as the raw bytes of a blob.
     */
    protected void readRow(RcRemoteKey entity, Cursor cursor) throws SQLException {
        int index = 0;
        entity.setRemoteKeyId(cursor.getInt(index++));
        entity.setRemoteId(cursor.getString(index++));
        entity.setFunctionId(cursor.getInt(index++));
        entity.setFormatId(cursor.getString(index++));
        entity.setSystemCode(cursor.getString(index++));
        entity.setDataCode(cursor.getString(index++));
        entity.setPulseData(cursor.getBlob(index++));
    }

    @Override
    public RcRemoteKey[] query(DbUtils db, String whereClause, Object whereArgs, String orderBy, int skip, int limit)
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
        // The comma LIMIT form takes the offset first and the count second, so skip 0 and limit 1
        // yields at most the first row.
        if (limit > 0) {
            s.append(" LIMIT ? , ?");
        }

        SqlInfo sqlInfo = new SqlInfo();
        // null means no where binds. An array of objects is expanded element by element, and
        // anything else is bound as one value.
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
        return "RcRemoteKey";
    }

}
