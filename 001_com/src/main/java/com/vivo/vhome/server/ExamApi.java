package com.vivo.vhome.server;

import com.google.gson.reflect.TypeToken;
import com.vivo.vhome.mentalHealth.bean.AnswersData;
import com.vivo.vhome.mentalHealth.bean.ExamAnalyzeData;
import com.vivo.vhome.mentalHealth.bean.ExamData;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.utils.BaseListResponseCallbacks;
import com.vivo.vhome.utils.RequestCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests of the mental health exams: papers, their details, submitted answers and the analysis
 * of a finished exam. All of them go through RequestHelper, so their URLs come from ApiUrls.
 */
public class ExamApi {
    public static final int API_EXAM_LIST = 102;
    public static final int API_EXAM_DETAIL = 103;
    public static final int API_EXAM_SUBMIT = 104;
    public static final int API_EXAM_ANALYZE = 105;
    public static final int API_EXAM_RECORDS = 106;

    public interface ResponseCallback<T> extends RequestHelper.DataCallback<T> {
    }

    public interface ListCallback<T> {
        void onResponse(BaseListResponse<T> response);
    }

    public static void fetchExamById(long testPaperId, ResponseCallback<ExamData> callback) {
        getExamDetail(testPaperId, callback);
    }

    public static void getExamDetail(long testPaperId, ResponseCallback<ExamData> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("testPaperId", testPaperId);
        RequestHelper.postData(API_EXAM_DETAIL, params, new TypeToken<ExamData>() {
        }.getType(), callback);
    }

    public static void submitExamAnswers(long testPaperId, List<AnswersData> answers,
                                         ResponseCallback<ExamAnalyzeData> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("testPaperId", testPaperId);
        params.put("answers", answers);
        RequestHelper.postData(API_EXAM_SUBMIT, params, new TypeToken<ExamAnalyzeData>() {
        }.getType(), callback);
    }

    public static void getExamAnalyze(long id, ResponseCallback<ExamAnalyzeData> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        RequestHelper.postData(API_EXAM_ANALYZE, params, new TypeToken<ExamAnalyzeData>() {
        }.getType(), callback);
    }

    /**
     * Fetches page pageNo of the list of type with params and hands parser's result to callback.
     */
    public static <T> void requestList(int type, final RequestCallback.ResponseParser<T> parser,
                                       final ListCallback<T> callback, int pageNo, int pageSize,
                                       Map<String, Object> params) {
        RequestHelper.queryRefresh(type, new BaseListResponseCallbacks.ListResponseCallback<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> BaseListResponse<E> fetchList(String json) {
                return (BaseListResponse<E>) parser.parse(json);
            }
        }, new RequestHelper.ListCallback<T>() {
            @Override
            public void onListResponse(BaseListResponse<T> response) {
                callback.onResponse(response);
            }
        }, pageNo, pageSize, params);
    }
}
