/*
 * Shows a guide for changing the device on a widget: a looping Lottie animation and a tip text,
 * with the animation file chosen from the widget class id in the launching intent and the
 * dark-mode resource flag. onCreate sets the layout and reads the intent in init. It then builds
 * the views and links the scroll view to nested scrolling and the base class blur setup. If there
 * is no intent, the activity finishes before any view is set up. The view getters hand the scroll
 * view and its content layout to the base class.
 */
package com.vivo.vhome.smartWidget.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.springkit.nestedScroll.NestedScrollHelper;
import com.vivo.vhome.R;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.IntentUtils2;

/**
 * 更换设备教程Activity
 */
public class ChangeDeviceGuideActivity extends BaseActivity {

    private static final String TAG = "DeviceConnectHelpActivity";
    private ScrollView mScrollView;
    private RelativeLayout mScrollContentLayout;
    private LottieAnimationView mGuideAnimImageview;
    private TextView mTipTv = null;

    /**
     * Read from the "widget_class_id" extra and 0 when absent; only the values 1 and 2 select an
     * animation.
     */
    private int mWidgetClassId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_device_guide);
        if (init()) {
            setupViews();
            setupBlurFeature();
        } else {
            finish();
        }
    }

    /**
     * Returns false only when there is no intent, which makes onCreate finish the activity.
     */
    private boolean init() {
        Intent intent = getIntent();
        if (null == intent) {
            VHomeLog.logVerbose(TAG, "[init] intent null, return.");
            return false;
        }
        mWidgetClassId = IntentUtils2.getIntExtraSafe(intent, "widget_class_id", 0);
        return true;
    }

    private void setupViews() {
        mGuideAnimImageview = (LottieAnimationView) findViewById(R.id.guide_anim_imageview);
        mTipTv = (TextView) findViewById(R.id.tip_tv);
        mTitleView.setTitle(getString(R.string.change_device_on_widget));
        mTipTv.setText(getString(R.string.change_device_desc));
        boolean isDarkMode = getResources().getBoolean(R.bool.isDarkMode);
        VHomeLog.logInfo(TAG, "isDarkMode = " + isDarkMode + "mWidgetId = " + mWidgetClassId);
        // For example, dark mode with class id 2 loads the dark camera guide. Any id other than 1
        // or 2 sets no animation, yet loop and playAnimation below still run.
        if (isDarkMode) {
            if (mWidgetClassId == 1) {
                mGuideAnimImageview.setAnimation("lotties/dialog_aircondition_guide_dark.json");
            } else if (mWidgetClassId == 2) {
                mGuideAnimImageview.setAnimation("lotties/dialog_camera_guide_dark.json");
            }
        } else {
            if (mWidgetClassId == 1) {
                mGuideAnimImageview.setAnimation("lotties/dialog_aircondition_guide_normal.json");
            } else if (mWidgetClassId == 2) {
                mGuideAnimImageview.setAnimation("lotties/dialog_camera_guide_normal.json");
            }
        }
        mGuideAnimImageview.loop(true);
        mGuideAnimImageview.playAnimation();
    }

    @Override
    protected void setupBlurFeature() {
        // Both fields are assigned before super.setupBlurFeature, so the getters below return
        // these views rather than null from then on.
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        NestedScrollHelper.setupNestedScroll(this, mScrollView, true);
        mScrollContentLayout = (RelativeLayout) findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return mScrollView;
    }

    @Override
    public View getExtendedView() {
        return mScrollContentLayout;
    }

    @Override
    public View getObservedView() {
        return mScrollView;
    }

    @Override
    public int applyScrollType() {
        return 3;
    }
}
