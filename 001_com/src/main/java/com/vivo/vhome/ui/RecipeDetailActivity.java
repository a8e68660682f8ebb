/*
 * Shows a recipe page in the plugin web container and reads the JSON replies the page passes back
 * through respondToJs. Replies for the recipe detail, user-action query and user-action record
 * calls fill recipeBean, collected and collectAction. onDestroy reads those fields to report the
 * reading time and exposure, and to post a CollectEvent when a collected recipe was un-collected.
 * onCreate registers for RxBus events and onDestroy unregisters, so the two subscriber methods get
 * events only while the activity lives.
 */
package com.vivo.vhome.ui;

import android.os.Bundle;
import android.os.SystemClock;

import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonIOException;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.BindFinishEvent;
import com.vivo.vhome.component.rx.event.CollectEvent;
import com.vivo.vhome.component.rx.event.ConfirmEvent;
import com.vivo.vhome.diet.bean.UserActionData;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.H5Response;
import com.vivo.vhome.server.response.RecipeBean;
import com.vivo.vhome.server.response.UserActionAndContentStatistics;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.VHomeLog;

import java.util.Map;

public class RecipeDetailActivity extends PluginSdkWebActivity {
    private static final String TAG = "RecipeDetailActivity";
    private static final String RECIPE_DETAIL_URL_SUBSTRING = "v1/recipe/detail";
    private static final String USER_ACTION_CONTENT_QUERY_URL_SUBSTRING = "v1/user/action/content/query";
    private static final String USER_ACTION_RECORD_URL_SUBSTRING = "v1/user/action/content/record";
    /**
     * Elapsed-realtime stamp taken in onCreate; onDestroy subtracts it, so wall-clock changes do
     * not affect the measured time.
     */
    private long startTime = 0L;
    private RecipeBean recipeBean;
    /**
     * True when the action query reply reported the recipe as collected.
     */
    private boolean collected = false;
    /**
     * Stays -1 until a record reply arrives, then becomes 1 for a collect and 0 for a cancel. The
     * latest reply wins, so onDestroy sees only the final choice.
     */
    private int collectAction = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = SystemClock.elapsedRealtime();
        RxBus.getInstance().register(this);
    }

    @Override
    protected boolean isImmersionNavigationBar() {
        return false;
    }

    @Override
    protected boolean isContentFitNavigationGesture() {
        return false;
    }

    @RxBus.Subscribe
    public void bindEvent(BindFinishEvent bindFinishEvent) {
        onBindFinish(bindFinishEvent);
    }

    @RxBus.Subscribe
    public void confirmEvent(ConfirmEvent confirmEvent) {
        onConfirmEvent(confirmEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
        // Whole seconds are truncated: 12,500 ms gives readTime 12, and anything under one second
        // gives 0.
        long totalTime = SystemClock.elapsedRealtime() - startTime;
        int readTime = (int) (totalTime / 1000);
        VHomeLog.logDebug(TAG, "read time is :" + readTime + "seconds");
        // Both reports need recipe data, so nothing is sent if no successful recipe detail reply
        // arrived.
        if (null != recipeBean) {
            // 记录本次浏览时长
            if (recipeBean.getRecordId() != 0) {
                // The record id is narrowed to int for the request; an id of 0 skips only the
                // reading-time request, not the exposure report.
                RequestHelper.doUserActionWithText((int) recipeBean.getRecordId(), 5,
                    2, readTime + "", null);
            }
            // 曝光上报
            DataReportHelper.reportRecipeDetailExposure(totalTime, recipeBean);
        }
        // Posted only when the page started out collected and the last record reply was a cancel,
        // telling subscribers the recipe at this url is no longer collected. A cancel followed by
        // a new collect leaves collectAction at 1, and nothing is posted.
        if (collected && collectAction == 0) {
            RxBus.getInstance().post(new CollectEvent(false, url));
        }
    }

    @Override
    public void respondToJs(String jsonStr) {
        super.respondToJs(jsonStr);
        VHomeLog.logInfo(TAG, "h5Response:" + jsonStr);
        H5Response h5Response = null;
        try {
            h5Response = GsonProvider.getMapGson().fromJson(jsonStr, H5Response.class);
        } catch (JsonIOException | JsonSyntaxException e) {
            VHomeLog.logErrorWithTag(TAG, "[h5Response] json exception:" + e);
        }
        // A parse failure or null input ends handling here and leaves all state unchanged.
        if (h5Response == null) {
            return;
        }
        // The method name decides which type the embedded response string is parsed as; any other
        // method is ignored.
        if (RECIPE_DETAIL_URL_SUBSTRING.equals(h5Response.getMethod())) {
            BaseDataResponse<RecipeBean> response = null;
            try {
                response = GsonProvider.getSerializeNullsGson().fromJson(h5Response.getResponse(),
                    new com.google.gson.reflect.TypeToken<BaseDataResponse<RecipeBean>>(){}.getType());
            } catch (JsonSyntaxException e) {
                VHomeLog.logErrorWithTag(TAG, "[h5Response] jsonSyntaxException:" + e);
            }
            // A failed or unsuccessful reply keeps any recipe stored by an earlier reply.
            if (response == null || !response.isSuccess()) {
                return;
            }
            recipeBean = response.getData();
            VHomeLog.logInfo(TAG, "h5Response,mRecipeBean:" + recipeBean);
        } else if (USER_ACTION_CONTENT_QUERY_URL_SUBSTRING.equals(h5Response.getMethod())) {
            BaseDataResponse<UserActionAndContentStatistics> response = null;
            try {
                response = GsonProvider.getSerializeNullsGson().fromJson(h5Response.getResponse(),
                        new com.google.gson.reflect.TypeToken<BaseDataResponse<UserActionAndContentStatistics>>(){}.getType());
            } catch (JsonSyntaxException e) {
                VHomeLog.logErrorWithTag(TAG, "[h5Response] jsonSyntaxException:" + e);
            }
            if (response == null || !response.isSuccess()) {
                return;
            }
            // Only an explicit status updates collected; any value other than 1 counts as not
            // collected.
            if (response.getData().getUserActionStatus() != null) {
                collected = (response.getData().getUserActionStatus().getCollected() == 1);
                VHomeLog.logInfo(TAG, "h5Response,mCollected:" + collected);
            }
        } else if (USER_ACTION_RECORD_URL_SUBSTRING.equals(h5Response.getMethod())) {
            Map<String, Object> paramMap = null;
            BaseDataResponse<Object> recordResponse = null;
            // Both parses share one try, so a syntax error in the response leaves paramMap null,
            // and either failure reaches the early return below.
            try {
                recordResponse = GsonProvider.getSerializeNullsGson().fromJson(h5Response.getResponse(),
                        new com.google.gson.reflect.TypeToken<BaseDataResponse<Object>>(){}.getType());
                paramMap = GsonProvider.getMapGson().fromJson(h5Response.getParams(),
                        new com.google.gson.reflect.TypeToken<Map<String, UserActionData>>(){}.getType());
            } catch (JsonSyntaxException e) {
                VHomeLog.logErrorWithTag(TAG, "[h5Response] jsonSyntaxException:" + e);
            }
            VHomeLog.logInfo(TAG, "h5Response,paramMap:" + paramMap + ",recordResponse" + recordResponse);
            // The instanceof test also returns when the params have no userActionData key, because
            // get then yields null.
            if (recordResponse == null || !recordResponse.isSuccess() || paramMap == null
                    || !(paramMap.get("userActionData") instanceof UserActionData)) {
                return;
            }
            UserActionData data = (UserActionData) paramMap.get("userActionData");
            if(data != null){
                int actionType = data.getActionType();
                // 3: collect, 4: cancel collect
                if(actionType == 3){
                    collectAction = 1;
                }else if(actionType == 4){
                    collectAction = 0;
                }
            }
        }
    }
}
