/*
 * Implements the platform MenuItem contract as a toolbar item whose visible state lives either in
 * a VMenuItemView built by initMenuItemView or in a custom action view set by initWithActionView.
 * Setters record values in fields and push them to whichever view exists, and getters for title,
 * icon, visibility, enablement and alpha read back from the menu item view first and the action
 * view second. The menu item view holds the display mode (-1 default, 0 icon, 1 text), and
 * switching it clears the other kind of content. Shortcuts, action providers, submenus, tooltips
 * and expand or click listeners are accepted as no-ops.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.ToolbarIconLoader;

/**
 * ToolbarMenuItem，主要是数据和Menu数据保持同步，实际UI层主要在底层的MenuItemview
 */
public class ToolbarMenuItem implements MenuItem {
    private final Context context;
    /**
     * Built lazily by initMenuItemView and never replaced; while it is null most setters only
     * update fields, and getDisplayMode reports -1.
     */
    private VMenuItemView menuItemView;
    private View actionView;
    private int order, itemId;
    /**
     * 文字颜色
     */
    private ColorStateList textColor = null;
    /**
     * 图标颜色
     */
    private PorterDuff.Mode iconTintMode;
    private ColorStateList iconTintList = null;
    //是否需要染色生效 ，默认不生效
    private boolean iconTinted;
    private CharSequence description;
    private Intent intent = null;
    private boolean checked, checkable;
    /**
     * -1 marks "no resource icon"; it is reset whenever the icon comes from a drawable or the
     * display mode leaves icon mode.
     */
    private int iconResId = -1;
    private CharSequence title;
    private String iconUri = null;
    /**
     * Lottie 图标的资源文件名，为空时图标不是 Lottie 动画
     */
    private String lottieDrawableFileName;

    public ToolbarMenuItem(Context context) {
        this.context = context;
    }

    /**
     * 生成menuitemview数据类
     *
     * @param id      数据id值
     * @param order   排序
     * @param title   标题
     * @param toolbar toolbar辅助生成
     */
    public MenuItem initMenuItemView(int id, int order, CharSequence title, VToolbarInternal toolbar) {
        // A second call returns early, so the id, order and title from the first call are the ones
        // kept.
        if (menuItemView != null) {
            return this;
        }
        menuItemView = new VMenuItemView(context, toolbar, this);
        this.order = order;
        this.itemId = id;
        // Tags the view with this item so code holding only the view can find its data object.
        VViewUtils.setTag(menuItemView, R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0, this);
        // Title is applied after the view exists so the text and display mode reach the view
        // rather than only the field.
        setTitle(title);
        // An explicit view id wins; the item id is copied only when the view has none and the id
        // is positive.
        if (menuItemView != null && menuItemView.getId() == View.NO_ID && itemId > 0) {
            menuItemView.setId(itemId);
        }
        return this;
    }

    public MenuItem initActionView(int id, int order, View actionView, CharSequence title) {
        return initWithActionView(id, order, actionView, title, null);
    }

    public MenuItem initWithActionView(int id, int order, View actionView, CharSequence title, VToolbarInternal toolbar) {
        // Same one-shot rule as initMenuItemView: once an action view is attached, later calls
        // change nothing.
        if (this.actionView != null) {
            return this;
        }
        this.actionView = actionView;
        this.order = order;
        this.itemId = id;
        setTitle(title);
        VViewUtils.setTag(this.actionView, R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0, this);
        if (this.actionView != null && this.actionView.getId() == View.NO_ID && itemId > 0) {
            this.actionView.setId(itemId);
        }
        return this;
    }

    public View getMenuItemView() {
        return menuItemView;
    }

    @Override
    public MenuItem setActionView(View view) {
        // Gives the new view the item id under the same conditions as the init methods, but unlike
        // initWithActionView it replaces any earlier action view and adds no tag.
        if (view != null && view.getId() == View.NO_ID && itemId > 0) {
            view.setId(itemId);
        }
        this.actionView = view;
        return this;
    }

    @Override
    public View getActionView() {
        return actionView;
    }

