/*
 * Hands out the static SpServiceProviderDao, initialised with SpServiceProviderDaoImpl from dao2,
 * through getDao.
 */
package peace.org.db.factory;

import peace.org.db.dao.SpServiceProviderDao;

public class SpServiceProviderDaoFactory {
    protected static SpServiceProviderDao dao = new peace.org.db.dao2.SpServiceProviderDaoImpl();

    public static SpServiceProviderDao getDao() {
        return dao;
    }
}
