/*
 * Holds a ScenePopularTitleLayout built by createView and shows a scene title's name on it; any
 * other view leaves the typed reference null, so binding does nothing.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.db.SceneTitleInfo;
import com.vivo.vhome.ui.widget.scene.ScenePopularTitleLayout;

public class PopularTitleViewHolder extends BaseViewHolder2 {

    private ScenePopularTitleLayout titleView = null;

    public PopularTitleViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView) {
        if (itemView instanceof ScenePopularTitleLayout) {
            titleView = (ScenePopularTitleLayout) itemView;
        }
    }

    /**
     * sceneTitleInfo must be non-null whenever the title view exists, since its name is read
     * before setTitle is called.
     */
    public void bindTitle(SceneTitleInfo sceneTitleInfo) {
        if (titleView != null) {
            titleView.setTitle(sceneTitleInfo.getName());
        }
    }

    public static View createView(ViewGroup parent) {
        return new ScenePopularTitleLayout(parent.getContext());
    }

}
