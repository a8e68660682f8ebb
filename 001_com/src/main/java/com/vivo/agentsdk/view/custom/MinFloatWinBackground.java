package com.vivo.agentsdk.view.custom;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.vivo.agentsdk.util.LogUtils2;

/**
 * Window behind the small floating card window. While a command runs it lets touches through to
 * the screen below, so the command can act on it; between commands it takes them.
 */
public class MinFloatWinBackground extends FrameLayout {
    private final String logTag = "MinFloatWinBackground";
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    private int cardType = -1;

    public MinFloatWinBackground(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowParams.format = PixelFormat.TRANSPARENT;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    /** Shows the background for a card of the given type, adding the window on first use. */
    public void showCardBg(int type) {
        LogUtils2.logInfo(logTag, "showCardBg " + type);
        cardType = type;
        if (!isAttachedToWindow()) {
            windowManager.addView(this, windowParams);
        }
        setVisibility(VISIBLE);
    }

    public void setWindowFocusable(boolean focusable) {
        setFlag(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, !focusable);
    }

    public void updateCommandStartStatus() {
        setFlag(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, true);
    }

    public void updateCommandEndStatus() {
        setFlag(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, false);
    }

    public void removeWinBackground() {
        if (isAttachedToWindow()) {
            windowManager.removeView(this);
        }
    }

    private void setFlag(int flag, boolean set) {
        if (set) {
            windowParams.flags |= flag;
        } else {
            windowParams.flags &= ~flag;
        }
        if (isAttachedToWindow()) {
            windowManager.updateViewLayout(this, windowParams);
        }
    }
}
