/*
 * Shows outdoor weather rows for a smart-scene condition (sunrise, sunset, and a pair of rows each
 * for outdoor temperature, humidity and PM2.5) and turns a tap on any row into navigation to the
 * next scene screen. onCreate reads the scene type info and the "rs" value from the launching
 * intent, inflates the layout, wires the eight rows to onClick and sets up the scroll view blur.
 * Each click reads "jump_from" to choose the create path, which forwards the scene type info, or
 * the modify path, which does not. The screen finishes when a ModifyWeatherConditionsEvent arrives
 * on RxBus or when certain child results come back.
 */
package com.vivo.vhome.scene.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.ModifyWeatherConditionsEvent;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.scene.model.SceneTypeInfo;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

/**
 * 类功能描述：场景室外天气条件选择界面
 */

public class SceneOutdoorWeatherActivity extends BasePermissionActivity implements View.OnClickListener {

    /**
     * Value of the "jump_from" extra that routes clicks to gotoSceneCreateWithWeather; it is also
     * the default when the extra is absent.
     */
    public static final int JUMP_FROM_CREATE = 1;
    /**
     * Marks the modify flow; onClick only tests for JUMP_FROM_CREATE, so this value and any other
     * value take the gotoSceneModifyWeather path.
     */
    public static final int JUMP_FROM_MODIFY = 2;

    private static final String TAG = "SceneOutdoorWeatherActivity";
    /**
     * Read from the "rs" intent extra with default 0 and passed unchanged to both navigation
     * helpers on every click.
     */
    private int mCreateFrom;

    private VFastScrollView mScrollView;
    private LinearLayout mScrollContentLayout;

    private VListContent mSunriseLayout;
    private VListContent mSunsetLayout;

    private VListContent mTemperatureSuperLayout;
    private VListContent mTemperatureUnderLayout;

    private VListContent mHumidnessSuperLayout;
    private VListContent mHumidnessUnderLayout;

    private VListContent mPm25SuperLayout;
    private VListContent mPm25UnderLayout;

    private VListHeading mHeadingSunriseSunset;
    private VListHeading mHeadingOutdoorTemperature;
    private VListHeading mHeadingOutdoorHumidity;
    private VListHeading mHeadingOutdoorPM;
    private Dialog mStoragePermissionDialog = null;

    /**
     * Scene type read from the "scene_condition_info" extra; it is forwarded only on the create
     * path.
     */
    private SceneTypeInfo mSceneTypeInfo;
    private int mSceneType = 13;

    private View mContainer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without the extra that hasShareExtra checks, onCreate returns here, before RxBus
        // registration, layout inflation and view setup, so no rows exist to click.
        if (!IntentUtils2.hasShareExtra(intent)) {
            return;
        }
        // Registration is what lets ModifyWeatherConditionsEvent reach this instance; onDestroy
        // unregisters it.
        RxBus.getInstance().register(this);
        setContentView(R.layout.activity_scene_outdoor_weather);

        mTitleView.setTitle(getString(R.string.scene_outdoor_weather));
        mSceneTypeInfo = (SceneTypeInfo) IntentUtils2.getSerializableExtraSafe(intent, "scene_condition_info");
        // setupViews and setupBlurFeature both call findViewById, so they must run after
        // setContentView.
        setupViews();
        setupBlurFeature();
        mCreateFrom = IntentUtils2.getIntExtraSafe(intent, "rs", 0);

