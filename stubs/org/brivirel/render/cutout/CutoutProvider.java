package org.brivirel.render.cutout;

import android.content.Context;
import android.graphics.Rect;
import android.view.Window;
import java.util.List;

/**
 * Stand-in for the quick-app engine's CutoutProvider (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface CutoutProvider {
    boolean isCutoutScreen(Context context, Window window);

    List<Rect> getCutoutDisplay(Context context, Window window);

    int getCutoutHeight(Context context, Window window);
}
