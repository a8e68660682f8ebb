/*
 * Adapts a SceneItemLayout for a draggable scene list: createView tags the layout with a view
 * type, the constructor keeps a typed reference only for that layout, and bind passes the scene
 * and group-mode flag straight through. Of the drag callbacks, only clearing changes the view, by
 * setting its alpha.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.widget.SceneItemLayout;
import com.vivo.vhome.ui.widget.drag.DragItemViewHolder;

public class SceneItemViewHolder extends BaseViewHolder2 implements DragItemViewHolder {

    private SceneItemLayout sceneItemView = null;

    public SceneItemViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView) {
        if (itemView instanceof SceneItemLayout) {
            sceneItemView = (SceneItemLayout) itemView;
        }
    }

    public void bind(SceneData sceneData, boolean groupMode) {
        if (sceneItemView != null) {
            sceneItemView.bindData(sceneData, groupMode);
        }
    }

    public static View createView(ViewGroup parent, int viewType) {
        SceneItemLayout layout = new SceneItemLayout(parent.getContext());
        layout.setViewType(viewType);
        return layout;
    }

    @Override
    public void onItemSelected() {
    }

    @Override
    public void onItemClear(float alpha) {
        if (sceneItemView != null) {
            sceneItemView.setAlpha(alpha);
        }
    }

    /**
     * Returns null when the holder wraps a view other than SceneItemLayout, so callers must check
     * before use.
     */
    public SceneItemLayout getItemLayout() {
        return sceneItemView;
    }
}
