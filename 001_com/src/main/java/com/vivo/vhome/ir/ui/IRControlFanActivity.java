/*
 * Builds a fan remote as a grid of button cards, and the cards shown depend on which key codes the
 * loaded device data contains. onCreate inflates the layout, prepares the title bar, the blur
 * header and a six-span RecyclerView, sets up blur spacing and then requests key data.
 * onIrDataLoaded clears and refills the shared mButtonList in a fixed order: switch, mode, swing,
 * timing, cancel timing, speed. For timing and speed it chooses between an add and reduce pair, a
 * panel dialog, a single button or no card. refreshIrData then rewrites some item types based on
 * the list size before the list goes to the adapter, and click handlers send key codes through
 * VivoIrKeyHelper.
 */
package com.vivo.vhome.ir.ui;

import android.app.Dialog;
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
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.ir.IrClickListener;
import com.vivo.vhome.ir.IrSpanSizeLookup;
import com.vivo.vhome.ir.adapter.IrButtonAdapter;
import com.vivo.vhome.ir.helper.VivoIrKeyHelper;
import com.vivo.vhome.ir.model.IrButtonInfo;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.ir.model.VivoIrKey;
import com.vivo.vhome.ir.widget.AlertTimingPanelLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IrButtonFactory;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.Map;

/**
 * 风扇遥控
 */
public class IRControlFanActivity extends IRControlBaseActivity {

    /**
     * Key codes of the most recently loaded data, set in onIrDataLoaded.
     */
    private Map<Integer, VivoIrKey> keyMap;
    private RecyclerView recyclerView;
    /**
     * Renders mButtonList. It is created in loadFixedKeys and filled only at the end of
     * onIrDataLoaded.
     */
    private IrButtonAdapter adapter;

    /**
     * Kept so the timing option handler can cancel the panel after a choice; it stays null until
     * the panel is first opened.
     */
    private Dialog timingDialog;
    /**
     * Kept so the speed option handler can cancel its panel; it stays null until that panel is
     * first opened.
     */
    private Dialog speedDialog;
    private VFastNestedScrollView nestedScrollView;
    private NestedScrollLayout nestedScrollLayout;
    private LinearLayout editLayout;
    /**
     * Header whose measured height becomes the top blur interval.
     */
    private VBlurLinearLayout blurGroup;

    @Override
    protected boolean showTitleView() {
        // This screen inflates its own title view in loadFixedKeys instead.
        return false;
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes before any lookup, and loadFixedKeys creates the adapter and title
        // view. setupBlurFeature then finds the scroll views, and saveAcStateOnPause runs last to
        // request key data, whose handler writes into the adapter.
        super.onCreate(savedInstanceState);
        RxBus.getInstance().register(this);
        setContentView(R.layout.activity_ir_control_fan);
        loadFixedKeys();
        setupBlurFeature();
        saveAcStateOnPause();
    }

