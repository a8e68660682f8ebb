package peace.org.db.dao2;

import android.database.Cursor;

import com.seldeno.sdk.db.DbUtils;
import com.seldeno.sdk.db.IOUtils;
import com.seldeno.sdk.db.SqlInfo;

import peace.org.db.dto.SpServiceProvider;

/**
 * Reads one row of the SpServiceProvider table (TV service providers) by its id.
 */
public class SpServiceProviderDaoImpl implements peace.org.db.dao.SpServiceProviderDao {

    protected final String sql;

    public SpServiceProviderDaoImpl() {
        this.sql = "SELECT sp_id, sp_name, type FROM " + this.getTableName() + " WHERE sp_id = ?";
    }

    @Override
    public SpServiceProvider queryByKey(DbUtils db, String id) throws Exception {
        SqlInfo sqlInfo = new SqlInfo();
        sqlInfo.setSql(this.sql);
        sqlInfo.addBindArgs(id);
        Cursor cursor = db.execQuery(sqlInfo);
        try {
            if (!cursor.moveToNext()) {
                return null;
            }
            SpServiceProvider entity = new SpServiceProvider();
            entity.setId(cursor.getString(0));
            entity.setSpName(cursor.getString(1));
            entity.setType(cursor.getInt(2));
            return entity;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
    }

    public String getTableName() {
        return "SpServiceProvider";
    }
}
