/*
 * Supplies the full recipe list to a generic paged refresh base. It provides request type 88, one
 * reused adapter, a parser that also records the total recipe count, and callbacks that tag each
 * item, push loaded lists to the adapter and report exposure. An RxBus event of type 4217 makes
 * the adapter rebind its items.
 */
package com.vivo.vhome.ui;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.server.response.RecipeBean;
import com.vivo.vhome.server.response.RecipeRes;
import com.vivo.vhome.ui.adapter3.HeaderFooterAdapter2;
import com.vivo.vhome.ui.adapter3.RecipeAdapter;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.List;

/**
 * 全部菜谱
 */
public class DietRecipeActivity extends BaseRefreshActivity<RecipeBean> {
    private static final String TAG = "DietRecipeActivity";
    private RecipeAdapter adapter = null;
    private int recipeCount;
    private boolean isFromPointMarket = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the flag already holds the intent value when any later
        // code, getAdapter included, reads it.
        isFromPointMarket = IntentUtils2.getBooleanExtraSafe(getIntent(), "is_from_point_market", false);
        super.onCreate(savedInstanceState);
        RxBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }


    @RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }

        if (event.getEventType() == 4217) {
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected HeaderFooterAdapter2 getAdapter() {
        // Created once and reused, so onItemsLoaded and normalEvent both work on the same adapter.
        if (adapter == null) {
            adapter = new RecipeAdapter(isFromPointMarket);
        }
        return adapter;
    }


    /**
     * Parses the body the same way as the diet screen's recipe load, and also takes recipeCount
     * from the payload's recommendation count for getTotalCount. After a syntax error, the
     * response has no data or code and recipeCount keeps its last value.
     */
    @Override
    public BaseListResponse<RecipeBean> fetchList(String content) {
        BaseListResponse<RecipeBean> response = new BaseListResponse<>();
        BaseDataResponse<RecipeRes> baseResponse = null;
        try {
            baseResponse = new Gson().fromJson(content, new com.google.gson.reflect.TypeToken<BaseDataResponse<RecipeRes>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            VHomeLog.logErrorWithTag(TAG, "parseJson, e " + e);
        }

        if (baseResponse != null) {
            if (baseResponse.getData() != null) {
                recipeCount = baseResponse.getData().getRecRecipesCount();
                response.setData(baseResponse.getData().getRecipes());
            }
            response.setCode(baseResponse.getCode());
        }

        return response;
    }

    @Override
    protected int getTotalCount() {
        return recipeCount;
    }

    @Override
    protected void onItemsLoaded(List<RecipeBean> list) {
        if (list == null) {
            return;
        }

        if (adapter != null) {
            adapter.updateList(list, isFromPointMarket);
        }

        // The exposure code is 1 when items exist and 2 when the list is empty, with source 2;
        // onDataLoaded reports code 3 with no list.
        int failTip = !list.isEmpty() ? 1 : 2;
        DataReportHelper.reportRecipeExposure(failTip, 2, list);
    }

    @Override
    protected void onItemAdded(RecipeBean item) {
        if (item == null) {
            return;
        }

        // Items here are tagged with source 2, whereas the diet screen's recommendations use
        // source 1.
        item.setItemType(1);
        item.setFrom(2);
    }


    @Override
    protected int getRequestType() {
        return 88;
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        DataReportHelper.reportRecipeExposure(3, 2, null);
    }

}
