/*
 * Simulated desk lamp screen with a power switch and two modes, brightness and colour temperature,
 * each adjusted with a vertical progress bar; a tinted shade view changes colour and alpha to
 * stand in for the light. Click handlers and the progress listener change switchOn,
 * brightnessMode, cctMode, brightness and cct, then call updateViews, which redraws the value,
 * progress and shade views from those fields. The first use of each control is reported only once,
 * through reportFlags. A background device lookup sets hasDevices; from the second click on, a
 * product details panel appears when no device was found, and its button opens the store page.
 */
package com.vivo.vhome.virtualexperience;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.utils.ScreenUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;

import java.util.ArrayList;

/**
 * 台灯控制
 */
public class LampControlActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These values match the codes passed to reportLampControlBtnClick: 0 switch, 1 brightness
     * mode, 2 colour temperature mode, 3 and 4 for the first brightness and temperature change.
     */
    private static final int LOG_SWITCH_ON = 0;

    private static final int LOG_BRIGHTNESS = 1;

    private static final int LOG_CCT = 2;

    private static final int LOG_BRIGHTNESS_CHANGED = 3;

    private static final int LOG_CCT_CHANGED = 4;

    //默认亮度，0-100
    private static final int DEFAULT_BRIGHTNESS = 80;

    //默认色温，0-6500，单位k
    private static final int DEFAULT_CCT = 2000;

    //最亮一档：100%
    private static final int MAX_BRIGHTNESS = 100;

    //色温上限：6500k
    private static final int MAX_CCT = 6500;

    /**
     * Strongest tint the shade reaches: at brightness 0 or at 6500k the alpha is 0.3.
     */
    private static final float MAX_SHADE_ALPHA = 0.3f;

    private View shadeView = null;

    private ControlPageTitleLayout titleLayout = null;

    private LampProgressBar progressBar = null;

    private ControlItem switchItem = null;

    private ControlItem brightnessItem = null;

    private ControlItem cctItem = null;

    private TextView keyView = null;

    private TextView valueView = null;

    /**
     * While the switch is on, exactly one of brightnessMode and cctMode is true; while it is off,
     * both are false.
     */
    private boolean switchOn = true;

    private boolean brightnessMode = true;

    private boolean cctMode = false;

    private int brightness = DEFAULT_BRIGHTNESS;

    private int cct = DEFAULT_CCT;

    /**
     * One bit per reported action: 0x1 switch, 0x2 brightness mode, 0x4 temperature mode, 0x8
     * brightness change, 0x10 temperature change. A set bit stops that report from firing again in
     * this activity instance.
     */
    private int reportFlags = 0;

    /**
     * Counts every click handled by onClick, including the store button; the details panel can
     * appear once the count passes 1.
     */
    private int clickCount = 0;

    private RelativeLayout detailsLayout;
    private TextView goLookView;
    /**
     * Written from the worker thread in checkDevices; it stays false until that lookup finishes,
     * and also when there is no openId.
     */
    private boolean hasDevices = false;
    private String className;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lamp_control);
        className = getResources().getString(R.string.lamp_class_name);
        // Runs before initViews but only posts the work, so the first clicks can happen while
        // hasDevices is still false.
        checkDevices(className, AccountFacade.getInstance().getOpenId());//检测是否有绑定设备
        initViews();
    }

    private void initViews() {
        ScreenUtils.setNavigationBarWhite(getWindow());
        detailsLayout = (RelativeLayout) findViewById(R.id.product_details_layout);
        goLookView = (TextView) findViewById(R.id.go_look_view);
        goLookView.setOnClickListener(this);
        shadeView = findViewById(R.id.shade_view);
        titleLayout = (ControlPageTitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle(getString(R.string.lamp),
                getString(R.string.virtual_experience_sub_title));
        titleLayout.setControlPageCallback(new BackCallback() {
            @Override
            public void onBack() {
                onBackPressed();
            }
        });

        progressBar = (LampProgressBar) findViewById(R.id.progressbar);
        // Progress goes to whichever mode is active; while the switch is off neither field
        // changes, but updateViews still runs.
        progressBar.setOnSeekBarChangeListener(new LampProgressBar.ProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                if (brightnessMode) {
                    brightness = progress;
                    if ((reportFlags & 0x8) == 0) {
                        reportFlags = reportFlags | 0x8;

                        DataReportHelper.reportLampControlBtnClick(3);
                    }
                } else {
                    if (cctMode) {
                        cct = progress;
                        if ((reportFlags & 0x10) == 0) {
                            reportFlags = reportFlags | 0x10;

                            DataReportHelper.reportLampControlBtnClick(4);
                        }
                    }
                }

                updateViews();
            }
        });


        switchItem = (ControlItem) findViewById(R.id.switch_item);
        brightnessItem = (ControlItem) findViewById(R.id.brightness_item);
        cctItem = (ControlItem) findViewById(R.id.cct_item);

        switchItem.setOnClickListener(this);
        brightnessItem.setOnClickListener(this);
        cctItem.setOnClickListener(this);

        switchItem.setItem(R.drawable.control_item_switch_icon,
                getString(R.string.icon_switch_lamp_name));
        brightnessItem.setItem(R.drawable.control_item_brightness_icon,
                getString(R.string.icon_brightness_name));
        cctItem.setItem(R.drawable.control_item_cct_icon,
                getString(R.string.icon_cct_name));

        switchItem.setSelected(switchOn);
        brightnessItem.setSelected(brightnessMode);
        cctItem.setSelected(cctMode);
        //适配16x9重新设置底部距离
        int marginBottom;
        if (ScreenUtils.isLargeScreen()) {
            marginBottom = ScreenUtils.getDimenPixelSize(R.dimen.control_layout_padding_v_16x9);
        } else {
            marginBottom = ScreenUtils.getDimenPixelSize(R.dimen.control_layout_padding_v);
        }
        // Only the switch item's margins change. Top and bottom get the same size, and the bottom
        // also adds the navigation bar height when ScreenUtils reports the bar as hidden.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) switchItem.getLayoutParams();
        layoutParams.topMargin = marginBottom;
        layoutParams.bottomMargin = marginBottom + (ScreenUtils.isNavigationBarHidden()? ScreenUtils.getNavigationBarHeight() : 0);
        switchItem.setLayoutParams(layoutParams);

        keyView = (TextView) findViewById(R.id.key_tv);
        valueView = (TextView) findViewById(R.id.value_tv);

        // Initial render with the defaults shows 80% and a shade alpha of (1 - 80 / 100) * 0.3 =
        // 0.06.
        updateViews();
    }

    /**
     * Turning off clears both modes, so updateViews hides the value and progress views; turning on
     * re-enters brightness mode. Either way, brightness and cct return to 80 and 2000k.
     */
    private void toggleSwitch() {
        switchOn = !switchOn;

        brightnessMode = switchOn;
        brightness = DEFAULT_BRIGHTNESS;
        cct = DEFAULT_CCT;

        switchItem.setSelected(switchOn);

        // cctMode only needs clearing when turning off; when turning on, it is already false from
        // the earlier off step.
        if (!switchOn) {
            cctMode = false;
            cctItem.setSelected(cctMode);
        }

        brightnessItem.setSelected(switchOn);

        updateViews();

        if ((reportFlags & 0x1) == 0) {
            reportFlags = reportFlags | 0x1;

            DataReportHelper.reportLampControlBtnClick(0);
        }
    }

    /**
     * Acts only when the lamp is on and brightness mode is not already active. The item selection
     * is refreshed either way, so a click while the lamp is off leaves both items unselected.
     */
    private void selectBrightness() {
        if (switchOn && !brightnessMode) {
            cctMode = false;
            brightnessMode = true;
            updateViews();

            if ((reportFlags & 0x2) == 0) {
                reportFlags = reportFlags | 0x2;

                DataReportHelper.reportLampControlBtnClick(1);
            }
        }

        brightnessItem.setSelected(brightnessMode);
        cctItem.setSelected(cctMode);
    }

    /**
     * Mirror of selectBrightness for colour temperature, reported once with bit 0x4.
     */
    private void selectCct() {
        if (switchOn && !cctMode) {
            brightnessMode = false;
            cctMode = true;
            updateViews();

            if ((reportFlags & 0x4) == 0) {
                reportFlags = reportFlags | 0x4;

                DataReportHelper.reportLampControlBtnClick(2);
            }
        }

        brightnessItem.setSelected(brightnessMode);
        cctItem.setSelected(cctMode);
    }

    /**
     * Redraws from state only; it changes neither reportFlags nor the item selection, so callers
     * set the selection themselves.
     */
    private void updateViews() {
        if (brightnessMode) {
            keyView.setVisibility(View.VISIBLE);
            valueView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            shadeView.setVisibility(View.VISIBLE);

            keyView.setText(R.string.icon_brightness_name);
            valueView.setText(brightness + "%");

            // Max is set before progress because ProgressBar clamps progress to the current max:
            // moving from temperature mode back to brightness, a leftover max of 6500 is harmless,
            // but moving to temperature with max still 100 would clamp 2000 to 100.
            progressBar.setMax(MAX_BRIGHTNESS);
            progressBar.setProgress(brightness);

            shadeView.setBackgroundColor(getColor(R.color.lamp_brightness_shade_color));
            // A dimmer lamp gets a darker shade: brightness 50 gives (1 - 0.5) * 0.3 = 0.15.
            shadeView.setAlpha((1.0f - brightness * 1.0f / MAX_BRIGHTNESS)
                    * MAX_SHADE_ALPHA);
        } else if (cctMode) {
            keyView.setVisibility(View.VISIBLE);
            valueView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            shadeView.setVisibility(View.VISIBLE);

            keyView.setText(R.string.icon_cct_name);
            valueView.setText(cct + "k");

            progressBar.setMax(MAX_CCT);
            progressBar.setProgress(cct);

            shadeView.setBackgroundColor(getColor(R.color.lamp_cct_shade_color));
            // Alpha grows with temperature: 2000k gives 2000 / 6500 * 0.3 ≈ 0.092.
            shadeView.setAlpha((cct * 1.0f / MAX_CCT) * MAX_SHADE_ALPHA);
        } else {
            // Reached only while the switch is off.
            keyView.setVisibility(View.GONE);
            valueView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            shadeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.vigour_editor_close_enter, R.anim.vigour_editor_close_exit);
    }

    @Override
    public void onClick(View v) {
        // The count is raised before dispatch, so the first click never shows the panel. Every
        // later click shows it again when no device was found, even after onPause has hidden it.
        clickCount ++;
        if(clickCount>1){
            if(!hasDevices){
                DataReportHelper.reportVirPageLookExposure();
                detailsLayout.setVisibility(View.VISIBLE);
            }
        }
        if (v == switchItem) {
            toggleSwitch();
        } else if (v == brightnessItem) {
            selectBrightness();
        } else if (v == cctItem) {
            selectCct();
        }else if(v == goLookView){
            //跳转到商城
            DataReportHelper.reportVirPageClick(getResources().getString(R.string.lamp_leishi));
            // Opens the product page in StoreClassActivity, which receives the address as an
            // intent extra.
            StoreClassActivity.start(this,"https://shop.example/wap/product/10000613?jumpTime=1572837940413");
        }
    }
    @Override
    protected boolean showTitleView() {
        return false;
    }
    @Override
    protected boolean isFullScreen() {
        return true;
    }
    /**
     * Loads devices of the given class for the account on the shared worker thread. An empty
     * openId skips the query and leaves hasDevices unchanged; a null or empty result sets it to
     * false.
     */
    public void checkDevices(final String className, final String openId) {
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ArrayList<DeviceInfo> deviceList = new ArrayList<>();
                if (!TextUtils.isEmpty(openId)) {
                    deviceList = DbUtils.loadDevicesWithClassNameUser(className, openId);
                    if (deviceList != null && deviceList.size() > 0) {
                        hasDevices = true;
                    }else {
                        hasDevices = false;
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the details panel on leaving, for example when the store opens; the next click
        // shows it again if no device was found.
        detailsLayout.setVisibility(View.GONE);
    }
}
