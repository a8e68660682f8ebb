/*
 * Hands out the static RcCountryFunctionsDao, created with its dao2 implementation at class load,
 * through getDao.
 */
package peace.org.db.factory;

import peace.org.db.dao.RcCountryFunctionsDao;

public class RcCountryFunctionsDaoFactory {
    protected static RcCountryFunctionsDao dao = new peace.org.db.dao2.RcCountryFunctionsDao();

    public static RcCountryFunctionsDao getDao() {
        return dao;
    }
}
