/*
 * Text view that reads font weight attributes from XML and, when the main weight is positive,
 * applies both weights through ScreenUtils.setFontVariationSettings; the one-argument constructor
 * skips this step.
 */
package com.vivo.connectcenter.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.vivo.connect.center.utils.ScreenUtils;
import com.vivo.connectcenter.card.R;
import com.vivo.smarttextview.SmartTextView;

public class VivoFontTextView extends SmartTextView {

    private static final String TAG = "VivoFontTextView";

    public VivoFontTextView(Context context) {
        super(context);
    }

    public VivoFontTextView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // A default of -1 marks an attribute left unset.
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.VivoFontTextView, 0,0);
        int fontWeight        = array.getInt(R.styleable.VivoFontTextView_vivoFontWeight,-1);
        int fontWeight13      = array.getInt(R.styleable.VivoFontTextView_vivoFontWeight13,-1);
        array.recycle();

        // Only fontWeight is checked, so fontWeight13 may still arrive as -1.
        if (fontWeight > 0) {
            ScreenUtils.setFontVariationSettings(this,fontWeight13,fontWeight);
        }
    }
}
