/*
 * Shows a remote control screen for several television-like device classes, mapping each button to
 * an infrared key code and adjusting the bottom row to the class id read from mDeviceInfo.
 * onCreate registers the activity on RxBus, inflates the layout, binds views in
 * saveAcStateOnPause, applies images and per-class layout in loadFixedKeys, then wires the scroll
 * container. Any class other than 2, 3, 6 or 7 closes the screen, both at start and when a 4224
 * bus event triggers refreshIrData again. When key data arrives, onIrDataLoaded enables buttons
 * whose codes are present, and onClick sends the matching code or opens a keypad dialog, in both
 * cases using deviceType. RxBus registration lasts until onDestroy.
 */
package com.vivo.vhome.ir.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.ir.helper.VivoIrKeyHelper;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.ir.model.VivoIrKey;
import com.vivo.vhome.ir.widget.AlertDialogMorePadLayout;
import com.vivo.vhome.ir.widget.AlertDialogNumPadLayout;
import com.vivo.vhome.ir.widget.AlertDialogTvMorePadLayout;
import com.vivo.vhome.ir.widget.IrImageView;
import com.vivo.vhome.ui.widget.RoundMenuView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.DrawableUtils2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.List;
import java.util.Map;

/**
 * 电视类设备控制界面
 */
public class IRControlTvLikeActivity extends IRNavRoundMenuBaseActivity {

    /**
     * Holds the class id copied in loadFixedKeys; refreshIrData, onIrDataLoaded and onClick all
     * branch on it, and it stays 0 until loadFixedKeys runs.
     */
    private int deviceType;

    private IrImageView powerIv;
    /**
     * Its role depends on deviceType: it sends code 29 for classes 2 and 6, opens the more pad for
     * class 3, and opens the number pad for class 7.
     */
    private IrImageView bottomLeftIv;       // 下左
    private IrImageView menuIv;
    private IrImageView backIv;
    private IrImageView turnDownIv;
    private IrImageView turnUpIv;
    private IrImageView muteIv;
    /**
     * For class 2 it opens the number pad, for classes 3 and 7 the more pad, and for class 6 it
     * sends code 500; class 3 hides it entirely.
     */
    private IrImageView bottomMiddleIv;     // 下中
    private IrImageView bottomRightIv;      // 下右

    private IrImageView favoriteIv;
    private IrImageView moreIv;
    /**
     * Shown only for class 2 and gone for every other class, set once in loadFixedKeys.
     */
    private RelativeLayout lastLayout;
    private IrImageView homeIv;
    private IrImageView channelUpIv;
    private IrImageView channelDownIv;
    /**
     * Shown only for class 2; onIrDataLoaded hides it and both channel buttons for classes 3, 6
     * and 7.
     */
    private RelativeLayout channelLayout;
    private TextView channelDescText;

    private NestedScrollLayout contentLayout;
    private VFastNestedScrollView nestedScrollView;

