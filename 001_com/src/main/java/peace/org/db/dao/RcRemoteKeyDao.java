/*
 * Declares a paged query returning RcRemoteKey rows from a DbUtils database.
 */
package peace.org.db.dao;

import com.seldeno.sdk.db.DbUtils;

import peace.org.db.dto.RcRemoteKey;

public interface RcRemoteKeyDao{
    public RcRemoteKey[] query(DbUtils dbUtils, String sql, Object args,
            String limit, int pageNO, int pageSize) throws Exception;
}
