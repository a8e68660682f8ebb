/*
 * A data model for one entry of a drop-down list, holding the title, icons, dot, divider, enabled
 * and selected flags, a position and an id. Setters return the same instance so calls can be
 * chained. bindViews later attaches the inflated row views and then notifies the bind listener.
 * equals and hashCode both use the tag, title, both icons and the id, so two items that agree on
 * these compare equal and hash alike.
 */
package com.torviria.widget.popup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;
import java.util.UUID;

public class VDropDownListItem {
    private String title;
    /**
     * 显示的左图标
     */
    private Drawable leftIcon;
    /**
     * 显示的右图标，该字段仅getRightIcon方法返回，并无具体业务操作该字段
     */
    private Drawable rightIcon;
    /**
     * 是否显示小红点
     */
    private boolean showDot;
    /**
     * 是否显示分隔线
     */
    private boolean showDivider;
    /**
     * Items start enabled and not selected.
     */
    private boolean itemEnable = true;
    private boolean itemSelected = false;
    /**
     * Stays -1 until setItemPos assigns the row index.
     */
    private int itemPos = -1;
    /**
     * Hashes the current time joined to a random UUID, so separately created items normally get
     * different ids and compare unequal. Call setItemId to give two items the same identity.
     */
    private int itemId = (System.currentTimeMillis() + "-" + UUID.randomUUID()).hashCode();
    /**
     * 自定义数据
     */
    private Object itemTag;
    /**
     * 左图标ImageView
     */
    private ImageView menuLeftIcon;
    /**
     * 右图标ImageView
     */
    private ImageView menuRightIcon;
    /**
     * 标题
     */
    private TextView menuTitle;
    /**
     * item布局
     */
    private View contentView;
    /**
     * 小红点
     */
    private View dotView;
    /**
     * 绑定数据，View的listener回调
     */
    private ViewBindListener itemListener;

    public VDropDownListItem() {
    }

    public VDropDownListItem(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Reports only whether the tag and icons are null, not their contents. The right icon and
        // the bound views other than the left icon are left out.
        StringBuffer buffer = new StringBuffer();
        buffer.append("VDropDownListItem{");
        buffer.append("itemTag.isNull = " + (itemTag == null) + ";");
        buffer.append("title = " + title + ";");
        buffer.append("itemId = " + itemId + ";");
        buffer.append("itemPos = " + itemPos + ";");
        buffer.append("leftIcon.isNull = " + (leftIcon == null) + ";");
        buffer.append("showDot = " + showDot + ";");
        buffer.append("showDivider = " + showDivider + ";");
        buffer.append("itemEnable = " + itemEnable + ";");
        buffer.append("itemSelected = " + itemSelected + ";");
        buffer.append("menuLefticon.isNull = " + (menuLeftIcon == null) + ";");
        buffer.append("'}'");
        return buffer.toString();
    }

    /**
     * 比较列表Item是否改变
     *
     * @param o item
     * @return true: item未修改；反之
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VDropDownListItem)) return false;
        VDropDownListItem that = (VDropDownListItem) o;
        // The ternary applies to the whole || chain, so the result is true only when tag, title,
        // left icon, right icon and id all match. The icons are compared with Drawable.equals.
        return !Objects.equals(getItemTag(), that.getItemTag()) ||
                !Objects.equals(getTitle(), that.getTitle())||
                !Objects.equals(getLeftIcon(), that.getLeftIcon())||
                !Objects.equals(getRightIcon(), that.getRightIcon())||
                getItemId() != that.getItemId() ? false : true;
    }

    /**
     * 获取对象hashCode
     *
     * @return hashCode
     */
    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, so equal items always give equal hash
        // codes.
        return Objects.hash(getItemTag(), getTitle(), getLeftIcon(), getRightIcon(), getItemId());
    }

    /**
     * 绑定View，设置menuLeftIcon、menuTitle、contentView、dotView为便于Item数据处理的成员变量
     *
     * @param menuLeftIcon 左图标ImageView
     * @param menuRightIcon 右图标ImageView
     * @param menuTitle    标题
     * @param contentView  item布局
     * @param dotView      小红点View
     */
    void bindViews(ImageView menuLeftIcon, ImageView menuRightIcon, TextView menuTitle, View contentView, View dotView) {
        // The views are stored before the listener is called, so onItemBound can already reach
        // them through this item.
        this.menuLeftIcon = menuLeftIcon;
        this.menuRightIcon = menuRightIcon;
        this.menuTitle = menuTitle;
        this.contentView = contentView;
        this.dotView = dotView;
        // With no listener, binding only stores the views.
        if (itemListener != null) {
            itemListener.onItemBound(this);
        }
    }

    /**
     * 是否可用
     *
     * @param itemEnable
     * @return 当前Item数据实例
     */
    public VDropDownListItem setItemEnable(boolean itemEnable) {
        this.itemEnable = itemEnable;
        return this;
    }

    /**
     * 标题内容
     *
     * @param title
     * @return 当前Item数据实例
     */
    public VDropDownListItem setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 是否显示分隔线
     *
     * @param showDivider
     * @return 当前Item数据实例
     */
    public VDropDownListItem setShowDivider(Boolean showDivider) {
        // The Boolean is unboxed here, so passing null throws NullPointerException. setShowDot
        // behaves the same way.
        this.showDivider = showDivider;
        return this;
    }

    /**
     * 左图标数据
     *
     * @param leftIcon
     * @return 当前Item数据实例
     */
    public VDropDownListItem setLeftIcon(Drawable leftIcon) {
        this.leftIcon = leftIcon;
        return this;
    }

    /**
     * 是否显示小红点
     *
     * @param showDot
     * @return 当前Item数据实例
     */
    public VDropDownListItem setShowDot(Boolean showDot) {
        this.showDot = showDot;
        return this;
    }

    /**
     * 选中样式
     *
     * @param itemSelected
     * @return 当前Item数据实例
     */
    public VDropDownListItem setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
        return this;
    }

    public boolean isItemEnable() {
        return itemEnable;
    }

    public Object getItemTag() {
        return itemTag;
    }

    /**
     * @return 当前Item文本内容
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return 当前Item分隔线是否显示, 同isShowDivider
     */
    public boolean isDividerVisible() {
        // Returns the same flag as isShowDivider, which setShowDivider sets.
        return isShowDivider();
    }

    public Drawable getLeftIcon() {
        return leftIcon;
    }

    public Drawable getRightIcon() {
        return rightIcon;
    }

    public boolean isShowDot() {
        return showDot;
    }

    public boolean isItemSelected() {
        return itemSelected;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    /**
     * 置下标值
     *
     * @param position
     * @return 当前Item数据实例
     */
    VDropDownListItem setItemPos(int position) {
        // Package-private, so only code in this package assigns the position.
        this.itemPos = position;
        return this;
    }

    public int getItemId() {
        return itemId;
    }

    /**
     * 设置ItemId。该值为多item间区分的唯一实例标识
     *
     * @param itemId
     * @return 当前Item数据实例
     */
    public VDropDownListItem setItemId(int itemId) {
        this.itemId = itemId;
        return this;
    }

    /**
     * Callback that fires from bindViews once the row views are attached to an item.
     */
    public interface ViewBindListener {

        void onItemBound(VDropDownListItem vDropDownListItem);

    }
}