    /**
     * The device info and the two origin strings are put into the intent under fixed keys, and the
     * launch goes through IntentUtils2 rather than a direct startActivity call.
     */
    public static void start(Context context, IrDeviceInfo deviceInfo, String iotAppFrom, String pageFrom) {
        Intent intent = new Intent(context, IRControlTvLikeActivity.class);
        intent.putExtra("ir_device_info", deviceInfo);
        intent.putExtra("iot_app_from", iotAppFrom);
        intent.putExtra("page_from", pageFrom);
        IntentUtils2.startActivitySafely(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens right after super.onCreate and is paired with the unregister in
        // onDestroy, so bus events reach this screen only while it exists.
        RxBus.getInstance().register(this);
        setContentView(R.layout.activity_ir_control_tv);

        // Binds the views first, because loadFixedKeys and refreshIrData write to the view fields
        // straight away.
        saveAcStateOnPause();

        loadFixedKeys();
        setupBlurFeature();
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        // A null event is ignored; so is any event type other than the two handled below.
        if (event == null) {
            return;
        }

        switch (event.getEventType()) {
            case 4224:
                // Reapplies the button images and per-class layout, for example after the theme
                // colour changes; for an unsupported class this also closes the screen.
                refreshIrData();
                break;
            case 4227:
                // Loads key data again with true, whereas the first load in loadFixedKeys passes
                // false.
                loadIrKeyData(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    private void loadFixedKeys() {

        // mDeviceInfo is read here without a null check, so it must already be set when onCreate
        // reaches this point.
        deviceType = mDeviceInfo.getClassId();

        if (deviceType == 2) {
            lastLayout.setVisibility(View.VISIBLE);
        } else {
            lastLayout.setVisibility(View.GONE);
        }
        // Classes 6 and 7 drop the home button; it remains visible for classes 2 and 3.
        if (deviceType == 6
            || deviceType == 7) {

            homeIv.setVisibility(View.GONE);
        }

        // refreshIrData returns true only after it has called finish for an unsupported class, and
        // in that case no key data is requested.
        if (!refreshIrData()) {
            updateControlPageShowCount();
            loadIrKeyData(false);
        }

    }

    private boolean refreshIrData() {
        int color = BackgroundThemeUtils.getResolvedThemeColor();
        // -1 means no resolved theme colour; the first branch tints images with the colour, and
        // the else branch uses the selector drawables from resources instead.
        if (color != -1) {
            DrawableUtils2.setPressedStateImage(powerIv, R.drawable.switch_p, true,
                    R.drawable.switch_n, true, "background", color);
            DrawableUtils2.setPressedStateImage(turnUpIv, R.drawable.volume_add_press,
                    true, R.drawable.volume_add_normal, false, "background", color);
            DrawableUtils2.setPressedStateImage(bottomMiddleIv, R.drawable.number_pad_press_svg,
                    true, R.drawable.number_pad_normal_svg, false, "background", color);
            DrawableUtils2.setPressedStateImage(bottomLeftIv, R.drawable.signal_source_press_svg,
                    true, R.drawable.signal_source_normal_svg, false, "background", color);
            DrawableUtils2.setPressedStateImage(bottomRightIv, R.drawable.popup_press_svg,
                    true, R.drawable.popup_normal_svg, false, "background", color);
            DrawableUtils2.setPressedStateImage(menuIv, R.drawable.menu_press,
                    true, R.drawable.menu_nomal, false, "background", color);
            DrawableUtils2.setPressedStateImage(backIv, R.drawable.back_press,
                    true, R.drawable.back_nomal, false, "background", color);
            DrawableUtils2.setPressedStateImage(favoriteIv, R.drawable.star_press_svg,
                    true, R.drawable.star_svg, false, "background", color);
            DrawableUtils2.setPressedStateImage(moreIv, R.drawable.more_press_svg,
                    true, R.drawable.more_normal_svg, false, "background", color);
            DrawableUtils2.setPressedStateImage(homeIv, R.drawable.home_press,
                    true, R.drawable.home_normal, false, "background", color);
            DrawableUtils2.setPressedStateImage(turnDownIv, R.drawable.volume_down_press,
                    true, R.drawable.volume_down_normal, false, "background", color);
            DrawableUtils2.setPressedStateImage(muteIv, R.drawable.mute_press_svg,
                    true, R.drawable.mute_normal_svg, false, "background", color);
            DrawableUtils2.setPressedStateImage(channelUpIv, R.drawable.channel_add_press_svg,
                    true, R.drawable.channel_add_normal_svg, false, "background", color);
            DrawableUtils2.setPressedStateImage(channelDownIv, R.drawable.channel_reduce_press_svg,
                    true, R.drawable.channel_reduce_normal_svg, false, "background", color);

            // 按设备类别调整底部按键，不支持的类别直接关闭界面
            switch (deviceType) {
                // Class 2 keeps all three bottom buttons with the default images applied above:
                // signal source, number pad and popup.
                case 2:
                    break;
                case 3:
                    // Class 3 makes the middle and right buttons INVISIBLE rather than GONE, so
                    // they keep their space and the left button stays in place; it also disables
                    // them.
                    bottomMiddleIv.setVisibility(View.INVISIBLE);
                    bottomMiddleIv.setStateEnabled(false);
                    bottomRightIv.setVisibility(View.INVISIBLE);
                    bottomRightIv.setStateEnabled(false);
                    DrawableUtils2.setPressedStateImage(bottomLeftIv, R.drawable.more_press_svg,
                            true, R.drawable.more_normal_svg, false, "background", color);
                    break;
                case 6:
                    // Class 6 hides only the right button and turns the middle one into a lock
                    // button, matching the code 500 that onClick sends for it.
                    bottomRightIv.setVisibility(View.INVISIBLE);
                    bottomRightIv.setStateEnabled(false);
                    DrawableUtils2.setPressedStateImage(bottomLeftIv, R.drawable.signal_source_press_svg,
                            true, R.drawable.signal_source_normal_svg, false, "background", color);
                    DrawableUtils2.setPressedStateImage(bottomMiddleIv, R.drawable.lock_press_svg,
                            true, R.drawable.lock_normal_svg, false, "background", color);
                    break;
                case 7:
                    // Class 7 swaps the images: the left button shows the number pad and the
                    // middle button shows more, which is the reverse of class 2.
                    bottomRightIv.setVisibility(View.INVISIBLE);
                    bottomRightIv.setStateEnabled(false);
                    DrawableUtils2.setPressedStateImage(bottomMiddleIv, R.drawable.more_press_svg,
                            true, R.drawable.more_normal_svg, false, "background", color);
                    DrawableUtils2.setPressedStateImage(bottomLeftIv, R.drawable.number_pad_press_svg,
                            true, R.drawable.number_pad_normal_svg, false, "background", color);
                    break;
                default:
                    // Any other class closes the screen; returning true tells loadFixedKeys not to
                    // load key data.
                    finish();
                    return true;
            }
        } else {
            // Applies the same per-class layout as the themed branch, but through selector
            // resources; keep the two switches in step when changing either one.
            switch (deviceType) {
                case 2:
                    break;
                case 3:
                    bottomMiddleIv.setVisibility(View.INVISIBLE);
                    bottomMiddleIv.setStateEnabled(false);
                    bottomRightIv.setVisibility(View.INVISIBLE);
                    bottomRightIv.setStateEnabled(false);
                    bottomLeftIv.setImageResource(R.drawable.more_selector);
                    break;
                case 6:
                    bottomRightIv.setVisibility(View.INVISIBLE);
                    bottomRightIv.setStateEnabled(false);
                    bottomLeftIv.setImageResource(R.drawable.signal_source_selector);
                    bottomMiddleIv.setImageResource(R.drawable.lock_selector);
                    break;
                case 7:
                    bottomRightIv.setVisibility(View.INVISIBLE);
                    bottomRightIv.setStateEnabled(false);
                    bottomLeftIv.setImageResource(R.drawable.number_pad_selector);
                    bottomMiddleIv.setImageResource(R.drawable.more_selector);
                    break;
                default:
                    finish();
                    return true;
            }
        }

        return false;
    }
    @Override
    protected void saveAcStateOnPause() {
        // Binds every button and sets this activity as its click listener; the per-class choices
        // in onClick decide what each bottom button does, so the same listener serves every class.
        super.saveAcStateOnPause();

        powerIv = findViewById(R.id.power_iv);
        bottomLeftIv = findViewById(R.id.bottom_left_iv);
        menuIv = findViewById(R.id.menu_iv);
        backIv = findViewById(R.id.back_iv);
        turnDownIv = findViewById(R.id.turn_down_iv);
        turnUpIv = findViewById(R.id.turn_up_iv);
        muteIv = findViewById(R.id.mute_iv);
        bottomMiddleIv = findViewById(R.id.bottom_middle_iv);
        bottomRightIv = findViewById(R.id.bottom_right_iv);
        favoriteIv = findViewById(R.id.favorite_iv);
        moreIv = findViewById(R.id.more_iv);
        lastLayout = findViewById(R.id.last_layout_of_tv);
        homeIv = findViewById(R.id.home_iv);
        channelUpIv = findViewById(R.id.channel_up_iv);
        channelDownIv = findViewById(R.id.channel_down_iv);
        channelLayout = findViewById(R.id.channel_layout);
        channelDescText = findViewById(R.id.txt_channel_desc);

        powerIv.setOnClickListener(this);
        bottomLeftIv.setOnClickListener(this);
        menuIv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        turnDownIv.setOnClickListener(this);
        turnUpIv.setOnClickListener(this);
        muteIv.setOnClickListener(this);
        bottomMiddleIv.setOnClickListener(this);
        bottomRightIv.setOnClickListener(this);
        homeIv.setOnClickListener(this);
        favoriteIv.setOnClickListener(this);
        moreIv.setOnClickListener(this);
        channelUpIv.setOnClickListener(this);
        channelDownIv.setOnClickListener(this);

        // Only the volume buttons get long-click and touch listeners, and these are the two ids
        // handled in keepSendIrCode.
        turnUpIv.setOnLongClickListener(this);
        turnUpIv.setOnTouchListener(this);
        turnDownIv.setOnLongClickListener(this);
        turnDownIv.setOnTouchListener(this);
    }

    @Override
    protected void setupBlurFeature() {
        // The scroll views are assigned before the super call, so the view getters at the end
        // return them from then on.
        contentLayout = findViewById(R.id.nsl_content);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        nestedScrollView.setScrollBarEnabled(true);
        nestedScrollView.setScrollBarShow(true);
        super.setupBlurFeature();
    }

    @Override
    protected void onIrDataLoaded(VivoIrData irData) {
        // Missing data or a missing key map leaves every enabled state and the round menu
        // unchanged.
        if (irData == null || irData.getKeyMap() == null) {
            return;
        }

        Map<Integer, VivoIrKey> irKeyMap = irData.getKeyMap();

        // Each button is enabled only when the map holds the code its click sends, for example 303
        // for favourite and 300 for channel up.
        powerIv.setStateEnabled(irKeyMap.containsKey(1));
        menuIv.setStateEnabled(irKeyMap.containsKey(3));
        backIv.setStateEnabled(irKeyMap.containsKey(4));
        turnDownIv.setStateEnabled(irKeyMap.containsKey(6));
        turnUpIv.setStateEnabled(irKeyMap.containsKey(5));
        muteIv.setStateEnabled(irKeyMap.containsKey(7));
        channelDownIv.setStateEnabled(irKeyMap.containsKey(301));
        channelUpIv.setStateEnabled(irKeyMap.containsKey(300));
        homeIv.setStateEnabled(irKeyMap.containsKey(2));
        favoriteIv.setStateEnabled(irKeyMap.containsKey(303));
        // The more button is always enabled, because for class 2 it opens a dialog instead of
        // sending a single code.
        moreIv.setStateEnabled(true);
        channelDescText.setEnabled(irKeyMap.containsKey(301));

        List<RoundMenuView.RoundMenuItem> menuList = roundMenuView.getRoundMenus();
        if (menuList != null && menuList.size() == 4) {
            // Applied only when there are exactly four round-menu items; for a map of {10, 12},
            // item 1 stays lit, items 0, 2 and 3 are dimmed, and the centre circle stays enabled.
            menuList.get(0).dimmed = !irKeyMap.containsKey(9);
            menuList.get(1).dimmed = !irKeyMap.containsKey(10);
            menuList.get(2).dimmed = !irKeyMap.containsKey(8);
            menuList.get(3).dimmed = !irKeyMap.containsKey(11);

            boolean coreCircleEnable = irKeyMap.containsKey(12);
            roundMenuView.setCoreMenuDisable(!coreCircleEnable);

            View confirmTv = findViewById(R.id.confirm_tv);
            setViewEnabledAlpha(confirmTv, coreCircleEnable);

            // Forces a redraw so the changed dimmed flags show; these are fields on the items, not
            // setters, so they would not redraw the view on their own.
            roundMenuView.postInvalidate();
        }

        //-------------底部控制---------------
        if (deviceType == 2) {
            // For class 2, each bottom button's enabled state follows the code or dialog its click
            // uses: 29, any of the number-pad digit codes 14, 13 or 22, and 302.
            bottomLeftIv.setStateEnabled(irKeyMap.containsKey(29));
            bottomMiddleIv.setStateEnabled(irKeyMap.containsKey(14)
                    || irKeyMap.containsKey(13)
                    || irKeyMap.containsKey(22));
            bottomRightIv.setStateEnabled(irKeyMap.containsKey(302));

            channelUpIv.setVisibility(View.VISIBLE);
            channelDownIv.setVisibility(View.VISIBLE);
            channelLayout.setVisibility(View.VISIBLE);
        } else if (deviceType == 3) {
            // Class 3's left button opens the more pad, so it is enabled when any playback or
            // channel-up code exists; its middle and right buttons stay disabled from
            // refreshIrData.
            bottomLeftIv.setStateEnabled(hasPlaybackOrChannelKey(irKeyMap));
            channelUpIv.setVisibility(View.GONE);
            channelDownIv.setVisibility(View.GONE);
            channelLayout.setVisibility(View.GONE);
        } else if (deviceType == 6) {
            // Class 6 enables left on code 29 and the lock button on 500; the right button is left
            // disabled.
            bottomLeftIv.setStateEnabled(irKeyMap.containsKey(29));
            bottomMiddleIv.setStateEnabled(irKeyMap.containsKey(500));
            channelUpIv.setVisibility(View.GONE);
            channelDownIv.setVisibility(View.GONE);
            channelLayout.setVisibility(View.GONE);
        } else if (deviceType == 7) {
            // Class 7 mirrors class 2's middle rule on the left button and class 3's more-pad rule
            // on the middle button.
            bottomLeftIv.setStateEnabled(irKeyMap.containsKey(14)
                    || irKeyMap.containsKey(13)
                    || irKeyMap.containsKey(22));
            bottomMiddleIv.setStateEnabled(hasPlaybackOrChannelKey(irKeyMap));
            channelUpIv.setVisibility(View.GONE);
            channelDownIv.setVisibility(View.GONE);
            channelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True when the map holds any of 601, 26, 27, 28 or 300, which are the codes sent by fast
     * forward, pause, play, stop and channel up in onClick; for example, a map holding only 27
     * returns true.
     */
    private boolean hasPlaybackOrChannelKey(Map<Integer, VivoIrKey> irKeyMap) {
        return irKeyMap.containsKey(601)
                || irKeyMap.containsKey(26)
                || irKeyMap.containsKey(27)
                || irKeyMap.containsKey(28)
                || irKeyMap.containsKey(300);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.power_iv: {
                // Power sends no fixed code from here; it hands off to sendAlternatingKey.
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
            // The channel buttons and the reduce/add ids share a case, so both send 301 or 300.
            case R.id.channel_down_iv:
            case R.id.reduce_iv:
                VivoIrKeyHelper.sendKey(301, mIrData);
                break;
            case R.id.channel_up_iv:
            case R.id.add_iv:
                VivoIrKeyHelper.sendKey(300, mIrData);
                break;
            case R.id.home_iv:
                VivoIrKeyHelper.sendKey(2, mIrData);
                break;
            case R.id.bottom_left_iv:
                // Classes 2 and 6 both send 29 here; class 7 opens the number pad and class 3 the
                // more pad, each built with the current mIrData.
                if (deviceType == 2) {
                    VivoIrKeyHelper.sendKey(29, mIrData);
                } else if (deviceType == 6) {
                    VivoIrKeyHelper.sendKey(29, mIrData);
                } else if (deviceType == 7) {
                    AlertDialogNumPadLayout alertNumView = new AlertDialogNumPadLayout(this, mIrData);
                    DialogHelper2.createViewOnlyDialog(this, alertNumView);
                } else if (deviceType == 3) {
                    AlertDialogMorePadLayout alertMoreView = new AlertDialogMorePadLayout(this, mIrData);
                    DialogHelper2.createViewOnlyDialog(this, alertMoreView);
                }
                break;
            case R.id.bottom_middle_iv:
                // The class is logged before branching; each class gets the same action that the
                // refreshIrData images suggest for the middle button.
                VHomeLog.logDebug("IRControlTvLikeActivity", "deviceType " + deviceType);
                if (deviceType == 2) {
                    AlertDialogNumPadLayout alertNumView = new AlertDialogNumPadLayout(this, mIrData);
                    DialogHelper2.createViewOnlyDialog(this, alertNumView);
                } else if (deviceType == 3) {
                    AlertDialogMorePadLayout alertMoreView = new AlertDialogMorePadLayout(this, mIrData);
                    DialogHelper2.createViewOnlyDialog(this, alertMoreView);
                } else if (deviceType == 6) {
                    VivoIrKeyHelper.sendKey(500, mIrData);
                } else if (deviceType == 7) {
                    AlertDialogMorePadLayout alertMoreView = new AlertDialogMorePadLayout(this, mIrData);
                    DialogHelper2.createViewOnlyDialog(this, alertMoreView);
                }
                break;
            case R.id.bottom_right_iv:
                // The right, favourite and more buttons act only for class 2; for every other
                // class a click on them does nothing.
                if (deviceType == 2) {
                    VivoIrKeyHelper.sendKey(302, mIrData);
                }
                break;
            case R.id.favorite_iv:
                if (deviceType == 2) {
                    VivoIrKeyHelper.sendKey(303, mIrData);
                }
                break;
            case R.id.more_iv:
                if (deviceType == 2) {
                    AlertDialogTvMorePadLayout alertTvMorePadLayout = new AlertDialogTvMorePadLayout(this, mIrData);
                    DialogHelper2.createViewOnlyDialog(this, alertTvMorePadLayout);
                }
                break;
            // These playback ids are matched here with their own fixed codes: 601, 602, 27, 26 and
            // 28.
            case R.id.fast_forward_iv:
                VivoIrKeyHelper.sendKey(601, mIrData);
                break;
            case R.id.fast_backward_iv:
                VivoIrKeyHelper.sendKey(602, mIrData);
                break;
            case R.id.play_iv:
                VivoIrKeyHelper.sendKey(27, mIrData);
                break;
            case R.id.pause_iv:
                VivoIrKeyHelper.sendKey(26, mIrData);
                break;
            case R.id.stop_iv:
                VivoIrKeyHelper.sendKey(28, mIrData);
                break;
            default:
                break;
        }
    }

    @Override
    protected void keepSendIrCode(View view) {
        // Runs the base handling first, then resends the volume code with sendKeyForced while the
        // button is held; any other id does nothing here.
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
