/*
 * Shows an image clipped to a rounded rectangle with its own radius per corner. initRadii reads
 * the corner sizes from XML once and stores them in radii, and onDraw rebuilds the clip path at
 * the current size before the image is drawn.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.BackgroundThemeUtils;

/**
  * 圆角ImageView
 */

public class RoundImageView extends AppCompatImageView {
    /**
     * Eight values, an x and a y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect expects.
     */
    private float[] radii;
    Path clipPath;
    RectF bounds;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRadii(attrs);
    }

    private void initRadii(AttributeSet attrs) {
        int topLeft = 0, topRight = 0, bottomLeft = 0, bottomRight = 0;
        boolean isSame = false;
        int radiusLevel = 0;
        // Without attributes all radii stay 0, which gives square corners.
        if (attrs != null) {
            Context context = getContext();
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.RoundImageView, 0, 0);

            // Styleable entries are read by index, not by name.
            topLeft = ta.getDimensionPixelSize(3, 0);
            bottomRight = ta.getDimensionPixelSize(2, 0);
            topRight = ta.getDimensionPixelSize(5, 0);
            bottomLeft = ta.getDimensionPixelSize(4, 0);
            isSame = ta.getBoolean(1, false);
            radiusLevel = ta.getInt(0, 12);
            ta.recycle();
        }
        // When set, one radius from BackgroundThemeUtils for radiusLevel (12 unless given)
        // replaces all four corner values.
        if (isSame) {
            topLeft = bottomLeft = bottomRight = topRight = BackgroundThemeUtils.getFilletRadius(radiusLevel, 4);
        }
        radii = new float[] {
                topLeft, topLeft,     // 左上角 x,y
                topRight, topRight,   // 右上角 x,y
                bottomRight, bottomRight, // 右下角 x,y
                bottomLeft, bottomLeft,   // 左下角 x,y
        };
        clipPath = new Path();
        bounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reset and rebuilt each draw so a size change takes effect; the clip comes
        // before super.onDraw so the image is drawn inside it.
        clipPath.reset();
        int w = getWidth();
        int h = getHeight();
        bounds.set(0, 0, w, h);
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

}
