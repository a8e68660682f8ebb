/*
 * Base for the points pop-up alert: it holds the alert's identifiers, callback and view
 * references, and offers chained setters that write text, colours and images into those views.
 * Subclasses implement bindViews, show, dismiss and setIconUrl. Each view-touching setter does
 * nothing to the UI while its view is null, so views have to be bound before fill or the setters
 * take effect. The static create hands construction to PopWinSnackBar.create2, and fill then
 * applies title, alert id, business id and points in one chain. startAnimation only assembles the
 * box frame animation and the delayed points drop-in, and reset drops the view and animation
 * references.
 */
package com.vivo.pointsdk.alert;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.R;
import com.vivo.pointsdk.utils.CommUtils;
import com.vivo.pointsdk.utils.PointLog;

import java.io.File;

/**
 * 点数弹框
 */
public abstract class PointSnackBar extends UiAlert {
    private static final String TAG = "PointSnackBar";

    protected String bizId; //view对应的标识
    protected String alertId2; //用于标识点数弹框ID
    /**
     * Stored by setExtraData; reset leaves it untouched, like bizId and alertId2.
     */
    protected String extraData;

    /**
     * Set through setCallback and cleared by reset; onDismiss has an empty default, so only
     * onAction has to be implemented.
     */
    protected SnackBarCallback callback;

    /**
     * Root of the alert layout; setBackgroundColor paints its rounded background.
     */
    protected View rootView;
    /**
     * Layout searched by id for the box image in startAnimation.
     */
    protected View contentView;

    protected ImageView taskImage;
    protected TextView titleView;
    protected TextView buttonView;
    protected TextView pointsView;
    protected ImageView iconView;

    protected AnimatorSet animatorSet;
    /**
     * Taken from the box view's background in startAnimation; nothing in this class starts it.
     */
    protected AnimationDrawable boxAnimation; // 积分弹框箱子动画
    protected AnimationDrawable coinAnimation; // 积分弹框动画

    public PointSnackBar() {
        super(2);
    }

    /**
     * Always builds through PopWinSnackBar.create2 and returns its result unchanged, logging the
     * time spent as measured from elapsedRealtime.
     */
    public static PointSnackBar create(String script, long receivedPoints, String alertId, String bizId) {
        long start = SystemClock.elapsedRealtime();
        // 弹框为积分弹框
        PointSnackBar pointSnackBar;
        PointLog.debug(TAG, "does not find material snackbar, using popwin instead.");
        pointSnackBar = PopWinSnackBar.create2(script, receivedPoints, alertId, bizId);
        PointLog.debug(TAG, "PointSnackBar make cost: " + CommUtils.elapsedSince(start));
        return pointSnackBar;
    }

    /**
     * 填充基本信息
     *
     * @param wrapper        点弹框
     * @param script         标题内容
     * @param alertId        弹框标识
     * @param bizId          业务标识
     * @param receivedPoints 积分
     */
    public static void fill(PointSnackBar wrapper, String script, String alertId, String bizId, long receivedPoints) {
        // A null wrapper is ignored; otherwise the setters run in order, and the title and points
        // only reach the screen if the wrapper's views are already bound.
        if (wrapper != null) {
            wrapper.setTitle(script).setAlertId(alertId).setBizId(bizId).setPoints(receivedPoints);
        }
    }

    /**
     * 设置点数弹框优先级
     *
     * @param priority 优先级
     * @return PointSnackBar
     */
    public PointSnackBar setPriority(int priority) {
        // The priority is kept in the inherited reportSlot field.
        this.reportSlot = priority;
        return this;
    }

    /**
     * 设置预计arrivePoints
     *
     * @param arrivePoints 预期完成奖励积分
     * @return PointSnackBar
     */
    public PointSnackBar setPoints(long arrivePoints) {
        // Only positive points are shown: 50 becomes "+50", while 0 or a negative value clears the
        // text.
        if (pointsView != null) {
            // + 为连接 points 文字的内容，自动附加
            pointsView.setText(arrivePoints > 0 ? "+" + arrivePoints : "");
        }
        return this;
    }

    /**
     * 设置点数弹框回调
     *
     * @param myCallback SnackBarCallback
     * @return PointSnackBar
     */
    public PointSnackBar setCallback(SnackBarCallback myCallback) {
        this.callback = myCallback;
        return this;
    }

