package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.TitleBarHeightChangeListener;
import androidx.appcompat.widget.VToolBarTitleCallBack;
import androidx.appcompat.widget.VToolbarTitleCallbackMananger;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.view.VMenuItemImpl;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.ResponsiveState2;
import com.torviria.widget.responsive.ResponsiveUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Title bar of every screen. In normal mode it shows the navigation button, the title and the menu
 * items (VToolbarInternal); in edit mode a left button, a centre title and a right button. A
 * divider lies along its bottom edge. Clicks on its own views go through onClick to the listeners
 * set on it.
 */
public class VToolbar extends FrameLayout implements View.OnClickListener {
    private final VToolbarInternal toolbarInternal;
    private final RelativeLayout editLayout;
    private final Button leftButton;
    private final Button rightButton;
    private final TextView centerTitleView;
    private final View titleDivider;

    private OnClickListener titleClickListener;
    private OnClickListener leftButtonClickListener;
    private OnClickListener rightButtonClickListener;
    private OnClickListener centerTitleClickListener;
    private OnClickListener logoViewClickListener;

    private boolean editMode;
    private boolean highlightVisibility = true;
    private boolean useVToolbarOSBackground = true;
    private boolean suportCustomBackgroundBlur;
    private Drawable customBackground;
    private float blureAlpha = 1f;
    private int headingLevel;
    private int blurType = VBlurUtils.TYPE_TOOLBAR;
    private final float romVersion;
    private final boolean applyGlobalTheme;
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    private boolean followNightModeChange = true;
    private int materialUIMode;
    private boolean centerTitleColorFollowTheme = true;
    private boolean cardStyle;
    private int curThemeResId = R.style.Torviria_VToolBar;
    private final VToolbarTitleCallbackMananger titleCallbackMananger = new VToolbarTitleCallbackMananger();
    private final List<TitleBarHeightChangeListener> titleBarHeightChangeListeners = new ArrayList<>();

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        romVersion = VRomVersionUtils.getMergedRomVersion(context);
        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        toolbarInternal = new VToolbarInternal(context);
        addView(toolbarInternal, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        toolbarInternal.getTitleTextView().setOnClickListener(this);

        // The buttons sit at the two ends of a RelativeLayout, whose params screens change (their
        // margins), and the title between them.
        editLayout = new RelativeLayout(context);
        editLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new Button(context);
        leftButton.setId(View.generateViewId());
        centerTitleView = new TextView(context);
        centerTitleView.setGravity(Gravity.CENTER);
        centerTitleView.setSingleLine(true);
        rightButton = new Button(context);
        rightButton.setId(View.generateViewId());
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        editLayout.addView(leftButton, leftParams);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        editLayout.addView(rightButton, rightParams);
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.END_OF, leftButton.getId());
        centerParams.addRule(RelativeLayout.START_OF, rightButton.getId());
        centerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        editLayout.addView(centerTitleView, centerParams);
        editLayout.setVisibility(GONE);
        addView(editLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        centerTitleView.setOnClickListener(this);

        titleDivider = new View(context);
        titleDivider.setBackgroundColor(0x1f000000);
        titleDivider.setVisibility(GONE);
        addView(titleDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    @Override
    public void onClick(View view) {
        OnClickListener listener = null;
        if (view == leftButton) {
            listener = leftButtonClickListener;
        } else if (view == rightButton) {
            listener = rightButtonClickListener;
        } else if (view == centerTitleView) {
            listener = centerTitleClickListener;
        } else if (view == toolbarInternal.getTitleTextView()) {
            listener = titleClickListener;
        }
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * Declared here so that a layout of this package that builds the toolbar in code can finish
     * it by hand.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    // ---- theme ----

    public float getRomVersion() {
        return romVersion;
    }

    public boolean isApplyGlobalTheme() {
        return applyGlobalTheme;
    }

    public boolean isFollowGlobalTheme() {
        return applyGlobalTheme;
    }

    public boolean isFollowSystemColor() {
        return followSystemColor;
    }

    /**
     * Whether the toolbar's items take new colours when the night mode flips.
     */
    public boolean isFollowNightModeChange() {
        return followNightModeChange;
    }

    /**
     * The material ui mode its colours are taken in; 0 is the default mode.
     */
    public int getMaterialUIMode() {
        return materialUIMode;
    }

    /**
     * Whether the edit mode's centre title takes the theme's colours.
     */
    public boolean isCenterTitleColorFollowTheme() {
        return centerTitleColorFollowTheme;
    }

    /**
     * The screen's responsive state (device type, window, rotation) where the toolbar is shown.
     */
    public ResponsiveState2 getResponsiveState() {
        return ResponsiveUtils.getResponsiveState(getContext());
    }

    public VToolbarTitleCallbackMananger getTitleCallBack() {
        return titleCallbackMananger;
    }

    /**
     * Whether it sits on a card (the card colours of its background).
     */
    public boolean isCardStyle() {
        return cardStyle;
    }

    /**
     * The night bits of the current ui mode (Configuration.UI_MODE_NIGHT_YES at night).
     */
    public int getCurrentUiMode() {
        return getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /**
     * The toolbar style in use; the default style unless another was applied.
     */
    public int getVToolbarCurThemeResId() {
        return curThemeResId;
    }

    /**
     * Whether the title is shown in the centre, by rom version, heading level, subtitle and device.
     */
    public boolean isShowInCenter() {
        boolean hasSubtitle = toolbarInternal.getSubtitleTextView().getVisibility() == VISIBLE;
        return VToolbarUtils.romMergeTitleCenter(romVersion, headingLevel, hasSubtitle, getResponsiveState());
    }

    // ---- title ----

    public void setTitle(CharSequence title) {
        toolbarInternal.setTitle(title);
        titleCallbackMananger.callbackUpdateTitle(title);
    }

    public CharSequence getTitle() {
        return toolbarInternal.getTitle();
    }

    public void setSubtitle(CharSequence subtitle) {
        toolbarInternal.setSubtitle(subtitle);
        titleCallbackMananger.callbackUpdateSubTitle(subtitle);
    }

    /**
     * Listeners told of the title, centre title and edit mode as they change.
     */
    public void addTitleCallBack(VToolBarTitleCallBack callBack) {
        titleCallbackMananger.addTitleCallBack(callBack);
    }

    public void removeTitleCallBack(VToolBarTitleCallBack callBack) {
        titleCallbackMananger.removeTitleCallBack(callBack);
    }

    public TextView getTitleTextView() {
        return toolbarInternal.getTitleTextView();
    }

    public void setTitleContentDescription(CharSequence description) {
        toolbarInternal.getTitleTextView().setContentDescription(description);
    }

    public void setHeadingLevel(int headingLevel) {
        this.headingLevel = headingLevel;
        toolbarInternal.getTitleTextView().setAccessibilityHeading(headingLevel > 0);
    }

    public int getHeadingLevel() {
        return headingLevel;
    }

    public void setTitleTextColor(int color) {
        toolbarInternal.getTitleTextView().setTextColor(color);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        titleClickListener = listener;
    }

    public void setOnTitleTouchListener(OnTouchListener listener) {
        toolbarInternal.getTitleTextView().setOnTouchListener(listener);
    }

    // ---- navigation ----

    public void setNavigationIcon(Drawable icon) {
        toolbarInternal.setNavigationIcon(icon);
    }

    public void setNavigationIcon(int resId) {
        setNavigationIcon(resId != 0 ? iconDrawable(resId) : null);
    }

    /** An icon code of VToolBarDefaultIcon (ICON_BACK...) is turned into its drawable first. */
    private Drawable iconDrawable(int resId) {
        int icon = VToolBarDefaultIcon.getInternalResourceStatic(resId, getContext(), VRomVersionUtils.getMergedRomVersion(getContext()));
        return getContext().getDrawable(icon != 0 ? icon : resId);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        toolbarInternal.setNavigationOnClickListener(listener);
    }

    public void setNavigationContentDescription(CharSequence description) {
        toolbarInternal.getNavButtonView().setContentDescription(description);
    }

    /** With notifyNow, a bar already laid out tells the listener its height at once. */
    public void addTitleBarHeightChangeListener(TitleBarHeightChangeListener listener, boolean notifyNow) {
        titleBarHeightChangeListeners.add(listener);
        if (notifyNow && getHeight() > 0) {
            listener.onTitleBarHeightChange(0, getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != oldh) {
            for (TitleBarHeightChangeListener listener : titleBarHeightChangeListeners) {
                listener.onTitleBarHeightChange(oldh, h);
            }
        }
    }

    public void setNavigationViewVisiable(int visibility) {
        toolbarInternal.getNavButtonView().setVisibility(visibility);
    }

    public View getNavButtonView() {
        return toolbarInternal.getNavButtonView();
    }

    public void setLogoViewOnClickListener(OnClickListener listener) {
        logoViewClickListener = listener;
    }

    // ---- edit mode ----

    /**
     * Edit mode swaps the normal row for the left button, centre title and right button.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        editLayout.setVisibility(editMode ? VISIBLE : GONE);
        toolbarInternal.setVisibility(editMode ? GONE : VISIBLE);
        titleCallbackMananger.callSetEditMode(editMode);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setLeftButtonText(CharSequence text) {
        leftButton.setText(text);
    }

    public void setRightButtonText(CharSequence text) {
        rightButton.setText(text);
    }

    public void setCenterTitleText(CharSequence text) {
        centerTitleView.setText(text);
        titleCallbackMananger.callbackUpdateCenterTitle(text);
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public TextView getCenterTitleView() {
        return centerTitleView;
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        leftButtonClickListener = listener;
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        rightButtonClickListener = listener;
    }

    public void setCenterTitleClickListener(OnClickListener listener) {
        centerTitleClickListener = listener;
    }

    public void setOnCenterTitleTouchListener(OnTouchListener listener) {
        centerTitleView.setOnTouchListener(listener);
    }

    // ---- background and divider ----

    public void setHighlightVisibility(boolean visible) {
        highlightVisibility = visible;
    }

    /**
     * Without the OS background the toolbar is transparent unless a custom background is set.
     */
    public void setUseVToolbarOSBackground(boolean use) {
        useVToolbarOSBackground = use;
        if (!use && customBackground == null) {
            setBackground(null);
        }
    }

    public boolean isUseVToolbarOSBackground() {
        return useVToolbarOSBackground;
    }

    public void setSuportCustomBackgroundBlur(boolean support) {
        suportCustomBackgroundBlur = support;
    }

    public void setCustomVToolBarBackground(Drawable drawable) {
        customBackground = drawable;
        setBackground(drawable);
        applyBlureAlpha();
    }

    /**
     * Alpha of the background behind the title (0 transparent, 1 opaque), as a screen scrolls.
     */
    public void setVToolbarBlureAlpha(float alpha) {
        blureAlpha = Math.max(0f, Math.min(1f, alpha));
        applyBlureAlpha();
    }

    public float getVToolbarBlureAlpha() {
        return blureAlpha;
    }

    private void applyBlureAlpha() {
        Drawable background = getBackground();
        if (background != null) {
            background.mutate().setAlpha(Math.round(blureAlpha * 255));
        }
    }

    /**
     * Material blur of the given VBlurUtils type behind the toolbar, on or off.
     */
    public void setBlurEnabled(int blurType, boolean enable) {
        this.blurType = blurType;
        setViewBlurEnabled(enable);
    }

    public void setViewBlurEnabled(boolean enable) {
        VBlurUtils.setBlurEffect(this, blurType, false, enable, false,
                customBackground != null && !suportCustomBackgroundBlur, null);
    }

    public void setTitleDividerVisibility(boolean visible) {
        titleDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleDividerAlpha(float alpha) {
        titleDivider.setAlpha(alpha);
    }

    // ---- menu ----

    public void setMenuItemClickListener(VToolbarInternal.MenuItemClickListener listener) {
        toolbarInternal.setMenuItemClickListener(listener);
    }

    /**
     * Adds a text menu item and returns its id.
     */
    public int addMenuItem(CharSequence title) {
        int id = View.generateViewId();
        toolbarInternal.getMenuView().addTextItem(id, title);
        return id;
    }

    /**
     * Adds one icon menu item per drawable resource and returns their ids, in order.
     */
    public ArrayList<Integer> addIconMenuItems(List<Integer> iconResIds, boolean tinted) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (Integer iconResId : iconResIds) {
            int id = View.generateViewId();
            toolbarInternal.getMenuView().addIconItem(id, iconDrawable(iconResId));
            ids.add(id);
        }
        return ids;
    }

    /**
     * Removes every menu item.
     */
    public void removeAllMenuItems() {
        toolbarInternal.getMenuView().clear();
    }

    /**
     * Adds a menu item shown by the given view and returns its id.
     */
    public int addCustomMenuView(View view) {
        int id = View.generateViewId();
        toolbarInternal.getMenuView().addCustomItem(id, view);
        return id;
    }

    /**
     * A small red dot at the top end corner of menu item id.
     */
    public void showMenuItemRedDot(int id) {
        View view = findMenuItemView(id);
        if (view != null) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            int size = Math.round(6 * getResources().getDisplayMetrics().density);
            dot.setSize(size, size);
            view.setForeground(dot);
            view.setForegroundGravity(Gravity.TOP | Gravity.END);
        }
    }

    public void hideMenuItemRedDot(int id) {
        View view = findMenuItemView(id);
        if (view != null) {
            view.setForeground(null);
        }
    }

    public VToolbarInternal.MenuItemClickListener getOnMenuItemClickListener() {
        return toolbarInternal.getMenuItemClickListener();
    }

    /**
     * Adds a menu item of the given id shown by the given view.
     */
    public void addMenuView(View view, int id) {
        toolbarInternal.getMenuView().addCustomItem(id, view);
    }

    View getMenuItemView(int id) {
        return findMenuItemView(id);
    }

    public VMenuItemImpl getMenuItemImpl(int id) {
        return toolbarInternal.getMenuView().findItem(id);
    }

    /**
     * The view of menu item id, or null.
     */
    public View findMenuItemView(int id) {
        VMenuItemImpl item = getMenuItemImpl(id);
        return item != null ? item.getVMenuView() : null;
    }

    public void setMenuItemContentDescription(int id, CharSequence contentDescription) {
        VMenuItemImpl item = getMenuItemImpl(id);
        if (item != null) {
            item.setContentDescription(contentDescription);
        }
    }

    public void setMenuItemVisible(int id, boolean visible) {
        VMenuItemImpl item = getMenuItemImpl(id);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    public void setMenuItemEnabled(int id, boolean enabled) {
        VMenuItemImpl item = getMenuItemImpl(id);
        if (item != null) {
            item.setEnabled(enabled);
        }
    }

    public void setMenuItemAlpha(int id, float alpha) {
        View view = findMenuItemView(id);
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public void setMenuItemColor(int id, ColorStateList color, boolean fromResource) {
        VMenuItemImpl item = getMenuItemImpl(id);
        if (item != null) {
            toolbarInternal.getMenuView().setItemColor(item, color);
        }
    }

    public VActionMenuViewInternal getActionMenuView() {
        return toolbarInternal.getMenuView();
    }
}
