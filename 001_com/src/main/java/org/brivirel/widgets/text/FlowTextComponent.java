/*
 * Registers a container widget as "flowtext" with an "animate" method, backed by a FlowTextView
 * created here and wired back to this component. Four attributes (color, fontSize, content, lines)
 * are read with defaults and pushed onto the host view; any other name goes to the parent class's
 * handling.
 */
package org.brivirel.widgets.text;

import android.content.Context;

import java.util.Map;

import org.brivirel.bridge.annotation.WidgetAnnotation;
import org.brivirel.common.utils.ColorUtil;
import org.brivirel.component.Container;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.component.constants.Attributes;
import org.brivirel.runtime.HapEngine;
import org.brivirel.widgets.view.text.flowtext.FlowTextView;

@WidgetAnnotation(
        name = FlowTextComponent.WIDGET_NAME,
        methods = {"animate"})
public class FlowTextComponent extends Container<FlowTextView> {
    protected static final String WIDGET_NAME = "flowtext";
    private static final String defaultFontSize = "30px";
    private static final String defaultColor = "#000000";

    public FlowTextComponent(
            HapEngine hapEngine,
            Context context,
            Container parent,
            int id,
            RenderEventCallback callback,
            Map<String, Object> attributes) {
        super(hapEngine, context, parent, id, callback, attributes);
    }

    @Override
    protected FlowTextView createViewImpl() {
        FlowTextView flowTextView = new FlowTextView(mContext);
        flowTextView.setComponent(this);
        // Layout uses the view's own Yoga node, so mNode is taken from it when the view is made.
        mNode = flowTextView.getYogaNode();
        return flowTextView;
    }

    @Override
    protected boolean setAttribute(String name, Object value) {
        switch (name) {
            case "color":

                // An unreadable or absent value falls back to the default colour string before
                // parsing.
                String colorStr = Attributes.getString(value, defaultColor);

                mHost.setTextColor(ColorUtil.getColor(colorStr));

                return true;
            case "fontSize":

                // The "30px" default is converted through the engine first, so the fallback size
                // is in the same units as a converted value.
                int defaultSize = Attributes.getInt(mHapEngine, defaultFontSize);

                int fontSize = Attributes.getInt(mHapEngine, value, defaultSize);
                mHost.setTextSize(fontSize);

                return true;

            case "content":

                String content = Attributes.getString(value, "");

                mHost.setText(content);

                return true;

            case "lines":

                // When the value cannot be read, -1 is passed to the view as the line limit.
                int lineCount = Attributes.getInt(mHapEngine, value, -1);

                mHost.setLineCountLimit(lineCount);

                return true;

            default:
                // Returns whatever the parent reports for names not handled above.
                return super.setAttribute(name, value);
        }
    }
}
