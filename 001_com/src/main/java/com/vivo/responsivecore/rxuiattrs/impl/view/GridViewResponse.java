/*
 * Reapplies responsive settings to a GridView. It sets the column count when both the configured
 * and the current column counts are positive, and tells a ResponsiveAdapter which mode it is now
 * in. It then detaches and reattaches the adapter. The result is true only for GridView instances
 * and false for any other view.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.api.ResponsiveAdapter;
import com.vivo.responsivecore.rxuiattrs.api.ViewResponse;

/**
 * <p>Description: 响应视图接口 - GridView</p>
 */
public class GridViewResponse implements ViewResponse {

    @Override
    public boolean apply(View view, boolean response, RxuiAttrs rxuiAttrs) {
        if (view instanceof GridView) {
            GridView gv = (GridView) view;
            if (rxuiAttrs.getResponseAttrs().getNumColumns() > 0
                    && rxuiAttrs.getCurrentNumColumns() > 0) {
                gv.setNumColumns(rxuiAttrs.getCurrentNumColumns());
            }
            // GridView、ListView 只需要调用一遍setAdapter，就可以完成响应式变更
            ListAdapter adapter = gv.getAdapter();
            if (adapter instanceof ResponsiveAdapter) {
                ResponsiveAdapter responsiveAdapter = (ResponsiveAdapter) adapter;
                if (response) {
                    responsiveAdapter.onResponsive();
                } else {
                    responsiveAdapter.onNonResponsive();
                }
            }
            // Clearing the adapter before restoring it makes the grid rebuild its cells. The
            // adapter read above is put back even if it is null or not a ResponsiveAdapter.
            gv.setAdapter(null);
            gv.setAdapter(adapter);
            return true;
        }
        return false;
    }

}
