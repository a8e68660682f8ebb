/*
 * Hands out the static RcRemoteKeyDao, initialised with its dao2 implementation, through getDao.
 */
package peace.org.db.factory;

import peace.org.db.dao.RcRemoteKeyDao;

public class RcRemoteKeyDaoFactory {
    protected static RcRemoteKeyDao dao = new peace.org.db.dao2.RcRemoteKeyDao();

    public static RcRemoteKeyDao getDao() {
        return dao;
    }
}
