/*
 * Declares a paged query returning Province rows from a DbUtils database.
 */
package peace.org.db.dao;

import com.seldeno.sdk.db.DbUtils;

import peace.org.db.dto.Province;

public interface ProvinceDao{
    public Province[] query(DbUtils dbUtils, String sql, Object args,
            String limit, int pageNO, int pageSize) throws Exception;
}
