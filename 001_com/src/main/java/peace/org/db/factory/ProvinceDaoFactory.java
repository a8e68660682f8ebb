/*
 * Hands out the static ProvinceDao, initialised with its dao2 implementation, through getDao.
 */
package peace.org.db.factory;

import peace.org.db.dao.ProvinceDao;

public class ProvinceDaoFactory {
    protected static ProvinceDao dao = new peace.org.db.dao2.ProvinceDao();

    public static ProvinceDao getDao() {
        return dao;
    }
}
