package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.vivo.vhome.R;

/**
 * Switch that replaces the default colours with app colour state lists for background, ring and
 * thumb.
 */
public class VivoMoveBoolButton extends VLoadingMoveBoolButton {

    public VivoMoveBoolButton(Context context) {
        this(context, null);
    }

    public VivoMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Runs after the superclass constructor, so these colours override its defaults.
        initColors();
    }

    private void initColors() {
        // A null theme resolves the colour lists without theme attributes.
        ColorStateList ringnColorStateList = getResources().getColorStateList(R.color.f_movebool_btn_ringnColor, null);
        ColorStateList ringbeginColorStateList = getResources().getColorStateList(R.color.f_movebool_btn_ringbeginColor, null);
        a(getResources().getColorStateList(R.color.f_movebool_btn_bg_beginColor, null), //背景开启
                getResources().getColorStateList(R.color.f_movebool_btn_bg_endColor, null), //背景关闭
                ringbeginColorStateList, //边框开启
                ringnColorStateList,  //边框关闭
                getResources().getColorStateList(R.color.f_movebool_btn_thumbbeginColor, null),  //拖动块开启
                getResources().getColorStateList(R.color.f_movebool_btn_thumbendColor, null));  //拖动块关闭
        a(true);
        setCallbackType(1);
    }

}
