/*
 * Shows a device power switch as two stacked images: a frame image that plays a transition and a
 * power icon that shows on or off. A toggle runs in two steps. First, frameAnimStart plays the
 * transition toward the opposite state and hides the icon. Then updateView, given the resulting
 * state, ends the transition, shows the matching icon and clears the busy flag once the icon's end
 * animation finishes. Outside a transition, updateView only swaps the icon. mIsAnimating is the
 * state both steps share, and all resource ids come from public getters that a subclass can
 * override.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

public class DevicePowerView extends RelativeLayout {
    private static final String TAG = "DevicePowerView";
    /**
     * Last state passed to updateView, and it decides which transition frameAnimStart plays. It is
     * false until the first update.
     */
    private boolean mIsPowerOn;
    private ImageView mFrameAnimIv;
    private ImageView mPowerIv;
    private Context mContext;
    /**
     * Set by frameAnimStart and cleared only when the icon's end animation from frameAnimEnd
     * completes. While it is set, further starts are ignored and updateView takes the animated
     * path.
     */
    private boolean mIsAnimating = false;

    public DevicePowerView(Context context) {
        this(context, null);
    }

    public DevicePowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageView getPowerIv() {
        return mPowerIv;
    }

    /**
     * This is called from the constructor, so an overriding getLayoutId runs before any subclass
     * fields are initialised. The inflated layout must contain frame_anim_iv and power_iv.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(getLayoutId(), this);
        mFrameAnimIv = findViewById(R.id.frame_anim_iv);
        mPowerIv = findViewById(R.id.power_iv);
        VHomeUtils.setViewNightMode(mFrameAnimIv, 0);
        VHomeUtils.setViewNightMode(mPowerIv, 0);
    }

    public void frameAnimStart() {
        // Repeated starts are ignored while a transition is pending. If updateView never follows,
        // the flag stays set and every later start is ignored.
        if (mIsAnimating) {
            return;
        }
        mIsAnimating = true;

        // 播放框架动画
        int drawableId = mIsPowerOn ? getFrameOpenCloseId() : getFrameCloseOpenid();
        // A device that is currently on gets the open-to-close frames, and one that is off gets
        // the reverse. The old view animation is cleared before the drawable is swapped.
        mFrameAnimIv.clearAnimation();
        mFrameAnimIv.setImageResource(drawableId);
        Drawable mDrawable = mFrameAnimIv.getDrawable();
        // Only a frame-by-frame drawable needs an explicit start. Any other drawable stays static
        // while the fade runs.
        if (mDrawable instanceof AnimationDrawable) {
            AnimationDrawable animationdrawable = (AnimationDrawable) mDrawable;
            animationdrawable.start();
        }
        Animation frameAnim = AnimationUtils.loadAnimation(mContext, R.anim.frame_start_alpha_anim);
        Animation powerAnim = AnimationUtils.loadAnimation(mContext, R.anim.power_start_anim);
        mFrameAnimIv.startAnimation(frameAnim);

        // 播放开关动画
        mPowerIv.clearAnimation();
        mPowerIv.startAnimation(powerAnim);
        powerAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Keeps the icon hidden after its start animation, until frameAnimEnd restores
                // alpha 1.
                mPowerIv.setAlpha(0f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Second half of a toggle. It stores the new state, sets the matching icon and plays both end
     * animations. The frame drawable is dropped when its fade ends, and the busy flag clears only
     * when the icon animation ends.
     */
    private void frameAnimEnd(boolean currentIsPowerOn) {
        mIsPowerOn = currentIsPowerOn;
        VHomeLog.logVerbose(TAG, "[frameAnimEnd] mIsPowerOn:" + mIsPowerOn);
        Animation frameAnim = AnimationUtils.loadAnimation(mContext, R.anim.frame_end_alpha_anim);
        Animation powerAnim = AnimationUtils.loadAnimation(mContext, R.anim.power_end_anim);
        mFrameAnimIv.startAnimation(frameAnim);
        if (mIsPowerOn) {
            updatePowerOnIcon();
        } else {
            mPowerIv.setImageResource(getPowerOffId());
        }
        mPowerIv.startAnimation(powerAnim);
        // Undoes the alpha of 0 set when the icon's start animation ended.
        mPowerIv.setAlpha(1f);
        frameAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                mFrameAnimIv.setImageDrawable(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        powerAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Entry point for the reported device state. During a transition it finishes the animation.
     * Otherwise it only records the state and picks the on or off icon without animating.
     */
    public void updateView(boolean currentIsPowerOn) {
        if (mIsAnimating) {
            frameAnimEnd(currentIsPowerOn);
        } else {
            mIsPowerOn = currentIsPowerOn;
            if (mIsPowerOn) {
                updatePowerOnIcon();
            } else {
                mPowerIv.setImageResource(getPowerOffId());
            }
        }
    }

    private void updatePowerOnIcon() {
        mPowerIv.setImageResource(getPowerOnId());
    }

    public boolean isAnimating() {
        return mIsAnimating;
    }

    /**
     * 获取开关的id
     * @return 开
     */
    public int getPowerOnId() {
        return R.drawable.on;
    }

    /**
     * 获取开关的id
     * @return 关
     */
    public int getPowerOffId() {
        return R.drawable.off;
    }

    /**
     * 获取 开 -》关 过场动画
     * @return 框架动画
     */
    public int getFrameOpenCloseId() {
        return R.drawable.frame_open_close;
    }

    /**
     * 获取 关 -》 开 过场动画
     * @return 框架动画
     */
    public int getFrameCloseOpenid() {
        return R.drawable.frame_close_open;
    }

    /**
     * 获取布局
     */
    public int getLayoutId() {
        return R.layout.power_widget_layout;
    }
}
