/*
 * Shows a scene title in a SceneTitleItemLayout made by createView; bind forwards the title info
 * and a position, and does nothing if the holder wraps another view type.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.SceneTitleInfo;
import com.vivo.vhome.ui.widget.scene.SceneTitleItemLayout;

public class SceneTitleViewHolder extends BaseViewHolder2 {

    private SceneTitleItemLayout titleItemView = null;

    public SceneTitleViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView) {
        if (itemView instanceof SceneTitleItemLayout) {
            titleItemView = (SceneTitleItemLayout) itemView;
        }
    }

    /**
     * position is passed through unchanged; its meaning is set by SceneTitleItemLayout.bindData.
     */
    public void bind(SceneTitleInfo titleInfo, int position) {
        if (titleItemView != null) {
            titleItemView.bindData(titleInfo, position);
        }
    }

    public static View createView(ViewGroup parent) {
        return new SceneTitleItemLayout(parent.getContext());
    }
}
