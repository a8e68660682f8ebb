/*
 * Declares a paged query with bind arguments returning RcCountryFunctions rows from a DbUtils
 * database.
 */
package peace.org.db.dao;

import com.seldeno.sdk.db.DbUtils;

import peace.org.db.dto.RcCountryFunctions;

public interface RcCountryFunctionsDao{
    public RcCountryFunctions[] query(DbUtils dbUtils, String sql,
            Object args, String limit, int pageNO, int pageSize) throws Exception;
}
