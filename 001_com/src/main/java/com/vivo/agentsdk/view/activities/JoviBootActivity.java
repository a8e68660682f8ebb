/*
 * Shows a first-run setup screen whose middle section depends on two system properties: the wakeup
 * solution type and the flag read into aiKeyValue. In some layouts the next button starts
 * voiceprint training for a result, and in others it just finishes. In the fallback layout, two
 * switches write system settings and keep the next button visible while either setting is on.
 * Every exit reports to the caller through setResult: RESULT_SKIP for skip or next, RESULT_CLOSE
 * for back or close, and RESULT_WAKEUP_TRAINED after successful training. initViews must run
 * before setupModeViews, which uses the views it finds.
 */
package com.vivo.agentsdk.view.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.BbkMoveBoolButton;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.SystemPropertiesUtil2;
import com.vivo.agentsdk.util.VoiceWakeupUtil;
import com.vivo.agentsdk.view.BaseActivity;
import com.vivo.util.VivoWidgetUtil;

public class JoviBootActivity extends BaseActivity {
    private static String logTag = "JoviBootActivity";
    /**
     * System property read in setupModeViews. Only the exact value "1" selects the first two
     * layout branches, and a missing property defaults to "0".
     */
    private static String aiKeyProperty = "persist.vivo.support.aikey";
    /**
     * Custom result codes sent back to the caller. They sit above RESULT_FIRST_USER, so they never
     * collide with RESULT_OK or RESULT_CANCELED.
     */
    private static int RESULT_SKIP = 20;
    private static int RESULT_CLOSE = 21;
    private static int RESULT_WAKEUP_TRAINED = 22;

    private TextView modeOneTextLineOne;
    private TextView modeOneTextLineTwo;
    private TextView modeOneTextTip;
    private TextView modeTwoTextLineOne;
    private TextView modeTwoTextLineTwo;
    private Button nextButton;
    private LinearLayout modeOneView;
    private LinearLayout modeTwoView;
    private LinearLayout modeThreeView;
    private BbkMoveBoolButton powerSwitch;
    private BbkMoveBoolButton backerSwitch;
    private final int mode = 1;
    /**
     * Stays "none" until setupModeViews reads the property. Only "chip" and "chip software" count
     * as chip wakeup.
     */
    private String wakeupMode = "none";
    private String aiKeyValue;

    private Button skipButton;
    private Button backButton;

