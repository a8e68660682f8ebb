/*
 * Shows plain strings as ListItemLayout rows, each with the string as its primary text, no divider
 * and a white selector background.
 */
package com.vivo.vhome.ui.adapter;

import android.content.Context;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.BaseListItemLayout;
import com.vivo.vhome.ui.widget.ListItemLayout;

import java.util.ArrayList;

public class StringListAdapter extends BaseListAdapter {

    public StringListAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override
    protected BaseListItemLayout createLayout() {
        return createStringLayout();
    }

    @Override
    protected void bindItem(BaseListItemLayout layout, int position, Object object) {
        // Items are cast to String, so the list given to the constructor or to setItems must hold
        // strings.
        bindString((ListItemLayout) layout, position, (String) object);
    }

    protected void bindString(ListItemLayout layout, int position, String string) {
        if (layout != null) {
            layout.setPrimary(string);
            layout.setDividerVisible(View.GONE);
            // The background is set again on each bind, so recycled rows keep the same look.
            layout.setBackgroundResource(R.drawable.list_item_bg_white_selector);
        }
    }

    protected ListItemLayout createStringLayout() {
        ListItemLayout layout = new ListItemLayout(context);
        return layout;
    }
}
