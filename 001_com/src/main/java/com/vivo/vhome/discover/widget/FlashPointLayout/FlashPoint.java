/*
 * Represents one pulsing dot that FlashPointView steps once per frame. Each draw call raises or
 * lowers the alpha by a fixed step, scales the radius and blends the colour by that alpha, then
 * paints a filled circle with the shared Paint. A true result tells the view that the pulse is
 * over so it can replace the dot.
 */
package com.vivo.vhome.discover.widget.FlashPointLayout;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.vhome.R;

/**
 * 闪烁的点元素，由FlashPointView管理绘制
 */
public class FlashPoint {

    private ArgbEvaluator colorEvaluator;
    /**
     * These are static, so every construction re-reads both theme colours and all points share the
     * values read last.
     */
    private static int lightColor;
    private static int darkColor;

    private int x;
    private int y;
    /**
     * 点的半径
     */
    private int radius;
    private Paint paint;
    private int alpha;
    private boolean fadingOut = false;
    /**
     * 颜色变化是否反向
     */
    private boolean reverse;

    FlashPoint(Context context, int x, int y, int radius, Paint paint, int alpha, boolean reverse) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.paint = paint;
        this.alpha = alpha;
        this.reverse = reverse;

        colorEvaluator = new ArgbEvaluator();
        lightColor = context.getResources().getColor(R.color.flash_point_light_color, context.getTheme());
        darkColor = context.getResources().getColor(R.color.flash_point_dark_color, context.getTheme());
    }

    /**
     * 绘制一帧并更新透明度
     * @param canvas
     * @return 闪烁是否完成
     */
    boolean draw(Canvas canvas) {
        final int ALPHA_CHANGE = 18;
        // The threshold is 30. Starting from alpha 31, the value rises by 18 to 247, then to 265,
        // which is clamped to 255. The next call sees 255, switches to fading and steps down
        // through 237 to 21. The call after that returns true without drawing.
        if(alpha <= ALPHA_CHANGE + 12) {
            // 闪烁完成，从头开始
            fadingOut = false;
            return true;
        } else if(alpha >= 255) {
            // 开始准备渐暗
            fadingOut = true;
        }

        if(fadingOut) {
            alpha -= ALPHA_CHANGE;
        } else {
            alpha += ALPHA_CHANGE;
        }

        if(alpha > 255) {
            alpha = 255;
        }

        // The integer division happens first: alpha 200 gives 20000/255 = 78, so percent is 0.78.
        // This value drives both the radius and the colour blend.
        float percent = Math.round(alpha * 100 / 255) / 100f;
        int curRadius = (int) (radius * percent);
        int color;

        if(reverse) {
            // 由浅到深
            color = (int) colorEvaluator.evaluate(percent, lightColor, darkColor);
        } else {
            // 由深到浅
            color = (int) colorEvaluator.evaluate(percent, darkColor, lightColor);
        }

        paint.setColor(color);
        paint.setAlpha(alpha);

        // 实心圆
        canvas.drawCircle(x, y, curRadius * 100 / 100f, paint);
        return false;
    }

    public int getAlpha() {
        return alpha;
    }

}
