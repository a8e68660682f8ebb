package org.brivirel.widgets.view.text.flowtext;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.facebook.yoga.YogaNode;

import org.brivirel.component.Component;

/**
 * Stand-in for the quick-app engine's flowing-text view (the engine is not in the tree and no
 * registry serves it): a plain text view with a line limit; it lays out without a Yoga node (the
 * native layout engine is not loaded here).
 */
public class FlowTextView extends TextView {
    private Component mComponent;

    public FlowTextView(Context context) {
        super(context);
    }

    public void setComponent(Component component) {
        mComponent = component;
    }

    public YogaNode getYogaNode() {
        return null;
    }

    public void setTextSize(int px) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /** A limit below 1 shows all lines. */
    public void setLineCountLimit(int lines) {
        setMaxLines(lines < 1 ? Integer.MAX_VALUE : lines);
    }
}
