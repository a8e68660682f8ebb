/*
 * A GridLayoutManager whose only change is to report no support for predictive item animations, so
 * RecyclerView runs plain rather than predictive change animations; the constructors pass straight
 * through.
 */
package com.vivo.vhome.carNetworking.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class CarGridLayoutManager extends GridLayoutManager {
    public CarGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CarGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
