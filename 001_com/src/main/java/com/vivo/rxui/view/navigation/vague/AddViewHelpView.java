/*
 * Wraps a single child in a SlidingMenu and, as device info changes, switches between two ways of
 * showing navigation: a left dialog, or the sliding side menu in rotation 1. Whatever child is
 * added, through any addView overload, becomes the menu's main view, and the SlidingMenu itself is
 * what gets added here. The dialog's close button and the menu's close button both end in close,
 * which turns autoOpen off so that later device changes keep navigation shut.
 */
package com.vivo.rxui.view.navigation.vague;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.responsivecore.DeviceInfo2;
import com.vivo.responsivecore.DeviceInfoListener;
import com.vivo.rxui.navigation.NavigationManager;
import com.vivo.rxui.view.navigation.dialog.NavigationDialog;

import java.util.List;

public class AddViewHelpView extends FrameLayout implements DeviceInfoListener, CloseCallback {

    /**
     * Once false, device changes close navigation instead of opening it; close is the only place
     * in this class that sets it.
     */
    public boolean autoOpen = true;

    public SlidingMenu slidingMenu;

    /**
     * The dialog reports its close button to this view, whose onClose calls close.
     */
    public final NavigationDialog navigationDialog = new NavigationDialog(this);

    public int rotation;
    public int proportion;

    public Context context;

    public AddViewHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // The menu is created up front, so it exists before addView hands it the child.
        this.slidingMenu = new SlidingMenu(context, this);
    }

    public void close() {
        // autoOpen is cleared first, so a device change arriving afterwards does not reopen
        // navigation.
        autoOpen = false;
        if (navigationDialog.isShowing()) {
            navigationDialog.dismiss();
        }

        if (slidingMenu.isOpen()) {
            slidingMenu.close();
        }
    }

    /**
     * 设置常规模式下导航栏宽度
     */
    public void setNormalNavigationWidth(int width) {
        slidingMenu.setNormalNavigationWidth(width);
    }

    /**
     * 设置模糊模式下DIALOG宽度
     */
    public void setVagueNavigationWidth(int width) {
        navigationDialog.setNavigationWidth(width);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo2) {
        proportion = deviceInfo2.getProportion();
        rotation = deviceInfo2.getRotation();
        // A rotation of -1 is skipped; the proportion above is still stored.
        if (rotation == -1) {
            return;
        }
        if (null == slidingMenu) {
            return;
        }
        Log.d("AddViewHelpView", "rotation : "+rotation+"proportion : "+proportion);

        // The dialog applies in rotation 0 or 2, or at any rotation with proportion 62 or less;
        // example: rotation 1 with proportion 60 takes this branch, while rotation 1 with 70 takes
        // the next one.
        if ((rotation == 0 || rotation == 2) || proportion <= 62) { //模糊模式
            if (autoOpen) {
                if (!navigationDialog.isShowing()) {
                    navigationDialog.show(context);
                }

                // Opening the dialog closes the side menu, so only one navigation surface is
                // shown.
                slidingMenu.close();
            } else {
                navigationDialog.dismiss();
            }

            // The menu view is hidden in this branch whether or not autoOpen is set.
            slidingMenu.hideMenu();

        } else if (rotation == 1) {
            // Rotation 1 with proportion above 62 uses the side menu; any other rotation with
            // proportion above 62 changes nothing.
            navigationDialog.dismiss();
            if (autoOpen) {
                slidingMenu.open();

                navigationDialog.dismiss();
            } else {
                slidingMenu.close();
            }
        }
    }

    @Override
    public void addView(View child) {
        if (getChildCount() > 0) {
            throw new IllegalStateException(
                    "AddViewHelpView can host only one direct child");
        }
        // Null params reach the two-argument overload, which does not read them.
        addView(child, null);
    }

    @Override
    public void addView(View child, int index) {
        // The index is ignored; every overload ends in addView(View, LayoutParams).
        if (getChildCount() > 0) {
            throw new IllegalStateException(
                    "AddViewHelpView can host only one direct child");
        }
        addView(child, null);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException(
                    "AddViewHelpView can host only one direct child");
        }
        addView(child, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // getChildCount counts the SlidingMenu, so once one child has been added, any further add
        // throws.
        if (getChildCount() > 0) {
            throw new IllegalStateException(
                    "AddViewHelpView can host only one direct child");
        }
        Log.d("AddViewHelpView",""+child.getClass().getSimpleName());

        // The child is not added here directly; SlidingMenu adds it as its main view next to the
        // menu.
        slidingMenu.setmViewMain(child);

        // Index -1 appends the menu, which fills this FrameLayout.
        super.addView(slidingMenu, -1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));


    }

    @Override
    public void onClose() {
        close();
    }

    /**
     * 设置扩展列表
     * @param items 要添加的扩展列表
     */
    public void setNavigationList(List<NavigationItem> items) {
        // Items go to the shared manager; the dialog and the menu copy them from there when they
        // show.
        NavigationManager.getInstance(context).addItems(items);
    }
}
