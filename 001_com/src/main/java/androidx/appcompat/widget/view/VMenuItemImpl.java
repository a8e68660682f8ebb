package androidx.appcompat.widget.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * One item of the toolbar's menu: its data and the view that shows it (the menu view). The view
 * carries the item under R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0.
 */
public class VMenuItemImpl implements MenuItem {
    private final int itemId;
    private final int order;
    private final View menuView;
    private View actionView;
    private CharSequence title;
    private CharSequence titleCondensed;
    private Drawable icon;
    private Intent intent;
    private char numericShortcut, alphabeticShortcut;
    private boolean checkable, checked;
    private OnMenuItemClickListener clickListener;

    public VMenuItemImpl(int itemId, int order, CharSequence title, View menuView) {
        this.itemId = itemId;
        this.order = order;
        this.title = title;
        this.menuView = menuView;
    }

    public View getVMenuView() {
        return menuView;
    }

    /**
     * The item's own click listener runs first; true from it consumes the click.
     */
    public boolean invokeClickListenerFromToolbar() {
        return clickListener != null && clickListener.onMenuItemClick(this);
    }

    @Override public int getItemId() { return itemId; }
    @Override public int getGroupId() { return 0; }
    @Override public int getOrder() { return order; }

    @Override
    public MenuItem setTitle(CharSequence title) {
        this.title = title;
        if (menuView instanceof android.widget.TextView) {
            ((android.widget.TextView) menuView).setText(title);
        }
        return this;
    }

    @Override public MenuItem setTitle(int title) { return setTitle(menuView.getContext().getText(title)); }
    @Override public CharSequence getTitle() { return title; }
    @Override public MenuItem setTitleCondensed(CharSequence title) { titleCondensed = title; return this; }
    @Override public CharSequence getTitleCondensed() { return titleCondensed != null ? titleCondensed : title; }

    @Override
    public MenuItem setIcon(Drawable icon) {
        this.icon = icon;
        if (menuView instanceof android.widget.ImageView) {
            ((android.widget.ImageView) menuView).setImageDrawable(icon);
        }
        return this;
    }

    @Override public MenuItem setIcon(int iconRes) { return setIcon(menuView.getContext().getDrawable(iconRes)); }
    @Override public Drawable getIcon() { return icon; }
    @Override public MenuItem setIntent(Intent intent) { this.intent = intent; return this; }
    @Override public Intent getIntent() { return intent; }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        numericShortcut = numericChar;
        alphabeticShortcut = alphaChar;
        return this;
    }

    @Override public MenuItem setNumericShortcut(char numericChar) { numericShortcut = numericChar; return this; }
    @Override public char getNumericShortcut() { return numericShortcut; }
    @Override public MenuItem setAlphabeticShortcut(char alphaChar) { alphabeticShortcut = alphaChar; return this; }
    @Override public char getAlphabeticShortcut() { return alphabeticShortcut; }
    @Override public MenuItem setCheckable(boolean checkable) { this.checkable = checkable; return this; }
    @Override public boolean isCheckable() { return checkable; }
    @Override public MenuItem setChecked(boolean checked) { this.checked = checked; return this; }
    @Override public boolean isChecked() { return checked; }

    @Override
    public MenuItem setVisible(boolean visible) {
        menuView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override public boolean isVisible() { return menuView.getVisibility() == View.VISIBLE; }
    @Override public MenuItem setEnabled(boolean enabled) { menuView.setEnabled(enabled); return this; }
    @Override public boolean isEnabled() { return menuView.isEnabled(); }

    @Override
    public MenuItem setContentDescription(CharSequence contentDescription) {
        menuView.setContentDescription(contentDescription);
        return this;
    }

    @Override public CharSequence getContentDescription() { return menuView.getContentDescription(); }
    @Override public boolean hasSubMenu() { return false; }
    @Override public SubMenu getSubMenu() { return null; }
    @Override public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener l) { clickListener = l; return this; }
    @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
    @Override public void setShowAsAction(int actionEnum) { }
    @Override public MenuItem setShowAsActionFlags(int actionEnum) { return this; }
    @Override public MenuItem setActionView(View view) { actionView = view; return this; }

    @Override
    public MenuItem setActionView(int resId) {
        actionView = android.view.LayoutInflater.from(menuView.getContext()).inflate(resId, null);
        return this;
    }

    @Override public View getActionView() { return actionView; }
    @Override public MenuItem setActionProvider(ActionProvider actionProvider) { return this; }
    @Override public ActionProvider getActionProvider() { return null; }
    @Override public boolean expandActionView() { return false; }
    @Override public boolean collapseActionView() { return false; }
    @Override public boolean isActionViewExpanded() { return false; }
    @Override public MenuItem setOnActionExpandListener(OnActionExpandListener listener) { return this; }
}
