/*
 * One pulsing dot owned by FlashPointView. Each drawFrame call moves alpha by 18, first rising to
 * 255 and then falling, and uses the same fraction to scale the radius and blend between two theme
 * colours. Once alpha has dropped to 30 or below, the next call draws nothing and returns true so
 * the owner replaces the dot.
 */
package com.vivo.vhome.discover.dynamic;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.vhome.R;

public class FlashPointParticle {

    private int x;
    private int y;
    private int radius;
    private Paint paint;
    private boolean fadingOut = false;
    private int alpha;
    private boolean reversed;
    private ArgbEvaluator evaluator;
    /**
     * These are static, so all particles share the two colours, and every constructor call reloads
     * them.
     */
    private static int lightColor;
    private static int darkColor;

    FlashPointParticle(Context context, int x, int y, int radius, Paint paint, int maxAlpha, boolean reverse) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.paint = paint;
        this.alpha = maxAlpha;
        this.reversed = reverse;
        evaluator = new ArgbEvaluator();
        lightColor = context.getResources().getColor(R.color.flash_point_light_color, context.getTheme());
        darkColor = context.getResources().getColor(R.color.flash_point_dark_color, context.getTheme());
    }

    boolean drawFrame(Canvas canvas) {
        if (alpha <= 30) {
            fadingOut = false;
            return true;
        } else if (alpha >= 255) {
            fadingOut = true;
        }

        if (fadingOut) {
            alpha -= 18;
        } else {
            alpha += 18;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        // The integer division happens before rounding: alpha 200 gives 20000/255 = 78, so the
        // fraction is 0.78 and the radius drawn is 78% of the target.
        float alphaFraction = Math.round(alpha * 100 / 255) / 100f;
        int curRadius = (int) (radius * alphaFraction);

        int curColor;
        if (reversed) {
            curColor = (int) evaluator.evaluate(alphaFraction, lightColor, darkColor);
        } else {
            curColor = (int) evaluator.evaluate(alphaFraction, darkColor, lightColor);
        }
        paint.setColor(curColor);
        paint.setAlpha(alpha);
        canvas.drawCircle(x, y, curRadius * 100 / 100f, paint);
        return false;
    }

    public int getAlpha() {
        return alpha;
    }
}
