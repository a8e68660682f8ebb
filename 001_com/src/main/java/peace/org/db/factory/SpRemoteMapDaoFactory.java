/*
 * Hands out the static SpRemoteMapDao, initialised with SpRemoteMapDaoImpl from dao2, through
 * getDao.
 */
package peace.org.db.factory;

import peace.org.db.dao.SpRemoteMapDao;

public class SpRemoteMapDaoFactory {
    protected static SpRemoteMapDao dao = new peace.org.db.dao2.SpRemoteMapDaoImpl();

    public static SpRemoteMapDao getDao() {
        return dao;
    }
}
