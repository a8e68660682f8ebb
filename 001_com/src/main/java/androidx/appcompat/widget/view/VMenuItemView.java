/*
 * Renders one toolbar menu item as a button that shows either its title text or a scaled icon, and
 * keeps its colors, background and icon animation in step with the toolbar. Construction reads
 * style attributes and sizes, then setupView limits the font and passes this view to
 * EditLayoutHelper.updateMenuItemColor. setCurMenuViewUIMode swaps the cached background and
 * recolors the item, and onMeasure works out padding from either the icon bounds or the
 * background's offsets. The attach, visibility and window callbacks all lead to
 * updateAnimationState, so an animated icon runs only when attachedToWindow, the last reported
 * visibility and animationActive all allow it.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.drawable.VToolbarInsetDrwable;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.ButtonColorHelper;
import com.torviria.widget.toolbar.ButtonIconResolver;
import com.torviria.widget.toolbar.EditLayoutHelper;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;

/**
 * Button that shows one ToolbarMenuItem as an icon or as text. Its background and text colors
 * depend on curMenuViewMode: modes 2 and 3 get VToolbarInsetDrwable backgrounds, and any other
 * mode has no background. An Animatable icon runs only while the view is attached and visible.
 */
public class VMenuItemView extends Button implements VThemeIconUtils.ISystemColorRom14 {
    private static final String LOG_TAG = "VMenuItemView";
    private Drawable icon;
    private ToolbarMenuItem itemData;
    /**
     * Set from EditLayoutHelper.getMenuItemMinSize in initAttributes. onMeasure treats a minWidth
     * of 0 as having no minimum.
     */
    private int minWidth = 0;
    private int minHeight = 0;
    /**
     * Smaller of the two minimum sides, and the upper limit for customIconSize. For example, 48x40
     * gives 40.
     */
    private int minIconSize;
    private boolean attachedToWindow;
    /**
     * Holds the last value from setVisibility or either visibility callback. It starts as GONE, so
     * no animation runs until a VISIBLE report arrives.
     */
    private int visibility;
    /**
     * Holds the last run value that setAnimationRunning applied, which lets repeated calls with
     * the same value return early.
     */
    private boolean aggregatedVisible;
    /**
     * Set by setIconDrawable and cleared by stopAnimation. While it is false, setAnimationRunning
     * never starts or stops the icon.
     */
    private boolean animationActive;
    private final Context context;
    private VToolbar toolbar;
    private int iconSize;
    private int landIconSize;
    /**
     * Integer.MAX_VALUE is the sentinel for "no custom size", which is what hasCustomIconSize
     * checks.
     */
    private int customIconSize = Integer.MAX_VALUE;
    /**
     * Scratch rectangle that onMeasure fills before it applies padding.
     */
    private final Rect paddingRect = new Rect();
    private final float romVersion;
    /**
     * 0 until setCurMenuViewUIMode is called. Modes 1 to 3 select the text color, and modes 2 and
     * 3 also select a background.
     */
    private int curMenuViewMode = 0;
    private final Rect contentRect;
    /**
     * Left and top are stored negative and right and bottom positive, so the mode backgrounds
     * extend outward. onMeasure can overwrite this from the current background.
     */
    private final Rect paddingOffsets;
    /**
     * Holds a color resource id, not a color. refreshIcon turns it into a state list.
     */
    private int iconTintColor;
    private int textColorNoBg;
    private int textColorSolidBg;
    /**
     * Created on the first mode change from the menu background color, and used to tint the mode 2
     * and mode 3 backgrounds in resetColors.
     */
    private ColorStateList defaultTextColor;
    private boolean customColorFollowSystem;
    private VToolbarInternal toolbarInternal;
    /**
     * Only the night-mode bits are kept, so onConfigurationChanged compares day and night only.
     */
    private int uiMode;
    /**
     * Each mode background is created once in setCurMenuViewUIMode and reused after that.
     */
    private VToolbarInsetDrwable bgDrawableMode2;
    private VToolbarInsetDrwable bgDrawableMode3;
    private boolean applyGlobalTheme;

