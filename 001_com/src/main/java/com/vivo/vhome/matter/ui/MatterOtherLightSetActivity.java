/*
 * Shows a setting screen with a 24-hour delay time picker and three seek bars for light,
 * temperature and color, which all report to this activity as their shared progress listener.
 * onCreate runs in a fixed order: title button listeners, view setup (the picker set to the
 * current time and its label written), blur setup, then the picker's change listener. Each time
 * change rewrites the label and stores the delay in milliseconds in mTimePickerValue. The title's
 * right button builds the save dialog on the first click and shows the kept instance later; both
 * dialog buttons only close it, and onDestroy closes it too.
 */
package com.vivo.vhome.matter.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.widget.timepicker.VTimePicker;
import com.torviria.widget.vgearseekbar.VProgressSeekbarCompat;
import com.vivo.springkit.nestedScroll.NestedScrollHelper;
import com.vivo.vhome.R;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.SeekBarStyleUtils;

import java.util.Calendar;
import java.util.Locale;

public class MatterOtherLightSetActivity extends BaseActivity implements VProgressSeekbarCompat.OnProgressChangeListener {

    private static final String TAG = "MatterOtherSetActivity";
    /**
     * Each seek bar carries one of these tags so the shared onProgressChanged can tell the three
     * bars apart.
     */
    private static final String LIGHT_TAG = "light";
    private static final String TEM_TAG = "Temperature";
    private static final String COLOR_TAG = "Color";

    /**
     * Created on the first right-button click and reused after that.
     */
    private Dialog mSaveDialog;

    private VTimePicker mTimePicker;
    private TextView mTvDelayValue;
    /**
     * Delay in milliseconds derived from the picker's hour and minute, written inside the runnable
     * posted by updateTimeInputText.
     */
    private long mTimePickerValue;
    private boolean mTimePickerHidden;
    private TextView mLightTv;
    private TextView mColorTemTv;
    private VProgressSeekbarCompat mProgressSeekbarCompatLight;
    private VProgressSeekbarCompat mProgressSeekbarCompatTemperature;
    private VProgressSeekbarCompat mProgressSeekbarCompatColor;

