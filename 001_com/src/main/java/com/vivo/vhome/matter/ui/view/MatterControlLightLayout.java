/*
 * Control panel for a Matter light. It builds a brightness slider from a level-control cluster and
 * a hue/saturation or colour-temperature picker from a colour-control cluster, and hides whatever
 * the device does not support. Each picker change, and the end of each slider drag, first gets a
 * connected device pointer from ChipClient for the stored node id and then sends the matching
 * cluster command; results are only logged. The brightness and colour-temperature ranges are
 * computed once while the panel is built and are reused by the label and the picker. Two rows open
 * the delay-switch and other-light-setting screens.
 */
package com.vivo.vhome.matter.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.vgearseekbar.VProgressSeekbarCompat;
import com.vivo.vhome.R;
import com.vivo.vhome.matter.ChipClient;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.cluster.ColorControlCluster;
import com.vivo.vhome.matter.cluster.LevelControlCluster;
import com.vivo.vhome.matter.feature.FeatureProfile;
import com.vivo.vhome.matter.listener.AttributeCallback;
import com.vivo.vhome.matter.ui.MatterDelaySwitchEditActivity;
import com.vivo.vhome.matter.ui.MatterOtherLightSetActivity;
import com.vivo.vhome.matter.ui.widget.CheckBoxTextView;
import com.vivo.vhome.matter.ui.widget.ColorPickerView;
import com.vivo.vhome.matter.utils.MatterUtils;

public class MatterControlLightLayout extends LinearLayout implements View.OnClickListener, VProgressSeekbarCompat.OnProgressChangeListener {
    private static final String TAG = "MatterControlLightLayout";

    private static final String LIGHT_TAG = "light";
    private VProgressSeekbarCompat mProgressSeekbarCompatLight;

    /**
     * Public flag read by onInterceptTouchEvent; setting it to false stops touches from reaching
     * any child control.
     */
    public boolean mIsEnable = true;

    private Context mContext;

    private RelativeLayout mDelayLayout, mOtherLayout;

    private TextView mLightTv;

    /***色彩控制器***/
    private ColorControlCluster mColorControlCluster;

    private LevelControlCluster mLevelControlCluster;

    /**
     * Slider bounds after the fallbacks in initColorPanel; they also feed the percent shown in the
     * label.
     */
    private int mBrightnessMin;
    private int mBrightnessMax;

    /**
     * Colour-temperature limits in mireds, kept within 125..1000 by initTempPanel.
     */
    private int mColorTempMinMireds;

    private int mColorTempMaxMireds;

    private long mMatterNodeId;

    private CheckBoxTextView mTvColorHue, mTvColorTem;
    private ColorPickerView mColorPickerView;

    /**
     * Either cluster may be null, and initColorPanel then hides the related section. The fields
     * are assigned before init() because init reads them.
     */
    public MatterControlLightLayout(Context context, long nodeId, ColorControlCluster colorControlCluster, LevelControlCluster levelControlCluster) {
        super(context, null);
        mColorControlCluster = colorControlCluster;
        mMatterNodeId = nodeId;
        mLevelControlCluster = levelControlCluster;
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.matter_control_detail_light, this);
        mProgressSeekbarCompatLight = view.findViewById(R.id.progress_seekbar_compat_light);
        initProgressSeek(mProgressSeekbarCompatLight);
        mProgressSeekbarCompatLight.setTag(LIGHT_TAG);
        mProgressSeekbarCompatLight.setOnSeekBarChangeListener(this);

        mDelayLayout = view.findViewById(R.id.delay_layout);
        mOtherLayout = view.findViewById(R.id.other_layout);
        mDelayLayout.setOnClickListener(this);
        mOtherLayout.setOnClickListener(this);
        mLightTv = view.findViewById(R.id.light_tv);

