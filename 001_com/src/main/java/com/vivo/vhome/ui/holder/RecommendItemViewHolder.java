/*
 * Pairs a SceneRecommendItemLayout from createView with a recommended scene: bindInfo passes the
 * data to the layout and recycle reapplies its card margins. The typed reference stays null for
 * any other view, turning both calls into no-ops.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.scene.model.BaseRecommendSceneInfo;
import com.vivo.vhome.ui.widget.scene.SceneRecommendItemLayout;

public class RecommendItemViewHolder extends BaseViewHolder2 {

    private SceneRecommendItemLayout recommendView = null;

    public RecommendItemViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View view) {
        if (view instanceof SceneRecommendItemLayout) {
            recommendView = (SceneRecommendItemLayout) view;
        }
    }

    public void bindInfo(BaseRecommendSceneInfo info) {
        if (recommendView != null) {
            recommendView.bindData(info);
        }
    }

    public void recycle() {
        if (recommendView != null) {
            recommendView.applyCardMarginsWithBottom();
        }
    }

    /**
     * The layout is created with the parent's context only and is not added to parent here, so
     * placement is left to the caller.
     */
    public static View createView(ViewGroup parent) {
        return new SceneRecommendItemLayout(parent.getContext());
    }
}
