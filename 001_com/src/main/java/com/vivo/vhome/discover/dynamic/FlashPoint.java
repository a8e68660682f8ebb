/*
 * Draws one pulsing circle. Each draw call raises alpha by 18 until it reaches 255, then lowers
 * it. The radius scales with the alpha fraction, and the color blends between the dark and light
 * colors by that same fraction. Draw returns true once alpha has fallen to 30 or below. The Paint
 * comes from the caller and is changed on every draw, so each point sets color and alpha right
 * before its own circle.
 */
package com.vivo.vhome.discover.dynamic;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;

public class FlashPoint {

    /**
     * These are shared by all points. Every constructor reloads them from resources, unless
     * a value was set through setLightColor or setDarkColor.
     */
    private static int LIGHT_COLOR;
    private static int DARK_COLOR;
    private static boolean lightColorSet = false;
    private static boolean darkColorSet = false;

    private boolean fading = false;
    private int x;
    private int y;
    private int radius;
    private boolean reverseColor;
    private ArgbEvaluator colorEvaluator;

    private Paint paint;
    private int alpha;

    FlashPoint(Context context, int x, int y, int radius, Paint paint, int alpha, boolean reverseColor){
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.paint = paint;
        this.alpha = alpha;
        this.reverseColor = reverseColor;
        colorEvaluator = new ArgbEvaluator();
        if (!lightColorSet) {
            LIGHT_COLOR = context.getResources().getColor(R.color.flash_point_light_color, context.getTheme());
        }
        if (!darkColorSet) {
            DARK_COLOR = context.getResources().getColor(R.color.flash_point_dark_color, context.getTheme());
        }
    }

    /**
     * Takes a color resource id and resolves it without a theme. The flag keeps later constructors
     * from overwriting the value.
     */
    static void setLightColor(int resColor){
        LIGHT_COLOR = VHomeApplication.getInstance().getResources().getColor(resColor, null);
        lightColorSet = true;
    }

    static void setDarkColor(int resColor){
        DARK_COLOR = VHomeApplication.getInstance().getResources().getColor(resColor, null);
        darkColorSet = true;
    }

    /**
     * 绘制一帧，闪点已淡出时返回true
     */
    boolean draw(Canvas canvas) {
        // The check runs before the step, so a point created with alpha 30 or less finishes on its
        // first call without drawing.
        if (alpha  <= 30) {
            fading = false;
            return true;
        }

        // For example, alpha 240 steps to 258 and is clamped to 255. The next call sees 255,
        // switches to fading and gives 237.
        if (alpha >= 255){
            fading = true;
        }
        if (fading) {
            alpha -= 18;
        } else {
            alpha += 18;
        }

        if (alpha > 255){
            alpha = 255;
        }

        // The division is integer arithmetic, so the fraction is truncated to hundredths. For
        // alpha 200, 20000/255 is 78, which gives 0.78.
        float transparentPercent = Math.round(alpha * 100/ 255) / 100f;
        // With radius 40 and fraction 0.78, the drawn radius is 31.
        int newRadius = (int) (radius * transparentPercent);

        int newColor;
        // The evaluator returns the end color at fraction 1. A reversed point is therefore dark at
        // full alpha, and a normal point is light.
        if (reverseColor){
            newColor = (int) colorEvaluator.evaluate(transparentPercent, LIGHT_COLOR, DARK_COLOR);
        } else {
            newColor = (int) colorEvaluator.evaluate(transparentPercent, DARK_COLOR, LIGHT_COLOR);
        }

        paint.setColor(newColor);
        // This must come after setColor, because setColor replaces the paint's alpha with the
        // color's own alpha.
        paint.setAlpha(alpha);
        canvas.drawCircle(x, y, newRadius * 100 / 100f, paint);
        return false;
    }

    public int getRadius(){
        return this.radius;
    }

    public int getAlpha(){
        return this.alpha;
    }

}
