/*
 * Brings a RecyclerView in line with the current responsive attrs. It first updates the span count
 * of a grid or staggered-grid layout manager, then tells a ResponsiveAdapter the mode and rebinds
 * the adapter. It returns true only when the view is a RecyclerView and no exception escapes. Any
 * Throwable is logged and the result is false.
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
public class RecyclerViewResponse implements ViewResponse {

    @Override
    public boolean apply(View view, boolean response, RxuiAttrs rxuiAttrs) {
        try {
            if (view instanceof RecyclerView) {
                // 首先更新布局管理器
                RecyclerView recyclerView = (RecyclerView) view;
                // The span changes only when both the column count in the current attrs and the
                // current column count are positive. Otherwise the layout manager is left alone.
                if (rxuiAttrs.getCurrentAttrs().getNumColumns() > 0
                        && rxuiAttrs.getCurrentNumColumns() > 0) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof GridLayoutManager) {
                        GridLayoutManager layoutManager = (GridLayoutManager) manager;

                        LogUtils2.logCtrlDebug("RecyclerViewResponse",
                                "onResponseChanged change nowNumColumns : "
                                        + rxuiAttrs.getCurrentAttrs().getNumColumns() + " , curNumColumns : "
                                        + rxuiAttrs.getCurrentNumColumns() + " , spanCount : " + layoutManager.getSpanCount());

                        // Only vertical grids whose span differs are changed. For example, a span
                        // of 2 with current columns 3 becomes 3, while a horizontal grid keeps its
                        // span.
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
                        // Any other layout manager, such as a linear one, keeps its layout and
                        // only a debug entry is written.
                        LogUtils2.debugLog("RecyclerViewResponse",
                                "updateRecyclerViewLayoutManager not support :");
                    }
                }
                // Adaptataion
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // The mode callback runs before the reset below, so the rebind uses the adapter
                // after its switch. Other adapters are still rebound.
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
            // Exceptions from the layout manager or the adapter callbacks end here, so a failing
            // view yields false instead of reaching the caller.
            LogUtils2.logError("RecyclerViewResponse", "onResponseChanged t : " + t.getMessage());
        }
        return false;
    }
}
