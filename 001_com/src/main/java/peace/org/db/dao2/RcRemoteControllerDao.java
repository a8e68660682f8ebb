/*
 * Reads the RcRemoteController table, where each row holds a remote id, a frequency, a type and a
 * binary parameter block. query builds the SQL from a fixed SELECT plus optional parts supplied by
 * the caller and runs it through DbUtils. queryByKey uses query to fetch one remote by id.
 * mapCursor turns the cursor into entities through readRow and closes it.
 */
package peace.org.db.dao2;

import android.database.Cursor;

import com.seldeno.sdk.db.DbUtils;
import com.seldeno.sdk.db.IOUtils;
import com.seldeno.sdk.db.SqlInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import peace.org.db.dto.RcRemoteController;

public class RcRemoteControllerDao implements peace.org.db.dao.RcRemoteControllerDao {

    protected final String sql;

    public RcRemoteControllerDao() {
        this.sql = "SELECT remote_id, frequency, type, param FROM " + this.getTableName();
    }

    /**
     * remoteId is bound as one string value, and no LIMIT is applied. The first matching row is
     * returned, or null when there is none.
     */
    @Override
    public RcRemoteController queryByKey(DbUtils db, String remoteId) throws Exception {
        RcRemoteController[] entities = this.query(db, "remote_id = ?", remoteId, null, 0, 0);
        return entities.length == 0 ? null : entities[0];
    }

    /**
     * Builds one entity per row in cursor order; an empty result gives a zero-length array, which
     * queryByKey maps to null.
     */
    protected RcRemoteController[] mapCursor(Cursor cursor) throws Exception {
        Collection<RcRemoteController> data = new ArrayList<RcRemoteController>();
        try {
            while (cursor.moveToNext()) {
                RcRemoteController entity = new RcRemoteController();
                this.readRow(entity, cursor);
                data.add(entity);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        RcRemoteController[] objArray = new RcRemoteController[data.size()];
        data.toArray(objArray);
        return objArray;
    }

    /**
     * frequency is read as an int and type as a short. param is read as the raw bytes of a blob
     * column.
     */
    protected void readRow(RcRemoteController entity, Cursor cursor) throws SQLException {
        int index = 0;
        entity.setRemoteId(cursor.getString(index++));
        entity.setFrequency(cursor.getInt(index++));
        entity.setType(cursor.getShort(index++));
        entity.setParam(cursor.getBlob(index++));
    }

    public RcRemoteController[] query(DbUtils db, String whereClause, Object whereArgs, String orderBy, int skip,
                                      int limit) throws Exception {
        StringBuilder s = new StringBuilder(64);
        s.append(this.sql);

        if (whereClause != null) {
            s.append(" WHERE ");
            s.append(whereClause);
            s.append(" ");
        }
        // Only a space is added before orderBy, so it must carry its own "ORDER BY" keyword.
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
        // Added last so that skip and limit fill the two LIMIT placeholders after any WHERE binds.
        if (limit > 0) {
            sqlInfo.addBindArgs(skip, limit);
        }
        sqlInfo.setSql(s.toString());

        return this.mapCursor(db.execQuery(sqlInfo));
    }

    public String getTableName() {
        return "RcRemoteController";
    }

}
