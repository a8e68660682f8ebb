/*
 * Declares a paged query returning RcBrandRemoteMap rows from a DbUtils database.
 */
package peace.org.db.dao;

import com.seldeno.sdk.db.DbUtils;

import peace.org.db.dto.RcBrandRemoteMap;

public interface RcBrandRemoteMapDao{
    public RcBrandRemoteMap[] query(DbUtils dbUtils, String sql, Object args,
            String limit, int pageNO, int pageSize) throws Exception;
}
