package org.brivirel.widgets.canvas.gcanvas;

import com.taobao.gcanvas.bridges.spec.bridge.b;

import java.util.Map;

/** Makes the canvas bridge module's answers as BriviRelCallbackMaps. */
public class BriviRelCallbackDataFactory implements b {
    @Override
    public Map<String, Object> a() {
        return new BriviRelCallbackMap();
    }
}
