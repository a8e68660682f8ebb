/*
 * Shows the result report of a finished mental-health exam from an ExamAnalyzeData passed as a
 * serializable intent extra. If that data already holds score entries, the report is drawn at
 * once. Otherwise a loading dialog is shown and the analysis is fetched by exam id, and the reply
 * is moved onto the UI thread before drawing. Drawing fills the header, then shows either one
 * description or, for several scores, a list of score rows, a list of result texts and a radar
 * chart. Leaving the screen posts a bus event only when the scores came with the intent.
 */
package com.vivo.vhome.mentalHealth.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.mentalHealth.bean.ExamAnalyzeData;
import com.vivo.vhome.server.ExamApi;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.MentalAuthRemindLayout;
import com.vivo.vhome.ui.widget.RadarView;
import com.vivo.vhome.ui.widget.funtouch.FuntouchDialog;
import com.vivo.vhome.utils.DimenUtils;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.SpanUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.AccountUtils;
import com.vivo.vhome.utils.AppContext;
import com.vivo.vhome.utils.DateUtils;
import com.vivo.vhome.utils.DialogUtils;
import com.vivo.vhome.utils.ImageLoader2;

import java.io.Serializable;

public class MentalExamReportActivity extends BaseActivity {

    private ScrollView scrollView;
    private ImageButton backToTopButton;
    private ImageView pictureView;
    private TextView titleView;
    private TextView timeView;
    private TextView descriptionView;
    private MentalAuthRemindLayout authRemindLayout;
    private LinearLayout scoreLayout;
    private LinearLayout resultLayout;
    private View modelLayout;
    private RadarView radarView;
    private FuntouchDialog loadingDialog;
    /**
     * Set only when the intent data already carried score entries, and finish() reads it to decide
     * whether to post the bus event. A successful network fetch leaves it false.
     */
    private boolean hasScoreInfos;

