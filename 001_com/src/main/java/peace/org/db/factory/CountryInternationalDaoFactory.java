/*
 * Hands out the static CountryInternationalDao, initialised with its dao2 implementation, through
 * getDao.
 */
package peace.org.db.factory;

import peace.org.db.dao.CountryInternationalDao;

public class CountryInternationalDaoFactory {
    protected static CountryInternationalDao dao = new peace.org.db.dao2.CountryInternationalDao();

    public static CountryInternationalDao getDao() {
        return dao;
    }
}
