/*
 * Paints a rounded-corner tip background with a border. draw builds two paths through G2CornerUtil
 * from the bounds and cornerRadius: an outer one from the full bounds and an inner one inset by
 * strokeWidth on every side. It then layers fill, border colour and fill again over them. Colours,
 * radius and stroke width live in fields that are read at each draw, and setColors and
 * setCornerRadius request a redraw.
 */
package com.torviria.widget.tipspopupwindow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;

public class TipsBackgroundDrawable extends Drawable {

    private Paint fillPaint;
    /**
     * Only its colour is set, so it keeps the default Paint FILL style and covers the whole outer
     * path instead of outlining it; the later inset fill is what turns it into a border.
     */
    private Paint strokePaint;
    /**
     * Pixel width of the border band; it is read only inside draw, so a new value set through
     * setStrokeWidth shows at the next redraw.
     */
    private int strokeWidth = VResUtils.dp2Px(1);
    private int fillColor;
    private int strokeColor;
    private float cornerRadius;

    public TipsBackgroundDrawable(int fillColor , int strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;

        fillPaint = new Paint();
        fillPaint.setColor(this.fillColor);
        strokePaint = new Paint();
        strokePaint.setColor(this.strokeColor);

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
    }

    public void setStrokeWidth( int strokeWidth){
        this.strokeWidth = strokeWidth;
    }


    public void setCornerRadius(float cornerRadius){
        this.cornerRadius = cornerRadius;
        invalidateSelf();
    }

    public void setColors(int fillColor, int strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        fillPaint.setColor(this.fillColor);
        strokePaint.setColor(this.strokeColor);
        invalidateSelf();
    }


    @Override
    public void draw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas,0);
        Rect bounds = getBounds();

        RectF bounds2D = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
        RectF strokeBounds2D = new RectF(
                bounds.left + strokeWidth,
                bounds.top + strokeWidth,
                bounds.right - strokeWidth,
                bounds.bottom - strokeWidth);
        Path bigPath = G2CornerUtil.getG2RoundConerPath(bounds.left,bounds.top,bounds.right,bounds.bottom,cornerRadius);
        // Example: bounds (0,0,100,40) with strokeWidth 3 give an inner path over (3,3,97,37), so
        // a 3 px band of the stroke colour stays visible around the fill.
        Path smallPath = G2CornerUtil.getG2RoundConerPath(bounds.left + strokeWidth,
                bounds.top + strokeWidth,
                bounds.right - strokeWidth,
                bounds.bottom - strokeWidth,cornerRadius);
        // 先画填充，再画描边，最后在内缩区域再次填充，留下描边宽度的边框
        canvas.drawPath( bigPath,fillPaint);

        canvas.drawPath( bigPath,strokePaint);

        canvas.drawPath( smallPath,fillPaint);

    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // 0 equals PixelFormat.UNKNOWN.
        return 0;
    }
}