        mCreateFrom = IntentUtils2.getIntExtraSafe(intent, "rs", 0);
        VHomeLog.logDebug(TAG, "AuthManagerActivity ready to loadData：" + "oncreate");
    }


    /**
     * Binds the eight condition rows and four headings from the layout. Within each pair the first
     * row gets setDividerVisible(true, true) and the second gets (false, true), and each heading
     * gets a 4 dp start and end margin converted to pixels. Every row routes its clicks to this
     * activity's onClick.
     */
    private void setupViews() {
        mSunriseLayout = findViewById(R.id.sunrise_layout);
        mSunriseLayout.setDividerVisible(true, true);
        mSunriseLayout.onBind();
        mSunriseLayout.setWidgetType(2);

        mSunsetLayout = findViewById(R.id.sunset_layout);
        mSunsetLayout.setDividerVisible(false, true);
        mSunsetLayout.onBind();
        mSunsetLayout.setWidgetType(2);

        mHeadingSunriseSunset = findViewById(R.id.heading_sunrise_sunset);
        mHeadingSunriseSunset.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        mTemperatureSuperLayout = findViewById(R.id.temperature_super_layout);
        mTemperatureSuperLayout.setDividerVisible(true, true);
        mTemperatureSuperLayout.onBind();
        mTemperatureSuperLayout.setWidgetType(2);

        mTemperatureUnderLayout = findViewById(R.id.temperature_under_layout);
        mTemperatureUnderLayout.setDividerVisible(false, true);
        mTemperatureUnderLayout.onBind();
        mTemperatureUnderLayout.setWidgetType(2);

        mHeadingOutdoorTemperature = findViewById(R.id.heading_outdoor_temperature);
        mHeadingOutdoorTemperature.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        mHumidnessSuperLayout = findViewById(R.id.outdoor_humidness_super_layout);
        mHumidnessSuperLayout.setDividerVisible(true, true);
        mHumidnessSuperLayout.onBind();
        mHumidnessSuperLayout.setWidgetType(2);

        mHumidnessUnderLayout = findViewById(R.id.outdoor_humidness_under_layout);
        mHumidnessUnderLayout.setDividerVisible(false, true);
        mHumidnessUnderLayout.onBind();
        mHumidnessUnderLayout.setWidgetType(2);

        mHeadingOutdoorHumidity = findViewById(R.id.heading_outdoor_humidity);
        mHeadingOutdoorHumidity.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        mPm25SuperLayout = findViewById(R.id.outdoor_pm25_super_layout);
        mPm25SuperLayout.setDividerVisible(true, true);
        mPm25SuperLayout.onBind();
        mPm25SuperLayout.setWidgetType(2);

        mPm25UnderLayout = findViewById(R.id.outdoor_pm25_under_layout);
        mPm25UnderLayout.setDividerVisible(false, true);
        mPm25UnderLayout.onBind();
        mPm25UnderLayout.setWidgetType(2);

        mHeadingOutdoorPM = findViewById(R.id.heading_outdoor_pm);
        mHeadingOutdoorPM.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        mSunriseLayout.setOnClickListener(this);
        mSunsetLayout.setOnClickListener(this);

        mTemperatureSuperLayout.setOnClickListener(this);
        mTemperatureUnderLayout.setOnClickListener(this);

        mHumidnessSuperLayout.setOnClickListener(this);
        mHumidnessUnderLayout.setOnClickListener(this);

        mPm25SuperLayout.setOnClickListener(this);
        mPm25UnderLayout.setOnClickListener(this);

    }

    @Override
    public void onPermissionResult(String permission, boolean granted, boolean isHintShown) {
        super.onPermissionResult(permission, granted, isHintShown);
        if (PermissionManager.isStoragePermission(permission) && !granted && !isHintShown) {
            if (!DialogHelper2.markShownOnce("permission_storage")) {
                return;
            }
            showStoragePermissionDialog(permission);
        }
    }

    //弹出权限未授权提示弹窗
    private void showStoragePermissionDialog(String permission) {
        // Any earlier dialog still showing is cancelled before the field is overwritten, so only
        // the newest dialog is tracked.
        cancelDialog(mStoragePermissionDialog);
        mStoragePermissionDialog = DialogHelper2.createPermissionDialog(this, permission,
                new DialogInterface.OnClickListener() {
                    // The first button cancels the dialog, reports the click and opens the app
                    // detail settings using the application context.
                    public void onClick(DialogInterface dialog, int id) {
                        cancelDialog(mStoragePermissionDialog);
                        DataReportHelper.reportPermissionSettingClick(4, 2);
                        IntentUtils2.gotoAppDetailSettings(getApplicationContext());
                    }
                }, new DialogInterface.OnClickListener() {
                    // The second button only cancels the dialog and reports the click with a
                    // different second code.
                    public void onClick(DialogInterface dialog, int id) {
                        cancelDialog(mStoragePermissionDialog);
                        DataReportHelper.reportPermissionSettingClick(4, 1);
                    }
                });
    }

    //取消弹窗
    private void cancelDialog(Dialog dialog) {
        // Tolerates a null reference and a dialog that is not on screen, so callers may pass the
        // field before any dialog exists.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from RxBus and cancels a showing permission dialog so neither outlives the
        // activity.
        RxBus.getInstance().unregister(this);
        cancelDialog(mStoragePermissionDialog);
    }


    @Override
    public void onClick(View v) {
        // Read again on every click rather than stored; with no "jump_from" extra the create path
        // is taken.
        int jumpFrom = IntentUtils2.getIntExtraSafe(getIntent(), "jump_from", JUMP_FROM_CREATE);
        // Each row maps to a fixed code from 1 to 8: sunrise 1, sunset 2, temperature super 3 and
        // under 4, humidity super 5 and under 6, PM2.5 super 7 and under 8. For example, tapping
        // sunset with jump_from 2 calls gotoSceneModifyWeather(this, mCreateFrom, 2).
        switch (v.getId()) {
            case R.id.sunrise_layout:
                if (jumpFrom == JUMP_FROM_CREATE) {
                    IntentUtils2.gotoSceneCreateWithWeather(this, mCreateFrom, mSceneTypeInfo, 1);
                } else {
                    IntentUtils2.gotoSceneModifyWeather(this, mCreateFrom, 1);
                }
                VHomeLog.logInfo(TAG, "click sunrise_layout");
                break;
            case R.id.sunset_layout:
                if (jumpFrom == JUMP_FROM_CREATE) {
                    IntentUtils2.gotoSceneCreateWithWeather(this, mCreateFrom, mSceneTypeInfo, 2);
                } else {
                    IntentUtils2.gotoSceneModifyWeather(this, mCreateFrom, 2);
                }
                VHomeLog.logInfo(TAG, "click sunset_layout");
                break;
            case R.id.temperature_super_layout:
                if (jumpFrom == JUMP_FROM_CREATE) {
                    IntentUtils2.gotoSceneCreateWithWeather(this, mCreateFrom, mSceneTypeInfo, 3);
                } else {
                    IntentUtils2.gotoSceneModifyWeather(this, mCreateFrom, 3);
                }
                VHomeLog.logInfo(TAG, "click temperature_super_layout");
                break;
            case R.id.temperature_under_layout:
                if (jumpFrom == JUMP_FROM_CREATE) {
                    IntentUtils2.gotoSceneCreateWithWeather(this, mCreateFrom, mSceneTypeInfo, 4);
                } else {
                    IntentUtils2.gotoSceneModifyWeather(this, mCreateFrom, 4);
                }
                VHomeLog.logInfo(TAG, "click temperature_under_layout");
                break;
            case R.id.outdoor_humidness_super_layout:
                if (jumpFrom == JUMP_FROM_CREATE) {
                    IntentUtils2.gotoSceneCreateWithWeather(this, mCreateFrom, mSceneTypeInfo, 5);
                } else {
                    IntentUtils2.gotoSceneModifyWeather(this, mCreateFrom, 5);
                }
                VHomeLog.logInfo(TAG, "click outdoor_humidness_super_layout");
                break;
            case R.id.outdoor_humidness_under_layout:
                if (jumpFrom == JUMP_FROM_CREATE) {
                    IntentUtils2.gotoSceneCreateWithWeather(this, mCreateFrom, mSceneTypeInfo, 6);
                } else {
                    IntentUtils2.gotoSceneModifyWeather(this, mCreateFrom, 6);
                }
                VHomeLog.logInfo(TAG, "click outdoor_humidness_under_layout");
                break;
            case R.id.outdoor_pm25_super_layout:
                if (jumpFrom == JUMP_FROM_CREATE) {
                    IntentUtils2.gotoSceneCreateWithWeather(this, mCreateFrom, mSceneTypeInfo, 7);
                } else {
                    IntentUtils2.gotoSceneModifyWeather(this, mCreateFrom, 7);
                }
                VHomeLog.logInfo(TAG, "click outdoor_pm25_super_layout");
                break;
            case R.id.outdoor_pm25_under_layout:
                if (jumpFrom == JUMP_FROM_CREATE) {
                    IntentUtils2.gotoSceneCreateWithWeather(this, mCreateFrom, mSceneTypeInfo, 8);
                } else {
                    IntentUtils2.gotoSceneModifyWeather(this, mCreateFrom, 8);
                }
                VHomeLog.logInfo(TAG, "click outdoor_pm25_under_layout");
                break;
            default:
                break;
        }
    }

    @RxBus.Subscribe
    public void ModifyWeatherConditionsEvent(ModifyWeatherConditionsEvent event) {
        if (event == null) {
            return;
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10013 finishes regardless of resultCode; request 10000 finishes only on
        // RESULT_OK and passes RESULT_OK back to this screen's caller. Any other code leaves the
        // screen open.
        if (requestCode == 10013) {
            finish();
        } else if (requestCode == 10000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    //<editor-fold desc="高斯模糊">
    @Override
    protected void setupBlurFeature() {
        // The scroll view and content layout are looked up before super.setupBlurFeature() runs,
        // so the getCalcBlurView, getExtendedView, getObservedView and getBlurBottomInterval
        // overrides return views rather than null if the base class calls them there.
        mScrollView = findViewById(R.id.scroll_view);
        mScrollView.setScrollBarEnabled(true);
        mScrollView.setScrollBarShow(true);
        NestedScrollUtils.setupNestedScroll(this, mScrollView, true);

        mScrollContentLayout = findViewById(R.id.scroll_content_view);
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
    protected int getBlurBottomInterval() {
        // The blur bottom interval equals the content layout's bottom padding, in pixels.
        return mScrollContentLayout.getPaddingBottom();
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }
    //</editor-fold>

    @Override
    public int applyScrollType() {
        return 3;
    }
}
