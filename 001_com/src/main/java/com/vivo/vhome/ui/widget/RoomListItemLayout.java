/*
 * Builds a room row for the room edit list on a single VListContent inflated from
 * room_list_item_layout. The constructor inflates it, turns on its dividers and calls onBind.
 * Callers then set title, subtitle and icon, and may reach the inner icon and arrow views or the
 * VListContent itself.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torviria.widget.listitem.VListContent;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.AccessibilityUtils;

/**
  * 房间编辑列表
 */

public class RoomListItemLayout extends RelativeLayout {

    private VListContent listContent;
    private Context context = null;

    public RoomListItemLayout(Context context) {
        this(context, null);
    }

    public RoomListItemLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.setContext(context);
        initView();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.room_list_item_layout, this);
        listContent = this.findViewById(R.id.list_content);
        // Dividers and onBind are applied once here, before any caller sets content.
        listContent.setDividerVisible(true,true);
        listContent.onBind();
    }

    public void setDefaultWidgetType() {
        listContent.setWidgetType(2);
    }

    public void setWidgetType(int widgetType) {
        listContent.setWidgetType(2);
    }

    public void setTitleText(String titleText) {
        if (listContent != null) {
            listContent.setTitle(titleText);
        }
    }

    public void setSummaryText(String summaryText) {
        if (listContent != null) {
            listContent.setSubtitle(summaryText);
        }
    }

    public void setIcon(Drawable iconResId) {
        if (listContent != null) {
            // Whatever drawable is passed is announced as delete and given a delete click label
            // for accessibility, so the icon acts as a delete control.
            listContent.setIcon(iconResId);
            listContent.getIconView().setContentDescription(getResources().getString(R.string.delete));
            AccessibilityUtils.setClickActionLabel(listContent.getIconView(),getResources().getString(R.string.delete));
        }
    }

    /**
     * The left icon is the content's icon view and the right one is its arrow view; unlike the
     * setters, these getters do no null check.
     */
    public ImageView getLeftIconIv(){
        return listContent.getIconView();
    }

    public ImageView getRightIconIv(){
        return listContent.getArrowView();
    }

    public VListContent getVlistContent(){
        return listContent;
    }
}
