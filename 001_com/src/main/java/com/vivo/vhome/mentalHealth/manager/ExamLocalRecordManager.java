package com.vivo.vhome.mentalHealth.manager;

import android.os.Handler;
import android.os.Looper;

import com.vivo.vhome.db.GreenDaoHelper;
import com.vivo.vhome.mentalHealth.bean.ExamLocalRecord;
import com.vivo.vhome.sql.greendao.ExamLocalRecordDao;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 测验答题记录的本地保存：按测验卷保存、查询、删除。数据库操作在后台线程，回调在主线程。
 */
public class ExamLocalRecordManager {
    private static volatile ExamLocalRecordManager instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ExamLocalRecordManager() {
    }

    public static ExamLocalRecordManager getInstance() {
        if (instance == null) {
            synchronized (ExamLocalRecordManager.class) {
                if (instance == null) {
                    instance = new ExamLocalRecordManager();
                }
            }
        }
        return instance;
    }

    private ExamLocalRecordDao getDao() {
        return GreenDaoHelper.getInstance().getDaoSession().getExamLocalRecordDao();
    }

    /**
     * 查询一张测验卷保存的记录
     */
    public void queryRecords(final long examId, final ExamLocalRecordCallback.ArticleTypeCallback<List<ExamLocalRecord>> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<ExamLocalRecord> records = getDao().queryBuilder()
                        .where(ExamLocalRecordDao.Properties.ExamId.eq(examId)).list();
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(records);
                        }
                    });
                }
            }
        });
    }

    /**
     * 保存一张测验卷的记录，替换之前保存的
     */
    public void saveRecords(final long examId, final List<ExamLocalRecord> records, final ExamLocalRecordCallback.SimpleCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deleteByExam(examId);
                if (records != null && !records.isEmpty()) {
                    getDao().insertInTx(records);
                }
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete();
                        }
                    });
                }
            }
        });
    }

    /**
     * 测验完成后删除记录
     */
    public void deleteRecords(final long examId, final ExamLocalRecordCallback.DeleteCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deleteByExam(examId);
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDeleted(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * 重新测验时清除记录
     */
    public void clearRecords(final long examId, final ExamLocalRecordCallback.ClearCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deleteByExam(examId);
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCleared(true);
                        }
                    });
                }
            }
        });
    }

    private void deleteByExam(long examId) {
        getDao().queryBuilder().where(ExamLocalRecordDao.Properties.ExamId.eq(examId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
