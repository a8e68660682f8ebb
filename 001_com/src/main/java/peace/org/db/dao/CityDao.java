/*
 * Declares a paged query returning City rows from a DbUtils database.
 */
package peace.org.db.dao;

import com.seldeno.sdk.db.DbUtils;

import peace.org.db.dto.City;

public interface CityDao{
    public City[] query(DbUtils dbUtils, String sql, Object args, String limit,
            int pageNO, int pageSize) throws Exception;
}