    /**
     * 设置标题内容
     *
     * @param script 积分弹框标题
     * @return PointSnackBar
     */
    public PointSnackBar setTitle(String script) {
        // A null or empty script keeps the current title; otherwise the text is parsed as HTML, so
        // tags such as <b> render as styling.
        if (titleView != null && !TextUtils.isEmpty(script)) {
            titleView.setText(Html.fromHtml(script));
        }
        return this;
    }

    /**
     * 获取唯一标识
     *
     * @return String
     */
    public String getAlertId2() {
        return alertId2;
    }

    /**
     * 设置 reportType
     *
     * @param duration reportType 值
     * @return PointSnackBar
     */
    public PointSnackBar setDuration(int duration) {
        // Despite the parameter name, the value is stored in the inherited reportType field.
        this.reportType = duration;
        return this;
    }

    /**
     * 设置按钮文案
     *
     * @param script 文案
     * @return PointSnackBar
     */
    public PointSnackBar setButtonText(String script) {
        // An empty value keeps whatever text the button already has.
        if (buttonView != null && !TextUtils.isEmpty(script)) {
            buttonView.setText(script);
        }
        return this;
    }

    /**
     * 获取业务标识
     *
     * @return String
     */
    public String getBizId() {
        return bizId;
    }

    /**
     * 设置唯一标识
     *
     * @param script 标识
     * @return PointSnackBar
     */
    public PointSnackBar setAlertId(String script) {
        this.alertId2 = script;
        return this;
    }

    /**
     * 显示弹框
     */
    public abstract void show();

    /**
     * 设置业务标识
     *
     * @param bizId 业务标识
     * @return PointSnackBar
     */
    public PointSnackBar setBizId(String bizId) {
        this.bizId = bizId;
        return this;
    }

    /**
     * 关闭_接口
     */
    public abstract void dismiss();

    /**
     * 设置额外数据
     *
     * @param script 额外数据
     * @return PointSnackBar
     */
    public PointSnackBar setExtraData(String script) {
        this.extraData = script;
        return this;
    }

    /**
     * 绑定视图
     */
    public abstract void bindViews();

