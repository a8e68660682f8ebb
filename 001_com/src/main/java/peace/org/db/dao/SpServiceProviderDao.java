/*
 * Declares a lookup of one SpServiceProvider by a string key.
 */
package peace.org.db.dao;

import com.seldeno.sdk.db.DbUtils;

import peace.org.db.dto.SpServiceProvider;

public interface SpServiceProviderDao{
    public SpServiceProvider queryByKey(DbUtils dbUtils, String id)
            throws Exception;
}
