package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;

/**
 * NestedScrollLayout under the name the screens' layouts and code use.
 */
public class NestedScrollLayout3 extends NestedScrollLayout {

    public NestedScrollLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollLayout3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
