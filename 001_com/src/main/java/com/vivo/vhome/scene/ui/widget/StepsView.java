/*
 * Draws a row of equal rounded bars, filling the first activeSteps of totalSteps with a
 * left-to-right gradient and the rest with a flat color. Sizes and colors come from XML attributes
 * when given, and from field defaults otherwise. onDraw recomputes each bar's width from the
 * measured width on every pass, and setSteps or setActiveColor trigger a redraw.
 */
package com.vivo.vhome.scene.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.ScreenUtils2;

/**
 * Draws a customizable steps indicator
 * <p>
 * Define the height/width of the steps in layout
 * Define the steps in layout or code accordingly
 */

public class StepsView extends View {
    // Default colors and sizes
    private Paint unfilledPaint, filledPaint;
    /**
     * stepWidth and stepHeight are overwritten from the measured size in every onDraw, so these
     * defaults do not set the drawn size.
     */
    private float stepHeight = ScreenUtils2.dpToPx(4);
    private float stepWidth = ScreenUtils2.dpToPx(23);
    private float gap = ScreenUtils2.dpToPx(5);
    private float cornerRadius = 0f;
    private int activeSteps = 2, totalSteps = 5;
    private int unfilledColor = 0xFFECECEC;
    private int activeStartColor = 0xFF40C0FF;
    private int activeEndColor = 0xFF88F4CE;
    private String tag = "StepsView";

    //  Constructors
    public StepsView(Context context) {
        this(context, null);
    }

    public StepsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    // Reads attributes from Style or XML
    private void readAttributes(AttributeSet attrs) {
        if (null != attrs) {
            // Attributes are read by index. When attrs is given but a value is missing, gap falls
            // back to 7 px and cornerRadius to 2 px, unlike the dp-based field defaults.
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.StepsView, 0, 0);
            activeSteps = attributes.getInteger(1, 2);
            totalSteps = attributes.getInteger(5, 5);
            gap = attributes.getDimensionPixelSize(4, 7);
            cornerRadius = attributes.getDimensionPixelSize(3, 2);
            unfilledColor = attributes.getColor(6, 0xFFECECEC);
            activeStartColor = attributes.getColor(2, 0xFF40C0FF);
            activeEndColor = attributes.getColor(0, 0xFF88F4CE);
            attributes.recycle();
        }
        // Clamps so no more bars are filled than exist; setSteps applies no such clamp.
        if (activeSteps > totalSteps) activeSteps = totalSteps;
        // Inactive state paint
        unfilledPaint = new Paint();
        unfilledPaint.setAntiAlias(true);
        unfilledPaint.setColor(unfilledColor);
        unfilledPaint.setStrokeWidth(2);
        unfilledPaint.setStyle(Paint.Style.FILL);

        //Active state paint
        filledPaint = new Paint();
        filledPaint.setAntiAlias(true);
        filledPaint.setColor(activeStartColor);
        filledPaint.setStrokeWidth(2);
        filledPaint.setStyle(Paint.Style.FILL);
        filledPaint.clearShadowLayer();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered sizes as they are in every mode, so the layout must give the view a
        // definite width and height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 135, 5 steps and gap 5 give (135 - 20) / 5 = 23 per bar. Bar i starts at
        // (int)(23 + 5) * i, so bar 2 spans 56 to 79.
        stepWidth = (getMeasuredWidth() - ((totalSteps - 1) * gap)) / totalSteps;
        stepHeight = getMeasuredHeight();
        RectF r1;
        for (int i = 0; i < totalSteps; i++) {
            r1 = new RectF((int) (stepWidth + gap) * i, 0
                    , (int) (((stepWidth + gap) * i) + stepWidth), (int) stepHeight);
            if (i < activeSteps) {
                // Each active bar gets its own gradient spanning only that bar, so every filled
                // bar runs from the start color to the end color.
                Shader shader = new LinearGradient(
                        (int) (stepWidth + gap) * i, 0, (int) (((stepWidth + gap) * i) + stepWidth), stepHeight,
                        activeStartColor, activeEndColor,
                        Shader.TileMode.MIRROR);
                filledPaint.setShader(shader);
                canvas.drawRoundRect(r1, cornerRadius, cornerRadius, filledPaint);
            } else {
                canvas.drawRoundRect(r1, cornerRadius, cornerRadius, unfilledPaint);
            }
        }
    }

    // Set steps view
    public void setSteps(int activeSteps, int totalSteps) {
        this.activeSteps = activeSteps;
        this.totalSteps = totalSteps;
        invalidate();
    }

    // Set active color
    public void setActiveColor(int newActiveColor) {
        // Equal start and end colors make the filled bars a solid color.
        activeEndColor = newActiveColor;
        activeStartColor = newActiveColor;
        invalidate();
    }
}
