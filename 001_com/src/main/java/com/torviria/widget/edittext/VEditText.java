/*
 * Extends EditText so the cursor, selection highlight and selection handles are tinted from system
 * or dynamic theme colors, while text, hint and background styling go through EditTextStyleHelper.
 * The constructor lets the helper read attributes and build the background, then tints it and
 * applies the system color; configuration changes repeat this. applySystemColor passes this view
 * as the ISystemColorRom14 receiver to VThemeIconUtils.setSystemColorOS4, and the receiver methods
 * route colors through applyColors or applyTints. Public color setters tell the helper a value was
 * customized, while the Internal variants call the superclass directly. A configured ancestor can
 * stand in for this view's bounds in focus and visible-rectangle queries.
 */
package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * VEditText 输入框控件。
 * 在系统EditText基础上支持跟随系统主题色（光标、选中高亮、选择手柄）以及可定制的背景。
 */
public class VEditText extends EditText implements VThemeIconUtils.ISystemColorRom14 {
    public static String STYLE_COLOR_KEY = "torviria.vedittext.style_color";
    public static String CURSOR_COLOR_KEY = "torviria.vedittext.style_color.cursor";
    public static String HIGHLIGHT_COLOR_KEY = "torviria.vedittext.style_color.highlight";
    public static String HANDLE_COLOR_KEY = "torviria.vedittext.style_color.handle";
    private Context context;
    /**
     * Found once by getKeyBoardFocusView and then kept; nothing in this class resets it, so a
     * later id change does not trigger a new search.
     */
    private View cachedKeyBoardFocusView;
    /**
     * Caller-supplied tints from setTintColors, passed to resolveThemeColorStates in
     * setViewDefaultColor; null until set.
     */
    private ColorStateList cursorTint;
    private boolean followSystemColor;
    /**
     * Null until the first isGlobalThemeApplied call, which stores the answer for the rest of the
     * view's life.
     */
    private Boolean globalThemeCache;
    private ColorStateList handleTint;
    private ColorStateList highlightTint;
    private boolean keyBoardFocusedViewEnabled;
    /**
     * Default color of the last cursor tint, or -1 after a null tint; lets
     * setEditTextCursorDrawableTint skip repeats.
     */
    private int lastCursorColor;
    /**
     * uiMode & 48 keeps only the night-mode bits of the configuration, the value of
     * UI_MODE_NIGHT_MASK.
     */
    private int nightMode;
    /**
     * Field initializers run after the superclass constructor, so overrides that EditText calls
     * while constructing can see helper as null; the null checks below guard that window.
     */
    private final EditTextStyleHelper helper = new EditTextStyleHelper(this);

    public VEditText(Context context) {
        this(context, null);
    }

    public VEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VEditText(Context context, AttributeSet attributeSet, int i) {
        // Supplies the default style resource when the caller gives none.
        this(context, attributeSet, i, R.style.VEditText_Default_BottomLine_Bold);
    }

    public VEditText(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        this.followSystemColor = VThemeIconUtils.getFollowSystemColor();
        this.keyBoardFocusedViewEnabled = true;
        this.globalThemeCache = null;
        this.context = context;
        this.nightMode = getResources().getConfiguration().uiMode & 48;
        VReflectionUtils.setNightMode(this, 0);
        // Attributes and background must exist before initStyle, which tints the background and
        // applies system colors on top of them.
        initAttributes(attributeSet, i, i2);
        initStyle();
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.1.1.1");
    }

    private void initAttributes(AttributeSet attributeSet, int i, int i2) {
        helper.applyAttributes(this.context, attributeSet, i, i2);
        helper.updateBackground();
    }

    private void initStyle() {
        helper.updateBackgroundTint();
        applySystemColor();
    }

    public void setFollowSystemFillet(boolean z) {
        helper.refreshBackgroundWithState(z);
    }

    public float getRomVersion() {
        return VRomVersionUtils.getMergedRomVersion(getContext());
    }

    /**
     * Computed once; a later global theme change is not seen by this view.
     */
    public boolean isGlobalThemeApplied() {
        if (this.globalThemeCache == null) {
            this.globalThemeCache = Boolean.valueOf(VGlobalThemeUtils.isApplyGlobalTheme(getContext()));
        }
        return VStringUtils.safeUnbox(this.globalThemeCache);
    }

