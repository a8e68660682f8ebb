package com.vivo.vhome.ui.widget.decoration;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Half a gap around each device card, so neighbouring cards stand one gap apart. */
public class DeviceGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHalfGap = (int) (4 * Resources.getSystem().getDisplayMetrics().density);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(mHalfGap, mHalfGap, mHalfGap, mHalfGap);
    }
}
