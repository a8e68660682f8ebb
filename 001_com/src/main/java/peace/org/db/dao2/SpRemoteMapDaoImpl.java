package peace.org.db.dao2;

import android.database.Cursor;

import com.seldeno.sdk.db.DbUtils;
import com.seldeno.sdk.db.IOUtils;
import com.seldeno.sdk.db.SqlInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import peace.org.db.dto.SpRemoteMap;

/**
 * Maps rows of the SpRemoteMap table (remote codes of a TV service provider by area) to
 * SpRemoteMap objects; no rows give an empty array.
 */
public class SpRemoteMapDaoImpl implements peace.org.db.dao.SpRemoteMapDao {

    protected final String sql;

    public SpRemoteMapDaoImpl() {
        this.sql = "SELECT remote_id, area_id, rank FROM " + this.getTableName();
    }

    protected SpRemoteMap[] mapCursor(Cursor cursor) throws Exception {
        Collection<SpRemoteMap> data = new ArrayList<SpRemoteMap>();
        try {
            while (cursor.moveToNext()) {
                SpRemoteMap entity = new SpRemoteMap();
                this.readRow(entity, cursor);
                data.add(entity);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        SpRemoteMap[] objArray = new SpRemoteMap[data.size()];
        data.toArray(objArray);
        return objArray;
    }

    protected void readRow(SpRemoteMap entity, Cursor cursor) throws SQLException {
        int index = 0;
        entity.setRemoteId(cursor.getString(index++));
        entity.setAreaId(cursor.getString(index++));
        entity.setRank(cursor.getInt(index++));
    }

    @Override
    public SpRemoteMap[] query(DbUtils db, String whereClause, Object whereArgs, String orderBy, int skip, int limit)
            throws Exception {
        StringBuilder s = new StringBuilder(64);
        s.append(this.sql);

        // A null whereClause drops the WHERE part; any ? in it is bound from whereArgs in order.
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
        if (whereArgs != null) {
            // An array becomes one bind argument per element; it must be an Object array, since a
            // primitive array fails this cast.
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
        return "SpRemoteMap";
    }

}
