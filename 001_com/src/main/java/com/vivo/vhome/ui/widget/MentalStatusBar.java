/*
 * Draws a vertical score bar. setScore defers to a later UI pass so the bar layout has a measured
 * height, then sizes a progress view between a top cap and a bottom view in proportion to the
 * score. The same score picks one of four bands that set the status text, colours and top cap
 * drawable. Scores of zero or below show a placeholder instead of the number.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.AppContext;
import com.vivo.vhome.utils.DimenUtils;
import com.vivo.vhome.utils.DrawableUtils;

public class MentalStatusBar extends LinearLayout {

    private RelativeLayout statusBarLayout;
    private TextView scoreView;    //得分
    private TextView noScoreView;    //未获取到得分
    private TextView statusView;
    private TextView progressView;

    private TextView topView;
    private TextView bottomView;

    /**
     * Pixel sizes converted from dp when the view is created; barWidth and barHeight size the
     * progress and bottom shapes, and bottomCornerRadius is passed as the bottom shape's corner
     * radii.
     */
    private int cornerRadius = DimenUtils.dp(9);
    private int barHeight = DimenUtils.dp(40);
    private int bottomCornerRadius = DimenUtils.dp(60);
    private int barWidth = DimenUtils.dp(80);
    /**
     * Last measured height of the bar layout, refreshed on each setProgress.
     */
    private int statusBarHeight = 0;

    public MentalStatusBar(Context context) {
        super(context);
        initViews(context);
    }

    public MentalStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mental_status_bar, this);
        statusBarLayout = (RelativeLayout) findViewById(R.id.status_bar_ll);
        scoreView = (TextView) findViewById(R.id.score_view);
        noScoreView = (TextView)findViewById(R.id.no_score_view);
        statusView = (TextView) findViewById(R.id.status_view);
        progressView = (TextView) findViewById(R.id.progress_view);

        topView = (TextView) findViewById(R.id.top_view);
        bottomView = (TextView)findViewById(R.id.bottom_view);
    }

    /**
     * 设置状态
     */
    public void setScore(final int score) {
        // Posting lets the getHeight calls in setProgress see laid-out sizes instead of 0 when the
        // score arrives before layout.
        post(new Runnable() {
            @Override
            public void run() {
                setProgress(score);
            }
        });
    }

    /**
     * 设置进度
     */
    private void setProgress(int score) {
        if (progressView == null || topView == null || bottomView == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        float scale;
        // Example: score 95 gives 0.8, score 50 gives 0.5, and score -5 gives -0.05, whose
        // negative fill ends up as height 0 below.
        if(score >= 80) {
            // 80分及以上分数，进度按80%计算
            scale = 0.8f;
        } else {
            scale = score * 1.0f / 100;
        }
        statusBarHeight = statusBarLayout.getHeight();
        float progressHeight = statusBarHeight * scale;
        // The top and bottom views take part of the fill and the progress view gets the rest: a
        // 400 px bar at score 50 fills 200, and with top 20 and bottom 40 the progress view is 140
        // px. A fill no taller than the two ends gives 0.
        if (progressHeight > (bottomView.getHeight() + topView.getHeight())) {
            layoutParams.height = (int) (progressHeight - (bottomView.getHeight() + topView.getHeight()));
        } else  {
            layoutParams.height = 0;
        }
        progressView.setLayoutParams(layoutParams);

        //按分数区间设置状态文字、颜色和背景
        int titleId = R.string.mental_health_model_best;
        int statusColorId = R.color.mental_status_color_1;
        int progressColorId = R.color.mental_progress_color_1;

        int topBgId = R.drawable.mental_status_top_1;
        // Bands are 85 and up, 65 to 84, 45 to 64, and 1 to 44; for example 70 takes the second
        // band.
        if (score >= 85) {
            // 完美
            titleId = R.string.mental_health_model_best;
            statusColorId = R.color.mental_status_color_2;
            progressColorId = R.color.mental_progress_color_2;
            topBgId = R.drawable.mental_status_top_2;
        } else if (score >= 65) {
            // 更好
            titleId = R.string.mental_health_model_better;
            statusColorId = R.color.mental_status_color_3;
            progressColorId = R.color.mental_progress_color_3;
            topBgId = R.drawable.mental_status_top_3;
        } else if (score >= 45) {
            // 挺好
            titleId = R.string.mental_health_model_good;
            statusColorId = R.color.mental_status_color_4;
            progressColorId = R.color.mental_progress_color_4;
            topBgId = R.drawable.mental_status_top_4;
        } else if (score > 0) {
            // 一般
            titleId = R.string.mental_health_model_bad;
            statusColorId = R.color.mental_status_color_5;
            progressColorId = R.color.mental_progress_color_5;
            topBgId = R.drawable.mental_status_top_5;
        }

        statusView.setText(titleId);
        if(score <= 0) {
            noScoreView.setVisibility(VISIBLE);
            scoreView.setVisibility(INVISIBLE);
            statusView.setText(" -- ");
        }  else {
            noScoreView.setVisibility(INVISIBLE);
            scoreView.setVisibility(VISIBLE);
        }
        // The number is set even while the score view is hidden, so it always holds the latest
        // score.
        scoreView.setText("" + score);
        statusView.setBackground(DrawableUtils.createShapeDrawable(-1, -1, cornerRadius, null,
                AppContext.context.getResources().getColor(statusColorId, null)));
        topView.setBackgroundResource(topBgId);
        progressView.setBackground(DrawableUtils.createShapeDrawable(barWidth, barHeight, -1, null,
                AppContext.context.getResources().getColor(progressColorId, null)));
        // The radii go as eight floats: zeros for the first four and bottomCornerRadius for the
        // last four.
        bottomView.setBackground(DrawableUtils.createShapeDrawable(barWidth, barHeight, -1,
                new float[]{0, 0, 0, 0, bottomCornerRadius, bottomCornerRadius, bottomCornerRadius, bottomCornerRadius},
                AppContext.context.getResources().getColor(progressColorId, null)));
    }
}
