/*
 * Binds the set-top-box remote screen's buttons to infrared key codes and greys out buttons whose
 * code is absent from the loaded key data. onCreate runs in a fixed order: inflate the layout,
 * bind views and listeners in saveAcStateOnPause, tint button images and start key loading in
 * loadFixedKeys, then wire the scroll container in setupBlurFeature. Once key data arrives,
 * onIrDataLoaded enables or dims each button, and onClick sends the code that matches the clicked
 * view through VivoIrKeyHelper with the shared mIrData. Held volume buttons resend their code
 * through keepSendIrCode.
 */
package com.vivo.vhome.ir.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.ir.helper.VivoIrKeyHelper;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.ir.model.VivoIrKey;
import com.vivo.vhome.ir.widget.AlertDialogNumPadLayout;
import com.vivo.vhome.ir.widget.IrImageView;
import com.vivo.vhome.ui.widget.RoundMenuView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.DrawableUtils2;

import java.util.List;
import java.util.Map;

/**
 * 红外配套机顶盒
 */
public class IRControlStbActivity extends IRNavRoundMenuBaseActivity {

    // 控制中心
    private IrImageView powerIv;
    private IrImageView menuIv;
    private IrImageView backIv;
    private IrImageView turnDownIv;
    private IrImageView turnUpIv;
    private IrImageView muteIv;
    private IrImageView programMinusIv;     // 节目-
    private IrImageView programPlusIv;      // 节目+
    private IrImageView alternateIv;
    /**
     * Its click opens a number-pad dialog instead of sending one code, so its enabled state is
     * worked out from several digit codes rather than one.
     */
    private IrImageView bottomLeftIv;       // 数字键盘
    private IrImageView homeIv;

    /**
     * Enabled by the same code as programMinusIv (301), so the channel label greys out together
     * with the channel-down button.
     */
    private TextView channelDescText;
    /**
     * Both stay null until setupBlurFeature assigns them, so the three view getters at the end of
     * the class return null before that.
     */
    private NestedScrollLayout contentLayout;
    private VFastNestedScrollView nestedScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before saveAcStateOnPause, which calls findViewById; without the layout every
        // lookup would return null and the listener calls would throw.
        setContentView(R.layout.activity_ir_control_stb);

        saveAcStateOnPause();

        // Runs after the views are bound, because refreshIrData applies images to the button
        // fields directly.
        loadFixedKeys();

