/*
 * Draws an image span that is vertically centred on the glyph box of its line, with extra space
 * before and after it. getSize widens the reported span width by both margins. draw shifts the
 * drawable right by the start margin and centres it between ascent and descent.
 */
package com.vivo.vhome.scene.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    private final int startMargin;
    private final int endMargin;

    public CenteredImageSpan(Drawable b, int startMargin, int endMargin) {
        super(b);
        this.startMargin = startMargin;
        this.endMargin = endMargin;
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text, final int start,
                     final int end, final float x, final int top, final int y, final int bottom,
                     final Paint paint) {
        final Drawable b = getDrawable();
        final Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        final float translateX = startMargin + x;
        // Centres the drawable on the midpoint between ascent and descent. Example: baseline y
        // 100, ascent -40, descent 10 gives a midpoint of 85; a drawable whose bounds bottom is 30
        // is moved up to 70, so it spans 70 to 100.
        final int translateY = (fmPaint.descent + y + y + fmPaint.ascent) / 2 - b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(translateX, translateY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(final Paint paint, final CharSequence text, final int start,
                       final int end, final Paint.FontMetricsInt fm) {
        return startMargin + super.getSize(paint, text, start, end, fm) + endMargin;
    }
}
