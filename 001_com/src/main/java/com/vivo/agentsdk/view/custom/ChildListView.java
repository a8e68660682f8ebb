/*
 * A ListView meant to sit inside another scrolling container. While scrollable is true, it asks
 * its parent not to intercept down and move events, so the list keeps vertical drags for itself.
 * The two-argument constructor, which XML inflation uses, also tries to turn off four optional
 * list features by reflection.
 */
package com.vivo.agentsdk.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import java.lang.reflect.Method;

public class ChildListView extends ListView {

    private boolean scrollable = true;

    public ChildListView(Context context) {
        super(context);
    }

    public ChildListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each method is looked up by name on the runtime class and called with false. Where the
        // method does not exist, getMethod throws and the empty catch swallows it. Each lookup has
        // its own try, so one missing method does not stop the ones after it.
        try {
            Method setSpringEffectMethod = this.getClass().getMethod("setSpringEffect", boolean.class);
            if (setSpringEffectMethod != null) setSpringEffectMethod.invoke(this, false);
        } catch (Exception e) {
        }

        try {
            Method setSpringEffectMethod = this.getClass().getMethod("setHoldingModeEnabled", boolean.class);
            if (setSpringEffectMethod != null) setSpringEffectMethod.invoke(this, false);
        } catch (Exception e) {
        }

        try {
            Method setSpringEffectMethod = this.getClass().getMethod("setDragScrollbarEnable", boolean.class);
            if (setSpringEffectMethod != null) setSpringEffectMethod.invoke(this, false);
        } catch (Exception e) {
        }

        try {
            Method setEdgeEffectMethod = this.getClass().getMethod("setEdgeEffect", boolean.class);
            if (setEdgeEffectMethod != null) setEdgeEffectMethod.invoke(this, false);
        } catch (Exception e) {
        }
    }


    /**
     * This constructor and the next one make no reflective calls.
     */
    public ChildListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChildListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When scrollable is false, events pass through without the request, so the parent may
        // take over the gesture.
        if (scrollable) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Sent again on every move as well as on down, so the request holds through
                    // the whole drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
