/*
 * Declares a paged query with bind arguments returning CountryInternational rows from a DbUtils
 * database.
 */
package peace.org.db.dao;

import com.seldeno.sdk.db.DbUtils;

import peace.org.db.dto.CountryInternational;

public interface CountryInternationalDao{
    public CountryInternational[] query(DbUtils dbUtils, String sql,
            Object args, String limit, int pageNO, int pageSize) throws Exception;
}
