/*
 * Holds one menu entry's data (icon, title, order, group and state flags) plus the views that show
 * it once bindViews is called. Setters return the item so calls can chain. setEnabled and
 * setSelected write both the field and every bound view, and before binding they change only the
 * field. equals and hashCode rest on order, group, icon, icon resource and title, not on state
 * flags or views.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torviria.core.utils.VResUtils;

import java.util.Objects;

/**
 * Menu item data class
 */
public class MenuItem2 {
    private int iconRes;//图标的资源id
    private Drawable icon;//图标的drawable
    private String title;//文本
    private int order;//排序
    private int menuType = 0;
    private int groupId; //组id
    private boolean enabled = true; //item是否可用
    private boolean selected = false; //item是否被选中
    private boolean visible = true;// item是否显示
    private float alpha = 1; //透明度
    private int span = -1;//跨列数
    private boolean clickable = true; //item是否可以点击
    private OnItemClickListener listener;

    private View rootView;
    private View anchorView;
    private View secondView;
    private ImageButton button;
    private TextView textView;
    /**
     * Set true by bindViews and read only by toString.
     */
    private boolean inflated; //item view是否inflated了
    private int offset;


    /**
     * The icon goes through setIcon, so iconRes starts as 0.
     */
    public MenuItem2(Drawable icon, String title, int order) {
        setIcon(icon);
        setTitle(title);
        setOrder(order);
        menuType = 0;
    }

    public interface OnItemClickListener {
        void onItemClick(MenuItem2 item);
    }

    /**
     * Called once the item's layout exists: marks the item inflated and keeps the views that later
     * enable and selection changes update. Any argument may be null, because each state setter
     * skips null views.
     */
    void bindViews(View rootView, View secondView, View anchorView, ImageButton button, TextView textView) {
        inflated = true;
        this.rootView = rootView;
        this.anchorView = anchorView;
        this.button = button;
        this.textView = textView;
        this.secondView = secondView;
    }

    /**
     * @return 点击监听
     */
    public OnItemClickListener getListener() {
        return listener;
    }

    /**
     * Tries the icon resource first and uses the stored drawable only when that lookup returns
     * null.
     */
    static Drawable loadIcon(MenuItem2 menuEx, Context c) {
        final Drawable drawable = VResUtils.getDrawable(c, menuEx.getIconRes());
        if (drawable != null) {
            return drawable;
        }
        return menuEx.getIcon();
    }

    public int getIconRes() {
        return iconRes;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Resets iconRes to 0, so the item is identified by the drawable just set rather than by an
     * earlier resource id.
     */
    public MenuItem2 setIcon(Drawable icon) {
        this.iconRes = 0;
        this.icon = icon;
        return this;
    }

    public String getTitle() {
        return title;
    }


    public MenuItem2 setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getOrder() {
        return order;
    }

    public MenuItem2 setOrder(int order) {
        this.order = order;
        return this;
    }

    public int getMenuType() {
        return menuType;
    }

    MenuItem2 setMenuType(int menuType) {
        this.menuType = menuType;
        return this;
    }

    /**
     * Two items are equal when order, groupId, icon, iconRes and title match. Enabled, selected,
     * visibility and bound views are ignored, so an item keeps its identity while its state
     * changes. Icons compare with Drawable equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof MenuItem2)) {
            return false;
        }
        MenuItem2 item = (MenuItem2) o;
        return getOrder() == item.getOrder() && getGroupId() == item.getGroupId() && Objects.equals(
            getIcon(), item.getIcon()) && Objects.equals(getIconRes(),
            item.getIconRes()) && Objects.equals(getTitle(), item.getTitle());
    }

    /**
     * Hashes the same five fields that equals compares, so equal items give equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getIcon(), getIconRes(), getTitle(), getOrder(), getGroupId());
    }

    /**
     * Reports only whether an icon is set, not the drawable itself.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Menu{");
        sb.append("icon.isNotNull=").append(icon != null);
        sb.append(", title='").append(title).append('\'');
        sb.append(", order=").append(order);
        sb.append(", menuType=").append(menuType);
        sb.append(", isEnable=").append(enabled);
        sb.append(", isItemSelected=").append(selected);
        sb.append(", isInflated=").append(inflated);
        sb.append('}');
        return sb.toString();
    }

    /**
     * @return 是否可用
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Pushes the flag to the root, second and anchor views, the button and the text, so the whole
     * item shows and reacts as disabled; views not yet bound are skipped.
     */
    public MenuItem2 setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (rootView != null) {
            rootView.setEnabled(enabled);
        }
        if (secondView != null) {
            secondView.setEnabled(enabled);
        }
        if (anchorView != null) {
            anchorView.setEnabled(enabled);
        }
        if (button != null) {
            button.setEnabled(enabled);
        }
        if (textView != null) {
            textView.setEnabled(enabled);
        }
        return this;
    }

    /**
     * @return 是否被选中
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Stores the flag, then mirrors it onto the bound views through updateSelectedState.
     */
    public MenuItem2 setSelected(boolean selected) {
        this.selected = selected;
        updateSelectedState(selected);
        return this;
    }

    /**
     * Sets both activated and selected on each bound view, so state lists keyed on either state
     * match. Leaves the selected field unchanged.
     */
    void updateSelectedState(boolean selected) {
        if (rootView != null) {
            rootView.setActivated(selected);
            rootView.setSelected(selected);
        }
        if (secondView != null) {
            secondView.setActivated(selected);
            secondView.setSelected(selected);
        }
        if (anchorView != null) {
            anchorView.setActivated(selected);
            anchorView.setSelected(selected);
        }
        if (button != null) {
            button.setActivated(selected);
            button.setSelected(selected);
        }
        if (textView != null) {
            textView.setActivated(selected);
            textView.setSelected(selected);
        }
    }

    public View getAnchorView() {
        return anchorView;
    }

    public ImageButton getButton() {
        return button;
    }

    public TextView getTextView() {
        return textView;
    }

    void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * @return 该item是否可见
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * @return 返回其groupId
     */
    public int getGroupId() {
        return groupId;
    }

    /**
     * @return 返回其透明度
     */
    public float getAlpha() {
        return alpha;
    }

    /**
     * @return 返回其跨度
     */
    public int getSpan() {
        return span;
    }

    /**
     * @return 是否可以点击
     */
    public boolean isClickable() {
        return clickable;
    }

}
