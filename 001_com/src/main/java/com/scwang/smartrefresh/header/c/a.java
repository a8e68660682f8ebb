/*
 * Blends one ARGB color over another using the standard "over" alpha formula, and swaps a color's
 * alpha byte for a new one. The blend first combines the two alphas, then mixes each red, green
 * and blue channel by weight.
 */
package com.scwang.smartrefresh.header.c;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;

public final class a {

    private a() {
    }

    /**
     * 将前景色 混合到 后景色里面
     */
    public static int a(@ColorInt int color1, @ColorInt int color2) {
        final int a2 = Color.alpha(color2);
        final int a1 = Color.alpha(color1);
        // Composite alpha: for two alphas of 128, 255 - (127*127)/255 = 255 - 63 = 192; it is zero
        // only when both alphas are zero.
        final int a = c(a1, a2);

        final int r = a(Color.red(color1), a1, Color.red(color2), a2, a);
        final int g = a(Color.green(color1), a1, Color.green(color2), a2, a);
        final int b = a(Color.blue(color1), a1, Color.blue(color2), a2, a);

        return Color.argb(a, r, g, b);
    }

    private static int c(int foregroundAlpha, int backgroundAlpha) {
        return 0xFF - (((0xFF - backgroundAlpha) * (0xFF - foregroundAlpha)) / 0xFF);
    }

    private static int a(int foreground, int backgroundAlpha, int background,
                         int foregroundAlpha, int compositeAlpha) {
        // Both alphas zero gives a composite of zero, and returning early avoids dividing by zero.
        if (compositeAlpha == 0) {
            return 0;
        }
        // The first color's channel is weighted by its own alpha, and the second color's channel
        // by its alpha times what the first leaves uncovered. For example, opaque 255 over
        // anything gives 255*255*255 / (255*255) = 255.
        foreground = foreground * 0xFF * backgroundAlpha;
        background = background * foregroundAlpha * (0xFF - backgroundAlpha);
        return (foreground + background) / (compositeAlpha * 0xFF);
    }

    @ColorInt
    public static int b(@ColorInt int color, @IntRange(from = 0x0, to = 0xFF) int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Keeps the RGB bits and ORs in the new alpha; for example alpha 0x80 sets the top byte to
        // 0x80.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

}