    @Override
    public MenuItem setActionView(int i) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating against a throwaway LinearLayout with attachToRoot false lets the layout root
        // get LayoutParams without being added to that parent.
        this.setActionView(layoutInflater.inflate(i, new LinearLayout(context), false));
        return this;
    }

    public MenuItem setItemGravity(int gravity) {
        if (menuItemView != null) {
            menuItemView.setGravity(gravity);
        }
        return this;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public int getGroupId() {
        // Every item reports the same fixed group id.
        return 1;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public MenuItem setTitle(int titleId) {
        return setTitle(VResUtils.getString(context, titleId));
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        // Must run before the field is assigned: if the mode ends up as icon mode, setDisplayMode
        // clears the title, and the assignment below restores it.
        updateModeForTitle(title);
        this.title = title;
        if (menuItemView != null) {
            menuItemView.setText(title);
        }
        return this;
    }

    @Override
    public CharSequence getTitle() {
        // Once the view exists its text is the source of truth, so a title cleared by a switch to
        // icon mode reads back as the view's text, not the stored field.
        if (menuItemView != null) {
            return menuItemView.getText();
        }
        return this.title;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return null;
    }

    @Override
    public MenuItem setContentDescription(CharSequence description) {
        return setDescriptionText(description);
    }

    /**
     * 设置描述
     */
    public MenuItem setDescriptionText(CharSequence description) {
        this.description = description;
        // Pushed to both views so the label follows whichever view is shown.
        VViewUtils.setContentDescription(menuItemView, description);
        VViewUtils.setContentDescription(actionView, description);
        return this;
    }

    @Override
    public CharSequence getContentDescription() {
        return getDescription();
    }

    public CharSequence getDescription() {
        return description;
    }

    public boolean isIconTinted() {
        return this.iconTinted;
    }

    @Override
    public Drawable getIcon() {
        if (menuItemView == null) {
            return null;
        }
        return menuItemView.getIcon();
    }

    public int getIconResId() {
        return iconResId;
    }

    @Override
    public MenuItem setIcon(int iconResId) {
        this.iconResId = iconResId;
        // Reuses the current tint flag, so a plain setIcon keeps the tinting chosen earlier.
        return setIconResource(iconResId, iconTinted);
    }

    public MenuItem setIconResource(int iconResId, boolean adaptTextColor) {
        this.iconTinted = adaptTextColor;
        // Mode is updated before iconResId is stored because a non-icon mode would reset iconResId
        // to -1; setting it afterward keeps the value.
        updateModeForIcon(Integer.valueOf(iconResId));
        this.iconResId = iconResId;
        this.iconUri = null;
        if (menuItemView != null) {
            // A running icon animation is stopped first so it does not keep drawing over the new
            // static drawable.
            menuItemView.stopAnimation();
            menuItemView.setIconDrawable(VResUtils.getDrawable(context, iconResId, true), adaptTextColor);
        }
        return this;
    }

    @Override
    public MenuItem setIcon(Drawable iconDrawable) {
        return setIconDrawable(iconDrawable, iconTinted);
    }

    public MenuItem setIconDrawable(Drawable drawable, boolean adaptTextColor) {
        this.iconTinted = adaptTextColor;
        updateModeForIcon(drawable);
        // A drawable has no resource id, so the id and uri are cleared; setIconTinted then cannot
        // reload it from either source.
        this.iconResId = -1;
        this.iconUri = null;
        if (menuItemView != null) {
            menuItemView.stopAnimation();
            menuItemView.setIconDrawable(drawable, adaptTextColor);
        }
        return this;
    }

    public String getIconUri() {
        return iconUri;
    }

    public String getLottieDrawableFileName() {
        return lottieDrawableFileName;
    }

    private void updateModeForIcon(Object icon) {
        int t = this.getDisplayMode();
        // Switches to icon mode (0) only for a non-null icon that is a non-empty String, a valid
        // resource id when it is an Integer, or any other object such as a Drawable. For example,
        // setIcon(null) leaves the mode as it was.
        if (icon != null && (!(icon instanceof String) || !VStringUtils.isEmpty((String) icon)) && (!(icon instanceof Integer) || VResUtils.isAvailableResId(VStringUtils.safeUnboxInteger(icon, -1))) && (t != 0)) {
            t = 0;
        }
        // Called even when the mode is unchanged, so the clearing in setDisplayMode runs again: in
        // text or default mode that drops any stored resource id or uri.
        this.setDisplayMode(t);
    }

    private void updateModeForTitle(CharSequence title) {
        int t = this.getDisplayMode();
        // A non-empty title moves default (-1) or icon (0) mode to text (1); an empty title leaves
        // the mode as is.
        if (!VStringUtils.isEmpty(String.valueOf(title)) && (t == -1 || t == 0)) {
            t = 1;
        }
        this.setDisplayMode(t);
    }

    /**
     * 显示模式：-1 默认，0 图标，1 文字
     */
    public void setDisplayMode(int mode) {
        // Any mode other than icon drops the icon reference and the compound drawables, and icon
        // mode drops the text, so a view shows either an icon or a title.
        if (mode != 0) {
            this.iconResId = -1;
            this.iconUri = null;
            if (menuItemView != null) {
                menuItemView.setCompoundDrawablesRelative(null, null, null, null);
            }
        } else {
            this.title = null;
            if (menuItemView != null) {
                menuItemView.setText(null);
            }
        }
        if (menuItemView != null) {
            menuItemView.setCurMenuViewUIMode(mode);
        }
    }

    public int getDisplayMode() {
        if (menuItemView == null) {
            return -1;
        }
        return menuItemView.getCurMenuViewMode();
    }

    public MenuItem setIconTinted(boolean tint) {
        this.iconTinted = tint;
        if (menuItemView != null) {
            // A valid resource id means the current drawable can be reapplied with the new flag;
            // otherwise a non-empty uri is loaded again through ToolbarIconLoader with the new
            // tint.
            if (VResUtils.isAvailableResId(getIconResId())) {
                menuItemView.setIconDrawable(menuItemView.getIcon(), tint);
            } else if (!VStringUtils.isEmpty(iconUri)) {
                ToolbarIconLoader.loadIcon(menuItemView, getIconUri(), isIconTinted());
            }
        }
        return this;
    }

    public MenuItem setItemAlpha(float alpha) {
        // Clamped to 0..1, e.g. 1.5 becomes 1 and -0.2 becomes 0, and applied to both views.
        alpha = Math.min(Math.max(alpha, 0), 1);
        VViewUtils.setViewAlpha(menuItemView, alpha);
        VViewUtils.setViewAlpha(actionView, alpha);
        return this;
    }

    public float getItemAlpha() {
        if (menuItemView != null) {
            return VViewUtils.getAlpha(menuItemView);
        }
        return VViewUtils.getAlpha(actionView);
    }

    @Override
    public MenuItem setVisible(boolean show) {
        // Hidden items use GONE, not INVISIBLE, so they take no space; that is why the parent is
        // asked to lay out again.
        VViewUtils.setVisibility(menuItemView, show ? View.VISIBLE : View.GONE);
        VViewUtils.setVisibility(actionView, show ? View.VISIBLE : View.GONE);
        requestParentLayout();
        return this;
    }

    private void requestParentLayout() {
        // Only one parent is asked to lay out again, and the menu item view's parent is tried
        // before the action view's.
        if (menuItemView != null && menuItemView.getParent() != null) {
            menuItemView.getParent().requestLayout();
        } else if (actionView != null && actionView.getParent() != null) {
            actionView.getParent().requestLayout();
        }
    }

    @Override
    public boolean isVisible() {
        if (menuItemView != null) {
            return VViewUtils.isVisibility(menuItemView);
        }
        return VViewUtils.isVisibility(actionView);
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        VViewUtils.setEnabled(menuItemView, enabled);
        VViewUtils.setEnabled(actionView, enabled);
        return this;
    }

    @Override
    public boolean isEnabled() {
        if (menuItemView != null) {
            return VViewUtils.isViewEnableClick(menuItemView);
        }
        return VViewUtils.isViewEnableClick(actionView);
    }

    public MenuItem setClickListener(View.OnClickListener clickListener) {
        VViewUtils.setOnClickListener(menuItemView, clickListener);
        VViewUtils.setOnClickListener(actionView, clickListener);
        return this;
    }

    public ColorStateList getTextColorList() {
        return textColor;
    }

    public ColorStateList getTintList() {
        return iconTintList;
    }

    public PorterDuff.Mode getTintMode() {
        return iconTintMode;
    }

    public MenuItem setIconTint(ColorStateList tintColor, PorterDuff.Mode tintMode) {
        this.iconTintList = tintColor;
        this.iconTintMode = tintMode;
        // The view's current drawable is tinted in place and passed back through setIcon. That
        // path goes through setIconDrawable, so the stored resource id and uri are cleared.
        Drawable icon = menuItemView == null ? null : menuItemView.getIcon();
        VViewUtils.tintDrawableColor(icon, iconTintList, iconTintMode);
        setIcon(icon);
        return this;
    }

    public MenuItem setTextColorList(ColorStateList textColor) {
        this.textColor = textColor;
        if (menuItemView != null) {
            menuItemView.setTextColor(textColor);
        }
        return this;
    }

    public MenuItem resetTextColor() {
        if (menuItemView != null) {
            // Refreshing the icon makes the view redraw the icon with its current text colour.
            menuItemView.refreshIcon();
        }
        return this;
    }

    public MenuItem resetTintState() {
        // Stored tint and text colours are cleared only when a view exists, so before init the
        // fields keep their values.
        if (menuItemView != null) {
            this.iconTintMode = null;
            this.iconTintList = null;
            this.textColor = null;
            menuItemView.resetColors();
            menuItemView.refreshIcon();
        }
        return this;
    }

    /**
     * 跟随系统设置字体颜色
     */
    public MenuItem setCustomTextColorFollowSystem(boolean followSystem) {
        if (menuItemView != null) {
            menuItemView.setCustomMenuTextColorFolllowSystemColor(followSystem);
        }
        return this;
    }

    public MenuItem applyTintList(ColorStateList tintColor) {
        this.iconTintList = tintColor;
        // With no mode set, SRC_IN is used so the new tint list takes effect right away; an
        // existing mode is kept.
        if (this.iconTintMode == null) {
            this.iconTintMode = PorterDuff.Mode.SRC_IN;
        }
        return setIconTint(iconTintList, iconTintMode);
    }

    public MenuItem applyTintMode(PorterDuff.Mode mode) {
        this.iconTintMode = mode;
        // Keeps the current tint list and reapplies it with the new mode.
        return setIconTint(iconTintList, iconTintMode);
    }

    @Override
    public MenuItem setIconTintList(ColorStateList tintList) {
        return applyTintList(tintList);
    }

    @Override
    public MenuItem setIconTintMode(PorterDuff.Mode tintMode) {
        return applyTintMode(tintMode);
    }

    @Override
    public ColorStateList getIconTintList() {
        return getTintList();
    }

    @Override
    public PorterDuff.Mode getIconTintMode() {
        return getTintMode();
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        // Intent, checked and checkable state are only stored; no shown code here passes them to a
        // view.
        this.intent = intent;
        return this;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public ActionProvider getActionProvider() {
        // Action views here are fixed views, never expanded or collapsed, so these expand and
        // collapse queries report no provider and no expansion.
        return null;
    }

    @Override
    public boolean expandActionView() {
        return false;
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public char getAlphabeticShortcut() {
        return 0;
    }

    @Override
    public char getNumericShortcut() {
        return 0;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        return this;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        return this;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        return this;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener onActionExpandListener) {
        return this;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        return this;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        return this;
    }

    @Override
    public CharSequence getTooltipText() {
        return null;
    }

    @Override
    public MenuItem setTooltipText(CharSequence tooltipText) {
        return this;
    }
}
