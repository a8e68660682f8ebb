/*
 * Wraps a ScenePopularItemLayout made by createView so a category can be bound to it and its
 * shadow reset on recycle; the constructor keeps a typed reference only when handed that layout,
 * so bind and recycle otherwise do nothing.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.scene.model.CategoriesBean;
import com.vivo.vhome.ui.widget.scene.ScenePopularItemLayout;

public class PopularItemViewHolder extends BaseViewHolder2 {

    private ScenePopularItemLayout itemView = null;

    public PopularItemViewHolder(View view) {
        super(view);
        initView(view);
    }

    private void initView(View view) {
        if (view instanceof ScenePopularItemLayout) {
            itemView = (ScenePopularItemLayout) view;
        }
    }

    public void bindCategory(CategoriesBean categoriesBean) {
        if (itemView != null) {
            itemView.bindData(categoriesBean);
        }
    }

    public static View createView(ViewGroup parent) {
        return new ScenePopularItemLayout(parent.getContext());
    }

    /**
     * Only the shadow is reset here; the bound category is left to the next bindCategory call.
     */
    public void recycle() {
        if (itemView != null) {
            itemView.resetShadow();
        }
    }
}
