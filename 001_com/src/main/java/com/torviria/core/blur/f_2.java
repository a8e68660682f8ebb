package com.torviria.core.blur;

import android.view.View;
import android.widget.ListView;

/**
 * The ListView scroll blur under its short name.
 */
public class f_2 extends ListViewScrollBlur {

    public void a(ListView listView, int marginTop, int marginBottom, View topView, View bottomView, ScrollBlurCallback callback) {
        calculateScrollWithMargin(listView, marginTop, marginBottom, topView, bottomView, callback);
    }
}