    /**
     * 设置背景颜色
     *
     * @param script 颜色色值
     * @return PointSnackBar
     */
    public PointSnackBar setBackgroundColor(String script) {
        // A rounded GradientDrawable is drawn instead of a flat colour so the corners follow the
        // toast radius; the radius falls back to 10 px when there is no SDK context or no
        // resources.
        if (rootView != null && !TextUtils.isEmpty(script)) {
            try {
                GradientDrawable drawable = new GradientDrawable();
                float radiusPx = 10;
                if (PointSdk.getInstance().getContext() != null) {
                    Resources resources = CommUtils.getCurrentResources();
                    if (resources != null) { //Don't think it will be null, just in case , and cover unit test cases.
                        radiusPx = resources.getDimension(R.dimen.pointsdk_radius_toast);
                    }
                }
                drawable.setCornerRadius(radiusPx);
                // Color.parseColor throws IllegalArgumentException on unknown text such as "red1";
                // the catch below then keeps the existing background.
                drawable.setColor(Color.parseColor(script));
                // setBackground exists only from API 16; older devices use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.setBackground(drawable);
                } else {
                    rootView.setBackgroundDrawable(drawable);
                }
            } catch (Exception e) {
                // use default color
                PointLog.error(TAG, "snackBarBackgroundColor: exception found. use default color.", e);
            }
        }
        return this;
    }

    /**
     * 重置
     */
    public void reset() {
        // Drops every view, animation and callback reference so the alert no longer holds its
        // layout; the identifiers and extra data stay set.
        rootView = null;
        taskImage = null;
        titleView = null;
        buttonView = null;
        pointsView = null;
        callback = null;
        animatorSet = null;
        boxAnimation = null;
        contentView = null;
        iconView = null;
        coinAnimation = null;
    }

    /**
     * 设置按钮颜色
     *
     * @param script 颜色色值
     * @return PointSnackBar
     */
    public PointSnackBar setButtonColor(String script) {
        if (buttonView != null && !TextUtils.isEmpty(script)) {
            try {
                GradientDrawable drawable = new GradientDrawable();
                float radiusPx = 13;
                // Parsing comes first here, so a bad colour string aborts before any resource
                // lookup and the button keeps its old background; the fallback radius is 13 px.
                final int color = Color.parseColor(script);
                if (PointSdk.getInstance().getContext() != null) {
                    Resources resources = CommUtils.getCurrentResources();
                    if (resources != null) { //Don't think it will be null, just in case , and cover unit test cases.
                        radiusPx = resources.getDimension(R.dimen.pointsdk_radius_button);
                    }
                }
                drawable.setCornerRadius(radiusPx);
                drawable.setColor(color);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    buttonView.setBackground(drawable);
                } else {
                    buttonView.setBackgroundDrawable(drawable);
                }
            } catch (Exception e) {
                // use default color
                PointLog.error(TAG, "buttonBackgroundColor: exception found. use default color.", e);
            }
        }

        return this;
    }

    /**
     * 设置默认图片和按钮文案
     */
    protected void bindDefaults() {

        // Sets the default coin image and the default collect-points button text; setTaskImage and
        // setButtonText can override them later when given non-empty values.
        if (taskImage != null) {
            taskImage.setImageResource(R.drawable.pointsdk_coin);
        }

        // 默认提示文字
        Context context = PointSdk.getInstance().getContext();
        if (buttonView != null && context != null) {
            buttonView.setText(context.getResources().getString(R.string.pointsdk_default_collect_points_button));
        }
    }

    public static abstract class SnackBarCallback {
        public abstract void onAction();

        public void onDismiss() {

        }
    }

    /**
     * 设置底部图片
     *
     * @param script 图片地址
     * @return PointSnackBar
     */
    public PointSnackBar setTaskImage(String script) {
        long start = SystemClock.elapsedRealtime();
        // The script is used as a local file path, not a URL; an empty value keeps the current
        // image.
        if (taskImage != null && !TextUtils.isEmpty(script)) {
            taskImage.setImageURI(Uri.fromFile(new File(script)));
        }
        PointLog.debug(TAG, "PointSnackBar set task image cost: " + CommUtils.elapsedSince(start));
        return this;
    }

    /**
     * [积分弹框] set font type for collect point text.
     */
    protected void applyTypeface() {
        if (pointsView != null) {
            // A missing typeface leaves the font unchanged, but the stroke below is still applied.
            Typeface rom9Media = CommUtils.getRom9MediumTypeface();
            if (rom9Media != null) {
                pointsView.setTypeface(rom9Media);
            }

            // Filling and stroking the glyphs with a 1 px stroke makes the points text heavier
            // than the plain font.
            pointsView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            pointsView.getPaint().setStrokeWidth(1.0f);
        }
    }

    /**
     * 箱子动画 + 弹跳动画
     */
    protected void startAnimation() {
        // check null status
        if (contentView == null || pointsView == null) {
            // contentView is needed to find the box and pointsView is the view being animated;
            // without either of them, or without resources, no animation is built and animatorSet
            // keeps its previous value.
            return;
        }

        Resources resources = CommUtils.getCurrentResources();
        if (resources == null) {
            return;
        }

        //*** 打开箱子动画

        // background
        ImageView boxView = contentView.findViewById(R.id.iv_box);
        Drawable background = boxView.getBackground();
        // The box's frame animation is its background drawable, which is only stored here so it
        // can be started later.
        boxAnimation = (AnimationDrawable) background;

        //*** 弹跳动画-积分

        // 平移动画（积分掉落）： end
        float endY = pointsView.getTranslationY();
        float dp20 = resources.getDimensionPixelSize(R.dimen.pointsdk_margin_bottom_plus_points);
        // The points slide from the configured bottom-margin offset back to their resting
        // translationY while they fade in.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(pointsView, "translationY", dp20, endY);
        anim1.setDuration(300);
        anim1.setInterpolator(new AccelerateInterpolator());

        // 透明度动画（积分显示）
        ObjectAnimator anim = ObjectAnimator.ofFloat(pointsView, "alpha", 0f, 1f);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(300);

        // set up animation set
        this.animatorSet = new AnimatorSet();
        // Both 300 ms animations run together after a 1200 ms delay; the set is only built here,
        // and starting it is left to the caller.
        this.animatorSet.play(anim).with(anim1).after(1200);
    }

    /**
     * 设置图标
     *
     * @param iconUrl 图标地址
     */
    public abstract void setIconUrl(String iconUrl);
}
