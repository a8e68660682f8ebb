package com.vivo.vhome.ui.widget.decoration;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a device grid. The mode names the list it decorates: the
 * thumbnail lists of the add-device screen ("mThumbnailCircle", "mThumbnail") get a narrow gap,
 * the other grids a wider one.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;

    public GridSpacingItemDecoration() {
        this(null);
    }

    public GridSpacingItemDecoration(String mode) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        mSpacing = (int) (("mThumbnailCircle".equals(mode) || "mThumbnail".equals(mode) ? 3 : 6) * density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(mSpacing, mSpacing, mSpacing, mSpacing);
    }
}
