/*
 * Provides the toolbar's navigation slot as a FrameLayout holding one child: an ImageButton in the
 * default mode, or a VToolbarCheckBox when navigationViewMode is 1. rebuildNavigationChild swaps
 * that child whenever the mode changes and copies the stored click listener, enabled state, scale
 * type and custom checkbox colors onto it, so settings made before a swap still take effect. The
 * icon tint comes from a color resource resolved in applyStyledAttributes and is rebuilt by the
 * system-color callbacks of VThemeIconUtils.ISystemColorRom14. A tint the caller sets explicitly
 * takes precedence over that default. Minimum sizes are read from the style and dimens once, then
 * chosen per orientation by updateMinimumSize.
 */
package androidx.appcompat.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.ButtonColorHelper;
import com.torviria.widget.toolbar.ButtonIconResolver;
import com.torviria.widget.toolbar.EditLayoutHelper;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarCheckBox;

/**
 * Toolbar的NavigationView
 */
public class VToolbarNavigationView extends FrameLayout implements VThemeIconUtils.ISystemColorRom14 {
    private Context context;

    /**
     * Source of the rom version, global-theme and follow-system-color flags used when resolving
     * colors; it is also passed to a newly created checkbox.
     */
    private final VToolbar toolbar;
    /**
     * 表示系统深色浅色模式
     */
    private int uiMode;
    /**
     * 普通按钮模式
     */
    private int navigationViewMode = 0;

    /**
     * 为了拿到点击的时机。
     */
    private View.OnClickListener onClickListener;

    /**
     * 确保用户没有对NavigationView做什么特殊设定的时候，采用默认图标，否则认为用户希望自己处理，则不要自己管理了
     */
    private int navigationIconResId = 0;
    /**
     * Kept so an ImageButton created later receives the scale type set before it existed.
     */
    private ImageView.ScaleType scaleType;

    /**
     * Portrait minimum size from the style's android:minWidth and android:minHeight, defaulting to
     * 0 when the attribute is absent.
     */
    private int minWidth = 0, minHeight = 0;
    /**
     * Landscape minimum size from dimension resources; updateMinimumSize picks between this pair
     * and the portrait pair.
     */
    private int landMinWidth = 0, landMinHeight = 0;

    /**
     * Caller's listener; the checkbox's own listener forwards to it only while the view is still
     * in mode 1.
     */
    private VToolbarCheckBox.CheckTypeListener checkTypeChangedListener;
    /**
     * 自定义checkbox背景颜色
     */
    private int customCheckBackgroundColor  = 0;
    /**
     * 自定义checkbox边框颜色
     */
    private int customCheckFrameColor  = 0;

    @SuppressLint("RestrictedApi")
    public VToolbarNavigationView(Context context, VToolbar toolbar) {
        super(context, null, R.attr.vToolbarNavigationButtonStyle, 0);
        this.context = context;
        this.toolbar = toolbar;
        // Only the night-mode bits are kept, so onConfigurationChanged reacts to dark/light
        // switches and ignores other uiMode changes.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        setupView();
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.1.0.2");
    }

    /**
     * 读取style中导航图标的着色属性；a为null时从默认style读取并在读取后回收。
     */
    @SuppressLint("RestrictedApi")
    public void applyStyledAttributes(TypedArray a, boolean flushView) {
        // When no array is passed in, this method obtains one itself and must recycle it; a
        // caller-supplied array is left for the caller to recycle, as setupView does after reading
        // the sizes.
        boolean obtained = a == null;
        if (obtained) {
            a = context.obtainStyledAttributes(null, R.styleable.VNavigationView, R.attr.vToolbarNavigationButtonStyle, 0);
        }
        // The id is resolved in three steps: the style's android:tint (or a fallback color), then
        // a rom-version mapping, then a global-theme override when the toolbar applies a global
        // theme.
        tintColorResId = a.getResourceId(R.styleable.VNavigationView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);

        tintColorResId = EditLayoutHelper.resolveColorResId(context, toolbar.getRomVersion(), tintColorResId);
        tintColorResId = VGlobalThemeUtils.getGlobalIdentifier(context, tintColorResId, toolbar.isApplyGlobalTheme(), "window_Title_Color_light", "color", "vivo");
        if (obtained) {
            a.recycle();
        }
        // 设置viewColor
        if (flushView) {
            // With flushView true the toolbar's color handling is reapplied to this view at once;
            // setupView passes false because the child button does not exist yet.
            EditLayoutHelper.refreshSystemColor(context, toolbar, this);
        }
    }

