/*
 * Checkbox for a VToolbar whose frame colour comes from the toolbar's action-menu tint, optionally
 * swapped for a global-theme colour. init reads the style, applies the frame colour and registers
 * the box as its own multi-status listener. onCheckedStatusChanged then forwards status changes to
 * the CheckTypeListener stored by setCheckTypeChangedListener. setSelectTypeWithCallback posts the
 * status change, then posts a second, delayed callback and logs the timings of both steps.
 * requestLayout is empty, so layout is requested only through refreshColors.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.selection.CheckMultiStatus;
import com.torviria.widget.selection.VCheckBox;

/**
 * ToolBar里封装的选择框，继承自VCheckBox；设置自定义颜色后关闭跟随主题色
 */
public class VToolbarCheckBox extends VCheckBox implements CheckMultiStatus.OnRadioCheckedListener {
    protected VToolbar toolbar;
    private int colorResId;
    /**
     * Starts at -1 so that the first setSelectTypeWithCallback call with any other value is not
     * skipped.
     */
    private int selectType = -1;
    private Context context;

    /**
     * 读取Style中配置的ToolBar里ActionMenuItem的tint颜色，并按全局主题获取对应颜色
     */
    public VToolbarCheckBox(Context context, VToolbar toolbar) {
        super(context);
        init(context, toolbar);
    }

