package org.brivirel.widgets.canvas.gcanvas;

import java.util.HashMap;

/** The data a canvas bridge module answers JS with; the canvas extension sends it as a JSON object. */
public class BriviRelCallbackMap extends HashMap<String, Object> {
}
