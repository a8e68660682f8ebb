package com.vivo.vhome.ir.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.cp.ir.model.KuKongIrDeviceInfoForBadKeyTest;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.ir.IrSpanSizeLookup;
import com.vivo.vhome.ir.adapter.IrButtonAdapter;
import com.vivo.vhome.ir.model.IrButtonInfo;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.ir.model.VivoIrKey;
import com.vivo.vhome.ir.widget.IrImageView;
import com.vivo.vhome.ir.widget.IrStatefulView;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.RoundMenuView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.BitmapUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DrawableUtils2;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 坏键修复页面
 */
public class IRKeyFixActivity extends BaseActivity {

    private static final String TAG = "IRKeyFixActivity";

    // 从1开始
    public static int firstButtonIndex = 1;

    /**
     * Read from the ir_device_info extra. It supplies the class id that picks the layout, the cp
     * device id that is parsed as the remote id, and the fields copied into each test request and
     * click report.
     */
    private IrDeviceInfo deviceInfo;

    /**
     * Recorded keys for this remote. getKeyMap() maps key ids to VivoIrKey and is what decides
     * whether a key view is bound, enabled or dimmed. onCreate closes the page unless both this
     * object and its map are non-null.
     */
    private VivoIrData irData;

    private RecyclerView recyclerView;

    private NestedScrollLayout nestedScrollLayout;

    private VFastNestedScrollView scrollView;

    /**
     * Copied from deviceInfo in onCreate before getBgColorResId is first called. That override
     * switches on this field, so while the field is still 0 it would return the default colour.
     */
    private int classId;

    private IrButtonAdapter buttonAdapter;

    /**
     * JSON list of IrButtonInfo from the ir_button_data extra. It is read only for class ids 8 to
     * 12, where it fills the button grid.
     */
    private String buttonDataJson;

    /**
     * Container that receives the edit icons; absoluteLeft and absoluteTop measure positions from
     * its corner. It is assigned in setupTitleAndKeys and first read by the posted addEditIcons.
     */
    private ViewGroup editLayout;

    /**
     * Opacity that applyEnabledState gives to views that are not IrStatefulView when their key is
     * not recorded.
     */
    private float disabledAlpha = 0.3f;

    /**
     * Each key image field is filled only by the layout case in onCreate that looks it up. Fields
     * the chosen layout does not use stay null for the life of the page.
     */
    private IrImageView oneIv;

    private IrImageView twoIv;

    private IrImageView threeIv;

    private IrImageView fourIv;

    private IrImageView fiveIv;

    private IrImageView sixIv;

    private IrImageView sevenIv;

    private IrImageView eightIv;

    private IrImageView nineIv;

    private IrImageView zeroIv;

    private IrImageView powerIv;

    private IrImageView menuIv;

    private IrImageView backIv;

    private IrImageView turnDownIv;

    private IrImageView turnUpIv;

    private IrImageView muteIv;

    private IrImageView bottomMiddleIv;

    private IrImageView bottomRightIv;

    private IrImageView doubleDigitIv;

    /**
     * Round dial found only for class ids 1, 2, 3, 4, 6 and 7. Its four sectors and its centre
     * send key ids 8 to 12 to sendFixRequest.
     */
    private RoundMenuView centreMenu;

    private IrImageView channelUpIv;

    private IrImageView channelDownIv;

    private IrImageView fastBackwardIv;

    private IrImageView fastForwardIv;

    private IrImageView pauseIv;

    private IrImageView playIv;

    private IrImageView stopIv;

    private IrImageView previousSongIv;

    private IrImageView nextSongIv;

    private IrImageView homeIv;

    // pop 键
    private IrImageView popupIv;

    private IrImageView alternateIv;

    private IrImageView programMinusIv;

    private IrImageView programPlusIv;

    // dvd
    private IrImageView dvdPauseIv;

    /**
     * The dvd case fills these from the same play_iv, pause_iv and stop_iv ids that other layouts
     * store in playIv, pauseIv and stopIv.
     */
    private IrImageView dvdPlayIv;

    private IrImageView dvdStopIv;

    private IrImageView numberPadIv;

    private List<View> keyTextViews = new ArrayList<>(); // 记录 keyText tag 的view

    /**
     * Maps the single key id chosen by bindKeyView to its view. A later view with the same id
     * replaces the earlier one, and only the map's values get click listeners and edit icons. The
     * map is cleared and refilled on every bindKeyViews call.
     */
    private Map<Integer, View> keyViews = new HashMap<>();

