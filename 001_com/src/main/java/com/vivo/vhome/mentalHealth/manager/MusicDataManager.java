package com.vivo.vhome.mentalHealth.manager;

import com.google.gson.reflect.TypeToken;
import com.vivo.vhome.mentalHealth.bean.MusicData;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;

import java.util.HashMap;
import java.util.List;

/**
 * 推荐音乐: 每次取一组推荐，失败时回调 null
 */
public class MusicDataManager {
    private static volatile MusicDataManager instance;

    private MusicDataManager() {
    }

    public static MusicDataManager getInstance() {
        if (instance == null) {
            synchronized (MusicDataManager.class) {
                if (instance == null) {
                    instance = new MusicDataManager();
                }
            }
        }
        return instance;
    }

    public void loadMusic(final ExamLocalRecordCallback.ArticleTypeCallback<List<MusicData>> callback) {
        RequestHelper.postData(ApiUrls.API_MENTAL_MUSIC, new HashMap<String, Object>(),
                new TypeToken<List<MusicData>>() {
                }.getType(), new RequestHelper.DataCallback<List<MusicData>>() {
                    @Override
                    public void onResponse(BaseDataResponse<List<MusicData>> response) {
                        callback.onResult(response.isSuccess() ? response.getData() : null);
                    }
                });
    }
}
