/*
 * Shows a dismissible banner with a title and a message, filled from XML attributes or from the
 * setters, and closes it with an animation when its close icon is tapped. The close tap runs
 * dismissWithAnimation, which shrinks, fades and collapses the banner's height together, then
 * hides it and restores scale, alpha and height so it can be shown again. The type is only stored
 * by its setter and read when the animation ends, where type 1 also records the close through
 * BannerHelper.
 */
package com.vivo.vhome.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BannerHelper;
import com.vivo.vhome.utils.LogUtils2;

public class BannerBoxView extends FrameLayout {
    private TextView titleView;
    private TextView msgView;
    private ImageView closeView;
    private String title;
    private String msg;
    /**
     * Read only when the close animation ends; the value 1 is the only one that records the close.
     */
    private int type;
    /**
     * The layout is inflated with attachToRoot true, so inflate returns this view itself, and
     * animations and layout changes on contentView act on the whole banner.
     */
    private View contentView;

    public BannerBoxView(Context context) {
        this(context, null);
    }

    public BannerBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public BannerBoxView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_banner_box, this, true);
        if (attrs != null) {
            // Index 1 holds the title and index 0 the message; without attrs both stay null and
            // the text views are given null text.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BannerBoxView, defStyleAttr, 0);
            title = a.getString(1);
            msg = a.getString(0);
            a.recycle();
        }
        titleView = (TextView) findViewById(R.id.banner_title);
        msgView = (TextView) findViewById(R.id.banner_msg);
        closeView = (ImageView) findViewById(R.id.banner_close);
        titleView.setText(title);
        msgView.setText(msg);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The measured height at tap time is the value the height collapses from.
                dismissWithAnimation(contentView, BannerBoxView.this.getHeight());
            }
        });
        contentView.setFocusable(true);
        closeView.setContentDescription(getContext().getString(R.string.talkback_close_superpose_layer));
    }

    /**
     * 获取包含样式的类型
     * @return
     */
    public int getType() {
        return type;
    }

    /**
     * 设置类型，包含样式
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    /**
     * 设置内容
     * @param msg
     */
    public void setMsg(String msg) {
        this.msg = msg;
        msgView.setText(msg);
    }

    /**
     * 如果有正在进行的动画，取消
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        contentView.animate().cancel();
    }

    /**
     * 执行关闭动画
     * @param view
     * @param height
     */
    private void dismissWithAnimation(final View view, final int height) {
        // Kept so the layout height, which may be a fixed size or a wrap or match constant, can be
        // restored after the collapse, while the measured height drives the animation.
        final int originalHeight = view.getLayoutParams().height;
        // Scales to 0.8 and fades to 0 over 350 ms on a cubic Bézier easing curve, while the
        // update listener shrinks the height in step.
        view.animate().scaleX(0.8f).scaleY(0.8f).alpha(0f).setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f)).setDuration(350).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LogUtils2.log("BannerBoxView", "onAnimationUpdate " + animation.getAnimatedFraction());
                // With a measured height of 200 px, a fraction of 0.25 gives 150 and the end gives
                // 0; the cast needs the parent to supply margin layout params.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.height = (int) (height * (1 - animation.getAnimatedFraction()));
                view.setLayoutParams(params);
            }
        }).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtils2.log("BannerBoxView", "onAnimationEnd");
                // Scale, alpha and height are reset after hiding, so the banner is not shrunk,
                // transparent or collapsed if it is shown again.
                BannerBoxView.this.setVisibility(GONE);
                BannerBoxView.this.setScaleX(1);
                BannerBoxView.this.setScaleY(1);
                BannerBoxView.this.setAlpha(1);
                ViewGroup.LayoutParams endParams = view.getLayoutParams();
                endParams.height = originalHeight;
                view.setLayoutParams(endParams);
                // Other types are only hidden and reset.
                if (BannerBoxView.this.type == 1) {
                    BannerHelper.recordBannerClosed();
                }
            }
        }).start();
    }
}
