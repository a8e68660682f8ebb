/*
 * A LinearLayout that caps its height measure spec at the max_float_win_height dimension. Each
 * constructor loads that limit. onMeasure lowers the size in the height spec to the limit before
 * LinearLayout measures the children, and keeps the incoming width spec and the height mode.
 */
package com.vivo.agentsdk.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.agentsdk.R;

public class CustomMinFloatLayout extends LinearLayout {
    /**
     * In pixels; getDimension returns a float, and the cast cuts off the fraction.
     */
    private int maxHeight;

    public CustomMinFloatLayout(Context context) {
        super(context);
        maxHeight = (int) context.getResources().getDimension(R.dimen.max_float_win_height);
    }

    public CustomMinFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxHeight = (int) context.getResources().getDimension(R.dimen.max_float_win_height);
    }

    public CustomMinFloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxHeight = (int) context.getResources().getDimension(R.dimen.max_float_win_height);
    }

    public CustomMinFloatLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        maxHeight = (int) context.getResources().getDimension(R.dimen.max_float_win_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Despite their names, these hold the mode and size of the height spec; the width spec is
        // passed on unchanged.
        int specModeWidth = View.MeasureSpec.getMode(heightMeasureSpec);
        int specSizeWidth = View.MeasureSpec.getSize(heightMeasureSpec);

        // The three checks clamp the same way, so a size above maxHeight is lowered in every mode.
        // Example: with maxHeight 600, EXACTLY 900 becomes EXACTLY 600, while AT_MOST 400 stays
        // AT_MOST 400.
        if (specModeWidth == View.MeasureSpec.EXACTLY && specSizeWidth > maxHeight) {
            specSizeWidth = maxHeight;
        }

        if (specModeWidth == View.MeasureSpec.UNSPECIFIED && specSizeWidth > maxHeight) {
            specSizeWidth = maxHeight;
        }

        if (specModeWidth == View.MeasureSpec.AT_MOST && specSizeWidth > maxHeight) {
            specSizeWidth = maxHeight;
        }

        // The mode is kept, so EXACTLY still forces the clamped height, while AT_MOST only limits
        // it.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(specSizeWidth, specModeWidth));
    }
}
