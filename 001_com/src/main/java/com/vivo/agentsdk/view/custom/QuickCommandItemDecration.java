/*
 * Sets fixed spacing around each RecyclerView item; the spacing is given in dp and converted to
 * pixels every time offsets are requested. The first item of a horizontal LinearLayoutManager list
 * gets a fixed left inset instead. Every other case gets the same four margins. setOrientation
 * must be called with the list's orientation before layout for that first-item rule to apply.
 */
package com.vivo.agentsdk.view.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.util.DensityUtils;

public class QuickCommandItemDecration extends RecyclerView.ItemDecoration {
    private int top = 0;
    private int bottom = 0;
    private int right = 0;
    private int left = 0;
    /**
     * The -1 default matches no LinearLayoutManager constant, so until setOrientation is called, a
     * linear list takes the uniform-margin branch.
     */
    private int orientation = -1;

    /**
     * The second argument becomes the bottom margin; all four values are dp, not pixels.
     */
    public QuickCommandItemDecration(int top, int button, int right, int left) {
        this.top = top;
        this.bottom = button;
        this.right = right;
        this.left = left;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int itemCount = state.getItemCount();
        int pos = parent.getChildLayoutPosition(view);
        // A position of -1 means the view has no layout position, so outRect keeps whatever the
        // superclass set.
        if (pos == -1) {
            return;
        }
        // GridLayoutManager extends LinearLayoutManager, so the second test sends grids to the
        // uniform-margin branch.
        if ((layoutManager instanceof LinearLayoutManager) && !(layoutManager instanceof GridLayoutManager)) {
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                outRect.bottom = DensityUtils.dp2px(AgentApplication.getAppContext(),bottom);
                outRect.right = DensityUtils.dp2px(AgentApplication.getAppContext(), right);
                outRect.top = DensityUtils.dp2px(AgentApplication.getAppContext(),top);
                // For example, with left = 8, the first item gets a 16 dp left inset and the later
                // items get 8 dp.
                if (pos == 0) {
                    outRect.left = DensityUtils.dp2px(AgentApplication.getAppContext(),16);
                } else {
                    outRect.left = DensityUtils.dp2px(AgentApplication.getAppContext(),left);
                }
            } else {
                outRect.bottom = DensityUtils.dp2px(AgentApplication.getAppContext(),bottom);
                outRect.right = DensityUtils.dp2px(AgentApplication.getAppContext(),right);
                outRect.left = DensityUtils.dp2px(AgentApplication.getAppContext(),left);
                outRect.top = DensityUtils.dp2px(AgentApplication.getAppContext(),top);
            }
        }else {
            outRect.bottom = DensityUtils.dp2px(AgentApplication.getAppContext(),bottom);
            outRect.right = DensityUtils.dp2px(AgentApplication.getAppContext(),right);
            outRect.left = DensityUtils.dp2px(AgentApplication.getAppContext(),left);
            outRect.top = DensityUtils.dp2px(AgentApplication.getAppContext(),top);
        }
    }
}
