/*
 * Hands out the static CityAreaDao, initialised with its dao2 implementation, via getDao.
 */
package peace.org.db.factory;

import peace.org.db.dao.CityAreaDao;

public class CityAreaDaoFactory {
    protected static CityAreaDao dao = new peace.org.db.dao2.CityAreaDao();

    public static CityAreaDao getDao() {
        return dao;
    }
}
