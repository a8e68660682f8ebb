/*
 * Builds one row view per item for a spinner's popup list. getView picks one of four padded
 * layouts from the row's position, fills the text through the converter, and applies enabled
 * state, background, colors and padding. In mode 2 it also adds the selection tick and
 * accessibility state. It then shows or hides two kinds of divider. Setters and overridden
 * callbacks only store values in fields, and every later getView call reads those fields, so a
 * change affects only rows built after it.
 */
package com.torviria.widget.spinner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.vclickdrawable.ClickEffectDrawable;

import java.util.HashSet;
import java.util.List;

/**
 * Items may be SelectableItem instances, which carry their own text, enabled flag and description,
 * or any object the converter can turn into text.
 */
public class PopupSpinnerAdapter<T> extends VSpinnerAdapter {
    /**
     * Held by reference, so getCount and getItem always reflect the list's current contents.
     */
    private final List items;
    private Context context;
    private final SpannableConverter textProvider;

    private int textColor;
    /**
     * In mode 2 each row compares its position with this value. The default of 0 marks the first
     * row as selected until a setter changes it.
     */
    int selectedPosition;
    int tickColor;

    /**
     * Only the value 2 changes behavior: tick, per-row color and accessibility state. Any other
     * value colors every row the same way.
     */
    int mode = 0;
    private int dividerMarginTopBottom;
    private int dividerHeight;
    private int bottomPadding = 0;
    private int dividerMarginStartEnd;
    private int dividerPadding;
    /**
     * Rows whose position is in this set show the sized item divider and hide the normal divider.
     * The set starts empty.
     */
    private HashSet<Integer> dividerPositions;
    /**
     * Both this and dividerEnabledFlag must be true for the row background to use its state
     * selector.
     */
    boolean enabledFlag = true;
    boolean dividerEnabledFlag = true;
    private int normalTextColor;
    /**
     * Zero means unset. When nonzero it takes priority over normalTextColor for every row that is
     * not showing a tick.
     */
    private int selectedTextColor = 0;
    private int itemPaddingTopBottom;

    //非SelectableItem数据项的无障碍描述信息
    private List<String> contentDescriptions;
    /**
     * Zero means use the themed resource color for the row background.
     */
    private int backgroundColor = 0;
    /**
     * Starts at 0 and is resolved once in the constructor. When nonzero, this drawable paints the
     * normal divider instead of normalDividerColor.
     */
    private int dividerDrawableId = 0;
    private int normalDividerColor;
    private int dividerColor;
    /**
     * A value of -1 marks these two background colors as unset, so the fallback colors are used.
     */
    private int normalDividerBgColor = -1;
    private int dividerBgColor = -1;

    private LayoutInflater inflater;
    private Context themedContext;
    private boolean applyGlobalTheme;
    /**
     * Read once. At 15 or above, rows outside dividerPositions show the normal divider.
     */
    private float romVersion;

    /**
     * The theme flag, ROM version and divider drawable id are all computed here from the context
     * once and are not refreshed later.
     */
    public PopupSpinnerAdapter(Context context, List items, int textColor, SpannableConverter textProvider) {
        this.context = context;
        this.themedContext = context;
        this.applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(themedContext);
        this.romVersion = VRomVersionUtils.getMergedRomVersion(themedContext);
        this.textProvider = textProvider;
        this.textColor = textColor;
        this.items = items;
        dividerPositions = new HashSet<>();
        inflater = LayoutInflater.from(context);
        dividerDrawableId = VGlobalThemeUtils.getGlobalIdentifier(themedContext, dividerDrawableId, applyGlobalTheme, "vigour_linear_view_divider_light", "drawable", "vivo");
    }

