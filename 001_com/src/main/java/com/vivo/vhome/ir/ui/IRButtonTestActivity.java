/*
 * Runs an infrared remote test screen. The user sends candidate key codes through an IrCommander
 * and answers whether the appliance responded. The activity implements KeyManager, so the strategy
 * objects call it back to show the next key, advance an index, save a matched remote, store a
 * repaired key or report a failed match. onCreate picks the strategy from the "ir_test_type" extra
 * and the device type, then binds the device to start testing; DEVICE_TYPE_IDS[2] devices wait
 * until the user reports their power state. The flags isKeepTrying, hasEnteredTestMore,
 * currentIndex, pendingTestKey and mRemoteId carry state between clicks and callbacks, and most
 * steps send an analytics report keyed on mPageFrom and way.
 */
package com.vivo.vhome.ir.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.SimpleColorFilter;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.responsive.VGridRelativeLayout;
import com.vivo.cp.ir.IrCommander;
import com.vivo.cp.ir.IrManager;
import com.vivo.cp.ir.IrSendCallback;
import com.vivo.cp.ir.SeldeNoIrACStrategy;
import com.vivo.cp.ir.KuKongMatchStrategy;
import com.vivo.cp.ir.KuKongSingleKeyStrategy;
import com.vivo.cp.ir.controller.KeyManager;
import com.vivo.cp.ir.model.BaseIrDeviceInfo;
import com.vivo.cp.ir.model.BaseTestKey;
import com.vivo.cp.ir.model.KuKongIrDeviceInfoForBadKeyTest;
import com.vivo.cp.ir.model.KuKongTestKey;
import com.vivo.iot.common.config.GlobalConfig;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.FixedRemoteKeyInfo;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.RemoteTypeBean;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.ShadowFrameLayout;
import com.vivo.vhome.ui.widget.HomeNavigationBar;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the KeyManager for whichever strategy wraps it, so UI changes arrive through
 * getKeyMap, setKeyEnabled, removeKey, loadKeys, putKey, clear and putRemoteName, while user
 * answers go out through irTester.
 */
public class IRButtonTestActivity extends BaseActivity implements View.OnClickListener, KeyManager {
    private static final String TAG = "IRButtonTestActivity";
    /**
     * Only "ir_control_activity" and "ir_manage_menu" are compared against. With the empty
     * default, every report branch is skipped, and saveDeviceAndFinish wraps the device name in
     * the remote-control name template.
     */
    private String mPageFrom = "";
    /**
     * TV有无误测
     */
    private boolean isKeepTrying = true;
    /**
     * 空调是否已进入更多按键测试
     */
    private boolean hasEnteredTestMore = false;
    /**
     * Built on the first clear() call and kept, so later clear() calls reshow the same dialog
     * instead of creating a new one.
     */
    private Dialog mRetryDialog;
    private RelativeLayout mButtonTestLayout;
    private ShadowFrameLayout mShadowFrameLayout;
    private TextView mKeyNameTextView;
    private ImageView mButtonImageView;
    private RelativeLayout mBottomLayout;
    private RelativeLayout mBottomTvIsOnLayout;
    private VButton mYesTextView;
    private VButton mNoTextView;
    private TextView mResponseTextView;
    /**
     * Bound to the main looper, so posted work touches views safely; onDestroy removes everything
     * still pending on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps a key id to an icon drawable resource; onCreate replaces this empty map with the one
     * IrDataManager holds, before any key is shown.
     */
    private Map<Integer, Integer> keyIconMap = new HashMap<>();
    /**
     * 是否是坏按键修复入口
     */
    private int irTestType;

    /**
     * Created only on the matching path; badKeyCallback is created only when irTestType is 1, so
     * one set of these stays null.
     */
    private KuKongMatchStrategy irDataCallback;
    private KuKongSingleKeyStrategy badKeyCallback;
    private IrCommander irTester;

