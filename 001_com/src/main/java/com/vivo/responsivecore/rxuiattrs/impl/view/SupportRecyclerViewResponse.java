/*
 * Applies the same responsive update as the RecyclerView handler. Vertical grid or staggered-grid
 * layout managers take the current column count as their span, a ResponsiveAdapter is told the new
 * mode, and the adapter is detached and reattached to refresh the list. It returns true for a
 * RecyclerView handled without error. A thrown Throwable is logged and the result is false.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.api.ResponsiveAdapter;
import com.vivo.responsivecore.rxuiattrs.api.ViewResponse;
import com.vivo.rxui.util.LogUtils2;

/**
 * <p>Description: 响应视图接口 - RecyclerView</p>
 */
public class SupportRecyclerViewResponse implements ViewResponse {

    @Override
    public boolean apply(View view, boolean response, RxuiAttrs rxuiAttrs) {
        try {
            if (view instanceof RecyclerView) {
                // 首先更新布局管理器
                RecyclerView recyclerView = (RecyclerView) view;
                // Both the column count in the current attrs and the current column count must be
                // positive. Zero or negative values skip the span update.
                if (rxuiAttrs.getCurrentAttrs().getNumColumns() > 0
                        && rxuiAttrs.getCurrentNumColumns() > 0) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof GridLayoutManager) {
                        GridLayoutManager layoutManager = (GridLayoutManager) manager;
                        // Horizontal layouts and matching spans are left as they are. Example: a
                        // vertical grid at span 4 with current columns 2 is set to 2.
                        if (layoutManager.getOrientation() == RecyclerView.VERTICAL
                                && layoutManager.getSpanCount() != rxuiAttrs.getCurrentNumColumns()) {
                            layoutManager.setSpanCount(rxuiAttrs.getCurrentNumColumns());
                        }
                    } else if (manager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) manager;
                        if (layoutManager.getOrientation() == RecyclerView.VERTICAL
                                && layoutManager.getSpanCount() != rxuiAttrs.getCurrentNumColumns()) {
                            layoutManager.setSpanCount(rxuiAttrs.getCurrentNumColumns());
                        }
                    } else {
                        // Any other layout manager only produces a debug log entry.
                        LogUtils2.debugLog("SupportRecyclerViewResponse",
                                "updateRecyclerViewLayoutManager not support :");
                    }
                }
                // Adaptataion
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // Adapters that are not a ResponsiveAdapter skip the mode callback but are still
                // rebound below.
                if (adapter instanceof ResponsiveAdapter) {
                    ResponsiveAdapter responsive = (ResponsiveAdapter) adapter;
                    if (response) {
                        responsive.onResponsive();
                    } else {
                        responsive.onNonResponsive();
                    }
                }
                // Note: 需要先重置Adapter
                recyclerView.setAdapter(null);
                // 再刷新列表
                recyclerView.setAdapter(adapter);
                return true;
            }
        } catch (Throwable t) {
            // Catching Throwable here keeps a failure in one view from reaching the caller.
            LogUtils2.logError("SupportRecyclerViewResponse", "onResponseChanged t : " + t.getMessage());
        }
        return false;
    }
}
