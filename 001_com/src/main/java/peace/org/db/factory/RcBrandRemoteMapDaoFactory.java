/*
 * Hands out the static RcBrandRemoteMapDao, initialised with its dao2 implementation, through
 * getDao.
 */
package peace.org.db.factory;

import peace.org.db.dao.RcBrandRemoteMapDao;

public class RcBrandRemoteMapDaoFactory {
    protected static RcBrandRemoteMapDao dao = new peace.org.db.dao2.RcBrandRemoteMapDao();

    public static RcBrandRemoteMapDao getDao() {
        return dao;
    }
}