        initColorPanel();
    }

    private void initColorPanel() {

        mTvColorHue = findViewById(R.id.bt_hsv);
        mTvColorTem = findViewById(R.id.bt_temp);
        // Single-mode button, shown only when exactly one of hue/saturation and temperature is
        // supported.
        final CheckBoxTextView tvAnyType = findViewById(R.id.bt_any_one);
        tvAnyType.setVisibility(GONE);
        mColorPickerView = findViewById(R.id.cpv_color_picker);

        // With neither cluster there is nothing to control, so the whole panel is hidden and no
        // listeners are attached.
        if(mLevelControlCluster == null && mColorControlCluster == null) {
            findViewById(R.id.cl_control_panel).setVisibility(GONE);
            return;
        }

        // The colour UI needs a cluster whose FeatureMap reports colour control; otherwise the
        // else branch hides the picker, the mode buttons and the divider.
        if(mColorControlCluster != null && (FeatureProfile.getInstance().isSupportColorControl(mColorControlCluster.FeatureMap))) {
            boolean supportHS = FeatureProfile.getInstance().isSupportColorHS(mColorControlCluster.FeatureMap);
            boolean supportTemp = FeatureProfile.getInstance().isSupportColorTemp(mColorControlCluster.FeatureMap);

            // Both modes: the two toggle buttons stay visible, hue is highlighted, and the picker
            // starts in mode 1 (hue/saturation). The temperature range is prepared anyway so that
            // switching to mode 2 works.
            if(supportHS && supportTemp) {
                initTempPanel();
                mTvColorHue.defaultHighlight();
                mColorPickerView.updatePanelMode(1);
            } else if(supportHS || supportTemp) {
                mTvColorHue.setVisibility(GONE);
                mTvColorTem.setVisibility(GONE);
                tvAnyType.setVisibility(VISIBLE);

                // Temperature only: the range is set up and the picker uses mode 2. Hue only: mode
                // 1, with no temperature range needed.
                if(!supportHS) {
                    tvAnyType.setText(com.vivo.vhome.matter.R.string.matter_color_temperature);
                    tvAnyType.setSelectedState(true);
                    tvAnyType.defaultHighlight();
                    initTempPanel();
                    mColorPickerView.updatePanelMode(2);
                } else {
                    tvAnyType.setText(com.vivo.vhome.matter.R.string.matter_hsv_color);
                    tvAnyType.setSelectedState(true);
                    tvAnyType.defaultHighlight();
                    mColorPickerView.updatePanelMode(1);
                }

            } else {
                // Colour control is reported, but neither HS nor temperature is: the picker and
                // divider are hidden, yet the listeners below are still attached.
                mTvColorHue.setVisibility(GONE);
                mTvColorTem.setVisibility(GONE);
                mColorPickerView.setVisibility(GONE);
                findViewById(R.id.divider_view).setVisibility(GONE);
            }

            mColorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
                @Override
                public void onColorChanged(ColorPickerView view, int color) {
                }

                @Override
                public void onColorHSVChanged(ColorPickerView view, float hue, float sat) {
                    if(mColorControlCluster != null) {
                        ChipClient.getConnectedDevicePointer(mContext, mMatterNodeId, new ChipClient.ConnectedDeviceCallback() {
                            @Override
                            public void onDeviceConnected(long l) {
                                // Hue in degrees is scaled to 0..254 by multiplying, then integer
                                // division, and saturation is scaled by 254. For example, hue 180
                                // gives 180*254/360 = 127, and sat 0.5 gives round(127.0) = 127.
                                int hh = Math.round(hue);
                                int ss = Math.round(sat * 254);
                                hh = hh * 254 /360;

                                MatterLog.d(TAG, "[MoveToHueAndSaturation]" + "hue=" + hh + " sat=" + ss);
                                // Sends the scaled pair with a fixed transition argument of 2.
                                mColorControlCluster.MoveToHueAndSaturation(l, hh, ss, 2, new AttributeCallback<Integer>() {
                                    @Override
                                    public void onSuccess(Integer value) {
                                        MatterLog.d(TAG, "[MoveToHueAndSaturation] success");
                                    }

                                    @Override
                                    public void onError(Exception ex) {
                                        MatterLog.w(TAG, "[MoveToHueAndSaturation] failure" + ex.getMessage());
                                    }
                                });
                            }

                            // A connection failure is ignored, so that colour change is silently
                            // lost.
                            @Override
                            public void onConnectionFailure(String error) {

                            }
                        });
                    }
                }

                @Override
                public void onColorTemChanged(ColorPickerView view, float colorTemperature) {
                    // Converts Kelvin to mireds as 1,000,000 / K, truncated; for example, 4000 K
                    // becomes 250 mireds.
                    int temperatureMireds = (int) (1_000_000 / (colorTemperature));
                    // This listener is installed only inside the branch where mColorControlCluster
                    // is non-null, so the cluster is used without another check.
                    ChipClient.getConnectedDevicePointer(mContext, mMatterNodeId, new ChipClient.ConnectedDeviceCallback() {
                        @Override
                        public void onDeviceConnected(long devicePointer) {
                            // Sends the mired value with a fixed transition argument of 10.
                            mColorControlCluster.MoveToColorTemperature(devicePointer, temperatureMireds, 10, new AttributeCallback<Integer>() {
                                @Override
                                public void onSuccess(Integer value) {
                                    MatterLog.d(TAG, "[MoveToColorTemperature] success");
                                }

                                @Override
                                public void onError(Exception ex) {
                                    MatterLog.d(TAG, "[MoveToColorTemperature] failure = " + ex.getMessage());
                                }
                            });
                        }

                        @Override
                        public void onConnectionFailure(String error) {

                        }
                    });
                }
            });

            // The hue and temperature buttons work as a pair: selecting one deselects the other
            // and switches the picker mode (1 is hue/saturation, 2 is temperature).
            mTvColorHue.setOnSelectClickListener(selected -> {
                mTvColorTem.setSelectedState(false);
                mColorPickerView.updatePanelMode(1);
            });

            mTvColorTem.setOnSelectClickListener(selected -> {
                mTvColorHue.setSelectedState(false);
                mColorPickerView.updatePanelMode(2);
            });
        } else {
            mTvColorHue.setVisibility(GONE);
            mTvColorTem.setVisibility(GONE);
            mColorPickerView.setVisibility(GONE);
            findViewById(R.id.divider_view).setVisibility(GONE);
        }

        // Without level control, the brightness section and divider are hidden and no range is
        // computed, so mBrightnessMin and mBrightnessMax stay 0.
        if(mLevelControlCluster == null) {
            findViewById(R.id.divider_view).setVisibility(GONE);
            findViewById(R.id.brightness_layout).setVisibility(GONE);
            return;
        }

        // A reported 0 counts as unset: the minimum falls back to 1 and the maximum to 254.
        if(mLevelControlCluster.MinLevel == 0) {
            mBrightnessMin = 1;
        } else {
            mBrightnessMin = mLevelControlCluster.MinLevel;
        }

        if(mLevelControlCluster.MaxLevel == 0) {
            mBrightnessMax = 254;
        } else {
            mBrightnessMax = mLevelControlCluster.MaxLevel;
        }

        // This check compares the raw cluster values, not the adjusted ones. MinLevel 0 with
        // MaxLevel 0 also ends here, and so does MinLevel 10 with MaxLevel 5; both give 1..254.
        if(mLevelControlCluster.MaxLevel <= mLevelControlCluster.MinLevel) {
            mBrightnessMin = 1;
            mBrightnessMax = 254;
        }

        // The label is filled from CurrentLevel here because onProgressChanged only updates the
        // text for user changes.
        mProgressSeekbarCompatLight.getProgressBar().setMax(mBrightnessMax);
        mProgressSeekbarCompatLight.getProgressBar().setMin(mBrightnessMin);
        mProgressSeekbarCompatLight.getProgressBar().setProgress(mLevelControlCluster.CurrentLevel);
        updateBrightnessText(mLevelControlCluster.CurrentLevel);
    }

    /**
     * Keeps the device's physical mired limits within 125..1000 and passes the picker the matching
     * Kelvin range. A minimum below 125 is raised, a maximum of 0 or above 1000 is capped, and
     * limits that cross reset both to the defaults. For example, 153..500 mireds becomes
     * 1,000,000/153 = 6535 K and 1,000,000/500 = 2000 K, so the smaller mired bound gives the
     * larger Kelvin value.
     */
    private void initTempPanel() {
        mColorTempMinMireds = mColorControlCluster.ColorTempPhysicalMinMireds;
        if(mColorTempMinMireds < 125) {
            mColorTempMinMireds = 125;
        }
        mColorTempMaxMireds = mColorControlCluster.ColorTempPhysicalMaxMireds;
        if(mColorTempMaxMireds == 0 || mColorTempMaxMireds > 1000) {
            mColorTempMaxMireds = 1_000;
        }
        if(mColorTempMinMireds >= mColorTempMaxMireds) {
            mColorTempMinMireds = 125;
            mColorTempMaxMireds = 1_000;
        }
        mColorPickerView.updateTempRange(1_000_000 / mColorTempMinMireds, 1_000_000 / mColorTempMaxMireds);
    }

    /**
     * Applies the shared slider style, using the app theme colour for the thumb.
     */
    private void initProgressSeek (VProgressSeekbarCompat progressSeekbarCompat) {
        progressSeekbarCompat.createDefaultSeekbar(true);
        progressSeekbarCompat.setVigourStyle(true);

        progressSeekbarCompat.setThumbTriColors(R.color.color_0F000000_33FFFFFF, com.vivo.vhome.matter.R.color.app_default_theme_color, com.vivo.vhome.matter.R.color.app_default_theme_color);
        progressSeekbarCompat.setThumbColor(com.vivo.vhome.matter.R.color.app_default_theme_color);
    }

    /**
     * Returning true while disabled makes this layout take every touch, so no child control
     * reacts.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mIsEnable;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The delay screen receives the node id as the "nodeId" extra; the other-settings screen
        // receives no extras.
        switch (v.getId()) {
            case R.id.delay_layout:
                intent = new Intent(mContext, MatterDelaySwitchEditActivity.class);
                intent.putExtra("nodeId", mMatterNodeId);
                mContext.startActivity(intent);
                break;
            case R.id.other_layout:
                intent = new Intent(mContext, MatterOtherLightSetActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(VProgressSeekbarCompat seekBar) {

    }

    @Override
    public void onProgressChanged(VProgressSeekbarCompat seekBar, int progress, boolean fromUser) {

        // Only user drags refresh the label; the device command is sent once, in
        // onStopTrackingTouch.
        if (fromUser) {
            updateBrightnessText(progress);
        }
    }

    /**
     * MatterUtils turns progress within mBrightnessMin..mBrightnessMax into a percent, which is
     * then formatted into the brightness string.
     */
    private void updateBrightnessText(int progress) {
        int percent = MatterUtils.calcBrightnessPercent(progress, mBrightnessMin, mBrightnessMax);

        MatterLog.d(TAG, "[updateBrightnessText] " + progress + " " + percent + " ===");
        String brightnessPercent = mContext.getString(com.vivo.vhome.matter.R.string.str_matter_light_brightness_percent, String.valueOf(percent));

        mLightTv.setText(brightnessPercent);
    }

    @Override
    public void onStopTrackingTouch(VProgressSeekbarCompat seekBar) {
        // Sends only the final position when the drag ends, not one command per progress step.
        setBrightness(seekBar.getProgress());
    }

    /***
     * 改变设备亮度
     */
    private void setBrightness(int brightness) {
        // With no level cluster there is nothing to send. Otherwise the device pointer for the
        // node is fetched and MoveToLevel gets the raw slider value, which the slider already
        // keeps within the level range.
        if(mLevelControlCluster == null) return;
        ChipClient.getConnectedDevicePointer(mContext, mMatterNodeId, new ChipClient.ConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(long devicePointer) {
                mLevelControlCluster.MoveToLevel(devicePointer, brightness, new AttributeCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer value) {
                        MatterLog.e(TAG, "[MoveToLevel] onSuccess");
                    }

                    @Override
                    public void onError(Exception ex) {
                        MatterLog.w(TAG, "[MoveToLevel] onError = ", ex);
                    }
                });
            }

            @Override
            public void onConnectionFailure(String error) {
                MatterLog.w(TAG, "[MoveToLevel] onConnectionFailure = " + error);
            }
        });
    }
}
