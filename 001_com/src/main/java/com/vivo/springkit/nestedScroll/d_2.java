package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.view.View;

/**
 * The nested scroll helper under its short name.
 */
public class d_2 {

    /**
     * True when the view was set up (it is not null).
     */
    public static boolean a(Context context, View scrollView, boolean enable) {
        NestedScrollHelper.setupNestedScroll(context, scrollView, enable);
        return scrollView != null;
    }
}
