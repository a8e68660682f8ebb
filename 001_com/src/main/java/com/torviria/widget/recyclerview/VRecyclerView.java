/*
 * A RecyclerView that hands every GridContainer call and each configuration change to a
 * GridDelegate created in its constructor. It also sums onScrolled deltas into running offsets.
 * Each translation axis can be switched off while registered listeners still receive every
 * requested translation value. It derives a default highlight colour from the region check, the
 * global theme flag and the ROM version. The grid delegate is the one shared collaborator; the
 * scroll totals, translation flags and listener set are per-instance state changed through the
 * public methods.
 */
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.util.HashSet;
import java.util.Set;

public class VRecyclerView extends RecyclerView implements com.torviria.widget.responsive.DelegatingGridContainer {
    /**
     * Read once in the constructor; when true, getDefaultHightColor first looks for a highlight
     * colour from the global theme before falling back to the bundled colours.
     */
    private final boolean globalThemeApplied;
    /**
     * Built once in the constructor and returned by getGridContainer, so all grid getters and
     * setters and onConfigurationChanged reach this one delegate.
     */
    private com.torviria.widget.responsive.GridDelegate gridContainer;
    /**
     * Running sum of the horizontal deltas passed to onScrolled, reset to 0 whenever it lands
     * within one pixel of zero; scrolledDy below works the same way for vertical deltas.
     */
    private int scrolledDx;
    private int scrolledDy;
    private long springDuration = 600;
    private long fadeDuration = 350;
    private long scrollDuration = 350;
    private Drawable highlightDrawable = null;
    private int highlightPaddingStart = 0;
    private int highlightPaddingEnd = 0;
    private ColorDrawable highlightBackground = null;
    private View highlightView = null;
    /**
     * Written by the colour callbacks in getDefaultHightColor's overseas branch and returned from
     * there; it starts at 0.
     */
    private int highlightColor = 0;
    /**
     * A HashSet, so a listener added twice is notified once per call, and the order of
     * notification is not defined.
     */
    private Set<TranslationListener> translationListeners = new HashSet();
    /**
     * When false, setTranslationX leaves the view in place but still reports the value to
     * listeners; the Y and Z flags below do the same for their axes.
     */
    private boolean translationXEnabled = true;
    private boolean translationYEnabled = true;
    private boolean translationZEnabled = true;
    private boolean scaleEnabled = true;
    private boolean alphaEnabled = true;
    private boolean springEffect = false;
    private Interpolator springInterpolator = new PathInterpolator(0.2f, 0.9f, 0.1f, 1.0f);

    public interface TranslationListener {
        default void onTranslationX(float tx) {
        }

        default void onTranslationY(float ty) {
        }

        default void onTranslationZ(float tz) {
        }
    }

    public VRecyclerView(Context context) {
        this(context, null);
    }