    /**
     * Read from the "deviceInfo" extra and used without a null check in initViews, onCreate and
     * the click handlers, so the launching intent must supply it.
     */
    private BaseIrDeviceInfo deviceInfo;
    private TextView mShutDownTextView;
    private TextView mPoweredOnTextView;
    private TextView mTxtIsTvOn;
    /**
     * Last key name shown by setKeyEnabled; removeKey appends the candidate number to it when
     * relabelling.
     */
    private String currentKeyName = "";
    private VGridRelativeLayout scrollContentView;
    private NestedScrollView scrollView;
    private NestedScrollLayout nestedScrollLayout;
    private HomeNavigationBar homeNavigationBar;
    /**
     * Used only when isRematch is true, as the record that gotoDeviceDetailForUpdate replaces.
     */
    private IrDeviceInfo toBeUpdatedDeviceInfo;
    /**
     * Defaults to 1. It picks the report source code (1 gives 1, anything else gives 3), the
     * detail-page code in saveDeviceAndFinish (0 gives 11, otherwise 10) and the first argument of
     * the test-more report.
     */
    private int way = 1;
    private SeldeNoIrACStrategy acDataCallback;
    private TextView testDesTextView;
    private RelativeLayout bottomButtonLayout;
    private RelativeLayout testBtnLayout;
    private VButton mPositiveButton;
    private VButton mNegativeButton;
    private Dialog positionGuideDialog;
    /**
     * A 2000 ms countdown ticking every second, started only on the first showing of the position
     * guide, so its confirm button stays locked until the countdown ends.
     */
    private CountDownTimer positionGuideTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long l) {
            if (positionGuideDialog == null) {
                return;
            }
            VDialog o2 = (VDialog) positionGuideDialog;
            VButton button = o2.getButton(DialogInterface.BUTTON_POSITIVE);
            // Shows whole seconds left rounded up: a tick with 1500 ms left gives 1500/1000+1 = 2,
            // and one with 500 ms left gives 1.
            button.setText(getString(R.string.known_show, "" + (l / 1000 + 1)));
        }

        @Override
        public void onFinish() {
            // Undoes the lock set in showPositionGuideDialogIfNeed for the first showing: the
            // button becomes clickable again, gets its normal text and theme colour, and a tap
            // outside may now dismiss the dialog.
            VDialog o2 = (VDialog) positionGuideDialog;
            VButton button = o2.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setClickable(true);
            button.setText(getString(R.string.know_it));
            button.setTextColor(BackgroundThemeUtils.getThemeColor());
            positionGuideDialog.setCanceledOnTouchOutside(true);
        }
    };

    /**
     * Stays null until the first setKeyEnabled call; reported as the key name when the send button
     * is tapped.
     */
    private String reportKeyName = null;
    /**
     * 1 while matching and 2 on the repair path; passed into every test, response and retry
     * report.
     */
    private int reportType = 1;
    /**
     * When true, saveDeviceAndFinish opens the update flow with toBeUpdatedDeviceInfo instead of
     * creating a new device.
     */
    private boolean isRematch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The IR SDK is initialised before any strategy or IrCommander is created below.
        IrManager.initSeldeNoSdk(getApplicationContext(), GlobalConfig.isTestDev());
        RxBus.getInstance().register(this);
        setContentView(R.layout.ir_button_test_layout);

        // Extras are read before initViews, because initViews already branches on deviceInfo's
        // type.
        Intent intent = getIntent();
        if (intent != null) {
            mPageFrom = IntentUtils2.getStringExtraSafe(intent, "page_from");
            VHomeLog.logVerbose(TAG, "IRButtonTestActivity mPageFrom = " + mPageFrom);
            deviceInfo = (BaseIrDeviceInfo) IntentUtils2.getSerializableExtraSafe(intent,
                    "deviceInfo");
            toBeUpdatedDeviceInfo = (IrDeviceInfo) IntentUtils2.getSerializableExtraSafe(intent,
                    "toBeUpdatedDeviceInfo");

            VHomeLog.logVerbose(TAG, "mDeviceInfo: " + deviceInfo);
            irTestType = IntentUtils2.getIntExtraSafe(intent, "ir_test_type", 0);
            way = IntentUtils2.getIntExtraSafe(intent, "way", 1);
            isRematch = IntentUtils2.getBooleanExtraSafe(intent, "is_rematch", false);
            VHomeLog.logDebug(TAG, "way = " + way);
        }
        // Views are found and listeners attached before any IrCommander exists, so the strategy
        // callbacks that update these views find them assigned.
        initViews();
        setupBlurFeature();
        bindClickListeners();
        keyIconMap = IrDataManager.getInstance().getKeyIconMap();
        // Repair path: one key is tested through KuKongSingleKeyStrategy and bound at once; the
        // title changes to the fix-key text and no position guide is scheduled.
        if (irTestType == 1) {
            VHomeLog.logInfo(TAG, "bad key fix test");
            mTitleView.setTitle(getResources().getString(R.string.fix_key));
            badKeyCallback = new KuKongSingleKeyStrategy(this);
            irTester = new IrCommander(badKeyCallback);
            irTester.bindDevice(deviceInfo);
            reportType = 2;
        } else {
            irDataCallback = new KuKongMatchStrategy(this);
            acDataCallback = new SeldeNoIrACStrategy(this);
            // DEVICE_TYPE_IDS[0] devices are driven by SeldeNoIrACStrategy, and all other types by
            // KuKongMatchStrategy. Both objects are created anyway, so acDataCallback is non-null
            // on this path.
            if (deviceInfo.getDeviceType() == IrManager.DEVICE_TYPE_IDS[0]) {
                irTester = new IrCommander(acDataCallback);
            } else {
                irTester = new IrCommander(irDataCallback);
            }
            if (deviceInfo.getDeviceType() != IrManager.DEVICE_TYPE_IDS[2]) {
                // 电视类设备需等用户确认开机状态后再开始测试
                irTester.bindDevice(deviceInfo);
            }
            // The position guide appears 500 ms after creation; if the activity is destroyed
            // first, onDestroy drops this runnable.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPositionGuideDialogIfNeed();
                }
            },500);

        }
    }

    // 构建酷控测试按键
    private Map<Integer, KuKongTestKey> buildTestKeys() {
        Map<Integer, KuKongTestKey> testKeys = new LinkedHashMap<>(16);
        testKeys.put(1,
                new KuKongTestKey(1, "POWER", getString(R.string.power), 0, null));
        testKeys.put(2,
                new KuKongTestKey(2, "MODE", getString(R.string.mode), 0, null));
        testKeys.put(3,
                new KuKongTestKey(3, "TEMPERATURE_UP", getString(R.string.temp_add), 0, null));
        testKeys.put(5,
                new KuKongTestKey(5, "WIND_SPEED", getString(R.string.fan_speed), 0, null));
        testKeys.put(6,
                new KuKongTestKey(6, "FAN_SWEEP_UD", getString(R.string.fan_direction_up_and_down),
                        0, null));
        testKeys.put(4,
                new KuKongTestKey(4, "TEMPERATURE_DOWN", getString(R.string.temp_minus), 0, null));
        testKeys.put(8,
                new KuKongTestKey(8, "SUPER_STRONG", getString(R.string.air_conditioner_super_strong), 0,
                        null));
        testKeys.put(11,
                new KuKongTestKey(11, "SCREEN_LINGHT", getString(R.string.air_conditioner_screen_light),
                        0, null));
        testKeys.put(34,
                new KuKongTestKey(34, "NUMBER_DISPLAY", getString(R.string.air_conditioner_number_display),
                        0, null));
        testKeys.put(131,
                new KuKongTestKey(131, "SCREEN_DISPLAY", getString(R.string.air_conditioner_screen_display),
                        0, null));
        // 辅热
        testKeys.put(12,
                new KuKongTestKey(12, "AUX_HEAT", getString(R.string.aux_heat), 0, null));
        testKeys.put(21,
                new KuKongTestKey(21, "FAN_SWEEP_LR", getString(R.string.fan_direction_left_and_right), 0
                        , null));
        testKeys.put(22,
                new KuKongTestKey(22, "SLEEP", getString(R.string.sleep), 0, null));
        testKeys.put(106,
                new KuKongTestKey(106, "MUTE", getString(R.string.air_conditioner_mute), 0, null));
        return testKeys;
    }

    private void initViews() {
        // The default title; onCreate overwrites it afterwards on the repair path.
        mTitleView.setTitle(getResources().getString(R.string.add_ir));

        mButtonTestLayout = findViewById(R.id.button_test_layout);
        mShadowFrameLayout = findViewById(R.id.tv_bg_imageView_layout);
        mKeyNameTextView = findViewById(R.id.key_name_textView);
        mButtonImageView = findViewById(R.id.btn_imageView);
        mMarkImageView = findViewById(R.id.mark_imageView);
        mBottomLayout = findViewById(R.id.bottom_layout);
        mBottomTvIsOnLayout = findViewById(R.id.bottom_tv_is_on_layout);
        mYesTextView = findViewById(R.id.yes_textView);
        mNoTextView = findViewById(R.id.no_textView);
        mResponseTextView = findViewById(R.id.response_textView);
        homeNavigationBar = findViewById(R.id.home_navigationbar);
        // Raised above the scrolling content so it is drawn on top; its own blur is switched off
        // here.
        homeNavigationBar.bringToFront();
        homeNavigationBar.setBlurEnabled(false);
        mShutDownTextView = findViewById(R.id.shut_down_textView);
        mPoweredOnTextView = findViewById(R.id.powered_on_textView);
        mTxtIsTvOn = findViewById(R.id.txt_is_tv_on);
        testDesTextView = findViewById(R.id.test_des_textView);
        bottomButtonLayout = findViewById(R.id.bottom_button_layout);
        testBtnLayout = findViewById(R.id.test_btn_layout);
        mPositiveButton = findViewById(R.id.positive_button);
        mNegativeButton = findViewById(R.id.negative_button);
        testTitleTextView = findViewById(R.id.test_title_textView);
        ScreenUtils2.setFontWeight(testTitleTextView, 700);
        replaceDesTextView = findViewById(R.id.replace_des_textView);
        // Hidden until a key is shown while isKeepTrying is false, which marks the retry state.
        replaceDesTextView.setVisibility(View.GONE);
        if (IrManager.isBackInfrared()) {
            // 返顶红外机型使用对应的标题
            testTitleTextView.setText(getString(R.string.ir_back_test_title));
        } else {
            testTitleTextView.setText(getString(R.string.ir_test_title));
        }
        // 电视类设备先让用户确认是否开机
        if (deviceInfo.getDeviceType() == IrManager.DEVICE_TYPE_IDS[2]) {
            // A DEVICE_TYPE_IDS[2] device starts on the power-state question and keeps the key
            // test hidden; the power-state click handlers later swap these three views.
            mShadowFrameLayout.setVisibility(View.VISIBLE);
            mButtonTestLayout.setVisibility(View.GONE);
            mBottomTvIsOnLayout.setVisibility(View.VISIBLE);
        } else {
            mShadowFrameLayout.setVisibility(View.GONE);
            mButtonTestLayout.setVisibility(View.VISIBLE);
            mBottomTvIsOnLayout.setVisibility(View.GONE);
        }
        oneImageView = findViewById(R.id.one_imageView);
        twoImageView = findViewById(R.id.two_imageView);
        // Only the first icon starts visible; playSwitchAnimation slides it out and brings the
        // second icon in.
        oneImageView.setVisibility(View.VISIBLE);
        twoImageView.setVisibility(View.GONE);
        applyThemeColor();
        // 设置 TextView 字体大小限制，最多缩放到5档
        List<android.widget.TextView> textViews = new ArrayList<>();
        textViews.add(testTitleTextView);
        textViews.add(testDesTextView);
        textViews.add(replaceDesTextView);
        textViews.add(mKeyNameTextView);
        textViews.add(mResponseTextView);
        textViews.add(mShutDownTextView);
        textViews.add(mPoweredOnTextView);
        textViews.add(mTxtIsTvOn);
        FontSizeUtils.fixFontSize(this, textViews, 5);
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }
        // 背景主题色变化
        if (event.getEventType() == 4224) {
            applyThemeColor();
        }
    }

    private void applyThemeColor() {
        // A result of -1 leaves every view with the colours from its layout; any other value tints
        // the texts, the answer buttons and both icon images.
        int textThemeColor = BackgroundThemeUtils.getResolvedThemeColor();
        if (textThemeColor != -1) {
            replaceDesTextView.setTextColor(textThemeColor);
            mNoTextView.setTextColor(textThemeColor);
            mYesTextView.setTextColor(textThemeColor);
            mButtonImageView.setColorFilter(new SimpleColorFilter(textThemeColor));
            mMarkImageView.setColorFilter(new SimpleColorFilter(textThemeColor));
            mShutDownTextView.setTextColor(textThemeColor);
            mPoweredOnTextView.setTextColor(textThemeColor);
        }
    }

    private void bindClickListeners() {
        mButtonImageView.setOnClickListener(this);
        mYesTextView.setOnClickListener(this);
        mNoTextView.setOnClickListener(this);
        mShutDownTextView.setOnClickListener(this);
        mPoweredOnTextView.setOnClickListener(this);
        mPositiveButton.setOnClickListener(this);
        mNegativeButton.setOnClickListener(this);
        // A left click closes the screen. A right click resends pendingTestKey, and does nothing
        // until setKeyEnabled has stored that key.
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                if (pendingTestKey != null) {
                    HapticFeedbackHelper.performHapticFeedback(mTitleView);
                    // 测试功能
                    irTester.testKey(pendingTestKey, new IrSendCallback() {
                        @Override
                        public void onPatternSent(String pattern, String fre) {
                            DataReportHelper.reportIrPattern(pattern, fre);
                        }

                        @Override
                        public void onSendResult(boolean success, String errStr) {
                            if (success) {
                                DataReportHelper.reportIrSendResult(true, "");
                            } else {
                                DataReportHelper.reportIrSendResult(false, errStr);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click gives haptic feedback before dispatch, including ids the switch ignores.
        HapticFeedbackHelper.performHapticFeedback(v);
        switch (v.getId()) {
            case R.id.btn_imageView:
                // 发送当前测试按键
                VHomeLog.logInfo(TAG, "[onClick]: btn_imageView");
                // Sends the current candidate code. The result callback posts its view change
                // through runOnUiThread, and the yes/no bar appears whether or not the send
                // succeeded.
                irTester.startLearning(new IrSendCallback() {
                    @Override
                    public void onPatternSent(String pattern, String fre) {
                        DataReportHelper.reportIrPattern(pattern, fre);
                    }

                    @Override
                    public void onSendResult(boolean success, String errStr) {
                        IRButtonTestActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBottomLayout.setVisibility(View.VISIBLE);
                            }
                        });
                        // 上报红外发送结果
                        if (success) {
                            DataReportHelper.reportIrSendResult(true, "");
                        } else {
                            DataReportHelper.reportIrSendResult(false, errStr);
                        }
                    }
                });

                // Report source: 2 from the control activity, 1 from the manage menu when way is
                // 1, and 3 from the manage menu otherwise. Any other page sends no report. The
                // same mapping repeats in the handlers below.
                if (TextUtils.equals(mPageFrom, "ir_control_activity")) {
                    DataReportHelper.reportTestKeyClick(reportKeyName, reportType, 2);
                } else if (TextUtils.equals(mPageFrom, "ir_manage_menu")) {
                    if (way == 1) {
                        DataReportHelper.reportTestKeyClick(reportKeyName, reportType, 1);
                    } else {
                        DataReportHelper.reportTestKeyClick(reportKeyName, reportType, 3);
                    }
                }
                break;
            case R.id.yes_textView:
                // 按键有效
                VHomeLog.logVerbose(TAG, "[onClick]: yes_textView");
                // A response resets the retry state and tells the commander to continue scanning;
                // the bar is hidden until the next send.
                isKeepTrying = true;
                irTester.startScan();
                mBottomLayout.setVisibility(View.GONE);
                if (TextUtils.equals(mPageFrom, "ir_control_activity")) {
                    DataReportHelper.reportTestKeyResponse("1", "4", reportType, 2);
                } else if (TextUtils.equals(mPageFrom, "ir_manage_menu")) {
                    if (way == 1) {
                        DataReportHelper.reportTestKeyResponse("1", "4", reportType, 1);
                    } else {
                        DataReportHelper.reportTestKeyResponse("1", "4", reportType, 3);
                    }
                }
                break;
            case R.id.no_textView:
                // 按键无响应
                VHomeLog.logVerbose(TAG, "[onClick]: no_textView");
                // Once the extra-key test has started, a remote is already matched, so "no
                // response" saves mRemoteId right away and skips the report.
                if (hasEnteredTestMore) {
                    saveDeviceAndFinish(mRemoteId);
                    return;
                }
                // Clearing isKeepTrying makes the next removeKey or setKeyEnabled call show the
                // keep-trying text, the replace hint and the numbered key label.
                isKeepTrying = false;
                irTester.stopScan();
                mBottomLayout.setVisibility(View.GONE);
                if (TextUtils.equals(mPageFrom, "ir_control_activity")) {
                    DataReportHelper.reportTestKeyResponse("1", "3", reportType, 2);
                } else if (TextUtils.equals(mPageFrom, "ir_manage_menu")) {
                    if (way == 1) {
                        DataReportHelper.reportTestKeyResponse("1", "3", reportType, 1);
                    } else {
                        DataReportHelper.reportTestKeyResponse("1", "3", reportType, 3);
                    }
                }
                break;
            case R.id.shut_down_textView:
                // TV 关机
                mShadowFrameLayout.setVisibility(View.GONE);
                mButtonTestLayout.setVisibility(View.VISIBLE);
                mBottomTvIsOnLayout.setVisibility(View.GONE);
                irTester.bindDevice(deviceInfo);
                if (TextUtils.equals(mPageFrom, "ir_control_activity")) {
                    DataReportHelper.reportTvPowerState("2", 2);
                } else if (TextUtils.equals(mPageFrom, "ir_manage_menu")) {
                    if (way == 1) {
                        DataReportHelper.reportTvPowerState("2", 1);
                    } else {
                        DataReportHelper.reportTvPowerState("2", 3);
                    }
                }
                break;
            case R.id.powered_on_textView:
                // TV 开机
                VHomeLog.logVerbose(TAG, "[onClick]: powered_on_textView");
                // The device is reported as on, so its test switch is turned off before binding
                // starts the test.
                deviceInfo.setTestSwitch(false);
                mShadowFrameLayout.setVisibility(View.GONE);
                mButtonTestLayout.setVisibility(View.VISIBLE);
                mBottomTvIsOnLayout.setVisibility(View.GONE);
                irTester.bindDevice(deviceInfo);
                if (TextUtils.equals(mPageFrom, "ir_control_activity")) {
                    DataReportHelper.reportTvPowerState("1", 2);
                } else if (TextUtils.equals(mPageFrom, "ir_manage_menu")) {
                    if (way == 1) {
                        DataReportHelper.reportTvPowerState("1", 1);
                    } else {
                        DataReportHelper.reportTvPowerState("1", 3);
                    }
                }
                break;
            case R.id.positive_button:
                // 切换到测试页面
                if (deviceInfo.getDeviceType() == IrManager.DEVICE_TYPE_IDS[0]) {
                    hasEnteredTestMore = true;
                    bottomButtonLayout.setVisibility(View.GONE);
                    mTitleView.getRightMenuItemView().setVisibility(View.VISIBLE);
                    testBtnLayout.setVisibility(View.VISIBLE);
                    mKeyNameTextView.setVisibility(View.VISIBLE);
                    if (IrManager.isBackInfrared()) {
                        // 返顶红外机型使用对应的标题
                        testTitleTextView.setText(getString(R.string.ir_back_test_title));
                    } else {
                        testTitleTextView.setText(getString(R.string.ir_test_title));
                    }
                    testDesTextView.setText(R.string.to_test_more_btn_desc);
                    String sureDeviceOn = getString(R.string.sure_device_on);
                    SpannableString spannableString = highlightText(
                            getString(R.string.ir_ac_test_des, sureDeviceOn), sureDeviceOn);
                    testDesTextView.setText(spannableString);
                    // 增加测试次数后继续测试
                    if (acDataCallback != null) {
                        // Raising the strategy's test limit before scanning again lets the extra
                        // keys be tested after a match has already been found.
                        acDataCallback.increaseMaxTestCount();
                        irTester.startScan();
                    }

                    // The first argument is "1", "2" or "3" for way 1, 2 or any other value; the
                    // last argument is "1" here and "2" in the negative handler.
                    if (way == 1) {
                        DataReportHelper.reportTestMoreChoice("1", deviceInfo.getBrandName(), deviceInfo.getDeviceType(),
                                "1");
                    } else if (way == 2) {
                        DataReportHelper.reportTestMoreChoice("2", deviceInfo.getBrandName(), deviceInfo.getDeviceType(),
                                "1");
                    } else {
                        DataReportHelper.reportTestMoreChoice("3", deviceInfo.getBrandName(), deviceInfo.getDeviceType(),
                                "1");
                    }
                }
                break;
            case R.id.negative_button:
                // 不再测试更多按键，直接保存匹配到的遥控器
                if (deviceInfo.getDeviceType() == IrManager.DEVICE_TYPE_IDS[0]) {
                    // Without a remote from loadKeys there is nothing to save, so the click is
                    // ignored.
                    if (TextUtils.isEmpty(mRemoteId)) {
                        return;
                    }
                    VHomeLog.logVerbose(TAG, "[click] negative_button: onMatchedIR");
                    if (way == 1) {
                        DataReportHelper.reportTestMoreChoice("1", deviceInfo.getBrandName(), deviceInfo.getDeviceType(),
                                "2");
                    } else if (way == 2) {
                        DataReportHelper.reportTestMoreChoice("2", deviceInfo.getBrandName(), deviceInfo.getDeviceType(),
                                "2");
                    } else {
                        DataReportHelper.reportTestMoreChoice("3", deviceInfo.getBrandName(), deviceInfo.getDeviceType(),
                                "2");
                    }
                    saveDeviceAndFinish(mRemoteId);
                }
                break;
            default:
                break;
        }
    }

    private ImageView mMarkImageView;
    private ImageView oneImageView;
    private ImageView twoImageView;
    private TextView testTitleTextView;
    private TextView replaceDesTextView;

    // 播放切换动画
    private void playSwitchAnimation() {
        //img1动画开始之前，设置成可见
        oneImageView.setVisibility(View.VISIBLE);
        twoImageView.setVisibility(View.GONE);
        //第一阶段动画
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(mButtonImageView, "scaleX", 1.0f, 0.85f);
        scaleX1.setDuration(200);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(mButtonImageView, "scaleY", 1.0f, 0.85f);
        scaleY1.setDuration(200);
        AnimatorSet returnAnimatorSet = new AnimatorSet();
        returnAnimatorSet.playTogether(scaleX1, scaleY1);
        returnAnimatorSet.start();

        //第二阶段动画
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(mButtonImageView, "scaleX", 0.85f, 1.0f);
        scaleX2.setDuration(250);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(mButtonImageView, "scaleY", 0.85f, 1.0f);
        scaleY2.setDuration(250);
        AnimatorSet returnAnimatorSet2 = new AnimatorSet();
        returnAnimatorSet2.playTogether(scaleX2, scaleY2);
        returnAnimatorSet2.setStartDelay(200);
        returnAnimatorSet2.start();

        //第一阶段的动画
        mMarkImageView.setVisibility(View.VISIBLE);
        ObjectAnimator markScaleX1 = ObjectAnimator.ofFloat(mMarkImageView, "scaleX", 0.5f, 1.0f);
        markScaleX1.setDuration(200);
        ObjectAnimator markScaleY1 = ObjectAnimator.ofFloat(mMarkImageView, "scaleY", 0.5f, 1.0f);
        markScaleY1.setDuration(200);
        AnimatorSet markAnimatorSet1 = new AnimatorSet();
        markAnimatorSet1.playTogether(markScaleX1, markScaleY1);
        markAnimatorSet1.start();

        //第二阶段的动画
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(mMarkImageView, "alpha", 0.5f, 1f);
        alpha1.setDuration(200);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(mMarkImageView, "alpha", 1f, 0.5f);
        alpha2.setDuration(200);
        AnimatorSet alphaAnimatorSet = new AnimatorSet();
        // 先执行alpha1，再执行alpha2
        alphaAnimatorSet.play(alpha1).before(alpha2);
        alphaAnimatorSet.start();

        // 第一个图片的缩小
        ObjectAnimator scaleImg1x1 = ObjectAnimator.ofFloat(oneImageView, "scaleX", 1f, 0.85f);
        scaleImg1x1.setDuration(200);
        ObjectAnimator scaleImg1y1 = ObjectAnimator.ofFloat(oneImageView, "scaleY", 1f, 0.85f);
        scaleImg1y1.setDuration(200);
        ObjectAnimator translationY1 = ObjectAnimator.ofFloat(oneImageView, "translationY", 0f,
                ScreenUtils2.dpToPx(43));
        translationY1.setDuration(200);
        ObjectAnimator alpha3 = ObjectAnimator.ofFloat(oneImageView, "alpha", 1f, 0f);
        alpha3.setDuration(200);
        AnimatorSet scaleImg1AnimatorSet1 = new AnimatorSet();
        scaleImg1AnimatorSet1
                .playTogether(scaleImg1x1, scaleImg1y1, translationY1, alpha3);
        scaleImg1AnimatorSet1.start();
        // 第二个图片的放大
        ObjectAnimator scaleImg1x2 = ObjectAnimator.ofFloat(twoImageView, "scaleX", 0.85f, 1f);
        scaleImg1x2.setDuration(250);
        ObjectAnimator scaleImg1y2 = ObjectAnimator.ofFloat(twoImageView, "scaleY", 0.85f, 1f);
        scaleImg1y2.setDuration(250);
        ObjectAnimator translationY2 = ObjectAnimator.ofFloat(twoImageView, "translationY",
                -ScreenUtils2.dpToPx(43), 0f);
        translationY2.setDuration(250);
        ObjectAnimator alpha4 = ObjectAnimator.ofFloat(twoImageView, "alpha", 0f, 1f);
        alpha4.setDuration(250);
        AnimatorSet scaleImg1AnimatorSet2 = new AnimatorSet();
        scaleImg1AnimatorSet2
                .playTogether(scaleImg1x2, scaleImg1y2, translationY2, alpha4);
        scaleImg1AnimatorSet2.setStartDelay(200);
        scaleImg1AnimatorSet2.start();
        scaleImg1AnimatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // The second icon is made visible only when the first icon's set ends. Its own
                // fade starts at alpha 0 at that moment, so it does not flash in before the first
                // icon leaves.
                twoImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
    }

    @Override
    public Map<Integer, KuKongTestKey> getKeyMap() {
        return buildTestKeys();
    }

    @Override
    public void removeKey(int index) {
        VHomeLog.logVerbose(TAG, "onSwitchNextIrData index:" + index);
        currentIndex = index;
        playSwitchAnimation();
        if (deviceInfo.getDeviceType() != IrManager.DEVICE_TYPE_IDS[0]) {
            if (isKeepTrying) {
                testDesTextView.setText(getText(R.string.ir_test_btn));
                replaceDesTextView.setVisibility(View.GONE);
            } else {
                testDesTextView.setText(getString(R.string.ir_keep_trying));
                replaceDesTextView.setVisibility(View.VISIBLE);
                mKeyNameTextView.setText(
                        currentKeyName + getString(R.string.ir_number, String.valueOf(index)));
            }
        } else {
            mKeyNameTextView.setText(
                    currentKeyName + getString(R.string.ir_number, String.valueOf(index)));
        }

    }

    /**
     * Set only by setKeyEnabled, for key id 1 when the strategy passes byPassSetButtonEnabled; the
     * title's right-click handler resends it.
     */
    private KuKongTestKey pendingTestKey;
    /**
     * Zero until the first removeKey call, so the first key of a DEVICE_TYPE_IDS[0] device is
     * shown without a number.
     */
    private int currentIndex = 0;

    @SuppressLint("StringFormatInvalid")
    @Override
    public void setKeyEnabled(KuKongTestKey key, boolean byPassSetButtonEnabled) {
        VHomeLog.logVerbose(TAG, "onShowTestKey:" + key.toString());
        currentKeyName = key.getKeyName();
        if (deviceInfo.getDeviceType() != IrManager.DEVICE_TYPE_IDS[0]) {
            mKeyNameTextView.setText(currentKeyName);
        } else if (currentIndex == 0) {
            mKeyNameTextView.setText(currentKeyName);
        } else {
            mKeyNameTextView.setText(
                    currentKeyName + getString(R.string.ir_number, String.valueOf(currentIndex)));
        }
        reportKeyName = key.getKeyName();
        // A key id with no icon entry keeps the images of the previous key.
        if (keyIconMap.containsKey(key.getKeyId())) {
            int iconResId = keyIconMap.get(key.getKeyId());
            oneImageView.setImageResource(iconResId);
            twoImageView.setImageResource(iconResId);
        }
        if (isKeepTrying) {
            testDesTextView.setText(getText(R.string.ir_test_btn));
            replaceDesTextView.setVisibility(View.GONE);
        } else {
            testDesTextView.setText(getString(R.string.ir_keep_trying));
            replaceDesTextView.setVisibility(View.VISIBLE);
        }
        // With bypass set, key id 1 is stored as pendingTestKey and the title menu is cleared. Any
        // other key adds a power icon to the title, whose right click resends that stored key, and
        // replaces the description with the highlighted "make sure the device is on" text,
        // overriding the text set just above.
        if (byPassSetButtonEnabled) {
            // 1 为开机键
            if (key.getKeyId() != 1) {
                ArrayList<MenuItemInfo> menuItemInfos = new ArrayList<>();
                MenuItemInfo menuItemInfo = new MenuItemInfo();
                menuItemInfo.setIconRes(R.drawable.ic_title_power);
                menuItemInfos.add(menuItemInfo);
                mTitleView.clearMenuItems();
                mTitleView.addMenuItems(menuItemInfos);

                String sureDeviceOn = getString(R.string.sure_device_on);
                SpannableString spannableString = highlightText(
                        getString(R.string.ir_ac_test_des, sureDeviceOn), sureDeviceOn);
                testDesTextView.setText(spannableString);
            } else {
                pendingTestKey = key;
                mTitleView.clearMenuItems();
            }
        } else {
            mTitleView.clearMenuItems();
        }
    }

    private String mRemoteId;

    @Override
    public void loadKeys(String remoteId) {
        boolean isAcDevice = deviceInfo.getDeviceType() == IrManager.DEVICE_TYPE_IDS[0];
        VHomeLog.logVerbose(TAG, "onMatchedIR, isAcDevice: " + isAcDevice);
        // 空调匹配成功后，先询问是否测试更多按键
        if (isAcDevice && hasEnteredTestMore == false) {
            testTitleTextView.setText(R.string.is_need_to_test_more_btn);
            testDesTextView.setText(R.string.to_test_more_btn_desc);
            bottomButtonLayout.setVisibility(View.VISIBLE);
            mTitleView.getRightMenuItemView().setVisibility(View.GONE);
            testBtnLayout.setVisibility(View.GONE);
            mKeyNameTextView.setVisibility(View.GONE);
            mRemoteId = remoteId;
            VHomeLog.logInfo(TAG, "[onMatchedIR] mRemoteId:" + mRemoteId);
        } else {
            saveDeviceAndFinish(remoteId);
        }
    }

    /**
     * Builds a new DeviceInfo from the tested device with the matched remote id. The class name is
     * read from getRemoteTypeMap without a check, so the device type must have an entry there. The
     * activity finishes after starting the next screen.
     */
    private void saveDeviceAndFinish(String remoteId) {
        DeviceInfo info = new DeviceInfo();
        info.setCpDeviceId(remoteId);
        // From the control activity the device name is used as is; from anywhere else it is
        // wrapped in R.string.ir_remote_control_device_name.
        String deviceName = !TextUtils
                .equals(mPageFrom, "ir_control_activity") ? getString(
                R.string.ir_remote_control_device_name,
                deviceInfo.getDeviceName()) : deviceInfo.getDeviceName();
        info.setAreaId(deviceInfo.getAreaId());
        info.setSpId(deviceInfo.getSpId());
        info.setBrandId(deviceInfo.getBrandId());
        info.setName(deviceName);
        info.setClassId(deviceInfo.getDeviceType());
        info.setManufacturerId("seldeno");
        info.setManufacturerName(deviceInfo.getBrandName());
        info.setClassName(IrDataManager.getInstance().getRemoteTypeMap().get(deviceInfo.getDeviceType()).getName());
        VHomeLog.logDebug(TAG, "deviceInfo = " + info);
        // Detail page code: 14 with the update flow for a rematch, otherwise 11 when way is 0 and
        // 10 for any other way.
        if (!isRematch) {
            if (way == 0) {
                IntentUtils2.gotoDeviceDetail(mContext, info, 11, "IR", mPageFrom);
            } else {
                IntentUtils2
                        .gotoDeviceDetail(mContext, info, 10, "IR", mPageFrom);
            }
        } else {
            // 重配匹配
            IntentUtils2
                    .gotoDeviceDetailForUpdate(mContext, info, toBeUpdatedDeviceInfo, 14,
                            "IR", mPageFrom, isRematch);
        }
        finish();
    }

    @Override
    public void putKey(int remoteId, BaseTestKey key) {
        // 坏按键修复匹配成功，保存修复后的按键
        KuKongIrDeviceInfoForBadKeyTest kuKongIrDeviceInfoForBadKeyTest = (KuKongIrDeviceInfoForBadKeyTest) deviceInfo;
        VHomeLog.logInfo(TAG,
                "[onKeyMatched] remoteId: " + remoteId + ", keyId: " + key.getKeyId() + ", vivoKeyId: "
                        + kuKongIrDeviceInfoForBadKeyTest
                        .getVivoKeyId()
        );
        VHomeLog.logDebug(TAG,
                "fre:" + key.getCarrierFrequency() + ", pulse hashCode:" + key.getPattern()
                        .hashCode()
        );
        // The record links the stored remote row and device to the repaired key id, with the new
        // pattern and carrier frequency.
        FixedRemoteKeyInfo fixedKeyInfo = new FixedRemoteKeyInfo();
        fixedKeyInfo.setRemoteDbId(kuKongIrDeviceInfoForBadKeyTest.getId());
        fixedKeyInfo.setDeviceId(kuKongIrDeviceInfoForBadKeyTest.getDeviceId());
        fixedKeyInfo.setKeysCodeId(remoteId);
        fixedKeyInfo.setKeyId(kuKongIrDeviceInfoForBadKeyTest.getVivoKeyId());
        fixedKeyInfo.setKeyInfo(key.getPattern());
        fixedKeyInfo.setFrequency(key.getCarrierFrequency());

        IrDataManager.getInstance().saveFixedKeyData(fixedKeyInfo, new IrDataManager.ResultCallback() {
            @Override
            public void onResult(boolean success, Object data) {
                // On success the activity returns RESULT_OK and closes. On failure it only shows a
                // toast and stays open, so the user can try again.
                if (success) {
                    ToastUtils.showToast(IRButtonTestActivity.this, R.string.key_fixed_tips);
                    // 上传埋点
                    DataReportHelper.reportKeyFixed(fixedKeyInfo);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(IRButtonTestActivity.this, R.string.save_fail);
                }
            }
        });
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void clear() {
        VHomeLog.logVerbose(TAG, "onNotMatchedIR");
        if (mRetryDialog == null) {
            final boolean isFixBadKey = irTestType == 1;
            VHomeLog.logDebug(TAG, "isFixBadKey: " + isFixBadKey);
            mRetryDialog = DialogHelper2.createRetryHelpDialog(this,
                    getString(R.string.ir_retry_title),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissRetryDialog();
                            // 继续测试
                            if (irTester != null && deviceInfo != null) {
                                irTester.bindDevice(deviceInfo);
                            }
                            if (TextUtils.equals(mPageFrom, "ir_control_activity")) {
                                DataReportHelper.reportRetryDialogClick("2", "6", reportType, 2);
                            } else if (TextUtils.equals(mPageFrom, "ir_manage_menu")) {
                                if (way == 1) {
                                    DataReportHelper.reportRetryDialogClick("2", "6", reportType, 1);
                                } else {
                                    DataReportHelper.reportRetryDialogClick("2", "6", reportType, 3);
                                }
                            }

                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissRetryDialog();
                            // 放弃
                            if (isFixBadKey) {
                                ToastUtils.showToast(IRButtonTestActivity.this, R.string.key_fix_fail_tips);
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                            if (TextUtils.equals(mPageFrom, "ir_control_activity")) {
                                DataReportHelper.reportRetryDialogClick("2", "5", reportType, 2);
                            } else if (TextUtils.equals(mPageFrom, "ir_manage_menu")) {
                                if (way == 1) {
                                    DataReportHelper.reportRetryDialogClick("2", "5", reportType, 1);
                                } else {
                                    DataReportHelper.reportRetryDialogClick("2", "5", reportType, 3);
                                }
                            }

                        }
                    },
                    // 答疑
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (irTestType == 1) {
                                IntentUtils2.gotoFaqWithChannel(IRButtonTestActivity.this, 2);
                            } else {
                                IntentUtils2.gotoFaqWithChannel(IRButtonTestActivity.this, 1);
                            }
                        }
                    }
            );
        } else {
            mRetryDialog.show();
        }
    }

    @Override
    public void putRemoteName(Integer errorCode, String errMsg) {
        VHomeLog.logVerbose(TAG, "[onMatchError] code:" + errorCode + ", msg: " + errMsg);

        if (errorCode == 1004 && irTestType == 1) {
            showMatchErrorDialog();
        }
    }

    private Dialog matchErrorDialog;

    /**
     * Any way the dialog closes, including its own button, runs the dismiss listener, which
     * returns RESULT_CANCELED and finishes.
     */
    private void showMatchErrorDialog() {
        matchErrorDialog = DialogHelper2.createKeyNotSupportDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                matchErrorDialog.dismiss();
            }
        });

        matchErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Always appends a trailing space. Empty input or a target not found returns the text
     * unstyled; otherwise only the first occurrence is coloured and bolded. Example: a target of
     * length 6 found at index 10 gets spans over 10 to 16.
     */
    private SpannableString highlightText(String allText, String targetText) {
        SpannableString spannableString = new SpannableString(allText + " ");
        if (TextUtils.isEmpty(allText) || TextUtils.isEmpty(targetText)) {
            return spannableString;
        }
        int startIndex = allText.indexOf(targetText);
        if (startIndex < 0) {
            return spannableString;
        }
        int endIndex = startIndex + targetText.length();

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColor(R.color.common_text_color));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(styleSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Cancels only a retry dialog that is showing; a dialog that was built but hidden is left
     * alone.
     */
    private void dismissRetryDialog() {
        if (mRetryDialog != null && mRetryDialog.isShowing()) {
            mRetryDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from RxBus and closes both dialogs so no callback or window outlives the
        // activity; pending handler work, such as the delayed guide, is dropped.
        super.onDestroy();
        RxBus.getInstance().unregister(this);
        dismissRetryDialog();
        if (positionGuideDialog != null && positionGuideDialog.isShowing()) {
            positionGuideDialog.dismiss();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shown only on back-infrared models and at most three times in total, counted in shared
     * preferences. Stored values 0, 1 and 2 show it and write 1, 2 and 3; from 3 on it never
     * appears.
     */
    private void showPositionGuideDialogIfNeed() {
        if (!IrManager.isBackInfrared()) {
            return;
        }
        int times = SharedPreferencesUtils.getInt3("ir_back_position_guide_time", 0);
        if (times >= 3) {
            // 已展示过3次，就不再展示提示了
            return;
        }
        VHomeLog.logInfo(TAG, "[showPositionGuideDialogIfNeed], times = " + times);
        positionGuideDialog = DialogHelper2.createIrPositionDialog(this, times,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping the button stops the countdown, so onFinish does not run after
                        // the dialog closes.
                        if (positionGuideTimer != null) {
                            positionGuideTimer.cancel();
                        }
                    }
                });
        VDialog o2 = (VDialog) positionGuideDialog;
        VButton button = o2.getButton(DialogInterface.BUTTON_POSITIVE);
        // The first showing locks the button with a muted colour and blocks outside taps until the
        // countdown's onFinish unlocks them; later showings can be dismissed at once.
        if (times == 0) {
            positionGuideTimer.start();

            button.setClickable(false);
            button.setTextColor(getColor(R.color.diet_filter_bg_color));
            positionGuideDialog.setCanceledOnTouchOutside(false);
        } else {
            positionGuideDialog.setCanceledOnTouchOutside(true);
            button.setTextColor(BackgroundThemeUtils.getThemeColor());
        }

        SharedPreferencesUtils.putInt3("ir_back_position_guide_time", times + 1);
    }


    @Override
    protected void setupBlurFeature() {
        nestedScrollLayout = findViewById(R.id.nsl_content);
        scrollView = findViewById(R.id.scroll_view);
        scrollContentView = findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
        // The toolbar blur starts fully transparent.
        mTitleView.setVToolbarBlureAlpha(0.0f);
    }

    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return scrollContentView;
    }

    @Override
    public View getObservedView() {
        return nestedScrollLayout;
    }

    @Override
    public HomeNavigationBar getBlurBtottomView() {
        return homeNavigationBar;
    }

    @Override
    protected int getBlurBottomInterval() {
        // Fixed values handed to BaseActivity's blur and scroll handling.
        return 0;
    }

    @Override
    public int applyScrollType() {
        return 5;
    }
}