    public VMenuItemView(Context context, VToolbarInternal toolbarInternal, ToolbarMenuItem itemData) {
        // Passes null attributes, so only the vActionButtonStyle theme style applies.
        this(context, (AttributeSet)null, R.attr.vActionButtonStyle, 0, toolbarInternal, itemData);
    }

    /**
     * The fields are assigned before initAttributes and setupView because both read romVersion,
     * applyGlobalTheme and toolbarInternal. toolbarInternal must not be null, because
     * getRomVersion is called on it here.
     */
    public VMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbarInternal toolbarInternal, ToolbarMenuItem itemData) {
        super(context, attrs, defStyleAttr, defStyleRes);
        visibility = GONE;
        contentRect = new Rect();
        paddingOffsets = new Rect();
        attachedToWindow = false;
        aggregatedVisible = false;
        animationActive = false;
        this.itemData = itemData;
        this.context = context;
        this.toolbarInternal = toolbarInternal;
        romVersion = toolbarInternal.getRomVersion();
        this.applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        this.initAttributes(attrs, defStyleAttr, defStyleRes);
        this.setupView();
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this,"5.1.0.2");
    }

    /**
     * When the array is null, this obtains one from the default style and recycles it itself. A
     * caller-supplied array is left for the caller to recycle. Passing flag as true pushes the new
     * colors to the view at once.
     */
    public void applyStyleArray(TypedArray a, boolean flag){
        boolean isNullE = a == null;
        if(isNullE){
            a = this.context.obtainStyledAttributes(null, R.styleable.VActionMenuItemView, R.attr.vActionButtonStyle, 0);
        }
        this.iconTintColor = a.getResourceId(R.styleable.VActionMenuItemView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
        // The resource id passes through two resolvers in turn, and each one can replace it.
        this.iconTintColor = EditLayoutHelper.getMenuIconColorResId(this.context, this.romVersion, this.iconTintColor);
        this.iconTintColor = VGlobalThemeUtils.getGlobalIdentifier(this.context, iconTintColor, this.applyGlobalTheme, "window_Title_Color_light", "color", "vivo");
        this.textColorNoBg = a.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgNo, R.color.torviria_vtoolbar_menu_text_color_rom13_5);
        this.textColorNoBg = EditLayoutHelper.getMenuTextColorResId(this.textColorNoBg);
        this.textColorSolidBg = a.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        if (isNullE){
            a.recycle();
        }
        if (flag) {
            EditLayoutHelper.updateMenuItemColor(context, getVToolBar(), this);
        }
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.VActionMenuItemView, defStyleAttr, defStyleRes);
        // flag is false because setupView applies colors after the sizes below are set.
        applyStyleArray(a, false);
        // The returned pair is read as width at index 0 and height at index 1.
        int[] minPair = EditLayoutHelper.getMenuItemMinSize(this.romVersion, this.context);
        this.minWidth = minPair[0];
        this.minHeight = minPair[1];
        this.setMinWidth(this.minWidth);
        this.setMinHeight(this.minHeight);
        this.minIconSize = Math.min(this.minWidth, this.minHeight);
        this.iconSize = VResUtils.getDimensionPixelSize(this.getContext(), R.dimen.torviria_vtoolbar_menu_item_iconsize_rom13_5);
        this.landIconSize = VResUtils.getDimensionPixelSize(this.getContext(), R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_rom13_5);
        int offsetH = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_startend_rom14_0);
        int offsetT = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_top_rom14_0);
        int offsetB = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_bottom_rom14_0);
        // For example, offsetH 4, offsetT 2 and offsetB 3 give (-4, -2, 4, 3).
        this.paddingOffsets.set(-offsetH, -offsetT, offsetH, offsetB);
        this.contentRect.set(EditLayoutHelper.getMenuItemContentPadding(this.romVersion, this.context));
        // Recycled here because applyStyleArray does not recycle an array that it was given.
        a.recycle();
        VViewUtils.setTextSize(this, EditLayoutHelper.getMenuTextSize(this.toolbarInternal.getRomVersion()));
        EditLayoutHelper.applyMenuItemTextStyle(this, this.romVersion);
        this.setIncludeFontPadding(false);
        this.setVerticalScrollBarEnabled(false);
    }

    private void setupView() {
        // Turning off state saving means the system neither saves nor restores this view's state.
        this.setSaveEnabled(false);
        boolean isMaxDisplay = VFontSizeLimitUtils.isMaxDisplay(this.context, 6);
        // Chooses the font-size limit level from the display check before the first color pass.
        VFontSizeLimitUtils.resetFontsizeIfneeded(this.context, this, isMaxDisplay?5:6);
        EditLayoutHelper.updateMenuItemColor(this.context, this.getVToolBar(), this);
    }

    /**
     * Can measure up to three times: once normally, once more if the width falls below minWidth,
     * and a last time if the padding changed.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the title is checked here, so a nonempty title takes the text branch below even
        // when the item also has an icon.
        final boolean textVisible = !TextUtils.isEmpty(this.itemData.getTitle());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int currMinWidth = this.getMeasuredWidth();
        // Under AT_MOST the minimum is clamped to the offered size. For example, AT_MOST 30 with
        // minWidth 48 gives 30, and UNSPECIFIED gives 48.
        int widthMeasureSize = widthMode == MeasureSpec.AT_MOST ? Math.min(widthSize, this.minWidth) : this.minWidth;
        // An EXACTLY width is never overridden. A narrower result is measured again at the target
        // width with EXACTLY.
        if (widthMode != MeasureSpec.EXACTLY && this.minWidth > 0 && currMinWidth < widthMeasureSize) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(widthMeasureSize, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
        if (!textVisible && this.itemData.getIcon() != null) {
            // icon only: center the icon inside the measured width
            int w = this.getMeasuredWidth();
            int h = this.getMeasuredWidth();
            int w1 = this.itemData.getIcon().getBounds().width();
            int h1 = this.itemData.getIcon().getBounds().height();
            int l = (w - w1) / 2;
            int t = (h - h1) / 2;
            // The same gap is used on both sides of each axis. For example, a width of 48 and an
            // icon 24 wide give a left and right padding of 12.
            this.paddingRect.set(l, t, l, t);
        } else if (textVisible) {
            Drawable bg = this.getBackground();
            if (bg instanceof VToolbarInsetDrwable) {
                VToolbarInsetDrwable drawable = (VToolbarInsetDrwable) bg;
                drawable.getBackgroundOffsets(paddingOffsets);
                drawable.getContentPadding(contentRect);
                // Left and top subtract the negative offsets, so every side grows. For example, a
                // content left of 8 with an offset of -4 gives 12, and a content right of 8 with
                // an offset of 4 gives 12.
                this.paddingRect.set(this.contentRect.left - this.paddingOffsets.left, this.contentRect.top - this.paddingOffsets.top, this.contentRect.right + this.paddingOffsets.right, this.contentRect.bottom + this.paddingOffsets.bottom);
            } else {
                this.paddingRect.set(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
            }
        }
        // When neither a title nor an icon is present, paddingRect keeps its previous values. The
        // view is measured again only when the helper returns true.
        if(VViewUtils.setPaddingRelative(this, this.paddingRect.left, this.paddingRect.top, this.paddingRect.right, this.paddingRect.bottom)){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Text and content description are recomputed first, because titles can change with the
        // configuration.
        this.updateText();
        int newUIMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // The new night bits are stored before the check, so the next change is compared against
        // them. On a day/night switch the item is recolored only when isToolbarShowing allows it,
        // while other configuration changes always recolor.
        if (uiMode != newUIMode) {
            uiMode = newUIMode;
            if (isToolbarShowing()){
                EditLayoutHelper.updateMenuItemColor(this.context, this.getVToolBar(), this);
            }
        } else {
            EditLayoutHelper.updateMenuItemColor(this.context, this.getVToolBar(), this);
        }
        VLogUtils.i(LOG_TAG,"onConfigurationChanged: " + this.getText());
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public void setIcon(Drawable icon) {
        this.setIconDrawable(icon, this.itemData.isIconTinted());
    }

    /**
     * Fits the icon inside the size limit and keeps its aspect ratio. A null icon clears the start
     * drawable. animationActive is set again, but the animation only starts when
     * setAnimationRunning next sees run change.
     */
    public void setIconDrawable(Drawable icon, boolean iconTinted) {
        if (icon != null) {
            int originW = EditLayoutHelper.getDrawableWidth(icon);
            int originH = EditLayoutHelper.getDrawableHeight(icon);
            final int maxIconSize = getIconSize(iconTinted, originW, originH);
            // A custom size forces both passes, so the icon is scaled up as well as down. For
            // example, a limit of 24 turns 96x48 into 24x12, and with a custom 24 a 10x20 icon
            // becomes 24x48 and then 12x24.
            if (originW > maxIconSize || this.hasCustomIconSize()) {
                float scale = (float) maxIconSize / (float) originW;
                originW = maxIconSize;
                originH = (int) ((float) originH * scale);
            }

            if (originH > maxIconSize || this.hasCustomIconSize()) {
                float scale = (float) maxIconSize / (float) originH;
                originH = maxIconSize;
                originW = (int) ((float) originW * scale);
            }

            icon.setBounds(0, 0, originW, originH);
            // Padding is cleared here, and onMeasure computes it again.
            this.setPaddingRelative(0, 0, 0, 0);
        }

        this.setCompoundDrawablesRelative(icon, null, null, null);
        this.icon = icon;
        animationActive = true;
    }

    /**
     * The width and height arguments are not read. A custom size wins, and otherwise the tinted
     * flag chooses between the two sizes from initAttributes.
     */
    public int getIconSize(boolean tinted, int width, int height) {
        if(this.hasCustomIconSize()){
            return customIconSize;
        }
        return tinted ? this.landIconSize : this.iconSize;
    }

    private boolean hasCustomIconSize() {
        return this.customIconSize != Integer.MAX_VALUE;
    }

    private boolean isToolbarShowing(){
        if(this.getVToolBar() == null){
            // When there is no VToolbar parent, day/night changes still trigger recoloring.
            return true;
        }
        return this.getVToolBar().isFollowNightModeChange();
    }

    /**
     * The toolbar is cached once found as the parent of toolbarInternal. Until that parent is a
     * VToolbar, this returns null and checks again on each call.
     */
    private VToolbar getVToolBar(){
        if (this.toolbar != null){
            return this.toolbar;
        }
        if(this.toolbarInternal != null && this.toolbarInternal.getParent() instanceof VToolbar){
            this.toolbar = (VToolbar)this.toolbarInternal.getParent();
        }
        return this.toolbar;
    }

    /**
     * Clearing animationActive stops setAnimationRunning from restarting the icon later, until
     * a new icon is set.
     */
    public void stopAnimation() {
        animationActive = false;
        Drawable d = this.icon;
        if (!(d instanceof Animatable)) {
            return;
        }
        Animatable a = (Animatable) d;
        if (!a.isRunning()) {
            return;
        }
        a.stop();
    }

    protected void updateAnimationState() {
        // onWindowVisibilityChanged writes to the same field as the view visibility, so whichever
        // report came last decides.
        this.setAnimationRunning(attachedToWindow && visibility == VISIBLE);
    }

    /**
     * aggregatedVisible is updated even when there is no animatable icon, so a later call with the
     * same value returns early.
     */
    protected synchronized void setAnimationRunning(boolean run) {
        if (aggregatedVisible == run) return;
        aggregatedVisible = run;
        if (!animationActive || !(this.icon instanceof Animatable)) {
            return;
        }
        Animatable a = (Animatable)this.icon;
        if (run) {
            if (!a.isRunning()) {
                a.start();
            }
        } else {
            if (a.isRunning()) {
                a.stop();
            }
        }
    }

    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The parent's visibility argument is stored as if it were this view's own visibility.
        this.visibility = visibility;
        updateAnimationState();
    }

    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.visibility = visibility;
        updateAnimationState();
    }

    public void onVisibilityAggregated(boolean isVisible) {
        // isVisible is not stored. The state is worked out again from the saved fields.
        super.onVisibilityAggregated(isVisible);
        updateAnimationState();
    }

    @RemotableViewMethod
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        this.visibility = visibility;
        updateAnimationState();
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        updateAnimationState();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        updateAnimationState();
    }

    private void updateText() {
        CharSequence text = this.itemData.getTitle();
        // Text shows only when the title is nonempty and the item has no icon. The
        // non-short-circuit & evaluates both sides.
        boolean textVisible = !TextUtils.isEmpty(text) & this.itemData.getIcon() == null;
        this.setText(textVisible ? text : null);
        CharSequence contentDescription = this.itemData.getDescription();
        // The item's own description wins. Otherwise an icon-only item uses its title as the
        // spoken label, and a text item uses none because its text is read aloud.
        if (TextUtils.isEmpty(contentDescription)) {
            this.setContentDescription(textVisible ? null : this.itemData.getTitle());
        } else {
            this.setContentDescription(contentDescription);
        }
    }

    /**
     * Tints the item's icon drawable in place, then reinstalls it through setIcon so its bounds
     * are worked out again. It does nothing when there is no icon.
     */
    public void tintIcon(ColorStateList iconTintColor, PorterDuff.Mode mode) {
        Drawable icon = this.itemData.getIcon();
        if (icon == null) {
            return;
        }
        VViewUtils.tintDrawableColor(icon, iconTintColor, mode);
        this.setIcon(icon);
    }

    private boolean isSystemColorApplicable(){
        if (this.itemData == null){
            return false;
        }
        // Applicable only when the resolver returns a nonzero resource id for the item's icon.
        return ButtonIconResolver.getSystemColorIconResId(this.itemData.getIconResId(), this.context, this.romVersion) != 0;
    }

    private void setMenuIconSystemColor(ColorStateList colorStateList) {
        if(!isSystemColorApplicable()){
            return;
        }
        // An item with its own tint list or tint mode keeps that tint.
        if(this.itemData.getIconTintList() != null || this.itemData.getIconTintMode() != null){
            return;
        }
        this.tintIcon(colorStateList, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Icons that do not use system color are reloaded from their resource id, when it is
     * available, and are not tinted. System-color icons use the item's tint list only when both
     * the list and the mode are set, and otherwise the iconTintColor resource. The blend mode is
     * always SRC_IN.
     */
    public void refreshIcon() {
        if(this.itemData == null){
            return;
        }
        if(!isSystemColorApplicable()){
            if(VResUtils.isAvailableResId(this.itemData.getIconResId())){
                this.setIcon(VResUtils.getDrawable(this.context, this.itemData.getIconResId(), true));
            }
            return;
        }
        ColorStateList colorStateList = this.itemData.getIconTintList();
        PorterDuff.Mode iconTintMode = this.itemData.getIconTintMode();
        if(colorStateList == null || iconTintMode == null){
            colorStateList = VViewUtils.generateStateListColorsByColorResId(this.context, iconTintColor);
        }
        this.tintIcon(colorStateList, PorterDuff.Mode.SRC_IN);
    }

    public ToolbarMenuItem getItemData() {
        return this.itemData;
    }

    public void setViewDefaultColor() {
        this.refreshIcon();
        this.resetColors();
    }

    public void setSystemColorRom13AndLess(float alpha) {
        int primaryColor = VThemeIconUtils.getSystemPrimaryColor();
        // When the primary color is -1 or 0, neither the icon nor the text is touched.
        if (primaryColor != -1) {
            if(primaryColor != 0){
                this.refreshIcon();
                ColorStateList textColorList = VViewUtils.generateStateListColorsByColor(primaryColor);
                this.setTextColorByFollowSystemColor(textColorList);
            }
        }
    }

    /**
     * The icon is always refreshed. Index 2 of the array supplies the day text color, and a value
     * of 0 leaves the text color as it is.
     */
    public void setSystemColorByDayModeRom14(int[] tintAndTextColor) {
        this.refreshIcon();
        int textColorDay = VCollectionUtils.getItem(tintAndTextColor, 2, -1);
        if(textColorDay != 0){
            ColorStateList colorStateList = VViewUtils.generateStateListColorsByColor(textColorDay);
            this.setTextColorByFollowSystemColor(colorStateList);
        }
    }

    /**
     * Same as the day variant, but the night text color comes from index 1.
     */
    public void setSystemColorNightModeRom14(int[] tintAndTextColor) {
        this.refreshIcon();
        int textColorNight = VCollectionUtils.getItem(tintAndTextColor, 1, -1);
        if(textColorNight != 0){
            ColorStateList colorStateList = VViewUtils.generateStateListColorsByColor(textColorNight);
            this.setTextColorByFollowSystemColor(colorStateList);
        }
    }

    /**
     * Unlike the other system-color paths, this does not call refreshIcon. The primary color
     * drives the text and the neutral color drives the icon, and each is skipped when it is 0.
     */
    public void setMyDynamicColor() {
        int primaryColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        int neutralColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
        if(primaryColor != 0){
            ColorStateList colorStateList = VViewUtils.generateStateListColorsByColor(primaryColor);
            this.setTextColorByFollowSystemColor(colorStateList);
        }
        if(neutralColor != 0){
            ColorStateList colorStateList = VViewUtils.generateStateListColorsByColor(neutralColor);
            this.setMenuIconSystemColor(colorStateList);
        }
        String sb = "neutral_N10  = " + Integer.toHexString(neutralColor) + ";"
            + "primary_N40  = " + Integer.toHexString(primaryColor) + ";";
        VLogUtils.e(LOG_TAG, "setMyDynamicColor: sb = " + sb);
    }

    public void setMyDynamicColorNightMode() {
        this.refreshIcon();
        this.resetColors();
    }

    /**
     * When the flag is true, setTextColorByFollowSystemColor ignores the item's own text color and
     * follows the system color instead.
     */
    public void setCustomMenuTextColorFolllowSystemColor(boolean folllowSystemColor){
        this.customColorFollowSystem = folllowSystemColor;
        EditLayoutHelper.updateMenuItemColor(this.context, this.getVToolBar(), this);
    }

    /**
     * An item's own text color wins unless customColorFollowSystem is set. Otherwise mode 1
     * follows the system only when EditLayoutHelper allows it, mode 2 always follows it, and mode
     * 3 uses the solid-background color. Any other mode passes null to VViewUtils.setTextColor.
     */
    public void setTextColorByFollowSystemColor(ColorStateList colorStateList) {
        ColorStateList menuItemTextColor = null;
        if(this.itemData != null){
            menuItemTextColor = this.itemData.getTextColorList();
            if(menuItemTextColor != null && this.customColorFollowSystem){
                menuItemTextColor = null;
            }
        }
        if(menuItemTextColor == null){
            if(this.curMenuViewMode == 1){
                if(EditLayoutHelper.isTextFollowSystemColor(this.romVersion, toolbarInternal.uiStyle)){
                    menuItemTextColor = colorStateList;
                }else{
                    int textColor = EditLayoutHelper.getMenuTextColor(this.context, this.romVersion, applyGlobalTheme, toolbarInternal.uiStyle, this.textColorNoBg);
                    menuItemTextColor = VViewUtils.generateStateListColorsByColor(textColor);
                }
            }else if(this.curMenuViewMode == 2){
                menuItemTextColor = colorStateList;
            }else if(this.curMenuViewMode == 3){
                int textColor = EditLayoutHelper.getMenuTextColorBgSolid(this.context, this.romVersion, applyGlobalTheme, toolbarInternal.uiStyle, this.textColorSolidBg);
                menuItemTextColor = VViewUtils.generateStateListColorsByColor(textColor);
            }
        }
        VViewUtils.setTextColor(this, menuItemTextColor);
        // Both cached backgrounds are tinted with the system list, whatever the current mode.
        VToolbarInsetDrwable.tintViewModeBg(this.bgDrawableMode3, colorStateList);
        VToolbarInsetDrwable.tintViewModeBg(this.bgDrawableMode2, colorStateList);
    }

    /**
     * The item's text color list wins. Otherwise the mode picks a resolved color, and mode 0 or
     * any unknown mode is treated like mode 1. Both backgrounds return to defaultTextColor.
     */
    public void resetColors() {
        ColorStateList colorStateList = null;
        if(this.itemData != null){
            colorStateList = this.itemData.getTextColorList();
            ColorStateList textColorList = this.itemData.getTextColorList();
            if(textColorList != null){
                colorStateList = textColorList;
            }
        }
        if(colorStateList == null){
            int textColor;
            if(this.curMenuViewMode == 1){
                textColor = EditLayoutHelper.getMenuTextColor(this.context, this.romVersion, this.applyGlobalTheme, this.toolbarInternal.uiStyle, this.textColorNoBg);
            }else if(this.curMenuViewMode == 2){
                textColor = EditLayoutHelper.getMenuTextColorWithBackground(this.context, this.romVersion, this.applyGlobalTheme, this.toolbarInternal.uiStyle);
            }else if(this.curMenuViewMode == 3){
                textColor = EditLayoutHelper.getMenuTextColorBgSolid(this.context, this.romVersion, this.applyGlobalTheme, this.toolbarInternal.uiStyle, this.textColorSolidBg);
            }else{
                textColor = EditLayoutHelper.getMenuTextColor(this.context, this.romVersion, this.applyGlobalTheme, this.toolbarInternal.uiStyle, this.textColorNoBg);
            }
            colorStateList = VViewUtils.generateStateListColorsByColor(textColor);
        }
        VViewUtils.setTextColor(this, colorStateList);
        VToolbarInsetDrwable.tintViewModeBg(this.bgDrawableMode3, this.defaultTextColor);
        VToolbarInsetDrwable.tintViewModeBg(this.bgDrawableMode2, this.defaultTextColor);
    }

    public void setCurMenuViewUIMode(int curMenuViewMode) {
        // Setting the same mode again does nothing, so no background or color work is repeated.
        if(this.curMenuViewMode == curMenuViewMode) {
            return;
        }
        this.curMenuViewMode = curMenuViewMode;
        // Created before any background, because createMenuItemBackground needs it.
        if(defaultTextColor == null){
            defaultTextColor = VViewUtils.generateStateListColorsByColor(ButtonColorHelper.getMenuBackgroundColor(this.context, applyGlobalTheme));
        }
        if(this.curMenuViewMode == 2){
            if(bgDrawableMode2 == null){
                bgDrawableMode2 = EditLayoutHelper.createMenuItemBackground(this.context, this.romVersion, this.applyGlobalTheme, this.toolbarInternal.uiStyle, this.curMenuViewMode, this.defaultTextColor, this.paddingOffsets);
            }
            VViewUtils.setBackground(this, bgDrawableMode2);
        }else if(this.curMenuViewMode == 3){
            if(bgDrawableMode3 == null){
                bgDrawableMode3 = EditLayoutHelper.createMenuItemBackground(this.context, this.romVersion, this.applyGlobalTheme, this.toolbarInternal.uiStyle, this.curMenuViewMode, this.defaultTextColor, this.paddingOffsets);
            }
            VViewUtils.setBackground(this, bgDrawableMode3);
        }else{
            // Mode 0 and any mode other than 2 or 3 remove the background. onMeasure then uses
            // plain contentRect padding for text.
            VViewUtils.setBackground(this, null);
        }
        EditLayoutHelper.updateMenuItemColor(this.context, this.getVToolBar(), this);
    }
    public int getCurMenuViewMode(){
        return this.curMenuViewMode;
    }

    /**
     * Reapplies the current icon through setIcon so its bounds are worked out again. Because of
     * the cap, even Integer.MAX_VALUE is stored as minIconSize, so the sentinel can never come
     * back. For example, minimum sides of 48x40 and a request of 56 give 40.
     */
    public void setMenuCustomIconSize(int iconSize){
        //最小minIconSize限制，不能超出minIconSize的大小
        customIconSize = Math.min(iconSize, minIconSize);
        setIcon(this.icon);
    }
}
