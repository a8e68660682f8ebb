/*
 * Runs a simulated sweeping-robot control page. Four control items each select a mode, and
 * selecting one updates the item highlights, the room background and the charging icon, then plays
 * a scripted path for the robot icon inside a drawn room. Each path is a list of ObjectAnimators
 * on the robot icon whose start delays are summed by hand and then started together in one
 * AnimatorSet, so they run one after another. The shared state is currentMode, the current
 * animatorSet and a bit set of modes already reported; cancelAnimations must run before each new
 * path, because every path starts from zero translation and rotation. Stopping the page mid-path
 * cancels it and onResume replays the current mode, while a background query decides whether a
 * product-details panel appears from the second click on.
 */
package com.vivo.vhome.virtualexperience;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.utils.ScreenUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;

import java.util.ArrayList;

/**
 * 扫地机器人控制界面
 */
public class SweepingRobotControlActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mode values held in currentMode. STATE_UNKNOWN means no item has been chosen yet. The other
     * four are also passed to reportRobotControlBtnClick and match the bit 1 << mode used in
     * reportedModes (switch 0x1, swing 0x2, fixed point 0x4, charge back 0x8).
     */
    private static final int STATE_UNKNOWN = -1;
    private static final int STATE_SWITCH = 0;
    private static final int STATE_SWING = 1;
    private static final int STATE_FIXED_POINT = 2;
    private static final int STATE_CHARGE_BACK = 3;
    private static final int ITEM_COUNT = 4;

    private static final int ANIM_DURATION = 500;
    /**
     * Fixed length in ms of every turn and of each one-icon-width step. Longer straight runs
     * instead take four times the pxToDp value of their distance.
     */
    private static final int SECONDARY_ANIM_DURATION = 500;


    /**
     * Property names handed to ObjectAnimator.ofFloat, which drives the View's translationX,
     * translationY and rotation setters through them.
     */
    private static final String PROPERTY_TRANSLATION_X = "translationX";
    private static final String PROPERTY_TRANSLATION_Y = "translationY";
    private static final String PROPERTY_ROTATION = "rotation";

    /**
     * 房间布局高度
     */
    private static final int ROOM_HEIGHT = ScreenUtils.getDimenPixelSize(R.dimen.sweepingrobot_control_page_room_height);

    /**
     * 房间布局边框的宽度
     */
    private static final int ROOM_EDGE_WIDTH = ScreenUtils.getDimenPixelSize(R.dimen.sweepingrobot_control_page_room_edge_width);

    /**
     * 扫地机器人图标的宽度
     */
    private static final int ICON_WIDTH = ScreenUtils.getDimenPixelSize(R.dimen.sweepingrobot_control_icon_width);

    /**
     * 房间左侧边框的高度
     */
    private static final int ROOM_LEFT_HEIGHT = ScreenUtils.getDimenPixelSize(R.dimen.sweepingrobot_control_page_room_left_height);

    // 标题布局
    private ControlPageTitleLayout titleLayout = null;
    // 模拟房间布局
    private ImageView roomView = null;
    // 充电图标
    private ImageView chargeIcon = null;
    // 扫地机器人图标
    private ImageView robotIcon = null;
    // 开关条目布局
    private ControlItem switchItem = null;
    // 摇摆条目布局
    private ControlItem swingItem = null;
    // 定点条目布局
    private ControlItem fixedPointItem = null;
    // 回充条目布局
    private ControlItem chargeBackItem = null;

    // 当前模式
    private int currentMode = STATE_UNKNOWN;
    // 标记Activity 在执行动效时进入后台，再切回来时需要显示动效
    private boolean resumePending = false;
    // 当前动画
    private AnimatorSet animatorSet = null;
    // 动画上报标记位
    // 开关上报标记位为1
    // 摇摆上报标记位为2
    // 定点上报标记位为4
    // 回充上报标记位为8
    private int reportedModes = 0;

    /**
     * Panel that is made visible from the second click while hasDevices is false, and hidden again
     * in onPause.
     */
    private RelativeLayout productDetailsLayout;
    private TextView goLookView;
    private String pageTitle;
    /**
     * Counts every onClick call, taps on goLookView included, for the whole life of the activity;
     * it is never reset.
     */
    private int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweepingrobot_control);
        pageTitle = getResources().getString(R.string.sweeping_robot);
        // Starts the device lookup before the views exist. The lookup only sets hasDevices on a
        // worker thread, so its result is not needed until a later click reads it.
        queryDeviceExistence(pageTitle, AccountFacade.getInstance().getOpenId());
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        ScreenUtils.setNavigationBarWhite(getWindow());
        productDetailsLayout = findViewById(R.id.product_details_layout);
        goLookView = findViewById(R.id.go_look_view);
        // goLookView shares the activity's onClick, which opens the store page for it.
        goLookView.setOnClickListener(this);
        // 标题布局
        titleLayout = findViewById(R.id.title_layout);
        titleLayout.setTitle(getString(R.string.sweeping_robot), getString(R.string.virtual_experience_sub_title));
        // The back arrow in the title layout routes into onBackPressed, so it gets the same
        // finish-and-transition as the system back key.
        titleLayout.setControlPageCallback(new BackCallback() {
            @Override
            public void onBack() {
                SweepingRobotControlActivity.this.onBackPressed();
            }
        });

        // 模拟房间布局
        roomView = findViewById(R.id.room_view);
        // 充电图标
        chargeIcon = findViewById(R.id.charge_iv);
        // 扫地机器人图标
        robotIcon = findViewById(R.id.sweeping_robot_iv);

        // 16:9适配
        if (ScreenUtils.isLargeScreen()) {
            // On large screens the room is pushed down by a 16:9-specific top margin; other
            // screens keep the margin from the layout file.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) roomView.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.getDimenPixelSize(R.dimen.sweepingrobot_control_page_room_margin_top_16x9);
            roomView.setLayoutParams(layoutParams);
        }

        // 开关条目布局
        switchItem = findViewById(R.id.switch_item);
        // 摇摆条目布局
        swingItem = findViewById(R.id.swing_item);
        // 定点条目布局
        fixedPointItem = findViewById(R.id.fixed_point_item);
        // 回充条目布局
        chargeBackItem = findViewById(R.id.charge_back_item);

        // 设置条目的点击监听
        switchItem.setOnClickListener(this);
        swingItem.setOnClickListener(this);
        fixedPointItem.setOnClickListener(this);
        chargeBackItem.setOnClickListener(this);

        // 设置条目的图标与名称
        switchItem.setItem(R.drawable.control_item_switch_icon, getString(R.string.icon_switch_robot_name));
        swingItem.setItem(R.drawable.control_item_swing_icon, getString(R.string.icon_swing_name));
        fixedPointItem.setItem(R.drawable.control_item_fixed_point_icon, getString(R.string.icon_fixed_point_name));
        chargeBackItem.setItem(R.drawable.control_item_charge_back_icon, getString(R.string.icon_charge_back_name));

        // 默认选中都未选中
        switchItem.setSelected(false);
        swingItem.setSelected(false);
        fixedPointItem.setSelected(false);
        chargeBackItem.setSelected(false);

        // 获取控件边距，适配16:9屏幕
        int paddingV;
        if (ScreenUtils.isLargeScreen()) { // 16:9
            // 16:9 screens use their own vertical padding dimension; other screens use the default
            // one.
            paddingV = ScreenUtils.getDimenPixelSize(R.dimen.control_layout_padding_v_16x9);
        } else {
            paddingV = ScreenUtils.getDimenPixelSize(R.dimen.control_layout_padding_v);
        }
        // Only switchItem's margins change. The top margin is paddingV, and the bottom also adds
        // the navigation bar height when ScreenUtils reports the bar hidden; for example, paddingV
        // 40 px plus a 120 px bar gives a 160 px bottom margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) switchItem.getLayoutParams();
        layoutParams.topMargin = paddingV;
        layoutParams.bottomMargin = paddingV + (ScreenUtils.isNavigationBarHidden() ? ScreenUtils.getNavigationBarHeight() : 0);
        switchItem.setLayoutParams(layoutParams);

        // 更新选择
        updateItemSelection();
        // 更新背景
        updateRoomBackground();
        // 更新充电
        updateChargeIconVisibility();
        // 重置动效
        resetRobotPose();
    }

    /**
     * 更新条目选择
     */
    private void updateItemSelection() {
        // While currentMode is still STATE_UNKNOWN (-1), no item matches and all four stay
        // unselected. After any selection exactly one item is highlighted.
        switchItem.setSelected(currentMode == STATE_SWITCH);
        swingItem.setSelected(currentMode == STATE_SWING);
        fixedPointItem.setSelected(currentMode == STATE_FIXED_POINT);
        chargeBackItem.setSelected(currentMode == STATE_CHARGE_BACK);
    }

    /**
     * 更新房间背景
     */
    private void updateRoomBackground() {
        // Fixed point is the only mode with its own room drawable. Every other mode, STATE_UNKNOWN
        // included, gets the plain room.
        if (currentMode == STATE_FIXED_POINT) { // 选中定点与取消时的背景不同
            roomView.setBackgroundResource(R.drawable.sweepingrobot_room_fixedpoint_bg);
        } else {
            roomView.setBackgroundResource(R.drawable.sweepingrobot_room_bg);
        }
    }

    /**
     * 更新充电显示
     */
    private void updateChargeIconVisibility() {
        // The charging icon is visible only in charge-back mode, whose path drives the robot left
        // along the bottom of the room.
        if (currentMode == STATE_CHARGE_BACK) {
            chargeIcon.setVisibility(View.VISIBLE);
        } else {
            chargeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 重置机器人位置
     */
    private void resetRobotPose() {
        // Resetting the pose needs nothing beyond cancelling, because cancelAnimations also zeroes
        // the icon's translation and rotation.
        cancelAnimations();
    }

    /**
     * 播放开关动画
     */
    private void playSwitchAnimation() {
        // 垂直移动动效
        int verticalTransOffset = ROOM_HEIGHT - ROOM_EDGE_WIDTH * 2 - ICON_WIDTH;
        // 退出走廊
        int exitOffset = verticalTransOffset - ROOM_LEFT_HEIGHT + ICON_WIDTH;

        // 初始化延迟
        long delay = 0;

        // 向下移动
        int duration = (int) ScreenUtils.pxToDp(verticalTransOffset) * 4;
        // verticalTransOffset is the room height less both edges and one icon, the run from the
        // top to the bottom inside the room; e.g. room 600 px, edge 10 px, icon 60 px gives 600 -
        // 20 - 60 = 520 px. exitOffset is that minus ROOM_LEFT_HEIGHT plus one icon; with a 300 px
        // left edge it is 520 - 300 + 60 = 280 px, a stop part way up. The cast truncates pxToDp's
        // result before the multiply, so 173.3 becomes 173 and then 692 ms.
        ObjectAnimator trans1 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_Y, 0, verticalTransOffset);
        // trans1 has no start delay, so it begins at once. delay then records its end, which is
        // where the next step begins.
        trans1.setDuration(duration);
        delay += duration;

        // 转向90度
        ObjectAnimator rotation1 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 0, 90);
        // Each step starts at the running delay and then adds its own duration, so playing them
        // together in one set still gives a strict sequence. Changing any duration shifts every
        // later step.
        rotation1.setDuration(SECONDARY_ANIM_DURATION);
        rotation1.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向左水平移动一个图标的宽度
        ObjectAnimator trans2 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_X, 0, -ICON_WIDTH);
        trans2.setDuration(SECONDARY_ANIM_DURATION);
        trans2.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 转向180度
        ObjectAnimator rotation2 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 90, 180);
        rotation2.setDuration(SECONDARY_ANIM_DURATION);
        rotation2.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向上移动
        duration = (int) ScreenUtils.pxToDp(verticalTransOffset) * 4;
        // Back up to translationY 0, giving a lawnmower pattern: down, one icon left, up, one icon
        // left again.
        ObjectAnimator trans3 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_Y, verticalTransOffset, 0);
        trans3.setDuration(duration);
        trans3.setStartDelay(delay);
        delay += duration;

        // 转向90度
        ObjectAnimator rotation3 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 180, 90);
        rotation3.setDuration(SECONDARY_ANIM_DURATION);
        rotation3.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向左水平移动到两个图标的宽度处
        ObjectAnimator trans4 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_X, -ICON_WIDTH, -ICON_WIDTH * 2);
        trans4.setDuration(SECONDARY_ANIM_DURATION);
        trans4.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 转向0度
        ObjectAnimator rotation4 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 90, 0);
        rotation4.setDuration(SECONDARY_ANIM_DURATION);
        rotation4.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向下移动
        duration = (int) ScreenUtils.pxToDp(verticalTransOffset) * 4;
        ObjectAnimator trans5 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_Y, 0, verticalTransOffset);
        trans5.setDuration(duration);
        trans5.setStartDelay(delay);
        delay += duration;

        // 转向90度
        ObjectAnimator rotation5 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 0, 90);
        rotation5.setDuration(SECONDARY_ANIM_DURATION);
        rotation5.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向左水平移动到三个图标的宽度处
        ObjectAnimator trans6 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_X, -ICON_WIDTH * 2, -ICON_WIDTH * 3);
        trans6.setDuration(SECONDARY_ANIM_DURATION);
        trans6.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 转向180度
        ObjectAnimator rotation6 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 90, 180);
        rotation6.setDuration(SECONDARY_ANIM_DURATION);
        rotation6.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向上移动
        duration = (int) ScreenUtils.pxToDp(Math.abs(verticalTransOffset - exitOffset)) * 4;
        // The third column only rises to exitOffset, not to the top; with the numbers above that
        // is 280 px instead of 0. Math.abs keeps the distance passed to pxToDp positive.
        ObjectAnimator trans7 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_Y, verticalTransOffset, exitOffset);
        trans7.setDuration(duration);
        trans7.setStartDelay(delay);
        delay += duration;

        // 转向90度
        ObjectAnimator rotation7 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 180, 90);
        rotation7.setDuration(SECONDARY_ANIM_DURATION);
        rotation7.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向左水平移动到四个图标的宽度处
        ObjectAnimator trans8 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_X, -ICON_WIDTH * 3, -ICON_WIDTH * 4);
        trans8.setDuration(SECONDARY_ANIM_DURATION);
        trans8.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 转向0度
        ObjectAnimator rotation8 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 90, 0);
        rotation8.setDuration(SECONDARY_ANIM_DURATION);
        rotation8.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向下移动
        duration = (int) ScreenUtils.pxToDp(Math.abs(verticalTransOffset - exitOffset)) * 4;
        // Back down from exitOffset to the bottom of the room, over the same distance as trans7.
        ObjectAnimator trans9 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_Y, exitOffset, verticalTransOffset);
        trans9.setDuration(duration);
        trans9.setStartDelay(delay);
        delay += duration;

        // 转向90度
        ObjectAnimator rotation9 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 0, 90);
        rotation9.setDuration(SECONDARY_ANIM_DURATION);
        rotation9.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向左水平移动到五个图标的宽度处
        ObjectAnimator trans10 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_X, -ICON_WIDTH * 4, -ICON_WIDTH * 5);
        trans10.setDuration(SECONDARY_ANIM_DURATION);
        trans10.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 转向180度
        ObjectAnimator rotation10 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 90, 180);
        rotation10.setDuration(SECONDARY_ANIM_DURATION);
        // rotation10 does not advance delay; instead trans11 adds the turn's length itself in its
        // start delay.
        rotation10.setStartDelay(delay);

        // verticalTransOffset - exitOffset reduces to ROOM_LEFT_HEIGHT - ICON_WIDTH, 240 px in the
        // example, the same distance as trans7 and trans9.
        duration = (int) ScreenUtils.pxToDp(verticalTransOffset - exitOffset) * 4;
        ObjectAnimator trans11 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_Y, verticalTransOffset, exitOffset);
        trans11.setDuration(duration);
        trans11.setStartDelay(delay + SECONDARY_ANIM_DURATION);

        // 播放当前切换动画
        animatorSet = new AnimatorSet();
        // None of the animators repeats. The selectors' guard only blocks re-selecting this mode
        // while this set reports isRunning.
        animatorSet.playTogether(trans1, rotation1, trans2, rotation2, trans3, rotation3, trans4, rotation4, trans5, rotation5,
                trans6, rotation6, trans7, rotation7, trans8, rotation8, trans9, rotation9, trans10, rotation10, trans11);
        animatorSet.start();
    }

    /**
     * 播放摇摆动画
     */
    private void playSwingAnimation() {
        // 垂直移动动效
        int verticalTransOffset = ROOM_HEIGHT - ROOM_EDGE_WIDTH * 2 - ICON_WIDTH;
        // 退出走廊
        int exitOffset = verticalTransOffset - ROOM_LEFT_HEIGHT + ICON_WIDTH;

        // 初始化延迟
        long delay = 0;

        // 向下移动
        int duration = (int) ScreenUtils.pxToDp(verticalTransOffset) * 4;
        ObjectAnimator trans1 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_Y, 0, verticalTransOffset);
        trans1.setDuration(duration);
        delay += duration;

        // 转向90度
        ObjectAnimator rotation1 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 0, 90);
        rotation1.setDuration(SECONDARY_ANIM_DURATION);
        rotation1.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向左移动
        duration = (int) ScreenUtils.pxToDp(ICON_WIDTH * 5) * 4;
        // The sideways run covers five icon widths (300 px with a 60 px icon), so its time comes
        // from that distance rather than the fixed step time.
        ObjectAnimator trans2 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_X, 0, -ICON_WIDTH * 5);
        trans2.setDuration(duration);
        trans2.setStartDelay(delay);
        delay += duration;

        // 转向180度
        ObjectAnimator rotation2 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 90, 180);
        rotation2.setDuration(SECONDARY_ANIM_DURATION);
        rotation2.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向上移动
        duration = (int) ScreenUtils.pxToDp(Math.abs(verticalTransOffset - exitOffset)) * 4;
        // Rises from the bottom only as far as exitOffset, then turns to 270° to face the other
        // way.
        ObjectAnimator trans3 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_Y, verticalTransOffset, exitOffset);
        trans3.setDuration(duration);
        trans3.setStartDelay(delay);
        delay += duration;

        // 转向270度
        ObjectAnimator rotation3 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 180, 270);
        rotation3.setDuration(SECONDARY_ANIM_DURATION);
        rotation3.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向右移动
        duration = (int) ScreenUtils.pxToDp(ICON_WIDTH * 3) * 4;
        // Moves back three widths, from -5 to -2 icon widths.
        ObjectAnimator trans4 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_X, -ICON_WIDTH * 5, -ICON_WIDTH * 2);
        trans4.setDuration(duration);
        trans4.setStartDelay(delay);
        delay += duration;

        // 转向180度
        ObjectAnimator rotation4 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 270, 180);
        rotation4.setDuration(SECONDARY_ANIM_DURATION);
        rotation4.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向上移动
        ObjectAnimator trans5 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_Y, exitOffset, 0);
        // This rise from exitOffset to the top takes the fixed step time, whatever the distance.
        trans5.setDuration(SECONDARY_ANIM_DURATION);
        trans5.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 转向270度
        ObjectAnimator rotation5 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 180, 270);
        rotation5.setDuration(SECONDARY_ANIM_DURATION);
        rotation5.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向右移动
        duration = (int) ScreenUtils.pxToDp(ICON_WIDTH * 3) * 4;
        // Ends at translationX 0 with translationY already 0, which is the starting point.
        ObjectAnimator trans6 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_X, -ICON_WIDTH * 2, 0);
        trans6.setDuration(duration);
        trans6.setStartDelay(delay);
        delay += duration;

        // 转向360度
        ObjectAnimator rotation6 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 270, 360);
        // Turning on to 360° rather than back to 0 keeps the spin going the same way and looks the
        // same as 0°. cancelAnimations sets rotation back to 0 before the next path.
        rotation6.setDuration(SECONDARY_ANIM_DURATION);
        // rotation6 is the last step, so delay is not advanced.
        rotation6.setStartDelay(delay);

        // 播放当前切换动画
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(trans1, rotation1, trans2, rotation2, trans3, rotation3, trans4, rotation4, trans5, rotation5,
                trans6, rotation6);
        animatorSet.start();
    }

    /**
     * 播放定点动画
     */
    private void playFixedPointAnimation() {
        // 垂直移动动效
        int verticalTransOffset = ROOM_HEIGHT - ROOM_EDGE_WIDTH * 2 - ICON_WIDTH;
        // 退出走廊
        int exitOffset = verticalTransOffset - ROOM_LEFT_HEIGHT + ICON_WIDTH;

        // 初始化延迟
        long delay = 0;

        // 向下移动
        int duration = (int) ScreenUtils.pxToDp(verticalTransOffset) * 4;
        ObjectAnimator trans1 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_Y, 0, verticalTransOffset);
        trans1.setDuration(duration);
        delay += duration;

        // 转向90度
        ObjectAnimator rotation1 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 0, 90);
        rotation1.setDuration(SECONDARY_ANIM_DURATION);
        rotation1.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向左移动
        duration = (int) ScreenUtils.pxToDp(ICON_WIDTH * 5) * 4;
        ObjectAnimator trans2 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_X, 0, -ICON_WIDTH * 5);
        trans2.setDuration(duration);
        trans2.setStartDelay(delay);
        delay += duration;

        // 转向180度
        ObjectAnimator rotation2 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 90, 180);
        rotation2.setDuration(SECONDARY_ANIM_DURATION);
        rotation2.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向上移动一个图标的宽度
        ObjectAnimator trans3 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_Y, verticalTransOffset, verticalTransOffset - ICON_WIDTH);
        // From here the robot climbs one icon width per leg while sweeping sideways between -5 and
        // -3 icon widths, a tight zigzag near the left wall.
        trans3.setDuration(SECONDARY_ANIM_DURATION);
        trans3.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 转向270度
        ObjectAnimator rotation3 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 180, 270);
        rotation3.setDuration(SECONDARY_ANIM_DURATION);
        rotation3.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;


        // 向右移动
        duration = (int) ScreenUtils.pxToDp(ICON_WIDTH * 3) * 4;
        // Moves to -3 widths; its time is computed from three icon widths.
        ObjectAnimator trans4 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_X, -ICON_WIDTH * 5, -ICON_WIDTH * 3);
        trans4.setDuration(duration);
        trans4.setStartDelay(delay);
        delay += duration;

        // 转向180度
        ObjectAnimator rotation4 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 270, 180);
        rotation4.setDuration(SECONDARY_ANIM_DURATION);
        rotation4.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向上移动一个图标的宽度
        ObjectAnimator trans5 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_Y, verticalTransOffset - ICON_WIDTH, verticalTransOffset - ICON_WIDTH * 2);
        trans5.setDuration(SECONDARY_ANIM_DURATION);
        trans5.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 转向90度
        ObjectAnimator rotation5 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 180, 90);
        rotation5.setDuration(SECONDARY_ANIM_DURATION);
        rotation5.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向左移动
        duration = (int) ScreenUtils.pxToDp(ICON_WIDTH * 3) * 4;
        // Goes back to -5 widths before the third climb.
        ObjectAnimator trans6 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_X, -ICON_WIDTH * 3, -ICON_WIDTH * 5);
        trans6.setDuration(duration);
        trans6.setStartDelay(delay);
        delay += duration;

        // 转向180度
        ObjectAnimator rotation6 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 90, 180);
        rotation6.setDuration(SECONDARY_ANIM_DURATION);
        rotation6.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向上移动一个图标的宽度
        ObjectAnimator trans7 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_Y, verticalTransOffset - ICON_WIDTH * 2, verticalTransOffset - ICON_WIDTH * 3);
        trans7.setDuration(SECONDARY_ANIM_DURATION);
        trans7.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 转向270度
        ObjectAnimator rotation7 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 180, 270);
        rotation7.setDuration(SECONDARY_ANIM_DURATION);
        rotation7.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;


        // 向右移动
        duration = (int) ScreenUtils.pxToDp(ICON_WIDTH * 3) * 4;
        ObjectAnimator trans8 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_X, -ICON_WIDTH * 5, -ICON_WIDTH * 3);
        trans8.setDuration(duration);
        trans8.setStartDelay(delay);
        delay += duration;

        // 转向180度
        ObjectAnimator rotation8 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 270, 180);
        rotation8.setDuration(SECONDARY_ANIM_DURATION);
        rotation8.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向上移动
        ObjectAnimator trans9 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_Y, verticalTransOffset - ICON_WIDTH * 3, exitOffset);
        // Last rise, from three widths above the bottom to exitOffset; with the example numbers
        // that is from 520 - 180 = 340 px to 280 px, in the fixed step time.
        trans9.setDuration(SECONDARY_ANIM_DURATION);
        trans9.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 转向90度
        ObjectAnimator rotation9 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 180, 90);
        rotation9.setDuration(SECONDARY_ANIM_DURATION);
        rotation9.setStartDelay(delay);

        duration = (int) ScreenUtils.pxToDp(ICON_WIDTH * 3) * 4;
        ObjectAnimator trans10 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_X, -ICON_WIDTH * 3, -ICON_WIDTH * 5);
        trans10.setDuration(duration);
        // trans10 waits for rotation9 to finish through delay + SECONDARY_ANIM_DURATION and ends
        // the path at -5 widths.
        trans10.setStartDelay(delay + SECONDARY_ANIM_DURATION);

        // 设置新动画
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(trans1, rotation1, trans2, rotation2, trans3, rotation3, trans4, rotation4, trans5, rotation5,
                trans6, rotation6, trans7, rotation7, trans8, rotation8, trans9, rotation9, trans10);
        animatorSet.start();
    }

    /**
     * 播放回充动画
     */
    private void playChargeBackAnimation() {

        // 垂直移动动效
        int verticalTransOffset = ROOM_HEIGHT - ROOM_EDGE_WIDTH * 2 - ICON_WIDTH;

        // 初始化延迟
        long delay = 0;

        // 垂直移动
        int duration = (int) ScreenUtils.pxToDp(verticalTransOffset) * 4;
        // Only three steps: down to the bottom, turn, then run five icon widths left.
        ObjectAnimator trans1 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_Y, 0, verticalTransOffset);
        trans1.setDuration(duration);
        delay += duration;

        // 转向90度
        ObjectAnimator rotation1 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_ROTATION, 0, 90);
        rotation1.setDuration(SECONDARY_ANIM_DURATION);
        rotation1.setStartDelay(delay);
        delay += SECONDARY_ANIM_DURATION;

        // 向左移动五个图标的宽度
        duration = (int) ScreenUtils.pxToDp(ICON_WIDTH * 5) * 4;
        ObjectAnimator trans2 = ObjectAnimator.ofFloat(robotIcon, PROPERTY_TRANSLATION_X, 0, -ICON_WIDTH * 5);
        trans2.setDuration(duration);
        // trans2 is the last step, so no delay is added after it.
        trans2.setStartDelay(delay);

        // 播放当前切换动画
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(trans1, rotation1, trans2);
        animatorSet.start();
    }

    /**
     * 选中开关
     */
    private void selectSwitch() {
        // Re-tapping the active item is ignored only while its path is still running. After the
        // path ends, or after onStop has cancelled it, the same tap restarts the path from the
        // origin.
        if (currentMode == STATE_SWITCH && (animatorSet != null && animatorSet.isRunning())) {
            return;
        }
        currentMode = STATE_SWITCH;
        // 更新条目选中状态
        updateItemSelection();
        // 更新背景
        updateRoomBackground();
        // 更新充电状态
        updateChargeIconVisibility();
        // 重置机器人位置
        resetRobotPose();

        if (currentMode == STATE_SWITCH) {
            // 播放新动画
            playSwitchAnimation();
        }

        // Bit 0x1 makes the click report happen once per activity instance. Later selections,
        // replays from onResume included, skip the report.
        if ((reportedModes & 0x1) == 0) {
            reportedModes |= 0x1;
            DataReportHelper.reportRobotControlBtnClick(STATE_SWITCH);
        }

    }

    /**
     * 选中摇摆
     */
    private void selectSwing() {
        // Same guard as selectSwitch. Selecting swing from another mode cancels that mode's path
        // mid-way, through resetRobotPose, before starting from the origin.
        if (currentMode == STATE_SWING && (animatorSet != null && animatorSet.isRunning())) {
            return;
        }
        currentMode = STATE_SWING;
        // 更新条目选中状态
        updateItemSelection();
        // 更新背景
        updateRoomBackground();
        // 更新充电状态
        updateChargeIconVisibility();
        // 重置机器人位置
        resetRobotPose();

        if (currentMode == STATE_SWING) {
            // 播放新动画
            playSwingAnimation();
        }

        // Bit 0x2 is 1 << STATE_SWING, so swing is reported once per activity instance.
        if ((reportedModes & 0x2) == 0) {
            reportedModes |= 0x2;
            DataReportHelper.reportRobotControlBtnClick(STATE_SWING);
        }
    }

    /**
     * 选中定点
     */
    private void selectFixedPoint() {
        // Same guard. Switching away from fixed point also restores the plain room drawable
        // through updateRoomBackground.
        if (currentMode == STATE_FIXED_POINT && (animatorSet != null && animatorSet.isRunning())) {
            return;
        }
        currentMode = STATE_FIXED_POINT;
        // 更新条目选中状态
        updateItemSelection();
        // 更新背景
        updateRoomBackground();
        // 更新充电状态
        updateChargeIconVisibility();
        // 重置机器人位置
        resetRobotPose();

        if (currentMode == STATE_FIXED_POINT) {
            // 播放新动画
            playFixedPointAnimation();
        }

        // Bit 0x4 is 1 << STATE_FIXED_POINT and is set on the first fixed-point selection.
        if ((reportedModes & 0x4) == 0) {
            reportedModes |= 0x4;
            DataReportHelper.reportRobotControlBtnClick(STATE_FIXED_POINT);
        }
    }

    /**
     * 选中回充
     */
    private void selectChargeBack() {
        // Same guard. Leaving charge-back mode hides the charging icon again through
        // updateChargeIconVisibility.
        if (currentMode == STATE_CHARGE_BACK && (animatorSet != null && animatorSet.isRunning())) {
            return;
        }
        currentMode = STATE_CHARGE_BACK;
        // 更新条目选中状态
        updateItemSelection();
        // 更新背景
        updateRoomBackground();
        // 更新充电状态
        updateChargeIconVisibility();
        // 重置机器人位置
        resetRobotPose();

        if (currentMode == STATE_CHARGE_BACK) {
            // 播放新动画
            playChargeBackAnimation();
        }

        // Bit 0x8 is 1 << STATE_CHARGE_BACK and is set on the first charge-back selection.
        if ((reportedModes & 0x8) == 0) {
            reportedModes |= 0x8;
            DataReportHelper.reportRobotControlBtnClick(STATE_CHARGE_BACK);
        }
    }

    /**
     * 取消当前动画
     */
    private void cancelAnimations() {
        // 取消动画
        if (animatorSet != null) {
            // cancel leaves the icon wherever the path had reached, so the three setters below are
            // what put it back at translation 0, 0 and rotation 0, the start values every path
            // assumes.
            animatorSet.cancel();
        }
        // 清除视图动画
        robotIcon.clearAnimation();
        // 重置动画参数
        robotIcon.setTranslationX(0);
        robotIcon.setTranslationY(0);
        robotIcon.setRotation(0);
    }

    // 生命周期

    @Override
    protected void onResume() {
        super.onResume();
        // resumePending is set only by onStop while a set was running, so currentMode then names a
        // chosen mode. The matching selector passes its guard because that set was cancelled, and
        // it replays the path from the start.
        if (resumePending) {
            resumePending = false;
            switch (currentMode) {
                case STATE_SWITCH:
                    selectSwitch();
                    break;
                case STATE_SWING:
                    selectSwing();
                    break;
                case STATE_FIXED_POINT:
                    selectFixedPoint();
                    break;
                case STATE_CHARGE_BACK:
                    selectChargeBack();
                    break;
                // STATE_UNKNOWN lands here and nothing is played.
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a running path is cancelled and remembered for onResume. A finished path leaves the
        // icon at its end pose while the page is hidden.
        if (animatorSet != null && animatorSet.isRunning() && robotIcon != null) {
            resumePending = true;
            cancelAnimations();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super.onBackPressed and sets the close animation pair for this
        // exit; overridePendingTransition is called right after finish so it applies to this
        // closing.
        finish();
        overridePendingTransition(R.anim.vigour_editor_close_enter, R.anim.vigour_editor_close_exit);
    }

    @Override
    protected void onDestroy() {
        // Cancels before the base teardown so the set stops driving the icon and the icon is
        // reset.
        cancelAnimations();
        super.onDestroy();
    }

    @Override
    protected boolean showTitleView() {
        // Returns false for this page; its header is the titleLayout set up in initViews.
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }


    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        // The count rises before dispatch, so the first click of any view never shows the panel.
        // The second and every later click show it and report an exposure each time, unless the
        // lookup found a device.
        clickCount++;
        // hasDevices stays false until the worker-thread query finishes, and also when openId is
        // empty, so in both cases the panel appears.
        if (clickCount > 1 && !hasDevices) {
            productDetailsLayout.setVisibility(View.VISIBLE);
            DataReportHelper.reportVirPageLookExposure();
        }
        if (v == switchItem) {
            selectSwitch();
        } else if (v == swingItem) {
            selectSwing();
        } else if (v == fixedPointItem) {
            selectFixedPoint();
        } else if (v == chargeBackItem) {
            selectChargeBack();
        } else if (v == goLookView) {
            // Reports the click with a string-resource label, then opens the store page in
            // StoreClassActivity.
            DataReportHelper.reportVirPageClick(getResources().getString(R.string.kwz_robot));
            StoreClassActivity.start(this, "https://shop.example/wap/product/10000011");
        }
    }

    /**
     * Written only by the Runnable in queryDeviceExistence and read in onClick; it is false until
     * the query says otherwise.
     */
    private boolean hasDevices = false;

    /**
     * 判断当前页是否已添加了设备
     * @param className 设备类别名称
     * @param openId 账号openId
     */
    public void queryDeviceExistence(final String className, final String openId) {
        // The database read runs on HeavyWorkerThread rather than the UI thread; onCreate calls
        // this once, with the sweeping-robot title as the class name.
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The empty list is only a starting value. With an empty openId no query runs and
                // hasDevices keeps its current value.
                ArrayList<DeviceInfo> deviceInfos = new ArrayList<>();
                if (!TextUtils.isEmpty(openId)) {
                    deviceInfos = DbUtils.loadDevicesWithClassNameUser(className, openId);
                    // A null or empty result counts as no device, so hasDevices is set back to
                    // false.
                    if (null != deviceInfos && deviceInfos.size() > 0) {
                        hasDevices = true;
                    } else {
                        hasDevices = false;
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Hides the panel whenever the page loses the foreground. It comes back only on the next
        // click that meets the condition in onClick.
        super.onPause();
        productDetailsLayout.setVisibility(View.GONE);
    }

}
