/*
 * Drives an air-conditioner remote-control page with two parts: a status header (timing, sleep,
 * fan speed, wind directions, temperature, mode, aux heat) and a six-column grid of buttons built
 * from the loaded IR key map. When the inherited session mIrSession exists, clicks change that
 * session's state and a debounced sync sends the whole state. Without a session, clicks send
 * single keys through VivoIrKeyHelper. onIrDataLoaded calls refreshDisplay, which sets acState and
 * opened, rebuilds mButtonList through buildButtonList unless suppressRefresh is set, and then
 * updates the header from the session. The builders and click handlers share keyMap, acState,
 * opened and suppressRefresh, so the fields must be set before the builders read them.
 */
package com.vivo.vhome.ir.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hzy.tvmao.ir.ac.ACStateV2;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.cp.ir.IrStateManager;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.springkit.nestedScroll.NestedScrollHelper;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.ir.IrClickListener;
import com.vivo.vhome.ir.IrSpanSizeLookup;
import com.vivo.vhome.ir.adapter.IrButtonAdapter;
import com.vivo.vhome.ir.helper.IrPrefsHelper;
import com.vivo.vhome.ir.helper.VivoIrKeyHelper;
import com.vivo.vhome.ir.model.IrButtonInfo;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.ir.model.VivoIrKey;
import com.vivo.vhome.ir.widget.AlertTimingPanelLayout;
import com.vivo.vhome.ui.widget.dialogwidget.AlertDialogTimingLayout;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IrButtonFactory;
import com.vivo.vhome.utils.PackageUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Works on fields and helpers it does not declare, which come from IRControlBaseActivity:
 * mIrSession, mIrData, mButtonList, mTimingButtons, mDeviceInfo, mTitleView, mAppFrom,
 * mPositionGuideDialog, loadIrKeyData, dismissDialog, sendAlternatingKey and
 * sendFirstAvailableKey. The list positions the builders fill matter. Power is added first,
 * temperature second and mode third, and later code reaches them by index.
 */
public class IRControlAirConditionerActivity extends IRControlBaseActivity {
    private static final String TAG = "IRControlAirConditionerActivity";
    /**
     * Assigned from mIrData.getKeyMap() at the start of every buildButtonList. The builders,
     * getScreenDisplayName, getEcoName and several click handlers read this field rather than
     * mIrData, so they see the map from the last build.
     */
    private Map<Integer, VivoIrKey> keyMap;
    //底部列表数据对象
    private IrButtonAdapter buttonAdapter;
    private RecyclerView recyclerView;
    //顶部图片
    private ImageView imageView;
    //中部
    private ConstraintLayout centerLayout;
    //顶部信息
    private TextView timingStatusTv;
    private TextView sleepStatusTv;
    //风向-左右风向
    private TextView fanDirectionLeftRightStatusTv;
    //风向-上下风向
    private TextView fanDirectionUpDownStatusTv;
    //风速
    private TextView fanSpeedStatusTv;
    //温度
    private TextView currentTemperatureTv;
    private TextView currentTemperatureUnitTv;
    //模式
    private TextView modeStatusTv;
    //辅热
    private TextView auxHeatStatusTv;
    private LinearLayout timingStatusLayout;
    private LinearLayout sleepStatusLayout;
    private LinearLayout contentLayout;
    //通用控制页布局需要blur的父控件
    private VBlurLinearLayout blurGroup;
    private VFastNestedScrollView nestedScrollView;
    private NestedScrollLayout nestedScrollLayout;
    // 定时面板弹窗
    private Dialog timingDialog;

    /**
     * Recomputed at the top of each refreshDisplay as mIrSession != null. Every builder and click
     * handler branches on it: true means state-based control through the session, false means
     * sending raw keys.
     */
    private boolean acState = false;
    /**
     * Set only while acState is true, from getPowerState() == 0. When no session exists it keeps
     * whatever value it last had, which starts as false.
     */
    private boolean opened;
    /**
     * Written by updateTimingDisplay, true only when the session reports an active timing. The
     * method logs it along with timingCanUse.
     */
    private boolean timingSet = false;
    /**
     * Created during construction, so it posts to the thread that built the activity. It carries
     * timingRunnable and the retry steps of showTimingDialog.
     */
    private Handler handler = new Handler();
    /**
     * Posted by updateTimingDisplay to fire when the active timing ends, so the page re-reads the
     * session at that moment. Any earlier post is removed before a new one is made, and onDestroy
     * removes it as well.
     */
    private Runnable timingRunnable = new Runnable() {
        @Override
        public void run() {
            // 刷新界面
            refreshDisplay();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ir_control_air_conditioner);
        loadFixedKeys();
        setupBlurFeature();
        updateControlPageShowCount();
        RxBus.getInstance().register(this);
        updateLayoutWithTaskBar();
    }

    @Override
    protected void setupBlurFeature() {
        nestedScrollLayout = findViewById(R.id.nsl_content);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        nestedScrollView.setIndentEnabled(true);
        nestedScrollView.setScrollBarEnabled(true);
        super.setupBlurFeature();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VHomeLog.logInfo(TAG, "[onResume] ");
        saveAcStateOnPause();
    }

