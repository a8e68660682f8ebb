/*
 * Declares a paged query returning CityArea rows from a DbUtils database.
 */
package peace.org.db.dao;

import com.seldeno.sdk.db.DbUtils;

import peace.org.db.dto.CityArea;

public interface CityAreaDao{
    public CityArea[] query(DbUtils dbUtils, String sql, Object args,
            String limit, int pageNO, int pageSize) throws Exception;
}
