package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.view.View;

/**
 * The nested scroll helper under another name: the same set-up as NestedScrollHelper.
 */
public class NestedScrollUtils {

    /**
     * True when the view was set up (it is not null).
     */
    public static boolean setupNestedScroll(Context context, View scrollView, boolean enable) {
        NestedScrollHelper.setupNestedScroll(context, scrollView, enable);
        return scrollView != null;
    }
}
