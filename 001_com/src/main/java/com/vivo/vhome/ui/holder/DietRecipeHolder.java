/*
 * Wraps one recipe card. createView builds the DietRecipeItemLayout, records whether the list was
 * opened from the point market, and gives the layout an accessibility click label. The constructor
 * keeps the layout, and bind hands it a RecipeBean.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.R;
import com.vivo.vhome.server.response.RecipeBean;
import com.vivo.vhome.ui.widget.diet.DietRecipeItemLayout;
import com.vivo.vhome.utils.AccessibilityUtils;

/**
 * 营养食谱食谱项ViewHolder
 */
public class DietRecipeHolder extends BaseViewHolder2 {

    /**
     * Null for any other item view, which makes bind a no-op.
     */
    private DietRecipeItemLayout recipeLayout = null;

    public DietRecipeHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * 初始化View
     */
    private void initView(View itemView) {
        if (itemView instanceof DietRecipeItemLayout) {
            recipeLayout = (DietRecipeItemLayout) itemView;
        }
    }

    /**
     * 绑定食谱
     */
    public void bind(RecipeBean recipe) {
        if (recipeLayout != null) {
            recipeLayout.bindRecipe(recipe);
        }
    }

    /**
     * 创建Layout
     */
    public static View createView(ViewGroup parent, boolean isFromPointMarket) {
        DietRecipeItemLayout layout = new DietRecipeItemLayout(parent.getContext());
        // The flag is fixed at creation, and bind never changes it.
        layout.setIsFromPointMarket(isFromPointMarket);
        // Accessibility services announce this label for the row's click action.
        AccessibilityUtils.setClickActionLabel(layout,
                parent.getContext().getString(R.string.talkback_examine));
        return layout;
    }
}
