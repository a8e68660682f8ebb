/*
 * Renders a device's power toggle and carries one on/off command from tap to confirmed state. A
 * tap runs performControl, which starts the frame animation and sends the command through
 * PowerController. The command result and the end of the opening animation can arrive in either
 * order, so both share controlState and powerStartAnimEnd, and whichever comes second moves things
 * on. On success pollPowerState re-fetches device status until the power state differs from
 * powerOpen or ten fetches have run. finishFrameAnim then plays the closing animation and calls
 * bindDevice again. setActivity must be called before any result or poll callback, since those
 * paths read activity.
 */
package com.vivo.vhome.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.connectcenter.card.CCUtils;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.controller.power.ControlResultListener;
import com.vivo.vhome.controller.power.PowerController;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

public class PowerWidget extends RelativeLayout {
    private static final String TAG = "PowerWidget";

    private static final String POWER_ON = "on";
    private static final String POWER_OFF = "off";

    private Context context = null;
    private ImageView frameAnimView = null;
    private ImageView powerView = null;
    private DeviceInfo deviceInfo = null;
    private DeviceStatusManager.StatusInfo deviceStatus = null;

    private int controlState = -1; // -1-初始 0-成功 1-失败 2-进行中
    private long controlStartTime;
    /**
     * Power state from the last full bind; during a command it still holds the pre-tap state,
     * which polling compares against.
     */
    private boolean powerOpen = false;
    /**
     * True from startFrameAnim until the closing animation ends or clearAnimations runs; while
     * true, bindDevice only changes visibility.
     */
    private boolean animating = false;
    /**
     * Set when the opening animation ends, so onControlResult2 knows whether it is the later of
     * the two events.
     */
    private boolean powerStartAnimEnd = false;

    private Activity activity;
    private FamilyDeviceItemLayout deviceItemLayout;

    /**
     * Number of status fetches made for the current command; reset in performControl.
     */
    private int retryCount = 0;

    public PowerWidget(Context context) {
        this(context, null);
    }

