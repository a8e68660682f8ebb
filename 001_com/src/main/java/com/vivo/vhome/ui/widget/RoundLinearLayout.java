/*
 * Cuts a LinearLayout's whole content, children included, to a rounded rectangle with a fixed 16dp
 * radius by masking after drawing.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.vhome.utils.ScreenUtils2;

public class RoundLinearLayout extends LinearLayout {

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this, a layout with no background may skip draw() and draw only its children, so
        // the mask would never apply.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // A software layer gives the view its own offscreen pixels for the DST_IN mask to act on.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        super.draw(canvas);
        // Bitmap.createBitmap rejects a zero width or height, so nothing is masked before layout.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }

        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        int radius = ScreenUtils2.dpToPx(16);
        maskCanvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);

        // DST_IN keeps the drawn pixels only where the white mask is opaque, so the corners
        // outside the rounded rectangle become transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
