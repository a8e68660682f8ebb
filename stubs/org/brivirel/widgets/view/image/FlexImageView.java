package org.brivirel.widgets.view.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Stand-in for the quick-app engine's image view (the engine is not in the tree and no registry
 * serves it): shows an image from a uri, fitted by the CSS object-fit names.
 */
public class FlexImageView extends ImageView {
    public FlexImageView(Context context) {
        super(context);
    }

    public void setSource(Uri uri) {
        setImageURI(uri);
    }

    public void setObjectFit(String objectFit) {
        if ("cover".equals(objectFit)) {
            setScaleType(ScaleType.CENTER_CROP);
        } else if ("fill".equals(objectFit)) {
            setScaleType(ScaleType.FIT_XY);
        } else if ("none".equals(objectFit)) {
            setScaleType(ScaleType.CENTER);
        } else if ("scale-down".equals(objectFit)) {
            setScaleType(ScaleType.CENTER_INSIDE);
        } else {
            setScaleType(ScaleType.FIT_CENTER);
        }
    }
}
