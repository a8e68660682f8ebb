/*
 * Places a VToolbarCheckBox in the toolbar's menu item slot with id 65519 and offers helpers to
 * read and change its selection state. addMenuItemVCheckBox builds the box inside a centered
 * FrameLayout the first time, or finds the existing one, then sizes both and routes clicks on the
 * slot to the box. The box's own click forwards to the toolbar's menu item click listener. The
 * other helpers locate the box through getMenuItemVCheckBox, so they do nothing, or return -1,
 * until addMenuItemVCheckBox has run.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * toolbar item vcheckbox工具类
 */
public class VToolBarVCheckBoxUtils {

    private static final String TAG = "VToolBarVCheckBoxUtils";

    /**
     * 往toolbar内置的(最后一个御点)位置添加VCheckBox控件
     * @return int id (65519)
     * */
    public static int addMenuItemVCheckBox(VToolbar toolbar){
        // Looking up the slot first lets repeated calls reuse the existing box instead of adding a
        // second one.
        View view = toolbar.getMenuItemView(65519);
        VToolbarCheckBox vCheckBox = null;
        View parent = null;
        if(view == null) {
            Context context = toolbar.getContext();
            parent = new FrameLayout(context);
            final VToolbarCheckBox newCheckBox = new VToolbarCheckBox(context, toolbar);
            newCheckBox.setId(R.id.torviria_vtoolbar_menu_vcheckbox_rom14_0);
            newCheckBox.setMaxLines(1);
            newCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is dropped when the box has no toolbar or the toolbar has no menu
                    // item listener. Otherwise the listener receives the menu item for id 65519.
                    if(newCheckBox.getVToolbar() == null){
                        return;
                    }
                    VToolbarInternal.OnMenuItemClickListener onMenuItemClickListener = newCheckBox.getVToolbar().getOnMenuItemClickListener();
                    if(onMenuItemClickListener == null){
                        return;
                    }
                    onMenuItemClickListener.onMenuItemClick(newCheckBox.getVToolbar().getMenuItemImpl(65519));
                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            ((ViewGroup)parent).addView(newCheckBox, layoutParams);
            // Registering the container under 65519 is what lets getMenuItemView find it on later
            // calls.
            toolbar.addMenuView(parent, 65519);
            view = parent;
            vCheckBox = newCheckBox;
        }else{
            // On this reuse path, parent stays null and is passed as null to setWidthHeight below.
            View child = view.findViewById(R.id.torviria_vtoolbar_menu_vcheckbox_rom14_0);
            if(child instanceof VToolbarCheckBox){
                vCheckBox = (VToolbarCheckBox) child;
            }
        }

        // A slot that exists without a box returns the id without resizing or attaching a click
        // listener.
        if(vCheckBox == null){
            return 65519;
        }
        final VToolbarCheckBox finalVCheckBox = vCheckBox;
        //设置vcheckbox宽高
        int menuItemIconSize= VResUtils.getDimensionPixelSize(toolbar.getContext(), R.dimen.torviria_vtoolbar_menu_item_iconsize_rom13_5);
        int menuVCheckBoxTouchSize = VResUtils.getDimensionPixelSize(toolbar.getContext(), R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
        VViewUtils.setWidthHeight(vCheckBox, menuItemIconSize, menuItemIconSize);
        VViewUtils.setWidthHeight(parent, menuVCheckBoxTouchSize, menuVCheckBoxTouchSize);
        // Each call replaces the slot's listener. performClick fires the box's listener set above,
        // so a tap anywhere on the slot reaches the menu item callback.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalVCheckBox.performClick();
            }
        });
        return 65519;
    }

    /**
     * 设置VCheckBox的选择状态
     */
    public static void setMenuItemVCheckBoxSelectType(VToolbar toolbar, int selectType, VToolbarCheckBox.CheckTypeListener onCheckTypeChangedListener){
        VToolbarCheckBox finalVCheckBox =  getMenuItemVCheckBox(toolbar);
        if(finalVCheckBox == null){
            return;
        }
        // Does nothing when the box is missing; otherwise the box changes state and gets the
        // callback passed here.
        finalVCheckBox.setSelectTypeWithCallback(selectType, onCheckTypeChangedListener);
    }

    /**
     * 设置状态改变监听
     */
    public static void setMenuItemVCheckBoxStatusChanged(VToolbar toolbar, VToolbarCheckBox.CheckTypeListener onCheckTypeChangedListener){
        VToolbarCheckBox finalVCheckBox =  getMenuItemVCheckBox(toolbar);
        if(finalVCheckBox == null){
            return;
        }
        finalVCheckBox.setCheckTypeChangedListener(onCheckTypeChangedListener);
    }
    /**
     * 获取当前VCheckBox的选择状态
     */
    public static int getMenuItemVCheckBoxType(VToolbar toolbar){
        VToolbarCheckBox finalVCheckBox =  getMenuItemVCheckBox(toolbar);
        if(finalVCheckBox == null){
            // -1 signals that no box is present, distinct from any state the box reports.
            return -1;
        }
        return finalVCheckBox.getVCheckBoxSelectType();
    }

    /**
     * 获取VCheckBox
     */
    public static VToolbarCheckBox getMenuItemVCheckBox(VToolbar toolbar){
        // Returns null when the slot is missing or the view with the box id is not a
        // VToolbarCheckBox.
        View view = toolbar.getMenuItemView(65519);
        if(view == null){
            return null;
        }
        View child = view.findViewById(R.id.torviria_vtoolbar_menu_vcheckbox_rom14_0);
        if (!(child instanceof VToolbarCheckBox)) {
            return null;
        }
        return (VToolbarCheckBox) child;
    }
}