    /**
     * 旧版本桌面小组件启动时延迟加载遥控数据
     */
    private void saveAcStateOnPause() {
        long pkgCode = PackageUtils2.getPackageVersionCode(this, "com.vivo.widget.vhome");
        VHomeLog.logDebug(TAG, "ir widget versionCode:" + pkgCode);
        // Both conditions must hold for the wait. For example, version code 20039 with mAppFrom
        // "widget" waits 600 ms, while 20040, or any other mAppFrom, loads at once.
        if (pkgCode < 20040L && TextUtils.equals(mAppFrom, "widget")) {
            // Bound to the main looper, so the delayed load runs on the UI thread. It is a local
            // handler separate from the handler field.
            Handler handler = new Handler(getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadIrKeyData(false);
                }
            }, 600L);
        } else {
            loadIrKeyData(false);
        }
    }

    @Override
    public View getBlurView() {
        return blurGroup;
    }

    @Override
    protected int getBlurTopInterval() {
        // Returns the measured height, which is 0 until blurGroup has gone through a layout pass.
        return blurGroup.getMeasuredHeight();
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }

    /**
     * Looks up every view field, prepares the title bar, blur group and button grid, and caps the
     * header text sizes. The view fields it assigns are used without null checks later, so it must
     * run before any display update.
     */
    private void loadFixedKeys() {
        mTitleView = findViewById(R.id.ir_air_control_titleview);
        // Sets the top padding to the status bar height so the title is laid out below the status
        // bar. The other paddings are left unchanged.
        mTitleView.setPadding(mTitleView.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(), mTitleView.getPaddingRight(), mTitleView.getPaddingBottom());
        mTitleView.setBlurEnabled(2, true);
        mTitleView.setNavigationViewVisiable(View.VISIBLE);
        mTitleView.setNavigationIcon(3859);
        initTitleView();

        // Sets the window background from getBgColorResId, and then gives blurGroup its own
        // fragment background colour.
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(getBgColorResId(), null));
        blurGroup = findViewById(R.id.blur_group);
        // Brought to the front so the blurred header is drawn above the scrolling content beneath
        // it.
        blurGroup.bringToFront();
        blurGroup.setDividerBottom(true);
        blurGroup.setDividerVisible(true);
        blurGroup.setBackgroundColor(getResources().getColor(R.color.vhome_fragment_bg, null));
        //初始化遥控器控件
        timingStatusTv = findViewById(R.id.timing_status_tv);
        sleepStatusTv = findViewById(R.id.sleep_status_tv);
        timingStatusLayout = findViewById(R.id.timing_status_layout);
        sleepStatusLayout = findViewById(R.id.sleep_status_layout);
        fanSpeedStatusTv = findViewById(R.id.fan_speed_status_tv);
        fanDirectionUpDownStatusTv = findViewById(R.id.fan_direction_up_and_down_status_tv);
        fanDirectionLeftRightStatusTv = findViewById(R.id.fan_direction_left_and_right_status_tv);
        currentTemperatureTv = findViewById(R.id.current_temperature_tv);
        currentTemperatureUnitTv = findViewById(R.id.current_temperature_unit_tv);
        ScreenUtils2.setFontWeight(currentTemperatureTv, 500);
        modeStatusTv = findViewById(R.id.mode_status_tv);
        centerLayout = findViewById(R.id.center_layout);
        imageView = findViewById(R.id.image_iv);
        auxHeatStatusTv = findViewById(R.id.aux_heat_status_tv);

        recyclerView = findViewById(R.id.recyclerview);
        buttonAdapter = new IrButtonAdapter();
        contentLayout = findViewById(R.id.content_layout);
        // Sets up nested scrolling on contentLayout, which getExtendedView returns.
        NestedScrollHelper.setupNestedScroll(this, contentLayout, true);
        // The grid has six spans. IrSpanSizeLookup decides each item's width in spans from the
        // adapter, so the item types that adjustButtonTypes assigns affect how many items share a
        // row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        gridLayoutManager.setSpanSizeLookup(new IrSpanSizeLookup(gridLayoutManager, buttonAdapter));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(buttonAdapter);

        // Collects the header TextViews and hands them to FontSizeUtils.fixFontSize with the
        // argument 5.
        List<TextView> list = new ArrayList<>();
        list.add(timingStatusTv);
        list.add(sleepStatusTv);
        list.add(currentTemperatureTv);
        list.add(modeStatusTv);
        list.add(auxHeatStatusTv);
        list.add(fanSpeedStatusTv);
        list.add(fanDirectionUpDownStatusTv);
        list.add(fanDirectionLeftRightStatusTv);
        list.add(timingStatusTv);
        list.add(sleepStatusTv);
        list.add(currentTemperatureTv);
        list.add(currentTemperatureUnitTv);
        FontSizeUtils.fixFontSize(this, list, 5);
    }

    @Override
    protected void onIrDataLoaded(final VivoIrData data) {
        if (data == null) {
            return;
        }
        // Each factory-made timing button sends its key with the data captured here, not the
        // current mIrData. It also cancels timingDialog when the sheet opened by addTimingButton
        // exists.
        mTimingButtons = IrButtonFactory.createTimingButtons(mContext, data.getKeyMap(), new IrButtonFactory.KeyClickHandler() {
            @Override
            public void onKeyClick(int keyCode) {
                VivoIrKeyHelper.sendKey(keyCode, data);
                if (timingDialog != null) {
                    timingDialog.cancel();
                }
            }
        });
        refreshDisplay();
    }

    /**
     * Builds the power button, which buildButtonList adds first, so it sits at index 0. It uses
     * type 4 with a spoken on or off status in session mode, and type 5 without a session.
     */
    private void refreshIrData() {
        IrButtonInfo switchParams = new IrButtonInfo();
        switchParams.setName(getResources().getString(R.string.air_conditioner_switch));
        if (acState) {
            switchParams.setType(4);
            //TTS
            switchParams.setStatus(getString(opened ? R.string.talkback_switch_has_turn_on : R.string.talkback_switch_has_turn_off));
        } else {
            switchParams.setType(5);
        }
        switchParams.setLayoutDesc(String.valueOf(1));
        switchParams.setLayoutIsEnable(true);
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);
        // In session mode the click toggles power and schedules a sync. Without a session it calls
        // sendAlternatingKey.
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (acState) {
                    reportButtonClick("电源");
                    mIrSession.changePowerState();
                    scheduleIrSync();
                    // After 50 ms it clears suppressRefresh, so the following refreshDisplay
                    // rebuilds the whole list with the new opened value instead of only updating
                    // the existing items.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            suppressRefresh = false;
                            refreshDisplay();
                        }
                    }, 50L);
                } else {
                    sendAlternatingKey();
                }
            }
        });
        mButtonList.add(switchParams);
    }

    /**
     * Builds the temperature button, which buildButtonList adds second, so it sits at index 1. The
     * plus and minus handlers and updateTemperatureButton all reach it through mButtonList.get(1).
     */
    private void showPopupWindow() {
        if (acState && mIrSession == null) {
            VHomeLog.logErrorWithTag(TAG, "[updateTemperatureLayout] irStateManager null");
            return;
        }

        IrButtonInfo switchParams = new IrButtonInfo();
        switchParams.setId(652);
        switchParams.setType(1);
        switchParams.setName(getResources().getString(R.string.target_temperature));

        switchParams.setAcState(acState);
        switchParams.setOpened(opened);

        //根据不同的情况，设置加减按钮和整个控件可否点击
        if (acState) {
            // In session mode, plus, minus and the whole item are all enabled or disabled together
            // by isTempCanControl.
            boolean isTempCanControl = mIrSession.isTempCanControl();
            boolean isTempCanAdjust = isTempCanControl;
            VHomeLog.logNotify(TAG, "isTempCanControl:" + isTempCanControl);
            switchParams.setReduceIsEnable(isTempCanAdjust);
            switchParams.setAddIsEnable(isTempCanAdjust);
            switchParams.setLayoutIsEnable(isTempCanAdjust);
            switchParams.setStateDisabledSupported(false);
        } else {
            //按钮功能原样
            switchParams.setReduceIsEnable(keyMap.containsKey(651));
            switchParams.setAddIsEnable(keyMap.containsKey(650));
            switchParams.setLayoutIsEnable(switchParams.isAddIsEnable() && switchParams.isReduceIsEnable() ? true : false);
        }

        switchParams.setReduceListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                // In session mode the handler first powers on when the unit is off, then lowers
                // the temperature and refreshes the header. It writes the new value into item 1,
                // notifies the adapter and schedules the debounced sync. Without a session it
                // sends key 651.
                if (acState) {
                    turnOnIfOff();
                    reportButtonClick("温度-");
                    mIrSession.decreaseTmp();
                    updateTemperatureDisplay();
                    // A current temperature of -1, or a closed unit, shows "--". Otherwise the
                    // value is the number followed by ℃, for example "26℃".
                    if (mIrSession.getCurTemp() == -1) {
                        mButtonList.get(1).setValue("--");
                    } else if (opened) {
                        mButtonList.get(1).setValue(mIrSession.getCurTemp() + "℃");
                    } else {
                        mButtonList.get(1).setValue("--");
                    }
                    buttonAdapter.notifyItemChanged(1);
                    scheduleIrSync();
                } else {
                    VivoIrKeyHelper.sendKey(651, mIrData);
                }
            }
        });
        switchParams.setAddListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as minus, but with increaseTmp. The value is written inside a posted
                // runnable, and the adapter is notified in a second runnable posted from the
                // first.
                if (acState) {
                    turnOnIfOff();
                    // The increase and the list update run on the main thread, where the list is
                    // rebuilt and read, and the adapter and view updates follow through
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mIrSession.increaseTmp();
                            if (mIrSession.getCurTemp() == -1) {
                                mButtonList.get(1).setValue("--");
                            } else if (opened) {
                                mButtonList.get(1).setValue(mIrSession.getCurTemp() + "℃");
                            } else {
                                mButtonList.get(1).setValue("--");
                            }
                            scheduleIrSync();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    buttonAdapter.notifyItemChanged(1);
                                    updateTemperatureDisplay();
                                }
                            });
                        }
                    });
                    // The click is reported after the increase has run.
                    reportButtonClick("温度+");
                } else {
                    // Without a session, key 650 is sent. This handler then sets the value of the
                    // switchParams object captured at build time to "--".
                    VivoIrKeyHelper.sendKey(650, mIrData);
                    switchParams.setValue("--");
                }
            }
        });
        // Sets the initial value with the same rule as the handlers. For example, temperature 24
        // on an opened unit shows "24℃". Without a session the value is "--".
        if (acState) {
            if (mIrSession.getCurTemp() == -1) {
                switchParams.setValue("--");
            } else if (opened) {
                switchParams.setValue(mIrSession.getCurTemp() + "℃");
            } else {
                switchParams.setValue("--");
            }
        } else {
            switchParams.setValue("--");
        }
        switchParams.setBtnState(0);
        switchParams.setExpendKey(false);
        switchParams.setExpendKeyMultistate(false);
        mButtonList.add(switchParams);

    }

    /**
     * Builds the mode button with id 30, which buildButtonList adds third, so it sits at index 2.
     * It also refills modeKeyIds with the mode keys found in the map. Without a session, clicks
     * cycle through those keys.
     */
    private void showPositionGuideDialogIfNeed() {
        IrButtonInfo switchParams = new IrButtonInfo();
        switchParams.setId(30);
        switchParams.setType(6);
        switchParams.setName(getResources().getString(R.string.mode));
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);

        final Map<Integer, VivoIrKey> keyMap = mIrData.getKeyMap();
        // Cleared on every build so rebuilding does not add duplicate ids. The order 721, 723,
        // 724, 722, 725, 736 fixes the cycle order. modeIndex is not reset here, so the cycle
        // continues across rebuilds.
        modeKeyIds.clear();
        if (keyMap.containsKey(721)) {
            modeKeyIds.add(721);
        }
        if (keyMap.containsKey(723)) {
            modeKeyIds.add(723);
        }
        if (keyMap.containsKey(724)) {
            modeKeyIds.add(724);
        }
        if (keyMap.containsKey(722)) {
            modeKeyIds.add(722);
        }
        if (keyMap.containsKey(725)) {
            modeKeyIds.add(725);
        }
        if (keyMap.containsKey(736)) {
            modeKeyIds.add(736);
        }

        // In session mode the item is always enabled. Without a session it is enabled when key 30
        // exists or when at least one mode key was found.
        if (acState) {
            switchParams.setLayoutIsEnable(true);
        } else {

            if (keyMap.containsKey(30)) {
                switchParams.setLayoutIsEnable(true);
            } else {
                switchParams.setLayoutIsEnable(modeKeyIds.size() <= 0 ? false : true);
            }
        }
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // In session mode the handler powers on if needed, switches the model, and
                // schedules a sync. Because the mode can change which functions are available, it
                // re-derives the states of items from index 4 on and of the temperature item, then
                // clears suppressRefresh and rebuilds the whole page.
                if (acState) {
                    turnOnIfOff();
                    reportButtonClick("模式");
                    mIrSession.changeACModel();
                    scheduleIrSync();
                    // 更新按钮状态
                    for (int i = 4; i < mButtonList.size(); i++) {
                        refreshButtonState(mButtonList.get(i).getId());
                    }
                    updateTemperatureButton(keyMap);
                    suppressRefresh = false;
                    refreshDisplay();
                } else {
                    if (modeKeyIds.size() > 0) {
                        // The index wraps with the modulo. For example, with three mode keys and
                        // modeIndex 4, the click sends modeKeyIds.get(1) and modeIndex becomes 5.
                        VivoIrKeyHelper.sendKey(modeKeyIds.get(modeIndex % modeKeyIds.size()), mIrData);
                        modeIndex++;
                    } else {
                        // Used when the map has no mode keys, so the single key 30 is sent
                        // instead.
                        VivoIrKeyHelper.sendKey(30, mIrData);
                    }
                }
            }
        });
        switchParams.setBtnState(0);
        switchParams.setExpendKey(false);
        switchParams.setExpendKeyMultistate(false);
        mButtonList.add(switchParams);
    }

    /**
     * Written by showPositionGuideDialogIfNeed at build time and read by the mode click handler
     * without a session. modeIndex counts those clicks.
     */
    private List<Integer> modeKeyIds = new ArrayList<>();
    private int modeIndex;

    /**
     * Toggles power only when opened is false, then schedules a sync and a rebuild 50 ms later.
     * Callers continue with their own session change in the same click. That change is then folded
     * into the same sync, because scheduleIrSync restarts its 300 ms timer.
     */
    private void turnOnIfOff() {
        if (!opened) {
            reportButtonClick("电源");
            mIrSession.changePowerState();
            scheduleIrSync();
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    suppressRefresh = false;
                    refreshDisplay();
                }
            }, 50L);
        }
    }

    /**
     * Updates item 1 in place instead of rebuilding the list. Unlike showPopupWindow, in session
     * mode it sets the disabled-state marker when the temperature cannot be adjusted. It reads
     * mIrSession.getCurTemp without a null check, and its only caller is the mode click in session
     * mode.
     */
    private void updateTemperatureButton(Map<Integer, VivoIrKey> keyMap) {
        IrButtonInfo switchParams = mButtonList.get(1);
        if (acState) {
            boolean isTempCanControl = mIrSession.isTempCanControl();
            boolean isTempCanAdjust = isTempCanControl;
            VHomeLog.logNotify(TAG, "isTempCanControl:" + isTempCanControl);
            switchParams.setReduceIsEnable(isTempCanAdjust);
            switchParams.setAddIsEnable(isTempCanAdjust);
            switchParams.setLayoutIsEnable(isTempCanAdjust);
            switchParams.setStateDisabledSupported(!isTempCanAdjust);
        } else {
            //按钮功能原样
            switchParams.setReduceIsEnable(keyMap.containsKey(651));
            switchParams.setAddIsEnable(keyMap.containsKey(650));
            switchParams.setLayoutIsEnable(switchParams.isAddIsEnable() && switchParams.isReduceIsEnable() ? true : false);
        }
        if (mIrSession.getCurTemp() == -1) {
            switchParams.setValue("--");
        } else if (opened) {
            switchParams.setValue(mIrSession.getCurTemp() + "℃");
        } else {
            switchParams.setValue("--");
        }
        // Notifies the adapter so the edited item 1 is redrawn without a rebuild.
        buttonAdapter.notifyItemChanged(1);
    }

    /**
     * 风速
     */
    private void addFanSpeedButton() {
        // Builds the fan speed button with id 711. In session mode it is always added and is
        // enabled only while opened. The disabled-state marker is set when the session reports
        // that wind speed cannot be controlled.
        IrButtonInfo switchParams = new IrButtonInfo();
        switchParams.setId(711);
        switchParams.setType(6);
        switchParams.setName(getResources().getString(R.string.fan_speed));
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // In session mode the handler powers on if needed, steps the wind speed, schedules
                // a sync and refreshes the header speed text. Without a session it sends 711 when
                // that key exists, otherwise 854, through sendFirstAvailableKey.
                if (acState) {
                    turnOnIfOff();
                    reportButtonClick("风速");
                    mIrSession.changeWindSpeed();
                    scheduleIrSync();
                    updateWindSpeedDisplay();
                } else {
                    if (keyMap.containsKey(711)) {
                        sendFirstAvailableKey(711, 711);
                    } else if (keyMap.containsKey(854)) {
                        sendFirstAvailableKey(711, 854);
                    }
                }
            }
        });
        switchParams.setBtnState(0);
        switchParams.setExpendKey(false);
        switchParams.setExpendKeyMultistate(false);
        if (acState) {
            switchParams.setLayoutIsEnable(opened);// 增加判断空调开或关
            switchParams.setStateDisabledSupported(!mIrSession.isWindSpeedCanControl());
            switchParams.setAcState(acState);
            switchParams.setOpened(opened);
            mButtonList.add(switchParams);
        } else {
            // Without a session the button is added only when key 711 or 854 exists. When neither
            // exists it is left out of the grid entirely.
            if (keyMap.containsKey(711) || keyMap.containsKey(854)) {
                switchParams.setLayoutIsEnable(true);
                mButtonList.add(switchParams);
            }
        }
    }

    /**
     * 扫风
     */
    private void addSweepButton() {
        // Builds the sweep button with id 731. In session mode, addWindSweepEntry decides whether
        // it is added. Without a session it is added only when key 731 exists.
        IrButtonInfo switchParams = new IrButtonInfo();
        switchParams.setId(731);
        switchParams.setType(3);
        switchParams.setName(getResources().getString(R.string.fan_sweep));
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (acState) {
                    turnOnIfOff();
                    reportButtonClick("扫风");
                    // The change to swing is posted to HeavyWorkerThread after 500 ms.
                    // updateUDWindDirectDisplay runs right away, so the header shows the state
                    // read at click time, before the posted change.
                    HeavyWorkerThread.INSTANCE.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIrSession.changeUDWindDirect(ACStateV2.UDWindDirectKey.UDDIRECT_KEY_SWING);
                            scheduleIrSync();
                        }
                    }, 500);
                    updateUDWindDirectDisplay();
                } else {
                    VivoIrKeyHelper.sendKey(731, mIrData);
                }
                // After any sweep click, in either mode, the left-right status text is hidden.
                fanDirectionLeftRightStatusTv.setVisibility((View.INVISIBLE));

            }
        });
        switchParams.setBtnState(0);
        switchParams.setExpendKey(false);
        switchParams.setExpendKeyMultistate(false);

        // 增加扫风功能
        if (acState) {
            addWindSweepEntry(switchParams);
        } else {
            if (keyMap.containsKey(731)) {
                switchParams.setLayoutIsEnable(true);
                mButtonList.add(switchParams);
            }
        }
    }

    /**
     * Adds the sweep button only when the session's up-down direction type is UDDIRECT_FULL; any
     * other type leaves it out. It returns early when there is no session.
     */
    private void addWindSweepEntry(IrButtonInfo switchParams) {
        if (mIrSession == null) return;
        ACStateV2.UDWindDirectType directType = mIrSession.getCurUDDirectType();
        VHomeLog.logInfo(TAG, "updateUDWindDirectDisplay directType: " + directType);
        List<Integer> udWindDirectList = mIrSession.getUDWindDirectList();
        VHomeLog.logInfo(TAG, "updateUDWindDirectDisplay udWindDirectList size: " + udWindDirectList.size());
        switch (directType) {
            case UDDIRECT_FULL:
                int windDirect = mIrSession.getCurUDDirect();
                VHomeLog.logInfo(TAG, "[updateUDWindDirectDisplay] windDirect: " + windDirect);
                // When the current up-down direction is 0, the button is also given the
                // disabled-state marker. Otherwise it is added enabled without the marker.
                if (windDirect == 0) {
                    switchParams.setLayoutIsEnable(true);
                    switchParams.setStateDisabledSupported(true);
                    mButtonList.add(switchParams);
                } else {
                    switchParams.setLayoutIsEnable(true);
                    mButtonList.add(switchParams);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 风向-上下
     */
    private void addFixDirectionButton() {
        // Builds the fixed up-down direction button with id 732. In session mode the click
        // switches to a fixed direction on HeavyWorkerThread after 500 ms. Without a session it
        // sends 742 if present, otherwise 726.
        IrButtonInfo switchParams = new IrButtonInfo();
        switchParams.setId(732);
        switchParams.setType(3);
        switchParams.setName(getResources().getString(R.string.fan_direction_up_and_down));
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (acState) {
                    turnOnIfOff();
                    reportButtonClick("上下风向");
                    HeavyWorkerThread.INSTANCE.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIrSession.changeUDWindDirect(ACStateV2.UDWindDirectKey.UDDIRECT_KEY_FIX);
                            scheduleIrSync();
                        }
                    }, 500);
                    updateUDWindDirectDisplay();
                } else {
                    sendFirstAvailableKey(742, 726);
                }
                fanDirectionLeftRightStatusTv.setVisibility((View.INVISIBLE));
            }
        });
        switchParams.setBtnState(0);
        switchParams.setExpendKey(false);
        switchParams.setExpendKeyMultistate(false);

        if (acState) {
            addFixDirectionEntry(switchParams);
        } else {
            // Without a session the button is added only when key 742 or 726 exists.
            if (keyMap.containsKey(742) || keyMap.containsKey(726)) {
                switchParams.setLayoutIsEnable(true);
                mButtonList.add(switchParams);
            }
        }
    }

    /**
     * Adds the button for the UDDIRECT_ONLY_FIX and UDDIRECT_FULL direction types; any other type
     * leaves it out. It returns early when there is no session.
     */
    private void addFixDirectionEntry(IrButtonInfo switchParams) {
        if (mIrSession == null) return;
        ACStateV2.UDWindDirectType directType = mIrSession.getCurUDDirectType();

        VHomeLog.logInfo(TAG, "updateUDWindDirectInfo directType: " + directType);
        List<Integer> udWindDirectList = mIrSession.getUDWindDirectList();
        VHomeLog.logInfo(TAG, "updateUDWindDirectInfo udWindDirectList size: " + udWindDirectList.size());
        switch (directType) {
            case UDDIRECT_ONLY_FIX:
            case UDDIRECT_FULL:
                switchParams.setLayoutIsEnable(true);
                mButtonList.add(switchParams);
                break;
            default:
                break;
        }
    }

    /**
     * 风向-左右
     */
    private void addLeftRightButton() {
        // Builds the left-right direction button. Its id is 733 when that key exists and 735
        // otherwise.
        IrButtonInfo switchParams = new IrButtonInfo();
        if (keyMap.containsKey(733)) {
            switchParams.setId(733);
        } else {
            switchParams.setId(735);
        }
        switchParams.setType(3);
        switchParams.setName(getResources().getString(R.string.fan_direction_left_and_right));
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (acState) {
                    turnOnIfOff();
                }
                VHomeLog.logInfo(TAG, "click " + "fan_direction_left_and_right_tv" + ", mIsAcState = " + acState);
                // Tries key 735 first and then 733. Each attempt writes the tried key into the
                // button's id, so after the click the id names the key that was last tried. In
                // session mode, the header and button are refreshed only when a key was handled.
                boolean isSend = sendVivoKey(735);
                switchParams.setId(735);
                if (!isSend) {
                    isSend = sendVivoKey(733);
                    switchParams.setId(733);
                }
                if (isSend && acState) {
                    reportButtonClick("左右风向");
                    refreshButtonState(switchParams.getId());
                    fanDirectionUpDownStatusTv.setVisibility(View.INVISIBLE);
                    updateFanDirectionLeftRightDisplay();
                }
            }
        });

        // Adds the button with key 735 if possible, otherwise with 733. addButtonIfSupported adds
        // nothing and returns false when the key is missing.
        if (!addButtonIfSupported(switchParams, 735)) {
            addButtonIfSupported(switchParams, 733);
        }
    }

    /**
     * Finds the first item whose id is keyId and re-derives its expand flags from the session,
     * then notifies the adapter for that row. It needs mIrSession, because it calls the session's
     * expand queries whenever the key is in the map.
     */
    private void refreshButtonState(final int keyId) {
        // 定时、扫风、风速和上下风向不刷新状态
        if (keyId == 33 || keyId == 731 || keyId == 711 || keyId == 732) {
            return;
        }
        if (CollectionUtils.isCollectionEmpty(mButtonList)) {
            return;
        }

        // Stays -1 when no item has this id, and then nothing is notified. When an item matches
        // but its key is not in the map, the index is still set and the row is redrawn with
        // unchanged flags.
        int needRefreshItemIndex = -1;
        IrButtonInfo switchParams = new IrButtonInfo();
        for (int i = 0; i < mButtonList.size(); i++) {
            if (keyId != mButtonList.get(i).getId()) {
                continue;
            }
            switchParams = mButtonList.get(i);
            VHomeLog.logInfo(TAG, " index = " + i);
            final VivoIrKey vivoIrKey = mIrData.getKeyMap().get(keyId);
            if (vivoIrKey == null) {
                VHomeLog.logInfo(TAG, "vivoIrKey == null, keyMap not contains this key");
            } else {
                // When the expand function can be used, the item is enabled without the disabled
                // marker. Key 700 keeps state 0 and a plain look, while other keys show the
                // session's current state.
                if (mIrSession.isExpandCanUse(vivoIrKey.getMapKeyId())) {
                    if (keyId == 700) {
                        switchParams.setExpendKey(false);
                        switchParams.setBtnState(0);
                    } else {
                        switchParams.setExpendKey(true);
                        switchParams.setBtnState(mIrSession.getExpandKeyState(mIrData.getKeyMap().get(keyId).getMapKeyId()));
                    }

                    VHomeLog.logInfo(TAG, keyId + " isExpandCanUse: true, && support");
                    switchParams.setLayoutIsEnable(true);
                    switchParams.setStateDisabledSupported(false);

                } else {
                    // When the expand function cannot be used, the item stays clickable with the
                    // disabled marker while opened, and is fully disabled while closed.
                    VHomeLog.logInfo(TAG, keyId + " isExpandCanUse: false, but support");
                    switchParams.setExpendKey(false);
                    switchParams.setBtnState(0);
                    if (opened) {
                        switchParams.setLayoutIsEnable(true);
                        switchParams.setStateDisabledSupported(true);
                    } else {
                        switchParams.setLayoutIsEnable(false);
                        switchParams.setStateDisabledSupported(false);
                    }
                }
                // Marked as multistate when the session lists more than one state for the mapped
                // key.
                if (mIrSession.getExpandKeyAllStates(vivoIrKey.getMapKeyId()).size() > 1) {
                    switchParams.setExpendKeyMultistate(true);
                } else {
                    switchParams.setExpendKeyMultistate(false);
                }
                mButtonList.set(i, switchParams);
            }
            needRefreshItemIndex = i;
            break;
        }

        if (needRefreshItemIndex >= 0) {
            mButtonList.get(needRefreshItemIndex).setLayoutIsEnable(switchParams.isLayoutIsEnable());
            mButtonList.get(needRefreshItemIndex).setStateDisabledSupported(switchParams.isStateDisabledSupported());
            // Redraws only the matched row, so the rest of the grid keeps its bindings.
            buttonAdapter.notifyItemChanged(needRefreshItemIndex);
        }
    }

    /**
     * 静音
     */
    private void addMuteButton() {
        // Builds the mute button with id 7. After powering on if needed, the key change is posted
        // to HeavyWorkerThread after 500 ms. refreshButtonState(7) runs right away, so it reads
        // the state from before that change.
        IrButtonInfo switchParams = new IrButtonInfo();
        switchParams.setId(7);
        switchParams.setType(3);
        switchParams.setName(getResources().getString(R.string.air_conditioner_mute));
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (acState) {
                    turnOnIfOff();
                }
                VHomeLog.logInfo(TAG, "click " + "mute_tv" + ", mIsAcState = " + acState);
                HeavyWorkerThread.INSTANCE.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sendVivoKey(7)) {
                            if (acState) {
                                reportButtonClick("静音");
                            }
                        }
                    }
                }, 500);
                refreshButtonState(7);
            }
        });
        addButtonIfSupported(switchParams, 7);
    }

    /**
     * 超强
     */
    private void addSuperStrongButton() {
        // Builds the strong-mode button with id 737. Its label comes from getStrongLabel using the
        // device's brand id. The header and button are refreshed only in session mode after the
        // key was handled.
        IrButtonInfo switchParams = new IrButtonInfo();
        switchParams.setId(737);
        switchParams.setType(3);
        switchParams.setName(getStrongLabel(mDeviceInfo.getBrandId()));
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                VHomeLog.logInfo(TAG, "click " + "super_strong" + ", mIsAcState = " + acState);
                if (sendVivoKey(737)) {
                    if (acState) {
                        reportButtonClick("超强");
                        refreshButtonState(737);
                    }
                }
            }
        });
        addButtonIfSupported(switchParams, 737);
    }

    /**
     * 定时
     */
    private void addTimingButton() {
        if (keyMap.containsKey(36) && keyMap.containsKey(37)) {
            IrButtonInfo switchParams = new IrButtonInfo();
            switchParams.setId(33);
            switchParams.setType(1);
            switchParams.setName(getResources().getString(R.string.timing));
            switchParams.setAcState(acState);
            switchParams.setOpened(opened);
            switchParams.setAddBtnDesc(String.valueOf(36));
            switchParams.setReduceBtnDesc(String.valueOf(37));
            switchParams.setLayoutDesc(String.valueOf(36));
            switchParams.setReduceIsEnable(true);
            switchParams.setLayoutIsEnable(true);
            // The plus side is enabled when there is no session, or when the session says timing
            // can be used.
            switchParams.setAddIsEnable(mIrSession == null || mIrSession.isTimeingCanUse());
            switchParams.setReduceListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    VivoIrKeyHelper.sendKey(37, mIrData);
                }
            });
            switchParams.setAddListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    VivoIrKeyHelper.sendKey(36, mIrData);
                }
            });
            mButtonList.add(switchParams);
        } else if (!CollectionUtils.isCollectionEmpty(mTimingButtons)) {
            IrButtonInfo switchParams = new IrButtonInfo();
            switchParams.setId(33);
            switchParams.setType(2);
            switchParams.setReduceIsEnable(true);
            switchParams.setAddIsEnable(true);
            switchParams.setLayoutIsEnable(true);
            switchParams.setName(getResources().getString(R.string.timing));
            switchParams.setAcState(acState);
            switchParams.setOpened(opened);
            switchParams.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    // The sheet dialog is stored in timingDialog so that a factory timing button's
                    // click in onIrDataLoaded can cancel it.
                    final AlertTimingPanelLayout timingPanelLayout = new AlertTimingPanelLayout(mContext, mIrData, mTimingButtons);
                    timingDialog = DialogHelper2.createSheetViewDialog(IRControlAirConditionerActivity.this, timingPanelLayout);
                }
            });
            // A single factory button is added as it is. Two or more are grouped behind the type 2
            // item that opens the sheet.
            if (mTimingButtons.size() == 1) {
                mButtonList.add(mTimingButtons.get(0));
            } else {
                mButtonList.add(switchParams);
            }
        } else if (keyMap.containsKey(33) || keyMap.containsKey(32) || keyMap.containsKey(31)) {
            IrButtonInfo switchParams = new IrButtonInfo();
            switchParams.setId(33);
            switchParams.setName(getResources().getString(R.string.timing));
            switchParams.setLayoutDesc(String.valueOf(33));
            switchParams.setLayoutIsEnable(true);
            // Key 33 is sent as is. With only 32 or 31 present, the click opens the time picker
            // instead, or without a session sends that key.
            if (keyMap.containsKey(33)) {
                switchParams.setType(3);
                switchParams.setLayoutClickListener(new IrClickListener() {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        VivoIrKeyHelper.sendKey(33, mIrData);
                    }
                });
            } else {
                switchParams.setType(2);
                switchParams.setLayoutClickListener(new IrClickListener() {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // Without a session the handler sends 32 when present, otherwise 31.
                        if (mIrSession == null) {
                            VivoIrKeyHelper.sendKey(keyMap.containsKey(32) ? 32 : 31, mIrData);
                        } else if (mIrSession.isTimingBeenSet()) {
                            dismissDialog(mPositionGuideDialog);
                            mPositionGuideDialog = DialogHelper2.createRetimingDialog(mContext, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dismissDialog(mPositionGuideDialog);
                                    if (opened) {
                                        mIrSession.operateTiming(10);
                                    } else {
                                        mIrSession.operateTiming(9);
                                    }
                                    scheduleIrSync();
                                    recyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateTimingDisplay();
                                        }
                                    }, 50L);
                                    showTimingDialog();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dismissDialog(mPositionGuideDialog);
                                }
                            });
                        } else {
                            showTimingDialog();
                        }
                    }
                });

            }
            // With a session, the item is added only when isTimeingCanUse is true. Without one, it
            // is always added.
            if (mIrSession != null) {
                if (mIrSession.isTimeingCanUse()) {
                    mButtonList.add(switchParams);
                }
            } else {
                mButtonList.add(switchParams);
            }
        }
    }

    /**
     * 屏显
     */
    private void addScreenButton() {
        // Builds the screen button. Its label comes from getScreenDisplayName, and the id is
        // derived by matching that label: 738, 739 or 740, and 909 when no label matches.
        IrButtonInfo switchParams = new IrButtonInfo();
        switchParams.setType(3);
        String text = getScreenDisplayName(mDeviceInfo.getBrandId());
        switchParams.setName(text);
        if (TextUtils.equals(text, getResources().getString(R.string.air_conditioner_screen_display))) {
            switchParams.setId(738);
        } else if (TextUtils.equals(text, getResources().getString(R.string.air_conditioner_screen_light))) {
            switchParams.setId(739);
        } else if (TextUtils.equals(text, getResources().getString(R.string.air_conditioner_number_display))) {
            switchParams.setId(740);
        } else {
            switchParams.setId(909);
        }
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (acState) {
                    turnOnIfOff();
                }
                // On HeavyWorkerThread after 500 ms, the handler tries keys 738, 739 and 740 in
                // that order and stops at the first one handled. It reports the click under the
                // matching label. refreshButtonState runs right away with the id chosen at build
                // time.
                HeavyWorkerThread.INSTANCE.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VHomeLog.logInfo(TAG, "click " + "screen_display_tv" + ", mIsAcState = " + acState);
                        boolean isSend = sendVivoKey(738);
                        if (isSend) {
                            if (acState) {
                                reportButtonClick("屏显");
                            }
                        }
                        if (!isSend) {
                            isSend = sendVivoKey(739);
                            if (isSend) {
                                if (acState) {
                                    reportButtonClick("灯光");
                                }
                            }
                        }
                        if (!isSend) {
                            isSend = sendVivoKey(740);
                            if (isSend) {
                                if (acState) {
                                    reportButtonClick("数显");
                                }
                            }
                        }
                    }
                }, 500);
                refreshButtonState(switchParams.getId());
            }
        });
        // Adds the button with the first of 738, 739 and 740 that the key map contains. When none
        // exists the button is not added.
        boolean isSend = addButtonIfSupported(switchParams, 738);
        if (!isSend) {
            isSend = addButtonIfSupported(switchParams, 739);
        }
        if (!isSend) {
            addButtonIfSupported(switchParams, 740);
        }
    }

    /**
     * 辅热
     */
    private void addAuxHeatButton() {
        // Builds the aux heat button with id 741. After a handled click in session mode it updates
        // both the header text and the grid item. Without a session it only sends the key.
        IrButtonInfo switchParams = new IrButtonInfo();
        switchParams.setId(741);
        switchParams.setType(3);
        switchParams.setName(getResources().getString(R.string.aux_heat));
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (acState) {
                    turnOnIfOff();
                }
                VHomeLog.logInfo(TAG, "click " + "aux_heat_tv" + ", mIsAcState = " + acState);
                boolean isSend = sendVivoKey(741);
                if (isSend) {
                    if (acState) {
                        reportButtonClick("辅热");
                        updateAuxHeatDisplay();
                        refreshButtonState(741);
                    }
                }
            }
        });
        addButtonIfSupported(switchParams, 741);
    }

    /**
     * 睡眠
     */
    private void addSleepButton() {
        // Builds the sleep button with id 700. After a handled click in session mode it updates
        // the sleep header text and the item. refreshButtonState keeps this item plain, with state
        // 0.
        IrButtonInfo switchParams = new IrButtonInfo();
        switchParams.setId(700);
        switchParams.setType(3);
        switchParams.setName(getResources().getString(R.string.sleep));
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (acState) {
                    turnOnIfOff();
                }
                VHomeLog.logInfo(TAG, "click " + "sleepTv" + ", mIsAcState = " + acState);
                boolean isSend = sendVivoKey(700);
                if (isSend) {
                    if (acState) {
                        reportButtonClick("睡眠");
                        updateSleepDisplay();
                        refreshButtonState(700);
                    }
                }
            }
        });
        addButtonIfSupported(switchParams, 700);

    }

    /**
     * ECO
     */
    private void addEcoButton() {
        // Builds the ECO button. Its id is 743, 744 or 745, picked by key presence in that
        // priority order, with 745 when none exists. The label comes from getEcoName using the
        // same order.
        IrButtonInfo switchParams = new IrButtonInfo();
        if (keyMap.containsKey(743)) {
            switchParams.setId(743);
        } else if (keyMap.containsKey(744)) {
            switchParams.setId(744);
        } else {
            switchParams.setId(745);
        }
        switchParams.setType(3);
        switchParams.setName(getEcoName());
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                VHomeLog.logInfo(TAG, "click " + "ECO" + ", mIsAcState = " + acState);
                // Tries keys 743, 744 and 745 in order and reports the first one handled under its
                // own label. The item is then refreshed by the id chosen at build time.
                boolean isSend = sendVivoKey(743);
                if (isSend) {
                    if (acState) {
                        reportButtonClick("经济省电");
                    }
                }
                if (!isSend) {
                    isSend = sendVivoKey(744);
                    if (isSend) {
                        if (acState) {
                            reportButtonClick("节能");
                        }
                    }
                }
                if (!isSend) {
                    isSend = sendVivoKey(745);
                    if (isSend) {
                        if (acState) {
                            reportButtonClick("并用节电");
                        }
                    }
                }
                refreshButtonState(switchParams.getId());
            }
        });
        // Adds the button with the first of 743, 744 and 745 that the map contains.
        boolean isSend = addButtonIfSupported(switchParams, 743);
        if (!isSend) {
            isSend = addButtonIfSupported(switchParams, 744);
        }
        if (!isSend) {
            addButtonIfSupported(switchParams, 745);
        }
    }

    /**
     * 清洁按钮
     */
    private void addCleanButton() {
        // Builds the clean button with id 746. Like the buttons for 747 to 752 and 909 below, it
        // needs no power-on step. It refreshes its item only in session mode, after sendVivoKey
        // reports the key was handled.
        IrButtonInfo switchParams = new IrButtonInfo();
        switchParams.setId(746);
        switchParams.setType(3);
        switchParams.setName(getResources().getString(R.string.air_conditioner_clean));
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                VHomeLog.logInfo(TAG, "click " + "clean" + ", mIsAcState = " + acState);
                if (sendVivoKey(746)) {
                    if (acState) {
                        reportButtonClick("清洁");
                        refreshButtonState(746);
                    }
                }
            }
        });
        addButtonIfSupported(switchParams, 746);

    }

    /**
     * 健康按钮
     */
    private void addHealthButton() {
        // Builds the health button with id 747, following the same send-then-refresh flow as the
        // clean button.
        IrButtonInfo switchParams = new IrButtonInfo();
        switchParams.setId(747);
        switchParams.setType(3);
        switchParams.setName(getResources().getString(R.string.air_conditioner_health));
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                VHomeLog.logInfo(TAG, "click " + "health" + ", mIsAcState = " + acState);
                if (sendVivoKey(747)) {
                    if (acState) {
                        reportButtonClick("健康");
                        refreshButtonState(747);
                    }
                }
            }
        });
        addButtonIfSupported(switchParams, 747);

    }

    /**
     * 干燥按钮
     */
    private void addDryButton() {
        // Builds the dry button with id 748. Its log message reuses the word "health", and the
        // flow matches the clean button.
        IrButtonInfo switchParams = new IrButtonInfo();
        switchParams.setId(748);
        switchParams.setType(3);
        switchParams.setName(getResources().getString(R.string.air_conditioner_dray));
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                VHomeLog.logInfo(TAG, "click " + "health" + ", mIsAcState = " + acState);
                if (sendVivoKey(748)) {
                    if (acState) {
                        reportButtonClick("干燥");
                        refreshButtonState(748);
                    }
                }
            }
        });
        addButtonIfSupported(switchParams, 748);

    }

    /**
     * 清新空气按钮
     */
    private void addCleanAirButton() {
        // Builds the fresh-air button with id 749, following the clean button's flow.
        IrButtonInfo switchParams = new IrButtonInfo();
        switchParams.setId(749);
        switchParams.setType(3);
        switchParams.setName(getResources().getString(R.string.air_conditioner_clean_air));
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                VHomeLog.logInfo(TAG, "click " + "clean_air" + ", mIsAcState = " + acState);
                if (sendVivoKey(749)) {
                    if (acState) {
                        reportButtonClick("清新空气");
                        refreshButtonState(749);
                    }
                }
            }
        });
        addButtonIfSupported(switchParams, 749);

    }

    /**
     * 换气按钮
     */
    private void addAirChangeButton() {
        // Builds the air-change button with id 750, following the clean button's flow.
        IrButtonInfo switchParams = new IrButtonInfo();
        switchParams.setId(750);
        switchParams.setType(3);
        switchParams.setName(getResources().getString(R.string.air_conditioner_air_change));
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                VHomeLog.logInfo(TAG, "click " + "air_change" + ", mIsAcState = " + acState);
                if (sendVivoKey(750)) {
                    if (acState) {
                        reportButtonClick("换气");
                        refreshButtonState(750);
                    }
                }
            }
        });
        addButtonIfSupported(switchParams, 750);

    }

    /**
     * 净化按钮
     */
    private void addCleanseButton() {
        // Builds the cleanse button with id 751, following the clean button's flow.
        IrButtonInfo switchParams = new IrButtonInfo();
        switchParams.setId(751);
        switchParams.setType(3);
        switchParams.setName(getResources().getString(R.string.air_conditioner_cleanse));
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                VHomeLog.logInfo(TAG, "click " + "cleanse" + ", mIsAcState = " + acState);
                if (sendVivoKey(751)) {
                    if (acState) {
                        reportButtonClick("净化");
                        refreshButtonState(751);
                    }
                }
            }
        });
        addButtonIfSupported(switchParams, 751);

    }

    /**
     * 体感按钮
     */
    private void addBodyFeelButton() {
        // Builds the body-feel button with id 752, following the clean button's flow.
        IrButtonInfo switchParams = new IrButtonInfo();
        switchParams.setId(752);
        switchParams.setType(3);
        switchParams.setName(getResources().getString(R.string.air_conditioner_body_feel));
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                VHomeLog.logInfo(TAG, "click " + "body_feel" + ", mIsAcState = " + acState);
                if (sendVivoKey(752)) {
                    if (acState) {
                        reportButtonClick("体感");
                        refreshButtonState(752);
                    }
                }
            }
        });
        addButtonIfSupported(switchParams, 752);

    }

    /**
     * 亮度按钮
     */
    private void addBrightButton() {
        // Builds the brightness button with id 909, following the clean button's flow.
        IrButtonInfo switchParams = new IrButtonInfo();
        switchParams.setId(909);
        switchParams.setType(3);
        switchParams.setName(getResources().getString(R.string.brightness));
        switchParams.setAcState(acState);
        switchParams.setOpened(opened);
        switchParams.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                VHomeLog.logInfo(TAG, "click " + "bright" + ", mIsAcState = " + acState);
                if (sendVivoKey(909)) {
                    if (acState) {
                        reportButtonClick("亮度");
                        refreshButtonState(909);
                    }
                }
            }
        });
        addButtonIfSupported(switchParams, 909);

    }

    /**
     * Adds the button when the key map contains vivoKeyId and returns true. Otherwise it adds
     * nothing and returns false, which lets callers try the next key. Without a session the button
     * is added enabled. With a session its flags come from the key's mapped id in the session.
     */
    private boolean addButtonIfSupported(IrButtonInfo switchParams, int vivoKeyId) {
        if (keyMap.containsKey(vivoKeyId)) {
            if (acState) {
                // When the expand function can be used, the button shows the session's current
                // state and is enabled. For example, a key with three listed states and current
                // state 2 gives multistate true and btnState 2.
                if (mIrSession.isExpandCanUse(mIrData.getKeyMap().get(vivoKeyId).getMapKeyId())) {
                    if (mIrSession.getExpandKeyAllStates(mIrData.getKeyMap().get(vivoKeyId).getMapKeyId()).size() > 1) {
                        switchParams.setExpendKeyMultistate(true);
                    } else {
                        switchParams.setExpendKeyMultistate(false);
                    }
                    switchParams.setExpendKey(true);
                    switchParams.setBtnState(mIrSession.getExpandKeyState(mIrData.getKeyMap().get(vivoKeyId).getMapKeyId()));
                    VHomeLog.logInfo(TAG, vivoKeyId + " isExpandCanUse: true, && support");
                    switchParams.setLayoutIsEnable(true);
                    mButtonList.add(switchParams);
                    return true;
                } else {
                    if (mIrSession.getExpandKeyAllStates(mIrData.getKeyMap().get(vivoKeyId).getMapKeyId()).size() > 1) {
                        switchParams.setExpendKeyMultistate(true);
                    } else {
                        switchParams.setExpendKeyMultistate(false);
                    }
                    switchParams.setExpendKey(false);
                    switchParams.setBtnState(0);
                    VHomeLog.logInfo(TAG, vivoKeyId + " isExpandCanUse: false, but support");
                    // When the function cannot be used, the button is clickable with the disabled
                    // marker while opened, and is fully disabled while closed. In both cases it is
                    // added.
                    if (opened) {
                        switchParams.setLayoutIsEnable(true);
                        switchParams.setStateDisabledSupported(true);
                    } else {
                        switchParams.setLayoutIsEnable(false);
                        switchParams.setStateDisabledSupported(false);
                    }
                    mButtonList.add(switchParams);
                    return true;
                }
            } else {
                switchParams.setLayoutIsEnable(true);
                mButtonList.add(switchParams);
                return true;
            }
        } else {
            if (acState) {
                VHomeLog.logInfo(TAG, vivoKeyId + "  isExpandCanUse: false, no support");
                return false;
            }
        }
        return false;
    }

    /**
     * Set by adjustButtonTypes after a build that has more than four items. While it is true,
     * refreshDisplay keeps the existing list and only updates the items and header. The power and
     * mode clicks, turnOnIfOff and event 4227 clear it before reloading, so those paths rebuild
     * the list.
     */
    private boolean suppressRefresh = false;

    /**
     * Runs on every data load, after a power or mode change, and when the timing runnable fires.
     * It decides the control mode, rebuilds the list unless suppressed, and then fills the header
     * from the session. Without a session it only hides the panel and may rebuild.
     */
    private void refreshDisplay() {
        IrStateManager stateManager = mIrSession;
        acState = stateManager != null;
        VHomeLog.logInfo(TAG, "isAcState: " + acState);
        if (acState) {
            // checkTiming runs before the power state is read, so a timing that has just ended is
            // applied before the opened value is decided.
            mIrSession.checkTiming();
            opened = mIrSession.getPowerState() == 0;
            VHomeLog.logInfo(TAG, "mOpened: " + opened);
            // The panel is shown when opened, and the product image is shown when the unit is
            // closed or there is no session.
            setPanelVisible(opened);
            if (!suppressRefresh) {
                buildButtonList();
            }
            updateTimingDisplay();
            updateSleepDisplay();
            if (acState) {
                updateWindSpeedDisplay();
                updateUDWindDirectDisplay();
                updateTemperatureDisplay();
                updateModeDisplay();
                placeholder();
                updateStrongDisplay();
                updateMuteDisplay();
                updateFanDirectionLeftRightDisplay();
                updateEcoDisplay();
                updateCleanDisplay();
                updateHealthDisplay();
                updateDryDisplay();
                updateCleanAirDisplay();
                updateAirChangeDisplay();
                updateCleanseDisplay();
                updateBodyFeelDisplay();
                updateBrightDisplay();
            }
            // These two updates also run inside the session branch. Both read mButtonList items
            // and need the session.
            updateScreenDisplay();
            updateAuxHeatDisplay();
        } else {
            setPanelVisible(false);
            if (!suppressRefresh) {
                buildButtonList();
            }
        }
    }

    // 列表末尾不满一行的按钮改为长条样式
    private void adjustButtonTypes() {
        if (mButtonList.size() > 4) {
            suppressRefresh = true;
            // For example, 11 items leave 7 after the first four, and 7 % 3 == 1, so the last four
            // items are retyped. With 9 items, 5 % 3 == 2, so the last two are retyped. With 7
            // items, 3 % 3 == 0, so nothing changes.
            if (mButtonList.size() - 4 >= 3) {
                if ((mButtonList.size() - 4) % 3 == 1) {
                    for (int i = 3; i >= 0; i--) {
                        IrButtonInfo button = mButtonList.get(mButtonList.size() - i - 1);
                        if (button.getType() == 3) {
                            button.setType(6);
                        }
                        if (button.getType() == 2) {
                            button.setType(7);
                        }
                    }
                } else if ((mButtonList.size() - 4) % 3 == 2) {
                    for (int i = 1; i >= 0; i--) {
                        IrButtonInfo button = mButtonList.get(mButtonList.size() - i - 1);
                        if (button.getType() == 3) {
                            button.setType(6);
                        }
                        if (button.getType() == 2) {
                            button.setType(7);
                        }
                    }
                }
            } else {
                // With fewer than three items after the first four, the loop also reaches index 3.
                // For example, 5 items give i from 1 down to 0, which retypes indices 3 and 4. 6
                // items retype indices 3, 4 and 5.
                for (int i = mButtonList.size() - 4; i >= 0; i--) {
                    IrButtonInfo button = mButtonList.get(mButtonList.size() - i - 1);
                    if (button.getType() == 3) {
                        button.setType(6);
                    }
                    if (button.getType() == 2) {
                        button.setType(7);
                    }
                }
            }
        }
    }

    /**
     * The call order sets the grid positions. Power, temperature and mode come first, at indices
     * 0, 1 and 2, and code elsewhere depends on that. The retyping and the hand-off to the adapter
     * come last, after every button has been added.
     */
    private void buildButtonList() {
        keyMap = mIrData.getKeyMap();
        mButtonList.clear();
        refreshIrData(); // 添加遥控开关按钮
        showPopupWindow(); // 温度调节
        showPositionGuideDialogIfNeed(); // 模式选择
        addFanSpeedButton(); // 风速
        addSweepButton(); // 扫风
        addFixDirectionButton(); // 定向
        addLeftRightButton(); // 左右风向
        addMuteButton(); // 静音
        addSuperStrongButton(); // 超强
        addTimingButton(); // 定时
        addScreenButton(); // 屏显
        addAuxHeatButton(); // 辅热
        addSleepButton(); // 睡眠
        addEcoButton(); // ECO
        addCleanButton(); //清洁
        addHealthButton(); // 健康
        addDryButton(); // 干燥
        addCleanAirButton(); // 清新空气
        addAirChangeButton(); // 换气
        addCleanseButton(); // 净化
        addBodyFeelButton(); // 体感
        addBrightButton(); // 亮度
        adjustButtonTypes();
        buttonAdapter.setItems(mButtonList);
    }

    /**
     * Shows the product image when visible is false. When true, it shows the timing, sleep, fan
     * and direction views and the center block instead.
     */
    private void setPanelVisible(boolean visible) {
        imageView.setVisibility(visible ? View.GONE : View.VISIBLE);
        timingStatusTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        timingStatusLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        sleepStatusTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        sleepStatusLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        fanSpeedStatusTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        fanDirectionUpDownStatusTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        fanDirectionLeftRightStatusTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        centerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears any earlier timer and stored end time first, so a cancelled timing leaves nothing
     * behind. When a timing is set, it shows the end time and posts timingRunnable for that
     * moment. It also stores the end time under the device id with IrPrefsHelper.
     */
    private void updateTimingDisplay() {
        VHomeLog.logInfo(TAG, "[updateTimingDisplay]: mIsAcState = " + acState);
        if (!acState) return;
        timingSet = false;
        mIrSession.checkTiming();
        handler.removeCallbacks(timingRunnable);
        IrPrefsHelper.removeRemoteTimingEnd(mDeviceInfo.getId());
        boolean timingCanUse = mIrSession.isTimeingCanUse();
        if (timingCanUse) {
            VHomeLog.logInfo(TAG, "irStateManager.isTimingBeenSet(): " + mIrSession.isTimingBeenSet());
            if (mIrSession.isTimingBeenSet()) {
                timingSet = true;
                // The end time is read with key 10 while opened and 9 while closed. The same
                // pairing is used by the retiming dialog and by showTimingDialog.
                long target = mIrSession.getTimingEndTime(opened ? 10 : 9);
                VHomeLog.logInfo(TAG, "irStateManager.getTimingEndTime(): " + target);
                String timeText = formatTimingTime(this, target);
                timingStatusTv.setText(getString(opened ? R.string.it_will_be_close_air_conditioner_at : R.string.it_will_be_open_air_conditioner_at, timeText));
                timingStatusTv.setVisibility(View.VISIBLE);
                timingStatusLayout.setVisibility(View.VISIBLE);
                // The delay is the end time minus now in milliseconds. For example, an end time 90
                // minutes ahead gives 5400000. An end time already past gives a negative delay,
                // and the Handler runs such a post without waiting.
                long delay = target - Calendar.getInstance().getTimeInMillis();

                VHomeLog.logInfo(TAG, "timing delay " + delay);
                handler.postDelayed(timingRunnable, delay);
                IrPrefsHelper.setRemoteTimingEnd(mDeviceInfo.getId(), target);
            } else {
                timingStatusTv.setVisibility(View.INVISIBLE);
                timingStatusLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            timingStatusTv.setVisibility(View.INVISIBLE);
            timingStatusLayout.setVisibility(View.INVISIBLE);
        }
        VHomeLog.logInfo(TAG, "[updateTimingDisplay] mIsTimingSet=" + timingSet + ", timingCanUse = " + timingCanUse);
    }

    /**
     * Formats an epoch time as "HH:mm" in the current time zone, prefixed with the tomorrow string
     * when the date is later than today. For example, now 31 December 23:00 and a target of 1
     * January 00:30 passes the year check and gives the tomorrow prefix plus "00:30". Any later
     * day, not only the next one, gets the same prefix.
     */
    public static String formatTimingTime(Context context, long time) {
        Calendar now = Calendar.getInstance();
        Calendar target = (Calendar) now.clone();
        target.setTimeInMillis(time);
        int hour = target.get(Calendar.HOUR_OF_DAY);
        int minute = target.get(Calendar.MINUTE);
        boolean tomorrow = target.get(Calendar.YEAR) > now.get(Calendar.YEAR)
                || (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && target.get(Calendar.DAY_OF_YEAR) > now.get(Calendar.DAY_OF_YEAR));
        return (tomorrow ? context.getString(R.string.tomorrow) : "") + String.format(Locale.CHINA, "%02d:%02d", hour, minute);
    }

    /**
     * Updates the sleep item from the session, then the sleep header text. When the list has no
     * item with id 700, the sleep layout is set to GONE.
     */
    private void updateSleepDisplay() {
        VHomeLog.logInfo(TAG, "updateSleepDisplay --");
        if (CollectionUtils.isCollectionEmpty(mButtonList)) {
            return;
        }
        boolean done = false;
        for (int i = 0; i < mButtonList.size(); i++) {
            if (mButtonList.get(i).getId() != 700) continue;
            boolean canUse = updateExpandDisplay(mButtonList.get(i), 700);
            // The value 22 is passed to applyExpandText and then straight to the session's
            // expand-state queries for the header text. isSetState is false, so an inactive sleep
            // state leaves the text INVISIBLE rather than GONE.
            applyExpandText(sleepStatusTv, 22, canUse, R.string.sleep, R.string.sleep_which_mode, false, false);
            done = true;
            break;
        }
        if (!done) {
            sleepStatusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Like the other update methods below that scan for one id, it changes the first matching item
     * in place through updateExpandDisplay. It does not notify the adapter itself. It returns at
     * once when the list is empty.
     */
    private void updateStrongDisplay() {
        VHomeLog.logInfo(TAG, "updateStrongDisplay --");
        if (CollectionUtils.isCollectionEmpty(mButtonList)) {
            return;
        }
        for (int i = 0; i < mButtonList.size(); i++) {
            if (mButtonList.get(i).getId() != 737) continue;
            updateExpandDisplay(mButtonList.get(i), 737);
            break;
        }
    }

    private void updateCleanDisplay() {
        VHomeLog.logInfo(TAG, "updateCleanDisplay --");
        if (CollectionUtils.isCollectionEmpty(mButtonList)) {
            return;
        }
        for (int i = 0; i < mButtonList.size(); i++) {
            IrButtonInfo bt = mButtonList.get(i);
            if (bt.getId() != 746) continue;
            updateExpandDisplay(bt, 746);
            break;
        }
    }

    private void updateHealthDisplay() {
        VHomeLog.logInfo(TAG, "updateHealthDisplay --");
        if (CollectionUtils.isCollectionEmpty(mButtonList)) {
            return;
        }
        for (int i = 0; i < mButtonList.size(); i++) {
            IrButtonInfo bt = mButtonList.get(i);
            if (bt.getId() != 747) continue;
            updateExpandDisplay(bt, 747);
            break;
        }
    }

    private void updateDryDisplay() {
        VHomeLog.logInfo(TAG, "updateDryDisplay --");
        if (CollectionUtils.isCollectionEmpty(mButtonList)) {
            return;
        }
        for (int i = 0; i < mButtonList.size(); i++) {
            IrButtonInfo bt = mButtonList.get(i);
            if (bt.getId() != 748) continue;
            updateExpandDisplay(bt, 748);
            break;
        }
    }

    private void updateCleanAirDisplay() {
        VHomeLog.logInfo(TAG, "updateCleanAirDisplay --");
        if (CollectionUtils.isCollectionEmpty(mButtonList)) {
            return;
        }
        for (int i = 0; i < mButtonList.size(); i++) {
            IrButtonInfo bt = mButtonList.get(i);
            if (bt.getId() != 749) continue;
            updateExpandDisplay(bt, 749);
            break;
        }
    }

    private void updateAirChangeDisplay() {
        VHomeLog.logInfo(TAG, "updateAirChangeDisplay --");
        if (CollectionUtils.isCollectionEmpty(mButtonList)) {
            return;
        }
        for (int i = 0; i < mButtonList.size(); i++) {
            IrButtonInfo bt = mButtonList.get(i);
            if (bt.getId() != 750) continue;
            updateExpandDisplay(bt, 750);
            break;
        }
    }


    private void updateCleanseDisplay() {
        VHomeLog.logInfo(TAG, "updateCleanseDisplay --");
        if (CollectionUtils.isCollectionEmpty(mButtonList)) {
            return;
        }
        for (int i = 0; i < mButtonList.size(); i++) {
            IrButtonInfo bt = mButtonList.get(i);
            if (bt.getId() != 751) continue;
            updateExpandDisplay(bt, 751);
            break;
        }
    }

    private void updateBodyFeelDisplay() {
        VHomeLog.logInfo(TAG, "updateBodyFeelDisplay --");
        if (CollectionUtils.isCollectionEmpty(mButtonList)) {
            return;
        }
        for (int i = 0; i < mButtonList.size(); i++) {
            IrButtonInfo bt = mButtonList.get(i);
            if (bt.getId() != 752) continue;
            updateExpandDisplay(bt, 752);
            break;
        }
    }

    private void updateBrightDisplay() {
        VHomeLog.logInfo(TAG, "updateBrightDisplay --");
        if (CollectionUtils.isCollectionEmpty(mButtonList)) {
            return;
        }
        for (int i = 0; i < mButtonList.size(); i++) {
            IrButtonInfo bt = mButtonList.get(i);
            if (bt.getId() != 909) continue;
            updateExpandDisplay(bt, 909);
            break;
        }
    }

    private void updateMuteDisplay() {
        VHomeLog.logInfo(TAG, "updateMuteDisplay --");
        if (CollectionUtils.isCollectionEmpty(mButtonList)) {
            return;
        }
        for (int i = 0; i < mButtonList.size(); i++) {
            if (mButtonList.get(i).getId() != 7) continue;
            updateExpandDisplay(mButtonList.get(i), 7);
            break;
        }
    }

    private void updateAuxHeatDisplay() {
        VHomeLog.logInfo(TAG, "updateAuxHeatDisplay --");
        if (CollectionUtils.isCollectionEmpty(mButtonList)) {
            return;
        }
        for (int i = 0; i < mButtonList.size(); i++) {
            if (mButtonList.get(i).getId() != 741) continue;
            boolean canUse = updateExpandDisplay(mButtonList.get(i), 741);
            applyExpandText(auxHeatStatusTv, 12, canUse, R.string.aux_heat, R.string.aux_heat_which_mode, false, true);
            break;
        }
    }

    /**
     * Updates one button's expand flags from the session. It returns true when btnId is in the key
     * map, even if the session says the function cannot be used now. It returns false and disables
     * the item when the key is missing.
     */
    private boolean updateExpandDisplay(IrButtonInfo button, int btnId) {
        VHomeLog.logInfo(TAG, "updateExpandDisplay curModelType: " + mIrSession.getCurModelType());
        boolean containsIrKey = mIrData.getKeyMap().containsKey(btnId);
        VivoIrKey key = mIrData.getKeyMap().get(btnId);
        // A missing key becomes -1. That value is only used in the branches where containsIrKey is
        // true, so the session is never queried with -1.
        int mapKeyId = key != null ? key.getMapKeyId() : -1;
        if (containsIrKey && mIrSession.isExpandCanUse(mapKeyId)) {
            if (mIrSession.getExpandKeyAllStates(mapKeyId).size() > 1) {
                button.setExpendKeyMultistate(true);
            } else {
                button.setExpendKeyMultistate(false);
            }
            // Buttons labelled with the left-right direction or sleep strings keep a plain look
            // with state 0. Every other button shows the session's current state.
            if (TextUtils.equals(this.getResources().getString(R.string.fan_direction_left_and_right), button.getName()) || TextUtils.equals(this.getResources().getString(R.string.sleep), button.getName())) {
                button.setExpendKey(false);
                button.setBtnState(0);
            } else {
                button.setExpendKey(true);
                int curKeyState = mIrSession.getExpandKeyState(mapKeyId);
                button.setBtnState(curKeyState);
            }
            VHomeLog.logInfo(TAG, "updateExpandDisplay curKeyState: " + button.getBtnState());
            button.setLayoutIsEnable(true);
            VHomeLog.logInfo(TAG, "updateExpandDisplay isExpandCanUse: true");
            return true;
        } else if (containsIrKey) {
            if (mIrSession.getExpandKeyAllStates(mapKeyId).size() > 1) {
                button.setExpendKeyMultistate(true);
            } else {
                button.setExpendKeyMultistate(false);
            }
            button.setExpendKey(false);
            button.setBtnState(0);
            VHomeLog.logInfo(TAG, "updateExpandDisplay isExpandCanUse: false, disable");
            button.setStateDisabledSupported(true);
            return true;
        } else {
            button.setLayoutIsEnable(false);
            VHomeLog.logInfo(TAG, "updateExpandDisplay isExpandCanUse: false");
            return false;
        }
    }

    @SuppressLint("SetTextI18n")
    private void applyExpandText(TextView textView, int btnId, boolean isExpendCanUse, int strId, int strIdWithModel, boolean isKeyState, boolean isSetState) {
        if (textView != null && btnId >= 1 && strId != 0 && strIdWithModel != 0) {

            if (isExpendCanUse) {
                int btnState = mIrSession.getExpandKeyState(btnId);

                // A state of 0 or -1 hides the text. The sleep layout follows sleepStatusTv's
                // visibility so that the icon and the text disappear together.
                if (btnState == 0 || btnState == -1) {
                    textView.setVisibility(isSetState ? View.GONE : View.INVISIBLE);
                    if (textView == sleepStatusTv) {
                        sleepStatusLayout.setVisibility(isSetState ? View.GONE : View.INVISIBLE);
                    }
                    VHomeLog.logInfo(TAG, "expand function is close");
                } else {
                    textView.setVisibility(View.VISIBLE);
                    if (textView == sleepStatusTv) {
                        sleepStatusLayout.setVisibility(View.VISIBLE);
                    }
                    List<Integer> states = mIrSession.getExpandKeyAllStates(btnId);
                    // A plain label is used when the key has no more than two states and either
                    // can close or lists at most one state. Otherwise the state number is shown.
                    // For example, aux heat in state 2 uses getString(aux_heat_which_mode, 2).
                    if (!mIrSession.isMoreTwoStateKey(btnId) && (mIrSession.isExpandKeyCanClose(btnId) || states.size() <= 1)) {
                        textView.setText(getString(strId));
                    } else {
                        if (isKeyState) {
                            textView.setText(getString(strIdWithModel) + btnState);
                        } else {
                            textView.setText(getString(strIdWithModel, btnState));
                        }
                    }
                    VHomeLog.logInfo(TAG, "expand function is open");
                }
            } else {
                textView.setVisibility(isSetState ? View.GONE : View.INVISIBLE);
                if (textView == sleepStatusTv) {
                    sleepStatusLayout.setVisibility(isSetState ? View.GONE : View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Finds the first screen item, with id 738, 739 or 740, and tries keys 738, 739 and 740 in
     * order. It stops at the first key in the map, and the item stays enabled even when that key
     * cannot be used now. When none of the keys exists, the item is disabled.
     */
    private void updateScreenDisplay() {
        VHomeLog.logInfo(TAG, "updateScreenDisplayDisplay curModelType: " + mIrSession.getCurModelType());
        for (int i = 0; i < mButtonList.size(); i++) {
            if (mButtonList.get(i).getId() != 738 && mButtonList.get(i).getId() != 739 && mButtonList.get(i).getId() != 740) continue;
            IrButtonInfo button = mButtonList.get(i);
            if (updateExpandDisplay(button, 738)) {
                button.setLayoutIsEnable(true);
            } else if (updateExpandDisplay(button, 739)) {
                button.setLayoutIsEnable(true);
            } else if (updateExpandDisplay(button, 740)) {
                button.setLayoutIsEnable(true);
            } else {
                button.setLayoutIsEnable(false);
            }
            break;
        }
    }

    /**
     * Works the same way as updateScreenDisplay, but for the ECO ids 743, 744 and 745, tried in
     * that order.
     */
    private void updateEcoDisplay() {
        VHomeLog.logInfo(TAG, "updateScreenDisplayDisplay curModelType: " + mIrSession.getCurModelType());
        for (int i = 0; i < mButtonList.size(); i++) {
            if (mButtonList.get(i).getId() != 743 && mButtonList.get(i).getId() != 744 && mButtonList.get(i).getId() != 745) continue;
            IrButtonInfo button = mButtonList.get(i);
            if (updateExpandDisplay(button, 743)) {
                button.setLayoutIsEnable(true);
            } else if (updateExpandDisplay(button, 744)) {
                button.setLayoutIsEnable(true);
            } else if (updateExpandDisplay(button, 745)) {
                button.setLayoutIsEnable(true);
            } else {
                button.setLayoutIsEnable(false);
            }
            break;
        }
    }

    /**
     * Updates the left-right item and its header text, trying key 735 first and then 733. It then
     * calls updateUDWindDirectDisplay. When the list has no left-right item, the text is hidden.
     */
    private void updateFanDirectionLeftRightDisplay() {
        VHomeLog.logInfo(TAG, "updateFanDirectionLeftAndRightDisplay --");
        if (CollectionUtils.isCollectionEmpty(mButtonList)) {
            return;
        }
        boolean done = false;
        for (int i = 0; i < mButtonList.size(); i++) {
            if (mButtonList.get(i).getId() != 733 && mButtonList.get(i).getId() != 735)
                continue;
            boolean canUse = updateExpandDisplay(mButtonList.get(i), 735);
            if (canUse) {
                applyExpandText(fanDirectionLeftRightStatusTv, 21, canUse, R.string.fan_direction_left_and_right, R.string.fan_direction_left_and_right, true, false);
                // canUse is true only when key 735 is in the map, so get(735) finds a key here.
                List<Integer> states = mIrSession.getExpandKeyAllStates(mIrData.getKeyMap().get(735).getMapKeyId());
                // The 735 text is shown only when all of these hold: the unit is opened, the key
                // lists at least one state, its current state is above 0, and the up-down text is
                // either hidden or shows the auto string. Otherwise the text stays invisible.
                if (opened && states.size() >= 1
                        && (fanDirectionUpDownStatusTv.getVisibility() != View.VISIBLE || TextUtils.equals(fanDirectionUpDownStatusTv.getText().toString(), getString(R.string.fan_direction_auto)))
                        && (mIrSession.getExpandKeyState(mIrData.getKeyMap().get(735).getMapKeyId()) > 0)) {
                    fanDirectionLeftRightStatusTv.setVisibility(View.VISIBLE);
                } else {
                    fanDirectionLeftRightStatusTv.setVisibility(View.INVISIBLE);
                }
            }
            if (!canUse) {
                // Used as the fallback when 735 cannot be used. The value 9417 is passed to
                // applyExpandText as the key for the header text.
                canUse = updateExpandDisplay(mButtonList.get(i), 733);
                applyExpandText(fanDirectionLeftRightStatusTv, 9417, canUse, R.string.fan_direction_left_and_right, R.string.fan_direction_left_and_right, true, false);
            }
            updateUDWindDirectDisplay();
            done = true;
            break;
        }
        if (!done) {
            fanDirectionLeftRightStatusTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Speeds 0 to 3 map to the auto, low, medium and high text and icons. Any other value gives
     * empty text and keeps the previous icon. The text is made visible only while opened. When
     * speed cannot be controlled, it is hidden.
     */
    private void updateWindSpeedDisplay() {
        if (mIrSession.isWindSpeedCanControl()) {
            if (opened) {
                fanSpeedStatusTv.setVisibility(View.VISIBLE);
            }
            int windSpeed = mIrSession.getCurWindSpeed();
            VHomeLog.logInfo(TAG, "updateWindSpeedDisplay windSpeed = " + windSpeed);
            String speedText = "";
            switch (windSpeed) {
                case 0:
                    speedText = getString(R.string.auto);
                    fanSpeedStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fan_speed_auto, 0, 0, 0);
                    break;
                case 1:
                    speedText = getString(R.string.low);
                    fanSpeedStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fan_speed_low, 0, 0, 0);
                    break;
                case 2:
                    speedText = getString(R.string.medium);
                    fanSpeedStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fan_speed_medium, 0, 0, 0);
                    break;
                case 3:
                    speedText = getString(R.string.high);
                    fanSpeedStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fan_speed_high, 0, 0, 0);
                    break;
                default:
                    break;
            }
            fanSpeedStatusTv.setText(getString(R.string.fan_speed_which_grade, speedText));
        } else {
            fanSpeedStatusTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the up-down header text from the session's direction type and enables items 732 and 731
     * for the supported types. Types other than the three listed change nothing.
     */
    private void updateUDWindDirectDisplay() {
        ACStateV2.UDWindDirectType directType = mIrSession.getCurUDDirectType();
        VHomeLog.logInfo(TAG, "updateUDWindDirectDisplay directType: " + directType);
        List<Integer> udWindDirectList = mIrSession.getUDWindDirectList();
        VHomeLog.logInfo(TAG, "updateUDWindDirectDisplay udWindDirectList size: " + udWindDirectList.size());
        switch (directType) {
            case UDDIRECT_ONLY_SWING:
                fanDirectionUpDownStatusTv.setText(getString(R.string.fan_direction_none));
                if (opened) {
                    fanDirectionUpDownStatusTv.setVisibility(View.VISIBLE);
                }
                if (!CollectionUtils.isCollectionEmpty(mButtonList)) {
                    for (int i = 0; i < mButtonList.size(); i++) {
                        IrButtonInfo bt = mButtonList.get(i);
                        if (bt.getId() == 732 || bt.getId() == 731) {
                            bt.setLayoutIsEnable(true);
                            buttonAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            case UDDIRECT_ONLY_FIX:
                int windDirect = mIrSession.getCurUDDirect();
                // The number is appended to the label. For example, direction 3 shows the up-down
                // label followed by "3".
                fanDirectionUpDownStatusTv.setText(getString(R.string.fan_direction_up_and_down) + windDirect);
                if (opened) {
                    fanDirectionUpDownStatusTv.setVisibility(View.VISIBLE);
                }
                if (!CollectionUtils.isCollectionEmpty(mButtonList)) {
                    for (int i = 0; i < mButtonList.size(); i++) {
                        if (mButtonList.get(i).getId() == 732 || mButtonList.get(i).getId() == 731) {
                            mButtonList.get(i).setLayoutIsEnable(true);
                            buttonAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            case UDDIRECT_FULL:
                windDirect = mIrSession.getCurUDDirect();
                VHomeLog.logInfo(TAG, "[updateUDWindDirectDisplay] windDirect: " + windDirect);
                // In full mode, direction 0 shows the auto text, clears the disabled marker on
                // items 732 and 731, and redraws them.
                if (windDirect == 0) {
                    fanDirectionUpDownStatusTv.setText(getString(R.string.fan_direction_auto));
                    if (!CollectionUtils.isCollectionEmpty(mButtonList)) {
                        for (int i = 0; i < mButtonList.size(); i++) {
                            if (mButtonList.get(i).getId() == 732 || mButtonList.get(i).getId() == 731) {
                                mButtonList.get(i).setLayoutIsEnable(true);
                                mButtonList.get(i).setStateDisabledSupported(false);
                                buttonAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                } else {
                    fanDirectionUpDownStatusTv.setText(getString(R.string.fan_direction_up_and_down) + windDirect);
                    // 可点击上下风向
                    if (!CollectionUtils.isCollectionEmpty(mButtonList)) {
                        for (int i = 0; i < mButtonList.size(); i++) {
                            if (mButtonList.get(i).getId() == 732 || mButtonList.get(i).getId() == 731) {
                                mButtonList.get(i).setLayoutIsEnable(true);
                                // For a fixed direction, the disabled marker is cleared and the
                                // row redrawn only when the session lists more than one up-down
                                // direction.
                                if (udWindDirectList.size() > 1) {
                                    mButtonList.get(i).setStateDisabledSupported(false);
                                    buttonAdapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                }
                if (opened) {
                    fanDirectionUpDownStatusTv.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the current temperature number when the session can control temperature, and "--"
     * otherwise. The center block is made visible only while opened.
     */
    private void updateTemperatureDisplay() {
        if (opened) {
            centerLayout.setVisibility(View.VISIBLE);
        }
        if (mIrSession.isTempCanControl()) {
            currentTemperatureTv.setText("" + mIrSession.getCurTemp());
        } else {
            currentTemperatureTv.setText("--");
        }
    }

    /**
     * Maps model types 0 to 4 to their labels and icons. Any other value clears the text and shows
     * the auto icon.
     */
    private void updateModeDisplay() {
        if (opened) {
            centerLayout.setVisibility(View.VISIBLE);
        }
        int modelType = mIrSession.getCurModelType();
        VHomeLog.logInfo(TAG, "updateModeDisplay modelType = " + modelType);
        switch (modelType) {
            case 0:
                modeStatusTv.setText(R.string.refrigeration);
                modeStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mode_refrigeration_svg, 0, 0, 0);
                break;
            case 1:
                modeStatusTv.setText(R.string.heat);
                modeStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mode_heating_svg, 0, 0, 0);
                break;
            case 2:
                modeStatusTv.setText(R.string.auto);
                modeStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mode_auto_svg, 0, 0, 0);
                break;
            case 3:
                modeStatusTv.setText(R.string.wind);
                modeStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mode_fan_svg, 0, 0, 0);
                break;
            case 4:
                modeStatusTv.setText(R.string.dehumidification);
                modeStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mode_dehumidification_svg, 0, 0, 0);
                break;
            default:
                modeStatusTv.setText("");
                modeStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mode_auto_svg, 0, 0, 0);
                break;
        }
    }

    /**
     * Empty method. refreshDisplay calls it among the header updates.
     */
    private void placeholder() {
    }

    /**
     * 延迟300ms发送当前空调状态，连续操作只发送最后一次
     */
    private void scheduleIrSync() {
        HeavyWorkerThread.INSTANCE.removeTask(applyFrequencyRunnable);
        HeavyWorkerThread.INSTANCE.postDelayed(applyFrequencyRunnable, 300);
    }

    /**
     * One shared instance, because removeTask must receive the same object that was posted in
     * order to cancel it. It runs on HeavyWorkerThread and sends the whole session state at the
     * data's carrier frequency.
     */
    Runnable applyFrequencyRunnable = new Runnable() {
        @Override
        public void run() {
            mIrSession.sendIr(mIrData.getFrequency());
        }
    };


    /**
     * 发送vivo控制码
     *
     * @param vivoKeyId
     * @return
     */
    private boolean sendVivoKey(int vivoKeyId) {
        if (vivoKeyId < 1) {
            VHomeLog.logErrorWithTag(TAG, "vivoKeyId < 1!");
            return false;
        }
        boolean send = false;
        if (acState) {
            if (mIrData != null) {
                VHomeLog.logInfo(TAG, "vivoIrData.getKeyMap() " + (mIrData.getKeyMap() == null));
                if (mIrData.getKeyMap() != null) {
                    VHomeLog.logInfo(TAG, "vivoIrData.getKeyMap().containsKey " + mIrData.getKeyMap().containsKey(700));
                    // A key missing from the map leaves send as false. That is how the left-right,
                    // screen and ECO handlers move on to the next key id.
                    if (mIrData.getKeyMap().containsKey(vivoKeyId)) {
                        mIrSession.changeExpandKeyState(mIrData.getKeyMap().get(vivoKeyId).getMapKeyId());
                        scheduleIrSync();
                        send = true;
                    }
                }
            } else {
                VHomeLog.logErrorWithTag(TAG, "vivoIrData = null");
            }
        } else {
            send = VivoIrKeyHelper.sendKey(vivoKeyId, mIrData);
        }
        return send;
    }

    /**
     * Sends the button name in a local broadcast, so only receivers registered with
     * LocalBroadcastManager in this app process get it.
     */
    private void reportButtonClick(String name) {
        VHomeLog.logVerbose(TAG, "[reportFuncBtnClick]: ctrlBtnName = " + name);
        Intent intent = new Intent("ACTION_REMOTE_CTRL_BTN_CLICK_REPORT");
        intent.putExtra("PARAMS_CONTROL_BTN_NAME", name);
        LocalBroadcastManager.getInstance(AppContextHolder.appContext).sendBroadcast(intent);
    }

    /**
     * Counts the delayed retries showTimingDialog has made while the session's time range list is
     * empty. It is reset to 0 on success and after giving up.
     */
    private int timingDialogRetries = 0;

    private void showTimingDialog() {
        final List<Integer> timeRangList = mIrSession.getTimeRangeList2();
        // While the range list is empty, it retries every 100 ms. After the fifth retry still
        // finds the list empty, the counter resets and the dialog is not shown, about 500 ms after
        // the first attempt.
        if (CollectionUtils.isCollectionEmpty(timeRangList)) {
            if (timingDialogRetries < 5) {
                VHomeLog.logInfo(TAG, "[showTimingDialog] mTimeDialogDelayTimes: " + timingDialogRetries);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timingDialogRetries++;
                        showTimingDialog();
                    }
                }, 100L);
            } else {
                timingDialogRetries = 0;
            }
            return;
        }
        // 清除每次成功显示或失败达上限后的执行次数
        timingDialogRetries = 0;

        // The session time is in minutes. For example, a displayTime of 150 opens the picker at 2
        // hours 30 minutes.
        final int keyId = opened ? 10 : 9;
        int displayTime = mIrSession.getDisplayTime(keyId);
        int curHour = displayTime / 60;
        int curMinute = displayTime % 60;

        final AlertDialogTimingLayout timingLayout = new AlertDialogTimingLayout(this, !opened, curHour, curMinute, timeRangList);
        mPositionGuideDialog = DialogHelper2.createTimingDialog(this, timingLayout, !opened, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog(mPositionGuideDialog);
                VHomeLog.logInfo(TAG, "getDisplayTime: " + mIrSession.getDisplayTime(keyId));
                // A negative getLastCount makes confirm toggle power right away, as the power
                // button does, instead of setting a timer. Zero or a positive count steps the
                // session time up that many times, then applies the timing, schedules a sync and
                // updates the header.
                int delta = timingLayout.getLastCount();
                if (delta < 0) {
                    if (acState) {
                        reportButtonClick("电源");
                        mIrSession.changePowerState();
                        scheduleIrSync();
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshDisplay();
                            }
                        }, 50L);
                    } else {
                        sendAlternatingKey();
                    }
                } else {
                    if (delta > 0) {
                        for (int index = 0; index < delta; index++) {
                            mIrSession.increaseTime(keyId);
                        }
                    }
                    mIrSession.operateTiming(keyId);
                    scheduleIrSync();
                    VHomeLog.logInfo(TAG, "[showIrTimingDialog]: click setTiming");
                    updateTimingDisplay();
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog(mPositionGuideDialog);
            }
        });
    }

    @Override
    protected boolean showTitleView() {
        // Returns false to the base-class hook. This page sets up its own title view in
        // loadFixedKeys.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timingRunnable);
        RxBus.getInstance().unregister(this);
    }

    /**
     * Chooses the label by key presence, 738 then 739 then 740, and falls back to the screen
     * display string. addScreenButton then derives the button's id from this label. The brandId
     * argument is not read.
     */
    private String getScreenDisplayName(int brandId) {
        if (keyMap.containsKey(738)) {
            return getResources().getString(R.string.air_conditioner_screen_display);
        } else if (keyMap.containsKey(739)) {
            return getResources().getString(R.string.air_conditioner_screen_light);
        } else if (keyMap.containsKey(740)) {
            return getResources().getString(R.string.air_conditioner_number_display);
        } else {
            return getResources().getString(R.string.air_conditioner_screen_display);
        }
    }

    /**
     * Chooses the label by key presence, 743 then 744 then 745, and falls back to the ECO string
     * when none is present.
     */
    private String getEcoName() {
        if (keyMap.containsKey(743)) {
            return getResources().getString(R.string.air_conditioner_eco_economics);
        } else if (keyMap.containsKey(744)) {
            return getResources().getString(R.string.air_conditioner_eco);
        } else if (keyMap.containsKey(745)) {
            return getResources().getString(R.string.air_conditioner_eco_save_electricity);
        } else {
            return getResources().getString(R.string.air_conditioner_eco);
        }
    }

    /**
     * Maps a set of brand ids to one of two labels. Every id not listed gets the super-strong
     * label.
     */
    private String getStrongLabel(int brandId) {
        switch (brandId) {
            case 17:
            case 97:
            case 182:
            case 192:
            case 202:
                return getResources().getString(R.string.strong);
            case 7:
            case 27:
            case 37:
            case 147:
            case 197:
                return getResources().getString(R.string.powerful);
            default:
                return getResources().getString(R.string.air_conditioner_super_strong);
        }
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        // Events that arrive while the activity is finishing, or null events, are ignored. Event
        // type 4227 clears suppressRefresh and reloads the data with true, so the list is rebuilt.
        // Every other type does nothing.
        if (isFinishing()) {
            VHomeLog.logVerbose(TAG, "[normalEvent] invalid");
            return;
        }
        if (event == null) {
            return;
        }
        int eventType = event.getEventType();
        VHomeLog.logDebug(TAG, "[normalEvent] eventType=" + eventType);
        switch (eventType) {
            case 4227:
                suppressRefresh = false;
                loadIrKeyData(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void updateLayoutWithTaskBar() {
        // Runs only on foldable devices, 50 ms after the call. It sets the bottom margin to the
        // task bar height when the task bar is shown and gesture navigation is off, and to 0
        // otherwise. The cast requires the parent layout to use RelativeLayout.LayoutParams.
        if (nestedScrollLayout != null && DeviceUtils.isFoldableDevice()) {
            nestedScrollLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean show = ScreenUtils2.isTaskBarShown(IRControlAirConditionerActivity.this);
                    VHomeLog.logInfo(TAG, "taskbar: show = " + show);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nestedScrollLayout.getLayoutParams();
                    if (show && !ScreenUtils2.isGestureNavigation()) {
                        params.bottomMargin = ScreenUtils2.getTaskBarHeight(IRControlAirConditionerActivity.this);
                    } else {
                        params.bottomMargin = 0;
                    }
                    nestedScrollLayout.setLayoutParams(params);
                }
            }, 50L);
        }
    }

    @Override
    public View getCalcBlurView() {
        // Returns the scroll view that setupBlurFeature assigned.
        return nestedScrollView;
    }

    @Override
    public View getExtendedView() {
        // Returns the content layout that loadFixedKeys set up for nested scrolling.
        return contentLayout;
    }

    @Override
    public View getObservedView() {
        return nestedScrollLayout;
    }

    @Override
    public int applyScrollType() {
        // Returns the fixed value 5 to the base class.
        return 5;
    }
}
