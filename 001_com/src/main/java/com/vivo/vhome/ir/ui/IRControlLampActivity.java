/*
 * Shows an infrared remote-control screen for a lamp, with a grid of buttons built from the key
 * map of the loaded IR data. onCreate first sets up the title bar, the blurred header and the
 * six-column grid, then the blur scrolling, and then starts the data load. onIrDataLoaded rebuilds
 * mButtonList in a fixed order (switch, brightness, colour temperature, timing, night light),
 * adjusts each button's layout type by its position and hands the list to the adapter. Timing is
 * offered as a key pair, as factory-built buttons in a sheet, as single key 33, or as a session
 * timing dialog that adds steps and then transmits. The remaining overrides give the base class
 * the views and intervals it uses for blur and scrolling.
 */
package com.vivo.vhome.ir.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.ir.IrClickListener;
import com.vivo.vhome.ir.IrSpanSizeLookup;
import com.vivo.vhome.ir.adapter.IrButtonAdapter;
import com.vivo.vhome.ir.helper.VivoIrKeyHelper;
import com.vivo.vhome.ir.model.IrButtonInfo;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.ir.model.VivoIrKey;
import com.vivo.vhome.ir.widget.AlertTimingPanelLayout;
import com.vivo.vhome.ui.widget.dialogwidget.AlertDialogTimingLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IrButtonFactory;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.List;
import java.util.Map;

/**
 * 控制灯Activity
 */
public class IRControlLampActivity extends IRControlBaseActivity {
    /**
     * Returned by getObservedView; it is looked up in setupBlurFeature, so it stays null until
     * that method runs.
     */
    private NestedScrollLayout nestedScrollLayout;
    /**
     * Returned by getCalcBlurView; its scroll bar is enabled and shown as soon as it is looked up.
     */
    private VFastNestedScrollView scrollView;
    private LinearLayout editLayout;
    /**
     * Header container that is brought to front with blur enabled and returned by getBlurView; its
     * measured height is used as the top blur interval.
     */
    private VBlurLinearLayout blurGroup;

