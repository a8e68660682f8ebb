/*
 * Image view that clips its content to a rectangle with independently rounded corners. The radii
 * come from XML attributes or, when the real-radius flag is set, from one shared value returned by
 * ThemeIconManagerUtils. The clip path is rebuilt on every draw from the current size, so it
 * follows resizes.
 */
package com.vivo.vhome.connectcenter.card.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.connect.center.utils.ThemeIconManagerUtils;
import com.vivo.vhome.R;

public class RoundImageView extends AppCompatImageView {

    private float[] mRadiusArray;
    Path mPath;
    RectF mRectF;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        int topLeft = 0;
        int bottomRight = 0;
        int topRight = 0;
        int bottomLeft = 0;
        boolean isRealRadius = false;
        int radiusType = 0;
        if (null != attrs) {
            // Attributes are read by index within R.styleable.RoundImageView, so these indices
            // must match the styleable's attribute order. All radii default to 0, which gives
            // square corners.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundImageView, 0, 0);
            isRealRadius = typedArray.getBoolean(1, false);
            radiusType = typedArray.getInt(0, 12);
            topLeft = typedArray.getDimensionPixelSize(3, 0);
            bottomRight = typedArray.getDimensionPixelSize(2, 0);
            topRight = typedArray.getDimensionPixelSize(5, 0);
            bottomLeft = typedArray.getDimensionPixelSize(4, 0);
            typedArray.recycle();
        }
        // The theme radius replaces all four corner values, including any set in XML.
        if (isRealRadius) {
            topRight = bottomRight = bottomLeft = topLeft =
                    ThemeIconManagerUtils.getRealRadius(radiusType);
        }
        // Path.addRoundRect takes an x and a y radius per corner, in the order top-left,
        // top-right, bottom-right, bottom-left. Each corner here gets equal x and y, so a topLeft
        // of 8 gives radius[0] = radius[1] = 8.
        float[] radius = new float[8];
        radius[0] = radius[1] = topLeft;
        radius[2] = radius[3] = topRight;
        radius[4] = radius[5] = bottomRight;
        radius[6] = radius[7] = bottomLeft;
        mRadiusArray = radius;
        mPath = new Path();
        mRectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        int w = getWidth(), h = getHeight();
        mRectF.set(0, 0, w, h);
        mPath.addRoundRect(mRectF, mRadiusArray, Path.Direction.CW);
        // Clipping before super.onDraw confines the image drawing to the rounded shape.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