    private ScrollView mScrollView;
    private LinearLayout mScrollContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matter_other_set_layout);
        setupTitleView();
        initView();
        setupBlurFeature();
        // initListener must follow initView because it uses mTimePicker, which initView assigns.
        initListener();
    }

    private void setupTitleView() {
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                leftBtnClick();
            }

            @Override
            public void onRightClick() {
                rightBtnClick();
            }
        });
    }

    private void initView() {
        mTimePicker = (VTimePicker) findViewById(R.id.delay_vtp);
        mTimePicker.setIs24HourView(true);

        mTvDelayValue = (TextView) findViewById(R.id.delay_value_tv);
        // HOUR_OF_DAY gives 0 to 23, matching the 24-hour view set just above.
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        mTimePicker.setCurrentHour(hour);
        mTimePicker.setCurrentMinute(minute);
        // The change listener is attached only later in initListener, so the first label is
        // written directly here.
        updateTimeInputText(hour, minute);

        mLightTv = (TextView) findViewById(R.id.light_tv);
        mColorTemTv = (TextView) findViewById(R.id.color_tem_tv);

        mProgressSeekbarCompatLight = (VProgressSeekbarCompat) this.findViewById(R.id.progress_seekbar_compat_light);
        mProgressSeekbarCompatTemperature = (VProgressSeekbarCompat) this.findViewById(R.id.progress_seekbar_compat_temperature);
        mProgressSeekbarCompatColor = (VProgressSeekbarCompat) this.findViewById(R.id.progress_seekbar_compat_color);
        initProgressSeek(mProgressSeekbarCompatLight);
        initProgressSeek(mProgressSeekbarCompatTemperature);
        initProgressSeek(mProgressSeekbarCompatColor);


        // Tags are set after styling; all three bars use this activity as their listener.
        mProgressSeekbarCompatLight.setTag(LIGHT_TAG);
        mProgressSeekbarCompatLight.setOnSeekBarChangeListener(this);
        mProgressSeekbarCompatTemperature.setTag(TEM_TAG);
        mProgressSeekbarCompatTemperature.setOnSeekBarChangeListener(this);
        mProgressSeekbarCompatColor.setTag(COLOR_TAG);
        mProgressSeekbarCompatColor.setOnSeekBarChangeListener(this);
        // Only the light bar gets an explicit maximum of 100; the other two keep the maximum left
        // by their setup.
        mProgressSeekbarCompatLight.getProgressBar().setMax(100);
    }

    private void initListener() {
        mTimePicker.setOnTimeChangedListener(new VTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(VTimePicker vTimePicker, int hour, int minute) {
                MatterLog.d(TAG, String.format(Locale.CHINA, "onTimeChanged %d,%d", hour, minute));
                updateTimeInputText(hour, minute);
            }
        });
    }

    /**
     * Posts to the label's queue so the text and mTimePickerValue are written on the UI thread.
     * Hour 0 switches to the minute-only format. Example: 1 h 30 min gives 30 × 60000 + 1 ×
     * 3600000 = 5,400,000 ms; 0 h 45 min gives 2,700,000 ms and the zero-hour label.
     */
    private void updateTimeInputText(int hour, int minute) {
        mTvDelayValue.post(() -> {
            String timeString = String.format(Locale.CHINA, mContext.getString(com.vivo.vhome.matter.R.string.str_time_picker_label_format), hour, minute);
            if (hour == 0) {
                timeString = String.format(Locale.CHINA, mContext.getString(com.vivo.vhome.matter.R.string.str_time_picker_label_0_hour_format), minute);
            }
            mTvDelayValue.setText(timeString);
            // The long literals keep the sum in long; at most 23 h 59 min gives 86,340,000 ms.
            mTimePickerValue = minute * 60000L + hour * 60 * 60 * 1000L;
        });
    }

    private void initProgressSeek(final VProgressSeekbarCompat progressSeekbar) {

        // Every bar gets the same default seek bar, system color and style, then the shared style
        // from SeekBarStyleUtils.
        progressSeekbar.createDefaultSeekbar(true);
        progressSeekbar.setFollowSystemColorLegacy(true);
        progressSeekbar.setVigourStyle(true);
        SeekBarStyleUtils.applySeekbarStyle(progressSeekbar);
    }

    private void leftBtnClick() {
        finish();
    }

    private void rightBtnClick() {

        // The first click only builds the dialog through DialogHelper2; later clicks show the kept
        // instance.
        if (mSaveDialog == null) {
            mSaveDialog = DialogHelper2.createMatterSaveDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int btnId) {
                    // Both buttons only close the dialog; neither one stores anything.
                    cancelDialog(mSaveDialog);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int btnId) {
                    cancelDialog(mSaveDialog);
                }
            });
        } else {
            mSaveDialog.show();
        }

    }


    @Override
    public void onProgressChanged(VProgressSeekbarCompat seekBar, int progress, boolean fromUser) {
        if (fromUser) {

        }
        if (LIGHT_TAG.equals(seekBar.getTag())) {

        }
        if (TEM_TAG.equals(seekBar.getTag())) {

        }
        if (COLOR_TAG.equals(seekBar.getTag())) {


        }
    }

    @Override
    public void onStartTrackingTouch(VProgressSeekbarCompat seekBar) {

    }

    @Override
    public void onStopTrackingTouch(VProgressSeekbarCompat seekBar) {

    }

    /**
     * Null-safe and acts only on a dialog that is showing, so it may be called at any time,
     * including before the dialog exists.
     */
    private void cancelDialog(Dialog dialog) {
        if (null != dialog && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still on screen is closed together with the activity.
        cancelDialog(mSaveDialog);
        super.onDestroy();
    }

    @Override
    protected void setupBlurFeature() {
        // Views are assigned before super.setupBlurFeature() so the getters below return them if
        // the base class reads them there.
        mScrollView = findViewById(R.id.scroll_view);
        NestedScrollHelper.setupNestedScroll(this, mScrollView, true);
        mScrollContentLayout = findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    @Override
    protected int getBgColorResId() {
        // Supplies the page background color resource to BaseActivity.
        return R.color.gradient_start_page_bg;
    }

    @Override
    public View getCalcBlurView() {
        return mScrollView;
    }

    @Override
    public View getObservedView() {
        return mScrollView;
    }

    @Override
    public int applyScrollType() {
        // Scroll type 3 is handed to BaseActivity unchanged, the same as on the other settings
        // screens.
        return 3;
    }

    @Override
    public View getExtendedView() {
        return mScrollContentLayout;
    }
}