    /**
     * When true, the fallback timing button built for keys 32 or 31 first shows a retiming
     * confirmation dialog; it starts false, so that button goes straight to refreshIrData.
     */
    private boolean confirmRequired = false;
    private RecyclerView recyclerView;
    /**
     * Created in loadFixedKeys before any data arrives; onIrDataLoaded ends by handing it the
     * rebuilt mButtonList, so it must exist before that callback runs.
     */
    private IrButtonAdapter adapter;
    /**
     * Sheet dialog holding the multi-button timing panel; it stays null until that panel is
     * opened, and the factory key handler cancels it after sending a key.
     */
    private Dialog timingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: loadFixedKeys assigns blurGroup and the adapter before setupBlurFeature
        // registers blur handling and before the data load whose callback fills the adapter.
        setContentView(R.layout.activity_ir_control_lamp);
        // 初始化标题栏和按钮列表
        loadFixedKeys();
        // 加载虚化功能
        setupBlurFeature();
        // 加载红外数据
        saveAcStateOnPause();
    }

    @Override
    protected void setupBlurFeature() {
        nestedScrollLayout = findViewById(R.id.nsl_content);
        scrollView = findViewById(R.id.nested_scroll_view);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        editLayout = findViewById(R.id.edit_layout);
        mScrollType = applyScrollType();
        Window window = getWindow();
        // setupTopAndBottomInterval is posted 50 ms later on the decor view so the views can be
        // measured first; getBlurTopInterval reads blurGroup's measured height, which is 0 before
        // a measure pass. Without a window it runs at once.
        if (null != window) {
            window.getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupTopAndBottomInterval();
                }
            }, 50);
        } else {
            setupTopAndBottomInterval();
        }
        // Runs synchronously, so when a window exists registration happens before the posted
        // interval setup.
        registerBlurProcessing();
    }

    /**
     * 更新页面显示次数并加载红外数据
     */
    private void saveAcStateOnPause() {
        // Records this page display, then starts loading the IR key data with false as the load
        // flag.
        updateControlPageShowCount();
        loadIrKeyData(false);
    }

    /**
     * 初始化标题栏、虚化区域和按钮列表
     */
    private void loadFixedKeys() {
        mTitleView = findViewById(R.id.ir_fan_control_titleview);
        // Adds the status bar height to the top padding and keeps the other three paddings, so the
        // title sits below the status bar.
        mTitleView.setPadding(mTitleView.getPaddingLeft(),
                ScreenUtils2.getStatusBarHeight(), mTitleView.getPaddingRight(),
                mTitleView.getPaddingBottom());
        mTitleView.setBlurEnabled(2, true);
        mTitleView.setNavigationViewVisiable(View.VISIBLE);
        mTitleView.setNavigationIcon(3859);
        initTitleView3();
        // Paints the decor view in the base class's background colour so areas outside the content
        // match it.
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(getBgColorResId(), null));
        blurGroup = findViewById(R.id.blur_group);
        // Brought to front so the blurred header draws over the scrolling content beneath it.
        blurGroup.bringToFront();
        blurGroup.setDividerBottom(true);
        blurGroup.setBlurEnabled(true);
        blurGroup.setBackgroundColor(getResources().getColor(R.color.vhome_fragment_bg, null));

        recyclerView = findViewById(R.id.recyclerview);
        adapter = new IrButtonAdapter();
        // The grid has six columns, and item widths come from IrSpanSizeLookup, which is built
        // from this manager and the adapter.
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        manager.setSpanSizeLookup(new IrSpanSizeLookup(manager, adapter));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * ir，读取到数据
     *
     * @param irData 指定的远程设备信息
     */
    @Override
    protected void onIrDataLoaded(VivoIrData irData) {
        // 初始化布局
        if (null == irData || null == irData.getKeyMap()) {
            // With no data or no key map nothing is rebuilt, and the adapter keeps the items it
            // already had.
            return;
        }
        // The list is rebuilt from scratch on each load, so repeated loads do not duplicate
        // buttons.
        mButtonList.clear();
        Map<Integer, VivoIrKey> keyMap = irData.getKeyMap();
        // The factory builds timing buttons for this key map; each one sends its key through
        // irData and cancels the timing sheet if it is open. The result is kept in mTimingButtons
        // for the timing branch below and for the sheet panel.
        mTimingButtons = IrButtonFactory.createTimingButtons(
                mContext, keyMap, new IrButtonFactory.KeyClickHandler() {
                    @Override
                    public void onKeyClick(final int keyCode) {
                        VivoIrKeyHelper.sendKey(keyCode, irData);
                        if (null != timingDialog) {
                            timingDialog.cancel();
                        }
                    }
                });

        // 拥有ID为1的按钮就添加"开关灯"按钮
        if (keyMap.containsKey(1)) {
            // Type 5 switch button; its click calls sendAlternatingKey instead of sending key 1
            // itself, and its layout description holds "1".
            IrButtonInfo irButtonInfo = new IrButtonInfo();
            irButtonInfo.setType(5);
            irButtonInfo.setName(getResources().getString(R.string.lamp_bulb_switch));
            irButtonInfo.setLayoutDesc(String.valueOf(1));
            irButtonInfo.setLayoutIsEnable(true);
            irButtonInfo.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    sendAlternatingKey();
                }
            });
            mButtonList.add(irButtonInfo);
        }

        // 有901和900时添加亮度加减按钮，否则有909时添加亮度按钮
        if (keyMap.containsKey(901) &&
                keyMap.containsKey(900)) {
            // Type 1 is a reduce/add pair: reduce sends 901 and add sends 900, and the
            // descriptions carry the same codes. Both keys are required; with only one of them,
            // the single 909 button is used if it exists.
            IrButtonInfo irButtonInfo = new IrButtonInfo();
            irButtonInfo.setType(1);
            irButtonInfo.setName(getResources().getString(R.string.brightness));
            irButtonInfo.setReduceIsEnable(true);
            irButtonInfo.setAddIsEnable(true);
            irButtonInfo.setLayoutIsEnable(true);
            irButtonInfo.setLayoutDesc(String.valueOf(901));
            irButtonInfo.setReduceBtnDesc(String.valueOf(901));
            irButtonInfo.setAddBtnDesc(String.valueOf(900));
            irButtonInfo.setReduceListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    VivoIrKeyHelper.sendKey(901, irData);
                }
            });
            irButtonInfo.setAddListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    VivoIrKeyHelper.sendKey(900, irData);
                }
            });
            mButtonList.add(irButtonInfo);
        } else if (keyMap.containsKey(909)) {
            // Type 3 single button; the position pass below may later change its type to 6 or 8.
            IrButtonInfo irButtonInfo = new IrButtonInfo();
            irButtonInfo.setType(3);
            irButtonInfo.setName(getResources().getString(R.string.brightness));
            irButtonInfo.setLayoutIsEnable(true);
            irButtonInfo.setLayoutDesc(String.valueOf(909));
            irButtonInfo.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    VivoIrKeyHelper.sendKey(909, irData);
                }
            });
            mButtonList.add(irButtonInfo);
        }
        // 有903和902时添加色温加减按钮，否则有908时添加色温按钮
        if (keyMap.containsKey(903) && keyMap.containsKey(902)) {
            // Same pairing as brightness, with reduce 903 and add 902; the layout description uses
            // the add code 902.
            IrButtonInfo irButtonInfo = new IrButtonInfo();
            irButtonInfo.setType(1);
            irButtonInfo.setName(getResources().getString(R.string.color_temperature));
            irButtonInfo.setAddBtnDesc(String.valueOf(902));
            irButtonInfo.setReduceBtnDesc(String.valueOf(903));
            irButtonInfo.setLayoutDesc(String.valueOf(902));
            irButtonInfo.setReduceIsEnable(true);
            irButtonInfo.setAddIsEnable(true);
            irButtonInfo.setLayoutIsEnable(true);
            irButtonInfo.setReduceListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    VivoIrKeyHelper.sendKey(903, irData);
                }
            });
            irButtonInfo.setAddListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    VivoIrKeyHelper.sendKey(902, irData);
                }
            });
            mButtonList.add(irButtonInfo);
        } else if (keyMap.containsKey(908)) {
            IrButtonInfo irButtonInfo = new IrButtonInfo();
            irButtonInfo.setType(3);
            irButtonInfo.setName(getResources().getString(R.string.color_temperature));
            irButtonInfo.setLayoutIsEnable(true);
            irButtonInfo.setLayoutDesc(String.valueOf(908));
            irButtonInfo.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    VivoIrKeyHelper.sendKey(908, irData);
                }
            });
            mButtonList.add(irButtonInfo);
        }
        // 有36和37时添加定时加减按钮，否则依次判断定时按钮列表和33、32、31
        if (keyMap.containsKey(36) &&
                keyMap.containsKey(37)) {
            // Timing pair: add sends 36 and reduce sends 37. This branch takes priority over the
            // factory timing buttons and over keys 33, 32 and 31.
            IrButtonInfo irButtonInfo = new IrButtonInfo();
            irButtonInfo.setType(1);
            irButtonInfo.setName(getResources().getString(R.string.timing));
            irButtonInfo.setAddBtnDesc(String.valueOf(36));
            irButtonInfo.setReduceBtnDesc(String.valueOf(37));
            irButtonInfo.setLayoutDesc(String.valueOf(36));
            irButtonInfo.setReduceIsEnable(true);
            irButtonInfo.setAddIsEnable(true);
            irButtonInfo.setLayoutIsEnable(true);
            irButtonInfo.setReduceListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    VivoIrKeyHelper.sendKey(37, irData);
                }
            });
            irButtonInfo.setAddListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    VivoIrKeyHelper.sendKey(36, irData);
                }
            });
            mButtonList.add(irButtonInfo);
        } else if (!CollectionUtils.isCollectionEmpty(mTimingButtons)) {
            // Type 2 panel button that opens all factory timing buttons in a sheet dialog, saved
            // in timingDialog so that a key press can close it.
            IrButtonInfo irButtonInfo = new IrButtonInfo();
            irButtonInfo.setType(2);
            irButtonInfo.setReduceIsEnable(true);
            irButtonInfo.setAddIsEnable(true);
            irButtonInfo.setLayoutIsEnable(true);
            irButtonInfo.setName(getResources().getString(R.string.timing));
            irButtonInfo.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    AlertTimingPanelLayout timingLayout = new AlertTimingPanelLayout(mContext, irData, mTimingButtons);
                    timingDialog = DialogHelper2.createSheetViewDialog(IRControlLampActivity.this, timingLayout);
                }
            });
            // With exactly one factory timing button, that button goes into the grid itself and
            // the panel button built above is dropped.
            if (mTimingButtons.size() == 1) {
                mButtonList.add(mTimingButtons.get(0));
            } else {
                mButtonList.add(irButtonInfo);
            }
        } else if (keyMap.containsKey(33) ||
                keyMap.containsKey(32) ||
                keyMap.containsKey(31)) {
            // Reached only when neither the 36/37 pair nor any factory timing button exists. The
            // id and layout description are 33 even when only 32 or 31 is present.
            IrButtonInfo irButtonInfo = new IrButtonInfo();
            irButtonInfo.setId(33);
            irButtonInfo.setName(getResources().getString(R.string.timing));
            irButtonInfo.setLayoutDesc(String.valueOf(33));
            irButtonInfo.setLayoutIsEnable(true);
            // Key 33 gives a type 3 button that sends 33; otherwise a type 2 button opens the
            // session timing dialog.
            if (keyMap.containsKey(33)) {
                irButtonInfo.setType(3);
                irButtonInfo.setLayoutClickListener(new IrClickListener() {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        VivoIrKeyHelper.sendKey(33, irData);
                    }
                });
            } else {
                irButtonInfo.setType(2);
                irButtonInfo.setLayoutClickListener(new IrClickListener() {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        if (confirmRequired) {
                            // Any earlier guide dialog is dismissed first because
                            // mPositionGuideDialog is about to be overwritten.
                            dismissDialog(mPositionGuideDialog);
                            // Confirm runs operateTiming(10) and transmits before opening the
                            // timing dialog; the negative button only dismisses.
                            mPositionGuideDialog = DialogHelper2.createRetimingDialog(mContext,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dismissDialog(mPositionGuideDialog);
                                            mIrSession.operateTiming(10);
                                            showPopupWindow();
                                            refreshIrData();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dismissDialog(mPositionGuideDialog);
                                        }
                                    });
                        } else {
                            refreshIrData();
                        }
                    }
                });
            }
            mButtonList.add(irButtonInfo);
        }

        // 判断是否有，夜灯的按钮，有则添加"夜灯"按钮
        if (keyMap.containsKey(907)) {
            // Night light is a type 3 single button that sends 907.
            IrButtonInfo irButtonInfo = new IrButtonInfo();
            irButtonInfo.setType(3);
            irButtonInfo.setName(getResources().getString(R.string.ir_night_light));
            irButtonInfo.setLayoutDesc(String.valueOf(907));
            irButtonInfo.setLayoutIsEnable(true);
            irButtonInfo.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    VivoIrKeyHelper.sendKey(907, irData);
                }
            });
            mButtonList.add(irButtonInfo);
        }
        // 设置按钮在位置上的type
        if (mButtonList.size() > 1) {
            // With at most three buttons after the first, every item is visited, index 0 included.
            // For example, switch, brightness pair and night light give size 3, so the night light
            // changes from 3 to 6.
            if (mButtonList.size() - 1 <= 3) {
                for (int i = mButtonList.size() - 1; i >= 0; i--) {
                    // i counts down from size - 1 to 0, so the index size - i - 1 runs upward from
                    // 0 to the last item.
                    IrButtonInfo buttonInfo = mButtonList.get(mButtonList.size() - i - 1);
                    if (buttonInfo.getType() == 3) {
                        buttonInfo.setType(6);
                    }
                    if (buttonInfo.getType() == 2) {
                        buttonInfo.setType(7);
                    }
                }
            } else {
                // nLeft is the number of buttons after the first that do not fill a group of
                // three. Size 5 gives 4 % 3 = 1 and changes the last four items; size 6 gives 5 %
                // 3 = 2 and changes the last two; size 7 gives 0 and changes none.
                int nLeft = (mButtonList.size() - 1) % 3;
                if (nLeft == 1) {
                    // Size is at least 5 here, so i from 3 down to 0 picks indexes size - 4
                    // through size - 1 without touching index 0.
                    for (int i = 3; i >= 0; i--) {
                        IrButtonInfo buttonInfo = mButtonList.get(mButtonList.size() - i - 1);
                        if (buttonInfo.getType() == 3) {
                            buttonInfo.setType(6);
                        }
                        if (buttonInfo.getType() == 2) {
                            buttonInfo.setType(7);
                        }
                    }
                } else if (nLeft == 2) {
                    // Size is at least 6 here; i from 1 down to 0 picks the last two items.
                    for (int i = 1; i >= 0; i--) {
                        IrButtonInfo buttonInfo = mButtonList.get(mButtonList.size() - i - 1);
                        if (buttonInfo.getType() == 3) {
                            buttonInfo.setType(6);
                        }
                        if (buttonInfo.getType() == 2) {
                            buttonInfo.setType(7);
                        }
                    }
                }
            }

            // 前后都不是同类样式的按钮单独换用另一种样式
            for (int i = 1; i < mButtonList.size(); i++) {
                IrButtonInfo buttonInfo = mButtonList.get(i);
                if (buttonInfo.getType() == 6
                        || buttonInfo.getType() == 7) {
                    if (i == mButtonList.size() - 1) {
                        //最后一个数据
                        if (mButtonList.get(i - 1).getType() != 6
                                && mButtonList.get(i - 1).getType() != 7) {
                            if (buttonInfo.getType() == 6) {
                                buttonInfo.setType(8);
                            } else {
                                buttonInfo.setType(9);
                            }
                        }
                    } else {
                        if (mButtonList.get(i - 1).getType() != 6
                                && mButtonList.get(i - 1).getType() != 7) {
                            if (mButtonList.get(i + 1).getType() != 6
                                    && mButtonList.get(i + 1).getType() != 7) {
                                if (buttonInfo.getType() == 6) {
                                    buttonInfo.setType(8);
                                } else {
                                    buttonInfo.setType(9);
                                }
                            }
                        }
                    }
                }
            }
        }
        // 更新界面
        adapter.setItems(mButtonList);
    }

    /**
     * 显示定时对话框
     */
    private void refreshIrData() {
        // The session's display time for 10 is split for the dialog: for example, 90 gives hour 1
        // and minute 30. It is shown with the range list from getTimeRangeList2.
        int displayTime = mIrSession.getDisplayTime(10);
        List<Integer> list = mIrSession.getTimeRangeList2();
        int hour = displayTime / 60;
        int minute = displayTime % 60;
        final AlertDialogTimingLayout timingLayout = new AlertDialogTimingLayout(this, true, hour, minute, list);
        // Both buttons dismiss the dialog first; only confirm changes the session timing.
        mPositionGuideDialog = DialogHelper2.createTimingDialog(this, timingLayout, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog(mPositionGuideDialog);
                int count = timingLayout.getLastCount();
                // A negative count skips all timing changes and calls sendAlternatingKey instead.
                if (count < 0) {
                    sendAlternatingKey();
                    return;
                }
                // A count of 3 calls increaseTime(10) three times; zero leaves the time unchanged
                // but still goes on to operateTiming and the transmit.
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        mIrSession.increaseTime(10);
                    }
                }
                VHomeLog.d("IRControlLampActivity", "getDisplayTime: " + mIrSession.getDisplayTime(10));
                // Increments come first so that operateTiming and the transmit use the adjusted time.
                mIrSession.operateTiming(10);
                showPopupWindow();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog(mPositionGuideDialog);
            }
        });
    }

    /**
     * 按当前遥控数据的频率发送
     */
    private void showPopupWindow() {
        // Despite its name, this only asks mIrSession to transmit at the frequency reported by
        // mIrData; it is called after operateTiming in both timing paths.
        mIrSession.sendIr(mIrData.getFrequency());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getSpanCount() {
        // Returns 3 when ScreenUtils2 reports a compact layout and 2 otherwise; the grid built in
        // loadFixedKeys uses six columns rather than this value.
        return ScreenUtils2.isCompactLayout((Context) this) ? 3 : 2;
    }

    @Override
    protected boolean showTitleView() {
        // Returns false; the title view is set up directly in loadFixedKeys.
        return false;
    }

    @Override
    public View getBlurView() {
        return blurGroup;
    }

    @Override
    protected int getBlurTopInterval() {
        // Zero until blurGroup has been measured; see the delayed call in setupBlurFeature.
        return blurGroup.getMeasuredHeight();
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }

    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return editLayout;
    }

    @Override
    public View getObservedView() {
        return nestedScrollLayout;
    }

    @Override
    public int applyScrollType() {
        // Scroll type 5, which setupBlurFeature stores into mScrollType.
        return 5;
    }
}
