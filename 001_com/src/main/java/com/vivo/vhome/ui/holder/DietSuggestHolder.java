/*
 * Wraps one diet suggestion card. createView builds a DietSuggestItemLayout and gives it an
 * accessibility click label from a string resource. The constructor keeps the layout, and bind
 * passes it a RecipeCardInfo.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vhome.R;
import com.vivo.vhome.db.RecipeCardInfo;
import com.vivo.vhome.ui.widget.diet.DietSuggestItemLayout;
import com.vivo.vhome.utils.AccessibilityUtils;

/**
 * 营养食谱饮食推荐项ViewHolder
 */
public class DietSuggestHolder extends BaseViewHolder2 {

    /**
     * Null if the holder wraps another view type, and bind then does nothing.
     */
    private DietSuggestItemLayout suggestLayout = null;

    public DietSuggestHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * 初始化View
     */
    private void initView(View itemView) {
        if (itemView instanceof DietSuggestItemLayout) {
            suggestLayout = (DietSuggestItemLayout) itemView;
        }
    }

    /**
     * 绑定饮食推荐
     */
    public void bind(RecipeCardInfo cardInfo) {
        if (suggestLayout != null) {
            suggestLayout.bindCard(cardInfo);
        }
    }

    /**
     * 创建Layout
     */
    public static View createView(ViewGroup parent) {
        DietSuggestItemLayout layout = new DietSuggestItemLayout(parent.getContext());
        // The label describes the click action to accessibility services. It is set once when the
        // view is built, not on each bind.
        AccessibilityUtils.setClickActionLabel(layout,
                parent.getContext().getString(R.string.talkback_examine));
        return layout;
    }
}