    @Override
    protected void setupBlurFeature() {
        // This version does not call the base setupBlurFeature. It sets mScrollType itself from
        // applyScrollType, which is 5, and then handles spacing and blur registration directly.
        nestedScrollLayout = findViewById(R.id.nsl_content);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        nestedScrollView.setScrollBarEnabled(true);
        nestedScrollView.setScrollBarShow(true);
        editLayout = findViewById(R.id.edit_layout);
        mScrollType = applyScrollType();
        Window window = getWindow();
        if (window != null) {
            // Spacing is computed 50 ms later on the decor view because getBlurTopInterval reads
            // blurGroup's measured height, which stays 0 until the view has been measured.
            window.getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupTopAndBottomInterval();
                }
            }, 50);
        } else {
            // Without a window, spacing is computed at once and may read an unmeasured height of
            // 0.
            VHomeLog.logErrorWithTag("IRControlFanActivity", "need imp?");
            setupTopAndBottomInterval();
        }
        // Blur processing is registered right away, without waiting for the delayed spacing.
        registerBlurProcessing();
    }

    /**
     * Records the page show count and requests key data with false; the loaded result is applied
     * in onIrDataLoaded.
     */
    private void saveAcStateOnPause() {
        updateControlPageShowCount();
        loadIrKeyData(false);
    }

    private void loadFixedKeys() {
        // Sets up the title bar and blur header and attaches an empty grid. No key codes are read
        // here, because the buttons come later from onIrDataLoaded.
        mTitleView = (VivoTitleView) findViewById(R.id.ir_fan_control_titleview);
        // Top padding becomes the status bar height so the title sits below the status bar, while
        // the other paddings keep their values.
        mTitleView.setPadding(mTitleView.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(), mTitleView.getPaddingRight(), mTitleView.getPaddingBottom());
        mTitleView.setBlurEnabled(2, true);
        mTitleView.setNavigationViewVisiable(View.VISIBLE);
        mTitleView.setNavigationIcon(3859);
        initTitleView3();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(getBgColorResId(), null));
        blurGroup = findViewById(R.id.blur_group);
        // bringToFront keeps the header drawn above the scrolling content.
        blurGroup.bringToFront();
        blurGroup.setDividerBottom(true);
        blurGroup.setBlurEnabled(true);
        blurGroup.setBackgroundColor(getResources().getColor(R.color.vhome_fragment_bg, null));
        recyclerView = findViewById(R.id.recyclerview);
        adapter = new IrButtonAdapter();
        // Six spans per row, and IrSpanSizeLookup, which is given the adapter, decides how many
        // spans each item takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        IrSpanSizeLookup irSpanSizeLookup = new IrSpanSizeLookup(gridLayoutManager, adapter);
        gridLayoutManager.setSpanSizeLookup(irSpanSizeLookup);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onIrDataLoaded(VivoIrData data) {
        VHomeLog.logDebug("IRControlFanActivity", "[onIrKeyLoaded] vivoIrData:" + data);
        // Null data or a null keyMap leaves the grid unchanged.
        if (data != null && data.getKeyMap() != null) {
            keyMap = data.getKeyMap();
            // The factory builds the timing options from keyMap. Each option sends its key with
            // the captured data and then cancels timingDialog, so picking one closes the panel;
            // the null check covers a click made before the panel was ever shown.
            mTimingButtons = IrButtonFactory.createTimingButtons(mContext, keyMap, new IrButtonFactory.KeyClickHandler() {
                @Override
                public void onKeyClick(int key) {
                    VivoIrKeyHelper.sendKey(key, data);
                    if (timingDialog != null) {
                        timingDialog.cancel();
                    }
                }
            });
            mFanSpeedButtons = IrButtonFactory.createFanSpeedButtons(mContext, keyMap, new IrButtonFactory.KeyClickHandler() {
                @Override
                public void onKeyClick(int key) {
                    VivoIrKeyHelper.sendKey(key, data);
                    if (speedDialog != null) {
                        speedDialog.cancel();
                    }
                }
            });
            // Clearing first makes each load rebuild the list instead of appending to the previous
            // one.
            mButtonList.clear();
            // 1. 开关
            if (keyMap.containsKey(1)) {
                // The switch card is type 5, which refreshIrData never rewrites, and its click
                // goes through sendAlternatingKey.
                IrButtonInfo buttonInfo0 = new IrButtonInfo();
                buttonInfo0.setType(5);
                buttonInfo0.setName(getResources().getString(R.string.fan_switch));
                buttonInfo0.setLayoutDesc(String.valueOf(1));
                buttonInfo0.setLayoutIsEnable(true);
                buttonInfo0.setLayoutClickListener(new IrClickListener() {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        sendAlternatingKey();
                    }
                });
                mButtonList.add(buttonInfo0);
            }
            // 2. 模式
            if (keyMap.containsKey(30) || keyMap.containsKey(852)) {
                // Shown when either code is present; the click passes both codes to
                // sendFirstAvailableKey in this order.
                IrButtonInfo buttonInfo1 = new IrButtonInfo();
                buttonInfo1.setType(3);
                buttonInfo1.setName(getResources().getString(R.string.mode));
                buttonInfo1.setLayoutDesc("30,852");
                buttonInfo1.setLayoutIsEnable(true);
                buttonInfo1.setLayoutClickListener(new IrClickListener() {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        sendFirstAvailableKey(30, 852);
                    }
                });
                mButtonList.add(buttonInfo1);
            }
            // 3.摇头
            if (keyMap.containsKey(731) || keyMap.containsKey(853)) {
                IrButtonInfo buttonInfo2 = new IrButtonInfo();
                buttonInfo2.setType(3);
                buttonInfo2.setName(getResources().getString(R.string.fan_swing));
                buttonInfo2.setLayoutDesc("731,853");
                buttonInfo2.setLayoutIsEnable(true);
                buttonInfo2.setLayoutClickListener(new IrClickListener() {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        sendFirstAvailableKey(731, 853);
                    }
                });
                mButtonList.add(buttonInfo2);
            }

            // When both 36 and 37 are present, timing becomes a type 1 pair where add sends 36 and
            // reduce sends 37. The timing panel and the 31, 32 and 33 cards are then skipped.
            if (keyMap.containsKey(36) && keyMap.containsKey(37)) {
                IrButtonInfo buttonInfo5 = new IrButtonInfo();
                buttonInfo5.setType(1);
                buttonInfo5.setName(getResources().getString(R.string.timing));
                buttonInfo5.setAddBtnDesc(String.valueOf(36));
                buttonInfo5.setReduceBtnDesc(String.valueOf(37));
                buttonInfo5.setLayoutDesc(String.valueOf(36));
                buttonInfo5.setReduceIsEnable(true);
                buttonInfo5.setAddIsEnable(true);
                buttonInfo5.setLayoutIsEnable(true);
                // These add and reduce listeners send directly without calling super.onClick,
                // unlike the card click listeners.
                buttonInfo5.setReduceListener(new IrClickListener() {
                    @Override
                    public void onClick(View v) {
                        VivoIrKeyHelper.sendKey(37, data);
                    }
                });
                buttonInfo5.setAddListener(new IrClickListener() {
                    @Override
                    public void onClick(View v) {
                        VivoIrKeyHelper.sendKey(36, data);
                    }
                });
                mButtonList.add(buttonInfo5);
            } else {
                // 定时
                if (!CollectionUtils.isCollectionEmpty(mTimingButtons)) {
                    // Type 2 panel card that opens an AlertTimingPanelLayout over mTimingButtons
                    // in a dialog stored in timingDialog.
                    IrButtonInfo buttonInfo5 = new IrButtonInfo();
                    buttonInfo5.setType(2);
                    buttonInfo5.setReduceIsEnable(true);
                    buttonInfo5.setAddIsEnable(true);
                    buttonInfo5.setLayoutIsEnable(true);
                    buttonInfo5.setName(getResources().getString(R.string.timing));
                    buttonInfo5.setLayoutClickListener(new IrClickListener() {
                        @Override
                        public void onClick(View v) {
                            super.onClick(v);
                            AlertTimingPanelLayout timingPanelLayout = new AlertTimingPanelLayout(mContext, data, mTimingButtons);
                            timingDialog = DialogHelper2.createViewOnlyDialog(IRControlFanActivity.this, timingPanelLayout);
                        }
                    });
                    // With exactly one option there is no panel and that factory button goes into
                    // the list itself. Type changes in refreshIrData therefore also reach the
                    // object that mTimingButtons holds.
                    if (mTimingButtons.size() == 1) {
                        mButtonList.add(mTimingButtons.get(0));
                    } else {
                        mButtonList.add(buttonInfo5);
                    }
                } else if (keyMap.containsKey(33) || keyMap.containsKey(32) || keyMap.containsKey(31)) {
                    // 4. 定时开 5.定时关
                    if (keyMap.containsKey(33)) {
                        // Code 33 takes priority, and when present it becomes the only timing
                        // card.
                        IrButtonInfo buttonInfo3 = new IrButtonInfo();
                        buttonInfo3.setId(33);
                        buttonInfo3.setName(getResources().getString(R.string.timing));
                        buttonInfo3.setLayoutDesc(String.valueOf(33));
                        buttonInfo3.setLayoutIsEnable(true);
                        buttonInfo3.setType(3);
                        buttonInfo3.setLayoutClickListener(new IrClickListener() {
                            @Override
                            public void onClick(View v) {
                                super.onClick(v);
                                VivoIrKeyHelper.sendKey(33, data);
                            }
                        });
                        mButtonList.add(buttonInfo3);
                    } else {
                        // Without 33, a timing-open card for 31 and then a timing-close card for
                        // 32 are added.
                        IrButtonInfo buttonInfo3 = new IrButtonInfo();
                        buttonInfo3.setId(31);
                        buttonInfo3.setName(getResources().getString(R.string.timing_open));
                        buttonInfo3.setLayoutDesc(String.valueOf(31));
                        buttonInfo3.setLayoutIsEnable(true);
                        buttonInfo3.setType(3);
                        buttonInfo3.setLayoutClickListener(new IrClickListener() {
                            @Override
                            public void onClick(View v) {
                                super.onClick(v);
                                VivoIrKeyHelper.sendKey(31, data);
                            }
                        });
                        mButtonList.add(buttonInfo3);
                        IrButtonInfo buttonInfo4 = new IrButtonInfo();
                        buttonInfo4.setId(32);
                        buttonInfo4.setName(getResources().getString(R.string.timing_close));
                        buttonInfo4.setLayoutDesc(String.valueOf(32));
                        buttonInfo4.setLayoutIsEnable(true);
                        buttonInfo4.setType(3);
                        buttonInfo4.setLayoutClickListener(new IrClickListener() {
                            @Override
                            public void onClick(View v) {
                                super.onClick(v);
                                VivoIrKeyHelper.sendKey(32, data);
                            }
                        });
                        mButtonList.add(buttonInfo4);
                    }
                }
            }
            // 6. 取消定时
            if (keyMap.containsKey(921)) {
                // Cancel timing is added whichever timing branch was taken.
                IrButtonInfo buttonInfo6 = new IrButtonInfo();
                buttonInfo6.setType(3);
                buttonInfo6.setName(getResources().getString(R.string.cancel_timing));
                buttonInfo6.setLayoutIsEnable(true);
                buttonInfo6.setLayoutDesc(String.valueOf(921));
                buttonInfo6.setLayoutClickListener(new IrClickListener() {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        VivoIrKeyHelper.sendKey(921, data);
                    }
                });
                mButtonList.add(buttonInfo6);
            }
            // 档位
            if (!keyMap.containsKey(851) && !keyMap.containsKey(35)) {
                // This follows the timing rule. More than one factory option gives a panel card,
                // exactly one option is added directly, and with none the code falls back to a
                // single 711 card if that key exists.
                if (!CollectionUtils.isCollectionEmpty(mFanSpeedButtons)) {
                    IrButtonInfo buttonInfo11 = new IrButtonInfo();
                    buttonInfo11.setType(2);
                    buttonInfo11.setReduceIsEnable(true);
                    buttonInfo11.setAddIsEnable(true);
                    buttonInfo11.setLayoutIsEnable(true);
                    buttonInfo11.setLayoutDesc(String.valueOf(711));
                    buttonInfo11.setName(getResources().getString(R.string.fan_speed));
                    buttonInfo11.setLayoutClickListener(new IrClickListener() {
                        @Override
                        public void onClick(View v) {
                            super.onClick(v);
                            AlertTimingPanelLayout timingPanelLayout = new AlertTimingPanelLayout(mContext, data, mFanSpeedButtons);
                            speedDialog = DialogHelper2.createViewOnlyDialog(IRControlFanActivity.this, timingPanelLayout);
                        }
                    });
                    if (mFanSpeedButtons.size() == 1) {
                        mButtonList.add(mFanSpeedButtons.get(0));
                    } else {
                        mButtonList.add(buttonInfo11);
                    }
                } else if (keyMap.containsKey(711)) {
                    IrButtonInfo buttonInfo11 = new IrButtonInfo();
                    buttonInfo11.setType(3);
                    buttonInfo11.setName(getResources().getString(R.string.fan_speed));
                    buttonInfo11.setLayoutDesc(String.valueOf(711));
                    buttonInfo11.setLayoutIsEnable(true);
                    buttonInfo11.setLayoutClickListener(new IrClickListener() {
                        @Override
                        public void onClick(View v) {
                            super.onClick(v);
                            VivoIrKeyHelper.sendKey(711, data);
                        }
                    });
                    mButtonList.add(buttonInfo11);
                }
            } else {
                // Reduce sends the first available of 851 then 35, and add sends the first
                // available of 850 then 34.
                IrButtonInfo buttonInfo7 = new IrButtonInfo();
                buttonInfo7.setType(1);
                buttonInfo7.setName(getResources().getString(R.string.fan_speed));
                buttonInfo7.setAddBtnDesc("850,34");
                buttonInfo7.setReduceBtnDesc("851,35");
                buttonInfo7.setLayoutDesc(String.valueOf(851));
                buttonInfo7.setReduceIsEnable(true);
                buttonInfo7.setAddIsEnable(true);
                buttonInfo7.setLayoutIsEnable(true);
                buttonInfo7.setReduceListener(new IrClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendFirstAvailableKey(851, 35);
                    }
                });
                buttonInfo7.setAddListener(new IrClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendFirstAvailableKey(850, 34);
                    }
                });
                mButtonList.add(buttonInfo7);
            }
            // Types are adjusted before setItems so the adapter receives the final values.
            refreshIrData();
            adapter.setItems(mButtonList);
        }
    }

    /**
     * Rewrites type 3 to 6 and type 2 to 7 on a tail of mButtonList chosen by its size n, and
     * leaves other types alone. Lists with 0 or 1 items are not touched, and the count n - 1
     * leaves out the first item.
     */
    private void refreshIrData() {
        //设置间距问题
        if (mButtonList.size() > 1) {
            // When n - 1 is 3 or more, the remainder of (n - 1) / 3 decides. Remainder 1 rewrites
            // the last four items, remainder 2 the last two, and remainder 0 none. For example, n
            // = 5 gives 4 % 3 = 1 and indexes 1 to 4, n = 6 gives 5 % 3 = 2 and indexes 4 and 5,
            // and n = 7 changes nothing.
            if ((mButtonList.size() - 1) >= 3) {
                if ((mButtonList.size() - 1) % 3 == 1) {
                    for (int i = 3; i >= 0; i--) {
                        // As i goes from 3 down to 0, the index goes from n - 4 up to n - 1.
                        IrButtonInfo item = mButtonList.get(mButtonList.size() - i - 1);
                        if (item.getType() == 3) {
                            item.setType(6);
                        }
                        // A type just set to 6 is not 2, so no item is rewritten twice.
                        if (item.getType() == 2) {
                            item.setType(7);
                        }
                    }
                } else if ((mButtonList.size() - 1) % 3 == 2) {
                    for (int i = 1; i >= 0; i--) {
                        IrButtonInfo item = mButtonList.get(mButtonList.size() - i - 1);
                        if (item.getType() == 3) {
                            item.setType(6);
                        }
                        if (item.getType() == 2) {
                            item.setType(7);
                        }
                    }
                }
            } else {
                // With n of 2 or 3, i runs from n - 1 down to 0, so index n - i - 1 walks from 0
                // to n - 1 and every item is checked.
                for (int i = mButtonList.size() - 1; i >= 0; i--) {
                    IrButtonInfo item = mButtonList.get(mButtonList.size() - i - 1);
                    if (item.getType() == 3) {
                        item.setType(6);
                    }
                    if (item.getType() == 2) {
                        item.setType(7);
                    }
                }
            }
        }
    }

    @Override
    public View getBlurView() {
        // The header serves as the blur view, and getBlurTopInterval reads its height.
        return blurGroup;
    }

    @Override
    protected int getBlurTopInterval() {
        // This reads 0 until blurGroup has been measured, which is why setupBlurFeature delays the
        // spacing step.
        return blurGroup.getMeasuredHeight();
    }

    @Override
    public View getCalcBlurView() {
        return nestedScrollView;
    }

    @Override
    public View getExtendedView() {
        // The extended view here is editLayout, not the scroll view used for the blur calculation.
        return editLayout;
    }

    @Override
    public int applyScrollType() {
        return 5;
    }

    @Override
    public View getObservedView() {
        // Outer nested-scroll container found in setupBlurFeature.
        return nestedScrollLayout;
    }
}
