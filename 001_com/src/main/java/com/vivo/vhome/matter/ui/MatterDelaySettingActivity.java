/*
 * Shows a delay setting screen in edit mode, with a delay time picker and a percentage seek bar.
 * The confirm button reads the picker's minute value into mDelaySwitchMinute, and the cancel
 * button closes the screen. The seek bar only updates its own label.
 */
package com.vivo.vhome.matter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.widget.vgearseekbar.VProgressSeekbarCompat;
import com.vivo.springkit.nestedScroll.NestedScrollUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.ui.view.MatterDelayTimePickerLayout;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.SeekBarStyleUtils;

import java.util.Locale;

public class MatterDelaySettingActivity extends BaseActivity {

    private static final String TAG = "DelaySetting";
    /**
     * Starts as null and is passed to the picker as its initial value; only the title's right
     * button assigns it.
     */
    private Integer mDelaySwitchMinute = null;
    private ScrollView mScrollView;
    private LinearLayout mScrollContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matter_delay_switch_setting);
        mTitleView.setEditMode(true);
        mTitleView.setCenterTitleText(getString(com.vivo.vhome.matter.R.string.str_matter_delay_setting));
        mTitleView.setLeftButtonText(getString(R.string.cancel));
        mTitleView.setRightButtonText(getString(R.string.ok));
        mTitleView.setRightButtonEnable(true);

        // The picker is built with the switch delay type and is added only if the layout contains
        // the frame.
        MatterDelayTimePickerLayout mDelayTimePanel = new MatterDelayTimePickerLayout(this, MatterDelayTimePickerLayout.DELAY_TYPE_ENUM.DELAY_TYPE_SWITCH, mDelaySwitchMinute);

        FrameLayout fl = findViewById(R.id.delay_open_setting_fl);
        if (fl != null){
            fl.addView(mDelayTimePanel);
        }
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onRightClick() {
                // A null value from the picker leaves mDelaySwitchMinute unchanged, and the screen
                // stays open after confirming.
                Integer value = mDelayTimePanel.getDelayValueOfMinute();
                if (value != null){
                    MatterLog.d(TAG,String.format(Locale.CHINA,"delay input  value = %d",value));
                    mDelaySwitchMinute = value;
                }
            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });

        final TextView mLightValueTv = findViewById(R.id.light_value_tv);
        VProgressSeekbarCompat mMatterSocketBrightnessSb = findViewById(R.id.matter_socket_brightness_sb);
        SeekBarStyleUtils.applySeekbarStyle(mMatterSocketBrightnessSb);
        mMatterSocketBrightnessSb.setOnSeekBarChangeListener(new VProgressSeekbarCompat.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(VProgressSeekbarCompat vProgressSeekbar, final int progress, boolean b) {
                MatterLog.d(TAG, "[onProgressChanged] progress = " + progress);
                // Updates the label by posting to the TextView; for example, progress 40 shows
                // "40%".
                mLightValueTv.post(new Runnable() {
                    @Override
                    public void run() {
                        mLightValueTv.setText(progress + "%");
                    }
                });
            }

            @Override
            public void onStartTrackingTouch(VProgressSeekbarCompat vProgressSeekbar) {

            }

            @Override
            public void onStopTrackingTouch(VProgressSeekbarCompat vProgressSeekbar) {

            }
        });

        // Called last, after the content view is set, so the views it looks up exist.
        setupBlurFeature();
    }

    @Override
    protected void setupBlurFeature() {
        // Sets up nested scrolling on the ScrollView and records the views the blur getters
        // return, before the superclass setup runs.
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        NestedScrollUtils.setupNestedScroll(this, mScrollView, true);
        mScrollContentLayout = (LinearLayout) findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        // The ScrollView is both the blur calculation view and the observed view, and its content
        // layout is the extended view.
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
        return R.color.gradient_start_page_bg;
    }
}
