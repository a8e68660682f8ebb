/*
 * Hands out the static RcRemoteKeyExtDao, initialised with its dao2 implementation, through
 * getDao.
 */
package peace.org.db.factory;

import peace.org.db.dao.RcRemoteKeyExtDao;

public class RcRemoteKeyExtDaoFactory {
    protected static RcRemoteKeyExtDao dao = new peace.org.db.dao2.RcRemoteKeyExtDao();

    public static RcRemoteKeyExtDao getDao() {
        return dao;
    }
}
