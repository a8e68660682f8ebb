/*
 * Hands out the static RcRemoteControllerDao, created with its dao2 implementation at class load,
 * through getDao.
 */
package peace.org.db.factory;

import peace.org.db.dao.RcRemoteControllerDao;

public class RcRemoteControllerDaoFactory {
    protected static RcRemoteControllerDao dao = new peace.org.db.dao2.RcRemoteControllerDao();

    public static RcRemoteControllerDao getDao() {
        return dao;
    }
}
