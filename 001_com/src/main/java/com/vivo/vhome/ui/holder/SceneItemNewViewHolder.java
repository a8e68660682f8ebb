/*
 * Adapts a SceneItemNewLayout for a scene list that supports dragging. createView sets the
 * layout's view type before it is wrapped, bind fills in scene data and then sets up the shadow
 * frame, and recycle releases that shadow. The drag callbacks change only the view's alpha: dimmed
 * to 0.7 while selected, set to the caller's value when cleared.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.scene.model.SceneData;
import com.vivo.vhome.scene.ui.widget.SceneItemNewLayout;
import com.vivo.vhome.ui.widget.drag.DragItemViewHolder;

public class SceneItemNewViewHolder extends BaseViewHolder2 implements DragItemViewHolder {

    private SceneItemNewLayout sceneItemNewView = null;

    public SceneItemNewViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView) {
        if (itemView instanceof SceneItemNewLayout) {
            sceneItemNewView = (SceneItemNewLayout) itemView;
        }
    }

    /**
     * The shadow frame is set up after bindScene, so it follows the scene just bound; recycle
     * later releases it.
     */
    public void bind(SceneData sceneData, boolean groupMode) {
        if (sceneItemNewView != null) {
            sceneItemNewView.bindScene(sceneData, groupMode);
            sceneItemNewView.initShadowFrame();
        }
    }

    public void recycle() {
        if (sceneItemNewView != null) {
            sceneItemNewView.releaseShadow();
        }
    }

    public static View createView(ViewGroup parent, int viewType) {
        SceneItemNewLayout layout = new SceneItemNewLayout(parent.getContext());
        layout.setViewType(viewType);
        return layout;
    }

    @Override
    public void onItemSelected() {
        if (sceneItemNewView != null) {
            sceneItemNewView.setAlpha(0.7f);
        }
    }

    @Override
    public void onItemClear(float alpha) {
        if (sceneItemNewView != null) {
            sceneItemNewView.setAlpha(alpha);
        }
    }

}
