package com.vivo.vhome.mentalHealth.manager;

import com.google.gson.reflect.TypeToken;
import com.vivo.vhome.mentalHealth.MentalTagHelper;
import com.vivo.vhome.mentalHealth.bean.ArticleType;
import com.vivo.vhome.mentalHealth.bean.MentalArticle;
import com.vivo.vhome.mentalHealth.bean.PageMentalArticle;
import com.vivo.vhome.mentalHealth.data.MentalHealthManager;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精选文章: 先取文章分类(文章的标签)，再按分类取文章，失败时回调 null
 */
public class MentalArticleManager {
    private static final int PAGE_SIZE = 20;
    private static volatile MentalArticleManager instance;

    private MentalArticleManager() {
    }

    public static MentalArticleManager getInstance() {
        if (instance == null) {
            synchronized (MentalArticleManager.class) {
                if (instance == null) {
                    instance = new MentalArticleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 文章分类取回并保存后回调; 分类取不到时也回调
     */
    public void onComplete(final ExamLocalRecordCallback.SimpleCallback callback) {
        MentalHealthManager.getInstance().getArticleTypes(new ExamLocalRecordCallback.ArticleTypeCallback<List<ArticleType>>() {
            @Override
            public void onResult(List<ArticleType> types) {
                MentalTagHelper.updateArticleTypes(types);
                callback.onComplete();
            }
        });
    }

    /**
     * 精选文章(全部分类)
     */
    public void loadArticles(ExamLocalRecordCallback.ArticleTypeCallback<List<MentalArticle>> callback) {
        loadArticles(0L, 1, callback);
    }

    /**
     * 一个分类的一页文章; 分类 0 为全部
     */
    public void loadArticles(long articleTypeId, int pageNo, final ExamLocalRecordCallback.ArticleTypeCallback<List<MentalArticle>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("articleTypeId", articleTypeId);
        params.put("pageNo", pageNo);
        params.put("pageSize", PAGE_SIZE);
        RequestHelper.postData(ApiUrls.API_MENTAL_ARTICLES, params, new TypeToken<PageMentalArticle>() {
        }.getType(), new RequestHelper.DataCallback<PageMentalArticle>() {
            @Override
            public void onResponse(BaseDataResponse<PageMentalArticle> response) {
                PageMentalArticle page = response.isSuccess() ? response.getData() : null;
                callback.onResult(page == null ? null : page.getArticleDetails());
            }
        });
    }
}
