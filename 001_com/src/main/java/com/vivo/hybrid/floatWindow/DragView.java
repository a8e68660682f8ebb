/*
 * A plain View that, once flagged as the setting view, takes every touch event itself instead of
 * running the default View touch handling.
 */
package com.vivo.hybrid.floatWindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DragView extends View {
    private boolean isSettingView;

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps this view as the target for the rest of the gesture, so it goes on
        // receiving MOVE and UP events even when a touch listener reported false for the DOWN.
        if (isSettingView) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setIsSettingView(boolean isSettingView) {
        this.isSettingView = isSettingView;
    }
}
