/*
 * Fetches rows of the CountryInternational table, which holds a language code, a country code and
 * a country name. query puts together the SQL and its bind list and runs it through DbUtils.
 * mapCursor walks the resulting cursor and fills one CountryInternational per row through readRow.
 * The cursor is closed before the array is returned.
 */
package peace.org.db.dao2;

import android.database.Cursor;

import com.seldeno.sdk.db.DbUtils;
import com.seldeno.sdk.db.IOUtils;
import com.seldeno.sdk.db.SqlInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import peace.org.db.dto.CountryInternational;

public class CountryInternationalDao implements peace.org.db.dao.CountryInternationalDao {

    protected final String sql;

    public CountryInternationalDao() {
        this.sql = "SELECT lang_code, country_code, country_name FROM " + this.getTableName();
    }

    /**
     * Entities keep cursor order; the output array is sized to the number of rows read, and a
     * query with no matches yields length 0.
     */
    protected CountryInternational[] mapCursor(Cursor cursor) throws Exception {
        Collection<CountryInternational> data = new ArrayList<CountryInternational>();
        try {
            while (cursor.moveToNext()) {
                CountryInternational entity = new CountryInternational();
                this.readRow(entity, cursor);
                data.add(entity);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        CountryInternational[] objArray = new CountryInternational[data.size()];
        data.toArray(objArray);
        return objArray;
    }

    /**
     * All three columns are read as strings, in the order of the SELECT list.
     */
    protected void readRow(CountryInternational entity, Cursor cursor) throws SQLException {
        int index = 0;
        entity.setLangCode(cursor.getString(index++));
        entity.setCountryCode(cursor.getString(index++));
        entity.setCountryName(cursor.getString(index++));
    }

    @Override
    public CountryInternational[] query(DbUtils db, String whereClause, Object whereArgs, String orderBy, int skip,
                                        int limit) throws Exception {
        StringBuilder s = new StringBuilder(64);
        s.append(this.sql);

        // whereClause is inserted verbatim, and each of its ? placeholders is filled from
        // whereArgs in order.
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
        // null adds no binds, and an array is spread into one bind per element. Any other object
        // is bound as a single value, so new Object[]{"en", "US"} suits "lang_code = ? AND
        // country_code = ?".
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
        return "CountryInternational";
    }

}
