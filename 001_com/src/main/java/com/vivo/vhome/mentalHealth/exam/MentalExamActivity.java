/*
 * Shows a paged list of exams plus a separate banner entry for one "model" exam picked out of the
 * loaded data. initData builds a PageConfig around the refresh layout, list, adapter, error and
 * empty views and hands it to a PageLoader, with this activity as the PageDataCallback.
 * parseResponse turns the server JSON into a list response and stores the total count in
 * totalCount. onDataLoaded passes each loaded list to bindExamList, which splits the model exam
 * from the others, shows or hides the banner and refreshes the adapter. The banner's click handler
 * reads modelExamData, so it does nothing until a list has been bound.
 */
package com.vivo.vhome.mentalHealth.exam;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.paging.PageConfig;
import com.vivo.vhome.paging.PageDataCallback;
import com.vivo.vhome.paging.PageLoader;
import com.vivo.vhome.mentalHealth.ExamListAdapter;
import com.vivo.vhome.mentalHealth.bean.ExamData;
import com.vivo.vhome.mentalHealth.bean.ExamDataRes;
import com.vivo.vhome.mentalHealth.bean.MentalArticle;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.ErrorLayout;
import com.vivo.vhome.ui.widget.NoContentLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.AppContext;
import com.vivo.vhome.utils.DimenUtils;
import com.vivo.vhome.utils.ImageLoader2;
import com.vivo.vhome.utils.LogUtils2;
import com.vivo.vhome.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class MentalExamActivity extends BaseActivity implements PageDataCallback<ExamData> {

    private VSmartRefreshLayout refreshLayout;
    private ExamListAdapter listAdapter = null;
    private PageLoader<MentalArticle> pageLoader;
    private PageConfig pageConfig;
    /**
     * Total number of exams reported by the last parsed response; written by parseResponse,
     * returned by getTotalCount2 and compared with the loaded list size in bindExamList.
     */
    private int totalCount;
    /**
     * First model exam found in the most recently bound list, or null; it drives the banner's
     * visibility, image and click target.
     */
    private ExamData modelExamData = null;
    /**
     * Items handed to the adapter; the same list instance is cleared and refilled on each bind.
     */
    private List<ExamData> examList = new ArrayList<>();
    protected RecyclerView recyclerView = null;
    private NoContentLayout noContentLayout = null;
    private ErrorLayout errorLayout = null;
    private ImageView examEntryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mental_exam);

        initViews();
        initData();
    }

    @Override
    protected void onReportExposureDuration(long duration) {
        DataReportHelper.reportExposureDuration(2, duration);
    }

    private void initViews() {
        DimenUtils.setupWindow(getWindow());

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);

        errorLayout = findViewById(R.id.error_layout);

        noContentLayout = findViewById(R.id.no_content_layout);
        noContentLayout.updateIcon(R.drawable.no_result);
        noContentLayout.updateBackground(null);
        noContentLayout.updateTips(AppContext.context.getString(R.string.no_article));

        examEntryView = findViewById(R.id.model_exam_iv);
        examEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null until bindExamList finds a model exam, so taps before then, or after
                // a list without one, are ignored.
                if (modelExamData == null) {
                    return;
                }

                DataReportHelper.reportExamClick(1, 2, modelExamData.getTestPaperId());
                NavigationUtils.jumpToExamDetail(1, mContext, modelExamData);
            }
        });

        initTitleView3();
    }

    private void initTitleView3() {
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                DataReportHelper.reportMenuClick(1, 0);
                NavigationUtils.jumpToMyExam(MentalExamActivity.this);
            }
        });
        TextView rightView = mTitleView.getRightBtn();
        // The styling below needs the title view's right button; without it the menu keeps only
        // the click handler set above.
        if (null == rightView) {
            return;
        }
        rightView.setTextColor(getResources().getColor(R.color.mental_exam_menu_text_color, null));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        rightView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mental_exam_menu, null), null, null, null);
        rightView.setText(R.string.mental_health_exam_my);
        rightView.setBackground(getResources().getDrawable(R.drawable.mental_exam_menu_bg, null));
        rightView.setMaxWidth(Integer.MAX_VALUE);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setCompoundDrawablePadding(DimenUtils.dp2px(4));
        rightView.setPadding(DimenUtils.dp2px(12), DimenUtils.dp2px(5), DimenUtils.dp2px(12), DimenUtils.dp2px(5));
        // The cast requires the right button's parent to be a RelativeLayout; params of any other
        // layout type would throw ClassCastException here.
        RelativeLayout.LayoutParams menuParams = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
        menuParams.rightMargin = DimenUtils.dp2px(24);
        rightView.setLayoutParams(menuParams);
    }

    private void initData() {
        listAdapter = new ExamListAdapter();
        // 创建PageConfig
        pageConfig = new PageConfig.Builder()
                .setPageSize(10)
                .setPageNum(1)
                .setActivity(this)
                .setCallback(this)
                .setRefreshEnabled(true)
                .setRefreshLayout(refreshLayout)
                .setAdapter(listAdapter)
                .setRecyclerView(recyclerView)
                .setErrorLayout(errorLayout)
                .setNoContentLayout(noContentLayout)
                .build();
        pageLoader = new PageLoader<>(pageConfig);
        // Starts loading with the config above; results are expected back through the
        // PageDataCallback methods of this class.
        pageLoader.load();
    }

    @Override
    public BaseListResponse<ExamData> parseResponse(String result) {
        // Returned even when parsing fails: malformed JSON leaves dataResponse null, and the
        // caller gets a response with no data and no code set.
        BaseListResponse<ExamData> baseListResponse = new BaseListResponse<>();
        BaseDataResponse<ExamDataRes> dataResponse = null;
        try {
            Gson gson = new Gson();
            dataResponse = gson.fromJson(result, new com.google.gson.reflect.TypeToken<BaseDataResponse<ExamDataRes>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LogUtils2.log("MentalExamActivity", "parseJson, e " + e);
        }
        if (dataResponse != null) {
            if (dataResponse.getData() != null) {
                // Shared state read by getTotalCount2 and bindExamList; a response without a data
                // object leaves the previous count in place.
                totalCount = dataResponse.getData().getTotalCount();
                baseListResponse.setData(dataResponse.getData().getPaperInfoList());
            }
            baseListResponse.setCode(dataResponse.getCode());
        }
        return baseListResponse;
    }

    @Override
    public int getRequestType() {
        return 102;
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public int getTotalCount2() {
        return totalCount;
    }

    @Override
    public void prepareItem(ExamData data) {
        if (data != null) {
            // Tags every non-null item with item type 2 before it is shown; null items are left
            // alone.
            data.setItemType(2);
        }
    }

    @Override
    public boolean onDataLoaded(List<ExamData> list) {
        // A null list reports failure and leaves the current list and banner untouched, while an
        // empty list is still bound, which clears the list and hides the banner.
        if (list == null) {
            return false;
        }
        bindExamList(list);
        DataReportHelper.reportExamList(list);
        return true;
    }

    /**
     * 绑定item
     *
     * @param list 数据列表
     */
    private void bindExamList(List<ExamData> list) {
        // Both are reset first so each call rebuilds from the given list alone instead of adding
        // to the previous result.
        examList.clear();
        modelExamData = null;

        // 筛选方案数据
        for (int i = 0; i < list.size(); i++) {
            ExamData data = list.get(i);

            if (data != null) {
                // Only the first model exam is kept; later model exams and null entries are
                // dropped, and all other exams keep their order.
                if (data.isModelExam()) {
                    if (modelExamData == null) {
                        modelExamData = data;
                    }
                } else {
                    examList.add(data);
                }
            }
        }

        // 有模型方案，并且数据已全部加载，就加入到列表中
        if (modelExamData != null) {
            // 最后一页
            if (totalCount == list.size()) {
                examList.add(modelExamData);
            }

            // The banner is shown only when bannerFlag is 1; any other value hides it, even if the
            // model exam was added to the list above.
            if (modelExamData.getBannerFlag() == 1) {
                examEntryView.setVisibility(View.VISIBLE);
                loadBanner(modelExamData);
            } else {
                examEntryView.setVisibility(View.GONE);
            }
        } else {
            examEntryView.setVisibility(View.GONE);
        }

        if (listAdapter != null) {
            listAdapter.setData(examList);
        }
    }

    /**
     * 加载banner数据
     *
     * @param el 数据
     */
    private void loadBanner(ExamData el) {
        // Skips loading when there is no banner URL; bindExamList has already made the view
        // visible before calling this.
        if (el == null || TextUtils.isEmpty(el.getBannerImgUrl())) {
            return;
        }
        ImageLoader2.loadImage(el.getBannerImgUrl(), examEntryView, true, 12, null);
    }
}
