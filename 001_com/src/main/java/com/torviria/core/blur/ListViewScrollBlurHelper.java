package com.torviria.core.blur;

import android.view.View;
import android.widget.ListView;

/**
 * The ListView scroll blur under another name.
 */
public class ListViewScrollBlurHelper extends ListViewScrollBlur {

    public void calculateBlur(ListView listView, int marginTop, int marginBottom, View topView, View bottomView, ScrollBlurCallback callback) {
        calculateScrollWithMargin(listView, marginTop, marginBottom, topView, bottomView, callback);
    }
}
