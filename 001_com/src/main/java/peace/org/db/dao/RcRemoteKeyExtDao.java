/*
 * Declares a paged query returning RcRemoteKeyExt rows from a DbUtils database.
 */
package peace.org.db.dao;

import com.seldeno.sdk.db.DbUtils;

import peace.org.db.dto.RcRemoteKeyExt;

public interface RcRemoteKeyExtDao{
    public RcRemoteKeyExt[] query(DbUtils dbUtils, String sql, Object args,
            String limit, int pageNO, int pageSize) throws Exception;
}