    public void init(Context context, VToolbar toolbar) {
        this.context = context;
        this.toolbar = toolbar;
        // The attributes are read through the vActionButtonStyle theme attribute and recycled once
        // read.
        TypedArray mTypedArray = getContext().obtainStyledAttributes(null, R.styleable.VActionMenuItemView, R.attr.vActionButtonStyle, 0);
        int ActionMenuResId = R.color.torviria_vtoolbar_menu_icon_color_rom13_5;
        // The fallback colour is used when the style sets no tint.
        colorResId = mTypedArray.getResourceId(R.styleable.VActionMenuItemView_android_tint, ActionMenuResId);
        // The global-theme lookup follows the theme only when a toolbar is given and that toolbar
        // follows the global theme.
        colorResId = VGlobalThemeUtils.getGlobalIdentifier(this.context, colorResId, this.toolbar != null && this.toolbar.isFollowGlobalTheme(), "window_Title_Color_light", "color", "vivo");
        mTypedArray.recycle();
        setPadding(0, 0, 0, 0);
        setGravity(Gravity.CENTER);
        setCheckFrameColor(VResUtils.getColor(getContext(), colorResId));
        // Registering itself routes status changes to onCheckedStatusChanged.
        setCheckMultiStatusChangeListener(this);
        VViewUtils.setClickAnimByTouchListener(this);
        VViewUtils.setFocusable(this, false);
        VViewUtils.setImportantForAccessibility(this, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /** 设置了自定义边框颜色时优先使用该颜色 */
    @Override protected int adjustFrameColor(int frameColor) {
        // A value of 0 counts as unset, so a custom colour of 0 falls back to the resource colour.
        if (customCheckFrameColor != 0) {
            return customCheckFrameColor;
        } else {
            return VResUtils.getColor(getContext(), colorResId);
        }
    }

    /** 自定义选择框边框颜色 */
    private int customCheckFrameColor = 0;
    /** 自定义选择框背景颜色 */
    private int customCheckBackgroundColor = 0;

    /**
     * 自定义选择框边框颜色，调用该方法后会关闭跟随系统主题色
     *
     * @param color 自定义边框颜色
     */
    public void setCustomCheckFrameColor(int color) {
        //关闭checkBox跟随系统主题色
        setFollowSystemColor(false);
        customCheckFrameColor = color;
        setCheckFrameColor(customCheckFrameColor);
    }

    /**
     * 自定义选择框背景颜色
     *
     * @param color 自定义背景颜色
     */
    public void setCustomCheckBackgroundColor(int color) {
        setFollowSystemColor(false);
        customCheckBackgroundColor = color;
        setCheckBackgroundColor(customCheckBackgroundColor);
    }

    public interface CheckTypeListener {
        /**
         * 复选框的选择状态发生变化时，回调该接口中的方法
         *
         * @param view      复选框控件
         * @param checkType 复选框选择状态
         */
        default void onCheckTypeChanged(CompoundButton view, int checkType) {
        }

        /**
         * 选择类型更新后到回调之间的延迟时间（毫秒）
         */
        default long getAnimDelay() {
            return 150;
        }
    }

    /** 用于用户获取复选框的选择状态发生改变的监听事件 */
    private CheckTypeListener checkTypeListener;

    /**
     * 设置选择类型，延迟后通过回调通知，回调时延为{@link CheckTypeListener#getAnimDelay()}，未传回调时为150毫秒
     */
    public void setSelectTypeWithCallback(final int selectType, @Nullable final CheckTypeListener checkTypeListener) {
        //与当前选择类型相同则直接返回
        if (selectType == this.selectType) {
            // selectType is stored before anything is posted, so a repeat call with the same value
            // posts nothing even if the earlier post has not yet run.
            return;
        }
        this.selectType = selectType;
        // One buffer is shared by both runnables; the timings collect in it and are logged once,
        // after the callback.
        final StringBuffer log = new StringBuffer();
        log.append("selectType = " + selectType + ";");
        final long startTime = System.currentTimeMillis();
        // A delay of 0 defers the status change to a later pass of the view's message queue. The
        // callback then waits getAnimDelay() ms, or 150 when no listener is given. Example: a
        // listener returning 300 is called about 300 ms after the status is set.
        postDelayed(new Runnable() {
            @Override public void run() {
                long currentTimeMillis1 = System.currentTimeMillis();
                long consume1 = currentTimeMillis1 - startTime;
                log.append("run1-consume1 = " + consume1 + ";");
                //更新选择状态
                setCheckMultiStatus(selectType);
                long currentTimeMillis = System.currentTimeMillis();
                long consume2 = currentTimeMillis - currentTimeMillis1;
                log.append("setCheckMultiStatus-consume2 = " + consume2 + ";");
                //延迟后回调监听
                postDelayed(new Runnable() {
                    @Override public void run() {
                        long currentTimeMillis2 = System.currentTimeMillis();
                        long consume3 = currentTimeMillis2 - currentTimeMillis;
                        log.append("run2-consume3 = " + consume3 + ";");
                        // This is the listener passed to this call, not the one stored by
                        // setCheckTypeChangedListener.
                        if (checkTypeListener != null) {
                            checkTypeListener.onCheckTypeChanged(VToolbarCheckBox.this, selectType);
                        }
                        long currentTimeMillis3 = System.currentTimeMillis();
                        long consume4 = currentTimeMillis3 - currentTimeMillis2;
                        log.append("onStatusChanged-consume4 = " + consume4 + ";");
                        VLogUtils.i("VToolbarCheckBox",  "setMenuItemVCheckBoxType-run: " + log);
                    }
                }, checkTypeListener == null ? 150 : checkTypeListener.getAnimDelay());
            }
        }, 0);
    }

    /**
     * 获取复选框的选择类型
     */
    public int getVCheckBoxSelectType() {
        // Reads the live status, which can still differ from the requested type until the posted
        // runnable has run.
        return getCurrentCheckMultiStatus();
    }

    /**
     * 获取VToolbar
     */
    public VToolbar getVToolbar() {
        return toolbar;
    }

    /**
     * 选择状态变化时转发给checkTypeListener
     */
    @Override public void onCheckedStatusChanged(CompoundButton v, int isChecked) {
        if (checkTypeListener != null) {
            checkTypeListener.onCheckTypeChanged(v, isChecked);
        }
    }

    /**
     * 调用父类的requestLayout
     */
    public void refreshColors() {
        // Calls the parent directly because this class's own requestLayout does nothing.
        super.requestLayout();
    }

    /**
     * 屏蔽requestLayout，需要时通过refreshColors()触发
     */
    @Override public void requestLayout() {
    }

    /**
     * 设置选择类型变换的回调
     */
    public void setCheckTypeChangedListener(CheckTypeListener checkTypeListener) {
        this.checkTypeListener = checkTypeListener;
    }
}
