package com.vivo.vhome.mentalHealth.data;

import com.google.gson.reflect.TypeToken;
import com.vivo.vhome.mentalHealth.bean.ArticleType;
import com.vivo.vhome.mentalHealth.manager.ExamLocalRecordCallback;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;

import java.util.HashMap;
import java.util.List;

/**
 * 心理健康文章分类: 从服务器取，失败时回调 null
 */
public class MentalHealthManager {
    private static volatile MentalHealthManager instance;

    private MentalHealthManager() {
    }

    public static MentalHealthManager getInstance() {
        if (instance == null) {
            synchronized (MentalHealthManager.class) {
                if (instance == null) {
                    instance = new MentalHealthManager();
                }
            }
        }
        return instance;
    }

    public void getArticleTypes(final ExamLocalRecordCallback.ArticleTypeCallback<List<ArticleType>> callback) {
        RequestHelper.postData(ApiUrls.API_MENTAL_ARTICLE_TYPES, new HashMap<String, Object>(),
                new TypeToken<List<ArticleType>>() {
                }.getType(), new RequestHelper.DataCallback<List<ArticleType>>() {
                    @Override
                    public void onResponse(BaseDataResponse<List<ArticleType>> response) {
                        callback.onResult(response.isSuccess() ? response.getData() : null);
                    }
                });
    }
}
