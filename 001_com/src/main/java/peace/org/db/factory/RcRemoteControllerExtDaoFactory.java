/*
 * Hands out the static RcRemoteControllerExtDao, created with its dao2 implementation at class
 * load, through getDao.
 */
package peace.org.db.factory;

import peace.org.db.dao.RcRemoteControllerExtDao;

public class RcRemoteControllerExtDaoFactory {
    protected static RcRemoteControllerExtDao dao = new peace.org.db.dao2.RcRemoteControllerExtDao();

    public static RcRemoteControllerExtDao getDao() {
        return dao;
    }
}
