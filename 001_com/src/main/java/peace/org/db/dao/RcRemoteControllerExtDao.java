/*
 * Declares a paged query with bind arguments returning RcRemoteControllerExt rows from a DbUtils
 * database.
 */
package peace.org.db.dao;

import com.seldeno.sdk.db.DbUtils;

import peace.org.db.dto.RcRemoteControllerExt;

public interface RcRemoteControllerExtDao{
    public RcRemoteControllerExt[] query(DbUtils dbUtils, String sql,
            Object args, String limit, int pageNO, int pageSize) throws Exception;
}
