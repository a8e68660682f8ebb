/*
 * Toolbar wrapper that forwards the base toolbar's title, navigation, left, center and right
 * button clicks to one TitleClickListener and keeps its own list of the right menu item ids it has
 * added. That id list is the shared state. The two setRightMenuItems methods append to it,
 * removeAllMenuItems clears it along with the toolbar's menu, and the index-based getters and
 * setters translate a position in it to a menu id. Menu clicks become onRight3Click, onRight2Click
 * or onRightClick by comparing the clicked id with the first entries of the list. Many short
 * methods are alias names that delegate to these methods or to the base toolbar.
 */
package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

public class VivoTitleView extends VToolbar {

    public static final int TITLE_STYLE_CENTER = 1;
    public static final int TITLE_STYLE_LEFT = 2;

    /**
     * Used to build placeholder views for out-of-range menu lookups.
     */
    private Context context = null;
    /**
     * Ids of right menu items in the order they were added; positions in this list are the indexes
     * that the index-based methods take.
     */
    private ArrayList<Integer> menuItemIds = new ArrayList<>();
    /**
     * Receives every forwarded click. It may be null, which the toolbar and button handlers
     * tolerate but the menu item handlers do not.
     */
    private TitleClickListener listener = null;

    public VivoTitleView(Context context) {

        this(context, null);
    }

