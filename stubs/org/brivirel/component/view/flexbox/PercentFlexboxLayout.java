package org.brivirel.component.view.flexbox;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.yoga.YogaNode;

import org.brivirel.component.Component;

/**
 * Stand-in for the quick-app engine's flexbox layout view (the engine is not in the tree and no
 * registry serves it): a plain frame that keeps its component; it lays out without a Yoga node
 * (the native layout engine is not loaded here).
 */
public class PercentFlexboxLayout extends FrameLayout {
    private Component mComponent;

    public PercentFlexboxLayout(Context context) {
        super(context);
    }

    public void setComponent(Component component) {
        mComponent = component;
    }

    public YogaNode getYogaNode() {
        return null;
    }
}
