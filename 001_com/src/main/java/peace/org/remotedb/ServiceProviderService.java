/*
 * Gives singleton access to service-provider lookups and passes each key straight to the factory's
 * SpServiceProviderDao.
 */
package peace.org.remotedb;

import com.seldeno.sdk.db.DbUtils;

import peace.org.db.factory.SpServiceProviderDaoFactory;
import peace.org.db.dto.SpServiceProvider;

public class ServiceProviderService {
    private static final ServiceProviderService INSTANCE = new ServiceProviderService();

    public static ServiceProviderService getInstance() {
        return INSTANCE;
    }

    private ServiceProviderService() {
    }

    public SpServiceProvider queryServiceProvider(DbUtils dbUtils, String SpId)
            throws Exception {
        // Fetches the DAO from the factory on each call; DAO exceptions reach the caller
        // unchanged.
        SpServiceProvider sp = SpServiceProviderDaoFactory.getDao().queryByKey(
                dbUtils, SpId);
        return sp;
    }
}
