/*
 * Builds the remote-control screen for an air cleaner: it sets up the title bar, a blurred header
 * group and a six-column button grid, then starts an IR key load and turns the key map it receives
 * into buttons. onIrDataLoaded checks which key IDs the map holds and adds power, mode, timing,
 * cancel-timing and fan-speed entries, in that order, to the shared mButtonList, each click
 * sending its key through VivoIrKeyHelper. refreshIrData then retypes trailing buttons before the
 * list is handed to the adapter. loadFixedKeys runs first, since it creates the adapter that
 * onIrDataLoaded fills.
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
import com.vivo.vhome.ir.IrClickListener;
import com.vivo.vhome.ir.IrSpanSizeLookup;
import com.vivo.vhome.ir.adapter.IrButtonAdapter;
import com.vivo.vhome.ir.helper.VivoIrKeyHelper;
import com.vivo.vhome.ir.model.IrButtonInfo;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.ir.model.VivoIrKey;
import com.vivo.vhome.ir.widget.AlertTimingPanelLayout;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IrButtonFactory;
import com.vivo.vhome.utils.ScreenUtils2;

import java.util.Map;

public class IRControlAirCleanerActivity extends IRControlBaseActivity {
    private RecyclerView recyclerView;
    private IrButtonAdapter adapter;
    /**
     * Set each time the timing panel is opened and stays null until then; the timing handlers made
     * by IrButtonFactory cancel it after sending a key, which closes the sheet.
     */
    private Dialog timingDialog;
    /**
     * Same role as timingDialog for the fan speed panel opened in fanSpeedHandle.
     */
    private Dialog fanSpeedDialog;
    /**
     * Key map from the most recent onIrDataLoaded call; each new load replaces it.
     */
    private Map<Integer, VivoIrKey> keyMap;

    private VFastNestedScrollView nestedScrollView;
    private LinearLayout editLayout;
    private NestedScrollLayout contentLayout;
    private VBlurLinearLayout blurGroup;
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_ir_control_air_cleaner);
        loadFixedKeys();
        saveAcStateOnPause();
        setupBlurFeature();
    }

    @Override
    protected void setupBlurFeature() {
        contentLayout = findViewById(R.id.nsl_content);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        nestedScrollView.setScrollBarEnabled(true);
        nestedScrollView.setScrollBarShow(true);
        editLayout = findViewById(R.id.edit_layout);
        mScrollType = applyScrollType();
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //延时解决获取不到blurGroup.getMeasuredHeight() height为0导致顶部模糊问题
                    setupTopAndBottomInterval();
                }
            }, 50);
        } else {
            // With no window nothing can be posted, so the intervals are set at once, before any
            // layout pass.
            setupTopAndBottomInterval();
        }
        registerBlurProcessing();
    }

    /**
     * Records a page show and starts loading the IR key data with false.
     */
    private void saveAcStateOnPause() {
        updateControlPageShowCount();
        loadIrKeyData(false);
    }

    /**
     * Prepares the views that do not depend on key data: the title bar, the header blur group and
     * the grid, whose span sizes come from IrSpanSizeLookup built from both the layout manager and
     * the adapter.
     */
    private void loadFixedKeys() {
        mTitleView = findViewById(R.id.ir_fan_control_titleview);
        // Only the top padding changes, to the status bar height; left, right and bottom keep
        // their current values.
        mTitleView.setPadding(mTitleView.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(), mTitleView.getPaddingRight(), mTitleView.getPaddingBottom());
        mTitleView.setBlurEnabled(2, true);
        mTitleView.setNavigationViewVisiable(View.VISIBLE);
        mTitleView.setNavigationIcon(3859);
        initTitleView3();
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(getBgColorResId(), null));

        blurGroup = (VBlurLinearLayout) findViewById(R.id.blur_group);
        // bringToFront moves the group to the end of its parent's child order, so it draws over
        // the scrolling content.
        blurGroup.bringToFront();
        blurGroup.setDividerBottom(true);
        blurGroup.setBlurEnabled(true);
        blurGroup.setBackgroundColor(getResources().getColor(R.color.vhome_fragment_bg, null));

        recyclerView = findViewById(R.id.recyclerview);
        adapter = new IrButtonAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(this,6);
        layoutManager.setSpanSizeLookup(new IrSpanSizeLookup(layoutManager,adapter));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Retypes buttons at the tail of mButtonList in place: a type 3 becomes 6 and a type 2 becomes
     * 7, while every other type is left alone. The first entry is not counted, and the remainder
     * of the rest divided by 3 picks how many tail items change. Example: 5 buttons give 4
     * counted, remainder 1, so the last four change; 7 buttons give remainder 0, so none change.
     */
    private void refreshIrData(){
        // A list of zero or one button is never changed.
        if (mButtonList.size() > 1){
            if (mButtonList.size() - 1 >= 3){
                int shengyu = (mButtonList.size() - 1) % 3;
                if (shengyu == 1){
                    // Index size - i - 1 for i from 3 down to 0 walks the last four items in
                    // order; for size 5 that is indices 1, 2, 3, 4.
                    for (int i = 3; i >= 0; i--) {
                        IrButtonInfo irButtonInfo = mButtonList.get(mButtonList.size() - i - 1);
                        if (irButtonInfo.getType() == 3) {
                            irButtonInfo.setType(6);
                        }
                        // Runs after the type 3 check, but a button just set to 6 cannot match 2,
                        // so each item changes at most once.
                        if (irButtonInfo.getType() == 2) {
                            irButtonInfo.setType(7);
                        }
                    }

                }else if (shengyu == 2){
                    // Remainder 2 touches only the last two items; for size 6 that is indices 4
                    // and 5.
                    for (int i = 1; i >= 0; i--) {
                        IrButtonInfo irButtonInfo = mButtonList.get(mButtonList.size() - i - 1);
                        if (irButtonInfo.getType() == 3) {
                            irButtonInfo.setType(6);
                        }
                        if (irButtonInfo.getType() == 2) {
                            irButtonInfo.setType(7);
                        }
                    }
                }
            }else {
                // With two or three buttons, i from size - 1 down to 0 maps to indices 0 up to
                // size - 1, so every item is visited, the first entry included.
                for (int i = mButtonList.size() -1; i >= 0; i--) {
                    IrButtonInfo irButtonInfo = mButtonList.get(mButtonList.size() - i - 1);
                    if (irButtonInfo.getType() == 3) {
                        irButtonInfo.setType(6);
                    }
                    if (irButtonInfo.getType() == 2) {
                        irButtonInfo.setType(7);
                    }
                }

            }
        }

    }

    @Override
    protected void onIrDataLoaded(VivoIrData irData) {
        if (irData == null || irData.getKeyMap() == null)return;
        this.keyMap = irData.getKeyMap();

        // The factory lists decide the timing and fan speed branches below; their handlers send
        // the chosen key and close the panel dialog if one has been opened.
        mTimingButtons = IrButtonFactory.createTimingButtons(mContext, keyMap, new IrButtonFactory.KeyClickHandler() {
            @Override
            public void onKeyClick(int keyId) {
                VivoIrKeyHelper.sendKey(keyId, irData);
                if (timingDialog != null)timingDialog.cancel();
            }
        });

        mFanSpeedButtons = IrButtonFactory.createFanSpeedButtons(mContext, keyMap, new IrButtonFactory.KeyClickHandler() {
            @Override
            public void onKeyClick(int keyId) {
                VivoIrKeyHelper.sendKey(keyId, irData);
                if (fanSpeedDialog != null)fanSpeedDialog.cancel();
            }
        });

        // Cleared first so a repeated load does not append duplicates.
        mButtonList.clear();

        // 开关
        if (keyMap.containsKey(1)) {
            IrButtonInfo power = new IrButtonInfo();
            power.setType(5);
            power.setName(getResources().getString(R.string.air_cleaner_switch));
            // Layout descriptions hold the key ID as a string, here "1".
            power.setLayoutDesc(String.valueOf(1));
            power.setLayoutIsEnable(true);
            power.setLayoutClickListener(new IrClickListener() {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    // Power goes through sendAlternatingKey rather than sending key 1 directly.
                    sendAlternatingKey();
                }
            });
            mButtonList.add(power);
        }

        // 模式 - Auto(801) / 超睡(700) / 负离子(800)
        if (keyMap.containsKey(801)) {
            IrButtonInfo btn = new IrButtonInfo();
            btn.setType(3);
            btn.setName(getResources().getString(R.string.auto));
            btn.setLayoutIsEnable(true);
            btn.setLayoutDesc(String.valueOf(801));
            btn.setLayoutClickListener(new IrClickListener() {
                public void onClick(View v) { super.onClick(v); VivoIrKeyHelper.sendKey(801, irData); }
            });
            mButtonList.add(btn);
        }
        if (keyMap.containsKey(700)) {
            IrButtonInfo btn = new IrButtonInfo();
            btn.setType(3);
            btn.setName(getResources().getString(R.string.sleep));
            btn.setLayoutIsEnable(true);
            btn.setLayoutDesc(String.valueOf(700));
            btn.setLayoutClickListener(new IrClickListener() {
                public void onClick(View v) { super.onClick(v); VivoIrKeyHelper.sendKey(700, irData); }
            });
            mButtonList.add(btn);
        }
        if (keyMap.containsKey(800)) {
            IrButtonInfo btn = new IrButtonInfo();
            btn.setType(3);
            btn.setName(getResources().getString(R.string.anion));
            btn.setLayoutIsEnable(true);
            btn.setLayoutDesc(String.valueOf(800));
            btn.setLayoutClickListener(new IrClickListener() {
                public void onClick(View v) { super.onClick(v); VivoIrKeyHelper.sendKey(800, irData); }
            });
            mButtonList.add(btn);
        }

        // 定时
        if (keyMap.containsKey(36) && keyMap.containsKey(37)) {
            IrButtonInfo btn = new IrButtonInfo();
            btn.setType(1);
            btn.setName(getResources().getString(R.string.timing));
            btn.setAddBtnDesc(String.valueOf(36));
            btn.setReduceBtnDesc(String.valueOf(37));
            btn.setLayoutDesc(String.valueOf(36));
            btn.setReduceIsEnable(true);
            btn.setAddIsEnable(true);
            btn.setLayoutIsEnable(true);
            btn.setReduceListener(new IrClickListener() {
                public void onClick(View v) { VivoIrKeyHelper.sendKey(37, irData); }
            });
            btn.setAddListener(new IrClickListener() {
                public void onClick(View v) { VivoIrKeyHelper.sendKey(36, irData); }
            });
            mButtonList.add(btn);
        } else if (CollectionUtils.isCollectionEmpty(mTimingButtons)) {
            if (keyMap.containsKey(33) || keyMap.containsKey(32) || keyMap.containsKey(31)) {
                // Key 33 wins when present; only one button is added then.
                if (keyMap.containsKey(33)) {
                    IrButtonInfo btnRisk = new IrButtonInfo();
                    btnRisk.setId(33);
                    btnRisk.setName(getResources().getString(R.string.timing));
                    btnRisk.setLayoutDesc(String.valueOf(33));
                    btnRisk.setLayoutIsEnable(true);
                    btnRisk.setType(3);
                    btnRisk.setLayoutClickListener(new IrClickListener() {
                        @Override
                        public void onClick(View view) {
                            super.onClick(view);
                            VivoIrKeyHelper.sendKey(33, irData);
                        }
                    });
                    mButtonList.add(btnRisk);
                } else {
                    // Reached when 33 is absent but 31 or 32 exists; both the 31 and the 32
                    // buttons are added in either case.
                    IrButtonInfo zhongduan = new IrButtonInfo();
                    zhongduan.setId(31);
                    zhongduan.setName(getResources().getString(R.string.timing_open));
                    zhongduan.setLayoutDesc(String.valueOf(31));
                    zhongduan.setLayoutIsEnable(true);
                    zhongduan.setType(3);
                    zhongduan.setLayoutClickListener(new IrClickListener() {
                        @Override
                        public void onClick(View view) {
                            super.onClick(view);
                            VivoIrKeyHelper.sendKey(31, irData);
                        }
                    });
                    mButtonList.add(zhongduan);

                    IrButtonInfo zhongduan2 = new IrButtonInfo();
                    zhongduan2.setId(32);
                    zhongduan2.setName(getResources().getString(R.string.timing_close));
                    zhongduan2.setLayoutDesc(String.valueOf(32));
                    zhongduan2.setLayoutIsEnable(true);
                    zhongduan2.setType(3);
                    zhongduan2.setLayoutClickListener(new IrClickListener() {
                        @Override
                        public void onClick(View view) {
                            super.onClick(view);
                            VivoIrKeyHelper.sendKey(32, irData);
                        }
                    });
                    mButtonList.add(zhongduan2);
                }
            }
        } else {
            peakTimingHandle(irData);
        }

        // Cancel-timing is added whenever key 921 exists, whichever timing branch ran.
        if (keyMap.containsKey(921)) {
            IrButtonInfo btn = new IrButtonInfo();
            btn.setType(3);
            btn.setName(getResources().getString(R.string.cancel_timing));
            btn.setLayoutIsEnable(true);
            btn.setLayoutDesc(String.valueOf(921));
            btn.setLayoutClickListener(new IrClickListener() {
                public void onClick(View v) { super.onClick(v); VivoIrKeyHelper.sendKey(921, irData); }
            });
            mButtonList.add(btn);
        }

        // 风速
        if (keyMap.containsKey(850) && keyMap.containsKey(851)) {
            IrButtonInfo btn = new IrButtonInfo();
            btn.setType(1);
            btn.setName(getResources().getString(R.string.fan_speed));
            btn.setAddBtnDesc(String.valueOf(850)); // Up key ID
            btn.setReduceBtnDesc(String.valueOf(851)); // Down key ID
            btn.setLayoutDesc(String.valueOf(850));
            btn.setReduceIsEnable(true);
            btn.setAddIsEnable(true);
            btn.setLayoutIsEnable(true);
            btn.setReduceListener(new IrClickListener() {
                public void onClick(View v) { VivoIrKeyHelper.sendKey(851, irData); }
            });
            btn.setAddListener(new IrClickListener() {
                public void onClick(View v) { VivoIrKeyHelper.sendKey(850, irData); }
            });
            mButtonList.add(btn);
        } else if (CollectionUtils.isCollectionEmpty(mFanSpeedButtons)) {
            if (keyMap.containsKey(711)) {
                IrButtonInfo fan = new IrButtonInfo();
                fan.setType(3);
                fan.setName(getResources().getString(R.string.fan_speed));
                fan.setLayoutDesc(String.valueOf(711));
                fan.setLayoutIsEnable(true);
                fan.setLayoutClickListener(new IrClickListener() {
                    @Override
                    public void onClick(View view) {
                        super.onClick(view);
                        VivoIrKeyHelper.sendKey(711, irData);
                    }
                });
                mButtonList.add(fan);
            }
        } else {
            fanSpeedHandle(irData);
        }

        // Retyping happens after all buttons are in place, since it depends on the final list
        // size.
        refreshIrData();
        adapter.setItems(mButtonList);
    }

    /**
     * Reached only when mFanSpeedButtons is non-empty. Exactly one factory button is added as it
     * is; otherwise a type 2 button is added whose click builds a new AlertTimingPanelLayout over
     * the whole list, shows it in a sheet dialog and stores that dialog in fanSpeedDialog so the
     * factory handlers can cancel it.
     */
    private void fanSpeedHandle(VivoIrData irData) {
        IrButtonInfo fan = new IrButtonInfo();
        fan.setType(2);
        fan.setReduceIsEnable(true);
        fan.setAddIsEnable(true);
        fan.setLayoutIsEnable(true);
        fan.setLayoutDesc(String.valueOf(711));
        fan.setName(this.getResources().getString(R.string.fan_speed));
        fan.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                AlertTimingPanelLayout timePanelLayout = new AlertTimingPanelLayout(mContext, irData,mFanSpeedButtons);
                fanSpeedDialog = DialogHelper2.createSheetViewDialog(IRControlAirCleanerActivity.this, timePanelLayout);
            }
        });
        if (mFanSpeedButtons.size() == 1){
            mButtonList.add(mFanSpeedButtons.get(0));
        }else {
            mButtonList.add(fan);
        }
    }

    /**
     * Timing counterpart of fanSpeedHandle, used only when mTimingButtons is non-empty: one
     * factory button is added directly, more are grouped behind a type 2 button that opens them in
     * a sheet dialog kept in timingDialog; unlike the fan button, this one gets no layout
     * description.
     */
    private void peakTimingHandle(VivoIrData irData) {
        IrButtonInfo timing = new IrButtonInfo();
        timing.setType(2);
        timing.setReduceIsEnable(true);
        timing.setAddIsEnable(true);
        timing.setLayoutIsEnable(true);
        timing.setName(this.getResources().getString(R.string.timing));
        timing.setLayoutClickListener(new IrClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                AlertTimingPanelLayout timePanelLayout = new AlertTimingPanelLayout(mContext, irData,mTimingButtons);
                timingDialog = DialogHelper2.createSheetViewDialog(IRControlAirCleanerActivity.this, timePanelLayout);
            }
        });
        if (mTimingButtons.size() == 1){
            mButtonList.add(mTimingButtons.get(0));
        }else {
            mButtonList.add(timing);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View getBlurView() {
        return blurGroup;
    }

    /**
     * The header's measured height, which stays 0 until blurGroup has been laid out, hence the
     * delayed interval setup.
     */
    @Override
    protected int getBlurTopInterval() {
        return blurGroup.getMeasuredHeight();
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }

    @Override
    public View getCalcBlurView() {
        return nestedScrollView;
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
        // setupBlurFeature copies this value into mScrollType.
        return 5;
    }

    @Override
    protected boolean showTitleView() {
        return false;
    }
}