    /**
     * Color resource that every default-tint callback turns into a ColorStateList; it stays fixed
     * until applyStyledAttributes runs again.
     */
    private int tintColorResId;
    private void setupView() {

        setId(R.id.torviria_vtoolbar_navigation_view_rom14_0);
        VReflectionUtils.setNightMode(this, 0);
        setFocusable(true);

        // Centered in the toolbar and sized to content; the children fill this view through
        // MATCH_PARENT.
        VToolbarInternal.LayoutParams lp = new VToolbarInternal.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        setLayoutParams(lp);
        VViewUtils.setClickAnimByTouchListener(this);
        setContentDescription(getContext().getText(R.string.torviria_vtoolbar_accessibility_back_rom14_0));

        final TypedArray a = context.obtainStyledAttributes(null, R.styleable.VNavigationView, R.attr.vToolbarNavigationButtonStyle, 0);

        // The same array is reused below for the minimum sizes, so it is recycled only after both
        // reads.
        applyStyledAttributes(a, false);

        minWidth = a.getDimensionPixelSize(R.styleable.VNavigationView_android_minWidth, 0);
        minHeight = a.getDimensionPixelSize(R.styleable.VNavigationView_android_minHeight, 0);
        a.recycle();

        landMinWidth = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minwidth_landstyle_rom13_5);
        landMinHeight = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_navigationview_minheight_landstyle_rom13_5);

        // Runs last, so the initial ImageButton is created after the tint and sizes are known.
        rebuildNavigationChild();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode != newUiMode) {
            uiMode = newUiMode;
            // A night-mode change recolors the view only when the toolbar follows system colors;
            // otherwise the current tint stays.
            if (toolbar.isFollowSystemColor()) {
                EditLayoutHelper.refreshSystemColor(context, toolbar, this);
            }
        }
    }

    public void setNavigationViewMode(int mode) {
        // Repeating the current mode is a no-op, so the child is not rebuilt.
        if (navigationViewMode == mode) {
            return;
        }
        navigationViewMode = mode;
        // Type 30 with a zero animation delay is applied before the rebuild, so it reaches only a
        // checkbox kept from an earlier switch to mode 1; on the first switch
        // getVNavigationCheckBox still returns null and the call does nothing.
        setCheckBoxType(30, new VToolbarCheckBox.CheckTypeListener() {
            @Override
            public long getAnimDelay() {
                return 0L;
            }
        });
        // 每一个设置，都要触发rebuildNavigationChild
        rebuildNavigationChild();
    }

    public int getNavigationViewMode() {
        return navigationViewMode;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // The listener is stored so rebuildNavigationChild can attach it to a child created later,
        // and it is also set on whichever child exists now.
        onClickListener = l;
        VViewUtils.setOnClickListener(VViewUtils.findViewById(this, R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0), onClickListener);
        VViewUtils.setOnClickListener(VViewUtils.findViewById(this, R.id.torviria_vtoolbar_navigation_view_btn_rom14_0), onClickListener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        VViewUtils.setEnabled(VViewUtils.findViewById(this, R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0), enabled);
        VViewUtils.setEnabled(VViewUtils.findViewById(this, R.id.torviria_vtoolbar_navigation_view_btn_rom14_0), enabled);
    }

    /**
     * 设置自定义的 checkbox 边框颜色
     *
     * @param color color
     */
    public void setCustomCheckFrameColor(int color) {
        // Nothing is stored unless the checkbox is currently a child, so a color set in button
        // mode is not kept for a later switch to mode 1.
        View v = VViewUtils.findViewById(this, R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0);
        if (!(v instanceof VToolbarCheckBox)) {
            return;
        }
        VToolbarCheckBox checkBox = (VToolbarCheckBox) v;
        customCheckFrameColor = color;
        checkBox.setCustomCheckFrameColor(customCheckFrameColor);
    }

    /**
     * 设置自定义的 checkbox 背景颜色
     *
     * @param color color
     */
    public void setCustomCheckBackgroundColor(int color) {
        View v = VViewUtils.findViewById(this, R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0);
        if (!(v instanceof VToolbarCheckBox)) {
            return;
        }
        VToolbarCheckBox checkBox = (VToolbarCheckBox) v;
        customCheckBackgroundColor = color;
        checkBox.setCustomCheckBackgroundColor(customCheckBackgroundColor);
    }

    /**
     * Created at most once and reused across mode switches, so an icon and tint set on it survive
     * a switch to checkbox mode and back.
     */
    private ImageButton navigationButton;
    /**
     * 根据当前模式创建或复用子View（复选框或图片按钮），并替换掉原有的子View
     */
    private void rebuildNavigationChild() {
        // Index 0 is the only child this view holds; replaceChild swaps it for newChild with a
        // centered full-size layout.
        View oldChild = getChildAt(0);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;

        View newChild;
        // Only mode 1 yields a checkbox; 0 and any other value yield the ImageButton.
        if (navigationViewMode == 1) {
            // The checkbox is kept in a view tag rather than a field, so a checkbox made on an
            // earlier switch is reused instead of recreated.
            VToolbarCheckBox checkBox = getVNavigationCheckBox();
            if (checkBox == null) {
                checkBox = new VToolbarCheckBox(getContext(), toolbar);
                checkBox.setId(R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0);
                // 监听消息
                VToolbarCheckBox finalCheckBox = checkBox;
                checkBox.setCheckTypeChangedListener(new VToolbarCheckBox.CheckTypeListener() {
                    @Override
                    public void onCheckTypeChanged(CompoundButton buttonView, int type) {
                        if (checkTypeChangedListener == null || finalCheckBox == null) {
                            return;
                        }
                        // The checkbox outlives mode switches in the tag, so type changes arriving
                        // after a switch back to button mode are dropped here.
                        if (navigationViewMode != 1) {
                            return;
                        }
                        checkTypeChangedListener.onCheckTypeChanged(buttonView, type);
                    }
                });
            }
            // 由于又创建，又替换，又需要再设置一次，所以直接在这里设置了，保证是最新的
            setVNavigationCheckBox(checkBox);
            newChild = checkBox;
            checkBox.setGravity(lp.gravity);
            /// 由于这个checkbox还是在navigationview下方的，我们可能需要进行属性克隆？？
            checkBox.refreshColors();
            // 0 means no custom color was set, so a custom color of exactly 0 is never reapplied
            // here.
            if (customCheckFrameColor != 0) {
                checkBox.setCustomCheckFrameColor(customCheckFrameColor);
            }
            if (customCheckBackgroundColor != 0) {
                checkBox.setCustomCheckBackgroundColor(customCheckBackgroundColor);
            }
        } else {
            if (navigationButton == null) {
                navigationButton = new ImageButton(getContext(), null, R.attr.vToolbarNavigationButtonStyle, 0);
                navigationButton.setId(R.id.torviria_vtoolbar_navigation_view_btn_rom14_0);
                // Clears the tint the button style may supply; tints are applied later through
                // applyImageTint.
                navigationButton.setImageTintList(null);
                if (scaleType != null) {
                    navigationButton.setScaleType(scaleType);
                }
            }
            newChild = navigationButton;
        }
        ButtonColorHelper.replaceChild(this, oldChild, newChild, lp);
        // The child may be new, so the stored listener and the parent's enabled state are copied
        // onto it on every rebuild.
        VViewUtils.setOnClickListener(newChild, onClickListener);
        VViewUtils.setEnabled(newChild, isEnabled());
        VViewUtils.setClickAnimByTouchListener(newChild);
        // 子View不单独获取焦点
        VViewUtils.setFocusable(newChild, false);
        // With the child unfocusable and hidden from accessibility, this parent is the single
        // focus and accessibility target, and getAccessibilityClassName reports the mode's child
        // class.
        VViewUtils.setImportantForAccessibility(newChild, IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    private void setVNavigationCheckBox(VToolbarCheckBox checkBox) {
        VViewUtils.setTag(this, R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0, checkBox);
    }

    private VToolbarCheckBox getVNavigationCheckBox() {
        Object o = VViewUtils.getTag(this, R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0);
        if (!(o instanceof VToolbarCheckBox)) return null;
        return (VToolbarCheckBox) o;
    }

    /**
     * 设置导航复选框的选择类型
     *
     * @param type
     * @param listener
     */
    public void setCheckBoxType(int type, VToolbarCheckBox.CheckTypeListener listener) {
        if (getVNavigationCheckBox() == null) {
            return;
        }
        getVNavigationCheckBox().setSelectTypeWithCallback(type, listener);
    }

    public int getNavigationViewVCheckBoxSelectType() {
        if (getVNavigationCheckBox() == null) {
            // -1 means no checkbox has been created yet.
            return -1;
        }
        return getVNavigationCheckBox().getVCheckBoxSelectType();
    }

    /**
     * 当Type改变时。
     *
     * @param listener
     */
    public void setNavigationViewCheckTypeChangedListener(VToolbarCheckBox.CheckTypeListener listener) {
        checkTypeChangedListener = listener;
    }

    /******************获取Button********************/
    public Drawable getNavigationIcon() {
        if (navigationButton == null) {
            return null;
        }
        return navigationButton.getDrawable();
    }

    /**
     * 设置导航图标资源
     *
     * @param resId
     */
    public void setNavigationIcon(int resId) {
        // Stored before the null check so setDefaultNavigationTint can reload the same icon later.
        navigationIconResId = resId;
        if (navigationButton == null) {
            return;
        }
        // 需要先setImageDrawable，然后才能setColor
        navigationButton.setImageDrawable(VResUtils.getDrawable(context, resId));

        // If the resolver gives no usable id, the caller's iconTint is applied, which clears the
        // tint while it is still null; otherwise the default tint is applied.
        int resolvedIconResId = ButtonIconResolver.resolveIconResId(navigationIconResId, context, toolbar.getRomVersion());
        if (!VResUtils.isAvailableResId(resolvedIconResId)) {
            applyImageTint(iconTint, PorterDuff.Mode.SRC_IN);
        } else {
            applyImageTint(defaultTint, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setNavigationIconScaleType(ImageView.ScaleType type) {
        scaleType = type;

        if (navigationButton == null) {
            return;
        }
        navigationButton.setScaleType(scaleType);
    }

    @Nullable
    private ColorStateList iconTint, defaultTint;

    public void setNavigationIconTint(ColorStateList tint, PorterDuff.Mode tintMode) {
        // A non-null iconTint makes setDefaultNavigationTint skip every later default-tint update.
        iconTint = tint;
        applyImageTint(tint, tintMode);
    }

    private void setDefaultNavigationTint(ColorStateList tint) {
        // The default tint applies only when the icon resolves to a usable id, the tint is
        // non-null and no explicit tint was set. Example: setMyDynamicColor passes a dynamic color
        // while defaultTint holds the resource tint; setNavigationIcon first applies defaultTint,
        // then the next line overwrites it with the dynamic color.
        int resolvedIconResId = ButtonIconResolver.resolveIconResId(navigationIconResId, context, toolbar.getRomVersion());
        if (VResUtils.isAvailableResId(resolvedIconResId) && tint != null && iconTint == null) {
            setNavigationIcon(navigationIconResId);
            applyImageTint(tint, PorterDuff.Mode.SRC_IN);
        }
    }

    public void applyImageTint(@Nullable ColorStateList tint, @Nullable PorterDuff.Mode tintMode) {
        if (navigationButton == null) {
            return;
        }

        final ImageView view = (ImageView) navigationButton;
        // Compared by reference, so an equal but distinct ColorStateList is still set again.
        if (view.getImageTintList() != tint) {
            view.setImageTintList(tint);
        }
        if (view.getImageTintMode() != tintMode) {
            view.setImageTintMode(tintMode);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (toolbar != null) {
            // Colors are reapplied on every visibility change of this view or an ancestor.
            EditLayoutHelper.refreshSystemColor(context, toolbar, this);
        }
    }

    @Override
    public void setViewDefaultColor() {
        // The tint is rebuilt from tintColorResId, not from the values passed to these callbacks;
        // the three overrides below do the same.
        defaultTint = VViewUtils.generateStateListColorsByColorResId(context, tintColorResId);
        setDefaultNavigationTint(defaultTint);
    }

    @Override
    public void setSystemColorRom13AndLess(float alpha) {
        defaultTint = VViewUtils.generateStateListColorsByColorResId(context, tintColorResId);
        setDefaultNavigationTint(defaultTint);
    }

    @Override
    public void setSystemColorByDayModeRom14(@ColorInt int[] colors) {
        defaultTint = VViewUtils.generateStateListColorsByColorResId(context, tintColorResId);
        setDefaultNavigationTint(defaultTint);
    }

    @Override
    public void setSystemColorNightModeRom14(@ColorInt int[] colors) {
        defaultTint = VViewUtils.generateStateListColorsByColorResId(context, tintColorResId);
        setDefaultNavigationTint(defaultTint);
    }

    @Override
    public void setMyDynamicColor() {
        // Uses the neutral dynamic color at index 10 as a single-color state list for all states.
        int navigationIconColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
        setDefaultNavigationTint(ColorStateList.valueOf(navigationIconColor));
    }

    public void updateMinimumSize(boolean isLandMode) {
        // 更新MinimumWidth,MinimumHeight
        VViewUtils.setMinimumWidthHeight(this, isLandMode ? landMinWidth : minWidth, isLandMode ? landMinHeight : minHeight);
        // 更新子View的大小,此时MinimumWidth，MinimumHeight已经更新
        VViewUtils.setWidthHeight(VViewUtils.findViewById(this, R.id.torviria_vtoolbar_navigation_view_checkbox_rom14_0), getMinimumWidth(), getMinimumHeight());
        VViewUtils.setWidthHeight(VViewUtils.findViewById(this, R.id.torviria_vtoolbar_navigation_view_btn_rom14_0), getMinimumWidth(), getMinimumHeight());
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports the class of the current mode's child, since that child is hidden from
        // accessibility and this view speaks for it.
        if (navigationViewMode == 1) {
            return VToolbarCheckBox.class.getName();
        }
        return ImageButton.class.getName();
    }
}
