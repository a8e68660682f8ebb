/*
 * Shows a dropdown list in a platform ListPopupWindow, built from VDropDownListItem entries or a
 * caller's adapter, and handles its sizing, placement and theming. show() drives it: it refreshes
 * screen-dependent limits, fills the internal adapter when no custom one is set, measures rows for
 * width and height, computes offsets and an animation style from the anchor's position, calls the
 * platform show, then configures the created list view and container. Color callbacks rewrite
 * shared ColorStateList fields that bindItemState reads when rows bind. Focus regains,
 * configuration changes and a main-thread message refresh or re-show the popup, and an internal
 * dismiss hook resets the anchor and notifies registered listeners.
 */
package com.torviria.widget.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.blur.BlurConfig;
import com.torviria.core.blur.BlurCornerParams;
import com.torviria.core.blur.BlurResultCallback;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStatusBarUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.responsive.ResponsiveState2;
import com.torviria.widget.responsive.ResponsiveUtils;
import com.torviria.widget.vclickdrawable.ClickEffectDrawable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The window attach and focus listeners are registered on the popup's content view in show() and
 * onWindowAttached; onConfigurationChanged is also called directly from the focus handler and from
 * messageHandler, not only through ComponentCallbacks.
 */
public class VListPopupWindow extends ListPopupWindow
        implements ComponentCallbacks, ViewTreeObserver.OnWindowAttachListener,
        ViewTreeObserver.OnWindowFocusChangeListener, VThemeIconUtils.ISystemColorRom14 {

    private static final String TAG = "VListPopupWindow";

    /**
     * Alpha used for disabled row content and for the anchor while the popup is open in
     * anchorAlphaMode; ENABLE_ALPHA restores full opacity.
     */
    private static final float DISABLE_ALPHA = 0.3F;
    private static final float ENABLE_ALPHA = 1.0F;

    /**
     * Responsive window state recorded at show time; onConfigurationChanged compares it with the
     * fresh state to choose between a cheap adapter refresh and a full re-show.
     */
    public int lastStatus;

    /**
     * Context kept for every resource lookup in this class; getContext() returns it.
     */
    private Context context;
    /**
     * Merged ROM version; the resource helpers pick values by it, and getView switches its padding
     * and divider rules at 15.0.
     */
    private float romVersion;
    /**
     * Latest responsive state from refreshScreenInfo; row paddings, width limits, the visible row
     * count and text color lookups all read it, so it must be refreshed before measuring.
     */
    private ResponsiveState2 screenInfo;

    /**
     * Adapter passed through setAdapter; when non-null it replaces the internal ItemAdapter for
     * both display and measuring.
     */
    private ListAdapter adapter;
    /**
     * Internal adapter, created lazily on the first show without a custom adapter and kept for
     * later shows.
     */
    private ItemAdapter itemAdapter;

    /**
     * Parent of the list view inside the popup window, captured after each super.show(); blur,
     * corner radius, elevation and the window listeners attach here.
     */
    private View popupContentView;
    /**
     * Optional container used as the coordinate frame for positioning; when null,
     * resolveAnchorRoot falls back to the anchor's content view or root view.
     */
    private View anchorRootView;

    /**
     * Placement mode read by the layout methods: 0 and 2 prefer showing below the anchor, 1 and 3
     * prefer above; 0 and 1 align edges horizontally while 2 and 3 center on the anchor. Other
     * values keep the current offsets (plus any adjust) and select no animation style.
     */
    private int anchorGravity = 0;
    /**
     * Direction of the last chosen animation style: 2 is down-centered, 3 up-centered, 0 downward
     * or start-aligned, 1 upward. measureAdapter reads it to decide which side caps the height
     * when flipping.
     */
    private int animationMode = 0;
    /**
     * Layout inflated into each row's placeholder with the id
     * vlistpopupwindow_vs_item_merge_content by ItemAdapter.getView.
     */
    private int itemLayoutRes = R.layout.torviria_vlistpopupwindow_item_merge_content_rom13_0;
    /**
     * When false, setAnchorSelected does nothing, so the anchor's selection, alpha and
     * accessibility delegate are left untouched.
     */
    private boolean accessibilityEnabled = true;

    //dismiss
    private Set<PopupWindow.OnDismissListener> dismissListeners = new HashSet<>();
    /**
     * These sets (and dismissListeners above) receive listeners from addStateListener and
     * addDismissListener; being hash sets, adding the same listener twice keeps one entry.
     */
    private Set<PopupStateListener> stateListeners = new HashSet<>();
    /**
     * Per-show dismiss hook registered with the platform; non-null only between show() and its
     * onDismiss, which nulls it.
     */
    private DismissListener dismissHandler;

    /**
     * False until the first window focus after show(); that first focus gain only arms it, and
     * later gains refresh colors and layout.
     */
    private boolean popupRefocused = false;
    /**
     * Last spring-effect state pushed to the list view, so the reflective call runs only when
     * scrollability changes; reset to false on dismiss.
     */
    private boolean springEffectEnabled = false;

    /**
     * While true, refreshScreenInfo recomputes maxWidth and minWidth from the screen state;
     * setMaxWidth and setMinWidth clear them so manual values stick.
     */
    private boolean autoMaxWidth = true;
    private boolean autoMinWidth = true;
    /**
     * A value of -1 means no limit in show()'s width clamp.
     */
    private int maxWidth = -1;
    private int minWidth = -1;
    /**
     * Height produced by the last measureAdapter call; the layout methods use it as the popup
     * height when choosing above or below.
     */
    private int maxHeight = 0;
    /**
     * Width sent to setWidth in show(), after clamping to maxWidth and then minWidth.
     */
    private int popupWidth;

    /**
     * When set, replaces the row press color chosen in getView.
     */
    private ColorStateList itemRippleColor = null;
    /**
     * When true, text colors are rebuilt on theme and night-mode changes, and setAccentTint may
     * replace the accent list.
     */
    private boolean autoTextColor = true;
    private ColorStateList defaultTextColors = null;
    private ColorStateList accentTextColors = null;
    private ColorStateList accentTintColors = null;
    /**
     * When set, these override every computed divider tint in applyDividerTint and
     * applyNormalDividerTint.
     */
    private ColorStateList customDividerTint;
    private ColorStateList customNormalDividerTint;
    /**
     * A value of -1 means the resource default text size; itemFontSizeLimit uses -1 for no limit,
     * and a null icon size means the resource default size.
     */
    private int itemTextSize = -1;
    private int itemFontSizeLimit = -1;
    private Integer leftIconSize;
    private Integer rightIconSize;

    /**
     * When false, setPopupHeight ignores measured heights and the platform height setting is left
     * alone.
     */
    private boolean heightAdjustable = true;
    /**
     * When true, refreshScreenInfo keeps visibleItemCount instead of reading it from screen
     * dimensions.
     */
    private boolean visibleCountLocked = false;
    /**
     * Number of rows that fit before scrolling; it may be fractional, in which case measureAdapter
     * counts the last partly visible row by that fraction.
     */
    private float visibleItemCount;
    /**
     * Screen rotation at the last adapter attach; checkOrientationChanged reattaches the adapter
     * when it differs.
     */
    private int lastOrientation = 0;
    /**
     * Passed to the resource helper that decides whether rows use the compact padding set.
     */
    private boolean compactMode = true;
    private BlurConfig blurConfig = new BlurConfig();
    /**
     * flipAllowed and the two space flags feed needsFlip; the flags are recomputed only in
     * layoutBelowAnchor, so the measure in show() sees the values from the previous layout.
     */
    private boolean flipAllowed = false;
    private boolean bottomSpaceEnough = true;
    private boolean topSpaceEnough = true;
    /**
     * Lets the day and night system palettes supply divider colors; when false, or when the
     * palette value is 0, resource colors are used.
     */
    private boolean dayModeColorEnabled = true;
    /**
     * When true, layoutBelowAnchor treats the layout as left-to-right even in right-to-left
     * locales.
     */
    private boolean rtlDisabled = false;

    /**
     * Runs on every layout of the content container: sets black spot and ambient shadow colors on
     * API 28+, then applies elevation and light-source geometry and alpha through View methods
     * found by reflection. Any exception, such as those methods not being found, lands in the
     * catch, which sets a dimension-based elevation and a resource shadow color instead.
     */
    private View.OnLayoutChangeListener elevationListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    v.setOutlineSpotShadowColor(Color.BLACK);
                    v.setOutlineAmbientShadowColor(Color.BLACK);
                }
                // The method lookups run before setElevation, so a failed lookup skips the rest of
                // the try and only the fallback elevation from the catch applies.
                Class<?> clazz = Class.forName("android.view.View");
                Method setGeometryMethod = clazz.getMethod("setLightSourceGeometry",
                        new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE});
                Method setAlphaMethod = clazz.getMethod("setLightSourceAlpha", new Class[]{Float.TYPE, Float.TYPE});
                v.setElevation(ListPopupItemResources.getElevation(context, romVersion));

                setGeometryMethod.setAccessible(true);
                setGeometryMethod.invoke(v, new Object[]{Float.valueOf(0.0f), Float.valueOf(0.0f),
                        Float.valueOf(10000.0f), Float.valueOf(2650.0f)});

                setAlphaMethod.setAccessible(true);
                float[] shadowRatios = ListPopupItemResources.getShadowRatios(context, romVersion);
                setAlphaMethod.invoke(v, new Object[]{Float.valueOf(shadowRatios[0]), Float.valueOf(shadowRatios[1])});

                v.invalidate();
            } catch (Exception e) {
                //兼容修改
                v.setElevation(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistpopupwindow_elevation_rom13_5));
                int popupShadowColor = ListPopupItemResources.getPopupShadowColor(context, romVersion);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    v.setOutlineSpotShadowColor(popupShadowColor);
                }
                VLogUtils.e("VListPopupWindow", "setLightSourceGeometry: " + e);
            }
        }
    };

    /**
     * Internal fan-out used by show(): each callback copies stateListeners first so listeners can
     * add or remove listeners during dispatch without a ConcurrentModificationException; null
     * entries are skipped.
     */
    private PopupStateListener popupStateListener = new PopupStateListener() {
        @Override
        public void onBeforeShow(VListPopupWindow popup) {
            Set<PopupStateListener> popupStateListeners = new HashSet<>();
            VCollectionUtils.addAll(popupStateListeners, stateListeners);
            for (PopupStateListener listener : popupStateListeners) {
                if (listener == null) {
                    continue;
                }
                listener.onBeforeShow(popup);
            }
        }

        @Override
        public void onAfterShow(VListPopupWindow popup) {
            Set<PopupStateListener> popupStateListeners = new HashSet<>();
            VCollectionUtils.addAll(popupStateListeners, stateListeners);
            for (PopupStateListener listener : popupStateListeners) {
                if (listener == null) {
                    continue;
                }
                listener.onAfterShow(popup);
            }
        }
    };

    // 收到 what == 100 的消息时按当前配置刷新
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        // Bound to the main looper, so the refresh runs on the UI thread whichever thread sends
        // the message; ItemAdapter hands this handler to each row view, and other message codes
        // are ignored.
        @Override
        public void handleMessage(Message message) {
            if (message.what == 100) {
                onConfigurationChanged(context.getResources().getConfiguration());
            }
        }
    };

    //item
    private List<VDropDownListItem> items = new ArrayList<>();
    /**
     * Title, icon, dot and divider arrays that show() turns into items through setItemData; index
     * i of each array describes the same row.
     */
    private String[] itemTitles;
    private List<Drawable> itemIcons;
    private Boolean[] itemDotStates;
    private Boolean[] itemDividerStates;
    /**
     * A ListView.CHOICE_MODE_* value copied onto the list view by syncChoiceMode; NONE disables
     * check handling and accent styling.
     */
    private int choiceMode = 0;
    /**
     * Row style read by bindItemState and setAccentTint: 1 and 2 show a check icon, 3 and 4 only
     * recolor the title, and 0 uses default colors and enables the row's selector drawable.
     */
    private int itemStyle = 0;
    /**
     * Makes show() use layoutAboveAnchor instead of layoutBelowAnchor.
     */
    private boolean useAlternateLayout = false;

    //offset
    private int anchorGap = VResUtils.dp2Px(4);
    /**
     * anchorGap separates popup and anchor vertically; screenEdgeGap is the minimum distance kept
     * from the container's left and right edges.
     */
    private int screenEdgeGap = VResUtils.dp2Px(4);
    /**
     * Auto-position flags; setHorizontalOffset and setVerticalOffset clear them so manual offsets
     * are not overwritten, and resetOffsetFlags restores them.
     */
    private boolean horizontalAutoPosition = true;
    private boolean verticalAutoPosition = true;
    /**
     * Insets used only by layoutAboveAnchor, added to the anchor position before the popup is
     * fitted.
     */
    private int horizontalInset;
    private int verticalInset;
    /**
     * Extra offsets added after automatic positioning; horizontalAdjust is negated for
     * right-to-left layouts in layoutBelowAnchor. Neither is applied on an axis whose
     * auto-positioning is off.
     */
    private int verticalAdjust;
    private int horizontalAdjust;

    //color
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    /**
     * Cached at construction; isGlobalThemeApplied() queries afresh on each call, and different
     * code paths read one or the other.
     */
    private boolean globalThemeApplied = false;
    /**
     * Resource id of the popup background color, resolved in initColors and tinted onto the
     * background drawable.
     */
    private int backgroundColorRes = 0;
    private int textMenuColor;
    private int themeColor;
    private int uiModeMask;
    /**
     * Receives every theme color change alongside setAccentTint.
     */
    private PopupAnimConfig colorHelper;

    //blur
    private int blurLevel = 0;
    /**
     * When true, blur is requested as if no custom background drawable were set (see
     * applyBlurEffect).
     */
    private boolean blurAlways = false;
    private boolean globalBlurEnabled = VBlurUtils.getGlobalBlurEnabled(getContext());
    /**
     * Result of the last blur request; when false the plain background drawable is shown on the
     * content view.
     */
    private boolean blurApplied;
    /**
     * Background passed to setBackgroundDrawable; when non-null it is used as it is instead of a
     * tinted default drawable.
     */
    private Drawable backgroundDrawable;
    private Drawable blurredBackground;

    //anchor
    private boolean anchorAlphaMode = false;
    /**
     * Resource switch read at construction; when false the anchor gets no selected or alpha
     * feedback. anchorAlphaMode above swaps the selection feedback for an alpha fade.
     */
    private boolean anchorSelectSupported;
    /**
     * Anchor replaced by setAnchorView, held weakly so the popup does not keep a detached view
     * alive; cleared after it has been deselected.
     */
    private WeakReference<View> previousAnchor;
    /**
     * alphaAnimator is owned here, while the up and down animators are borrowed from anchor view
     * tags; the listeners this class attached are kept so they can be removed before reattaching.
     */
    private ValueAnimator alphaAnimator;
    private ValueAnimator upAnimator;
    private ValueAnimator downAnimator;
    private Animator.AnimatorListener upAnimatorListener;
    private Animator.AnimatorListener downAnimatorListener;

    private boolean dismissing = false;

    //divider
    private int[] itemDividerMargins;
    /**
     * Divider margins and heights resolved once at construction from version resources;
     * itemDividerMargins holds the start margin then the end margin.
     */
    private int itemDividerHeight;
    private int normalDividerHeight;

    private boolean vos5Plus;
    /**
     * When true, the normal divider stays hidden and the item divider keeps its layout margins and
     * height.
     */
    private boolean overSeas;

    /**
     * Every other constructor ends here. Resources are resolved first because initColors needs
     * romVersion and globalThemeApplied, and PopupAnimConfig needs the themeColor that initColors
     * sets.
     */
    public VListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        VLogUtils.d(TAG,
                "VListPopupWindow: vlistpopupwindow_5.0.2.2-\u5468\u4e8c \u4e0b\u5348 2024-10-29 14:49:21.387 CST +0800");
        this.context = context;
        romVersion = VRomVersionUtils.getMergedRomVersion(context);
        globalThemeApplied = isGlobalThemeApplied();
        anchorSelectSupported = ListPopupItemResources.isEnabled(this.context, romVersion);
        itemDividerMargins = ListPopupItemResources.getItemDividerMargins(this.context, romVersion);
        itemDividerHeight = ListPopupItemResources.getItemDividerHeight(this.context, romVersion);
        normalDividerHeight = ListPopupItemResources.getNormalItemDividerHeight(this.context, romVersion);
        // Only the night bits are kept so applyUiModeChange can detect a day/night switch.
        uiModeMask = this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        initColors();
        colorHelper = new PopupAnimConfig(this, this.context, themeColor);

        initAnimators();

        float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        String osName = VRomVersionUtils.getCurrentOsName();
        // True only when the merged version exceeds 5.0 and the current OS name equals a fixed
        // name, ignoring case.
        vos5Plus = mergedRomVersion > 5.0f && "vos".equalsIgnoreCase(osName);
        overSeas = VReflectionUtils.isOverSeas();
    }

    /**
     * Chains to the four-argument constructor with null attributes, no style attribute and the
     * default widget style.
     */
    public VListPopupWindow(Context context) {
        this(context, null);
    }

    public VListPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.Torviria_VListPopupWindow_Widget);
    }

    /**
     * Resolves item text colors, the theme color and the background color resource, letting global
     * theme resources override the defaults when a global theme is applied. accentTextColors
     * starts equal to defaultTextColors, and accentTintColors pairs the menu text color with the
     * theme color. Called at construction and again on night-mode changes when autoTextColor is
     * on.
     */
    private void initColors() {
        int itemTextColorRes = ListPopupItemResources.getItemNormalTextColor(context, romVersion, screenInfo);
        int textMenuColorId = VGlobalThemeUtils.getGlobalIdentifier(context, itemTextColorRes, globalThemeApplied, "text_menu_color");
        textMenuColor = VResUtils.getColor(context, textMenuColorId);
        int normalColorId = VGlobalThemeUtils.getGlobalIdentifier(context, textMenuColorId, globalThemeApplied, "title_btn_text_defualt_normal_light");
        int normalColor = VResUtils.getColor(context, normalColorId);
        defaultTextColors = createColorStateList(textMenuColor, normalColor);
        accentTextColors = defaultTextColors;
        if (globalThemeApplied) {
            int globalThemeColor = VGlobalThemeUtils.getGlobalIdentifier(context, "title_btn_text_defualt_normal_light", "color", "vivo");
            if (VResUtils.isAvailableResId(globalThemeColor)) {
                themeColor = VResUtils.getColor(context, globalThemeColor);
            } else {
                themeColor = VThemeIconUtils.getThemeMainColor(context);
            }
        } else {
            themeColor = VThemeIconUtils.getThemeColor(context, "torviria.vlistpopupwindow.item_text_color", VThemeIconUtils.getThemeMainColor(context));
        }
        accentTintColors = createColorStateList(textMenuColor, themeColor);
        backgroundColorRes = VGlobalThemeUtils.getGlobalIdentifier(context, ListPopupItemResources.getMenuBackgroundColor(context, romVersion), globalThemeApplied, "vivo_window_statusbar_bg_color");
    }

    /**
     * Passes the first color for four of the utility's five state slots and the second color only
     * for the fourth slot, so one state shows the custom color; with equal arguments the list is a
     * single color.
     */
    private static ColorStateList createColorStateList(int itemTextColor, int customItemTextColor) {
        return VViewUtils.generateStateListColors(itemTextColor, itemTextColor, itemTextColor, customItemTextColor, itemTextColor);
    }

    /**
     * 返回内部使用的 Item Adapter 对象
     *
     * @return 若内部 adapter 还未创建则返回null
     */
    public <T extends ListAdapter> T getItemAdapter() {
        // Unchecked cast: the type the caller asks for must fit ItemAdapter, otherwise a
        // ClassCastException follows at the call site.
        return itemAdapter == null ? null : (T) itemAdapter;
    }

    /**
     * 返回通过setAdapter设置的adapter。
     */
    public ListAdapter getOriginalAdapter() {
        return adapter;
    }

    /**
     * 返回有效的adapter。 当originalAdapter不为null，优先获取，否则为itemAdapter
     */
    public ListAdapter getActiveAdapter() {
        // Same choice that show() and measuring rely on: the custom adapter wins whenever one is
        // set.
        return getOriginalAdapter() != null ? getOriginalAdapter() : getItemAdapter();
    }

    /**
     * 设置自定义适配器，设置后显示时不再使用内部的item数据。
     *
     * @param adapter the adapter
     */
    @Override
    @Deprecated
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Stored so show() skips the internal item adapter and refreshAdapter reattaches this one
        // instead.
        this.adapter = adapter;
    }

    /**
     * Replaces items with a copy of data; an empty or null list only logs a warning and still
     * clears. The adapter's copy is updated only if the adapter exists, and a redraw is requested
     * only while showing; otherwise the next show() picks the data up.
     */
    public void setItems(List<VDropDownListItem> data) {
        if (VCollectionUtils.isEmpty(data)) {
            VLogUtils.w(TAG, "setItemInfo: data should not be null!");
        }
        VCollectionUtils.clearAndAddAll(items, data);
        if (itemAdapter == null) {
            return;
        }
        itemAdapter.setItemList(data);
        if (isShowing()) {
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list, so callers cannot change items through it, though the item objects
     * themselves are shared.
     */
    public List<VDropDownListItem> getItems() {
        List<VDropDownListItem> data = new ArrayList<>();
        VCollectionUtils.addAll(data, items);
        return data;
    }

    /**
     * Linear scan over a copy of items with no early exit, so when several items share an id the
     * last index wins; -1 when none match.
     */
    public int indexOfItemId(int id) {
        List<VDropDownListItem> itemInfoList = getItems();
        int targetIndex = -1;
        for (int index = 0; index < VCollectionUtils.size(itemInfoList); index++) {
            VDropDownListItem itemInfo = VCollectionUtils.getItem(itemInfoList, index);
            if (itemInfo != null && itemInfo.getItemId() == id) {
                targetIndex = index;
            }
        }
        return targetIndex;
    }

    public void setItemChoiceMode(int mode) {
        this.choiceMode = mode;
    }

    /**
     * No effect when the index has no item or the choice mode is NONE.
     */
    public void setItemChecked(int index, boolean checked) {
        VDropDownListItem item = VCollectionUtils.getItem(items, index);
        if (item == null) {
            return;
        }
        updateItemChecked(checked, item);
    }

    /**
     * Updates the model first, then mirrors the check onto the list view and rebinds the visible
     * rows. Example: first visible position 3, last 7, item at 5: children 0..4 are rebound with
     * items 3..7.
     */
    private void updateItemChecked(boolean isSelected, VDropDownListItem item) {
        if (choiceMode == ListView.CHOICE_MODE_NONE) {
            return;
        }
        // Runs before this item is set so single-choice exclusivity applies to the other items.
        clearOtherChecked(isSelected, item);
        item.setItemSelected(isSelected);
        if (getListView() == null) {
            return;
        }
        // The list position is found by id, so this relies on ids being unique among items.
        int itemPosition = indexOfItemId(item.getItemId());
        getListView().setItemChecked(itemPosition, item.isItemSelected());

        //刷新当前可见的item
        int firstVisiblePosition = getListView().getFirstVisiblePosition();
        int lastVisiblePosition = getListView().getLastVisiblePosition();
        if (itemPosition <= lastVisiblePosition && firstVisiblePosition <= itemPosition) {
            for (int childIndex = 0; childIndex <= lastVisiblePosition - firstVisiblePosition; childIndex++) {
                View itemView = getListView().getChildAt(childIndex);
                if (itemView.getTag() instanceof ItemHolder) {
                    ItemHolder holder = (ItemHolder) itemView.getTag();
                    bindItemState(holder, VCollectionUtils.getItem(items, childIndex + firstVisiblePosition));
                }
            }
        }
    }

    /**
     * In single-choice mode, selecting an item deselects all others while deselecting leaves them
     * unchanged; the multiple modes keep the other items as they are.
     */
    private void clearOtherChecked(boolean isSelected, VDropDownListItem item) {
        if (choiceMode == ListView.CHOICE_MODE_MULTIPLE || choiceMode == ListView.CHOICE_MODE_MULTIPLE_MODAL) {
            return;
        }
        for (int childIndex = 0; childIndex < VCollectionUtils.size(items); childIndex++) {
            VDropDownListItem itemInfo = VCollectionUtils.getItem(items, childIndex);
            if (itemInfo == null) {
                continue;
            }
            if (item.getItemId() == itemInfo.getItemId()) {
                if (itemInfo.isItemSelected() != isSelected) {
                    itemInfo.setItemSelected(isSelected);
                }
            } else if (isSelected) {
                itemInfo.setItemSelected(false);
            }
        }
    }

    /**
     * Changes the model only; a visible row shows the dot once its view is rebound.
     */
    public void setItemShowDot(int index, boolean showDot) {
        VDropDownListItem item = VCollectionUtils.getItem(items, index);
        if (item == null) {
            return;
        }
        item.setShowDot(Boolean.valueOf(showDot));
    }

    /**
     * 重置偏移量标志，后续重新自动计算偏移量。
     */
    public void resetOffsetFlags() {
        verticalAutoPosition = true;
        horizontalAutoPosition = true;
    }

    @Override
    public void setVerticalOffset(int offset) {
        super.setVerticalOffset(offset);
        verticalAutoPosition = false;
    }

    @Override
    public void setHorizontalOffset(int offset) {
        super.setHorizontalOffset(offset);
        horizontalAutoPosition = false;
    }

    /**
     * Added to the computed offset each time auto-placement runs; unlike setVerticalOffset it
     * keeps auto-placement on.
     */
    public void setVerticalAdjust(int offset) {
        this.verticalAdjust = offset;
    }

    public void setHorizontalAdjust(int offset) {
        this.horizontalAdjust = offset;
    }

    /**
     * 手动设置窗口最大宽度后不再根据屏幕状态调整
     */
    public void setMaxWidth(int pixels) {
        this.maxWidth = pixels;
        autoMaxWidth = false;
    }

    /**
     * 手动设置窗口最小宽度后不再根据屏幕状态调整
     */
    public void setMinWidth(int pixels) {
        this.minWidth = pixels;
        autoMinWidth = false;
    }

    /**
     * The delay is 250 ms when the choice mode is single or multiple and itemStyle is 0, and 60 ms
     * otherwise.
     */
    public void dismissWithAnimation() {
        dismissing = true;
        int mode = choiceMode;
        dismissAfterDelay((mode == ListView.CHOICE_MODE_SINGLE || mode == ListView.CHOICE_MODE_MULTIPLE
                || mode == ListView.CHOICE_MODE_MULTIPLE_MODAL) && itemStyle == 0 ? 250L : 60L);
    }

    /**
     * Posts the dismissal on the anchor's message queue so it runs on the UI thread after the
     * delay; without an anchor it dismisses at once.
     */
    public void dismissAfterDelay(long delay) {
        dismissing = true;
        View anchorView = getAnchorView();
        if (anchorView == null) {
            performDismiss();
            return;
        }
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                performDismiss();
            }
        }, delay);
    }

    @Override
    public void dismiss() {
        performDismiss();
    }

    /**
     * Marks the dismissal as requested through this class before the platform fires onDismiss, so
     * DismissListener does not call dismiss again for it.
     */
    private void performDismiss() {
        if (dismissHandler != null) {
            dismissHandler.dismissedByUser = true;
        }
        dismissing = true;
        super.dismiss();
        dismissing = false;
    }

    /**
     * The order matters: measuring needs fresh screen limits and the adapter, placement needs the
     * measured width and height, and the list view tweaks need the view that super.show() creates.
     * Returns without showing if the anchor is detached or the activity is invalid, and dismisses
     * if there are no items.
     */
    @Override
    public void show() {
        if (!checkContextValid()) {
            return;
        }
        this.setAnchorSelected(true);

        refreshScreenInfo();
        // Baseline that onConfigurationChanged compares against to detect a window state change.
        lastStatus = screenInfo.window;
        applyUiModeChange(context.getResources().getConfiguration());
        // A modal ListPopupWindow is focusable, so the window focus callbacks wired below can
        // fire.
        setModal(true);

        //未通过setAdapter设置自定义adapter时使用内部的item数据
        if (adapter == null) {
            if (itemAdapter == null) {
                itemAdapter = new ItemAdapter();
                lastOrientation = screenInfo.rotation;
                super.setAdapter(itemAdapter);
            }
            // Rebuilds items from the title arrays on every show; with no titles set this adds
            // nothing and items keeps what setItems gave it.
            setItemData(itemTitles, itemIcons, itemDotStates, itemDividerStates);
            // Nothing to show: the anchor is unselected and the popup is closed instead.
            if (VCollectionUtils.isEmpty(items)) {
                setAnchorSelected(false);
                dismiss();
                return;
            }
            itemAdapter.setItemList(items);
        }

        checkOrientationChanged();
        // Width comes from the widest row and height from the visible-count rule in
        // measureAdapter.
        final int[] measureSpec = measureAdapter(getActiveAdapter());

        setPopupHeight(measureSpec[1]);
        popupWidth = measureSpec[0];
        // Example: measured 700 px, maxWidth 600, minWidth 400 gives 600; minWidth is applied
        // last, so it wins when it is larger than maxWidth.
        if (maxWidth != -1) {
            popupWidth = Math.min(maxWidth, popupWidth);
        }
        if (minWidth != -1) {
            popupWidth = Math.max(popupWidth, minWidth);
        }
        setWidth(popupWidth);

        if (useAlternateLayout) {
            layoutAboveAnchor();
        } else {
            layoutBelowAnchor();
        }

        // Listeners run before the platform creates the popup window, so changes they make to size
        // or adapter still take effect in this show.
        popupStateListener.onBeforeShow(this);
        super.show();

        popupContentView = (View) getListView().getParent();
        if (getListView() == null || getListView().getParent() == null) {
            dismiss();
            return;
        }
        // The platform divider and selector are removed because rows draw their own dividers and
        // press background.
        getListView().setDividerHeight(0);
        getListView().setDivider(null);
        getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        VReflectionUtils.setNightMode(popupContentView, 0);
        // Remove then add keeps exactly one registration across repeated shows.
        popupContentView.getViewTreeObserver().removeOnWindowAttachListener(this);
        popupContentView.getViewTreeObserver().addOnWindowAttachListener(this);
        syncChoiceMode();
        applyScrollbarTint(null);
        // Passes this popup to the theme utility as the color callback target, now that the list
        // view exists to be colored.
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, this);

        // Re-armed so the first focus gain of this showing does not trigger a refresh.
        popupRefocused = false;

        addLayoutListener(popupContentView);
        // A fresh dismiss hook per show, registered directly with the platform because
        // setOnDismissListener is redirected into the listener set.
        dismissHandler = new DismissListener();
        registerDismissHandler(dismissHandler);

        popupStateListener.onAfterShow(this);
    }

    private void registerDismissHandler(PopupWindow.OnDismissListener dismissListener) {
        super.setOnDismissListener(dismissListener);
    }

    /**
     * Height calls from show() and from flipping go through here so heightAdjustable can veto
     * them.
     */
    private void setPopupHeight(int height) {
        if (!heightAdjustable) {
            return;
        }
        super.setHeight(height);
    }

    /**
     * The anchor must be attached to a window (have a window token); a context that yields no
     * activity counts as valid.
     */
    protected boolean checkContextValid() {
        View anchor = getAnchorView();
        if (anchor == null || getAnchorView().getWindowToken() == null) {
            VLogUtils.w(TAG, "isContextValidByCheckActivity: anchorView is invalide!!!");
            return false;
        }
        Activity activityFromContext = VViewUtils.getActivityFromContext(context);
        VLogUtils.i(TAG, "show: activityFromContext = " + activityFromContext);
        return activityFromContext == null || VViewUtils.isActivityValid(activityFromContext);
    }

    @Override
    public void setAnchorView(View anchor) {
        previousAnchor = new WeakReference<>(getAnchorView());
        super.setAnchorView(anchor);
    }

    /**
     * Applies selected feedback to the anchor, then installs an accessibility delegate that
     * reports it as not selected; the delegate is added only when the anchor has none, so an
     * existing one is kept.
     */
    protected void setAnchorSelected(boolean selected) {
        if (!accessibilityEnabled || getAnchorView() == null) {
            return;
        }
        setAnchorSelectedAnimated(selected);
        if (ViewCompat.getAccessibilityDelegate(getAnchorView()) != null) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(getAnchorView(), new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host,
                                                          AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setSelected(false);
            }
        });
    }

    /**
     * Three paths: an alpha fade in anchorAlphaMode, a direct setSelected when the anchor carries
     * no animator tag, or selection tied to the tagged press animators. Deselecting hooks the up
     * animator so selection clears when it starts, and starts it with a 250 ms duration if idle.
     * Selecting hooks the down animator so selection is set when it ends or is cancelled, and sets
     * it at once if the animator is idle or never started.
     */
    private void setAnchorSelectedAnimated(boolean select) {
        if (!anchorSelectSupported) {
            return;
        }
        if (anchorAlphaMode) {
            animateAnchorAlpha(getAnchorView(), select);
            return;
        }
        // Clears the old anchor's selection only when the anchor was replaced since the last
        // change.
        if (previousAnchor != null && previousAnchor.get() != null) {
            View view = previousAnchor.get();
            if (view != null) {
                view.setSelected(false);
                previousAnchor = null;
            }
        }
        if (!select) {
            Object object = VViewUtils.getTag(getAnchorView(), com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_rom14);
            if (!(object instanceof ValueAnimator)) {
                getAnchorView().setSelected(false);
                return;
            }
            upAnimator = (ValueAnimator) object;
            // The old listener is removed first so repeated calls do not stack listeners on a
            // shared animator.
            if (upAnimatorListener != null) {
                upAnimator.removeListener(upAnimatorListener);
            }
            if (upAnimator.isRunning()) {
                getAnchorView().setSelected(false);
            }

            upAnimatorListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    getAnchorView().setSelected(false);
                }
            };

            upAnimator.addListener(upAnimatorListener);
            VViewUtils.setTag(getAnchorView(), com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14, null);
            // Detaches from the down animator so its end no longer reselects the anchor.
            if (downAnimator != null && downAnimatorListener != null) {
                downAnimator.removeListener(downAnimatorListener);
                downAnimatorListener = null;
                downAnimator = null;
            }
            if (!upAnimator.isRunning()) {
                upAnimator.setDuration(250);
                upAnimator.start();
            }
        } else {
            Object value = VViewUtils.getTag(getAnchorView(), com.torviria.core.R.id.torviria_vcore_viewtouchlistener_down_animator_rom14);
            if (!(value instanceof ValueAnimator)) {
                getAnchorView().setSelected(true);
                return;
            }
            downAnimator = (ValueAnimator) value;
            if (downAnimatorListener != null) {
                downAnimator.removeListener(downAnimatorListener);
            }
            downAnimatorListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    getAnchorView().setSelected(true);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    getAnchorView().setSelected(true);
                }
            };

            downAnimator.addListener(downAnimatorListener);
            if (!downAnimator.isRunning()) {
                getAnchorView().setSelected(true);
            }
            if (!downAnimator.isStarted() && downAnimator.getAnimatedFraction() == 0) {
                getAnchorView().setSelected(true);
            }
            VViewUtils.setTag(getAnchorView(), com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14, 0);
        }
    }

    /**
     * One reusable 200 ms animator whose start and end values are set per use; its update listener
     * writes each value to whatever the current anchor is.
     */
    private void initAnimators() {
        PathInterpolator interpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
        alphaAnimator = ValueAnimator.ofFloat();
        alphaAnimator.setDuration(200L);
        alphaAnimator.setInterpolator(interpolator);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                if (getAnchorView() != null) {
                    getAnchorView().setAlpha(alpha);
                }
            }
        });
    }

    /**
     * Fades to DISABLE_ALPHA when selecting and back to full opacity when deselecting; starting
     * again restarts from the new start value.
     */
    private void animateAnchorAlpha(View anchorView, boolean anchorSelected) {
        if (anchorView == null) {
            return;
        }
        if (anchorSelected) {
            alphaAnimator.setFloatValues(ENABLE_ALPHA, DISABLE_ALPHA);
        } else {
            alphaAnimator.setFloatValues(DISABLE_ALPHA, ENABLE_ALPHA);
        }
        alphaAnimator.start();
    }

    @Override
    public void onWindowAttached() {
        VLogUtils.i(TAG, "onWindowAttached: ");
        popupContentView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        popupContentView.getViewTreeObserver().addOnWindowFocusChangeListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        VLogUtils.i(TAG, "onWindowFocusChanged: hasFocus = " + hasFocus + ";isPopWindowRegetFocus = " + popupRefocused);
        if (hasFocus && getListView() != null) {
            checkListScrollable();
            if (!popupRefocused) {
                popupRefocused = true;  //首次获取焦点不刷新
                return;
            }
            onConfigurationChanged(context.getResources().getConfiguration());
        }
    }

    @Override
    public void onWindowDetached() {
        VLogUtils.i(TAG, "onWindowDetached: ");
        popupContentView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getListView() == null || !isShowing()) {
            return;
        }
        refreshScreenInfo();
        applyUiModeChange(newConfig);
        VLogUtils.i(TAG, "onConfigurationChanged: sb = "
                + "orien  = " + (lastOrientation == screenInfo.rotation)
                + ";status  = " + (lastStatus == screenInfo.window)
                + ";isNightMode  = " + VNightModeUtils.isNightMode(context)
                + ";");

        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, this);

        if (lastStatus == screenInfo.window || !isShowing()) {
            refreshAdapter(true);
        } else {
            lastStatus = screenInfo.window;
            show();
        }
    }

    /**
     * Acts only when the night bits of uiMode change, and rebuilds text colors only if
     * autoTextColor is on. Example: a stored UI_MODE_NIGHT_NO (0x10) against a new
     * UI_MODE_NIGHT_YES (0x20) triggers the refresh.
     */
    private void applyUiModeChange(Configuration newConfig) {
        if (newConfig == null) {
            return;
        }
        int newModeMask = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiModeMask != newModeMask) {
            uiModeMask = newModeMask;
            applyScrollbarTint(null);
            if (autoTextColor) {
                initColors();
            }
        }
    }

    @Override
    public void onLowMemory() {
    }

    /**
     * Posted so the check runs after the list has laid out its rows; scrolling possible in either
     * direction turns the spring effect on through reflection, and the adapter is notified when
     * the list becomes scrollable.
     */
    private void checkListScrollable() {
        final ListView listView = getListView();
        if (listView == null) {
            return;
        }
        listView.post(new Runnable() {
            @Override
            public void run() {
                boolean checkScrollable = listView.canScrollVertically(1) || listView.canScrollVertically(-1);
                if (checkScrollable == springEffectEnabled) {
                    return;
                }
                springEffectEnabled = checkScrollable;
                VReflectionUtils.invokeMethod(listView, "setSpringEffect", new Class[]{boolean.class}, new Object[]{springEffectEnabled});
                if (checkScrollable && listView.getAdapter() instanceof BaseAdapter) {
                    BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Reattaching the adapter, not just notifying it, after a rotation makes the list drop row
     * views recycled under the old orientation.
     */
    private void checkOrientationChanged() {
        final int newOrientation = screenInfo.rotation;
        if (newOrientation != lastOrientation) {
            lastOrientation = newOrientation;
            refreshAdapter(false);
        }
    }

    /**
     * force=true only notifies so current views rebind; force=false calls setAdapter again. A
     * custom adapter that is not a BaseAdapter cannot be notified, so it is always reattached.
     * Choice state is resynced in both cases because reattaching an adapter clears the list's
     * checks.
     */
    private void refreshAdapter(boolean force) {
        if (adapter != null) {
            if (force && adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            } else {
                super.setAdapter(adapter);
            }
        } else if (itemAdapter != null) {
            if (force) {
                itemAdapter.notifyDataSetChanged();
            } else {
                super.setAdapter(itemAdapter);
            }
        }
        syncChoiceMode();
    }

    /**
     * Also sets animationMode, so measureAdapter has a direction to use before the first layout.
     */
    public void setAnchorGravity(int mode) {
        anchorGravity = mode;
        animationMode = mode;
    }

    /**
     * Offsets are relative to the platform's default spot under the anchor. Vertically, gravity 0
     * and 2 stay below if the popup fits, else open above; 1 and 3 open above if it fits, else
     * stay below. Horizontally, 0 and 1 align edges and push back inside screenEdgeGap, while 2
     * and 3 center on the anchor and clamp. It then records whether each side has room for
     * maxHeight, picks the animation style and remeasures when flipping.
     */
    private void layoutBelowAnchor() {
        if (getAnchorView() == null) {
            return;
        }
        int[] location = new int[2];
        computeLocationOffset(location, anchorRootView, getAnchorView());

        int horizontalOffset = getHorizontalOffset();
        int verticalOffset = getVerticalOffset();
        boolean rtL = VDisplayUtils.isRtl(context) && !rtlDisabled;
        boolean verticalShowUp;
        boolean verticalShowDown;

        if (verticalAutoPosition) {
            int popupHeight = maxHeight;
            int anchorHeight = getAnchorView().getMeasuredHeight();
            int containerHeight = getContentHeight(anchorRootView);
            int gravity = anchorGravity;

            if (2 != gravity && gravity != 0) {
                if (3 != gravity && 1 != gravity) {
                    verticalShowUp = true;
                    verticalShowDown = true;
                } else {
                    // 优先向上显示
                    verticalShowUp = location[1] > anchorGap + popupHeight;
                    // Example: anchor top 900, popupHeight 500, anchorGap 10: 900 > 510, so the
                    // offset becomes -anchorHeight - 500 and the popup's bottom meets the anchor's
                    // top; otherwise offset 0 keeps the default spot below when anchorGap is
                    // positive.
                    if (verticalShowUp) {
                        verticalOffset = -anchorHeight - popupHeight;
                    } else {
                        verticalOffset = anchorGap > 0 ? 0 : -anchorHeight;
                    }
                    verticalShowDown = true;
                }
            } else {
                // 优先向下显示
                verticalShowDown = location[1] + popupHeight + anchorGap + anchorHeight < containerHeight;
                // Example: containerHeight 2000, anchorHeight 100, popupHeight 400, gap 10. Anchor
                // top 500: 500+400+10+100 = 1010 < 2000, so it stays below with offset 0. Anchor
                // top 1700: 2210 is not below 2000, so the offset is -100 - 400 = -500 and it
                // opens above.
                if (verticalShowDown) {
                    verticalOffset = location[1] < anchorGap ? anchorGap : 0;
                } else {
                    verticalOffset = containerHeight - location[1] < anchorGap
                            ? containerHeight - location[1] - anchorGap : -anchorHeight - popupHeight;
                }
                verticalShowUp = true;
            }
            // The adjust is added after auto-placement; with auto-placement off the caller's
            // offset is left as it was.
            super.setVerticalOffset(verticalOffset + verticalAdjust);
        } else {
            verticalShowUp = true;
            verticalShowDown = true;
        }

        if (horizontalAutoPosition) {
            int popupWidth = this.popupWidth;
            int containerWidth = getContentWidth(anchorRootView);
            int anchorWidth = getAnchorView().getWidth();
            int gravity = anchorGravity;

            if (gravity != 0 && 1 != gravity) {
                if (gravity == 2 || gravity == 3) {
                    // 居中对齐锚点
                    int anchorWidthHalf = anchorWidth / 2;
                    int popupWidthHalf = popupWidth / 2;
                    // Example: container 1080, anchor at x 40 with width 100, popup 600, gap 10:
                    // 40 + 50 < 300 + 10, so the offset is -30 and the popup starts at x 10. With
                    // room on both sides the offset -(600 - 100) / 2 = -250 centers it on the
                    // anchor.
                    if (location[0] + anchorWidthHalf < popupWidthHalf + screenEdgeGap) {
                        horizontalOffset = -location[0] + screenEdgeGap;
                    } else if (containerWidth - location[0] - anchorWidthHalf < popupWidthHalf + screenEdgeGap) {
                        horizontalOffset = -popupWidth + (containerWidth - location[0]) - screenEdgeGap;
                    } else {
                        horizontalOffset = -(popupWidth - anchorWidth) / 2;
                    }
                }
            } else {
                // In left-to-right layouts the offset -popupWidth + anchorWidth lines the popup's
                // right edge up with the anchor's; right-to-left uses 0. Example: anchor x 100,
                // width 80, popup 600: offset -520 gives leftSpace -420 < gap, so the offset
                // becomes gap - 100 and the popup starts at the left gap.
                if (rtL) {
                    horizontalOffset = 0;
                } else {
                    horizontalOffset = -this.popupWidth + anchorWidth;
                }
                int leftSpace = location[0] + horizontalOffset;
                int rightSpace = containerWidth - (location[0] + horizontalOffset + this.popupWidth);
                if (leftSpace < screenEdgeGap || rightSpace < screenEdgeGap) {
                    if (leftSpace < screenEdgeGap) {
                        horizontalOffset = screenEdgeGap - location[0];
                    } else {
                        horizontalOffset = -(location[0] - (containerWidth - popupWidth - screenEdgeGap));
                    }
                }
            }
            super.setHorizontalOffset(horizontalOffset + (rtL ? -1 : 1) * horizontalAdjust);
        }

        int containerHeight = getContentHeight(anchorRootView);
        // Space left above and below after the current offset and gap, with the status bar
        // excluded from the top; each is compared with maxHeight to set the flip flags.
        int topSpace = location[1] - anchorGap - Math.abs(getVerticalOffset()) - VStatusBarUtils.getStatusBarHeight(context);
        int bottomSpace = containerHeight - location[1] - Math.abs(getVerticalOffset()) - anchorGap - getAnchorView().getMeasuredHeight();

        //用于判断顶部和底部空间是否足够
        topSpaceEnough = topSpace > maxHeight;
        bottomSpaceEnough = bottomSpace > maxHeight;

        // With manual vertical offsets, the side with more room decides the animation direction
        // when flipping is needed; equal space leaves both directions false.
        if (!verticalAutoPosition && needsFlip()) {
            verticalShowDown = bottomSpace > topSpace;
            verticalShowUp = topSpace > bottomSpace;
        }
        setAnimationStyleFor(verticalShowDown, verticalShowUp, true, rtL);

        //翻转后重新测量高度
        if (needsFlip()) {
            // Flipping needs a height capped to the chosen side, which measureAdapter now computes
            // from the updated space flags and animationMode.
            setPopupHeight(measureAdapter(getActiveAdapter())[1]);
        }
    }

    /**
     * Maps gravity, direction and alignment to a window animation style and records animationMode.
     * Gravity 2 uses the down style when showing down is allowed, gravity 3 the up style when
     * showing up is allowed; for 0 and 1 the style's corner follows start alignment and
     * right-to-left. Any other gravity sets -1.
     */
    private void setAnimationStyleFor(boolean verticalShowDown, boolean verticalShowUp, boolean startAligned, boolean isRtl) {
        int gravity = anchorGravity;
        int resId;
        if (2 == gravity) {
            resId = verticalShowDown ? R.style.Torviria_VListPopupWindow_Animation_DOWN_Center
                    : R.style.Torviria_VListPopupWindow_Animation_UP_Center;
            animationMode = verticalShowDown ? 2 : 3;
        } else if (3 == gravity) {
            resId = verticalShowUp ? R.style.Torviria_VListPopupWindow_Animation_UP_Center
                    : R.style.Torviria_VListPopupWindow_Animation_DOWN_Center;
            animationMode = !verticalShowUp ? 2 : 3;
        } else if (gravity == 0) {
            if (startAligned) {
                if (isRtl) {
                    resId = verticalShowDown ? R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT
                            : R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT;
                } else {
                    resId = verticalShowDown ? R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT
                            : R.style.Torviria_VListPopupWindow_Animation_UP_LEFT;
                }
                animationMode = 0;
            } else if (isRtl) {
                resId = verticalShowDown ? R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT
                        : R.style.Torviria_VListPopupWindow_Animation_UP_LEFT;
                animationMode = !verticalShowDown ? 1 : 0;
            } else {
                resId = verticalShowDown ? R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT
                        : R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT;
                animationMode = !verticalShowDown ? 1 : 0;
            }
        } else if (1 == gravity) {
            if (startAligned) {
                if (isRtl) {
                    resId = verticalShowUp ? R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT
                            : R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT;
                } else {
                    resId = verticalShowUp ? R.style.Torviria_VListPopupWindow_Animation_UP_LEFT
                            : R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT;
                }
            } else if (isRtl) {
                resId = verticalShowUp ? R.style.Torviria_VListPopupWindow_Animation_UP_LEFT
                        : R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT;
            } else {
                resId = verticalShowUp ? R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT
                        : R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT;
            }
            animationMode = verticalShowUp ? 1 : 0;
        } else {
            resId = -1;
        }
        setAnimationStyle(resId);
    }

    /**
     * Used when useAlternateLayout is on; places the popup relative to a point inside the anchor
     * given by horizontalInset and verticalInset rather than the anchor's edges. It follows the
     * same gravity preferences as layoutBelowAnchor but does not refresh the space flags, does not
     * remeasure, and always picks the left-to-right animation variants.
     */
    private void layoutAboveAnchor() {
        if (getAnchorView() == null) {
            return;
        }
        int[] location = new int[2];
        computeLocationOffset(location, anchorRootView, getAnchorView());
        int horizontalOffset = getHorizontalOffset();
        int verticalOffset = getVerticalOffset();
        boolean horizontalShowStart = true;
        boolean verticalShowDown;
        boolean verticalShowUp;

        if (verticalAutoPosition) {
            int popupHeight = maxHeight;
            int anchorHeight = getAnchorView().getMeasuredHeight();
            int containerHeight = getContentHeight(anchorRootView);
            int gravity = anchorGravity;

            if (2 != gravity && gravity != 0) {
                if (3 != gravity && 1 != gravity) {
                    verticalShowDown = true;
                    verticalShowUp = true;
                } else {
                    // Example: anchor top 300, verticalInset 20, popupHeight 400, gap 10: 320 >
                    // 410 fails, so it goes below when 300 + 20 + 400 + 10 fits the container,
                    // else it is pushed up so its bottom sits one gap above the container's
                    // bottom.
                    verticalShowUp = location[1] + verticalInset > anchorGap + popupHeight;
                    verticalOffset = verticalShowUp
                            ? verticalInset - anchorHeight - popupHeight
                            : location[1] + verticalInset + popupHeight + anchorGap < containerHeight
                            ? (verticalInset < anchorGap ? anchorGap : verticalInset) - anchorHeight
                            : containerHeight - (popupHeight + anchorGap) - location[1] - anchorHeight;
                    verticalShowDown = true;
                }
            } else {
                verticalShowDown = location[1] + verticalInset + popupHeight + anchorGap < containerHeight;
                if (verticalShowDown) {
                    verticalOffset = location[1] + verticalInset < anchorGap ? anchorGap : verticalInset - anchorHeight;
                } else {
                    verticalOffset = location[1] + verticalInset > anchorGap + popupHeight
                            ? containerHeight - location[1] - verticalInset < anchorGap
                            ? containerHeight - location[1] - anchorGap : -(anchorHeight - verticalInset) - popupHeight
                            : containerHeight - (popupHeight + anchorGap) - location[1] - anchorHeight;
                }
                verticalShowUp = true;
            }
            super.setVerticalOffset(verticalOffset + verticalAdjust);
        } else {
            verticalShowDown = true;
            verticalShowUp = true;
        }
        if (horizontalAutoPosition) {
            int popupWidth = this.popupWidth;
            int containerWidth = getContentWidth(anchorRootView);
            int anchorWidth = getAnchorView().getWidth();
            int gravity = anchorGravity;

            if (gravity != 0 && 1 != gravity) {
                if (2 == gravity || 3 == gravity) {
                    int popupWidthHalf = popupWidth / 2;
                    horizontalOffset = location[0] + horizontalInset < popupWidthHalf + screenEdgeGap
                            ? screenEdgeGap - location[0]
                            : containerWidth < location[0] + horizontalInset + popupWidthHalf + screenEdgeGap
                            ? -(popupWidth + screenEdgeGap + location[0] - containerWidth)
                            : horizontalInset - popupWidthHalf;
                }
            } else {
                // Edge alignment first tries ending the popup at the inset point (offset inset -
                // popupWidth); if it does not fit there it starts at the inset point, at least
                // screenEdgeGap in, and if neither fits the offset becomes containerWidth -
                // popupWidth - screenEdgeGap. horizontalShowStart records whether the first choice
                // fitted.
                boolean fitsStart = location[0] + horizontalInset >= screenEdgeGap + popupWidth;
                if (fitsStart) {
                    boolean overflowEnd = location[0] + horizontalInset + screenEdgeGap > containerWidth;
                    horizontalOffset = overflowEnd ? anchorWidth - screenEdgeGap - popupWidth : horizontalInset - popupWidth;
                } else if (containerWidth - (location[0] + horizontalInset) >= screenEdgeGap + popupWidth) {
                    horizontalOffset = horizontalInset < screenEdgeGap ? screenEdgeGap : horizontalInset;
                } else {
                    horizontalOffset = containerWidth - (popupWidth + screenEdgeGap);
                }
                horizontalShowStart = fitsStart;
            }
            super.setHorizontalOffset(horizontalOffset + horizontalAdjust);
        }

        setAnimationStyleFor(verticalShowDown, verticalShowUp, horizontalShowStart, false);
    }

    /**
     * Width uses the container's measured size while height uses its laid-out size.
     */
    protected int getContentWidth(View anchor) {
        return resolveAnchorRoot(anchor, getAnchorView()).getMeasuredWidth();
    }

    protected int getContentHeight(View anchor) {
        return resolveAnchorRoot(anchor, getAnchorView()).getHeight();
    }

    /**
     * 计算锚点相对于根布局的位置
     */
    private static int[] computeLocationOffset(int[] anchorLocation, View anchorRoot, View anchorView) {
        // Both positions are window coordinates, so subtracting the root's gives the anchor's
        // offset inside the container. Example: anchor at (300, 900), content root at (0, 80)
        // gives (300, 820). The passed array is filled and returned.
        anchorRoot = resolveAnchorRoot(anchorRoot, anchorView);

        VDeviceUtils.getLocationInWindow(anchorView, anchorLocation);

        int[] rootLocations = new int[2];
        VDeviceUtils.getLocationInWindow(anchorRoot, rootLocations);
        anchorLocation[0] -= rootLocations[0];
        anchorLocation[1] -= rootLocations[1];

        return anchorLocation;
    }

    /**
     * An explicit root wins; otherwise the window's android.R.id.content view, falling back to the
     * root view when no content view is found.
     */
    private static View resolveAnchorRoot(View anchorRoot, View anchorView) {
        if (anchorRoot != null) return anchorRoot;
        anchorRoot = anchorView.getRootView();
        View contentRoot = VViewUtils.findViewById(anchorRoot, android.R.id.content);
        return contentRoot != null ? contentRoot : anchorRoot;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void applyScrollbarTint(ColorStateList colorStateList) {
        if (Build.VERSION.SDK_INT >= 29 && getListView() != null) {
            getListView().setForceDarkAllowed(false);
            Drawable drawable = VResUtils.getDrawable(context, R.drawable.torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0);
            VViewUtils.tintDrawableColor(drawable, colorStateList, PorterDuff.Mode.SRC_IN);
            getListView().setVerticalScrollbarThumbDrawable(drawable);
            getListView().setOnTouchListener(new View.OnTouchListener() {
                int startY = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startY = (int) event.getY();
                        v.setVerticalScrollBarEnabled(false);
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        int tempY = (int) event.getY();
                        if (Math.abs(tempY - startY) > 50) {
                            v.setVerticalScrollBarEnabled(true);
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Callbacks default to no-ops, so listeners override only what they need; both run
     * synchronously inside show(), before and after the platform show.
     */
    public interface PopupStateListener {
        /**
         * 显示之前调用
         */
        default void onBeforeShow(VListPopupWindow popup) {
        }

        /**
         * 显示之后调用
         */
        default void onAfterShow(VListPopupWindow popup) {
        }
    }

    /**
     * Registered per show through registerDismissHandler. It unregisters itself first, so a later
     * platform callback finds dismissHandler null and returns early. It then resets spring and
     * anchor state, removes the focus listener and notifies a copy of the listener set.
     */
    private final class DismissListener implements PopupWindow.OnDismissListener {
        private boolean dismissedByUser;

        @Override
        public void onDismiss() {
            if (dismissHandler == null) {
                return;
            }
            dismissHandler = null;
            registerDismissHandler(dismissHandler);

            // dismissedByUser is false when the platform closed the popup itself, such as on an
            // outside touch, so dismiss() runs this class's dismissal path; the handler is already
            // null by then.
            if (!dismissedByUser) {
                dismiss();
            }
            dismissedByUser = false;

            // Resets spring tracking for the next show and returns the anchor to its unselected
            // look.
            springEffectEnabled = false;
            setAnchorSelected(false);

            if (getListView() != null && getListView().getParent() instanceof View) {
                ((View) getListView().getParent()).getViewTreeObserver().removeOnWindowFocusChangeListener(VListPopupWindow.this);
            }

            Set<PopupWindow.OnDismissListener> listeners = new HashSet<>();
            VCollectionUtils.addAll(listeners, dismissListeners);
            // 将dismiss事件分发给已注册的监听
            for (PopupWindow.OnDismissListener listener : listeners) {
                if (listener == null) {
                    continue;
                }
                listener.onDismiss();
            }
        }
    }

    /**
     * Adds under the object lock; dispatch copies the set before iterating. Null is ignored.
     */
    public synchronized void addStateListener(PopupStateListener listener) {
        if (listener == null) {
            return;
        }
        stateListeners.add(listener);
    }

    public synchronized void addDismissListener(PopupWindow.OnDismissListener listener) {
        if (listener == null) {
            return;
        }
        dismissListeners.add(listener);
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        addDismissListener(listener);
        if (listener == null) {
            dismissListeners.clear();
        }
    }

    /**
     * Builds one item per title, reading icon, dot and divider entries at the same index. Ids are
     * the titles' hash codes, so equal titles share an id. New items are appended to items,
     * duplicates as judged by VDropDownListItem equality are dropped by the LinkedHashSet keeping
     * first-seen order, and positions are renumbered from 0.
     */
    private void setItemData(String[] itemTitles, List<Drawable> itemIcons, Boolean[] itemDotStates, Boolean[] itemDividerStates) {
        List<VDropDownListItem> itemInfoList = new ArrayList<>();
        for (int index = 0; index < VCollectionUtils.size(itemTitles); index++) {
            VDropDownListItem item = new VDropDownListItem();
            item.setTitle(VCollectionUtils.getItem(itemTitles, index));
            item.setShowDivider(Boolean.valueOf(VStringUtils.safeUnbox(VCollectionUtils.getItem(itemDividerStates, index))));
            item.setLeftIcon(VCollectionUtils.getItem(itemIcons, index));
            item.setShowDot(Boolean.valueOf(VStringUtils.safeUnbox(VCollectionUtils.getItem(itemDotStates, index))));
            item.setItemId(item.getTitle().hashCode());
            itemInfoList.add(item);
        }
        VCollectionUtils.addAll(items, itemInfoList);
        LinkedHashSet<VDropDownListItem> set = new LinkedHashSet<>(items);
        items.clear();
        items.addAll(set);

        for (int i = 0; i < VCollectionUtils.size(items); i++) {
            VDropDownListItem item = VCollectionUtils.getItem(items, i);
            if (item != null) {
                item.setItemPos(i);
            }
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        backgroundDrawable = d;
        super.setBackgroundDrawable(d);
    }

    /**
     * Tints the current background, or the default popup background drawable when none is set,
     * with SRC_IN so the drawable's shape keeps its alpha and takes the color, then hands it to
     * the blur path.
     */
    private void applyBackgroundTint(int color) {
        Drawable drawable = getBackground();
        if (drawable == null) {
            drawable = VResUtils.getDrawable(getContext(), R.drawable.torviria_vlistpopupwindow_popup_background_rom13_0);
        }
        VViewUtils.tintDrawableColor(drawable, ColorStateList.valueOf(color), PorterDuff.Mode.SRC_IN);
        setBlurredBackground(drawable);
    }

    @Override
    public void setViewDefaultColor() {
        if (itemAdapter != null) {
            applyNormalDividerColor(ListPopupItemResources.getNormalGroupDividerColor(context, romVersion, isGlobalThemeApplied()));
            applyDividerColor(ListPopupItemResources.getGroupDividerColor(context, romVersion, isGlobalThemeApplied()));
            itemAdapter.setItemBackgroundColor(ListPopupItemResources.getItemBackgroundSelectorColor(context, romVersion, isGlobalThemeApplied()));
        }
        if (backgroundDrawable == null) {
            applyBackgroundTint(VResUtils.getColor(context, backgroundColorRes));
        } else {
            setBlurredBackground(backgroundDrawable);
        }

        setAccentTint(themeColor);
        colorHelper.setThemeColor(themeColor);
        if (autoTextColor) {
            int itemTextColorRes = ListPopupItemResources.getItemNormalTextColor(context, romVersion, screenInfo);
            int textMenuColorId = VGlobalThemeUtils.getGlobalIdentifier(context, itemTextColorRes, globalThemeApplied, "text_menu_color");
            int normalColorId = VGlobalThemeUtils.getGlobalIdentifier(context, textMenuColorId, globalThemeApplied, "title_btn_text_defualt_normal_light");
            int normalColor = VResUtils.getColor(context, normalColorId);
            defaultTextColors = createColorStateList(textMenuColor, normalColor);
            accentTextColors = defaultTextColors;
        }

        applyScrollbarTint(null);
    }

    private void applyNormalDividerColor(int colorIntValue) {
        applyNormalDividerTint(ColorStateList.valueOf(colorIntValue));
    }

    /**
     * A custom tint, when set, overrides every computed normal divider color.
     */
    private void applyNormalDividerTint(ColorStateList colorStateList) {
        itemAdapter.setNormalDividerTint(customNormalDividerTint != null ? customNormalDividerTint : colorStateList);
    }

    private void applyDividerColor(int colorIntValue) {
        applyDividerTint(ColorStateList.valueOf(colorIntValue));
    }

    /**
     * A custom tint, when set, overrides every computed item divider color.
     */
    private void applyDividerTint(ColorStateList colorStateList) {
        itemAdapter.setDividerTint(customDividerTint != null ? customDividerTint : colorStateList);
    }

    @Override
    public void setSystemColorRom13AndLess(float romVersion) {
        setViewDefaultColor();
        if (romVersion >= 13.0f) {
            int color = VThemeIconUtils.getSystemPrimaryColor();
            if (VThemeIconUtils.isSystemColorModeEnable() && color != -1 && color != 0) {
                setAccentTint(color);
                colorHelper.setThemeColor(color);
            }
        }
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColors) {
        int dividerColor = VCollectionUtils.getItem(systemColors, 12, 0);
        if (itemAdapter != null) {
            if (dayModeColorEnabled && dividerColor != 0) {
                applyNormalDividerColor(dividerColor);
                applyDividerColor(dividerColor);
            } else {
                applyNormalDividerColor(ListPopupItemResources.getNormalGroupDividerColor(context, romVersion, isGlobalThemeApplied()));
                applyDividerColor(ListPopupItemResources.getGroupDividerColor(context, romVersion, isGlobalThemeApplied()));
            }
        }
        if (backgroundDrawable == null) {
            applyBackgroundTint(VResUtils.getColor(context, backgroundColorRes));
        }

        int accentColor = VCollectionUtils.getItem(systemColors, 2, 0);
        if (accentColor != 0) {
            setAccentTint(accentColor);
            colorHelper.setThemeColor(accentColor);
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColors) {
        int dividerColor = VCollectionUtils.getItem(systemColors, 6, 0);
        if (itemAdapter != null) {
            if (dayModeColorEnabled && dividerColor != 0) {
                applyNormalDividerColor(dividerColor);
                applyDividerColor(dividerColor);
            } else {
                applyNormalDividerColor(ListPopupItemResources.getNormalGroupDividerColor(context, romVersion, isGlobalThemeApplied()));
                applyDividerColor(ListPopupItemResources.getGroupDividerColor(context, romVersion, isGlobalThemeApplied()));
            }
        }
        int backgroundColor = VCollectionUtils.getItem(systemColors, 5, 0);
        if (backgroundDrawable == null && backgroundColor != 0) {
            applyBackgroundTint(backgroundColor);
        }

        int accentColor = VCollectionUtils.getItem(systemColors, 1, 0);
        if (accentColor != 0) {
            setAccentTint(accentColor);
            colorHelper.setThemeColor(accentColor);
        }
    }

    @Override
    public void setMyDynamicColor() {
        int surfaceBright = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_99);
        int surfaceContainerHighest = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
        int surfaceContainerLowest = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_95);
        int primary = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        int outline = multiplyAlpha(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90), 0.25F);
        int itemBackgroundColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);

        // 1. 背景色
        if (backgroundDrawable == null) {
            applyBackgroundTint(surfaceBright);
        }

        // 2. 标题文字色
        defaultTextColors = createColorStateList(surfaceContainerHighest, surfaceContainerHighest);
        accentTextColors = defaultTextColors;

        // 3. 分割线色
        if (itemAdapter != null) {
            applyDividerColor(surfaceContainerLowest);
        }

        // 4. 强调色
        setAccentTint(primary);
        colorHelper.setThemeColor(primary);

        // 5. 滚动条色
        applyScrollbarTint(ColorStateList.valueOf(outline));

        // 6. item背景色
        if (itemAdapter != null) {
            itemAdapter.setItemBackgroundColor(itemBackgroundColor);
        }
    }

    /**
     * Scales only the alpha channel. Example: 0xFF112233 with 0.25: 255 * 0.25 = 63.75, truncated
     * to 63 (0x3F), giving 0x3F112233.
     */
    private int multiplyAlpha(int color, float factor) {
        return (int) (Color.alpha(color) * factor) << 24 | 0xffffff & color;
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int highestColor = VResUtils.getColor(context, backgroundColorRes);
        int surfaceContainerHighest = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
        int lowestColor = multiplyAlpha(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90), 0.2F);
        int primary = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        int outline = multiplyAlpha(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90), 0.3F);
        int itemBackgroundColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_30);

        // 1. 背景色
        if (backgroundDrawable == null) {
            applyBackgroundTint(highestColor);
        } else {
            setBlurredBackground(backgroundDrawable);
        }

        // 2. 标题文字色
        defaultTextColors = createColorStateList(surfaceContainerHighest, surfaceContainerHighest);
        accentTextColors = defaultTextColors;

        // 3. 分割线色
        if (itemAdapter != null) {
            applyDividerColor(lowestColor);
        }

        // 4. 强调色
        setAccentTint(primary);
        colorHelper.setThemeColor(primary);

        // 5. 滚动条色
        applyScrollbarTint(ColorStateList.valueOf(outline));

        // 6. item背景色
        if (itemAdapter != null) {
            itemAdapter.setItemBackgroundColor(itemBackgroundColor);
        }
    }

    private void addLayoutListener(View contentContainer) {
        contentContainer.addOnLayoutChangeListener(elevationListener);
    }

    /**
     * When the list view already has the wanted mode, only re-checks items; otherwise switches
     * mode, clears old checks and re-checks after the next layout pass through post.
     */
    private void syncChoiceMode() {
        if (getListView() == null) {
            return;
        }
        if (choiceMode == getListView().getChoiceMode()) {
            syncCheckedItems();
            return;
        }
        getListView().setChoiceMode(choiceMode);
        getListView().clearChoices();
        getListView().post(new Runnable() {
            @Override
            public void run() {
                syncCheckedItems();
            }
        });
    }

    /**
     * Only sets checks for selected items and never unchecks, which is why a mode change clears
     * choices before calling it.
     */
    private void syncCheckedItems() {
        if (getListView() == null) {
            return;
        }
        for (int childIndex = 0; childIndex < VCollectionUtils.size(items); childIndex++) {
            VDropDownListItem item = VCollectionUtils.getItem(items, childIndex);
            if (item != null && item.isItemSelected()) {
                getListView().setItemChecked(childIndex, item.isItemSelected());
            }
        }
    }

    /**
     * Measures every row through the adapter to find the widest row and the height of
     * visibleItemCount rows, then limits the height through ListPopupDimens and, when flipping, to
     * the space on the side animationMode points to. Returns {width, height}; a null adapter gives
     * {0, 0}. Requires an anchor view.
     */
    private int[] measureAdapter(ListAdapter adapter) {
        if (adapter == null) {
            return new int[2];
        }
        int count = adapter.getCount();
        int totalHeight = 0;
        int itemType = 0;
        int maxItemWidth = 0;
        int realItemsCount = 0;
        FrameLayout measureParent = null;
        View itemView = null;

        for (int index = 0; index < count; index++) {
            int positionType = adapter.getItemViewType(index);
            // A convert view is reused only while the view type stays the same, so each getView
            // receives a view of the matching layout.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }
            if (measureParent == null) {
                measureParent = new FrameLayout(context);
            }
            itemView = adapter.getView(index, itemView, measureParent);

            int[] measureSpec = measureItemView(itemView);
            int itemWidth = measureSpec[0];
            if (itemWidth > maxItemWidth) {
                maxItemWidth = itemWidth;
            }

            // 最后一个可见item只按比例计入高度
            float remainingCount = visibleItemCount - realItemsCount;
            // Example: visibleItemCount 4.5 and rows of 48 px: rows 0..3 add 192, row 4 sees a
            // remainder of 0.5 and adds 24, total 216; later rows see a negative remainder and add
            // nothing.
            if (remainingCount >= 1.0F) {
                totalHeight += measureSpec[1];
                realItemsCount++;
            } else if (remainingCount > 0.0F) {
                int itemHeight = measureSpec[1];
                // When the partial row is the last row, its height is first reduced by the row's
                // own margins and padding and then by those of the dot content, so that spacing is
                // not scaled into the fraction.
                if (index == count - 1) {
                    int availableHeight = getAvailableHeight(itemView, itemHeight);
                    itemHeight = getAvailableHeight(itemView.findViewById(R.id.item_content_with_dot), availableHeight);
                }
                realItemsCount++;
                totalHeight = (int) (totalHeight + remainingCount * itemHeight);
            }
        }
        int[] location = new int[2];
        int[] anchorSize = new int[2];
        getAnchorView().getLocationInWindow(location);
        anchorSize[0] = getAnchorView().getMeasuredWidth();
        anchorSize[1] = getAnchorView().getMeasuredHeight();
        int containerHeight = getContentHeight(anchorRootView);
        // getLimitedHeight decides the final height from the visible count and screen state; the
        // anchor position read above is used only in the flip branch.
        maxHeight = ListPopupDimens.getLimitedHeight(context, visibleItemCount, totalHeight, screenInfo);

        if (needsFlip()) {
            int topSpace = location[1] - anchorGap - Math.abs(getVerticalOffset()) - VStatusBarUtils.getStatusBarHeight(context);
            int mode = animationMode;
            // Modes 2 and 0 open downward, so the space below the anchor caps the height;
            // otherwise the space above, minus the status bar, does.
            maxHeight = Math.min(mode == 2 || mode == 0
                    ? containerHeight - location[1] - Math.abs(getVerticalOffset()) - anchorGap - anchorSize[1]
                    : topSpace, maxHeight);
        }
        return new int[]{maxItemWidth, maxHeight};
    }

    /**
     * Example: item height 60, top and bottom margins 4 and 4, top and bottom padding 6 and 6
     * gives 60 - 8 - 12 = 40. A null view returns the height unchanged.
     */
    private static int getAvailableHeight(View popupView, int itemHeight) {
        if (popupView == null) {
            return itemHeight;
        }
        ViewGroup.LayoutParams layoutParams = popupView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            itemHeight = itemHeight - marginParams.topMargin - marginParams.bottomMargin;
        }
        return itemHeight - popupView.getPaddingTop() - popupView.getPaddingBottom();
    }

    /**
     * Measures unconstrained first; only a row wider than maxWidth is measured again with AT_MOST
     * maxWidth, so its reported height reflects the narrower width.
     */
    private int[] measureItemView(View itemView) {
        int[] measureSpec = new int[2];
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Rows inflated with a null parent carry no layout params; WRAP_CONTENT params are
        // supplied in that case.
        itemView.setLayoutParams(lp == null
                ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : lp);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        itemView.measure(widthMeasureSpec, heightMeasureSpec);
        int widthLimit = maxWidth;
        if (itemView.getMeasuredWidth() > widthLimit) {
            itemView.measure(View.MeasureSpec.makeMeasureSpec(widthLimit, View.MeasureSpec.AT_MOST), heightMeasureSpec);
        }
        measureSpec[0] = itemView.getMeasuredWidth();
        measureSpec[1] = itemView.getMeasuredHeight();
        return measureSpec;
    }

    /**
     * Does nothing before the first show, since the list and content views do not exist yet; the
     * drawable is kept as the blur fallback.
     */
    private void setBlurredBackground(Drawable background) {
        if (getListView() != null && popupContentView != null) {
            TorviRiaDebugUtils.setTorviRiaDebugUtils(popupContentView, "5.0.2.2");
            blurredBackground = background;
            applyBlurEffect(background);
        }
    }

    /**
     * 获取模糊配置实例，用于自定义模糊参数。
     *
     * @return BlurConfig 模糊配置对象
     */
    public BlurConfig getBlurConfig() {
        // Recreated lazily if the field was cleared.
        if (blurConfig == null) {
            blurConfig = new BlurConfig();
        }
        return blurConfig;
    }

    protected int getBlurLevel() {
        return blurLevel;
    }

    /**
     * Applies the corner radius to the content view, configures the blur target with that radius
     * and requests blur. The request is flagged as over a custom background only when a background
     * drawable is set and blurAlways is off. The callback clears the list's own background and,
     * when blur was not applied, puts the plain drawable on the content view.
     */
    private void applyBlurEffect(Drawable drawable) {
        if (popupContentView == null) {
            return;
        }
        float radius = VResUtils.getDimensionPixelSize(context, ListPopupItemResources.getCornerRadius(context, romVersion));
        G2CornerUtil.setViewG2Corner(popupContentView, radius);
        BlurCornerParams cornerParams = new BlurCornerParams(radius);
        getBlurConfig().setBlurTarget(cornerParams).setDitherMode(0);

        boolean overShallowColor = backgroundDrawable == null || blurAlways;
        VBlurUtils.setBlurEffect(popupContentView, 3, getBlurConfig(),
                true, globalBlurEnabled, globalThemeApplied, !overShallowColor, getBlurLevel(), new BlurResultCallback() {
                    @Override
                    public void onBlurResult(boolean result) {
                        blurApplied = result;
                        if (getListView() != null) {
                            getListView().setBackground(null);
                        }
                        //模糊失败时使用普通背景
                        if (!blurApplied) {
                            popupContentView.setBackground(drawable);
                        }
                    }
                });
    }

    /**
     * Skips the action for disabled rows so accessibility services do not offer it.
     */
    private void addAccessibilityAction(AccessibilityNodeInfo info, boolean enabled, AccessibilityNodeInfo.AccessibilityAction action) {
        if (enabled) {
            info.addAction(action);
        }
    }

    /**
     * Ignored when autoTextColor is off or the item style is 0; accentTintColors pairs the menu
     * text color with the new color.
     */
    private void setAccentTint(int newColor) {
        if (!autoTextColor) {
            return;
        }
        // 仅选择样式使用强调色
        if (itemStyle == 1 || itemStyle == 2 || itemStyle == 3 || itemStyle == 4) {
            accentTintColors = createColorStateList(textMenuColor, newColor);
        }
    }

    /**
     * Binds colors and check visibility for one row. With choice mode NONE every row uses default
     * colors and no selection; otherwise itemStyle picks: 1 check icon with accent text and icons,
     * 2 check icon and accent text with default-colored icons, 3 accent text and icons, 4 accent
     * text only, 0 default colors. Selected and activated follow the item, which drives the state
     * lists.
     */
    private void bindItemState(ItemHolder holder, VDropDownListItem item) {
        if (choiceMode == ListView.CHOICE_MODE_NONE) {
            holder.itemView.setSelected(false);
            holder.itemView.setActivated(false);
            VViewUtils.setVisibility(holder.rightSelectedIcon, View.GONE);
            VViewUtils.setTextColor(holder.titleView, defaultTextColors);
            tintImageView(holder.leftIcon, accentTextColors, item.getLeftIcon());
            tintImageView(holder.rightIcon, accentTextColors, item.getRightIcon());
            return;
        }

        // accentTextColors equals defaultTextColors after every color pass in this class, so the
        // icon tint in styles 2, 4 and 0 matches the normal text color.
        switch (itemStyle) {
            case 1:
                VViewUtils.setVisibility(holder.rightSelectedIcon, item.isItemSelected() ? View.VISIBLE : View.GONE);
                VViewUtils.setImageTintList(holder.rightSelectedIcon, accentTintColors);
                VViewUtils.setTextColor(holder.titleView, accentTintColors);
                tintImageView(holder.leftIcon, accentTintColors, item.getLeftIcon());
                tintImageView(holder.rightIcon, accentTintColors, item.getRightIcon());
                break;
            case 2:
                VViewUtils.setVisibility(holder.rightSelectedIcon, item.isItemSelected() ? View.VISIBLE : View.GONE);
                VViewUtils.setImageTintList(holder.rightSelectedIcon, accentTintColors);
                VViewUtils.setTextColor(holder.titleView, accentTintColors);
                tintImageView(holder.leftIcon, accentTextColors, item.getLeftIcon());
                tintImageView(holder.rightIcon, accentTextColors, item.getRightIcon());
                break;
            case 3:
                VViewUtils.setVisibility(holder.rightSelectedIcon, View.GONE);
                VViewUtils.setTextColor(holder.titleView, accentTintColors);
                tintImageView(holder.leftIcon, accentTintColors, item.getLeftIcon());
                tintImageView(holder.rightIcon, accentTintColors, item.getRightIcon());
                break;
            case 4:
                VViewUtils.setVisibility(holder.rightSelectedIcon, View.GONE);
                VViewUtils.setTextColor(holder.titleView, accentTintColors);
                tintImageView(holder.leftIcon, accentTextColors, item.getLeftIcon());
                tintImageView(holder.rightIcon, accentTextColors, item.getRightIcon());
                break;
            case 0:
                VViewUtils.setVisibility(holder.rightSelectedIcon, View.GONE);
                VViewUtils.setTextColor(holder.titleView, defaultTextColors);
                tintImageView(holder.leftIcon, accentTextColors, item.getLeftIcon());
                tintImageView(holder.rightIcon, accentTextColors, item.getRightIcon());
                break;
        }

        holder.itemView.setSelected(item.isItemSelected());
        holder.itemView.setActivated(item.isItemSelected());
    }

    /**
     * Only VListPopupWindowImageView takes the tint, and only when a drawable is present.
     */
    private void tintImageView(ImageView imageView, ColorStateList colorStateList, Drawable drawable) {
        if (imageView instanceof VListPopupWindowImageView && drawable != null) {
            ((VListPopupWindowImageView) imageView).setImageTintListTorviRia(colorStateList);
        }
    }

    /**
     * Reads the current responsive state, then recomputes the visible count, max width and min
     * width unless each was fixed by a caller.
     */
    private void refreshScreenInfo() {
        screenInfo = ResponsiveUtils.getResponsiveState(context);
        if (!visibleCountLocked) {
            visibleItemCount = ListPopupDimens.getMaxShowItemCount(context, screenInfo);
        }
        if (autoMaxWidth) {
            maxWidth = ListPopupDimens.getItemMaxWidth(context, screenInfo);
        }
        if (autoMinWidth) {
            minWidth = ListPopupItemResources.getItemMinWidth(context, romVersion, screenInfo);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Asks the theme utility on each call, unlike the globalThemeApplied field cached at
     * construction.
     */
    public boolean isGlobalThemeApplied() {
        return VGlobalThemeUtils.isApplyGlobalTheme(context);
    }

    /**
     * 允许翻转且上下空间都不足时需要翻转
     */
    private boolean needsFlip() {
        return flipAllowed && !topSpaceEnough && !bottomSpaceEnough;
    }

    /**
     * Views looked up once per inflated row and stored as the row's tag, so recycled rows skip
     * findViewById; dotContent wraps the row content and receives the press background, padding,
     * alpha and hover state.
     */
    private static final class ItemHolder {
        View itemView;
        View itemContent;
        View dotContent;
        TextView titleView;
        ImageView leftIcon;
        ImageView rightIcon;
        ImageView rightSelectedIcon;
        ImageView dotView;
        View itemDivider;
        View normalDivider;

        private ItemHolder(View root) {
            itemView = root;
            itemContent = root.findViewById(R.id.item_content);
            dotContent = root.findViewById(R.id.item_content_with_dot);
            titleView = root.findViewById(R.id.item_title);
            leftIcon = root.findViewById(R.id.left_icon);
            rightIcon = root.findViewById(R.id.right_icon);
            rightSelectedIcon = root.findViewById(R.id.right_selected_icon);
            dotView = root.findViewById(R.id.dot);
            itemDivider = root.findViewById(R.id.item_divider);
            normalDivider = root.findViewById(R.id.item_normal_divider);
        }
    }

    /**
     * Adapter over its own copy of the item list, fed by setItemList from show() and setItems.
     * Divider tints and item background color are set by the color callbacks and read in getView,
     * so new values appear on rebind.
     */
    private final class ItemAdapter extends BaseAdapter {
        private ColorStateList dividerTint;
        private ColorStateList normalDividerTint;
        private int itemBackgroundColor = ListPopupItemResources.getItemBackgroundSelectorColor(context, romVersion, isGlobalThemeApplied());
        private List<VDropDownListItem> itemList = new ArrayList<>();
        private LayoutInflater inflater = LayoutInflater.from(context);

        public void setItemList(List<VDropDownListItem> data) {
            VCollectionUtils.clearAndAddAll(itemList, data);
        }

        public void setDividerTint(ColorStateList colorStateList) {
            this.dividerTint = colorStateList;
        }

        public void setNormalDividerTint(ColorStateList colorStateList) {
            this.normalDividerTint = colorStateList;
        }

        public void setItemBackgroundColor(int color) {
            this.itemBackgroundColor = color;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return VCollectionUtils.getItem(itemList, position);
        }

        @Override
        public boolean isEnabled(int position) {
            VDropDownListItem item = VCollectionUtils.getItem(itemList, position);
            if (item == null) {
                return super.isEnabled(position);
            }
            return item.isItemEnable();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int itemViewType = getItemViewType(position);
            View itemView;
            ItemHolder holder;
            if (convertView == null) {
                switch (itemViewType) {
                    case 0:
                        itemView = inflater.inflate(R.layout.torviria_vlistpopupwindow_item_top_padding_rom13_0, null);
                        break;
                    case 2:
                        itemView = inflater.inflate(R.layout.torviria_vlistpopupwindow_item_bottom_padding_rom13_0, null);
                        break;
                    case 3:
                        itemView = inflater.inflate(R.layout.torviria_vlistpopupwindow_item_top_bottom_padding_rom13_0, null);
                        break;
                    default:
                        itemView = inflater.inflate(R.layout.torviria_vlistpopupwindow_item_no_padding_rom13_0, null);
                        break;
                }

                VViewUtils.inflateVS(itemView, R.id.vlistpopupwindow_vs_item_merge_content, itemLayoutRes);
                holder = new ItemHolder(itemView);
                itemView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
                itemView = convertView;
            }

            // Row padding depends on position: type 3 (only row) pads top and bottom, type 0
            // (first) the top, type 2 (last) the bottom, type 1 (middle) none below version 15;
            // from 15 every type pads both. Below 15 the inner content also gets a minimum height
            // and vertical padding.
            boolean isCompactStyle = ListPopupItemResources.isCompactLayout(romVersion, compactMode, screenInfo);
            int[] itemPaddings = ListPopupItemResources.getItemPaddings(context, romVersion, screenInfo, isCompactStyle, itemViewType);
            if (romVersion < 15.0f) {
                VViewUtils.setMinimumHeight(holder.itemContent, itemPaddings[0]);
                VViewUtils.setPaddingTop(holder.itemContent, itemPaddings[1]);
                VViewUtils.setPaddingBottom(holder.itemContent, itemPaddings[1]);
            }
            if (itemViewType == 3) { //单个
                VViewUtils.setPaddingTop(holder.dotContent, itemPaddings[1]);
                VViewUtils.setPaddingBottom(holder.dotContent, itemPaddings[1]);
            } else if (itemViewType == 0) {
                VViewUtils.setPaddingTop(holder.dotContent, itemPaddings[1]);
                if (romVersion >= 15.0f) {
                    VViewUtils.setPaddingBottom(holder.dotContent, itemPaddings[1]);
                }
            } else if (itemViewType == 2) {
                if (romVersion >= 15.0f) {
                    VViewUtils.setPaddingTop(holder.dotContent, itemPaddings[1]);
                }
                VViewUtils.setPaddingBottom(holder.dotContent, itemPaddings[1]);
            } else if (romVersion >= 15.0f) {
                VViewUtils.setPaddingTop(holder.dotContent, itemPaddings[1]);
                VViewUtils.setPaddingBottom(holder.dotContent, itemPaddings[1]);
            }

            ((VListItemView) holder.itemView).setHandler(messageHandler);

            VDropDownListItem item = VCollectionUtils.getItem(itemList, position);
            VViewUtils.setText(holder.titleView, item.getTitle());
            VViewUtils.setMarginBottom(holder.titleView, ListPopupItemResources.getItemTitleMarginBottom(context, romVersion));
            // A size set in pixels overrides the resource default; the font size limit, when set,
            // is applied afterwards.
            if (itemTextSize != -1) {
                VViewUtils.setTextSize(holder.titleView, TypedValue.COMPLEX_UNIT_PX, itemTextSize);
            } else {
                int normalSize = ListPopupItemResources.getItemTextSize(context);
                VViewUtils.setTextSize(holder.titleView, TypedValue.COMPLEX_UNIT_PX, normalSize);
            }

            if (itemFontSizeLimit != -1) {
                VFontSizeLimitUtils.resetFontsizeIfneeded(context, holder.titleView, itemFontSizeLimit);
            }
            VTextWeightUtils.setTextWeight60(holder.titleView);

            VViewUtils.setVisibility(holder.leftIcon, item.getLeftIcon() == null ? View.GONE : View.VISIBLE);
            VViewUtils.setVisibility(holder.rightIcon, item.getRightIcon() == null ? View.GONE : View.VISIBLE);
            VViewUtils.setImageDrawable(holder.leftIcon, item.getLeftIcon());
            VViewUtils.setImageDrawable(holder.rightIcon, item.getRightIcon());

            // Icon sizes fall back to resource sizes when unset.
            if (leftIconSize != null) {
                VViewUtils.setWidthHeight(holder.leftIcon, leftIconSize, leftIconSize);
            } else {
                int size = ListPopupItemResources.getLeftIconSize(context);
                VViewUtils.setWidthHeight(holder.leftIcon, size, size);
            }
            if (rightIconSize != null) {
                VViewUtils.setWidthHeight(holder.rightIcon, rightIconSize, rightIconSize);
            } else {
                int size = ListPopupItemResources.getRightIconSize(context);
                VViewUtils.setWidthHeight(holder.rightIcon, size, size);
            }
            int iconMarginEnd = ListPopupItemResources.getLeftIconMarginEnd(context);
            VViewUtils.setMarginEnd(holder.leftIcon, iconMarginEnd);

            //更新item选择状态
            bindItemState(holder, item);

            // A dot widens the content's end margin through a separate dimension.
            holder.dotView.setVisibility(item.isShowDot() ? View.VISIBLE : View.GONE);
            VViewUtils.setMarginEnd(holder.itemContent, VResUtils.getDimensionPixelSize(context, item.isShowDot()
                    ? R.dimen.torviria_vlistpopupwindow_item_margin_end_showdot_rom13_5
                    : R.dimen.torviria_vlistpopupwindow_item_margin_end_rom13_5));

            // From version 15, outside overseas builds, rows without an item divider show the
            // normal divider instead, so exactly one of the two is visible.
            if (!overSeas && romVersion >= 15.0f && holder.normalDivider != null) {
                VViewUtils.setVisibility(holder.normalDivider, !item.isDividerVisible() ? View.VISIBLE : View.GONE);
                if (VViewUtils.isVisibility(holder.normalDivider)) {
                    VViewUtils.setBackgroundTintList(holder.normalDivider, normalDividerTint);
                }
            }

            VViewUtils.setVisibility(holder.itemDivider, item.isDividerVisible() ? View.VISIBLE : View.GONE);
            if (VViewUtils.isVisibility(holder.itemDivider)) {
                VViewUtils.setBackgroundTintList(holder.itemDivider, dividerTint);
                int dividerMargin = ListPopupDimens.getItemDividerMargin(context, romVersion, screenInfo, isCompactStyle, overSeas);
                VViewUtils.setMarginTopBottom(holder.itemDivider, dividerMargin, dividerMargin);
                // Overseas builds keep the divider's layout margins and height; others use the
                // values resolved at construction.
                if (!overSeas) {
                    VViewUtils.setMarginStartEnd(holder.itemDivider, itemDividerMargins[0], itemDividerMargins[1]);
                    VViewUtils.setHeight(holder.itemDivider, itemDividerHeight);
                }
            }

            // 设置item可点击还是禁用
            holder.dotContent.setAlpha(item.isItemEnable() ? ENABLE_ALPHA : DISABLE_ALPHA);
            // Disabled rows are dimmed to DISABLE_ALPHA on the content wrapper and marked disabled
            // on the row view.
            holder.itemView.setEnabled(item.isItemEnable());

            // Press background: a custom ripple color if set; under a global theme, the theme's
            // item color, or black at alpha 51 (20%) when that color equals the non-themed
            // default; otherwise the adapter's item background color.
            ClickEffectDrawable background;
            if (itemRippleColor != null) {
                background = new ClickEffectDrawable(context);
                background.setPressColor(itemRippleColor);
            } else if (globalThemeApplied) {
                int colorValue = VResUtils.getColor(context, R.color.torviria_vlistpopupwindow_item_background_selector_color_rom13_0);
                int pressColor = colorValue == VResUtils.getColor(context, R.color.torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0)
                        ? VResUtils.setAlphaComponent(Color.BLACK, 51) : colorValue;
                background = new ClickEffectDrawable(context);
                background.setPressColor(ColorStateList.valueOf(pressColor));
            } else {
                background = new ClickEffectDrawable(context, itemBackgroundColor);
            }
            // The selector part of the press background is enabled only for item style 0.
            background.setSelectorEnabled(itemStyle == 0);
            VViewUtils.setBackground(holder.dotContent, background);

            // Sets hovered only for mouse pointers that are not styluses; returns false so other
            // hover handling still runs.
            holder.dotContent.setOnHoverListener(new View.OnHoverListener() {
                @Override
                public boolean onHover(View view, MotionEvent event) {
                    if (event.isFromSource(InputDevice.SOURCE_MOUSE)
                            && event.getToolType(event.getActionIndex()) != MotionEvent.TOOL_TYPE_STYLUS) {
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_HOVER_ENTER) {
                            view.setHovered(true);
                        } else if (action == MotionEvent.ACTION_HOVER_EXIT) {
                            view.setHovered(false);
                        }
                    }
                    return false;
                }
            });

            // Exposes select or clear-selection, click when the row has no focusable children, and
            // long click when the list allows it; each action is added only when both the list and
            // the item are enabled. The delegate captures this position's item and parent.
            holder.itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    boolean enabled = parent.isEnabled() && item.isItemEnable();
                    if (item.isItemSelected()) {
                        info.setSelected(true);
                        addAccessibilityAction(info, enabled, AccessibilityNodeInfo.AccessibilityAction.ACTION_CLEAR_SELECTION);
                    } else {
                        addAccessibilityAction(info, enabled, AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
                    }
                    boolean focusable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? host.hasExplicitFocusable() : host.hasFocusable();
                    if (!focusable) {
                        info.setClickable(enabled);
                        addAccessibilityAction(info, enabled, AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    }
                    if (parent.isLongClickable()) {
                        info.setLongClickable(enabled);
                        addAccessibilityAction(info, enabled, AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
                    }
                }
            });

            item.bindViews(holder.leftIcon, holder.rightIcon, holder.titleView, holder.itemContent, holder.itemView);

            return itemView;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return (getCount() == 1) ? 3 : 0;
            }
            return (position == getCount() - 1) ? 2 : 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }
    }
}
