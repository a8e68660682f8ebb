/*
 * Shows a full-screen guide that draws under the system bars and steps through three layouts with
 * a next button, letting the user skip at any step. currentStep tracks the visible layout and is
 * passed to every exposure and click report. Finishing from the guide posts one bus event before
 * closing, and destruction by any route posts another. A skip or completion therefore posts both,
 * while leaving by the back key posts only the second.
 */
package com.vivo.vhome.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.StatusBarUtils;

public class GuideFloatActivity extends Activity implements View.OnClickListener{

    /**
     * Runs from 1 to 3. It is only incremented from steps 1 and 2, so it never passes 3.
     */
    private int currentStep = 1;

    private View step1Layout;
    private View step2Layout;
    private View step3Layout;
    private View exitView;
    private TextView nextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_float_layout);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Lets the layout draw under a transparent status bar, while the navigation bar takes the
        // guide's background color.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        StatusBarUtils.setStatusBarTextColor(window,3);//设置statusbar上字体颜色
        window.setNavigationBarColor(ContextCompat.getColor(AppContextHolder.appContext, R.color.guide_float_bg));
        initViews();
    }

    @Override
    public void onResume(){
        // Reports the step visible at resume, so returning to the screen reports that step again.
        super.onResume();
        //打点弹框曝光(1/2/3表示第1/2/3步)
        DataReportHelper.reportGuideFloatExposure(currentStep);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted on every destruction, after any event already posted by finishGuide.
        RxBus.getInstance().post(new NormalEvent(4135).setFrom("2"));
    }

    private void initViews(){
        step1Layout = findViewById(R.id.step_1_layout);
        step2Layout = findViewById(R.id.step_2_layout);
        step3Layout = findViewById(R.id.step_3_layout);
        exitView = findViewById(R.id.guide_float_exit_view);
        exitView.setOnClickListener(this);
        nextView = (TextView) findViewById(R.id.guide_float_next_view);
        nextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == exitView){
            //打点弹框点击(1:跳过  2:下一步或开始体验)
            DataReportHelper.reportGuideFloatClick(1,currentStep);
            finishGuide();
        } else if(v == nextView){
            //打点弹框点击(1:跳过  2:下一步或开始体验)
            DataReportHelper.reportGuideFloatClick(2,currentStep);
            // The click above is reported with the step being left, before currentStep changes.
            if(currentStep == 1){
                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.VISIBLE);
                currentStep ++;
                //打点弹框曝光
                DataReportHelper.reportGuideFloatExposure(currentStep);

            }else if(currentStep == 2){
                step2Layout.setVisibility(View.GONE);
                step3Layout.setVisibility(View.VISIBLE);
                // On the last step the same button becomes the start button, and the next tap on
                // it finishes the guide.
                nextView.setText(getString(R.string.start_smart_experience));
                currentStep ++;
                //打点弹框曝光
                DataReportHelper.reportGuideFloatExposure(currentStep);

            }else if(currentStep == 3){
                finishGuide();
            }
        }
    }

    private void finishGuide(){
        RxBus.getInstance().post(new NormalEvent(4134));

        finish();
    }
}
