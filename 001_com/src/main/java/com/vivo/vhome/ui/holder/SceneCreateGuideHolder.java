/*
 * Wraps the guide row for creating a new scene. createView builds a SceneCreateGuideItemLayout,
 * the constructor keeps it, and bind passes it the scene title info.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.SceneTitleInfo;
import com.vivo.vhome.ui.widget.scene.SceneCreateGuideItemLayout;

/**
 * 新建智联引导项ViewHolder
 */
public class SceneCreateGuideHolder extends BaseViewHolder2 {

    /**
     * Null unless the item view is the guide layout, and bind does nothing in that case.
     */
    private SceneCreateGuideItemLayout guideLayout = null;

    public SceneCreateGuideHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * 初始化View
     */
    private void initView(View itemView) {
        if (itemView instanceof SceneCreateGuideItemLayout) {
            guideLayout = (SceneCreateGuideItemLayout) itemView;
        }
    }

    /**
     * 绑定标题信息
     */
    public void bind(SceneTitleInfo sceneTitleInfo) {
        if (guideLayout != null) {
            guideLayout.setTitleInfo(sceneTitleInfo);
        }
    }

    /**
     * 创建Layout
     */
    public static View createView(ViewGroup parent) {
        return new SceneCreateGuideItemLayout(parent.getContext());
    }
}