    /**
     * Gates onBackPressed. It is set false after a test returns without RESULT_OK, so the page
     * stays open, and set true again by the hardware back key or the title bar's left button.
     */
    boolean canFinish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves the field null, and the check below handles that case.
            deviceInfo = (IrDeviceInfo) IntentUtils2.getSerializableExtraSafe(intent, "ir_device_info");
            irData = (VivoIrData) IntentUtils2.getSerializableExtraSafe(intent, "ir_remote_data");
        }

        // Everything after this point dereferences deviceInfo and the key map, so the page closes
        // here instead. The return is needed because finish() does not stop onCreate from running
        // on.
        if (irData == null || irData.getKeyMap() == null || deviceInfo == null) {
            VHomeLog.logErrorWithTag(TAG, "null in chain mVivoIrData.getKeyMap() or mDeviceInfo is null");
            finish();
            return;
        }
        // Must be set before getBgColorResId() is called on the next line, since that method picks
        // its colour from classId.
        classId = deviceInfo.getClassId();
        // Title and window background get the class colour before any layout is set. The title
        // colour is set again after the switch below.
        mTitleView.setBackgroundColor(getResources().getColor(getBgColorResId(), null));
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(getBgColorResId(), null));
        // 是否需要换肤颜色
        int curColor = BackgroundThemeUtils.getResolvedThemeColor();
        // Each class id selects its own layout and looks up only the key images that layout has.
        // Ids 1 to 4, 6 and 7 bind key views right away, ids 8 to 12 bind them after the grid is
        // filled, and any other id closes the page.
        switch (classId) {
            case 1:
                setContentView(R.layout.activity_ir_key_fix_stb);
                powerIv = findViewById(R.id.power_iv);
                menuIv = findViewById(R.id.menu_iv);
                backIv = findViewById(R.id.back_iv);
                turnDownIv = findViewById(R.id.turn_down_iv);
                turnUpIv = findViewById(R.id.turn_up_iv);
                muteIv = findViewById(R.id.mute_iv);
                programMinusIv = findViewById(R.id.program_minus_iv);
                programPlusIv = findViewById(R.id.program_plus_iv);
                alternateIv = findViewById(R.id.alternate_iv);
                homeIv = findViewById(R.id.home_iv);
                channelUpIv = findViewById(R.id.channel_up_iv);
                channelDownIv = findViewById(R.id.channel_down_iv);
                oneIv = findViewById(R.id.one_iv);
                twoIv = findViewById(R.id.two_iv);
                threeIv = findViewById(R.id.three_iv);
                fourIv = findViewById(R.id.four_iv);
                fiveIv = findViewById(R.id.five_iv);
                sixIv = findViewById(R.id.six_iv);
                sevenIv = findViewById(R.id.seven_iv);
                eightIv = findViewById(R.id.eight_iv);
                nineIv = findViewById(R.id.nine_iv);
                zeroIv = findViewById(R.id.zero_iv);
                doubleDigitIv = findViewById(R.id.double_digit_iv);

                // When getResolvedThemeColor returns -1, every key keeps the drawables from its
                // layout; any other value recolours the pressed and normal images. The boolean
                // after each drawable and the background target name are passed to DrawableUtils2
                // as they are.
                if (curColor != -1) {
                    DrawableUtils2.setPressedStateImage(powerIv, R.drawable.switch_p, true, R.drawable.switch_n, true,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(turnUpIv, R.drawable.volume_add_press, true,
                            R.drawable.volume_add_normal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(homeIv, R.drawable.home_press, true,
                            R.drawable.home_normal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(menuIv, R.drawable.menu_press, true,
                            R.drawable.menu_nomal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(backIv, R.drawable.back_press, true,
                            R.drawable.back_nomal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(turnDownIv, R.drawable.volume_down_press, true,
                            R.drawable.volume_down_normal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(muteIv, R.drawable.mute_press_svg, true,
                            R.drawable.mute_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(channelUpIv, R.drawable.channel_add_press_svg, true,
                            R.drawable.channel_add_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(channelDownIv, R.drawable.channel_reduce_press_svg, true,
                            R.drawable.channel_reduce_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(oneIv, R.drawable.one_press_svg, true,
                            R.drawable.one_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(twoIv, R.drawable.two_press_svg, true,
                            R.drawable.two_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(threeIv, R.drawable.three_press_svg, true,
                            R.drawable.three_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(fourIv, R.drawable.four_press_svg, true,
                            R.drawable.four_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(fiveIv, R.drawable.five_press_svg, true,
                            R.drawable.five_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(sixIv, R.drawable.six_press_svg, true,
                            R.drawable.six_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(sevenIv, R.drawable.seven_press_svg, true,
                            R.drawable.seven_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(eightIv, R.drawable.eight_press_svg, true,
                            R.drawable.eight_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(nineIv, R.drawable.nine_press_svg, true,
                            R.drawable.nine_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(zeroIv, R.drawable.zero_press_svg, true,
                            R.drawable.zero_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(doubleDigitIv, R.drawable.double_digit_press_svg, true,
                            R.drawable.double_digit_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(programPlusIv, R.drawable.channel_add_press_svg, true,
                            R.drawable.channel_add_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(programMinusIv, R.drawable.channel_reduce_press_svg, true,
                            R.drawable.channel_reduce_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(alternateIv, R.drawable.alternate_press_svg, true,
                            R.drawable.alternate_normal_svg, false,
                            "background", curColor);
                }
                // Runs after setContentView and the image lookups, so collectKeyViews sees the
                // whole inflated tree. editLayout is still null at this point; only the posted
                // addEditIcons reads it.
                bindKeyViews();
                break;
            case 2:
                // 电视类型
                setContentView(R.layout.activity_ir_key_fix_tv);
                powerIv = findViewById(R.id.power_iv);
                menuIv = findViewById(R.id.menu_iv);
                backIv = findViewById(R.id.back_iv);
                turnDownIv = findViewById(R.id.turn_down_iv);
                turnUpIv = findViewById(R.id.turn_up_iv);
                muteIv = findViewById(R.id.mute_iv);
                channelUpIv = findViewById(R.id.channel_up_iv);
                channelDownIv = findViewById(R.id.channel_down_iv);
                // bottomMiddleIv is themed with the signal source images here and in the projector
                // layout.
                bottomMiddleIv = findViewById(R.id.bottom_middle_iv);
                fastBackwardIv = findViewById(R.id.fast_backward_iv);
                fastForwardIv = findViewById(R.id.fast_forward_iv);
                pauseIv = findViewById(R.id.pause_iv);
                playIv = findViewById(R.id.play_iv);
                stopIv = findViewById(R.id.stop_iv);
                previousSongIv = findViewById(R.id.previous_song_iv);
                nextSongIv = findViewById(R.id.next_song_iv);
                homeIv = findViewById(R.id.home_iv);
                oneIv = findViewById(R.id.one_iv);
                twoIv = findViewById(R.id.two_iv);
                threeIv = findViewById(R.id.three_iv);
                fourIv = findViewById(R.id.four_iv);
                fiveIv = findViewById(R.id.five_iv);
                sixIv = findViewById(R.id.six_iv);
                sevenIv = findViewById(R.id.seven_iv);
                eightIv = findViewById(R.id.eight_iv);
                nineIv = findViewById(R.id.nine_iv);
                zeroIv = findViewById(R.id.zero_iv);
                doubleDigitIv = findViewById(R.id.double_digit_iv);

                // Same -1 rule as the case above. This layout adds the playback keys, the bottom
                // middle key and home to the themed set.
                if (curColor != -1) {
                    DrawableUtils2.setPressedStateImage(powerIv, R.drawable.switch_p, true, R.drawable.switch_n, true,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(menuIv, R.drawable.menu_press, true,
                            R.drawable.menu_nomal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(backIv, R.drawable.back_press, true,
                            R.drawable.back_nomal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(turnDownIv, R.drawable.volume_down_press, true,
                            R.drawable.volume_down_normal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(turnUpIv, R.drawable.volume_add_press, true,
                            R.drawable.volume_add_normal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(muteIv, R.drawable.mute_press_svg, true,
                            R.drawable.mute_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(channelUpIv, R.drawable.channel_add_press_svg, true,
                            R.drawable.channel_add_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(channelDownIv, R.drawable.channel_reduce_press_svg, true,
                            R.drawable.channel_reduce_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(homeIv, R.drawable.home_press, true,
                            R.drawable.home_normal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(bottomMiddleIv, R.drawable.signal_source_press_svg, true,
                            R.drawable.signal_source_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(oneIv, R.drawable.one_press_svg, true,
                            R.drawable.one_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(twoIv, R.drawable.two_press_svg, true,
                            R.drawable.two_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(threeIv, R.drawable.three_press_svg, true,
                            R.drawable.three_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(fourIv, R.drawable.four_press_svg, true,
                            R.drawable.four_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(fiveIv, R.drawable.five_press_svg, true,
                            R.drawable.five_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(sixIv, R.drawable.six_press_svg, true,
                            R.drawable.six_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(sevenIv, R.drawable.seven_press_svg, true,
                            R.drawable.seven_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(eightIv, R.drawable.eight_press_svg, true,
                            R.drawable.eight_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(nineIv, R.drawable.nine_press_svg, true,
                            R.drawable.nine_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(zeroIv, R.drawable.zero_press_svg, true,
                            R.drawable.zero_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(doubleDigitIv, R.drawable.double_digit_press_svg, true,
                            R.drawable.double_digit_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(fastBackwardIv, R.drawable.prev_press_svg, true,
                            R.drawable.prev_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(fastForwardIv, R.drawable.next_press_svg, true,
                            R.drawable.next_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(pauseIv, R.drawable.pause_press_svg, true,
                            R.drawable.pause_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(playIv, R.drawable.play_press_svg, true,
                            R.drawable.play_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(stopIv, R.drawable.stop_press_svg, true,
                            R.drawable.stop_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(previousSongIv, R.drawable.prev_press_svg, true,
                            R.drawable.prev_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(nextSongIv, R.drawable.next_press_svg, true,
                            R.drawable.next_normal_svg, false,
                            "background", curColor);
                }
                bindKeyViews();
                break;
            case 3:
                // This layout has no digit keys, so oneIv through doubleDigitIv stay null for this
                // class.
                setContentView(R.layout.activity_ir_key_fix_box);
                powerIv = findViewById(R.id.power_iv);
                menuIv = findViewById(R.id.menu_iv);
                backIv = findViewById(R.id.back_iv);
                turnDownIv = findViewById(R.id.turn_down_iv);
                turnUpIv = findViewById(R.id.turn_up_iv);
                muteIv = findViewById(R.id.mute_iv);
                fastBackwardIv = findViewById(R.id.fast_backward_iv);
                fastForwardIv = findViewById(R.id.fast_forward_iv);
                pauseIv = findViewById(R.id.pause_iv);
                playIv = findViewById(R.id.play_iv);
                stopIv = findViewById(R.id.stop_iv);
                programMinusIv = findViewById(R.id.program_minus_iv);
                programPlusIv = findViewById(R.id.program_plus_iv);
                homeIv = findViewById(R.id.home_iv);

                if (curColor != -1) {
                    DrawableUtils2.setPressedStateImage(powerIv, R.drawable.switch_p, true, R.drawable.switch_n, true,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(menuIv, R.drawable.menu_press, true,
                            R.drawable.menu_nomal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(backIv, R.drawable.back_press, true,
                            R.drawable.back_nomal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(turnDownIv, R.drawable.volume_down_press, true,
                            R.drawable.volume_down_normal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(turnUpIv, R.drawable.volume_add_press, true,
                            R.drawable.volume_add_normal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(muteIv, R.drawable.mute_press_svg, true,
                            R.drawable.mute_normal_svg, false,
                            "background", curColor);

                    DrawableUtils2.setPressedStateImage(fastBackwardIv, R.drawable.prev_press_svg, true,
                            R.drawable.prev_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(fastForwardIv, R.drawable.next_press_svg, true,
                            R.drawable.next_normal_svg, false,
                            "background", curColor);

                    DrawableUtils2.setPressedStateImage(programPlusIv, R.drawable.channel_add_press_svg, true,
                            R.drawable.channel_add_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(programMinusIv, R.drawable.channel_reduce_press_svg, true,
                            R.drawable.channel_reduce_normal_svg, false,
                            "background", curColor);

                    DrawableUtils2.setPressedStateImage(playIv, R.drawable.play_press_svg, true,
                            R.drawable.play_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(stopIv, R.drawable.stop_press_svg, true,
                            R.drawable.stop_normal_svg, false,
                            "background", curColor);

                    DrawableUtils2.setPressedStateImage(homeIv, R.drawable.home_press, true,
                            R.drawable.home_normal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(pauseIv, R.drawable.pause_press_svg, true,
                            R.drawable.pause_normal_svg, false,
                            "background", curColor);
                }
                bindKeyViews();

                break;
            case 4:
                // dvd 类型
                setContentView(R.layout.activity_ir_key_fix_dvd);
                powerIv = findViewById(R.id.power_iv);
                menuIv = findViewById(R.id.menu_iv);
                backIv = findViewById(R.id.back_iv);
                turnDownIv = findViewById(R.id.turn_down_iv);
                turnUpIv = findViewById(R.id.turn_up_iv);
                muteIv = findViewById(R.id.mute_iv);
                fastBackwardIv = findViewById(R.id.fast_backward_iv);
                fastForwardIv = findViewById(R.id.fast_forward_iv);
                popupIv = findViewById(R.id.popup_iv);
                // The dvd layout's pause, play and stop images go into the dvd fields, which
                // leaves pauseIv, playIv and stopIv null for this class.
                dvdPauseIv = findViewById(R.id.pause_iv);
                dvdPlayIv = findViewById(R.id.play_iv);
                dvdStopIv = findViewById(R.id.stop_iv);
                programMinusIv = findViewById(R.id.program_minus_iv);
                programPlusIv = findViewById(R.id.program_plus_iv);
                numberPadIv = findViewById(R.id.number_pad_iv);
                oneIv = findViewById(R.id.one_iv);
                twoIv = findViewById(R.id.two_iv);
                threeIv = findViewById(R.id.three_iv);
                fourIv = findViewById(R.id.four_iv);
                fiveIv = findViewById(R.id.five_iv);
                sixIv = findViewById(R.id.six_iv);
                sevenIv = findViewById(R.id.seven_iv);
                eightIv = findViewById(R.id.eight_iv);
                nineIv = findViewById(R.id.nine_iv);
                zeroIv = findViewById(R.id.zero_iv);
                doubleDigitIv = findViewById(R.id.double_digit_iv);

                if (curColor != -1) {
                    DrawableUtils2.setPressedStateImage(powerIv, R.drawable.switch_p, true, R.drawable.switch_n, true,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(turnUpIv, R.drawable.volume_add_press, true,
                            R.drawable.volume_add_normal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(popupIv, R.drawable.popup_press_svg, true,
                            R.drawable.popup_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(dvdPauseIv, R.drawable.pause_press_svg, true,
                            R.drawable.pause_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(dvdPlayIv, R.drawable.play_press_svg, true,
                            R.drawable.play_normal_svg, false,
                            "background", curColor);

                    DrawableUtils2.setPressedStateImage(menuIv, R.drawable.menu_press, true,
                            R.drawable.menu_nomal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(backIv, R.drawable.back_press, true,
                            R.drawable.back_nomal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(turnDownIv, R.drawable.volume_down_press, true,
                            R.drawable.volume_down_normal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(muteIv, R.drawable.mute_press_svg, true,
                            R.drawable.mute_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(oneIv, R.drawable.one_press_svg, true,
                            R.drawable.one_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(twoIv, R.drawable.two_press_svg, true,
                            R.drawable.two_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(threeIv, R.drawable.three_press_svg, true,
                            R.drawable.three_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(fourIv, R.drawable.four_press_svg, true,
                            R.drawable.four_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(fiveIv, R.drawable.five_press_svg, true,
                            R.drawable.five_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(sixIv, R.drawable.six_press_svg, true,
                            R.drawable.six_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(sevenIv, R.drawable.seven_press_svg, true,
                            R.drawable.seven_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(eightIv, R.drawable.eight_press_svg, true,
                            R.drawable.eight_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(nineIv, R.drawable.nine_press_svg, true,
                            R.drawable.nine_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(zeroIv, R.drawable.zero_press_svg, true,
                            R.drawable.zero_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(doubleDigitIv, R.drawable.double_digit_press_svg, true,
                            R.drawable.double_digit_normal_svg, false,
                            "background", curColor);

                    DrawableUtils2.setPressedStateImage(fastBackwardIv, R.drawable.prev_press_svg, true,
                            R.drawable.prev_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(fastForwardIv, R.drawable.next_press_svg, true,
                            R.drawable.next_normal_svg, false,
                            "background", curColor);

                    DrawableUtils2.setPressedStateImage(dvdStopIv, R.drawable.stop_press_svg, true,
                            R.drawable.stop_normal_svg, false,
                            "background", curColor);

                    DrawableUtils2.setPressedStateImage(programPlusIv, R.drawable.channel_add_press_svg, true,
                            R.drawable.channel_add_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(programMinusIv, R.drawable.channel_reduce_press_svg, true,
                            R.drawable.channel_reduce_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(numberPadIv, R.drawable.number_pad_press_svg, true,
                            R.drawable.number_pad_normal_svg, false,
                            "background", curColor);
                }
                bindKeyViews();
                break;
            case 6:
                // 投影仪
                setContentView(R.layout.activity_ir_key_fix_projector);
                // Only eight key images are looked up here. bottomRightIv is looked up only in
                // this layout and is themed with the lock images.
                powerIv = findViewById(R.id.power_iv);
                menuIv = findViewById(R.id.menu_iv);
                backIv = findViewById(R.id.back_iv);
                turnDownIv = findViewById(R.id.turn_down_iv);
                turnUpIv = findViewById(R.id.turn_up_iv);
                muteIv = findViewById(R.id.mute_iv);
                bottomMiddleIv = findViewById(R.id.bottom_middle_iv);
                bottomRightIv = findViewById(R.id.bottom_right_iv);

                if (curColor != -1) {
                    DrawableUtils2.setPressedStateImage(powerIv, R.drawable.switch_p, true, R.drawable.switch_n, true,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(menuIv, R.drawable.menu_press, true,
                            R.drawable.menu_nomal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(backIv, R.drawable.back_press, true,
                            R.drawable.back_nomal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(turnDownIv, R.drawable.volume_down_press, true,
                            R.drawable.volume_down_normal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(turnUpIv, R.drawable.volume_add_press, true,
                            R.drawable.volume_add_normal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(muteIv, R.drawable.mute_press_svg, true,
                            R.drawable.mute_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(bottomMiddleIv, R.drawable.signal_source_press_svg, true,
                            R.drawable.signal_source_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(bottomRightIv, R.drawable.lock_press_svg, true,
                            R.drawable.lock_normal_svg, false,
                            "background", curColor);
                }
                bindKeyViews();
                break;
            case 7:
                // 功放
                setContentView(R.layout.activity_ir_key_fix_pa);
                // Combines volume, channel, skip and digit keys, with no home or play images
                // looked up.
                powerIv = findViewById(R.id.power_iv);
                menuIv = findViewById(R.id.menu_iv);
                backIv = findViewById(R.id.back_iv);
                turnDownIv = findViewById(R.id.turn_down_iv);
                turnUpIv = findViewById(R.id.turn_up_iv);
                muteIv = findViewById(R.id.mute_iv);
                channelUpIv = findViewById(R.id.channel_up_iv);
                channelDownIv = findViewById(R.id.channel_down_iv);
                fastBackwardIv = findViewById(R.id.fast_backward_iv);
                fastForwardIv = findViewById(R.id.fast_forward_iv);
                oneIv = findViewById(R.id.one_iv);
                twoIv = findViewById(R.id.two_iv);
                threeIv = findViewById(R.id.three_iv);
                fourIv = findViewById(R.id.four_iv);
                fiveIv = findViewById(R.id.five_iv);
                sixIv = findViewById(R.id.six_iv);
                sevenIv = findViewById(R.id.seven_iv);
                eightIv = findViewById(R.id.eight_iv);
                nineIv = findViewById(R.id.nine_iv);
                zeroIv = findViewById(R.id.zero_iv);
                doubleDigitIv = findViewById(R.id.double_digit_iv);

                if (curColor != -1) {
                    DrawableUtils2.setPressedStateImage(powerIv, R.drawable.switch_p, true, R.drawable.switch_n, true,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(menuIv, R.drawable.menu_press, true,
                            R.drawable.menu_nomal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(backIv, R.drawable.back_press, true,
                            R.drawable.back_nomal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(turnDownIv, R.drawable.volume_down_press, true,
                            R.drawable.volume_down_normal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(turnUpIv, R.drawable.volume_add_press, true,
                            R.drawable.volume_add_normal, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(muteIv, R.drawable.mute_press_svg, true,
                            R.drawable.mute_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(channelUpIv, R.drawable.channel_add_press_svg, true,
                            R.drawable.channel_add_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(channelDownIv, R.drawable.channel_reduce_press_svg, true,
                            R.drawable.channel_reduce_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(fastBackwardIv, R.drawable.prev_press_svg, true,
                            R.drawable.prev_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(fastForwardIv, R.drawable.next_press_svg, true,
                            R.drawable.next_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(oneIv, R.drawable.one_press_svg, true,
                            R.drawable.one_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(twoIv, R.drawable.two_press_svg, true,
                            R.drawable.two_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(threeIv, R.drawable.three_press_svg, true,
                            R.drawable.three_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(fourIv, R.drawable.four_press_svg, true,
                            R.drawable.four_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(fiveIv, R.drawable.five_press_svg, true,
                            R.drawable.five_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(sixIv, R.drawable.six_press_svg, true,
                            R.drawable.six_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(sevenIv, R.drawable.seven_press_svg, true,
                            R.drawable.seven_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(eightIv, R.drawable.eight_press_svg, true,
                            R.drawable.eight_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(nineIv, R.drawable.nine_press_svg, true,
                            R.drawable.nine_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(zeroIv, R.drawable.zero_press_svg, true,
                            R.drawable.zero_normal_svg, false,
                            "background", curColor);
                    DrawableUtils2.setPressedStateImage(doubleDigitIv, R.drawable.double_digit_press_svg, true,
                            R.drawable.double_digit_normal_svg, false,
                            "background", curColor);
                }
                bindKeyViews();

                break;
            // Class ids 8 to 12 share one flow: a RecyclerView grid is built from the
            // ir_button_data JSON, and key views are collected only once the grid's items can
            // exist.
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                // 电风扇，摄像头，台灯，空气净化器，热水器
                if (classId == 11) {
                    // Exactly one branch matches, because only ids 8 to 12 reach this case.
                    setContentView(R.layout.activity_ir_control_air_cleaner_fix);
                } else if (classId == 12) {
                    setContentView(R.layout.activity_ir_control_water_heater_fix);
                } else if (classId == 10) {
                    setContentView(R.layout.activity_ir_control_lamp_fix);
                } else if (classId == 9) {
                    setContentView(R.layout.activity_ir_control_camera_fix);
                } else if (classId == 8) {
                    setContentView(R.layout.activity_ir_control_fan_fix);
                }

                // Each of these five layouts must contain a view with id recyclerview, since it is
                // used below without a null check.
                recyclerView = findViewById(R.id.recyclerview);
                buttonDataJson = IntentUtils2.getStringExtraSafe(intent, "ir_button_data");
                // An empty or missing JSON string hides the grid and leaves buttonAdapter null.
                // Key views are still collected by the delayed task below.
                if (!TextUtils.isEmpty(buttonDataJson)) {
                    // TypeToken keeps the ArrayList<IrButtonInfo> element type, so Gson builds
                    // IrButtonInfo objects and not generic maps.
                    Type type = new TypeToken<ArrayList<IrButtonInfo>>(){}.getType();
                    ArrayList<IrButtonInfo> buttonInfos =  GsonProvider.getSerializeNullsGson().fromJson(buttonDataJson, type);
                    buttonAdapter = new IrButtonAdapter();
                    // The grid has six spans per row. IrSpanSizeLookup gets both the manager and
                    // the adapter to size each item, and items reach the adapter only after their
                    // types are adjusted below.
                    GridLayoutManager mLayoutManager = new GridLayoutManager(this, 6);
                    mLayoutManager.setSpanSizeLookup(new IrSpanSizeLookup(mLayoutManager, buttonAdapter));
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(buttonAdapter);
                    // Finds the first button whose type is 3 or 2 and stores its 1-based position;
                    // for example, types [1, 1, 3, 2] stop at index 2 and give firstButtonIndex 3.
                    // The field is static and written only here, so when no such button exists it
                    // keeps 1 or whatever value an earlier instance left in it.
                    if (!CollectionUtils.isCollectionEmpty(buttonInfos)) {
                        for (int i = 0; i < buttonInfos.size(); i++) {
                            IrButtonInfo buttonInfo = buttonInfos.get(i);
                            if ((buttonInfo.getType() == 3) || (buttonInfo.getType() == 2)) {
                                firstButtonIndex = i+1;
                                break;
                            }
                        }
                    }
                    // 调整末尾按键的类型: 3 -> 6, 2 -> 7
                    if (buttonInfos.size() > firstButtonIndex) {
                        // Let n be size minus firstButtonIndex, the count of buttons after the
                        // first type 2 or 3 one. Only a tail that does not fill a row of three is
                        // retyped. For n = 7 (size 10, index 3), n % 3 is 1, so if the last item
                        // is type 2 or 3 the last four items, indices 6 to 9, are retyped. When n
                        // % 3 is 0, nothing is retyped.
                        if (buttonInfos.size() - firstButtonIndex >= 3) {
                            if ((buttonInfos.size() - firstButtonIndex)%3 == 1) {
                                if ((buttonInfos.get(buttonInfos.size() - 1).getType() == 3)
                                        || (buttonInfos.get(buttonInfos.size() - 1).getType() == 2)){
                                    // With i running from 3 down to 0, the loop reads indices size
                                    // - 4 up to size - 1, oldest first. A type 3 item becomes 6
                                    // before the type 2 test runs, and 6 never equals 2, so no
                                    // item is converted twice.
                                    for (int i = 3; i >=0; i--) {
                                        IrButtonInfo buttonInfo = buttonInfos.get(buttonInfos.size() - i - 1);
                                        if (buttonInfo.getType() == 3) {
                                            buttonInfo.setType(6);
                                        }
                                        if (buttonInfo.getType() == 2) {
                                            buttonInfo.setType(7);
                                        }
                                    }
                                }
                            } else if ((buttonInfos.size() - firstButtonIndex) %3 == 2) {
                                // When n % 3 is 2, for example size 8 with index 3 so n = 5, the
                                // last two items, indices 6 and 7, are retyped without checking
                                // the last item's type first.
                                for (int i = 1; i >=0; i--) {
                                    IrButtonInfo buttonInfo = buttonInfos.get(buttonInfos.size() - i - 1);
                                    if (buttonInfo.getType() == 3) {
                                        buttonInfo.setType(6);
                                    }
                                    if (buttonInfo.getType() == 2) {
                                        buttonInfo.setType(7);
                                    }
                                }
                            }
                        } else {
                            // When n is 1 or 2, the loop runs n + 1 times and starts at index
                            // firstButtonIndex - 1, which is the first type 2 or 3 button itself.
                            // Example: size 5, firstButtonIndex 3, n = 2 visits indices 2, 3 and
                            // 4.
                            for (int i = buttonInfos.size() - firstButtonIndex; i >=0; i--) {
                                IrButtonInfo buttonInfo = buttonInfos.get(buttonInfos.size() - i - 1);
                                if (buttonInfo.getType() == 3) {
                                    buttonInfo.setType(6);
                                }
                                if (buttonInfo.getType() == 2) {
                                    buttonInfo.setType(7);
                                }
                            }
                        }
                    }

                    // Reached with no retyping when size is at most firstButtonIndex; for example,
                    // a single type 3 button at index 0 gives firstButtonIndex 1 and size 1.
                    buttonAdapter.setItems(buttonInfos);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bindKeyViews();
                        for (View keyView : keyViews.values()) {
                            keyView.setOnClickListener(IRKeyFixActivity.this::fixMe);
                        }
                    }
                }, 500);


                break;
            default:
                // unsupport device
                VHomeLog.logWarn(TAG, "unsupport remote type: " + deviceInfo.getClassId());
                finish();
                return;
        }
        // Runs after every supported case. It looks up editLayout and the centre dial after
        // bindKeyViews has already run for ids other than 8 to 12.
        setupTitleAndKeys();
        // 模糊
        setupBlurFeature();
        // Repeats the class-id mapping of getBgColorResId, and both must list the same ids. This
        // overrides the title colour set near the top of onCreate.
        int bgColorId;
        switch (classId) {
            case 1:
            case 2: // 电视
            case 3:
            case 7: // 功放
            case 6: // 投影仪
            case 4: // dvd
                bgColorId = R.color.page_bg;
                break;
            default:
                bgColorId = R.color.vhome_fragment_bg;
                break;
        }

        mTitleView.setBackgroundColor(getColor(bgColorId));

        // The left button sets canFinish first, so onBackPressed finishes even if a failed test
        // left it false.
        mTitleView.setOnClickListener(new TitleBarClickHandler() {
            @Override
            public void onLeftClick() {
                // 左侧返回按钮
                canFinish = true;
                onBackPressed();
            }
        });
    }

    @Override
    protected void setupBlurFeature() {
        // Every layout used by onCreate must contain nsl_content and nested_scroll_view, since
        // both are dereferenced without a null check. The fields are filled before
        // super.setupBlurFeature(), so getCalcBlurView, getExtendedView and getObservedView return
        // them, not null, if the base class asks for them during that call.
        nestedScrollLayout = findViewById(R.id.nsl_content);
        scrollView = findViewById(R.id.nested_scroll_view);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        nestedScrollLayout.setAllowedListenOutOfChild(true);
        super.setupBlurFeature();
    }

    @Override
    protected int getBgColorResId() {
        // Ids 1, 2, 3, 4, 6 and 7 use page_bg, and all other ids use vhome_fragment_bg. The same
        // mapping is written out again in onCreate.
        switch (classId) {
            case 1:
            case 2: // 电视
            case 3:
            case 7: // 功放
            case 6: // 投影仪
            case 4: // dvd
                return R.color.page_bg;
            default:
                return R.color.vhome_fragment_bg;
        }
    }

    @Override
    public View getCalcBlurView() {
        // The scroll view serves both as the view measured for the blur and as the extended view;
        // the nested scroll layout is the observed one.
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
        return 5;
    }

    private void setupTitleAndKeys() {
        mTitleView.setTitle(getString(R.string.bad_key_fixed));
        mTitleView.setSubtitle(getString(R.string.tips_bad_key_fixed));
        editLayout = findViewById(R.id.edit_layout);

        for (View keyView : keyViews.values()) {
            keyView.setOnClickListener(this::fixMe);
        }

        // These class ids match the layouts that contain centre_control_rmv. setupCentreMenu uses
        // centreMenu at once, so the dial must be found first.
        if (deviceInfo.getClassId() == 2 || deviceInfo.getClassId() == 3 ||
                deviceInfo.getClassId() == 6 || deviceInfo.getClassId() == 7 ||
                deviceInfo.getClassId() == 4 || deviceInfo.getClassId() == 1) {
            // 设置圆环表盘
            centreMenu = findViewById(R.id.centre_control_rmv);
            // 设置圆盘
            setupCentreMenu();
            centreMenu.setmIsFix(true);
        }
    }

    private void setupCentreMenu() {

        // keyMap is non-null here because onCreate closes the page otherwise. Each sector is
        // dimmed when its key id has no recorded key, but its listener is still set;
        // sendFixRequest then returns without starting a test.
        Map<Integer, VivoIrKey> keyMap = irData.getKeyMap();
        int normalColor = ContextCompat.getColor(this, R.color.centre_menu_normal_color);
        int pressColor = ContextCompat.getColor(this, R.color.centre_menu_press_color);
        // One icon is decoded from control_right_svg. The first sector uses it as is, and the
        // other three use Bitmap.createBitmap results made from it.
        Bitmap bitmapFromResource = BitmapUtils.getBitmapFromResource(this, R.drawable.control_right_svg);
        RoundMenuView.RoundMenuItem rightItem = new RoundMenuView.RoundMenuItem();
        rightItem.selectedColor = pressColor;
        rightItem.normalColor = normalColor;
        rightItem.icon = bitmapFromResource;
        rightItem.dimmed = !keyMap.containsKey(9);
        rightItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFixRequest(9, Integer.parseInt(deviceInfo.getCpDeviceId()));
            }

        };
        centreMenu.addRoundMenu(rightItem);
        RoundMenuView.RoundMenuItem menu90Item = new RoundMenuView.RoundMenuItem();
        menu90Item.selectedColor = pressColor;
        menu90Item.normalColor = normalColor;
        menu90Item.icon = Bitmap.createBitmap(bitmapFromResource);
        menu90Item.dimmed = !keyMap.containsKey(10);
        menu90Item.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFixRequest(10, Integer.parseInt(deviceInfo.getCpDeviceId()));
            }
        };
        centreMenu.addRoundMenu(menu90Item);
        RoundMenuView.RoundMenuItem leftItem = new RoundMenuView.RoundMenuItem();
        leftItem.selectedColor = pressColor;
        leftItem.normalColor = normalColor;
        leftItem.icon = Bitmap.createBitmap(bitmapFromResource);
        leftItem.dimmed = !keyMap.containsKey(8);
        leftItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFixRequest(8, Integer.parseInt(deviceInfo.getCpDeviceId()));
            }
        };
        centreMenu.addRoundMenu(leftItem);
        RoundMenuView.RoundMenuItem ToptItem = new RoundMenuView.RoundMenuItem();
        ToptItem.selectedColor = pressColor;
        ToptItem.normalColor = normalColor;
        ToptItem.icon = Bitmap.createBitmap(bitmapFromResource);
        ToptItem.dimmed = !keyMap.containsKey(11);
        ToptItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFixRequest(11, Integer.parseInt(deviceInfo.getCpDeviceId()));
            }
        };
        centreMenu.addRoundMenu(ToptItem);

        // The centre button sends key 12. It uses page_bg inside and a transparent border, and 1,
        // 0.43 and the null icon are passed to setCenterMenu as they are.
        int innerColor = ContextCompat.getColor(this, R.color.page_bg);
        int borderColor = ContextCompat.getColor(this, R.color.transparent);
        centreMenu.setCenterMenu(innerColor, pressColor, borderColor, 1, 0.43, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendFixRequest(12, Integer.parseInt(deviceInfo.getCpDeviceId()));
                    }

                });
        // Disables the centre when key 12 is not recorded, the same rule the four sectors follow
        // through dimmed.
        centreMenu.setCoreMenuDisable(!keyMap.containsKey(12));

        centreMenu.setIsFixModel(true);
    }

    private void bindKeyViews() {
        // Both collections are cleared first, so each call rebuilds them from the current tree
        // instead of adding duplicates. The walk starts at android.R.id.content, the same root at
        // which isInsideEditLayout stops.
        View rootView = getWindow().getDecorView();
        ViewGroup contentView = findViewById(android.R.id.content);
        // reset
        keyViews.clear();
        keyTextViews.clear();
        collectKeyViews(contentView);

        VHomeLog.logDebug(TAG, "mKeyViews size: " + keyViews.size());
        VHomeLog.logDebug(TAG, "mKeyTextViews size: " + keyTextViews.size());

        // Label states depend on keyViews, so they are updated only after the walk has filled it.
        updateKeyViewStates();
        // post, 因为mKeyViews中有刚绑定的数据，需要用作计算位置
        rootView.post(new Runnable() {
            @Override
            public void run() {
                addEditIcons();
            }
        });
    }

    private void updateKeyViewStates() {
        for (View keyTextView : keyTextViews) {
            // A label's content description lists the key ids it describes, such as "8,9". The
            // label is enabled if any listed id has a bound, enabled view. A non-numeric entry
            // ends the scan for that label and keeps only what was found before it.
            String[] keyIds = String.valueOf(keyTextView.getContentDescription()).split(",");
            boolean hasFix = false;
            try {
                for (int i = 0; i < keyIds.length; i++) {
                    int keyId = Integer.parseInt(keyIds[i]);
                    // keyViews holds only the id that bindKeyView chose, so a label listing
                    // several ids still matches when just one of them was recorded.
                    if (keyViews.containsKey(keyId)) {
                        View relatedView = keyViews.get(keyId);
                        if (relatedView.isEnabled()) {
                            hasFix = true;
                            break;
                        }
                    }
                }
            } catch (NumberFormatException e) {
                VHomeLog.logErrorWithTag(TAG, "parse remoteId or keyId fail");
            }
            // 更新控件的状态
            if (keyTextView instanceof IrStatefulView) {
                ((IrStatefulView) keyTextView).setStateEnabled(hasFix);
            } else {
                // IrStatefulView labels use their own state setter. Unlike applyEnabledState,
                // plain labels change their enabled flag and not their opacity.
                keyTextView.setEnabled(hasFix);
            }
        }
    }

    /**
     * Depth-first walk that returns whether anything in this subtree was put into keyViews.
     * INVISIBLE and GONE views are skipped along with their whole subtree, so keys the layout
     * hides are never bound.
     */
    private boolean collectKeyViews(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            boolean hasFix = false;
            boolean allMissing = true;
            // The child call comes before ||, so every child is visited even after one has
            // returned true. Swapping the operands would skip the remaining children.
            for (int i = 0; i < childCount; ++i) {
                // hasFix and allMissing both record whether any child bound at all.
                hasFix = collectKeyViews(viewGroup.getChildAt(i)) || hasFix;
                if (hasFix) {
                    allMissing = false;
                }
            }
            // 组合控件只有当所有子控件都无法引导修复时，才
            // 将组合控件当成一个键位视图绑定
            if (allMissing && TextUtils.equals("keyView", (String) viewGroup.getTag())
                    && !TextUtils.isEmpty(viewGroup.getContentDescription())) {
                // A group tagged keyView with a non-empty description is bound as one key only
                // when none of its children was bound, and that result becomes the group's return
                // value. The tag cast requires tags on these views to be a String or null.
                hasFix = bindKeyView(viewGroup);
            }
            return hasFix;
        } else if (view instanceof ImageView || view instanceof TextView) {
            // Only ImageView and TextView leaves can be keys or labels, and a leaf without a
            // description is left alone. Labels tagged keyText are recorded for
            // updateKeyViewStates and count as not bound.
            if (TextUtils.isEmpty(view.getContentDescription())) {
                return false;
            }
            if (TextUtils.equals("keyText", (String) view.getTag())) {
                keyTextViews.add(view);
                return false;
            }

            return bindKeyView(view);
        }
        // Leaf views of any other type are never bound.
        return false;
    }

    /**
     * 将 view 关联上已经录入的键
     *
     * @param keyView 按键控件
     * @return 是否将键位视图与键位关联
     */
    private boolean bindKeyView(View keyView) {
        // 获取contentDescription
        String[] keyIds = String.valueOf(keyView.getContentDescription()).split(",");
        // keyId keeps the last value that parsed, so it stays 0 only when the first entry fails to
        // parse. Example: "24,25" with only 25 recorded misses 24, hits 25, rewrites the
        // description to "25" and ends with keyId 25. If neither id is recorded, keyId is still 25
        // and the description stays "24,25".
        int keyId = 0;

        boolean hasRemoteKey = false;
        try {
            for (int i = 0; i < keyIds.length; i++) {
                keyId = Integer.parseInt(keyIds[i]);
                hasRemoteKey = irData.getKeyMap().containsKey(keyId);
                if (hasRemoteKey) {
                    // 使映射唯一，记住第一个录入的键位
                    keyView.setContentDescription(keyIds[i]);
                    break;
                }
            }
        } catch (NumberFormatException e) {
            VHomeLog.logErrorWithTag(TAG, "parse remoteId or keyId fail");
        }

        // Only views whose key id parsed to a positive number are handled. Otherwise the method
        // returns false and leaves the view as it was inflated.
        if (keyId > 0) {
            keyView.setEnabled(hasRemoteKey);
            if (hasRemoteKey || deviceInfo.getClassId() == 2 ||
                    deviceInfo.getClassId() == 3 || deviceInfo.getClassId() == 6
                    || deviceInfo.getClassId() == 7
                    || deviceInfo.getClassId() == 4
                    || deviceInfo.getClassId() == 1) {
                keyViews.put(keyId, keyView);
                applyEnabledState(keyView, hasRemoteKey);
                return true;
            } else {
                // For class ids 8 to 12, a view with a missing key is not kept. An ImageView
                // tagged keep stays visible but dimmed, any other ImageView becomes INVISIBLE and
                // so keeps its space, and a TextView is only disabled.
                if (keyView instanceof ImageView) {
                    if (TextUtils.equals("keep", (String) keyView.getTag())) {
                        applyEnabledState(keyView, false);
                    } else {
                        // 该键位描述存在，但是录入的键位都缺失，并且非电视，隐藏该视图
                        keyView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        return false;
    }

    private void addEditIcons() {
        // small icon size
        int editIconSize = ScreenUtils2.getDimensionPixelSize2(mContext, R.dimen.ir_small_icon_size);
        // padding
        int padding = ScreenUtils2.dpToPx(4);
        for (View keyView : keyViews.values()) {
            // 位于 editLayout 中才绑定编辑图标
            if (isInsideEditLayout(keyView) && keyView.isEnabled()) {
                int left = absoluteLeft(keyView);
                int top = absoluteTop(keyView);
                int width = keyView.getWidth();
                int height = keyView.getHeight();
                // 绑定属性
                ImageView iconView = new ImageView(mContext);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(editIconSize, editIconSize);
                // top值
                if (editIconSize * 2 - padding <= height) {
                    params.topMargin = top - padding;
                } else {
                    params.topMargin = top - editIconSize + (Math.min(editIconSize, height) * 2 / 5);
                }
                // left值
                if (editIconSize * 2 - padding <= width) {
                    params.leftMargin = left + width - editIconSize + padding;
                } else {
                    params.leftMargin = left + width - (Math.min(editIconSize, width) * 2 / 5);
                }
                iconView.setImageResource(R.drawable.key_fix_edit_svg);
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fixMe(keyView);
                    }
                });
                // The margins are offsets from editLayout's corner, the same origin that
                // absoluteLeft and absoluteTop measure from.
                editLayout.addView(iconView, params);
            }
        }
    }

    /**
     * 判断 view 是否在 editLayout 内部
     *
     * @param view 被判断的视图
     * @return 是否在
     */
    private boolean isInsideEditLayout(View view) {
        // Walks up the parent chain from the view itself. It returns true at editLayout and false
        // at the content root or at a view with no parent, so for views inside content the cast
        // never reaches a parent that is not a View.
        if (view.getId() == R.id.edit_layout) {
            return true;
        }

        if (view.getId() == android.R.id.content) {
            return false;
        }

        ViewParent parent = view.getParent();
        if (parent == null) {
            return false;
        }
        return isInsideEditLayout((View) parent);
    }

    /**
     * 以 editLayout 为坐标原点, 到目标视图的left值
     *
     * @param view 目标视图
     * @return left 值
     */
    private int absoluteLeft(View view) {
        // Precondition: the view lies inside editLayout, which addEditIcons checks before calling.
        // Otherwise the walk reaches the decor view, whose parent is not a View, and the cast
        // fails. The direct child of editLayout adds its own offset, so the sum is measured from
        // editLayout's corner. A view or ancestor that is not VISIBLE contributes 0 for itself
        // and everything above it. Translation and scroll offsets are not included.
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        View parentView = (View) view.getParent();
        // 到达 editLayout层，停止递归
        if (parentView.getId() == R.id.edit_layout) {
            // Example: a key at left 20 inside a row at left 30 that is a direct child of
            // editLayout gives 20 + 30 = 50.
            return view.getLeft();
        }
        return view.getLeft() + absoluteLeft(parentView);
    }

    /**
     * 以 editLayout 为坐标原点，到目标视图的top值
     *
     * @param view 目标视图
     * @return top值
     */
    private int absoluteTop(View view) {
        // Vertical counterpart of absoluteLeft, with the same precondition and the same zero for
        // views that are not VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        View parentView = (View) view.getParent();
        // 到达 editLayout层，停止递归
        if (parentView.getId() == R.id.edit_layout) {
            return view.getTop();
        }
        return view.getTop() + absoluteTop(parentView);
    }

    /**
     * 改变 View 的可用状态
     *
     * @param view    当前视图
     * @param enabled 是否可用
     */
    private void applyEnabledState(View view, boolean enabled) {
        // Changes only the look: an IrStatefulView switches its own state, and any other view goes
        // to full opacity or disabledAlpha. bindKeyView sets the enabled flag separately.
        if (view instanceof IrStatefulView) {
            ((IrStatefulView) view).setStateEnabled(enabled);
        } else {
            view.setAlpha(enabled ? 1.0f : disabledAlpha);
        }
    }

    public void fixMe(View keyView) {
        // The description must be a single key id, which bindKeyView ensures when it found a
        // recorded id. A comma list or a non-numeric cp device id is logged and ignored. The View
        // parameter lets this method serve as a click listener method reference.
        String formatFixItem = String.valueOf(keyView.getContentDescription());
        int vivoKeyId;
        int cpRemoteId;
        try {
            vivoKeyId = Integer.parseInt(formatFixItem);
            cpRemoteId = Integer.parseInt(deviceInfo.getCpDeviceId());
        } catch (NumberFormatException e) {
            VHomeLog.logErrorWithTag(TAG, "parse remoteId or vivoKeyId fail");
            return;
        }

        VHomeLog.logInfo(TAG, "fix remoteId: " + cpRemoteId + ", vivoKeyId: " + vivoKeyId);
        sendFixRequest(vivoKeyId, cpRemoteId);
    }

    private void sendFixRequest(int vivoKeyId, int cpRemoteId) {
        KuKongIrDeviceInfoForBadKeyTest badKeyTest = new KuKongIrDeviceInfoForBadKeyTest();
        // Keys absent from the recorded map stop here, which keeps dimmed views and dial sectors
        // from starting a test. The request pairs vivoKeyId with the cp key id mapped from
        // VivoIrKey and carries the device's ids and class id.
        VivoIrKey vivoIrKey = irData.getKeyMap().get(vivoKeyId);
        if (vivoIrKey == null) {
            VHomeLog.logErrorWithTag(TAG, "vivoIrKey==null");
            return;
        }
        int cpKeyId = vivoIrKey.getMapKeyId();
        badKeyTest.setId(deviceInfo.getId());
        badKeyTest.setDeviceId(deviceInfo.getDeviceId());
        badKeyTest.setDeviceType(deviceInfo.getClassId());

        badKeyTest.setRemoteId(cpRemoteId);// 设为设备id
        badKeyTest.setVivoKeyId(vivoKeyId);
        badKeyTest.setKeyId(cpKeyId);

        // Request code 101 is the code onActivityResult checks, and the started screen's result
        // decides whether this page closes.
        IntentUtils2.gotoIrButtonTestBadKey(this, badKeyTest, 101);
        if (deviceInfo != null) {
            // The report names the key by its mapped name when that is non-empty, otherwise by its
            // key name.
            String name = TextUtils.isEmpty(vivoIrKey.getMapKeyName()) ?
                    vivoIrKey.getKeyName() : vivoIrKey.getMapKeyName();
            DataReportHelper.reportIrKeyFixTestClick(name, deviceInfo.getDeviceId(),
                    deviceInfo.getManufacturerName(), deviceInfo.getClassName(), deviceInfo.getDeviceName());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Marks the page as finishable before the base class handles the back key, undoing a false
        // value left by a failed test.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            canFinish = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED is set on every call, including the call from onActivityResult. When
        // canFinish is false the page stays open, and the base onBackPressed is not called in
        // either case.
        setResult(RESULT_CANCELED);
        if (canFinish) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VHomeLog.logInfo(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        switch (requestCode) {
            case 101:
                // A passed test forwards RESULT_OK to this page's caller and closes the page. Any
                // other result clears canFinish and calls onBackPressed, which records
                // RESULT_CANCELED but leaves the page open.
                if (resultCode == RESULT_OK) {
                    setResult(resultCode);
                    finish();
                } else {
                    canFinish = false;
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }
}
