/*
 * Declares a widget named "div" that exposes an "animate" method and is backed by a
 * PercentFlexboxLayout view. createViewImpl builds that layout, links it back to this component
 * and keeps its Yoga node in mNode. One attribute reports whether the div may serve as a video
 * fullscreen container.
 */
package org.brivirel.widgets;

import android.content.Context;

import java.util.Map;

import org.brivirel.bridge.annotation.WidgetAnnotation;
import org.brivirel.component.Container;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.component.constants.Attributes;
import org.brivirel.component.view.flexbox.PercentFlexboxLayout;
import org.brivirel.runtime.HapEngine;

@WidgetAnnotation(
        name = Div.WIDGET_NAME,
        methods = {"animate"})
public class Div extends Container<PercentFlexboxLayout> {
    protected static final String WIDGET_NAME = "div";

    public Div(
            HapEngine hapEngine,
            Context context,
            Container parent,
            int ref,
            RenderEventCallback callback,
            Map<String, Object> initData) {
        super(hapEngine, context, parent, ref, callback, initData);
    }

    @Override
    protected PercentFlexboxLayout createViewImpl() {
        PercentFlexboxLayout layout = new PercentFlexboxLayout(mContext);
        layout.setComponent(this);
        // mNode is taken from the new layout so that the component and its view share the same
        // Yoga node.
        mNode = layout.getYogaNode();
        return layout;
    }

    public boolean enableVideoFullscreenContainer() {
        // Passes false as the default to Attributes.getBoolean for when the attribute is not set.
        return Attributes.getBoolean(mAttrsDomData.get("enablevideofullscreencontainer"), false);
    }

}
