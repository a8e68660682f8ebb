/*
 * Hands out the static RcFunctionsDao, initialised with its dao2 implementation, through getDao.
 */
package peace.org.db.factory;

import peace.org.db.dao.RcFunctionsDao;

public class RcFunctionsDaoFactory {
    protected static RcFunctionsDao dao = new peace.org.db.dao2.RcFunctionsDao();

    public static RcFunctionsDao getDao() {
        return dao;
    }
}