    public VRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here with defStyleAttr 0; the one-argument form also passes
     * null attributes.
     */
    public VRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.1.0.6");
        // Sampled only here, so a theme switch after construction does not change which lookup
        // getDefaultHightColor uses.
        this.globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        // The delegate gets R.style.GridLayout as its default style resource, whereas the VGrid
        // layouts pass the caller's defStyleRes, which is 0 from their shorter constructors.
        this.gridContainer = new com.torviria.widget.responsive.GridDelegate(this, context, attrs, defStyleAttr, R.style.GridLayout);
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.View
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The RecyclerView handles the new configuration before the delegate is told about it.
        this.gridContainer.onConfigurationChanged(newConfig);
    }

    /**
     * Each grid method from here on calls getGridContainer() rather than the field, so a subclass
     * that overrides getGridContainer redirects all of them at once.
     */
    @Override // com.torviria.widget.responsive.DelegatingGridContainer, com.torviria.widget.responsive.GridContainer
    public void setCardStyle(boolean isCard) {
        getGridContainer().setCardStyle(isCard);
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer, com.torviria.widget.responsive.GridContainer
    public void setGridIndent(boolean isIndent) {
        getGridContainer().setGridIndent(isIndent);
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer, com.torviria.widget.responsive.GridContainer
    public boolean isSplitScreen() {
        return getGridContainer().isSplitScreen();
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer
    public com.torviria.widget.responsive.GridContainer getGridContainer() {
        return this.gridContainer;
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer, com.torviria.widget.responsive.GridContainer
    public void setCustomResponsiveState(com.torviria.widget.responsive.ResponsiveState2 responsiveState) {
        getGridContainer().setCustomResponsiveState(responsiveState);
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer, com.torviria.widget.responsive.GridContainer
    public com.torviria.widget.responsive.BaseStateManager getBaseStateManager() {
        return getGridContainer().getBaseStateManager();
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer, com.torviria.widget.responsive.GridContainer
    public com.torviria.widget.responsive.ResponsiveState2 getResponsiveState() {
        return getGridContainer().getResponsiveState();
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer, com.torviria.widget.responsive.GridContainer
    public int getGridIndent() {
        return getGridContainer().getGridIndent();
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer, com.torviria.widget.responsive.GridContainer
    public void setGridIndentListener(com.torviria.widget.responsive.GridIndentListener gridIndentListener) {
        getGridContainer().setGridIndentListener(gridIndentListener);
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer, com.torviria.widget.responsive.GridContainer
    public int getFoldPageMargin() {
        return getGridContainer().getFoldPageMargin();
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer, com.torviria.widget.responsive.GridContainer
    public void setFoldPageMargin(int foldPageMargin) {
        getGridContainer().setFoldPageMargin(foldPageMargin);
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer, com.torviria.widget.responsive.GridContainer
    public void setOffset(int offset) {
        getGridContainer().setOffset(offset);
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer, com.torviria.widget.responsive.GridContainer
    public int getOffset() {
        return getGridContainer().getOffset();
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer, com.torviria.widget.responsive.GridContainer
    public void setIndentType(int indentType) {
        getGridContainer().setIndentType(indentType);
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer, com.torviria.widget.responsive.GridContainer
    public int getIndentType() {
        return getGridContainer().getIndentType();
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer, com.torviria.widget.responsive.GridContainer
    public void setCustomDefaultIndent(int customDefaultIndent) {
        getGridContainer().setCustomDefaultIndent(customDefaultIndent);
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer, com.torviria.widget.responsive.GridContainer
    public int getCustomDefaultIndent() {
        return getGridContainer().getCustomDefaultIndent();
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer, com.torviria.widget.responsive.GridContainer
    public void setSplitScreen(boolean isSplitScreen) {
        getGridContainer().setSplitScreen(isSplitScreen);
    }

    @Override // com.torviria.widget.responsive.DelegatingGridContainer, com.torviria.widget.responsive.GridContainer
    public void setLeftSplitScreen(boolean isLeftSplitScreen) {
        getGridContainer().setLeftSplitScreen(isLeftSplitScreen);
    }

    @Override // androidx.recyclerview.widget.RecyclerView
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        this.scrolledDx += dx;
        this.scrolledDy += dy;
        // Accumulated offsets within one pixel of zero are treated as no scroll
        int i = this.scrolledDx;
        if (i >= -1 && i <= 1) {
            this.scrolledDx = 0;
        }
        int i2 = this.scrolledDy;
        if (i2 >= -1 && i2 <= 1) {
            this.scrolledDy = 0;
        }
    }

    /**
     * Returns the snapped running sum kept by onScrolled, so it follows net horizontal scrolling
     * only within the drift that the snapping discards.
     */
    public int getScrolledDx() {
        return this.scrolledDx;
    }

    public int getScrolledDy() {
        return this.scrolledDy;
    }

    @Override // androidx.recyclerview.widget.RecyclerView
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    @Override // android.view.ViewGroup
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    public void setIsSpringEffect(boolean springEffect) {
        this.springEffect = springEffect;
    }

    /**
     * On overseas builds the colour comes from whichever VThemeIconUtils callback writes
     * highlightColor inside setSystemColorOS4. The method returns highlightColor as it stands when
     * that call returns, so if no callback has run it returns the previous value, which starts at
     * 0. Other builds resolve a colour resource and return its value.
     */
    protected int getDefaultHightColor() {
        if (VReflectionUtils.isOverSeas()) {
            VThemeIconUtils.setSystemColorOS4(getContext(), true, new VThemeIconUtils.ISystemColorRom14() {
                @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
                public void setViewDefaultColor() {
                    VRecyclerView vRecyclerView = VRecyclerView.this;
                    vRecyclerView.highlightColor = VResUtils.getColor(vRecyclerView.getContext(), R.color.torviria_vrecyclerview_item_high_light_background_rom13_5);
                }

                @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
                public void setMyDynamicColor() {
                    int pColor = VThemeIconUtils.getMyDynamicColorByType(VRecyclerView.this.getContext(), VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
                    // Scales the primary colour's alpha to 15% and keeps its RGB bits: an alpha of
                    // 255 becomes (int)(255 * 0.15f) = 38, so the top byte is 0x26 and the
                    // primary's RGB follows.
                    VRecyclerView.this.highlightColor = ((int) (Color.alpha(pColor) * 0.15f)) << 24;
                    VRecyclerView vRecyclerView = VRecyclerView.this;
                    vRecyclerView.highlightColor = vRecyclerView.highlightColor | (16777215 & pColor);
                }

                @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
                public void setMyDynamicColorNightMode() {
                    int pColor = VThemeIconUtils.getMyDynamicColorByType(VRecyclerView.this.getContext(), VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
                    // Night mode uses 20% instead: an alpha of 255 becomes 51, giving 0x33 in the
                    // top byte with the primary's RGB below it.
                    VRecyclerView.this.highlightColor = ((int) (Color.alpha(pColor) * 0.2f)) << 24;
                    VRecyclerView vRecyclerView = VRecyclerView.this;
                    vRecyclerView.highlightColor = vRecyclerView.highlightColor | (16777215 & pColor);
                }
            });
            return this.highlightColor;
        }
        // Looked up by name in the theme package only when the global theme is applied; otherwise
        // it stays 0 and is judged by isAvailableResId below.
        int globalThemeColorResId = 0;
        if (this.globalThemeApplied) {
            globalThemeColorResId = VResUtils.getIdentifier(getContext(), "color_list_item_background_highlight", "color", "vivo");
        }
        // Fallback when the theme gives no usable id: a merged ROM version of 15.0 or more picks
        // the rom15_0 colour, so 14.5 gets rom13_5 and 15.0 gets rom15_0.
        if (!VResUtils.isAvailableResId(globalThemeColorResId)) {
            if (VRomVersionUtils.getMergedRomVersion(getContext()) >= 15.0f) {
                globalThemeColorResId = R.color.torviria_vrecyclerview_item_high_light_background_rom15_0;
            } else {
                globalThemeColorResId = R.color.torviria_vrecyclerview_item_high_light_background_rom13_5;
            }
        }
        return VResUtils.getColor(getContext(), globalThemeColorResId);
    }

    /**
     * Only LinearLayoutManager (and its subclasses) and StaggeredGridLayoutManager report a
     * reverse flag; any other manager, or none at all, yields false.
     */
    protected boolean getReverseLayout() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getReverseLayout();
        }
        if (!(layoutManager instanceof StaggeredGridLayoutManager)) {
            return false;
        }
        return ((StaggeredGridLayoutManager) layoutManager).getReverseLayout();
    }

    @Override // android.view.View
    public void setTranslationX(float translationX) {
        if (this.translationXEnabled) {
            super.setTranslationX(translationX);
        }
        dispatchTranslation(translationX, 1);
    }

    @Override // android.view.View
    public void setTranslationY(float translationY) {
        if (this.translationYEnabled) {
            super.setTranslationY(translationY);
        }
        dispatchTranslation(translationY, 2);
    }

    @Override // android.view.View
    public void setTranslationZ(float translationZ) {
        if (this.translationZEnabled) {
            super.setTranslationZ(translationZ);
        }
        dispatchTranslation(translationZ, 3);
    }

    public void setTranslationXEnable(boolean enable) {
        this.translationXEnabled = enable;
    }

    public void setTranslationYEnable(boolean enable) {
        this.translationYEnabled = enable;
    }

    public void setTranslationZEnable(boolean enable) {
        this.translationZEnabled = enable;
    }

    /**
     * Null listeners are ignored, and adding one that is already present changes nothing because
     * the set keeps a single copy.
     */
    public void addTranslationListener(TranslationListener listener) {
        if (listener == null) {
            return;
        }
        this.translationListeners.add(listener);
    }

    /**
     * Axis codes are 1 for X, 2 for Y and 3 for Z, matching the three setters. The loop walks the
     * live set, so a listener that adds another listener from its callback can make the HashSet
     * iterator throw ConcurrentModificationException.
     */
    private void dispatchTranslation(float value, int axis) {
        if (isInvalidAxis(axis)) {
            return;
        }
        Set<TranslationListener> set = this.translationListeners;
        if (set == null || set.isEmpty()) {
            return;
        }
        for (TranslationListener l : this.translationListeners) {
            if (axis == 1) {
                l.onTranslationX(value);
            } else if (axis == 2) {
                l.onTranslationY(value);
            } else if (axis == 3) {
                l.onTranslationZ(value);
            }
        }
    }

    /**
     * True for any code other than 1, 2 or 3, which makes dispatchTranslation return without
     * notifying anyone.
     */
    private static boolean isInvalidAxis(int axis) {
        return axis != 1 && axis != 2 && axis != 3;
    }
}
