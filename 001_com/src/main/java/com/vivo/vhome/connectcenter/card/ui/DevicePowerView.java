/*
 * Power button view with a two-phase toggle animation. frameAnimStart plays a frame animation and
 * fades the power icon out. The next updateView call, while that phase is still flagged as
 * running, finishes it through frameAnimEnd: it sets the final on or off icon and fades it back
 * in. mIsAnimating is shared by both phases; it blocks a second start and is cleared only when the
 * closing power animation ends. The resource getters are public and non-final, so a subclass can
 * swap the layout, frames and icons.
 */
package com.vivo.vhome.connectcenter.card.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torviria.widget.vgearseekbar.VSeekbarUtil;
import com.vivo.connect.center.utils.ThemeIconManagerUtils;
import com.vivo.vhome.R;
import com.torviria.core.utils.VReflectionUtils;
import com.vivo.vhome.connectcenter.card.utils.VPluginLog;

public class DevicePowerView extends RelativeLayout {

	private static final String TAG = "DevicePowerView";

	private Context mContext;
	private ImageView mPowerIv;
	private ImageView mFrameAnimIv;

	private boolean mIsPowerOn;
	private boolean mIsAnimating = false;

	public DevicePowerView(Context context) {
		super(context, null);
		init(context);
	}

	public DevicePowerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImageView getPowerIv() {
		return mPowerIv;
	}

	private void init(Context context) {
		this.mContext = context;
		LayoutInflater.from(context).inflate(getLayoutId(), this);
		mFrameAnimIv = findViewById(R.id.frame_anim_iv);
		mPowerIv = findViewById(R.id.power_iv);
		VReflectionUtils.setNightMode(mFrameAnimIv, 0);
		VReflectionUtils.setNightMode(mPowerIv, 0);
	}

	public void frameAnimStart() {
		// A repeat start during a running toggle is ignored. The flag stays set until
		// frameAnimEnd's power animation finishes.
		if (mIsAnimating) {
			return;
		}
		mIsAnimating = true;
		// Both getters return the same drawable here, so the direction only changes the frames if
		// a subclass overrides one of them.
		int frameId = mIsPowerOn ? getFrameOpenCloseId() : getFrameCloseOpenid();
		mFrameAnimIv.clearAnimation();
		mFrameAnimIv.setImageResource(frameId);

		// Only an AnimationDrawable resource plays frames; any other drawable is shown static.
		Drawable drawable = mFrameAnimIv.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			AnimationDrawable frameAnim = (AnimationDrawable) drawable;
			frameAnim.start();
		}

		Animation frameAnimation = AnimationUtils.loadAnimation(mContext, R.anim.frame_start_alpha_anim);
		Animation powerAnimation = AnimationUtils.loadAnimation(mContext, R.anim.power_start_anim);
		mFrameAnimIv.startAnimation(frameAnimation);

		mPowerIv.clearAnimation();
		mPowerIv.startAnimation(powerAnimation);

		powerAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A view Animation does not keep its end state, so alpha is set to 0 explicitly to
				// keep the icon hidden after the fade-out. frameAnimEnd restores alpha 1.
				mPowerIv.setAlpha(0f);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	private void frameAnimEnd(boolean isOn, String loadType) {
		// The final state comes from the argument, not from the state before the start.
		mIsPowerOn = isOn;
		VPluginLog.v(TAG, "[frameAnimEnd] mIsPowerOn:" + mIsPowerOn);
		Animation frameAnimation = AnimationUtils.loadAnimation(mContext, R.anim.frame_end_alpha_anim);
		Animation powerAnimation = AnimationUtils.loadAnimation(mContext, R.anim.power_end_anim);
		mFrameAnimIv.startAnimation(frameAnimation);

		if (mIsPowerOn) {
			updatePowerOnIcon(loadType);
		} else {
			mPowerIv.setImageResource(getPowerOffId());
		}

		mPowerIv.startAnimation(powerAnimation);
		mPowerIv.setAlpha(1f);

		frameAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Drops the frame drawable once it has faded, so the idle view shows only the
				// power icon.
				mFrameAnimIv.setImageDrawable(null);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		powerAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Only here does the view become ready for another frameAnimStart.
				mIsAnimating = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	public void updateView(boolean isOn, String loadType) {
		// An update during a toggle completes the animation instead of swapping the icon abruptly.
		if (mIsAnimating) {
			frameAnimEnd(isOn, loadType);
			return;
		}
		mIsPowerOn = isOn;
		if (isOn) {
			updatePowerOnIcon(loadType);
		} else {
			mPowerIv.setImageResource(getPowerOffId());
		}
	}

	private void updatePowerOnIcon(String loadType) {
		int systemColor = ThemeIconManagerUtils.getSystemColor(loadType);
		// A result of -1 falls back to the plain on icon. Any other value fills the vector path
		// named "background" with that color.
		if (systemColor != -1) {
			Drawable drawableFill = VSeekbarUtil.setVecFillColor(getContext(),
					getPowerOnId(), "background", systemColor);
			mPowerIv.setImageDrawable(drawableFill);
		} else {
			mPowerIv.setImageResource(getPowerOnId());
		}
	}

	public boolean isAnimating() {
		return mIsAnimating;
	}

	public int getFrameCloseOpenid() {
		return R.drawable.cc_power_frame;
	}

	public int getFrameOpenCloseId() {
		return R.drawable.cc_power_frame;
	}

	public int getLayoutId() {
		return R.layout.cc_power_widget_layout;
	}

	public int getPowerOffId() {
		return R.drawable.cc_card_power_off;
	}

	public int getPowerOnId() {
		return R.drawable.cc_card_power_on;
	}
}
