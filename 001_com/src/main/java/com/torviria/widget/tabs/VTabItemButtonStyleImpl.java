/*
 * A tab item drawn as a two-state button. initView resolves normal and selected text and fill
 * colors: the theme main color by default, or global-theme resources when a global theme is
 * applied. It hands all four colors to setStateButtonColor, then sizes and pads the button, makes
 * it non-clickable and hides it from accessibility. setSelected switches font weight and runs the
 * button's click or reset animation. setColors lets the tab layout replace the two text colors and
 * reapply them with the existing fills. The indicator, icon, line-width and animation-toggle
 * setters accept their values but do nothing here.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;

public class VTabItemButtonStyleImpl extends VButton implements TabItemStyle {

    protected int tabLayoutArea = 100;
    private Context context;
    private int normalTextColor;
    private int selectedTextColor;
    private int normalFillColor;
    private float textSize;
    private int selectedFillColor;
    private TextView buttonText;

    public VTabItemButtonStyleImpl(Context context) {
        this(context, null);
    }

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.style.VTabItem_Button_Style);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Fetched first because setColors and the accessibility call at the end of this method
        // both use buttonText.
        buttonText = getButtonTextView();
        normalTextColor = VResUtils.getColor(this.context, R.color.torviria_vtablayout_button_item_normal_text_color_rom15_0);
        selectedTextColor = VThemeIconUtils.getThemeMainColor(this.context);
        normalFillColor = VResUtils.getColor(this.context, R.color.torviria_vtablayout_button_item_normal_color_rom15_0);
        // By default the selected fill is derived from the selected text color with factor 0.15,
        // so the fill follows the theme color.
        selectedFillColor = VViewUtils.colorPlusAlpha(selectedTextColor, 0.15F);
        // With a global theme, the defaults above are replaced. Which set is used depends on
        // whether the themed button text color equals the fixed color compared below.
        if (VGlobalThemeUtils.isApplyGlobalTheme(context)){
            selectedTextColor = VResUtils.getColor(this.context, com.torviria.widget.button.R.color.torviria_button_fill_alpha_blue_text_color_rom13_0);
            // On a match, both text colors come from global identifiers and both fills are derived
            // from their text colors with factor 0.2. Otherwise gray and alpha-blue button
            // resources supply the remaining colors.
            if (selectedTextColor == Color.parseColor("#579CF8")){
                selectedTextColor = VResUtils.getColor(this.context,VGlobalThemeUtils.getGlobalIdentifier(this.context ,"title_btn_text_defualt_normal_light", "color", "vivo"));
                normalTextColor = VResUtils.getColor(this.context,VGlobalThemeUtils.getGlobalIdentifier(this.context ,"text_menu_color", "color", "vivo"));
                selectedFillColor = VViewUtils.colorPlusAlpha(selectedTextColor, 0.2F);
                normalFillColor = VViewUtils.colorPlusAlpha(normalTextColor, 0.2F);
            }else {
                normalTextColor = VResUtils.getColor(this.context, com.torviria.widget.button.R.color.torviria_button_fill_gray_text_color_rom13_0);
                normalFillColor = VResUtils.getColor(this.context, com.torviria.widget.button.R.color.torviria_button_fill_gray_color_rom13_0);
                selectedFillColor = VResUtils.getColor(this.context, com.torviria.widget.button.R.color.torviria_button_fill_alpha_blue_color_rom13_0);
            }
        }
        // Pixel size, applied at the end of this method with unit 0 (COMPLEX_UNIT_PX), so it is
        // not scaled a second time.
        textSize = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_button_item_normal_text_size);

        // All four colors must be final before this call, because it is where the button receives
        // them.
        setStateButtonColor(normalFillColor, selectedFillColor, normalTextColor, selectedTextColor);
        setMinWidth(VResUtils.getDimensionPixelSize(this.context, VDeviceUtils.isPad() ? R.dimen.torviria_vtablayout_button_item_pad_min_width : R.dimen.torviria_vtablayout_button_item_min_width));
        setMinHeight(VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_button_item_min_height));
        setMarqueeIsCoverCN(true);
        // Not clickable, so the button does not handle clicks itself; selection arrives only
        // through setSelected.
        setClickable(false);
        interceptFastClick(true);
        setIsInterceptStateColorComp(true);

        int paddingStartEnd = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_button_item_padding_start_end);
        // Only start and end padding are replaced; top and bottom keep their current values. The
        // relative form swaps the sides in RTL layouts.
        setPaddingRelative(paddingStartEnd, getPaddingTop(), paddingStartEnd, getPaddingBottom());
        setTextSize(0, textSize);

        // Both the button and its inner text view are excluded from accessibility.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        buttonText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

    }


    @Override
    public void setAnimEnabled(boolean enabled) {
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public void setColors(ColorStateList textColor) {
        // Takes the enabled and enabled+selected colors from the list. If a state is missing, it
        // falls back to the text's current color. The fills keep their current values.
        normalTextColor = textColor.getColorForState(ENABLED_STATE_SET, buttonText.getCurrentTextColor());
        selectedTextColor = textColor.getColorForState(ENABLED_SELECTED_STATE_SET, buttonText.getCurrentTextColor());
        setStateButtonColor(normalFillColor, selectedFillColor, normalTextColor, selectedTextColor);
    }

    @Override
    public void setIcon(Drawable icon) {

    }

    public void setLineWidth(int width) {
    }

    @Override
    public void setIndicatorHeight(int indicatorHeight) {

    }

    @Override
    public void setIndicatorColor(int selectedIndicatorColor){

    }

    @Override
    public void setIndicatorOffsetY(int indicatorOffsetY){

    }

    @Override
    public void setFollowNightSystemColor(boolean z) {
        TabItemStyle.super.setFollowNightSystemColor(z);
    }

    @Override
    public void setSelected(boolean selected) {
        // Skips unchanged states, so repeated calls do not restart the animations.
        if (selected == isSelected()) {
            return;
        }
        cancelAllAnim();
        if (selected) {
            setMarquee();
            // A selected tab gets the marquee, weight 70 and the click animation. A deselected tab
            // gets weight 60 and the reset animation.
            setFontWeight(70);
            stateButtonClickAnim();
        } else {
            setFontWeight(60);
            stateButtonResetAnim();
        }
        // The superclass is called last, so the isSelected() check above still compares against
        // the old state.
        super.setSelected(selected);
    }

    @Override
    public TextView getTextView() {
        // Returns the same view cached in buttonText.
        return super.getButtonTextView();
    }

    @Override
    public void setText(CharSequence text) {
        super.setText(text);
    }

    @Override
    public void setTabLayoutArea(int tabLayoutArea) {
        this.tabLayoutArea = tabLayoutArea;
    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        super.setFollowSystemColor(followSystemColor);
    }
}
