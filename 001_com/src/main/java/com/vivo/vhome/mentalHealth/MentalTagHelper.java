package com.vivo.vhome.mentalHealth;

import com.vivo.vhome.db.GreenDaoHelper;
import com.vivo.vhome.mentalHealth.bean.ArticleType;
import com.vivo.vhome.sql.greendao.ArticleTypeDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文章分类（标签）的本地保存
 */
public class MentalTagHelper {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private MentalTagHelper() {
    }

    /**
     * 用服务器返回的分类替换本地保存的分类
     */
    public static void updateArticleTypes(List<ArticleType> articleTypes) {
        if (articleTypes == null) {
            return;
        }
        final List<ArticleType> copy = new ArrayList<>(articleTypes);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ArticleTypeDao dao = GreenDaoHelper.getInstance().getDaoSession().getArticleTypeDao();
                dao.deleteAll();
                for (ArticleType type : copy) {
                    type.setId(null);
                }
                dao.insertInTx(copy);
            }
        });
    }
}
