/*
 * Shows an infrared remote page for a water heater as a six-span grid of button tiles, which
 * IrButtonAdapter lays out. onCreate first finds the title, blur group and grid views, then sets
 * up blur and scrolling, then asks the base class to load key data. onIrDataLoaded rebuilds the
 * shared mButtonList from the loaded key map, adding only tiles whose keys exist, and hands it to
 * the adapter. Timing uses one of three layouts, depending on which keys the remote has. The
 * timing panel and retiming dialogs are kept in dialog and mPositionGuideDialog so later clicks
 * can close them.
 */
package com.vivo.vhome.ir.ui;

import android.app.Dialog;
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
import com.vivo.vhome.ir.IrSpanSizeLookup;
import com.vivo.vhome.ir.adapter.IrButtonAdapter;
import com.vivo.vhome.ir.helper.VivoIrKeyHelper;
import com.vivo.vhome.ir.IrClickListener;
import com.vivo.vhome.ir.model.IrButtonInfo;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.ir.model.VivoIrKey;
import com.vivo.vhome.ir.widget.AlertTimingPanelLayout;
import com.vivo.vhome.ui.widget.dialogwidget.AlertDialogTimingLayout;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IrButtonFactory;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.List;
import java.util.Map;

/**
 * 热水器红外控制界面
 */
public class IRControlWaterHeaterActivity extends IRControlBaseActivity {

