package com.vivo.vhome.utils;

import android.view.View;
import android.widget.AbsListView;

/**
 * List view helpers for the dialog lists.
 */
public class ListViewUtils {

    public static class ScrollHelper {

        public static void setScrollBarEnabled(AbsListView listView, boolean enabled) {
            listView.setVerticalScrollBarEnabled(enabled);
        }

        /**
         * Disabled means no overscroll glow or bounce at the list's ends.
         */
        public static void setOverScrollEnabled(AbsListView listView, boolean enabled) {
            listView.setOverScrollMode(enabled ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        }
    }
}
