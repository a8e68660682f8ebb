package com.vivo.vhome.sql.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.vivo.vhome.db.FixedRemoteKeyInfo;
import com.vivo.vhome.ir.model.WidgetIrDeviceInfo;
import com.vivo.vhome.mentalHealth.bean.ArticleType;
import com.vivo.vhome.mentalHealth.bean.ExamLocalRecord;
import com.vivo.vhome.mentalHealth.bean.ExamType;
import com.vivo.vhome.mentalHealth.bean.MentalState;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig articleTypeDaoConfig;
    private final DaoConfig examLocalRecordDaoConfig;
    private final DaoConfig examTypeDaoConfig;
    private final DaoConfig mentalStateDaoConfig;
    private final DaoConfig fixedRemoteKeyInfoDaoConfig;
    private final DaoConfig widgetIrDeviceInfoDaoConfig;

    private final ArticleTypeDao articleTypeDao;
    private final ExamLocalRecordDao examLocalRecordDao;
    private final ExamTypeDao examTypeDao;
    private final MentalStateDao mentalStateDao;
    private final FixedRemoteKeyInfoDao fixedRemoteKeyInfoDao;
    private final WidgetIrDeviceInfoDao widgetIrDeviceInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        articleTypeDaoConfig = daoConfigMap.get(ArticleTypeDao.class).clone();
        articleTypeDaoConfig.initIdentityScope(type);

        examLocalRecordDaoConfig = daoConfigMap.get(ExamLocalRecordDao.class).clone();
        examLocalRecordDaoConfig.initIdentityScope(type);

        examTypeDaoConfig = daoConfigMap.get(ExamTypeDao.class).clone();
        examTypeDaoConfig.initIdentityScope(type);

        mentalStateDaoConfig = daoConfigMap.get(MentalStateDao.class).clone();
        mentalStateDaoConfig.initIdentityScope(type);

        fixedRemoteKeyInfoDaoConfig = daoConfigMap.get(FixedRemoteKeyInfoDao.class).clone();
        fixedRemoteKeyInfoDaoConfig.initIdentityScope(type);

        widgetIrDeviceInfoDaoConfig = daoConfigMap.get(WidgetIrDeviceInfoDao.class).clone();
        widgetIrDeviceInfoDaoConfig.initIdentityScope(type);

        articleTypeDao = new ArticleTypeDao(articleTypeDaoConfig, this);
        examLocalRecordDao = new ExamLocalRecordDao(examLocalRecordDaoConfig, this);
        examTypeDao = new ExamTypeDao(examTypeDaoConfig, this);
        mentalStateDao = new MentalStateDao(mentalStateDaoConfig, this);
        fixedRemoteKeyInfoDao = new FixedRemoteKeyInfoDao(fixedRemoteKeyInfoDaoConfig, this);
        widgetIrDeviceInfoDao = new WidgetIrDeviceInfoDao(widgetIrDeviceInfoDaoConfig, this);

        registerDao(ArticleType.class, articleTypeDao);
        registerDao(ExamLocalRecord.class, examLocalRecordDao);
        registerDao(ExamType.class, examTypeDao);
        registerDao(MentalState.class, mentalStateDao);
        registerDao(FixedRemoteKeyInfo.class, fixedRemoteKeyInfoDao);
        registerDao(WidgetIrDeviceInfo.class, widgetIrDeviceInfoDao);
    }

    public void clear() {
        articleTypeDaoConfig.clearIdentityScope();
        examLocalRecordDaoConfig.clearIdentityScope();
        examTypeDaoConfig.clearIdentityScope();
        mentalStateDaoConfig.clearIdentityScope();
        fixedRemoteKeyInfoDaoConfig.clearIdentityScope();
        widgetIrDeviceInfoDaoConfig.clearIdentityScope();
    }

    public ArticleTypeDao getArticleTypeDao() {
        return articleTypeDao;
    }

    public ExamLocalRecordDao getExamLocalRecordDao() {
        return examLocalRecordDao;
    }

    public ExamTypeDao getExamTypeDao() {
        return examTypeDao;
    }

    public MentalStateDao getMentalStateDao() {
        return mentalStateDao;
    }

    public FixedRemoteKeyInfoDao getFixedRemoteKeyInfoDao() {
        return fixedRemoteKeyInfoDao;
    }

    public WidgetIrDeviceInfoDao getWidgetIrDeviceInfoDao() {
        return widgetIrDeviceInfoDao;
    }

}
