/*
 * Declares a paged query returning SpRemoteMap rows from a DbUtils database.
 */
package peace.org.db.dao;

import com.seldeno.sdk.db.DbUtils;

import peace.org.db.dto.SpRemoteMap;

public interface SpRemoteMapDao{
    public SpRemoteMap[] query(DbUtils dbUtils, String sql, Object args,
            String limit, int pageNo, int pageSize) throws Exception;
}
