/*
 * Computes per-item offsets that spread a fixed horizontal gap between grid columns and a vertical
 * gap between rows, with no space at the outer edges. The totals and per-item shares are fixed on
 * the first getItemOffsets call. Each call then classifies the item as first, last or middle
 * column and row from its adapter position, gives it the matching part of the share, and mirrors
 * left and right for RTL. The parent must use a GridLayoutManager.
 */
package com.vivo.connect.center.view.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.connect.center.utils.ScreenUtils;
import com.vivo.connectcenter.common.utils.VLog;

public class CommonGridItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "CommonGridItemDecoration";
    // 指定水平间距
    private int hSpace;
    // 指定垂直间距
    private int vSpace;
    private int totalHSpace;
    private int totalVSpace;
    private int hSpaceItem;
    private int vSpaceItem;

    private boolean isSet;

    public CommonGridItemDecoration(int hSpace, int vSpace) {
        this.hSpace = hSpace;
        this.vSpace = vSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The cast fails for any other layout manager. When none is set, or both gaps are 0, the
        // offsets stay at the zeros set by the super call.
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        if (manager == null) {
            return;
        }

        // 水平与垂直间距都为 0 时无需处理
        if (vSpace == 0 && hSpace == 0) {
            return;
        }

        // 列数
        int spanCount = manager.getSpanCount();
        int childPosition = parent.getChildAdapterPosition(view);
        // Shares are computed on the first call and reused. Later changes to item or span count
        // leave them as they are. Example: spanCount 3, hSpace 12 gives totalHSpace 24 and
        // hSpaceItem 8.
        if (!isSet) {
            totalHSpace = (spanCount - 1) * hSpace;
            hSpaceItem = totalHSpace / spanCount;

            // This is itemCount / spanCount rounded up, e.g. 7 items in 3 columns gives 3
            // lines.
            int lines = state.getItemCount() % spanCount == 0 ?
                    state.getItemCount() / spanCount : (state.getItemCount() / spanCount + 1);
            totalVSpace = (lines - 1) * vSpace;
            // For example, 7 items in 3 columns give 3 lines, so vSpace 12 gives totalVSpace 24
            // and vSpaceItem 8.
            vSpaceItem = totalVSpace / lines;
            isSet = true;
        }
        boolean isFirstColumn = false;
        boolean isLastColumn = false;
        boolean isFirstRow = false;
        boolean isLastRow = false;
        int col = childPosition % spanCount;
        if (col == 0) {
            isFirstColumn = true;
        }
        if (col == spanCount - 1) {
            isLastColumn = true;
        }
        int row = childPosition / spanCount;
        if (row == 0) {
            isFirstRow = true;
        }
        // The last row is the row of the final position; for 7 items in 3 columns that is (7 - 1)
        // / 3 = 2.
        if (row == (state.getItemCount() - 1) / spanCount) {
            isLastRow = true;
        }
        VLog.d(TAG, "getItemOffsets, count:" + manager.getChildCount() + ", position:" + childPosition + ", isFirstColumn:" + isFirstColumn + ", isLastColumn:" + isLastColumn + ", isFirstRow:" + isFirstRow + ", isLastRow:" + isLastRow);
        // Each column loses the same total width, so columns stay equal. With hSpaceItem 8 in 3
        // columns, column 0 gets right 8, column 1 gets 4 on each side and column 2 gets left 8,
        // making each gap 12. A single column counts as the first column and gets right =
        // hSpaceItem, which is 0 there.
        if (isFirstColumn) {
            outRect.right = hSpaceItem;
        } else if (isLastColumn) {
            outRect.left = hSpaceItem;
        } else {
            outRect.left = outRect.right = hSpaceItem / 2;
        }

        if (isFirstRow) {
            outRect.bottom = vSpaceItem;
        } else if (isLastRow) {
            outRect.top = vSpaceItem;
        } else {
            outRect.top = outRect.bottom = vSpaceItem / 2;
        }

        // rtl 时左右间距互换
        if (ScreenUtils.isRtl()) {
            int start = outRect.right;
            outRect.right = outRect.left;
            outRect.left = start;
        }
    }


}
