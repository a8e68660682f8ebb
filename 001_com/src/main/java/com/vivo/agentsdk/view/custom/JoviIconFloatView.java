package com.vivo.agentsdk.view.custom;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.vivo.agentsdk.R;

/**
 * The assistant's small floating icon at the screen's edge.
 */
public class JoviIconFloatView extends ImageView {
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

    public JoviIconFloatView(Context context) {
        super(context);
        setImageResource(R.drawable.jovi_icon_float);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowParams.format = PixelFormat.TRANSPARENT;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    public void showWindow() {
        if (!isAttachedToWindow()) {
            windowManager.addView(this, windowParams);
        }
        setVisibility(VISIBLE);
    }
}
