/*
 * Shows a looping Lottie guide animation on a fixed background. The animation asset is chosen from
 * the widget id passed to the constructor and from the isDarkMode boolean resource. The id is
 * stored before initViews runs because the asset choice reads it.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.VHomeLog;

/**
 * 功能：空调或相机卡片引导动画
 */

public class ChangeDeivceGuideLayout extends RelativeLayout {

    private int widgetId;
    private Context context;
    private LottieAnimationView animationView;

    public ChangeDeivceGuideLayout(Context context, int widgetId) {
        super(context);
        VHomeLog.d("ChangeDeivceGuideLayout", "widgetClassId = " + widgetId);
        // This must be assigned before initViews, which reads it to pick the asset.
        this.widgetId = widgetId;
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.change_device_guide_layout, this);
        animationView = findViewById(R.id.guide_anim_imageview);
        animationView.setBackgroundResource(R.drawable.dialog_aircondition_or_camera_bg);
        // Because this is a resource value, the result follows the active resource configuration
        // rather than being computed here.
        boolean isDarkMode = getResources().getBoolean(R.bool.isDarkMode);
        VHomeLog.d("ChangeDeivceGuideLayout", "isDarkMode = " + isDarkMode + "mWidgetId = " + widgetId);
        // There are four assets: ids 1 and 2 each have a dark and a normal file under lotties/.
        // Any other id sets no animation file, but the background set above still applies.
        if (isDarkMode) {
            if (widgetId == 1) {//空调
                VHomeLog.d("ChangeDeivceGuideLayout", "dialog_aircondition_guide_dark");
                animationView.setAnimation("lotties/dialog_aircondition_guide_dark.json");
            } else if (widgetId == 2) {//相机
                VHomeLog.d("ChangeDeivceGuideLayout", "dialog_camera_guide_dark");
                animationView.setAnimation("lotties/dialog_camera_guide_dark.json");
            }
        } else {
            if (widgetId == 1) {//空调
                VHomeLog.d("ChangeDeivceGuideLayout", "dialog_aircondition_guide_normal");
                animationView.setAnimation("lotties/dialog_aircondition_guide_normal.json");
            } else if (widgetId == 2) {//相机
                VHomeLog.d("ChangeDeivceGuideLayout", "dialog_camera_guide_normal");
                animationView.setAnimation("lotties/dialog_camera_guide_normal.json");
            }
        }
        // Looping makes the guide repeat continuously instead of stopping after one pass.
        animationView.loop(true);
        animationView.playAnimation();
    }


}
