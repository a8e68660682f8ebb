/*
 * Starts a new scene in one of two ways. The manual card goes straight to scene creation with a
 * fixed type-4 SceneTypeInfo. The auto card opens a SceneTypeDialogHelper dialog listing the
 * condition types built in setupViews. The dialog's choice returns through onConfirmClick: type 13
 * opens outdoor-weather setup and any other type opens scene creation. mCreateFrom, read from the
 * "rs" extra, is passed to every report and launch call, and the value 5 also opens the main tab
 * with lottery state after a successful creation.
 */
package com.vivo.vhome.scene.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.lottery.LotteryState;
import com.vivo.vhome.scene.SceneTypeDialogHelper;
import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.model.SceneTypeInfo;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.ShadowFrameLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.OsUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景添加
 */

public class SceneAddActivity extends BaseActivity implements SceneTypeDialogHelper.SceneTypeListener {
    private RelativeLayout mScrollContentLayout;
    private VFastScrollView mScrollView;
    // 创建来源
    private int mCreateFrom = 0;
    private ImageView mIvManualAdd;
    private ImageView mIvAutoAdd;
    private SceneTypeDialogHelper mSceneTypeManager;
    private List<SceneTypeInfo> mSceneTypeInfoList = new ArrayList<>();
    private int mSystemColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_add);
        // When hasShareExtra is false, onCreate returns after inflating the layout, so views, the
        // type list and mSceneTypeManager stay unset.
        if (!IntentUtils2.hasShareExtra(getIntent())) {
            return;
        }
        // The resolved theme colour is stored so onConfigurationChanged can re-tint only when it
        // changes.
        mSystemColor = BackgroundThemeUtils.getResolvedThemeColor();
        init();
        setupViews();
        setupBlurFeature();
        this.mTitleView.setVToolbarBlureAlpha(0);
        mSceneTypeManager = new SceneTypeDialogHelper(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including a return from a creation page, and reports step 1 with no
        // scene data.
        DataReportHelper.reportSceneCreateExposure(mCreateFrom);
        DataReportHelper.reportSceneCreateStep(mCreateFrom, 1, (SceneData) null);
    }

    private void init() {
        Intent intent = getIntent();
        // mCreateFrom defaults to 0 when the "rs" extra is absent.
        mCreateFrom = IntentUtils2.getIntExtraSafe(intent, "rs", 0);
    }

    private void setupViews() {
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                leftBtnClick();
            }
        });
        mIvManualAdd  = findViewById(R.id.iv_manual_add);
        mIvAutoAdd = findViewById(R.id.iv_auto_add);
        mScrollView = findViewById(R.id.scroll_view);
        mScrollView.setScrollBarEnabled(true);
        mScrollView.setScrollBarShow(true);
        NestedScrollUtils.setupNestedScroll(this, mScrollView, true);
        mScrollContentLayout = findViewById(R.id.scroll_content_view);
        updateColor(mSystemColor);
        ShadowFrameLayout manualLayout = findViewById(R.id.layout_shadow_manual);
        ShadowFrameLayout autoLayout = findViewById(R.id.layout_shadow_auto);
        mTitleView.setTitle(getString(R.string.scene_new));
        // The dialog list always starts with time (3), location (0), smart device (5) and outdoor
        // weather (13). Clock (11) and sleep (12) are added only when the OS supports them, so it
        // holds four to six entries.
        mSceneTypeInfoList.add(new SceneTypeInfo(3, getString(R.string.scene_time), getString(R.string.scene_timer_desc)));
        mSceneTypeInfoList.add(new SceneTypeInfo(0, getString(R.string.scene_location), getString(R.string.scene_location_desc)));
        mSceneTypeInfoList.add(new SceneTypeInfo(5, getString(R.string.scene_smart_device), getString(R.string.scene_smart_device_desc)));
        mSceneTypeInfoList.add(new SceneTypeInfo(13, getString(R.string.scene_outdoor_weather), getString(R.string.scene_outdoor_weather_desc)));
        if (OsUtils2.isSupportClockVersion(mContext)) {
            mSceneTypeInfoList.add(new SceneTypeInfo(11, getString(R.string.scene_clock), getString(R.string.scene_clock_desc)));
        }
        if (OsUtils2.isSupportSleepMode(mContext)) {
            mSceneTypeInfoList.add(new SceneTypeInfo(12, getString(R.string.scene_sleep), getString(R.string.scene_sleep_desc)));
        }

        AccessibilityUtils.setClickActionLabel(manualLayout, getString(R.string.talkback_start_create));
        AccessibilityUtils.setClickActionLabel(autoLayout, getString(R.string.talkback_start_create));
    }

    private void leftBtnClick() {
        // The dialog helper is released after onBackPressed in the same call.
        onBackPressed();
        mSceneTypeManager.release();
    }

    public void onClick(View v) {
        // Handles clicks for the two card layouts by view id; any other view is ignored.
        switch (v.getId()) {
            case R.id.layout_shadow_auto:
                mSceneTypeManager.showSceneTypeDialog(this, mSceneTypeInfoList);
                // The report's second argument is 2 for the auto card and 1 for the manual card.
                DataReportHelper.reportSceneCreateClick(mCreateFrom, 2);
                break;
            case R.id.layout_shadow_manual:
                // The manual path always uses type 4 with the timer title and description strings.
                SceneTypeInfo sceneInfo = new SceneTypeInfo(4,
                        getString(R.string.scene_time), getString(R.string.scene_timer_desc));
                IntentUtils2.gotoSceneCreate(SceneAddActivity.this, mCreateFrom, sceneInfo);
                DataReportHelper.reportSceneCreateClick(mCreateFrom, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirmClick(SceneTypeInfo sceneType) {
        // Type 13 goes to outdoor-weather setup with an extra argument of 1; every other chosen
        // type goes to the generic scene creation page.
        if (sceneType.getType() == 13) {
            IntentUtils2.gotoSceneOutdoorWeather(SceneAddActivity.this, mCreateFrom, sceneType, 1);
        } else {
            IntentUtils2.gotoSceneCreate(SceneAddActivity.this, mCreateFrom, sceneType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request 10000 closes this page, and when mCreateFrom is 5 it also opens
        // the main tab with the current lottery state. RESULT_OK for 10010 only closes it; other
        // codes and results are ignored.
        if (requestCode == 10000) {
            if (resultCode == RESULT_OK) {
                finish();
                if (mCreateFrom == 5) {
                    IntentUtils2.gotoMainTabWithLottery(this, LotteryState.getCurrentState(), "-1");
                }
            }
        } else if (requestCode == 10010) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentColor = BackgroundThemeUtils.getResolvedThemeColor();
        // The icons are re-tinted only when the resolved theme colour actually changed, and the
        // new colour is then stored for the next comparison.
        if (mSystemColor != currentColor) {
            updateColor(currentColor);
            mSystemColor = currentColor;
        }
    }

    private void updateColor(int color) {
        // Both card images get their tint from BackgroundThemeUtils.applyThemeColorFilter.
        BackgroundThemeUtils.applyThemeColorFilter(mIvAutoAdd);
        BackgroundThemeUtils.applyThemeColorFilter(mIvManualAdd);
    }
}