    /**
     * Bound to the title's right button; it ends with RESULT_SKIP, the same result as the next
     * button in the non-training layouts.
     */
    private View.OnClickListener skipClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finishSkipped();
        }
    };

    /**
     * Bound to the title's left button; it gives the same RESULT_CLOSE as onBackPressed.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setResult(RESULT_CLOSE);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jovi_boot);
        // Order matters: setupModeViews dereferences nextButton, the three mode views and both
        // switches, which only initViews assigns.
        initViews();
        setupModeViews();
    }

    /**
     * Picks one of four layouts from two tests: whether aiKeyValue is "1" and whether the mode is
     * chip. For example, "1" with "chip" shows view one with training, "0" with "chip software"
     * shows view one with a different first line, "1" with "none" shows view two where next just
     * skips, and "0" with "none" shows view three with the switches.
     */
    private void setupModeViews() {

        // A missing property falls back to "none", which counts as not chip, so only the
        // aiKeyValue test then decides between view two and view three.
        wakeupMode = SystemPropertiesUtil2.getProperty("persist.vivo.voicewakeup.solution.type", "none");
        aiKeyValue = SystemPropertiesUtil2.getProperty(aiKeyProperty, "0");
        LogUtils2.logVerbose(logTag, "mWakeupMode = " + wakeupMode + "; mHasAikey = " + aiKeyValue);
        if ("1".equals(aiKeyValue) && ("chip software".equals(wakeupMode) || "chip".equals(wakeupMode))) {

            modeOneView.setVisibility(View.VISIBLE);
            modeTwoView.setVisibility(View.GONE);
            modeThreeView.setVisibility(View.GONE);
            // The mode-one text views are looked up here rather than in initViews, so they are
            // found only when this layout is shown.
            modeOneTextLineOne = (TextView) findViewById(R.id.jovi_boot_text_line_one);
            modeOneTextLineTwo = (TextView) findViewById(R.id.jovi_boot_text_line_two);
            modeOneTextTip = (TextView) findViewById(R.id.jovi_boot_text_tip);
            modeOneTextLineOne.setText(R.string.jovi_boot_mode_one_line_one);
            modeOneTextLineTwo.setText(R.string.jovi_boot_mode_one_line_two);
            modeOneTextTip.setText(R.string.jovi_boot_mode_one_tip);
            nextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Request code 1 routes the outcome to onActivityResult. The path and the wake
                    // word type travel as extras to the training screen.
                    final String path = "02";
                    Intent intent = new Intent();
                    intent.setAction("vivo.intent.action.wakeup.VOICEPRINT_TRAINING");
                    intent.putExtra("path", path);
                    intent.putExtra("key_wakeupword_type", VoiceWakeupUtil.getWakeupWordType());
                    startActivityForResult(intent, 1);
                }
            });
        } else if ("1".equals(aiKeyValue)
                && !("chip software".equals(wakeupMode) || "chip".equals(wakeupMode))) {
            modeOneView.setVisibility(View.GONE);
            modeTwoView.setVisibility(View.VISIBLE);
            modeThreeView.setVisibility(View.GONE);
            modeTwoTextLineOne = (TextView) findViewById(R.id.jovi_boot_text_line_four);
            modeTwoTextLineTwo = (TextView) findViewById(R.id.jovi_boot_text_line_five);
            modeTwoTextLineOne.setText(R.string.jovi_boot_mode_two_line_one);
            // The second line reuses the mode-one string, so both layouts share that text.
            modeTwoTextLineTwo.setText(R.string.jovi_boot_mode_one_line_two);
            nextButton.setText(R.string.jovi_boot_next_step);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishSkipped();
                }
            });
        } else if (!"1".equals(aiKeyValue)
                && ("chip software".equals(wakeupMode) || "chip".equals(wakeupMode))) {
            modeOneView.setVisibility(View.VISIBLE);
            modeTwoView.setVisibility(View.GONE);
            modeThreeView.setVisibility(View.GONE);
            // This branch differs from the first only in the string set on the first line.
            modeOneTextLineOne = (TextView) findViewById(R.id.jovi_boot_text_line_one);
            modeOneTextLineTwo = (TextView) findViewById(R.id.jovi_boot_text_line_two);
            modeOneTextTip = (TextView) findViewById(R.id.jovi_boot_text_tip);
            modeOneTextLineOne.setText(R.string.jovi_boot_mode_one_line_other);
            modeOneTextLineTwo.setText(R.string.jovi_boot_mode_one_line_two);
            modeOneTextTip.setText(R.string.jovi_boot_mode_one_tip);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String path = "02";
                    Intent intent = new Intent();
                    intent.setAction("vivo.intent.action.wakeup.VOICEPRINT_TRAINING");
                    intent.putExtra("path", path);
                    intent.putExtra("key_wakeupword_type", VoiceWakeupUtil.getWakeupWordType());
                    startActivityForResult(intent, 1);
                }
            });
        } else {
            modeOneView.setVisibility(View.GONE);
            modeTwoView.setVisibility(View.GONE);
            modeThreeView.setVisibility(View.VISIBLE);
            nextButton.setText(R.string.jovi_boot_next_step);
            // Next starts hidden because initViews just unchecked both switches. It appears once
            // either switch is turned on.
            nextButton.setVisibility(View.GONE);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishSkipped();
                }
            });
            powerSwitch
                    .setOnBBKCheckedChangeListener(new BbkMoveBoolButton.a() {
                        @Override
                        public void onCheckedChanged(BbkMoveBoolButton view, boolean isChecked) {
                            LogUtils2.logVerbose(logTag, "isChecked = " + isChecked);
                            // Writes the new state as 1 or 0 straight away. When the switch turns
                            // off, the other switch's state is read back from settings rather than
                            // from its widget, defaulting to 0. For example, turning power off
                            // while the backer setting is 1 keeps next visible.
                            Settings.System.putInt(AppContext.getContext().getContentResolver(), "vivo_jovi_power_wakeup_switch",
                                    isChecked?1:0);
                            if (isChecked) {
                                nextButton.setVisibility(View.VISIBLE);
                            } else {
                                int value = Settings.System.getInt(AppContext.getContext().getContentResolver(),
                                        "vivo_jovi_backer_wakeup_switch", 0);
                                if (value == 0) {
                                    nextButton.setVisibility(View.GONE);
                                } else {
                                    nextButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
            backerSwitch
                    .setOnBBKCheckedChangeListener(new BbkMoveBoolButton.a() {
                        @Override
                        public void onCheckedChanged(BbkMoveBoolButton view, boolean isChecked) {
                            LogUtils2.logVerbose(logTag, "isChecked = " + isChecked);
                            // Same handler as the power switch, with the two setting keys swapped.
                            Settings.System.putInt(AppContext.getContext().getContentResolver(), "vivo_jovi_backer_wakeup_switch",
                                    isChecked?1:0);
                            if (isChecked) {
                                nextButton.setVisibility(View.VISIBLE);
                            } else {
                                int value = Settings.System.getInt(AppContext.getContext().getContentResolver(),
                                        "vivo_jovi_power_wakeup_switch", 0);
                                if (value == 0) {
                                    nextButton.setVisibility(View.GONE);
                                } else {
                                    nextButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sets up the title bar buttons and finds the views that setupModeViews later configures.
     */
    private void initViews() {
        setTitle(R.string.jovi_boot_title);
        setTitleLeftButtonIcon(VivoWidgetUtil.getTitleBtnIconId(1, 2));
        showTitleLeftButton();
        String skip = getString(R.string.jovi_boot_skip);

        showTitleRightButton();
        skipButton = getTitleRightButton();
        backButton = getTitleLeftButton();
        ColorStateList colorStateList = getResources().getColorStateList(R.color.select_press_color);
        skipButton.setTextColor(colorStateList);
        skipButton.setText(skip);
        skipButton.setOnClickListener(skipClickListener);
        backButton.setOnClickListener(closeClickListener);
        nextButton = (Button) findViewById(R.id.jovi_boot_button);
        modeOneView = (LinearLayout) findViewById(R.id.middle_view_one);
        modeTwoView = (LinearLayout) findViewById(R.id.middle_view_two);
        modeThreeView = (LinearLayout) findViewById(R.id.middle_view_three);
        powerSwitch = (BbkMoveBoolButton) findViewById(R.id.boot_power_switch);
        backerSwitch = (BbkMoveBoolButton) findViewById(R.id.boot_backer_switch);
        // The checked-change listeners are attached later, in setupModeViews, so unchecking here
        // writes nothing to settings.
        powerSwitch.setChecked(false);
        backerSwitch.setChecked(false);
    }

    private void finishSkipped() {
        setResult(RESULT_SKIP);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the voiceprint training started from the next button
        if (requestCode == 1) {
            // Only RESULT_OK from training closes the screen with RESULT_WAKEUP_TRAINED. Any other
            // result leaves it open, so the user can try again, skip or close.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_WAKEUP_TRAINED);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back counts as close, not skip, so the caller receives RESULT_CLOSE.
        setResult(RESULT_CLOSE);
        finish();
    }
}
