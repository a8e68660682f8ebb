/*
 * Wraps a list-content component as a non-clickable, non-focusable row for the device move list.
 * It exposes setters for the title, card style and divider, each skipped if the content view was
 * not found.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.torviria.widget.listitem.VListContent;
import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.funtouch.EditControlProvider;
import com.vivo.vhome.utils.ScreenUtils2;

public class DeviceMoveItemLayout extends BaseListItemLayout implements EditControlProvider {

    private Context context = null;

    private VListContent listContent;

    public DeviceMoveItemLayout(Context context) {
        this(context, null);
    }

    public DeviceMoveItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        saveContext(context);
        initViews();
    }

    private void saveContext(Context context) {
        this.context = context;
        // The row itself never takes focus or clicks.
        this.setFocusable(false);
        this.setClickable(false);

    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.device_move_item, this);
        listContent = findViewById(R.id.list_content);
        // Dividers start visible, matching setDividerVisible(View.VISIBLE).
        listContent.setDividerVisible(true, true);
        listContent.onBind();
        listContent.onUnbind();
        // Start and end margins of dpToPx(14) are applied to the content.
        listContent.setMarginStartAndEnd(ScreenUtils2.dpToPx(14));
    }


    public VListContent getListContent() {
        return listContent;
    }

    public void setTitle(String title) {
        if (listContent != null) {
            listContent.setTitle(title);
        }
    }

    public void setCardStyle(int style) {
        if (listContent != null) {
            listContent.setCardStyle(style);
        }
    }

    public void setDividerVisible(int visibility) {
        if (listContent != null) {
            // Compares with 0, the value of View.VISIBLE. VISIBLE shows the divider, while
            // INVISIBLE or GONE hides it.
            if (visibility == 0) {
                listContent.setDividerVisible(true, true);
            } else {
                listContent.setDividerVisible(false, true);
            }
        }
    }
}
