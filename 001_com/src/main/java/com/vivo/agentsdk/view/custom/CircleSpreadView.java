/*
 * Draws one filled circle of the current radius at the view's centre, on a solid background. Each
 * measure pass works out the centre again, along with a maxRadius big enough to cover the whole
 * view, and sets the white background and purple circle colour again. onDraw reads the fields set
 * there, so it draws with whatever the last measure pass produced. radius starts at 0 and only
 * onDraw reads it.
 */
package com.vivo.agentsdk.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.agentsdk.R;
import vivo.log.VLog2;

public class CircleSpreadView extends View {

    /**
     * Read from resources in every constructor; both colour fields are final, so each constructor
     * must set them.
     */
    private final int colorWhite;
    private final int colorPurple;
    private Paint paint;

    private int backgroundColor;
    private int circleColor;

    private float maxRadius = 0;
    private float centerX = 0;
    private float centerY = 0;
    private float radius = 0;

    public CircleSpreadView(Context context) {
        super(context);
        colorPurple = getResources().getColor(R.color.find_phone_background_purple);
        colorWhite = getResources().getColor(R.color.find_phone_background_white);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public CircleSpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorPurple = getResources().getColor(R.color.find_phone_background_purple);
        colorWhite = getResources().getColor(R.color.find_phone_background_white);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public CircleSpreadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorPurple = getResources().getColor(R.color.find_phone_background_purple);
        colorWhite = getResources().getColor(R.color.find_phone_background_white);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Example: a 200x300 view gives centre (100,150) and maxRadius = sqrt(100² + 150²) + 80 ≈
     * 180.3 + 80 = 260.3. That is the half-diagonal plus 80 pixels, so a circle of that size
     * around the centre reaches past every corner.
     */
    private void initSize() {
        paint.setStrokeWidth(1);
        centerX = getMeasuredWidth() / 2f;
        centerY = getMeasuredHeight() / 2f;
        maxRadius = (float) Math.sqrt(centerX * centerX + centerY * centerY) + 80;
        VLog2.info("CircleSpreadView", "centerX: " + centerX + ", centerY: " + centerY + ", maxRadius: " + maxRadius);
        setColors(colorWhite, colorPurple);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super so that getMeasuredWidth and getMeasuredHeight hold this pass's result.
        // It logs and sets the colours again on every pass.
        initSize();
    }

    /**
     * setBackgroundColor replaces any background set in XML with the white colour.
     */
    private void setColors(int background, int color) {
        this.backgroundColor = background;
        this.circleColor = color;
        setBackgroundColor(backgroundColor);
        paint.setColor(circleColor);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