    private ExamAnalyzeData examData;
    /**
     * Corner radius in pixels for the first and last score rows, converted from 12dp once per
     * instance.
     */
    private int cornerRadius = DimenUtils.dp2px(12);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before initViews looks up its views, and loadData writes into
        // those views, so these three calls keep this order.
        setContentView(R.layout.activity_mental_exam_report);
        initViews();
        loadData();
    }

    @Override
    protected void onReportExposureDuration(long duration) {
        DataReportHelper.reportPageDuration(3, duration);
    }

    private void initViews() {
        DimenUtils.setupWindow(getWindow());

        scrollView = findViewById(R.id.scroll_view);
        backToTopButton = findViewById(R.id.to_top_ib);
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.scrollTo(0, 0);
            }
        });

        // Screen height in pixels, read once and captured by the scroll listener below.
        final int threshold = DimenUtils.getScreenHeight((Context) this);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: on a 2400px-high screen the button shows once scrollY passes 7200 and
                // hides again below that. A height of zero keeps the button hidden.
                if (threshold != 0 && scrollY > 3 * threshold) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
            }
        });

        pictureView = findViewById(R.id.picture_iv);
        titleView = findViewById(R.id.title_tv);
        timeView = findViewById(R.id.time_tv);
        modelLayout = findViewById(R.id.model_ll);
        scoreLayout = findViewById(R.id.score_ll);
        resultLayout = findViewById(R.id.result_ll);
        radarView = findViewById(R.id.radar_view);
        descriptionView = findViewById(R.id.description_tv);
        authRemindLayout = findViewById(R.id.mental_auth_remind_layout);

        // Without mental-data authorisation the reminder is shown with no close button and its
        // exposure is reported. With authorisation it is hidden.
        if (!AccountUtils.isMentalAuthorized()) {
            authRemindLayout.setBackground(R.drawable.auth_green_bg);
            authRemindLayout.setCloseVisible(false);
            authRemindLayout.setVisibility(View.VISIBLE);
            DataReportHelper.reportAuthRemindExposure();
        } else {
            authRemindLayout.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        Intent intent = getIntent();
        // With no intent or no ExamAnalyzeData extra, the page keeps its empty layout and no fetch
        // is made.
        if (intent == null) {
            return;
        }
        Serializable serializable = intent.getSerializableExtra("serializable");
        if (serializable == null || !(serializable instanceof ExamAnalyzeData)) {
            return;
        }
        examData = (ExamAnalyzeData) serializable;
        // The title is wrapped in book-title brackets and comes from the intent data, so it is set
        // even when the scores are fetched later.
        titleView.setText("《" + examData.getTitle() + "》");

        // A null or empty score list leaves only the exam id to work with. The full analysis is
        // requested and then drawn by handleResponse.
        if (examData.getScoreInfos() == null || examData.getScoreInfos().isEmpty()) {
            loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
            ExamApi.getExamAnalyze(examData.getId(), new ExamApi.ResponseCallback<ExamAnalyzeData>() {
                @Override
                public void onResponse(BaseDataResponse<ExamAnalyzeData> response) {
                    handleResponse(response);
                }
            });
        } else {
            hasScoreInfos = true;
            showReport(examData);
        }
    }

    private void handleResponse(final BaseDataResponse<ExamAnalyzeData> response) {
        // This is checked here and again inside the runnable because the activity may start
        // finishing between posting and running. Either check skips both the dialog dismissal and
        // the drawing.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // The dialog is dismissed on both outcomes so that a failed request does not leave
                // it on screen.
                dismissDialog(loadingDialog);
                if (response.isSuccess()) {
                    ExamAnalyzeData data = response.getData();
                    showReport(data);
                } else {
                    ToastUtils.showToast(MentalExamReportActivity.this, R.string.network_error_tips);
                }
            }
        });
    }

    private void showReport(final ExamAnalyzeData data) {
        // Time and picture are set before the score checks, so they show even when no scores come
        // back.
        timeView.setText(getResources().getString(R.string.mental_health_report_time,
                DateUtils.formatDate(data.getExamTime())));
        ImageLoader2.load(data.getDetailImgUrl(), pictureView, null);

        // With no scores only the header is shown. With exactly one score the model block is
        // hidden and that score's description is shown instead, and the return skips the row loop
        // and setupRadar. Two or more scores fall through to build the rows.
        if (data.getScoreInfos() == null || data.getScoreInfos().isEmpty()) {
            return;
        } else if (data.getScoreInfos().size() > 1) {
            modelLayout.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.GONE);
        } else {
            modelLayout.setVisibility(View.GONE);
            descriptionView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.getScoreInfos().get(0).getMentalDescription())) {
                descriptionView.setText(Html.fromHtml(data.getScoreInfos().get(0).getMentalDescription()));
            }
            return;
        }
        for (int i = 0; i < data.getScoreInfos().size(); i++) {
            View scoreView = LayoutInflater.from(this).inflate(R.layout.layout_exam_score, null);
            TextView nameView = scoreView.findViewById(R.id.name_tv);
            TextView scoreTextView = scoreView.findViewById(R.id.score_tv);
            TextView stateView = scoreView.findViewById(R.id.state_tv);
            stateView.setTextColor(getColor(data.getScoreInfos().get(i).getNegativeMood() == 1 ?
                    R.color.mental_exam_report_text_color_1 : R.color.mental_exam_report_text_color_2));

            // Name, percentage and state text are set only when the entry has a type name.
            // Otherwise the row keeps its layout defaults but still gets its background and result
            // text.
            if (!TextUtils.isEmpty(data.getScoreInfos().get(i).getMentalTypeName())) {
                nameView.setText(SpanUtils.truncate(data.getScoreInfos().get(i).getTestPaperName(), 4));
                int score = data.getScoreInfos().get(i).getScore();
                int totalScore = data.getScoreInfos().get(i).getTotalScore();
                if (totalScore > 0) {
                    // The score becomes a percentage of its maximum: 15 of 20 gives round(0.75 ×
                    // 100) = 75. A total of zero or less keeps the raw score and avoids dividing
                    // by zero.
                    score = Math.round(score * 1.0f / totalScore * 100);
                }
                scoreTextView.setText(getString(R.string.mental_health_report_score, score));
                stateView.setText(data.getScoreInfos().get(i).getMentalTypeName());
            }

            // Only the first and last items get rounded corners
            float[] radii = null;
            // Background colours alternate by row parity. Row 0 sets the first four radius
            // entries, the last row sets the last four, and middle rows pass null. With exactly
            // two rows, each row takes one of the two sets.
            int colorRes = (i % 2 == 0) ? R.color.mental_exam_report_color_1 : R.color.mental_exam_report_color_2;
            if (i == 0) {
                radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        0, 0, 0, 0};
            } else if (i == data.getScoreInfos().size() - 1) {
                radii = new float[]{0, 0, 0, 0,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius};
            }
            Drawable drawable = DrawableUtils.createDrawable(-1, -1, -1.0f, radii,
                        AppContext.context.getResources().getColor(colorRes, null));
            scoreView.setBackground(drawable);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            scoreLayout.addView(scoreView, layoutParams);

            // Each score also gets a result paragraph with 12dp above and below it. Its HTML
            // description is rendered only when it is non-empty.
            TextView resultView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_exam_report, null);
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DimenUtils.dp2px(12);
            layoutParams.bottomMargin = DimenUtils.dp2px(12);
            resultLayout.addView(resultView, layoutParams);
            if (!TextUtils.isEmpty(data.getScoreInfos().get(i).getMentalDescription())) {
                resultView.setText(Html.fromHtml(data.getScoreInfos().get(i).getMentalDescription()));
            }
        }

        // The radar is built only on the multi-score path, after all rows have been added.
        setupRadar(data);
    }

    private void setupRadar(final ExamAnalyzeData data) {
        if (data == null || data.getScoreInfos() == null || data.getScoreInfos().isEmpty()) {
            return;
        }
        // Each adapter method reads the captured data by index, so the chart axes follow the same
        // order as the score rows.
        radarView.setAdapter(new RadarView.RadarAdapter() {
            @Override
            public int getCount() {
                return data.getScoreInfos().size();
            }

            @Override
            public int getMaxValue(int item) {
                int totalScore = data.getScoreInfos().get(item).getTotalScore();
                // A non-positive total falls back to a maximum of 100. For example, a raw score of
                // 30 with total 0 is plotted as 30 of 100, while its row text shows 30 unscaled.
                return totalScore <= 0 ? 100 : totalScore;
            }

            @Override
            public int getValue(int item) {
                return data.getScoreInfos().get(item).getScore();
            }

            @Override
            public String getLabel(int item) {
                // Labels use the same truncation length of 4 as the row names, so chart and rows
                // match.
                return SpanUtils.truncate(data.getScoreInfos().get(item).getTestPaperName(), 4);
            }

            @Override
            public int getMaxScale() {
                return 5;
            }
        });
    }

    private void dismissDialog(FuntouchDialog dialog) {
        // Only a dialog that is showing is cancelled. The field is null when no fetch was started.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void finish() {
        // Event 4198 is posted only when the report opened with scores already present. Reports
        // fetched from the server finish without posting it.
        if (hasScoreInfos) {
            RxBus.getInstance().post(new NormalEvent(4198));
        }
        super.finish();
    }
}