    /**
     * The count check runs before the last-row check, so a single row gets type 3 (padding top and
     * bottom) rather than 0. With 4 items the types are 0, 1, 1, 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if (getCount() == 1) {
                return 3;
            }
            return 0;
        } else if (position == getCount() - 1) {
            return 2;
        }
        return 1;
    }

    /**
     * Matches the four values 0 to 3 that getItemViewType can return.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The id is the position itself, so an item's id changes whenever items are inserted or
     * removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new view is inflated on every call and convertView is ignored. Inflating with a null
     * parent means the layout root's XML layout params are not applied at inflate time. The holder
     * is set as the tag but is not read back here.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        int type = getItemViewType(position);
        switch (type) {
            case 0:
                view = inflater.inflate(R.layout.torviria_spinner_item_top_padding_rom13_0, null);
                break;
            case 2:
                view = inflater.inflate(R.layout.torviria_spinner_item_bottom_padding_rom13_0, null);
                break;
            case 3:
                view = inflater.inflate(R.layout.torviria_spinner_item_top_bottom_padding_rom13_0, null);
                break;
            default:
                view = inflater.inflate(R.layout.torviria_spinner_item_no_padding_rom13_0, null);
                break;
        }
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.itemView = (ViewGroup) view.findViewById(R.id.item_view);
        viewHolder.menuContent = view.findViewById(R.id.menu_content);
        viewHolder.itemDivider = view.findViewById(R.id.item_divider);
        viewHolder.itemNormalDivider = view.findViewById(R.id.item_normal_divider);
        viewHolder.text = (TextView) view.findViewById(R.id.list_popup_item);
        viewHolder.tickIcon = (ImageView) view.findViewById(R.id.list_popup_item_tick);
        viewHolder.rootView = view;
        view.setTag(viewHolder);

        // Tablets use a separate minimum width resource for the row.
        int minTextWidthResId = R.dimen.torviria_spinner_popup_item_minWidth_rom13_0;
        if (VDeviceUtils.isPad()) {
            minTextWidthResId = R.dimen.torviria_pad_spinner_popup_item_minWidth_rom13_0;
        }
        VViewUtils.setMinimumWidth(viewHolder.itemView, VResUtils.getDimensionPixelSize(themedContext, minTextWidthResId));

        boolean enabled = true;
        Object itemObject = getItem(position);
        String contentDescription = null;
        // A SelectableItem supplies its own text, enabled state and description. For other items
        // the description comes from contentDescriptions by position, so that list must cover
        // every position.
        if (itemObject instanceof SelectableItem) {
            SelectableItem selectableItem = (SelectableItem) itemObject;
            itemObject = selectableItem.getText();
            enabled = selectableItem.isEnabled();
            contentDescription = selectableItem.getContentDescription();
        } else if (this.contentDescriptions != null) {
            contentDescription = this.contentDescriptions.get(position);
        }
        // The converter receives the unwrapped text for SelectableItem rows, or the raw item
        // otherwise. Size 15 is in sp, the unit setTextSize(float) uses.
        viewHolder.text.setText(textProvider.convert(itemObject));
        VTextWeightUtils.setTextWeight60(viewHolder.text);
        viewHolder.text.setTextSize(15);

        if (contentDescription != null) {
            viewHolder.text.setContentDescription(contentDescription);
        }
        // This color is overwritten later in every branch except one. It survives only on the
        // selected row in mode 2 when tickColor is 0.
        viewHolder.text.setTextColor(textColor);

        int vspinnerItemBackgroundSelectorColor = VResUtils.getColor(themedContext, R.color.torviria_vspinner_item_background_selector_color_rom13_0);
        if (this.backgroundColor != 0) {
            vspinnerItemBackgroundSelectorColor = this.backgroundColor;
        }
        ClickEffectDrawable bgDrawable = new ClickEffectDrawable(themedContext, vspinnerItemBackgroundSelectorColor);
        bgDrawable.setUseStateSelector(enabledFlag && dividerEnabledFlag);
        viewHolder.menuContent.setBackground(bgDrawable);
        // Disabled rows are drawn at 30% opacity and are not clickable.
        viewHolder.menuContent.setAlpha(enabled ? 1 : 0.3f);
        viewHolder.menuContent.setEnabled(enabled);

        // Only type 0 gets extra top padding and only type 2 gets extra bottom padding. A single
        // row (type 3) gets neither, because it matches neither check.
        if (getItemViewType(position) == 0) {
            VViewUtils.setPaddingTop(viewHolder.menuContent, itemPaddingTopBottom);
        } else if (getItemViewType(position) == 2) {
            VViewUtils.setPaddingBottom(viewHolder.menuContent, itemPaddingTopBottom);
        }

        // When nonzero, this padding goes on the root of every row, not only the last one.
        if (bottomPadding != 0) {
            VViewUtils.setPaddingBottom(view, bottomPadding);
        }

        //模式2显示选中对勾及无障碍选中状态
        if (mode != 2) {
            // Color priority is selectedTextColor, then normalTextColor, then the themed resource.
            // The first nonzero value wins.
            if (selectedTextColor != 0) {
                viewHolder.text.setTextColor(selectedTextColor);
            } else if (normalTextColor != 0) {//有单独设置正常时文字的颜色
                viewHolder.text.setTextColor(normalTextColor);
            } else {
                viewHolder.text.setTextColor(themedContext.getResources().getColor(R.color.torviria_vspinner_item_normal_text_color_rom13_0));
            }
        } else {
            // The delegate reads selectedPosition when accessibility info is built, not when the
            // row was made. It looks up the string ids on every call and treats -1 as not found.
            // State descriptions require API level R or higher.
            viewHolder.rootView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    //设置选中/未选中状态描述
                    int selectedRId = VResUtils.getIdentifier(context, "selected", "string", "android");
                    int notSelectedRId = VResUtils.getIdentifier(context, "not_selected", "string", "android");
                    if (selectedRId != -1 && notSelectedRId != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        info.setStateDescription(
                                selectedPosition == position ? context.getString(selectedRId)
                                        : context.getString(notSelectedRId)
                        );
                    }
                    //为未选中项的点击操作设置描述文字
                    int doubleClickRId = VResUtils.getIdentifier(context, "bbk_edit_selectText", "string", "vivo");
                    // Only unselected rows get a labelled click action. The selected row keeps the
                    // default action.
                    if (doubleClickRId != -1) {
                        if (selectedPosition != position) {
                            info.addAction(
                                    new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId()
                                            , context.getResources().getString(doubleClickRId))
                            );
                        }
                    }
                }
            });
            // The tick drawable is tinted only when tickColor is nonzero; otherwise the resource
            // is set untinted. A nonzero tickColor also recolors the selected row's text.
            if (selectedPosition == position) {
                //tint对勾图标
                Drawable drawable = themedContext.getDrawable(R.drawable.torviria_vspinner_tick_rom13_0);
                if (drawable != null && tickColor != 0) {
                    applyTint(drawable, tickColor);
                    viewHolder.tickIcon.setBackground(drawable);
                } else {
                    viewHolder.tickIcon.setBackgroundResource(R.drawable.torviria_vspinner_tick_rom13_0);
                }
                if (tickColor != 0) {//有单独设置选中项文字的颜色
                    viewHolder.text.setTextColor(tickColor);
                }
                viewHolder.tickIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the tick's space, so the text of every row
                // lines up.
                viewHolder.tickIcon.setVisibility(View.INVISIBLE);
                if (selectedTextColor != 0) {
                    viewHolder.text.setTextColor(selectedTextColor);
                } else if (normalTextColor != 0) {//有单独设置正常时文字的颜色
                    viewHolder.text.setTextColor(normalTextColor);
                } else {
                    viewHolder.text.setTextColor(themedContext.getResources().getColor(R.color.torviria_vspinner_item_normal_text_color_rom13_0));
                }
            }
        }

        //hover监听
        viewHolder.menuContent.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                //仅处理鼠标事件源
                if (!event.isFromSource(InputDevice.SOURCE_MOUSE)) {
                    return false;
                }
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_HOVER_ENTER:
                        v.setHovered(true);
                        break;
                    case MotionEvent.ACTION_HOVER_EXIT:
                        v.setHovered(false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // The normal divider color is chosen in order: normalDividerBgColor when set and system
        // color mode is off, then the divider drawable, then normalDividerColor.
        if (viewHolder.itemNormalDivider != null) {
            if (romVersion >= 15f && !dividerPositions.contains(position)) {
                viewHolder.itemNormalDivider.setVisibility(View.VISIBLE);
                if (normalDividerBgColor != -1 && !VThemeIconUtils.isSystemColorModeEnable()) {
                    viewHolder.itemNormalDivider.setBackgroundColor(normalDividerBgColor);
                } else {
                    if (dividerDrawableId != 0) {
                        viewHolder.itemNormalDivider.setBackground(VResUtils.getDrawable(context, dividerDrawableId));
                    } else {
                        viewHolder.itemNormalDivider.setBackgroundColor(normalDividerColor);
                    }
                }
            } else {
                viewHolder.itemNormalDivider.setVisibility(View.GONE);
            }
        }
        // Shown only at dividerPositions, where the height and both margins come from the stored
        // divider fields.
        if (viewHolder.itemDivider != null) {
            if (dividerPositions.contains(position)) {
                viewHolder.itemDivider.setVisibility(View.VISIBLE);
                if (dividerBgColor != -1 && !VThemeIconUtils.isSystemColorModeEnable()) {
                    viewHolder.itemDivider.setBackgroundColor(dividerBgColor);
                } else {
                    viewHolder.itemDivider.setBackgroundColor(dividerColor);
                }
                VViewUtils.setHeight(viewHolder.itemDivider, dividerHeight);
                VViewUtils.setMarginStartEnd(viewHolder.itemDivider, dividerMarginStartEnd);
                VViewUtils.setMarginTopBottom(viewHolder.itemDivider, dividerMarginTopBottom, dividerMarginTopBottom);
            } else {
                viewHolder.itemDivider.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * From API 21, any drawable is tinted. Below that only a GradientDrawable is recolored, and
     * other drawables are left as they are.
     */
    private void applyTint(Drawable drawable, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTint(color);
        } else {
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(color);
            }
        }
    }

    void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    void setTickColor(int tickColor) {
        this.tickColor = tickColor;
    }

    void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    /**
     * The stored value is used as the normal divider color when no divider drawable id resolved.
     */
    @Override
    void onItemSelect(int dividerColor) {
        this.normalDividerColor = dividerColor;
    }

    /**
     * The stored value is the normal divider background and counts only when it is not -1 and
     * system color mode is off.
     */
    @Override
    void onPopupShow(int color) {
        this.normalDividerBgColor = color;
    }

    /**
     * The stored value is the item divider background, under the same -1 and color-mode rule.
     */
    @Override
    void onPopupDismiss(int color) {
        this.dividerBgColor = color;
    }

    /**
     * The stored value becomes the height applied to each visible item divider.
     */
    @Override
    void onItemDismiss(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    @Override
    void onScrollStart(int dividerPadding) {
        this.dividerPadding = dividerPadding;
    }

    /**
     * The stored value becomes the start and end margin of visible item dividers.
     */
    @Override
    void onScrollEnd(int dividerMarginStartEnd) {
        this.dividerMarginStartEnd = dividerMarginStartEnd;
    }

    /**
     * The stored value is used as both the top and bottom margin of visible item dividers.
     */
    @Override
    void onLayoutChange(int dividerMarginTopBottom) {
        this.dividerMarginTopBottom = dividerMarginTopBottom;
    }

    /**
     * The stored value becomes the extra top padding of the first row and the extra bottom padding
     * of the last row.
     */
    @Override
    public void onSelectionChange(int padding) {
        this.itemPaddingTopBottom = padding;
    }

    /**
     * The stored value becomes the bottom padding of every row root when nonzero.
     */
    @Override
    public void onItemHighlight(int padding) {
        this.bottomPadding = padding;
    }

    void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Filled in getView. Both divider fields are checked for null before use, because findViewById
     * returns null when a layout lacks that id.
     */
    static class ViewHolder {
        ViewGroup itemView;
        View menuContent;
        View itemDivider;
        View itemNormalDivider;
        TextView text;
        ImageView tickIcon;
        View rootView;
    }
}
