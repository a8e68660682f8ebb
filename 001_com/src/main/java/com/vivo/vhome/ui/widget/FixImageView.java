/*
 * ImageView whose measured height follows its measured width by the ratio given to setAspectRatio;
 * without a ratio or a width it measures like a plain ImageView.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class FixImageView extends ImageView {

    private int ratioWidth;
    private int ratioHeight;

    public FixImageView(Context context) {
        super(context);
    }

    public FixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(int aspectRatioW, int apectRatioH){
        ratioWidth  = aspectRatioW;
        ratioHeight = apectRatioH;
        requestLayout();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取宽的size
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Checking both ratio parts for zero also avoids dividing by zero.
        if(width == 0 || ratioWidth == 0 || ratioHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        //高度由宽度决定
        int height = (int) Math.ceil((float) width * ratioHeight / ratioWidth);
        setMeasuredDimension(width, height);
    }
}
