package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.view.View;

/**
 * The nested scroll helper under its short name.
 */
public class d_2 {

    public static void a(Context context, View scrollView, boolean enable) {
        NestedScrollHelper.setupNestedScroll(context, scrollView, enable);
    }
}
