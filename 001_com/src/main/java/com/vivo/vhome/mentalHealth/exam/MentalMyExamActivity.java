/*
 * Shows the user's mental-health test reports in a two-column grid that a PageLoader fills page by
 * page. onCreate finds the views first and then builds the loader config, so the refresh layout,
 * RecyclerView and empty and error layouts exist before they are handed over; load() starts the
 * first page. As the loader's PageDataCallback, the activity parses each JSON response and records
 * the server's total count in totalCount for getTotalCount3. It also tags each item and appends
 * accepted lists to the same adapter it gave the loader.
 */
package com.vivo.vhome.mentalHealth.exam;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.paging.PageConfig;
import com.vivo.vhome.paging.PageDataCallback;
import com.vivo.vhome.paging.PageLoader;
import com.vivo.vhome.mentalHealth.ExamListAdapter;
import com.vivo.vhome.mentalHealth.bean.MentalArticle;
import com.vivo.vhome.mentalHealth.bean.PaperData;
import com.vivo.vhome.mentalHealth.bean.PaperInfoData;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.ErrorLayout;
import com.vivo.vhome.ui.widget.NoContentLayout;
import com.vivo.vhome.utils.DimenUtils;
import com.vivo.vhome.utils.LogUtils2;

import java.util.List;

/**
 * @Des 心理测试报告List页
 */
public class MentalMyExamActivity extends BaseActivity implements PageDataCallback<PaperInfoData> {

    private PageLoader<MentalArticle> dataLoader;
    private PageConfig loaderConfig;
    private ExamListAdapter adapter = null;
    private VSmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView = null;
    private NoContentLayout noContentLayout = null;
    private ErrorLayout errorLayout = null;

    /**
     * Holds the total from the last response that carried data; it keeps its earlier value (0 at
     * first) when a response has no data or fails to parse.
     */
    private int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mental_my_exam);
        initViews();
        initLoader();
    }

    private void initViews() {
        DimenUtils.adaptWindow(getWindow());
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        errorLayout = findViewById(R.id.error_layout);
        noContentLayout = findViewById(R.id.no_content_layout);
        noContentLayout.updateIcon(R.drawable.no_result);
        noContentLayout.updateBackground(null);
        noContentLayout.updateTips(getString(R.string.mental_health_report_no));
    }

    private void initLoader() {
        adapter = new ExamListAdapter();
        // Pages hold 10 items, numbering starts at 1, and load-more is on; the adapter passed here
        // is the one onDataLoaded appends to.
        loaderConfig = new PageConfig.Builder().setPageSize(10).setStartPage(1).setActivity(this).setCallback(this).setLoadMoreEnabled(true).setRefreshLayout(refreshLayout).setAdapter(adapter).setRecyclerView(recyclerView).setErrorLayout(errorLayout).setNoContentLayout(noContentLayout).build();
        dataLoader = new PageLoader<>(loaderConfig);
        dataLoader.load();
    }

    @Override
    public int getPageType() {
        return 106;
    }

    @Override
    public BaseListResponse<PaperInfoData> parseResponse(String respJson) {
        // The result is never null: on malformed JSON the error is logged and an empty response
        // with neither data nor code set is returned.
        BaseListResponse<PaperInfoData> baseListResponse = new BaseListResponse<>();
        BaseDataResponse<PaperData> dataResponse = null;
        try {
            // The anonymous TypeToken subclass keeps the full generic type
            // BaseDataResponse<PaperData>, so Gson can build the nested PaperData instead of a
            // plain map.
            dataResponse = new Gson().fromJson(respJson, new TypeToken<BaseDataResponse<PaperData>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LogUtils2.error("MentalMyExamActivity", "parseJson, e " + e);
        }

        if (dataResponse != null) {
            // When data is missing only the code is copied, so the list stays unset and totalCount
            // is not changed.
            if (dataResponse.getData() != null) {
                totalCount = dataResponse.getData().getTotalCount();
                baseListResponse.setData(dataResponse.getData().getRecordList());
            }
            baseListResponse.setCode(dataResponse.getCode());
        }

        return baseListResponse;
    }

    @Override
    public int getTotalCount3() {
        return totalCount;
    }

    @Override
    public void prepareItem(PaperInfoData navigate) {
        // Null items are skipped; every other item gets item type 6 before it is shown.
        if (navigate != null) {
            navigate.setItemType(6);
        }
    }

    @Override
    public boolean onDataLoaded(List<PaperInfoData> dataList) {
        // A null list adds nothing and returns false; an empty list is still appended and
        // reported, and returns true.
        if (dataList == null) {
            return false;
        }
        if (adapter != null) {
            adapter.addData(dataList);
        }
        // Reporting happens after the items are in the adapter, and only for lists that are not
        // null.
        DataReportHelper.reportPaperList(dataList);
        return true;
    }

    @Override
    public int getListType() {
        return 8;
    }
}
