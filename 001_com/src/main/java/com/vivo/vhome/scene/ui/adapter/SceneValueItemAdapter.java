/*
 * Binds each ValueInfo as a plain list row showing its display text. The check mark is visible
 * only when the value's flag mode is 2, and summary drawables are cleared so a reused row drops
 * earlier ones.
 */
package com.vivo.vhome.scene.ui.adapter;

import android.content.Context;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.server.response.ValueInfo;
import com.vivo.vhome.ui.adapter.BaseListAdapter;
import com.vivo.vhome.ui.widget.BaseListItemLayout;
import com.vivo.vhome.ui.widget.ListItemLayout;

/**
 * 取值项列表适配器
 *
 */
public class SceneValueItemAdapter extends BaseListAdapter {

    /**
     * Casts the untyped item to ValueInfo and the layout to ListItemLayout, so the list must hold
     * only ValueInfo items.
     */
    @Override
    protected void bindItem(BaseListItemLayout itemLayout, int position, Object item) {
        bindValueItem((ListItemLayout) itemLayout, position, (ValueInfo) item);
    }

    @Override
    protected BaseListItemLayout createLayout() {
        return newItemLayout();
    }

    public SceneValueItemAdapter(Context context) {
        super(context);
    }

    protected void bindValueItem(ListItemLayout itemLayout, int position, ValueInfo item) {
        super.bindItem(itemLayout, position, item);
        if (itemLayout != null) {
            itemLayout.setPrimary(item.getValView());
            itemLayout.setDividerVisible(View.GONE);
            itemLayout.setBackgroundResource(R.drawable.list_item_bg_white_selector);
            boolean showCheck = item.getFlagMode() == 2;
            itemLayout.setCheckVisible(showCheck ? View.VISIBLE : View.GONE);

            itemLayout.clearSummaryDrawables();
        }
    }

    protected ListItemLayout newItemLayout() {
        return new ListItemLayout(context);
    }
}
