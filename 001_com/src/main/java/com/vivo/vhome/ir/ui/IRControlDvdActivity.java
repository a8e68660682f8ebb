/*
 * Drives a DVD remote screen. onCreate inflates the layout, binds each button to this activity's
 * click handler, tints the buttons with the theme color, and then requests the device's key data.
 * When that data arrives, onIrDataLoaded enables each button, dims round-menu directions and greys
 * the centre confirm, each according to whether keyMap holds particular key codes. A click maps
 * the view id to a fixed key code and passes it with mIrData to VivoIrKeyHelper.sendKey. Long
 * presses on the two volume buttons resend their codes through keepSendIrCode, and the getters at
 * the end give the base class its scroll and blur views.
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
 * DVD遥控器
 */
public class IRControlDvdActivity extends IRNavRoundMenuBaseActivity {

    /**
     * Outer nested-scroll container, assigned in setupBlurFeature and returned by getObservedView.
     */
    private NestedScrollLayout nestedScrollLayout;

    /**
     * The button views below stay null until saveAcStateOnPause assigns them, and each one gets
     * this activity as its click listener.
     */
    private IrImageView powerView;
    private IrImageView menuView;
    private IrImageView backView;
    private IrImageView turnDownView;
    private IrImageView turnUpView;
    private IrImageView muteView;
    private IrImageView fastBackwardView;
    private IrImageView fastForwardView;
    private IrImageView popupView;
    private IrImageView pauseView;
    private IrImageView playView;
    private IrImageView stopView;
    private IrImageView programMinusView;
    private IrImageView programPlusView;
    private IrImageView numberPadView;
    /**
     * Label whose enabled state follows key 301, the same code that enables programMinusView.
     */
    private TextView programDescText;
    /**
     * Returned by both getCalcBlurView and getExtendedView.
     */
    private VFastNestedScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ir_control_dvd);
        // Binds every view field. It must run after setContentView so findViewById finds the
        // views, and before loadFixedKeys, whose refreshIrData passes these fields to
        // DrawableUtils2.
        saveAcStateOnPause();
        loadFixedKeys();
        // Runs last. It looks up the scroll views and then lets the base class set up blur.
        setupBlurFeature();
    }

    /**
     * Applies the theme tint, updates the page show counter, then calls loadIrKeyData(false). The
     * loaded data is applied in onIrDataLoaded.
     */
    private void loadFixedKeys() {
        refreshIrData();
        this.updateControlPageShowCount();
        this.loadIrKeyData(false);
    }

    /**
     * Gives each button a pressed and a normal drawable, both tinted with the resolved theme
     * color. It returns false on every path, and loadFixedKeys discards the value.
     */
    private boolean refreshIrData() {
        int resolvedThemeColor = BackgroundThemeUtils.getResolvedThemeColor();
        // -1 means no theme color is set
        if (resolvedThemeColor != -1) {
            int i = resolvedThemeColor;
            // Power is the only button that passes true as the fourth argument; every other call
            // passes false there.
            DrawableUtils2.setPressedStateImage(powerView, R.drawable.switch_p, true, R.drawable.switch_n, true, "background", i);
            DrawableUtils2.setPressedStateImage(turnUpView, R.drawable.volume_add_press, true, R.drawable.volume_add_normal, false, "background", i);
            DrawableUtils2.setPressedStateImage(popupView, R.drawable.popup_press_svg, true, R.drawable.popup_normal_svg, false, "background", i);
            DrawableUtils2.setPressedStateImage(pauseView, R.drawable.pause_press_svg, true, R.drawable.pause_normal_svg, false, "background", i);
            DrawableUtils2.setPressedStateImage(playView, R.drawable.play_press_svg, true, R.drawable.play_normal_svg, false, "background", i);
            DrawableUtils2.setPressedStateImage(menuView, R.drawable.menu_press, true, R.drawable.menu_nomal, false, "background", i);
            DrawableUtils2.setPressedStateImage(backView, R.drawable.back_press, true, R.drawable.back_nomal, false, "background", i);
            DrawableUtils2.setPressedStateImage(turnDownView, R.drawable.volume_down_press, true, R.drawable.volume_down_normal, false, "background", i);
            DrawableUtils2.setPressedStateImage(muteView, R.drawable.mute_press_svg, true, R.drawable.mute_normal_svg, false, "background", i);
            DrawableUtils2.setPressedStateImage(fastBackwardView, R.drawable.prev_press_svg, true, R.drawable.prev_normal_svg, false, "background", i);
            DrawableUtils2.setPressedStateImage(fastForwardView, R.drawable.next_press_svg, true, R.drawable.next_normal_svg, false, "background", i);
            DrawableUtils2.setPressedStateImage(stopView, R.drawable.stop_press_svg, true, R.drawable.stop_normal_svg, false, "background", i);
            DrawableUtils2.setPressedStateImage(programPlusView, R.drawable.channel_add_press_svg, true, R.drawable.channel_add_normal_svg, false, "background", i);
            DrawableUtils2.setPressedStateImage(programMinusView, R.drawable.channel_reduce_press_svg, true, R.drawable.channel_reduce_normal_svg, false, "background", i);
            DrawableUtils2.setPressedStateImage(numberPadView, R.drawable.number_pad_press_svg, true, R.drawable.number_pad_normal_svg, false, "background", i);
        }
        return false;
    }

    /**
     * Although it is called from onCreate, this override binds views. It runs the base version,
     * finds the round menu and each button, and registers this activity as their click listener.
     */
    @Override
    protected void saveAcStateOnPause() {
        super.saveAcStateOnPause();
        // roundMenuView is a base-class field. onIrDataLoaded reads its menu items, so it is bound
        // here first.
        roundMenuView = findViewById(R.id.centre_control_rmv);

        powerView = findViewById(R.id.power_iv);
        menuView = findViewById(R.id.menu_iv);
        backView = findViewById(R.id.back_iv);
        turnDownView = findViewById(R.id.turn_down_iv);
        turnUpView = findViewById(R.id.turn_up_iv);
        muteView = findViewById(R.id.mute_iv);
        fastBackwardView = findViewById(R.id.fast_backward_iv);
        fastForwardView = findViewById(R.id.fast_forward_iv);
        popupView = findViewById(R.id.popup_iv);
        pauseView = findViewById(R.id.pause_iv);
        playView = findViewById(R.id.play_iv);
        stopView = findViewById(R.id.stop_iv);
        programMinusView = findViewById(R.id.program_minus_iv);
        programPlusView = findViewById(R.id.program_plus_iv);
        numberPadView = findViewById(R.id.number_pad_iv);
        programDescText = findViewById(R.id.txt_program_desc);

        powerView.setOnClickListener(this);
        menuView.setOnClickListener(this);
        backView.setOnClickListener(this);
        turnDownView.setOnClickListener(this);
        turnUpView.setOnClickListener(this);
        muteView.setOnClickListener(this);
        fastBackwardView.setOnClickListener(this);
        fastForwardView.setOnClickListener(this);
        popupView.setOnClickListener(this);
        pauseView.setOnClickListener(this);
        playView.setOnClickListener(this);
        stopView.setOnClickListener(this);
        programMinusView.setOnClickListener(this);
        programPlusView.setOnClickListener(this);
        numberPadView.setOnClickListener(this);

        // Only the two volume buttons also get long-click and touch listeners, and keepSendIrCode
        // handles only their ids.
        turnUpView.setOnLongClickListener(this);
        turnUpView.setOnTouchListener(this);

        turnDownView.setOnLongClickListener(this);
        turnDownView.setOnTouchListener(this);
    }

    /**
     * Both scroll fields are set before the super call. The getters at the end of the class return
     * them, so those getters return null before this method runs.
     */
    @Override
    protected void setupBlurFeature() {
        nestedScrollLayout = findViewById(R.id.nsl_content);
        scrollView = findViewById(R.id.nested_scroll_view);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        super.setupBlurFeature();
    }

    @Override
    protected void onIrDataLoaded(VivoIrData vivoIrData) {
        // Returns without changes when the data or its keyMap is null, leaving every button in its
        // layout state.
        if (vivoIrData == null || vivoIrData.getKeyMap() == null) {
            return;
        }

        Map<Integer, VivoIrKey> keyMap = vivoIrData.getKeyMap();
        // Each button is enabled only if keyMap holds the code checked on its line. For example, a
        // keyMap with keys 5 and 6 but not 7 enables both volume buttons and disables mute.
        powerView.setStateEnabled(keyMap.containsKey(1));
        menuView.setStateEnabled(keyMap.containsKey(3));
        backView.setStateEnabled(keyMap.containsKey(4));
        turnDownView.setStateEnabled(keyMap.containsKey(6));
        turnUpView.setStateEnabled(keyMap.containsKey(5));
        muteView.setStateEnabled(keyMap.containsKey(7));
        fastBackwardView.setStateEnabled(keyMap.containsKey(602));
        fastForwardView.setStateEnabled(keyMap.containsKey(601));
        popupView.setStateEnabled(keyMap.containsKey(600));
        pauseView.setStateEnabled(keyMap.containsKey(26));
        playView.setStateEnabled(keyMap.containsKey(27));
        stopView.setStateEnabled(keyMap.containsKey(28));
        programMinusView.setStateEnabled(keyMap.containsKey(301));
        programPlusView.setStateEnabled(keyMap.containsKey(300));
        programDescText.setEnabled(keyMap.containsKey(301));
        // The number pad stays enabled if any one of codes 14, 13 or 22 is present; onClick sends
        // these for the one, zero and nine digits.
        numberPadView.setStateEnabled(keyMap.containsKey(14)
                || keyMap.containsKey(13)
                || keyMap.containsKey(22));
        // 配置主菜单禁用状态
        List<RoundMenuView.RoundMenuItem> roundMenus = roundMenuView.getRoundMenus();
        // Menu items change only when there are exactly four. With a null list or any other count,
        // the directions, the centre and the confirm label all keep their current state.
        if (roundMenus != null && roundMenus.size() == 4) {
            // Indexes 0 to 3 follow codes 9, 10, 8 and 11 in that order, and an item is dimmed
            // when its code is absent.
            roundMenus.get(0).dimmed = !keyMap.containsKey(9);
            roundMenus.get(1).dimmed = !keyMap.containsKey(10);
            roundMenus.get(2).dimmed = !keyMap.containsKey(8);
            roundMenus.get(3).dimmed = !keyMap.containsKey(11);

            // Code 12 drives both the disabled state of the round menu's centre and the confirm
            // label's alpha.
            boolean enabled = keyMap.containsKey(12);
            roundMenuView.setCoreMenuDisable(!enabled);

            View confirmView = findViewById(R.id.confirm_tv);
            setViewEnabledAlpha(confirmView, enabled);
        }
    }

    @Override
    public void onClick(View view) {
        // Maps the clicked id to a key code, and ids not listed do nothing. Digit ids zero to nine
        // map to the consecutive codes 13 to 22, so five gives 13 + 5 = 18, and double_digit gives
        // 23.
        int id = view.getId();
        switch (id) {
            case R.id.power_iv:
                // Power sends through sendAlternatingKey instead of a fixed code.
                sendAlternatingKey();
                break;
            case R.id.menu_iv:
                VivoIrKeyHelper.sendKey(3, mIrData);
                break;
            case R.id.back_iv:
                VivoIrKeyHelper.sendKey(4, mIrData);
                break;
            case R.id.turn_down_iv:
                VivoIrKeyHelper.sendKey(6, mIrData);
                break;
            case R.id.turn_up_iv:
                VivoIrKeyHelper.sendKey(5, mIrData);
                break;
            case R.id.mute_iv:
                VivoIrKeyHelper.sendKey(7, mIrData);
                break;
            case R.id.fast_forward_iv:
                VivoIrKeyHelper.sendKey(601, mIrData);
                break;
            case R.id.fast_backward_iv:
                VivoIrKeyHelper.sendKey(602, mIrData);
                break;
            case R.id.popup_iv:
                VivoIrKeyHelper.sendKey(600, mIrData);
                break;
            case R.id.pause_iv:
                VivoIrKeyHelper.sendKey(26, mIrData);
                break;
            case R.id.play_iv:
                VivoIrKeyHelper.sendKey(27, mIrData);
                break;
            case R.id.stop_iv:
                VivoIrKeyHelper.sendKey(28, mIrData);
                break;
            case R.id.program_minus_iv:
                VivoIrKeyHelper.sendKey(24, mIrData);
                break;
            case R.id.program_plus_iv:
                VivoIrKeyHelper.sendKey(25, mIrData);
                break;
            case R.id.number_pad_iv:
                // Opens the number pad as a view-only dialog whose layout gets the same mIrData
                // used for sending.
                DialogHelper2.createViewOnlyDialog(this, new AlertDialogNumPadLayout(this, mIrData));
                break;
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
        }
    }

    @Override
    protected void keepSendIrCode(View view) {
        // 让某些按键可以长按发送
        super.keepSendIrCode(view);
        // After the base behaviour, this resends 5 or 6 with sendKeyForced for the two volume ids;
        // any other id gets only the base behaviour.
        switch(view.getId()) {
            case R.id.turn_up_iv:
                VivoIrKeyHelper.sendKeyForced(5, mIrData);
                break;
            case R.id.turn_down_iv:
                VivoIrKeyHelper.sendKeyForced(6, mIrData);
                break;
        }
    }


    @Override
    public View getCalcBlurView() {
        // Scroll view used for the blur calculation; the same view is returned as the extended
        // view.
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return scrollView;
    }

    @Override
    public View getObservedView() {
        return nestedScrollLayout;
    }

    @Override
    public int applyScrollType() {
        // Scroll type 5, the same value the fan screen returns.
        return 5;
    }
}
