package com.vivo.vhome.mentalHealth.manager;

import com.google.gson.reflect.TypeToken;
import com.vivo.vhome.mentalHealth.bean.ExamData;
import com.vivo.vhome.mentalHealth.bean.ExamDataRes;
import com.vivo.vhome.mentalHealth.bean.MentalPaperResult;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.server.ExamApi;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 首页测验卷: 取测验卷列表第一页，并按本地测试记录标记做过的测验卷
 */
public class ExamDataManager {
    private static final int PAGE_SIZE = 20;
    private static volatile ExamDataManager instance;

    private ExamDataManager() {
    }

    public static ExamDataManager getInstance() {
        if (instance == null) {
            synchronized (ExamDataManager.class) {
                if (instance == null) {
                    instance = new ExamDataManager();
                }
            }
        }
        return instance;
    }

    public void fetchExams(final List<MentalPaperResult> paperResults, final ExamApi.ResponseCallback<List<ExamData>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", PAGE_SIZE);
        RequestHelper.postData(ApiUrls.API_EXAM_LIST, params, new TypeToken<ExamDataRes>() {
        }.getType(), new RequestHelper.DataCallback<ExamDataRes>() {
            @Override
            public void onResponse(BaseDataResponse<ExamDataRes> response) {
                callback.onResponse(toExamList(response, paperResults));
            }
        });
    }

    /**
     * 成功且有数据时返回测验卷列表，本地有记录的卷标记为做过(tested 1); 否则只带回错误码
     */
    static BaseDataResponse<List<ExamData>> toExamList(BaseDataResponse<ExamDataRes> response, List<MentalPaperResult> paperResults) {
        BaseDataResponse<List<ExamData>> result = new BaseDataResponse<>(response.getCode());
        ExamDataRes res = response.getData();
        if (!response.isSuccess() || res == null) {
            // A success code without a body is a failed load.
            if (response.isSuccess()) {
                result.setCode(0);
            }
            return result;
        }
        Set<Long> testedIds = new HashSet<>();
        if (paperResults != null) {
            for (MentalPaperResult paperResult : paperResults) {
                testedIds.add(paperResult.getTestPaperId());
            }
        }
        List<ExamData> exams = res.getPaperInfoList() == null ? new ArrayList<ExamData>() : res.getPaperInfoList();
        for (ExamData exam : exams) {
            if (exam != null) {
                exam.setTested(testedIds.contains(exam.getTestPaperId()) ? 1 : 0);
            }
        }
        result.setData(exams);
        return result;
    }
}
