package com.vivo.common.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FakeView extends View {

    public FakeView(Context context) {
        super(context);
    }

    public FakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing: the given view is ignored.
     */
    public void setFakedView(View view) {
    }

    /**
     * Like setFakedView: the given view is ignored, with or without blur.
     */
    public void setBlurFakedView(View view, boolean blur) {
    }
}
