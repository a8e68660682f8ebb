/*
 * Base activity that attaches a HoverEffect to the window on tablet devices and feeds it pointer
 * hover and touch events, resume, destroy and focus changes. The device type is read once in
 * onCreate. On other devices a no-argument HoverEffect is created and every override just defers
 * to the superclass. Events are handed to the effect before normal dispatch, and the result always
 * comes from super, so views still receive them.
 */
package com.vivo.widget.hover.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.base.HoverEventHelper;
import com.vivo.widget.hover.core.MultiShadowHelper;
import com.vivo.widget.hover.util.HoverReflect;

public abstract class HoverActivity extends Activity implements Window.Callback {

    /**
     * Assigned in onCreate on every device, so subclasses can use it after super.onCreate.
     */
    protected HoverEffect hoverEffect;

    /**
     * Fixed in onCreate; when false, no effect call is made.
     */
    private boolean tabletMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The constant comes first, so a null device type yields false instead of throwing.
        tabletMode = "tablet".equals(HoverReflect.getDeviceType());
        if (tabletMode) {
            // The decor view is the root of the window, so the effect can reach every view in it.
            hoverEffect = new HoverEffect((ViewGroup) getWindow().getDecorView());
            hoverEffect.setHoverEventHelper(createHoverEventHelper());
        } else {
            hoverEffect = new HoverEffect();
        }
    }

    /**
     * Override to supply another helper. It is called from within super.onCreate, so fields a
     * subclass sets later in its own onCreate are not yet set.
     */
    public HoverEventHelper createHoverEventHelper() {
        return new MultiShadowHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!tabletMode) {
            return;
        }
        hoverEffect.updateEffectState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!tabletMode) {
            return;
        }
        hoverEffect.destroyEffect();
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        if (!tabletMode) {
            return super.dispatchGenericMotionEvent(ev);
        }
        // pointer-class input sources only
        int source = 2;
        // Masking matches any source whose bits include this class, not only an exact value.
        if ((ev.getSource() & source) != 0) {
            int action = ev.getAction();
            // hover enter, hover move, hover exit
            if (action == 9 || action == 7 || action == 10) {
                this.hoverEffect.dispatchHoverEvent(ev);
            }
        }
        return super.dispatchGenericMotionEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!tabletMode) {
            return super.dispatchTouchEvent(ev);
        }
        // pointer-class input sources only
        int source = 2;
        if ((ev.getSource() & source) != 0) {
            int action = ev.getAction();
            // down, move, up, cancel
            if (action == 0 || action == 2 || action == 1 || action == 3) {
                this.hoverEffect.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!tabletMode) {
            return;
        }
        // Forwarding the focus state lets the effect reset its pointer when the window gains or
        // loses focus.
        hoverEffect.resetPointer(hasFocus);
    }

}