    public PowerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initView();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFamilyDeviceItemLayout(FamilyDeviceItemLayout deviceItemLayout) {
        this.deviceItemLayout = deviceItemLayout;
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.power_widget_layout, this);
        frameAnimView = findViewById(R.id.frame_anim_iv);
        powerView = findViewById(R.id.power_iv);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline is detected by comparing the status text with the localized offline
                // string; such taps do nothing.
                if (deviceStatus != null && TextUtils.equals(deviceStatus.statusText, AppContextHolder.appContext.getString(R.string.dev_offline))) {
                    return;
                }
                // When the device reports no 64-bit support, the tap opens the item's popup
                // instead of sending a command.
                if (deviceInfo != null && !deviceInfo.isSupport64bit() && deviceItemLayout != null) {
                    deviceItemLayout.showPopupWindow(v);
                    return;
                }
                HapticFeedbackHelper.performHapticFeedback(v);
                performControl();
            }
        });
    }

    /**
     * Applies device and status to the views, and finishFrameAnim calls it again after each
     * command. deviceStatus must be non-null whenever the device has a power key and is not
     * disabled.
     */
    public void bindDevice(DeviceInfo deviceInfo, DeviceStatusManager.StatusInfo statusInfo) {
        this.deviceInfo = deviceInfo;
        this.deviceStatus = statusInfo;
        boolean disabled = this.deviceInfo.isCanCheck();
        // While an animation runs only visibility is updated, so an outside refresh does not swap
        // the icon mid-animation.
        if (isAnimating()) {
            setVisibility(disabled ? GONE : VISIBLE);
            return;
        }
        // 电源开关
        boolean hasPower = deviceInfo.getDeviceStatusMap().containsKey("power") && !disabled;
        // The widget shows only when the status map has a power key and isCanCheck is false.
        if (hasPower) {
            setVisibility(VISIBLE);
            // State 0 counts as off whatever powerState says; for example state 0 with powerState
            // "on" still shows the off icon.
            if (deviceStatus.state == 0
                    || TextUtils.equals(deviceStatus.powerState, POWER_OFF)) {
                powerOpen = false;
                powerView.setBackgroundResource(R.drawable.off);
                powerView.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(deviceStatus.powerState, POWER_ON)) {
                powerOpen = true;
                powerView.setBackgroundResource(R.drawable.on);
                powerView.setVisibility(View.VISIBLE);
            } else {
                // Any other powerState, null included, hides the whole widget.
                powerView.setVisibility(View.GONE);
                setVisibility(GONE);
            }
            setLayoutTalkbackProperties(powerOpen);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * The spoken description gives the current state, and the click label names the opposite
     * action.
     */
    private void setLayoutTalkbackProperties(boolean isSelect) {
        AccessibilityUtils.setRoleDescription(this, getResources().getString(R.string.talkback_button));
        if (isSelect) {
            setContentDescription(getContext().getString(R.string.talkback_switch_opened));
            AccessibilityUtils.setClickActionLabel(this, getResources().getString(R.string.talkback_switch_turn_off));
        } else {
            setContentDescription(getResources().getString(R.string.talkback_switch_closed));
            AccessibilityUtils.setClickActionLabel(this, getResources().getString(R.string.talkback_switch_turn_open));
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Stops both views' animations and drops the frame drawable; clearing animating lets the next
     * bindDevice refresh the icon. controlState is left as is, so a result or poll already in
     * flight can still reach finishFrameAnim.
     */
    public void clearAnimations() {
        if (powerView != null && powerView.getAnimation() != null) {
            powerView.getAnimation().cancel();
            powerView.clearAnimation();
        }
        if (frameAnimView != null) {
            Drawable drawable = frameAnimView.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
            if (frameAnimView.getAnimation() != null) {
                frameAnimView.getAnimation().cancel();
            }
            frameAnimView.clearAnimation();
            frameAnimView.setImageDrawable(null);
        }
        animating = false;
    }

    private void performControl() {
        if (deviceInfo == null || deviceStatus == null) return;
        // With state 0 nothing is sent, and the tap is reported through reportPowerClick as
        // unsuccessful with zero duration.
        if (deviceStatus.state == 0) {
            DataReportHelper.reportPowerClick(deviceInfo, deviceStatus, false, 2, 0);
            return;
        }
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(activity, R.string.network_error_tips);
            DataReportHelper.reportPowerClick(deviceInfo, deviceStatus, false, 2, 0);
            return;
        }
        startFrameAnim();
        // Reset after the animation starts but before setPower, so both the animation listener and
        // the result callback see controlState 2 and powerStartAnimEnd false for this command.
        retryCount = 0;
        controlState = 2;
        powerStartAnimEnd = false;
        controlStartTime = System.currentTimeMillis();
        PowerController.setPower(deviceInfo, deviceStatus, new ControlResultListener() {
            @Override
            public void onControlResult(final int resultCode) {
                onControlResult2(resultCode);
            }
        });
    }

    /**
     * Returns early once the activity is finishing or destroyed; otherwise it moves to the UI
     * thread through the activity before touching shared state.
     */
    private void onControlResult2(final int result) {
        if (context == null) return;
        if (!isActivityAlive()) {
            return;
        }
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        if (deviceStatus == null || deviceInfo == null) {
                            return;
                        }
                        // Only code 200 counts as success; for example 500 sets controlState to 1.
                        boolean success = result == 200;
                        controlState = success ? 0 : 1;
                        VHomeLog.logVerbose(TAG, "[notiryControlEnd] mControlState:" + controlState + ", mPowerStartAnimEnd:" + powerStartAnimEnd);
                        // If the opening animation already ended, this callback is the later event
                        // and advances: failure closes the animation, success starts polling.
                        // Otherwise the animation listener acts on controlState when it ends.
                        if (powerStartAnimEnd) {
                            if (!success) {
                                finishFrameAnim();
                            } else {
                                pollPowerState();
                            }
                        }
                        // The reported duration is the milliseconds since controlStartTime was set
                        // in performControl.
                        DataReportHelper.reportPowerClick(deviceInfo, deviceStatus, success, 2, System.currentTimeMillis() - controlStartTime);
                    }
                }
            });
        }
    }

    private void startFrameAnim() {
        if (context == null) return;
        animating = true;
        // The frames run from the current icon toward the opposite one: open-to-close when
        // powerOpen is true.
        int frameAnim = powerOpen ? R.drawable.frame_open_close : R.drawable.frame_close_open;
        frameAnimView.clearAnimation();
        frameAnimView.setImageResource(frameAnim);
        Drawable drawable = frameAnimView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        Animation frameStartAlphaAnim = AnimationUtils.loadAnimation(context, R.anim.frame_start_alpha_anim);
        Animation powerStartAnim = AnimationUtils.loadAnimation(context, R.anim.power_start_anim);
        frameAnimView.startAnimation(frameStartAlphaAnim);
        powerView.clearAnimation();
        powerView.startAnimation(powerStartAnim);
        powerStartAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                powerStartAnimEnd = true;
                if (powerView != null) {
                    VHomeLog.logVerbose(TAG, "[frameAnimStart-onAnimationEnd] mControlState:" + controlState);
                    // The result is already known: success hides the icon and polls, and failure
                    // closes at once.
                    if (controlState == 0) {
                        powerView.setAlpha(0);
                        pollPowerState();
                    } else if (controlState == 1) {
                        finishFrameAnim();
                    } else {
                        // Still waiting on the result (controlState 2): the icon is hidden and
                        // onControlResult2 continues later.
                        powerView.setAlpha(0);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Each call makes one status fetch and calls itself again from the callback. Calls 1 to 10
     * fetch, with retryCount going from 1 to 10, and the 11th call finishes the animation without
     * fetching. finishFrameAnim is posted to this view so it runs on the UI thread.
     */
    private void pollPowerState() {
        if (retryCount >= 10) {
            post(new Runnable() {
                @Override
                public void run() {
                    finishFrameAnim();
                }
            });
            return;
        }
        retryCount++;
        DeviceStatusManager.getInstance().fetchDeviceStatus(new DeviceStatusManager.DeviceStatusCallback() {
            @Override
            public void deviceStatusResult(ArrayList<DeviceInfo> deviceInfoList) {
                if (!isActivityAlive()) {
                    return;
                }
                boolean found = false;
                for (DeviceInfo device : deviceInfoList) {
                    // Only the entry whose uid matches the bound device decides the outcome.
                    if (deviceInfo != null && TextUtils.equals(device.getDeviceUid(), deviceInfo.getDeviceUid())) {
                        found = true;
                        // 状态尚未改变时继续查询
                        if ((powerOpen && TextUtils.equals(device.getPowerState(), POWER_ON)) ||
                                (!powerOpen && TextUtils.equals(device.getPowerState(), POWER_OFF))) {
                            // Power still equals the pre-tap state, so the change has not landed
                            // yet and another fetch is made.
                            pollPowerState();
                        } else {
                            CCUtils.reportDevice("IOT_" + deviceInfo.getDeviceUid(), deviceStatus.state,
                                    !TextUtils.equals(deviceStatus.powerState, POWER_ON));
                            // 发送刷新首页卡片列表事件
                            RxBus.getInstance().post(new NormalEvent(4113));
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    finishFrameAnim();
                                }
                            });
                        }
                    }
                }
                // A list without the bound device, empty included, also counts as a retry.
                if (!found) {
                    pollPowerState();
                }
            }
        });
    }

    private void finishFrameAnim() {
        VHomeLog.logVerbose(TAG, "[frameAnimEnd] mPowerOpen:" + powerOpen);
        if (context == null) return;
        if (!isActivityAlive()) {
            return;
        }
        // The end icon is the opposite of powerOpen, the expected post-toggle state, even after a
        // failure; bindDevice then resets it from deviceStatus.
        int background = powerOpen ? R.drawable.off : R.drawable.on;
        Animation frameEndAlphaAnim = AnimationUtils.loadAnimation(context, R.anim.frame_end_alpha_anim);
        Animation powerEndAnim = AnimationUtils.loadAnimation(context, R.anim.power_end_anim);
        frameAnimView.startAnimation(frameEndAlphaAnim);
        powerView.setBackgroundResource(background);
        powerView.startAnimation(powerEndAnim);
        // Restores the alpha that startFrameAnim's listener set to 0.
        powerView.setAlpha(1);
        frameEndAlphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                frameAnimView.setImageDrawable(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        powerEndAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // animating is cleared before bindDevice so its isAnimating check does not cut the
                // rebind short.
                animating = false;
                if (controlState == 1) {
                    ToastUtils.showToast(activity, R.string.open_fail);
                }
                bindDevice(deviceInfo, deviceStatus);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Reads activity directly, so it needs setActivity to have been called.
     */
    private boolean isActivityAlive() {
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