    private LinearLayout editLayout;
    private boolean editMode = false;
    private NestedScrollLayout contentLayout;
    private VFastNestedScrollView scrollView;
    private RecyclerView recyclerView;
    private VBlurLinearLayout blurGroup;
    private IrButtonAdapter adapter;
    /**
     * Holds the timing panel dialog opened from the multi-button timing tile, so a key clicked
     * inside it can cancel it after sending.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: loadFixedKeys creates the adapter and blurGroup that the blur getters
        // and onIrDataLoaded read, so it runs before the blur setup and the data load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ir_control_water_heater);
        loadFixedKeys();
        setupBlurFeature();
        saveAcStateOnPause();
    }

    @Override
    protected void setupBlurFeature() {
        contentLayout = findViewById(R.id.nsl_content);
        scrollView = findViewById(R.id.nested_scroll_view);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        editLayout = findViewById(R.id.edit_layout);
        mScrollType = applyScrollType();
        Window window = getWindow();
        // getBlurTopInterval returns blurGroup's measured height, which is 0 until a layout pass.
        // Deferring 50 ms on the decor view gives the views time to be measured. Without a window
        // the intervals are computed at once and an error is logged.
        if (window != null) {
            window.getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupTopAndBottomInterval();
                }
            }, 50L);
        } else {
            VHomeLog.logErrorWithTag("IRControlWaterHeaterActivity", "need imp?");
            setupTopAndBottomInterval();
        }
        registerBlurProcessing();
    }

    private void saveAcStateOnPause() {
        // Updates the page show count, then starts the key data load with false, which later feeds
        // onIrDataLoaded.
        updateControlPageShowCount();
        loadIrKeyData(false);
    }

    private void loadFixedKeys() {
        mTitleView = findViewById(R.id.ir_fan_control_titleview);
        // Moves the title below the status bar by setting its top padding to the status bar
        // height, keeping the other paddings.
        mTitleView.setPadding(mTitleView.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(),
                mTitleView.getPaddingRight(), mTitleView.getPaddingBottom());
        mTitleView.setBlurEnabled(2, true);
        mTitleView.setNavigationViewVisiable(View.VISIBLE);
        mTitleView.setNavigationIcon(3859);
        initTitleView3();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(getBgColorResId(), null));

        blurGroup = findViewById(R.id.blur_group);
        // Brought to the front so the blurred group draws above the scrolling grid.
        blurGroup.bringToFront();
        blurGroup.setDividerBottom(true);
        blurGroup.setBlurEnabled(true);
        blurGroup.setBackgroundColor(getResources().getColor(R.color.vhome_fragment_bg, null));
        recyclerView = findViewById(R.id.recyclerview);
        adapter = new IrButtonAdapter();

        // Six spans per row. IrSpanSizeLookup reads the adapter to choose how many spans each tile
        // takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(IRControlWaterHeaterActivity.this, 6);
        gridLayoutManager.setSpanSizeLookup(new IrSpanSizeLookup(gridLayoutManager, adapter));
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onIrDataLoaded(final VivoIrData irData) {
        // With no data or key map the method returns early, and the current tiles stay unchanged.
        if (irData == null || irData.getKeyMap() == null) {
            return;
        }
        Map<Integer, VivoIrKey> keyMap = irData.getKeyMap();
        // Builds the timing buttons from the key map. Each one sends its key code and then cancels
        // the timing panel dialog if one was opened.
        mTimingButtons = IrButtonFactory.createTimingButtons(mContext, keyMap, new IrButtonFactory.KeyClickHandler() {
            @Override
            public void onKeyClick(int keyCode) {
                VivoIrKeyHelper.sendKey(keyCode, irData);
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });

        // Cleared first so that loading data again replaces the tiles instead of adding
        // duplicates.
        mButtonList.clear();
        //开关
        if (keyMap.containsKey(1)) {
            IrButtonInfo buttonInfo = new IrButtonInfo();
            buttonInfo.setType(5);
            buttonInfo.setName(getResources().getString(R.string.water_heater_switch));
            buttonInfo.setLayoutDesc(String.valueOf(1));
            buttonInfo.setLayoutIsEnable(true);
            buttonInfo.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    sendAlternatingKey();
                }
            });
            mButtonList.add(buttonInfo);
        }
        //温度
        if (keyMap.containsKey(650)) {
            IrButtonInfo buttonInfo = new IrButtonInfo();
            buttonInfo.setType(1);
            buttonInfo.setName(getResources().getString(R.string.temperature));
            buttonInfo.setAddBtnDesc(String.valueOf(650));
            buttonInfo.setReduceBtnDesc(String.valueOf(651));
            buttonInfo.setLayoutDesc(String.valueOf(650));
            buttonInfo.setReduceIsEnable(true);
            buttonInfo.setAddIsEnable(true);
            buttonInfo.setLayoutIsEnable(true);
            buttonInfo.setReduceListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    VivoIrKeyHelper.sendKey(651, irData);
                }
            });
            buttonInfo.setAddListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    VivoIrKeyHelper.sendKey(650, irData);
                }
            });
            mButtonList.add(buttonInfo);
        } else if (keyMap.containsKey(652)) {
            // Used only when 650 is absent. It is a single tile that sends 652 on click.
            IrButtonInfo buttonInfo = new IrButtonInfo();
            buttonInfo.setType(3);
            buttonInfo.setName(getResources().getString(R.string.temperature));
            buttonInfo.setLayoutIsEnable(true);
            buttonInfo.setAddBtnDesc(String.valueOf(650));
            buttonInfo.setReduceBtnDesc(String.valueOf(651));
            buttonInfo.setLayoutDesc(String.valueOf(652));
            buttonInfo.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    VivoIrKeyHelper.sendKey(652, irData);
                }
            });
            mButtonList.add(buttonInfo);
        }
        //时间
        if (keyMap.containsKey(36) && keyMap.containsKey(37)) {
            IrButtonInfo buttonInfo = new IrButtonInfo();
            buttonInfo.setType(1);
            buttonInfo.setName(getResources().getString(R.string.timing));
            buttonInfo.setAddBtnDesc(String.valueOf(36));
            buttonInfo.setReduceBtnDesc(String.valueOf(37));
            buttonInfo.setLayoutDesc(String.valueOf(36));
            buttonInfo.setReduceIsEnable(true);
            buttonInfo.setAddIsEnable(true);
            buttonInfo.setLayoutIsEnable(true);
            buttonInfo.setReduceListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    VivoIrKeyHelper.sendKey(37, irData);
                }
            });
            buttonInfo.setAddListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    VivoIrKeyHelper.sendKey(36, irData);
                }
            });
            mButtonList.add(buttonInfo);
        } else if (!CollectionUtils.isCollectionEmpty(mTimingButtons)) {
            IrButtonInfo buttonInfo = new IrButtonInfo();
            buttonInfo.setType(2);
            buttonInfo.setReduceIsEnable(true);
            buttonInfo.setAddIsEnable(true);
            buttonInfo.setLayoutIsEnable(true);
            buttonInfo.setName(getResources().getString(R.string.timing));
            buttonInfo.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    // Opens the panel listing every timing button and keeps it in dialog so a
                    // button press can cancel it.
                    AlertTimingPanelLayout timingPanelLayout = new AlertTimingPanelLayout(IRControlWaterHeaterActivity.this.mContext, irData, mTimingButtons);
                    dialog = DialogHelper2.createViewOnlyDialog(IRControlWaterHeaterActivity.this, timingPanelLayout);
                }
            });
            // With exactly one timing button, that button is shown directly. With three, for
            // example, the single type 2 tile is added instead and opens the panel.
            if (mTimingButtons.size() == 1) {
                mButtonList.add(mTimingButtons.get(0));
            } else {
                mButtonList.add(buttonInfo);
            }
        } else if (keyMap.containsKey(33) || keyMap.containsKey(32) || keyMap.containsKey(31)) {
            IrButtonInfo buttonInfo = new IrButtonInfo();
            buttonInfo.setId(33);
            buttonInfo.setName(getResources().getString(R.string.timing));
            buttonInfo.setLayoutDesc(String.valueOf(33));
            buttonInfo.setLayoutIsEnable(true);
            // If key 33 exists, the tile sends 33 directly as type 3. If only 31 or 32 exist, it
            // becomes a type 2 tile that opens the timing dialog.
            if (keyMap.containsKey(33)) {
                buttonInfo.setType(3);
                buttonInfo.setLayoutClickListener(new IrClickListener() {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        VivoIrKeyHelper.sendKey(33, irData);
                    }
                });
            } else {
                buttonInfo.setType(2);
                buttonInfo.setLayoutClickListener(new IrClickListener() {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        // In edit mode a confirm dialog comes first. Confirming calls
                        // operateTiming(10), resends the IR data and then opens the timing dialog.
                        if (editMode) {
                            dismissDialog(mPositionGuideDialog);
                            mPositionGuideDialog = DialogHelper2.createRetimingDialog(mContext,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dismissDialog(mPositionGuideDialog);
                                            mIrSession.operateTiming(10);
                                            refreshIrData();
                                            showPopupWindow();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dismissDialog(mPositionGuideDialog);
                                        }
                                    });
                        } else {
                            showPopupWindow();
                        }
                    }
                });
            }
            mButtonList.add(buttonInfo);
        }
        // The adapter receives the full rebuilt list once, after all the tile decisions are made.
        adapter.setItems(mButtonList);
    }

    private void refreshIrData() {
        // Resends through the IR session using the loaded data's frequency.
        mIrSession.sendIr(mIrData.getFrequency());
    }

    private void showPopupWindow() {
        // The display time is split into hours and minutes for the dialog. For example, 150 gives
        // hour 2 and min 30.
        int time = mIrSession.getDisplayTime(10);
        final List<Integer> timingList = mIrSession.getTimeRangeList2();
        int hour = time / 60;
        int min = time % 60;
        final AlertDialogTimingLayout timingLayout = new AlertDialogTimingLayout(this, true, hour, min, timingList);
        mPositionGuideDialog = DialogHelper2.createTimingDialog(this, timingLayout, true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog(mPositionGuideDialog);
                        // A negative count sends the alternating key instead of setting a time. A
                        // count of 3 calls increaseTime(10) three times, and 0 calls it none. In
                        // both the 0 and 3 cases operateTiming(10) and an IR resend follow.
                        int changeCount = timingLayout.getLastCount();
                        if (changeCount < 0) {
                            sendAlternatingKey();
                        } else {
                            int lastValue = changeCount;
                            if (lastValue > 0) {
                                for (int i = 0; i < lastValue; i++) {
                                    mIrSession.increaseTime(10);
                                }
                            }
                            VHomeLog.i("IRControlWaterHeaterActivity", "getDisplayTime: " + mIrSession.getDisplayTime(10));
                            mIrSession.operateTiming(10);
                            refreshIrData();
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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View getBlurView() {
        return blurGroup;
    }

    @Override
    protected int getBlurTopInterval() {
        // This returns 0 until blurGroup has been measured, which is why setupBlurFeature defers
        // its interval setup.
        return blurGroup.getMeasuredHeight();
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
        return contentLayout;
    }

    @Override
    public int applyScrollType() {
        return 5;
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }

    @Override
    protected boolean showTitleView() {
        return false;
    }
}
