/*
 * Creates a switch on top of the library's loading toggle button, coloured from colour-state-list
 * resources for the track, border and thumb in on and off states. The four-argument constructor
 * also calls initDrawables and passes the four drawable fields to the inner VMoveBoolButton.
 * initDrawables loads nothing here, so a subclass that overrides it supplies the images. The
 * two-argument constructors set only the colours.
 */
package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.vivo.vhome.R;

public class VivoMoveBoolButton extends VLoadingMoveBoolButton {
    /**
     * These stay null unless initDrawables assigns them, and they are passed unchanged to
     * setSwitchDrawables.
     */
    protected Drawable mBgOnDrawable;
    protected Drawable mBgOffDrawable;
    protected Drawable mHandNormalDrawable;
    protected Drawable mHandDisabledDrawable;

    public VivoMoveBoolButton(Context context) {
        this(context, null);
    }

    public VivoMoveBoolButton(Context context, AttributeSet attrs) {
        // This path passes defStyle 0 and never applies the drawable fields.
        super(context, attrs, 0);
        initColors();
    }

    /**
     * The switch drawn with the drawables that initDrawables loads: track on and off, thumb
     * enabled and disabled.
     */
    public VivoMoveBoolButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initColors();
        initDrawables();
        // If there is no inner button, the drawables are not applied and only the colours take
        // effect.
        VMoveBoolButton button = getMoveBoolButton();
        if (button != null) {
            button.setSwitchDrawables(mBgOnDrawable, mBgOffDrawable, mHandNormalDrawable, mHandDisabledDrawable);
        }
    }

    /**
     * Loads the four drawables; none here, so the colours draw the switch.
     */
    protected void initDrawables() {
    }

    private void initColors() {
        // The two border lists are read into locals first; the begin list goes in the on slot and
        // the n list in the off slot of setColors.
        ColorStateList ringnColorStateList = getResources().getColorStateList(R.color.f_movebool_btn_ringnColor, null);
        ColorStateList ringbeginColorStateList = getResources().getColorStateList(R.color.f_movebool_btn_ringbeginColor, null);
        setColors(getResources().getColorStateList(R.color.f_movebool_btn_bg_beginColor, null), //背景开启
                getResources().getColorStateList(R.color.f_movebool_btn_bg_endColor, null), //背景关闭
                ringbeginColorStateList, //边框开启
                ringnColorStateList,  //边框关闭
                getResources().getColorStateList(R.color.f_movebool_btn_thumbbeginColor, null),  //拖动块开启
                getResources().getColorStateList(R.color.f_movebool_btn_thumbendColor, null));  //拖动块关闭
        a(true);
        setCallbackType(1);
    }

}