    public void setFollowSystemColor(boolean z) {
        // Reapplies system colors only when the flag actually changes.
        if (this.followSystemColor != z) {
            this.followSystemColor = z;
            applySystemColor();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        // Recomputes night mode and lets the helper restyle before system colors are applied
        // again, so theme colors land on the refreshed styles.
        super.onConfigurationChanged(configuration);
        this.nightMode = getResources().getConfiguration().uiMode & 48;
        this.helper.updateAllStyles();
        applySystemColor();
    }

    private void applySystemColor() {
        VThemeIconUtils.setSystemColorOS4(this.context, this.followSystemColor, this);
    }

    @Override
    public void setViewDefaultColor() {
        // Resolves cursor, highlight and handle colors from the theme, handing over the caller's
        // tints. The true flag makes applyTints set the highlight only when the helper reports
        // hasHighlightColor.
        ColorStateList[] resolveThemeColorStates = EditTextResourceBase.resolveThemeColorStates(this.context, isGlobalThemeApplied(), this.helper.getBackgroundHeight(), new ColorStateList[]{this.cursorTint, this.highlightTint, this.handleTint});
        applyTints(resolveThemeColorStates[0], resolveThemeColorStates[1], resolveThemeColorStates[2], true);
        this.helper.applyTextColor();
        this.helper.applyHintColor();
        this.helper.updateBackground();
    }

    @Override
    public void setSystemColorRom13AndLess(float f) {
        // -1 from getSystemPrimaryColor means no system color, so the current tints stay. Cursor
        // and handles use the primary color; the highlight uses it through colorPlusAlpha with
        // 0.35.
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        if (systemPrimaryColor == -1) {
            return;
        }
        applyColors(systemPrimaryColor, VViewUtils.colorPlusAlpha(systemPrimaryColor, 0.35f), systemPrimaryColor, false);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] iArr) {
        // Day mode reads element 2 of the color array and night mode element 1; both use the 0.35
        // alpha highlight.
        int i = iArr[2];
        applyColors(i, VViewUtils.colorPlusAlpha(i, 0.35f), i, false);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] iArr) {
        int i = iArr[1];
        applyColors(i, VViewUtils.colorPlusAlpha(i, 0.35f), i, false);
    }

    @Override
    public void setMyDynamicColor() {
        // Primary tone 40 drives cursor and handles with a 0.35 alpha highlight; neutral 10 and 70
        // set text and hint only when the helper reports none, through Internal setters that do
        // not mark them customized; neutral 95 goes to the stroke and to setBackgroundRadius when
        // the helper has those bounds.
        int myDynamicColorByType = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
        int myDynamicColorByType2 = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70);
        int myDynamicColorByType3 = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_95);
        int myDynamicColorByType4 = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        applyColors(myDynamicColorByType4, VViewUtils.colorPlusAlpha(myDynamicColorByType4, 0.35f), myDynamicColorByType4, false);
        if (!this.helper.hasTextColor()) {
            setTextColorInternal(EditTextColorUtils.createStateColors(myDynamicColorByType));
        }
        if (!this.helper.hasHintColor()) {
            setHintTextColorInternal(EditTextColorUtils.createStateColors(myDynamicColorByType2));
        }
        if (this.helper.hasStrokeBound()) {
            this.helper.setStrokeColor(EditTextColorUtils.createHintColorStates(myDynamicColorByType3));
        }
        if (this.helper.hasSolidBound()) {
            this.helper.setBackgroundRadius(myDynamicColorByType3);
        }
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Unlike day mode, the highlight uses primary 80 at full strength, and the stroke and
        // setBackgroundRadius get neutral 90 through colorPlusAlpha with 0.2.
        int myDynamicColorByType = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
        int myDynamicColorByType2 = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50);
        int colorPlusAlpha = VViewUtils.colorPlusAlpha(VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90), 0.2f);
        int myDynamicColorByType3 = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        applyColors(myDynamicColorByType3, myDynamicColorByType3, myDynamicColorByType3, false);
        if (!this.helper.hasTextColor()) {
            setTextColorInternal(EditTextColorUtils.createStateColors(myDynamicColorByType));
        }
        if (!this.helper.hasHintColor()) {
            setHintTextColorInternal(EditTextColorUtils.createStateColors(myDynamicColorByType2));
        }
        if (this.helper.hasStrokeBound()) {
            this.helper.setStrokeColor(EditTextColorUtils.createHintColorStates(colorPlusAlpha));
        }
        if (this.helper.hasSolidBound()) {
            this.helper.setBackgroundRadius(colorPlusAlpha);
        }
    }

    public void setEditTextCursorTint(ColorStateList colorStateList) {
        // One list tints cursor, highlight and handles alike.
        setTintColors(colorStateList, colorStateList, colorStateList);
    }

    public void setTintColors(ColorStateList colorStateList, ColorStateList colorStateList2, ColorStateList colorStateList3) {
        // The stored tints are reused by setViewDefaultColor; they are applied with false, so the
        // highlight is not gated on hasHighlightColor.
        this.cursorTint = colorStateList;
        this.highlightTint = colorStateList2;
        this.handleTint = colorStateList3;
        applyTints(colorStateList, colorStateList2, colorStateList3, false);
    }

    private void applyColors(int i, int i2, int i3, boolean z) {
        applyTints(ColorStateList.valueOf(i), ColorStateList.valueOf(i2), ColorStateList.valueOf(i3), z);
    }

    private void applyTints(ColorStateList colorStateList, ColorStateList colorStateList2, ColorStateList colorStateList3, boolean z) {
        // The highlight is skipped when null or similar to the current text color, which would
        // hide selected text; with z true it also needs helper.hasHighlightColor. Cursor and
        // handles are tinted either way.
        setEditTextCursorDrawableTint(colorStateList);
        if (colorStateList2 != null && !EditTextColorUtils.isSimilarColor(colorStateList2.getDefaultColor(), getCurrentTextColor()) && (!z || this.helper.hasHighlightColor())) {
            setHighlightColorInternal(colorStateList2.getDefaultColor());
        }
        setSelectHandleTint(colorStateList3);
    }

    void setEditTextCursorDrawableTint(ColorStateList colorStateList) {
        // Cursor drawable getters and setters exist from API 29. A null list always retints;
        // otherwise a repeat of the last default color is skipped, and since lastCursorColor
        // starts at 0, a first list whose default is 0 is skipped too. Setting the drawable goes
        // through the override below, which marks the cursor color as changed.
        if (Build.VERSION.SDK_INT < 29) {
            return;
        }
        if (colorStateList == null || colorStateList.getDefaultColor() != this.lastCursorColor) {
            setTextCursorDrawable(VViewUtils.tintDrawableColor(getTextCursorDrawable(), colorStateList, PorterDuff.Mode.SRC_IN));
            this.lastCursorColor = colorStateList == null ? -1 : colorStateList.getDefaultColor();
        }
    }

    private void setHighlightColorInternal(int i) {
        // Calls the superclass directly so the helper is not told the highlight was customized.
        super.setHighlightColor(i);
    }

    private void setSelectHandleTint(ColorStateList colorStateList) {
        // Handles are tinted only on API 29 and later, and only those drawables that exist.
        if (Build.VERSION.SDK_INT < 29) {
            return;
        }
        Drawable textSelectHandleLeft = getTextSelectHandleLeft();
        Drawable textSelectHandleRight = getTextSelectHandleRight();
        Drawable textSelectHandle = getTextSelectHandle();
        if (textSelectHandleLeft != null) {
            setTextSelectHandleLeft(VViewUtils.tintDrawableColor(textSelectHandleLeft, colorStateList, PorterDuff.Mode.SRC_IN));
        }
        if (textSelectHandleRight != null) {
            setTextSelectHandleRight(VViewUtils.tintDrawableColor(textSelectHandleRight, colorStateList, PorterDuff.Mode.SRC_IN));
        }
        if (textSelectHandle != null) {
            setTextSelectHandle(VViewUtils.tintDrawableColor(textSelectHandle, colorStateList, PorterDuff.Mode.SRC_IN));
        }
    }

    @Override
    public void setTextColor(int i) {
        // Public path: the helper records that the caller set the text color; theme code uses
        // setTextColorInternal instead.
        setTextColorInternal(i);
        EditTextStyleHelper editTextStyleHelper = this.helper;
        if (editTextStyleHelper != null) {
            editTextStyleHelper.markTextColorChanged();
        }
    }

    @Override
    public void setTextColor(ColorStateList colorStateList) {
        setTextColorInternal(colorStateList);
        EditTextStyleHelper editTextStyleHelper = this.helper;
        if (editTextStyleHelper != null) {
            editTextStyleHelper.markTextColorChanged();
        }
    }

    public void resetCustomColors() {
        // Marks only the hint color as changed; text, highlight and cursor flags stay as they
        // were.
        this.helper.markHintColorChanged();
    }

    public void setCustomHintTextColor(int i) {
        resetCustomColors();
        setHintTextColorInternal(ColorStateList.valueOf(i));
    }

    public void setCustomHintTextColor(ColorStateList colorStateList) {
        resetCustomColors();
        setHintTextColorInternal(colorStateList);
    }

    void setTextColorInternal(int i) {
        super.setTextColor(i);
    }

    void setTextColorInternal(ColorStateList colorStateList) {
        super.setTextColor(colorStateList);
    }

    void setHintTextColorInternal(ColorStateList colorStateList) {
        super.setHintTextColor(colorStateList);
    }

    @Override
    public void setHighlightColor(int i) {
        super.setHighlightColor(i);
        EditTextStyleHelper editTextStyleHelper = this.helper;
        if (editTextStyleHelper != null) {
            editTextStyleHelper.markHighlightChanged();
        }
    }

    @Override
    public void setTextCursorDrawable(Drawable drawable) {
        super.setTextCursorDrawable(drawable);
        EditTextStyleHelper editTextStyleHelper = this.helper;
        if (editTextStyleHelper != null) {
            editTextStyleHelper.markCursorColorChanged();
        }
    }

    public void setKeyBoardFocusedViewEnabled(boolean z) {
        this.keyBoardFocusedViewEnabled = z;
    }

    public void setKeyboardFocusViewResId(int i) {
        this.helper.setFocusViewResId(i);
    }

    public int getKeyboardFocusViewResId() {
        return this.helper.getFocusViewResId();
    }

    @Override
    public void setPadding(int i, int i2, int i3, int i4) {
        // Padding changes make the helper refresh the background so its insets can follow.
        super.setPadding(i, i2, i3, i4);
        this.helper.refreshBackgroundState();
    }

    @Override
    public void setPaddingRelative(int i, int i2, int i3, int i4) {
        super.setPaddingRelative(i, i2, i3, i4);
        this.helper.refreshBackgroundState();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection onCreateInputConnection = super.onCreateInputConnection(editorInfo);
        // Gives the input method the view's hint when the editor info carries none.
        if (onCreateInputConnection != null && editorInfo.hintText == null) {
            editorInfo.hintText = getHint();
        }
        return onCreateInputConnection;
    }

    @Override
    public void getFocusedRect(Rect rect) {
        // Keeps this view's focused rect but takes the bottom edge from the focus view's own
        // focused rect.
        super.getFocusedRect(rect);
        View keyBoardFocusView = getKeyBoardFocusView();
        if (shouldUseKeyBoardFocusView(keyBoardFocusView) && rect != null && keyBoardFocusView != this) {
            Rect rect2 = new Rect();
            keyBoardFocusView.getFocusedRect(rect2);
            rect.bottom = rect2.bottom;
        }
    }

    @Override
    public boolean getGlobalVisibleRect(Rect rect, Point point) {
        View keyBoardFocusView = getKeyBoardFocusView();
        // Reports the focus view's visible rect instead of this view's when a distinct focus view
        // applies.
        return !shouldUseKeyBoardFocusView(keyBoardFocusView) || keyBoardFocusView == this ? super.getGlobalVisibleRect(rect, point) : keyBoardFocusView.getGlobalVisibleRect(rect, point);
    }

    @Override
    public boolean requestRectangleOnScreen(Rect rect) {
        View keyBoardFocusView = getKeyBoardFocusView();
        if (shouldUseKeyBoardFocusView(keyBoardFocusView) && rect != null && keyBoardFocusView != this) {
            // Example: focus view 200 px tall and this view 120 px, so the requested bottom grows
            // by 80 to cover the taller area.
            int height = keyBoardFocusView.getHeight() - getHeight();
            return super.requestRectangleOnScreen(new Rect(rect.left, rect.top, rect.right, rect.bottom + height));
        }
        return super.requestRectangleOnScreen(rect);
    }

    private boolean shouldUseKeyBoardFocusView(View view) {
        // Reads as (view != null && enabled) || view == this; every caller excludes view == this
        // again, so a disabled setting or a missing view means this view's own bounds are used.
        return view != null && this.keyBoardFocusedViewEnabled || view == this;
    }

    // 自身向上查找id为键盘焦点资源id的视图，找到后缓存
    private View getKeyBoardFocusView() {
        // The search starts at this view, so it can match its own id. With no match the cache
        // stays null and the walk repeats on the next call; an unavailable resource id skips the
        // walk.
        View view = this;
        if (this.cachedKeyBoardFocusView == null && VResUtils.isAvailableResId(this.helper.getFocusViewResId())) {
            do {
                if (view.getId() == this.helper.getFocusViewResId()) {
                    this.cachedKeyBoardFocusView = view;
                    break;
                }
                ViewParent parent = view.getParent();
                if (parent instanceof View) {
                    view = (View) parent;
                } else {
                    view = null;
                }
            } while (view != null);
            return this.cachedKeyBoardFocusView;
        }
        return this.cachedKeyBoardFocusView;
    }

    public BackgroundAttrInfo getBackgroundAttrInfo() {
        // May run during the superclass constructor, before helper exists.
        EditTextStyleHelper editTextStyleHelper = this.helper;
        if (editTextStyleHelper == null) {
            return null;
        }
        return editTextStyleHelper.getBackgroundHelper();
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // Any background drawable set on the view is reported to the helper.
        super.setBackgroundDrawable(drawable);
        EditTextStyleHelper editTextStyleHelper = this.helper;
        if (editTextStyleHelper != null) {
            editTextStyleHelper.markBackgroundChanged();
        }
    }

    public void setBackgroundStrokeColors(int i, int i2) {
        // Acts only when the helper has a background, then forwards both values to
        // helper.setBackgroundSize.
        if (!this.helper.hasBackground()) {
            return;
        }
        this.helper.setBackgroundSize(i, i2);
    }

    public void setBackgroundFitContentPadding(boolean z) {
        this.helper.applyBackgroundEnabled(z);
    }

    public void setVbackgroundStrokeBoundHide(int i) {
        // Forwards to helper.setStrokeWidth; the getter below reads
        // helper.getBackgroundSizeHeight.
        this.helper.setStrokeWidth(i);
    }

    public int getVbackgroundStrokeBoundHideFlag() {
        return this.helper.getBackgroundSizeHeight();
    }

    public void setVbackgroundStrokeColor(int i) {
        applyStrokeColor(i, false);
    }

    public void applyStrokeColor(int i, boolean z) {
        // Animates from the current focused stroke color to the new one; z is passed through
        // unchanged.
        setBackgroundColorsAnimated(getVbackgroundStrokeColor(), i, z);
    }

    public void setBackgroundColorsAnimated(int i, int i2, boolean z) {
        animateBackgroundColors(i, i2, z, null);
    }

    public void animateBackgroundColors(int i, int i2, boolean z, EmptyAnimatorListener emptyAnimatorListener) {
        // Holds the start and end colors; the listener may be null, as setBackgroundColorsAnimated
        // passes.
        Integer[] colors = {i, i2};
        this.helper.animateColors(colors, null, null, z, false, emptyAnimatorListener);
    }

    public int getVbackgroundStrokeColor() {
        // Returns the focused-state color, falling back to the default color, or 0 when the helper
        // has no stroke states.
        ColorStateList strokeColorStates = this.helper.getStrokeColorStates();
        if (strokeColorStates == null) {
            return 0;
        }
        return strokeColorStates.getColorForState(new int[]{android.R.attr.state_focused}, strokeColorStates.getDefaultColor());
    }

    public int getVbackgroundSolidColor() {
        // Same focused-state lookup on the solid fill states, with 0 when there are none.
        ColorStateList solidColorStates = this.helper.getSolidColorStates();
        if (solidColorStates == null) {
            return 0;
        }
        return solidColorStates.getColorForState(new int[]{android.R.attr.state_focused}, solidColorStates.getDefaultColor());
    }

    public void setVbackgroundStrokeWidth(int i) {
        // These remaining accessors forward to the helper members named in their bodies.
        this.helper.setCornerRadius(i);
    }

    public int getVbackgroundStrokeWidth() {
        return this.helper.getWarningType();
    }

    public void setVbackgroundSolidColor(int i) {
        this.helper.setWarningType(i);
    }

    public void setViewRadius(int i) {
        this.helper.setBackgroundPaddingTop(i);
    }

    public float getViewRadius() {
        return this.helper.getCornerRadius();
    }
}
