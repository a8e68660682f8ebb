/*
 * Tells a ListView's ResponsiveAdapter the new mode, then detaches and reattaches that adapter so
 * the list rebuilds its rows. It returns true for a ListView and false for any other view.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.api.ResponsiveAdapter;
import com.vivo.responsivecore.rxuiattrs.api.ViewResponse;

/**
 * <p>Description: 响应视图接口 - ListView</p>
 */
public class ListViewResponse implements ViewResponse {

    @Override
    public boolean apply(View view, boolean response, RxuiAttrs rxuiAttrs) {
        if (view instanceof ListView) {
            ListView lv = (ListView) view;
            // GridView、ListView 只需要调用一遍setAdapter，就可以完成响应式变更
            ListAdapter adapter = lv.getAdapter();
            if (adapter instanceof ResponsiveAdapter) {
                ResponsiveAdapter responsive = (ResponsiveAdapter) adapter;
                if (response) {
                    responsive.onResponsive();
                } else {
                    responsive.onNonResponsive();
                }
            }
            // The reset runs for every ListView, including one whose adapter is null or not a
            // ResponsiveAdapter.
            lv.setAdapter(null);
            lv.setAdapter(adapter);
            return true;
        }
        return false;
    }
}
