/*
 * Shows the detail page of one exam, lets the user open past reports and lets them start the exam.
 * loadData reads the ExamData and a report source from the launching intent. With source 3 the
 * passed data is shown as is; otherwise the detail is fetched, and onDetailLoaded switches to the
 * UI thread to show it or the error layout. When the exam was already taken, bindDetail prefetches
 * report records into paperInfoList, which showReport uses either to open a single report directly
 * or to ask about the latest of several. Starting the exam first checks for locally stored
 * records, and an RxBus event empties the cached report list.
 */
package com.vivo.vhome.mentalHealth.exam;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.mentalHealth.manager.ExamLocalRecordCallback;
import com.vivo.vhome.mentalHealth.manager.ExamLocalRecordManager;
import com.vivo.vhome.mentalHealth.bean.ExamAnalyzeData;
import com.vivo.vhome.mentalHealth.bean.ExamData;
import com.vivo.vhome.mentalHealth.bean.ExamLocalRecord;
import com.vivo.vhome.mentalHealth.bean.PaperData;
import com.vivo.vhome.mentalHealth.bean.PaperInfoData;
import com.vivo.vhome.server.ExamApi;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseListResponse;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.ErrorLayout;
import com.vivo.vhome.ui.widget.funtouch.FuntouchDialog;
import com.vivo.vhome.utils.DateUtils;
import com.vivo.vhome.utils.DialogUtils;
import com.vivo.vhome.utils.ImageLoader2;
import com.vivo.vhome.utils.LogUtils2;
import com.vivo.vhome.utils.NavigationUtils;
import com.vivo.vhome.utils.NetworkUtils;
import com.vivo.vhome.utils.RequestCallback;
import com.vivo.vhome.utils.DimenUtils;
import com.vivo.vhome.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MentalExamDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ExamData passed in the intent; its paper id is the key for every request, navigation and
     * data report in this screen.
     */
    private ExamData examData;
    /**
     * Detail that is displayed and used to start the exam: the intent object itself for source 3,
     * otherwise the fetched detail.
     */
    private ExamData detailData;
    private ImageView pictureView;
    private TextView paperTitleView;
    private TextView paperDescView;
    private TextView testDescView;
    private TextView reportView;
    private TextView testView;
    private View contentLayout = null;
    private ErrorLayout errorLayout = null;
    private FuntouchDialog loadingDialog;
    private FuntouchDialog reportDialog;
    private FuntouchDialog recordDialog;
    /**
     * Report records of this paper, cached between the silent prefetch and report taps; emptied by
     * event 4198 so the next report tap fetches again.
     */
    private List<PaperInfoData> paperInfoList = new ArrayList<>();
    /**
     * Read from the "rs" extra with default 1; it decides whether the detail is fetched and is
     * passed to every data report.
     */
    private int reportSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mental_exam_detail);

        // Registered here and unregistered in onDestroy, so normalEvent stops receiving events
        // once the activity is gone.
        RxBus.getInstance().register(this);

        initViews();
        loadData();
    }

    @Override
    protected void onReportExposureDuration(long duration) {
        DataReportHelper.reportExposureDuration(1, duration);
    }

    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        // Events can arrive while the activity is closing; the views are not touched then.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (null != event) {
            switch (event.getEventType()) {
                case 4198:
                    // With the cache cleared and the button visible, the next report tap requests
                    // fresh records instead of reusing the old list.
                    paperInfoList.clear();
                    // 刷新报告
                    reportView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void initViews() {
        DimenUtils.setupWindow(getWindow());
        pictureView = findViewById(R.id.picture_iv);
        paperTitleView = findViewById(R.id.paper_description_title_tv);
        paperDescView = findViewById(R.id.paper_description_tv);
        testDescView = findViewById(R.id.test_description_tv);
        reportView = findViewById(R.id.report_tv);
        reportView.setOnClickListener(this);
        testView = findViewById(R.id.test_tv);
        testView.setOnClickListener(this);
        contentLayout = findViewById(R.id.content_layout);
        errorLayout = findViewById(R.id.error_layout);
        errorLayout.setRefreshCallback(new ErrorLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Retries only with a network connection; otherwise a toast is shown and the error
                // layout stays.
                if (NetworkUtils.isNetworkAvailable()) {
                    loadData();
                } else {
                    ToastUtils.showToast(MentalExamDetailActivity.this, R.string.network_error_tips);
                }
            }
        });
    }

    /**
     * 获取方案详情
     */
    private void loadData() {
        Intent data = getIntent();
        if (data == null) {
            return;
        }
        reportSource = data.getIntExtra("rs", 1);
        Serializable serializableData = data.getSerializableExtra("serializable");
        // Without an intent or an ExamData in the serializable extra, the method returns with
        // nothing shown or requested.
        if (null == serializableData || !(serializableData instanceof ExamData)) {
            return;
        }
        examData = (ExamData) serializableData;
        // Source 3 uses the passed object as the detail, with no request and no loading dialog.
        if (reportSource == 3) {
            detailData = examData;
            bindDetail();
        } else {
            // The dialog is closed in onDetailLoaded, or in onDestroy if the activity goes away
            // first.
            loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
            ExamApi.getExamDetail(examData.getTestPaperId(), new ExamApi.ResponseCallback<ExamData>() {
                @Override
                public void onResponse(final BaseDataResponse<ExamData> detailResponse) {
                    onDetailLoaded(detailResponse);
                }
            });
        }
    }

    /**
     * 获取详情回调显示
     *
     * @param detailResponse 详情结果
     */
    private void onDetailLoaded(final BaseDataResponse<ExamData> detailResponse) {
        // The callback may run off the UI thread, so views are touched only inside runOnUiThread.
        // Finishing is checked both before posting and inside the runnable because the activity
        // can finish in between.
        if (isFinishing()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A null or failed response hides the content and shows the error layout, whose
                // refresh callback retries loadData.
                if (null == detailResponse || !detailResponse.isSuccess()) {
                    errorLayout.setErrorMsg(NetworkUtils.getNetworkErrorMessage(0));
                    contentLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                contentLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                detailData = detailResponse.getData();
                // Copies the paper id from the intent onto the fetched detail, so reports and the
                // exam started from it use the same id as examData.
                detailData.setTestPaperId(examData.getTestPaperId());
                bindDetail();
            }
        });
    }

    /**
     * 绑定详情显示
     */
    private void bindDetail() {

        // Reads every field from detailData, so it must run only after loadData or onDetailLoaded
        // has set it.
        DataReportHelper.reportDetailExposure(reportSource, detailData.getTestPaperId());
        setCenterText(detailData.getTitle());

        // 试卷信息
        paperTitleView.setText(getString(R.string.mental_health_exam_title, detailData.getTitle()));

        ImageLoader2.displayImage(detailData.getDetailImgUrl(), pictureView, null);
        // An empty description leaves the view's existing text; otherwise the HTML is rendered.
        if (!TextUtils.isEmpty(detailData.getPaperDescription())) {
            paperDescView.setText(Html.fromHtml(detailData.getPaperDescription()));
        }
        // 考试须知
        testDescView.setText(detailData.getTestDescription());

        //当前测过试，请求得到报告记录
        reportView.setVisibility(detailData.getTested() == 1 ? View.VISIBLE : View.GONE);
        // The prefetch passes false, so a success only fills paperInfoList and a failure shows no
        // toast.
        if (detailData.getTested() == 1) {
            requestPaperInfo(false);
        }
    }

    private void dismissDialog(FuntouchDialog dialog) {
        // Uses cancel rather than dismiss; a null or hidden dialog is ignored, so this can be
        // called on dialogs that were never created.
        if (null != dialog && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only the loading dialog is closed here; the report and record dialogs are closed in
        // onStop.
        dismissDialog(loadingDialog);
        RxBus.getInstance().unregister(this);
    }

    /*
     *  加载数据
     */
    private void requestPaperInfo(final boolean requestReport) {
        Map<String, Object> reportParams = new HashMap<>();
        reportParams.put("testPaperId", examData.getTestPaperId());
        // The parser follows the list screen's pattern: malformed JSON leaves dataResponse null
        // and yields a response with no data and no code.
        ExamApi.requestList(106, new RequestCallback.ResponseParser<PaperInfoData>() {
            @Override
            public BaseListResponse<PaperInfoData> parse(String result) {
                BaseListResponse<PaperInfoData> baseListResponse = new BaseListResponse<>();
                BaseDataResponse<PaperData> dataResponse = null;
                try {
                    Gson gson = new Gson();
                    dataResponse = gson.fromJson(result, new com.google.gson.reflect.TypeToken<BaseDataResponse<PaperData>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    LogUtils2.log("MentalExamDetailActivity", "parseJson, e " + e);
                }
                if (dataResponse != null) {
                    if (dataResponse.getData() != null) {
                        baseListResponse.setData(dataResponse.getData().getRecordList());
                    }
                    baseListResponse.setCode(dataResponse.getCode());
                }
                return baseListResponse;
            }
        }, new ExamApi.ListCallback<PaperInfoData>() {
            @Override
            public void onResponse(final BaseListResponse<PaperInfoData> result) {
                if (isFinishing()) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }

                        // On success the cache is replaced, not appended. requestReport is true
                        // only for a user tap on the report button, so only then is the report
                        // opened or a failure toast raised.
                        if (result.isSuccess()) {
                            paperInfoList.clear();
                            paperInfoList.addAll(result.getData());
                            if (requestReport) {
                                showReport();
                            }
                        } else {
                            if (requestReport) {
                                ToastUtils.showToast(MentalExamDetailActivity.this, R.string.network_error_tips);
                            }
                        }
                    }
                });
            }
        }, 1, 2, reportParams);
    }

    /*
     *  查看报告
     *
     */
    private void showReport() {
        // Does nothing without records, for example after a fetch that returned an empty list.
        if (paperInfoList.isEmpty()) {
            return;
        }

        DataReportHelper.reportDetailClick(reportSource, examData.getTestPaperId(), 2);
        // A single record opens its analysis directly. With several, for example three, the dialog
        // shows the exam time of the first record; button 0 opens that record, and any other
        // button only reports the click.
        if (paperInfoList.size() == 1) {
            //只有一份报告，直接跳转结果页
            ExamAnalyzeData analyzeData = new ExamAnalyzeData();
            analyzeData.setId(paperInfoList.get(0).getId());
            analyzeData.setTitle(examData.getTitle());
            NavigationUtils.jumpToExamAnalyze(this, analyzeData);
        } else {
            // Any earlier report dialog is cancelled first, so at most one is showing.
            dismissDialog(reportDialog);
            reportDialog = DialogUtils.showConfirmDialog(MentalExamDetailActivity.this, false, getResources().getString(R.string.mental_health_exam_report, DateUtils.format(paperInfoList.get(0).getExamTime())), new DialogUtils.DialogButtonListener() {
                @Override
                protected void onButtonClick(int which) {
                    //查看最新报告
                    if (which == 0) {
                        DataReportHelper.reportMentalDialogClick(2, 3, examData.getTestPaperId(), 0);
                        ExamAnalyzeData analyzeData = new ExamAnalyzeData();
                        analyzeData.setId(paperInfoList.get(0).getId());
                        analyzeData.setTitle(examData.getTitle());
                        NavigationUtils.jumpToExamAnalyze(MentalExamDetailActivity.this, analyzeData);
                    } else {
                        DataReportHelper.reportMentalDialogClick(2, 4, examData.getTestPaperId(), 0);
                    }
                    dismissDialog(reportDialog);
                }
            });
            DataReportHelper.reportMentalDialogExposure(2, detailData.getTestPaperId(), 0);
        }
    }

    /*
     *  检测本地是否存在缓存记录
     */
    private void checkRecords() {
        ExamLocalRecordManager.getInstance().queryRecords(examData.getTestPaperId(), new ExamLocalRecordCallback.ArticleTypeCallback<List<ExamLocalRecord>>() {
            @Override
            public void onResult(List<ExamLocalRecord> records) {
                // 有本地缓存数据提示弹窗
                if (records != null && !records.isEmpty()) {
                    // Local records exist. Confirming (button 1) clears them before starting, and
                    // any other button keeps them; in both cases the exam starts only if
                    // detailData is set.
                    recordDialog = DialogUtils.showConfirmDialog(MentalExamDetailActivity.this, true, getResources().getString(R.string.mental_health_exam_record), new DialogUtils.DialogButtonListener() {
                        @Override
                        protected void onButtonClick(int which) {
                            if (which != 1) {
                                // 取消
                                DataReportHelper.reportMentalDialogClick(1, 1, examData.getTestPaperId(), 0);
                            } else {
                                // 确定
                                DataReportHelper.reportMentalDialogClick(1, 2, examData.getTestPaperId(), 0);
                                ExamLocalRecordManager.getInstance().clearRecords(examData.getTestPaperId(), (ExamLocalRecordCallback.ClearCallback) null);
                            }
                            // 需要开始考试
                            if (detailData != null) {
                                NavigationUtils.jumpToExam(MentalExamDetailActivity.this, detailData);
                            }
                            dismissDialog(recordDialog);
                        }
                    });
                    DataReportHelper.reportMentalDialogExposure(1, detailData.getTestPaperId(), 0);
                } else {
                    // 进入方案
                    NavigationUtils.jumpToExam(MentalExamDetailActivity.this, detailData);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Both confirm dialogs are cancelled whenever the activity stops, so none is left open
        // when it comes back.
        super.onStop();

        dismissDialog(reportDialog);
        dismissDialog(recordDialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_tv:
                // An empty cache triggers a fetch that opens the report once it arrives; without a
                // network connection only a toast is shown.
                if (paperInfoList.isEmpty()) {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.showToast(MentalExamDetailActivity.this, R.string.network_error_tips);
                        return;
                    }

                    requestPaperInfo(true);
                } else {
                    showReport();
                }
                break;
            case R.id.test_tv:
                DataReportHelper.reportDetailClick(reportSource, examData.getTestPaperId(), 1);
                // Reports the tap, then goes through the local-record check instead of starting
                // the exam directly.
                checkRecords();
                break;
            default:
                break;
        }
    }
}