    /**
     * setup runs first so context is set before the later steps.
     */
    public VivoTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setup(context);
        applyStyle();
        setupListeners();
    }

    /**
     * Turns off highlight and long-click for the whole toolbar, hides the system background and
     * enables custom background blur.
     */
    private void setup(Context context) {
        this.context = context;

        setHighlightVisibility(false);
        AccessibilityUtils.removeLongClickAction(this);
        setLongClickable(false);

        //隐藏系统的toolbar背景
        setUseVToolbarOSBackground(false);
        setSuportCustomBackgroundBlur(true);
    }

    private void applyStyle() {
        // Removes the click action from the toolbar itself for accessibility services.
        AccessibilityUtils.disableClickAction(this);
    }

    /**
     * Every button handler checks listener for null, so clicks that arrive before
     * setOnClickListener are dropped. The navigation and left buttons both report onLeftClick.
     */
    private void setupListeners() {
        setOnTitleClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTitleClick();
                }
            }
        });
        // Returning false leaves the touch unconsumed, so normal click handling still runs.
        setOnTitleTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });

        setLeftButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        setCenterTitleClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCenterClick();
                }
            }
        });
        setOnCenterTitleTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        setRightButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
        setLogoViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Stored ids are dropped along with the parent's removeAllMenuItems() call, so later index lookups start from
     * an empty list.
     */
    @Override
    public void removeAllMenuItems() {
        super.removeAllMenuItems();
        menuItemIds.clear();
    }

    /**
     * Adds one text menu item per entry after any items already present and returns the whole id
     * list, which is the field itself and not a copy. Null or empty input returns null and changes
     * nothing.
     */
    public ArrayList<Integer> setRightMenuItems(ArrayList<MenuItemInfo> items) {
        if (CollectionUtils.isCollectionEmpty(items)) {
            return null;
        }

        // offset skips ids added earlier so descriptions and hints go only to the new items; with
        // 1 id stored and 2 items added, positions 1 and 2 are described.
        int offset = menuItemIds.size();
        for (MenuItemInfo item : items) {
            int id = addMenuItem(item.getButtonName());
            menuItemIds.add(id);
        }

        for (int i = 0; i < items.size(); i++) {
            setMenuItemContentDescription(menuItemIds.get(offset + i), items.get(i).getTalkbackString());
            String doubleTapHintStr = items.get(i).getTalkbackDoubleClickString();
            if (!TextUtils.isEmpty(doubleTapHintStr)) {
                AccessibilityUtils.setClickActionLabel(findMenuItemView(menuItemIds.get(offset + i)), doubleTapHintStr);
            }
        }

        // Replaces any earlier menu listener, and the mapping always uses the full id list,
        // including items from earlier calls.
        setMenuItemClickListener(new VToolbarInternal.MenuItemClickListener() {
            @Override
            public boolean onMenuItemClicked(MenuItem menuItem) {
                int id = menuItem.getItemId();
                // With three or more ids, the first three map to onRight3Click, onRight2Click and
                // onRightClick, and later ids get no callback. With two ids, the first is
                // onRight2Click and the other onRightClick; with one, any click is onRightClick.
                // listener must be set by then, as these calls do not check it for null.
                if (menuItemIds.size() > 2) {
                    if (id == menuItemIds.get(0)) {
                        listener.onRight3Click();
                    } else if (id == menuItemIds.get(1)) {
                        listener.onRight2Click();
                    } else if (id == menuItemIds.get(2)) {
                        listener.onRightClick();
                    }
                } else if (menuItemIds.size() > 1) {
                    if (id == menuItemIds.get(0)) {
                        listener.onRight2Click();
                    } else {
                        listener.onRightClick();
                    }
                } else {
                    listener.onRightClick();
                }
                return false;
            }
        });

        return menuItemIds;
    }

    /**
     * Like setRightMenuItems, but it adds icon items built from each entry's icon resource and
     * returns only the new ids, not the whole list.
     */
    public ArrayList<Integer> setRightMenuItemsWithIcons(ArrayList<MenuItemInfo> items) {
        if (CollectionUtils.isCollectionEmpty(items)) {
            return null;
        }

        ArrayList<Integer> icons = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            icons.add(items.get(i).getIconRes());
        }

        ArrayList<Integer> buttonIds = addIconMenuItems(icons, false);
        menuItemIds.addAll(buttonIds);

        // Pairs buttonIds with items by position, so it expects one id per item.
        for (int i = 0; i < buttonIds.size(); i++) {
            setMenuItemContentDescription(buttonIds.get(i), items.get(i).getTalkbackString());
            String doubleTapHintStr = items.get(i).getTalkbackDoubleClickString();
            if (!TextUtils.isEmpty(doubleTapHintStr)) {
                AccessibilityUtils.setClickActionLabel(findMenuItemView(buttonIds.get(i)), doubleTapHintStr);
            }
        }

        // Same position-based mapping as in setRightMenuItems, over all stored ids.
        setMenuItemClickListener(new VToolbarInternal.MenuItemClickListener() {
            @Override
            public boolean onMenuItemClicked(MenuItem menuItem) {
                int id = menuItem.getItemId();
                if (menuItemIds.size() > 2) {
                    if (id == menuItemIds.get(0)) {
                        listener.onRight3Click();
                    } else if (id == menuItemIds.get(1)) {
                        listener.onRight2Click();
                    } else if (id == menuItemIds.get(2)) {
                        listener.onRightClick();
                    }
                } else if (menuItemIds.size() > 1) {
                    if (id == menuItemIds.get(0)) {
                        listener.onRight2Click();
                    } else {
                        listener.onRightClick();
                    }
                } else {
                    listener.onRightClick();
                }
                return false;
            }
        });

        return buttonIds;
    }

    /**
     * Registers an id added outside these methods so that index lookups and the click mapping
     * count it.
     */
    public void addMenuItemId(int id) {
        menuItemIds.add(id);
    }

    /**
     * Also sets the title's content description to the same text.
     */
    public void setTitle(String title) {
        super.setTitle(title);
        setTitleContentDescription(title);
    }

    /**
     * Last added id, or -1 with an error log when no ids are stored.
     */
    public int getRightMenuItemId() {
        int index = menuItemIds.size() - 1;
        if (menuItemIds.size() > 0) {
            return menuItemIds.get(index);
        } else {
            VHomeLog.logErrorWithTag("VivoTitleView", "[getMenuItemId] IndexOutOfBoundsException");
            return -1;
        }
    }

    /**
     * First stored item's view. Both getters return a fresh detached View instead of failing when
     * the list is empty.
     */
    public View getFirstRightMenuItemView(){
        return getMenuItemView(0);
    }

    public View getRightMenuItemView() {
        return getMenuItemView(menuItemIds.size() - 1);
    }

    /**
     * Maps a position to a stored id and asks the toolbar for its view. A negative or too-large
     * position logs and returns a new unattached View, so the index itself never raises an
     * exception.
     */
    private View getMenuItemView(int index) {
        if (index < 0) {
            VHomeLog.logErrorWithTag("VivoTitleView", "[getMenuViewItem] index is -1");
            return new View(context);
        }

        VHomeLog.logDebug("VivoTitleView", "[getMenuViewItem] index=" + index + ", list size="
                + menuItemIds.size());
        if (menuItemIds.size() > index) {
            return super.findMenuItemView(menuItemIds.get(index));
        } else {
            VHomeLog.logErrorWithTag("VivoTitleView", "[getMenuViewItem] IndexOutOfBoundsException");
            return new View(context);
        }
    }

    /**
     * This setter and the next three take a position in menuItemIds, and they log and do nothing
     * when it is out of range.
     */
    public void setMenuItemViewVisibility(int index, boolean visible) {
        if (index < 0) {
            VHomeLog.logErrorWithTag("VivoTitleView", "[setMenuItemViewVisibility] index is -1");
            return;
        }
        if (menuItemIds.size() > index) {
            super.setMenuItemVisible(menuItemIds.get(index), visible);
        } else {
            VHomeLog.logErrorWithTag("VivoTitleView", "[setMenuItemViewVisibility] IndexOutOfBoundsException");
        }
    }

    public void setMenuItemViewColor(int index, ColorStateList color, boolean fromResource) {
        if (index < 0) {
            VHomeLog.logErrorWithTag("VivoTitleView", "[setMenuItemViewAlpha] index is -1");
            return;
        }
        if (menuItemIds.size() > index) {
            setMenuItemColor(menuItemIds.get(index), color, fromResource);
        } else {
            VHomeLog.logErrorWithTag("VivoTitleView", "[setMenuItemViewAlpha] IndexOutOfBoundsException");
        }
    }

    public void setMenuItemViewAlpha(int index, float alpha) {
        if (index < 0) {
            VHomeLog.logErrorWithTag("VivoTitleView", "[setMenuItemViewAlpha] index is -1");
            return;
        }
        VHomeLog.logVerbose("VivoTitleView", "setMenuItemViewAlpha "+index+", "+alpha);
        if (menuItemIds.size() > index) {
            setMenuItemAlpha(menuItemIds.get(index), alpha);
        } else {
            VHomeLog.logErrorWithTag("VivoTitleView", "[setMenuItemViewAlpha] IndexOutOfBoundsException");
        }
    }

    public void setMenuItemViewEnabled(int index, boolean enabled) {
        if (index < 0) {
            VHomeLog.logErrorWithTag("VivoTitleView", "[setMenuItemViewEnable] index is -1");
            return;
        }
        if (menuItemIds.size() > index) {
            setMenuItemEnabled(menuItemIds.get(index), enabled);
        } else {
            VHomeLog.logErrorWithTag("VivoTitleView", "[setMenuItemViewEnable] IndexOutOfBoundsException");
        }
    }

    /**
     * TITLE_STYLE_CENTER centres the title (and the centre title of the edit row), any other
     * style puts it at the start.
     */
    public void setTitleStyle(int style) {
        // For example, TITLE_STYLE_LEFT (2) gives START | CENTER_VERTICAL.
        int gravity = style == TITLE_STYLE_CENTER ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL;
        ((LinearLayout) getTitleTextView().getParent()).setGravity(gravity);
        getCenterTitleView().setGravity(gravity);
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type, so the view's own click
     * listener is untouched; it replaces any earlier TitleClickListener.
     */
    public void setOnClickListener(TitleClickListener listener) {
        this.listener = listener;
    }

    // The screens reach the methods above under these names too.

    public void clearMenuItems() {
        removeAllMenuItems();
    }

    public void clearMenu() {
        removeAllMenuItems();
    }

    public void clearRightMenuItems() {
        removeAllMenuItems();
    }

    /**
     * Replaces the right menu with one icon item per entry.
     */
    public ArrayList<Integer> setMenuItems(ArrayList<MenuItemInfo> items) {
        // Clearing first lets the new ids start at position 0, so the click mapping counts only
        // these items.
        removeAllMenuItems();
        return setRightMenuItemsWithIcons(items);
    }

    /**
     * Appends without clearing, so older ids shift the mapping. One existing id plus two new ones
     * gives three ids, and the older one then reports onRight3Click.
     */
    public ArrayList<Integer> addMenuItems(ArrayList<MenuItemInfo> items) {
        return setRightMenuItemsWithIcons(items);
    }

    /**
     * Replaces the whole right menu with one icon item, whose clicks report onRightClick.
     */
    public void setRightIcon(int iconRes) {
        MenuItemInfo item = new MenuItemInfo();
        item.setIconRes(iconRes);
        ArrayList<MenuItemInfo> items = new ArrayList<>();
        items.add(item);
        setMenuItems(items);
    }

    /**
     * index is a position in menuItemIds, handed on to setMenuItemViewEnabled.
     */
    public void setMenuItemEnabled(int index, boolean enabled) {
        setMenuItemViewEnabled(index, enabled);
    }

    public void setCenterText(String text) {
        setTitle(text);
    }

    public void setLeftText(String text) {
        setLeftButtonText(text);
    }

    public void setRightText(String text) {
        setRightButtonText(text);
    }

    public TextView getLeftBtn() {
        return getLeftButton();
    }

    public TextView getRightBtn() {
        return getRightButton();
    }

    /**
     * GONE, so the button also gives up its layout space.
     */
    public void hideRightButton() {
        getRightButton().setVisibility(View.GONE);
    }

    public void showBackButton() {
        setNavigationViewVisiable(View.VISIBLE);
    }

    /**
     * The back arrow of a secondary page, as BaseActivity.initTitleView sets it.
     */
    public void setDefaultLeftIcon() {
        setNavigationIcon(3859);
        setNavigationViewVisiable(View.VISIBLE);
    }

    /**
     * A secondary page's title: at the start, with the divider below.
     */
    public void setSecondaryTitleStyle() {
        setTitleStyle(TITLE_STYLE_LEFT);
        setTitleDividerVisibility(true);
    }

    public void setRightButtonEnable(boolean enabled) {
        getRightButton().setEnabled(enabled);
    }

    /**
     * Enables or disables both text buttons together.
     */
    public void setButtonsEnabled(boolean enabled) {
        getLeftButton().setEnabled(enabled);
        getRightButton().setEnabled(enabled);
    }

    /**
     * This name and the next two all switch the toolbar's edit mode.
     */
    public void setEditButtonsVisible(boolean visible) {
        setEditMode(visible);
    }

    public void setEditBarVisible(boolean visible) {
        setEditMode(visible);
    }

    public void showEditViews(boolean visible) {
        setEditMode(visible);
    }

    /**
     * Both divider names set the same title divider visibility.
     */
    public void showDivider(boolean visible) {
        setTitleDividerVisibility(visible);
    }

    public void setDividerVisible(boolean visible) {
        setTitleDividerVisibility(visible);
    }

    /**
     * Older name of TitleClickListener.
     */
    public static class OnTitleClickListener extends TitleClickListener {
    }

    /**
     * Every callback has an empty default body, so a subclass overrides only the clicks it
     * handles.
     */
    public static class TitleClickListener {
        public void onTitleClick() {
        }

        public void onRight2Click() {
        }

        public void onRight3Click() {
        }

        public void onRightClick() {
        }

        public void onLeftClick() {
        }

        public void onViewClick() {
        }

        public void onCenterClick() {
        }
    }
}
