/*
 * Hands out the static CityDao, initialised with its dao2 implementation.
 */
package peace.org.db.factory;

import peace.org.db.dao.CityDao;

public class CityDaoFactory {
    protected static CityDao dao = new peace.org.db.dao2.CityDao();

    public static CityDao getDao() {
        return dao;
    }
}
