/*
 * Declares a lookup of a single RcFunctions row by its integer id.
 */
package peace.org.db.dao;

import com.seldeno.sdk.db.DbUtils;

import peace.org.db.dto.RcFunctions;

public interface RcFunctionsDao{
    public RcFunctions queryById(DbUtils dbUtils, int id) throws Exception;
}
