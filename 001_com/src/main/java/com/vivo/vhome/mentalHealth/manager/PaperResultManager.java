package com.vivo.vhome.mentalHealth.manager;

import android.os.Handler;
import android.os.Looper;

import com.vivo.vhome.db.GreenDaoHelper;
import com.vivo.vhome.mentalHealth.bean.ExamLocalRecord;
import com.vivo.vhome.mentalHealth.bean.MentalPaperResult;
import com.vivo.vhome.sql.greendao.ExamLocalRecordDao;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地测试记录: 本地保存了答题记录的测验卷。数据库查询在后台线程，回调在主线程。
 */
public class PaperResultManager {
    private static volatile PaperResultManager instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PaperResultManager() {
    }

    public static PaperResultManager getInstance() {
        if (instance == null) {
            synchronized (PaperResultManager.class) {
                if (instance == null) {
                    instance = new PaperResultManager();
                }
            }
        }
        return instance;
    }

    /**
     * 查询本地记录中的测验卷，每张卷一条结果
     */
    public void loadPaperResults(final ExamLocalRecordCallback.ArticleTypeCallback<List<MentalPaperResult>> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ExamLocalRecordDao dao = GreenDaoHelper.getInstance().getDaoSession().getExamLocalRecordDao();
                final List<MentalPaperResult> results = toPaperResults(dao.queryBuilder()
                        .orderAsc(ExamLocalRecordDao.Properties.ExamId).list());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(results);
                    }
                });
            }
        });
    }

    static List<MentalPaperResult> toPaperResults(List<ExamLocalRecord> records) {
        Set<Long> paperIds = new LinkedHashSet<>();
        for (ExamLocalRecord record : records) {
            paperIds.add(record.getExamId());
        }
        List<MentalPaperResult> results = new ArrayList<>();
        for (long paperId : paperIds) {
            MentalPaperResult result = new MentalPaperResult();
            result.setTestPaperId(paperId);
            results.add(result);
        }
        return results;
    }
}