        setupBlurFeature();
    }

    private void loadFixedKeys() {

        // refreshIrData here returns false on every path, so the show count is always updated and
        // key data is always requested with false.
        if (!refreshIrData()) {
            updateControlPageShowCount();
            loadIrKeyData(false);
        }

    }

    private boolean refreshIrData() {
        // When the resolved theme colour is -1 the block is skipped and the buttons keep the
        // images from the layout.
        int color = BackgroundThemeUtils.getResolvedThemeColor();
        if (color != -1) {
            // The power button is the only one that passes true as the fifth argument; every other
            // button passes false there.
            DrawableUtils2.setPressedStateImage(powerIv, R.drawable.switch_p, true, R.drawable.switch_n, true, "background", color);
            DrawableUtils2.setPressedStateImage(turnUpIv, R.drawable.volume_add_press, true, R.drawable.volume_add_normal, false, "background", color);
            DrawableUtils2.setPressedStateImage(homeIv, R.drawable.home_press, true, R.drawable.home_normal, false, "background", color);
            DrawableUtils2.setPressedStateImage(bottomLeftIv, R.drawable.number_pad_press_svg, true, R.drawable.number_pad_normal_svg, false, "background", color);
            DrawableUtils2.setPressedStateImage(menuIv, R.drawable.menu_press, true, R.drawable.menu_nomal, false, "background", color);
            DrawableUtils2.setPressedStateImage(backIv, R.drawable.back_press, true, R.drawable.back_nomal, false, "background", color);
            DrawableUtils2.setPressedStateImage(turnDownIv, R.drawable.volume_down_press, true, R.drawable.volume_down_normal, false, "background", color);
            DrawableUtils2.setPressedStateImage(muteIv, R.drawable.mute_press_svg, true, R.drawable.mute_normal_svg, false, "background", color);
            DrawableUtils2.setPressedStateImage(programPlusIv, R.drawable.channel_add_press_svg, true, R.drawable.channel_add_normal_svg, false, "background", color);
            DrawableUtils2.setPressedStateImage(programMinusIv, R.drawable.channel_reduce_press_svg, true, R.drawable.channel_reduce_normal_svg, false, "background", color);
            DrawableUtils2.setPressedStateImage(alternateIv, R.drawable.alternate_press_svg, true, R.drawable.alternate_normal_svg, false, "background", color);
        }
        return false;
    }

    @Override
    protected void saveAcStateOnPause() {
        super.saveAcStateOnPause();

        // Besides binding views, this assigns the inherited roundMenuView field, which
        // onIrDataLoaded reads, so it must run before key data is applied.
        roundMenuView = findViewById(R.id.centre_control_rmv);
        powerIv = findViewById(R.id.power_iv);
        menuIv = findViewById(R.id.menu_iv);
        backIv = findViewById(R.id.back_iv);
        turnDownIv = findViewById(R.id.turn_down_iv);
        turnUpIv = findViewById(R.id.turn_up_iv);
        muteIv = findViewById(R.id.mute_iv);
        programMinusIv = findViewById(R.id.program_minus_iv);
        programPlusIv = findViewById(R.id.program_plus_iv);
        alternateIv = findViewById(R.id.alternate_iv);
        bottomLeftIv = findViewById(R.id.bottom_left_iv);
        homeIv = findViewById(R.id.home_iv);
        channelDescText = findViewById(R.id.txt_channel_desc);

        powerIv.setOnClickListener(this);
        menuIv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        turnDownIv.setOnClickListener(this);
        turnUpIv.setOnClickListener(this);
        muteIv.setOnClickListener(this);
        programMinusIv.setOnClickListener(this);
        programPlusIv.setOnClickListener(this);
        alternateIv.setOnClickListener(this);
        bottomLeftIv.setOnClickListener(this);
        homeIv.setOnClickListener(this);

        // Only the two volume buttons also get long-click and touch listeners; these are the two
        // ids that keepSendIrCode handles.
        turnUpIv.setOnLongClickListener(this);
        turnUpIv.setOnTouchListener(this);
        turnDownIv.setOnLongClickListener(this);
        turnDownIv.setOnTouchListener(this);
    }

    @Override
    protected void setupBlurFeature() {
        // The fields are assigned and the scroll bar is switched on before the super call, so the
        // getters below return these views from then on.
        contentLayout = findViewById(R.id.nsl_content);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        nestedScrollView.setScrollBarEnabled(true);
        nestedScrollView.setScrollBarShow(true);
        super.setupBlurFeature();
    }

    @Override
    protected void onIrDataLoaded(VivoIrData irData) {
        // With no data or no key map, every button keeps its current enabled state.
        if (irData == null || irData.getKeyMap() == null) {
            return;
        }

        Map<Integer, VivoIrKey> irKeyMap = irData.getKeyMap();

        // Each button is enabled only when the map holds the code its click sends, for example 3
        // for menu and 4 for back, so a greyed button matches a code this remote lacks.
        powerIv.setStateEnabled(irKeyMap.containsKey(1));
        menuIv.setStateEnabled(irKeyMap.containsKey(3));
        backIv.setStateEnabled(irKeyMap.containsKey(4));
        turnDownIv.setStateEnabled(irKeyMap.containsKey(6));
        turnUpIv.setStateEnabled(irKeyMap.containsKey(5));
        muteIv.setStateEnabled(irKeyMap.containsKey(7));
        programMinusIv.setStateEnabled(irKeyMap.containsKey(301));
        programPlusIv.setStateEnabled(irKeyMap.containsKey(300));
        channelDescText.setEnabled(irKeyMap.containsKey(301));
        alternateIv.setStateEnabled(irKeyMap.containsKey(450));
        // Codes 14, 13 and 22 are the ones the one, zero and nine digit buttons send; a map
        // holding only 13 still enables the number-pad button.
        bottomLeftIv.setStateEnabled(irKeyMap.containsKey(14)
                || irKeyMap.containsKey(13)
                || irKeyMap.containsKey(22));
        homeIv.setStateEnabled(irKeyMap.containsKey(2));

        List<RoundMenuView.RoundMenuItem> menuList = roundMenuView.getRoundMenus();
        // The dimmed flags are written by position, so they are applied only when there are
        // exactly four menu items; any other count leaves the round menu and confirm label
        // unchanged.
        if (menuList != null && menuList.size() == 4) {
            menuList.get(0).dimmed = !irKeyMap.containsKey(9);
            menuList.get(1).dimmed = !irKeyMap.containsKey(10);
            menuList.get(2).dimmed = !irKeyMap.containsKey(8);
            menuList.get(3).dimmed = !irKeyMap.containsKey(11);

            // Code 12 drives both the centre circle and the confirm label; for a map of {9, 12},
            // item 0 stays lit, items 1 to 3 are dimmed, and the centre stays enabled.
            boolean coreCircleEnable = irKeyMap.containsKey(12);
            roundMenuView.setCoreMenuDisable(!coreCircleEnable);

            View confirmTv = findViewById(R.id.confirm_tv);
            setViewEnabledAlpha(confirmTv, coreCircleEnable);
        }
    }


    @Override
    public void onClick(View view) {
        // Each case forwards one fixed code together with the shared mIrData; ids with no case are
        // ignored.
        switch (view.getId()) {
            // The digit buttons zero to nine send consecutive codes 13 to 22, and the double-digit
            // button sends 23.
            case R.id.zero_iv:
                VivoIrKeyHelper.sendKey(13, mIrData);
                break;
            case R.id.one_iv:
                VivoIrKeyHelper.sendKey(14, mIrData);
                break;
            case R.id.two_iv:
                VivoIrKeyHelper.sendKey(15, mIrData);
                break;
            case R.id.three_iv:
                VivoIrKeyHelper.sendKey(16, mIrData);
                break;
            case R.id.four_iv:
                VivoIrKeyHelper.sendKey(17, mIrData);
                break;
            case R.id.five_iv:
                VivoIrKeyHelper.sendKey(18, mIrData);
                break;
            case R.id.six_iv:
                VivoIrKeyHelper.sendKey(19, mIrData);
                break;
            case R.id.seven_iv:
                VivoIrKeyHelper.sendKey(20, mIrData);
                break;
            case R.id.eight_iv:
                VivoIrKeyHelper.sendKey(21, mIrData);
                break;
            case R.id.nine_iv:
                VivoIrKeyHelper.sendKey(22, mIrData);
                break;
            case R.id.double_digit_iv:
                VivoIrKeyHelper.sendKey(23, mIrData);
                break;
            case R.id.power_iv: {
                // Unlike the other buttons, power sends no fixed code from here and hands off to
                // sendAlternatingKey.
                sendAlternatingKey();
                break;
            }
            case R.id.menu_iv:
                VivoIrKeyHelper.sendKey(3, mIrData);
                break;
            case R.id.back_iv:
                VivoIrKeyHelper.sendKey(4, mIrData);
                break;
            case R.id.turn_up_iv:
                VivoIrKeyHelper.sendKey(5, mIrData);
                break;
            case R.id.turn_down_iv:
                VivoIrKeyHelper.sendKey(6, mIrData);
                break;
            case R.id.mute_iv:
                VivoIrKeyHelper.sendKey(7, mIrData);
                break;
            case R.id.program_minus_iv:
                VivoIrKeyHelper.sendKey(301, mIrData);
                break;
            case R.id.program_plus_iv:
                VivoIrKeyHelper.sendKey(300, mIrData);
                break;
            case R.id.alternate_iv:
                VivoIrKeyHelper.sendKey(450, mIrData);
                break;
            case R.id.bottom_left_iv:
                // A new number-pad view is built on each click and given the current mIrData, so
                // it sends codes from the same data as the main buttons.
                AlertDialogNumPadLayout alertNumView = new AlertDialogNumPadLayout(this, mIrData);
                DialogHelper2.createViewOnlyDialog(this, alertNumView);
                break;
            case R.id.home_iv:
                VivoIrKeyHelper.sendKey(2, mIrData);
                break;
            default:
                break;
        }
    }

    @Override
    protected void keepSendIrCode(View view) {
        // The super call runs first; then sendKeyForced resends the volume code for the held
        // button, and any other id does nothing here.
        super.keepSendIrCode(view);
        switch (view.getId()) {
            case R.id.turn_up_iv:
                VivoIrKeyHelper.sendKeyForced(5, mIrData);
                break;
            case R.id.turn_down_iv:
                VivoIrKeyHelper.sendKeyForced(6, mIrData);
                break;
            default:
                break;
        }
    }

    @Override
    public View getCalcBlurView() {
        return nestedScrollView;
    }

    @Override
    public View getExtendedView() {
        return nestedScrollView;
    }

    @Override
    public View getObservedView() {
        return contentLayout;
    }

    @Override
    public int applyScrollType() {
        return 5;
    }
}
