/*
 * Computes a horizontal indent for one view and writes it as equal left and right padding or
 * margins, and restores the view's recorded values when the indent is withdrawn. The constructor
 * reads XML attributes. Once the view attaches, its original padding and margins are recorded and
 * the delegate is attached to its BaseStateManager. Responsive-state callbacks, most setters and
 * inset changes all end in onIndentChanged, which lets an optional listener veto the update and
 * then applies getGridIndent through refreshIndent or calls resetIndent. The manifest result,
 * reflective handles and the system indent property sit in static fields shared by all instances.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowInsets;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStatusBarUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class GridDelegate implements GridContainer, ResponsiveCallback {
    private static final String LOG_TAG = "responsive_5.1.1.0_VGridDelegate";
    /**
     * Shared by all instances. It stays false unless the meta-data holds parseable text, because
     * Boolean.parseBoolean yields true only for "true", ignoring case.
     */
    protected static boolean manifestUseIndentDefault;
    /**
     * -1 means the manifest has not been checked. isManifestUseIndentDefault sets 1 only when no
     * usable meta-data value was found, and after that later calls return the cached field at
     * once.
     */
    protected static int manifestCheckState = -1;
    /**
     * Below SDK 33 this holds Activity.canBeBreak, and from SDK 33 it holds
     * WindowConfiguration.isEmbedding; both are found by reflection. Both lookups fill this one
     * field, but the SDK level does not change within a process, so only one of them is ever
     * stored.
     */
    private static Method canBeBreakMethod;
    /**
     * The reflective handles below are looked up on first use and reused by every instance. A
     * failed lookup leaves its field null.
     */
    private static Method activityEmbeddedMethod;
    private static Method windowingModeMethod;
    private static Method inSplitScreenMethod;
    private static Field windowConfigField;
    private static Class<?> systemPropertiesClass;
    private static Method systemPropertyGetMethod;
    /**
     * Text of the system indent property, read once per process. It is set to "unknown" before the
     * read, so a failed read is not retried and "unknown" stays in place.
     */
    private static String indentVersion;
    private BaseStateManager baseStateManager = new BaseStateManager();
    private View view;
    private Context context;
    //上次记录的系统缩进支持状态
    private boolean systemIndentSupported;
    //手动设置的card卡片控件缩进
    private boolean cardStyle;
    //是否开启缩进功能
    private boolean gridIndent = !VDeviceUtils.isPad() && !VReflectionUtils.isOverSeas();
    /**
     * Whether the view is treated as split-screen. It is seeded from XML or from detection and set
     * by setSplitScreen and setLeftSplitScreen. Each responsive-state change re-detects it while
     * splitScreenToken is -1.
     */
    private boolean splitScreen;//针对分屏app做处理
    //手动设置过分屏后，不再自动检测分屏状态
    private long splitScreenToken = -1;
    /**
     * Left-pane flag. When true it also forces splitScreen true, and setSplitScreen(false) clears
     * it.
     */
    private boolean leftSplitScreen;
    // 自定义默认缩进值
    private int customDefaultIndent;
    //0 设置padding缩进，1 设置margin缩进
    private int indentType = 0;
    //默认缩进
    private int defaultLeftPadding;
    /**
     * Padding and margins recorded on attach, which resetIndent writes back. The margins stay 0
     * when the layout params are not MarginLayoutParams.
     */
    private int defaultRightPadding;
    private int defaultLeftMargin;
    private int defaultRightMargin;

    /**
     * The state used for indent calculation: the custom state when one is set, otherwise the one
     * passed to the last attach or change callback. It is null before the first callback.
     */
    private ResponsiveState2 responsiveState;
    /**
     * Takes effect only at the next attach or change callback, because setCustomResponsiveState
     * does not re-evaluate the indent.
     */
    private ResponsiveState2 customResponsiveState;
    /**
     * Only zero versus non-zero matters: it picks a grid margin of 20 or 24 in the unfolded
     * full-screen grid.
     */
    private int foldPageMargin;

    //自定义偏移值，计算缩进时减去该值
    private int offset;

    public void onConfigurationChanged(Configuration newConfig) {
        baseStateManager.onConfigurationChanged(newConfig);
    }

    @Override
    public Activity getResponsiveSubject() {
        // The activity is resolved from the view's context on each call, so every reflective check
        // that passes it needs the view field to be set.
        return VViewUtils.getActivityFromContext(getView().getContext());
    }

    //判断缩进样式是否变化，如果变化，回调给外界。如果外界不处理走VGridDelegate逻辑
    private void onIndentChanged() {
        // The listener receives the computed indent and the enabled flag before any other check.
        // Returning false stops the update, and returning true lets the checks below proceed.
        // getGridIndent is evaluated here even when the ROM check then rejects the update.
        if (gridIndentListener != null) {
            if (!gridIndentListener.onGridChanged(getGridIndent(), isGridIndent())) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(LOG_TAG, getView() + " onGridChanged return false");
                }
                return;
            }
        }
        // A merged ROM version below 15 ends the update here and leaves the view untouched.
        if (VRomVersionUtils.getMergedRomVersion(getView().getContext()) < 15) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(LOG_TAG, getView() + " is not Over OS5.0, don't response refresh");
            }
            return;
        }
        // Manifest opt-in with indent enabled and no system support: getGridIndent falls back to
        // customDefaultIndent minus offset, and that value is applied without touching
        // systemIndentSupported.
        if (isManifestUseIndentDefault(context) && isGridIndent() && !isSplitScreen()) {//开启计算的缩进，有配置use值true且系统不支持缩进时，不作系统缩进。
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(LOG_TAG, getView() + " isGridIndent: " + isGridIndent() + ",isSystemIndentSupport:" + isSplitScreen() + " don't response refresh");
            }
            refreshIndent(getView());
        } else if (isGridIndent() && isSplitScreen() || systemIndentSupported != isSplitScreen()) {
            // Recording support here means the next call sees a change only if support flips
            // again.
            systemIndentSupported = isSplitScreen();
            // On the phone type this check matches, a disabled indent returns after support is
            // recorded, so the view keeps whatever indent it already had.
            if (VDeviceUtils.isVivoPhone() && (!isGridIndent() || VRomVersionUtils.getMergedRomVersion(getView().getContext()) < 15)) {
                //本身没有开启缩进功能或系统版本过低的应该直接返回
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(LOG_TAG, getView() + " close gridIndent, isSupport=" + isSplitScreen());
                }
                return;
            }

            // Without system support the recorded defaults come back; with it, the computed indent
            // is written.
            if (!isSplitScreen()) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(LOG_TAG, getView() + " isSystemIndentSupport change reset");
                }
                resetIndent();
            } else {
                refreshIndent(getView());
            }
        }
    }

    /**
     * 读取Manifest中meta-data torviria.gridIndent.useGridIndentDefault 的true、false值
     *
     * @param context
     * @return 读取到的值，读取失败时为false
     */
    private boolean isManifestUseIndentDefault(Context context) {
        // Once manifestCheckState leaves -1, the cached result is returned. When a value is
        // parsed, the method returns before the state is set, so that path reads the package
        // manager again on the next call. An exception also leaves the state at -1 and returns the
        // current field.
        if (manifestCheckState != -1) {
            return manifestUseIndentDefault;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                // Meta-data can hold this key as a boolean or as text, so it is read as an Object
                // and parsed from its string form.
                Object value = bundle.get("torviria.gridIndent.useGridIndentDefault");
                if (value != null) {
                    String result = value.toString();
                    if (!TextUtils.isEmpty(result)) {
                        manifestUseIndentDefault = Boolean.parseBoolean(result);
                        VLogUtils.i("getIsManifestUseIndentDefault : " + manifestUseIndentDefault);
                        return manifestUseIndentDefault;
                    }
                }
            }
            manifestCheckState = 1;
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e(LOG_TAG, "getIsManifestUseIndentDefault error = ", e);
            }
        }
        return manifestUseIndentDefault;
    }

    public View getView() {
        return view;
    }

    /**
     * Only indent types 0 and 1 do anything. Margin mode replaces the left and right margins and
     * sets the layout params again so the parent lays the view out anew. Any failure, such as
     * missing or non-margin params, is logged, not thrown.
     */
    public void resetIndent() {
        if (getIndentType() == 0) {
            getView().setPadding(defaultLeftPadding,
                    getView().getPaddingTop(), defaultRightPadding,
                    getView().getPaddingBottom());
        } else if (getIndentType() == 1) {
            try {
                MarginLayoutParams marginLp = (MarginLayoutParams) getView()
                        .getLayoutParams();
                marginLp.leftMargin = defaultLeftMargin;
                marginLp.rightMargin = defaultRightMargin;
                getView().setLayoutParams(marginLp);
            } catch (Exception e) {
                VLogUtils.e(LOG_TAG, "resetIndent margin error:", e);
            }
        }
    }

    @Override
    public BaseStateManager getBaseStateManager() {
        return baseStateManager;
    }

    //手动设置响应式状态
    @Override
    public void setCustomResponsiveState(ResponsiveState2 landscapeLarge) {
        // The state is only stored here. No re-evaluation happens until the next
        // onResponsiveStateAttached or onResponsiveStateChanged copies it into responsiveState.
        customResponsiveState = landscapeLarge;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(LOG_TAG, getView() + " setCustomResponsiveState " + customResponsiveState);
        }
    }

    /**
     * Decides whether the activity is laid out as a split or embedded pane. The result is true
     * when either the SDK-specific check below or isActivityEmbedded says so. An exception in the
     * SDK check leaves it false, and the embedding check still runs.
     */
    private boolean isSplitLayout() {
        Object object = null;
        boolean is = false;
        try {
            // Below SDK 33, Activity.canBeBreak decides. isActivityEmbedded then calls it again
            // through the same cached method.
            if (Build.VERSION.SDK_INT < 33) {
                is = isActivityBreakable();
            } else {
                // From SDK 33, the windowConfiguration field of the activity's Configuration is
                // read by reflection and queried for embedding and windowing mode.
                Class<?> configurationClass = Class.forName("android.content.res.Configuration");
                if (windowConfigField == null) {
                    windowConfigField = configurationClass.getField("windowConfiguration");
                }
                object = windowConfigField.get(getResponsiveSubject().getResources().getConfiguration());
                Class<?> windowConfigurationClass = object.getClass();

                if (canBeBreakMethod == null) {
                    canBeBreakMethod = windowConfigurationClass.getDeclaredMethod("isEmbedding");
                    canBeBreakMethod.setAccessible(true);
                }
                if (windowingModeMethod == null) {
                    windowingModeMethod = windowConfigurationClass.getDeclaredMethod("getWindowingMode");
                    windowingModeMethod.setAccessible(true);
                }

                // SDK 33 rule: embedded with a windowing mode other than 1 or 6 means split. Mode
                // 1 or 6, or not embedded, means not split.
                if (Build.VERSION.SDK_INT < 34) {
                    if ((Boolean) (canBeBreakMethod.invoke(object))) {
                        if ((Integer) windowingModeMethod.invoke(object) == 1 ||
                                (Integer) windowingModeMethod.invoke(object) == 6 ) {
                            is = false;
                        } else {
                            is = true;
                        }
                    } else {
                        is = false;
                    }
                } else {
                    //inSplitScreenMode获取失败时使用的结果
                    boolean fallbackSplit = false;
                    // SDK 34 and up also consults inSplitScreenMode. If that lookup fails,
                    // fallbackSplit is computed with the SDK 33 rule and inSplitScreenMethod stays
                    // null.
                    try {
                        if (inSplitScreenMethod == null) {
                            inSplitScreenMethod = windowConfigurationClass.getDeclaredMethod("inSplitScreenMode");
                            inSplitScreenMethod.setAccessible(true);
                        }
                    } catch (Exception e) {
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.e(LOG_TAG, "inSplitScreenMode error: ", e);
                        }
                        if ((Boolean) (canBeBreakMethod.invoke(object))) {
                            if ((Integer) windowingModeMethod.invoke(object) == 1 ||
                                    (Integer) windowingModeMethod.invoke(object) == 6) {
                                fallbackSplit = false;
                            } else {
                                fallbackSplit = true;
                            }
                        } else {
                            fallbackSplit = false;
                        }
                    }
                    try {
                        // SDK 34 rule: split means embedded, windowing mode not 1, and not the
                        // combination of split-screen mode with mode 6. Example: embedded, mode 6
                        // and not in split-screen gives true here, while SDK 33 gives false.
                        // Invoking a null inSplitScreenMethod throws, and the catch then uses
                        // fallbackSplit.
                        if ((Boolean) (canBeBreakMethod.invoke(object))) {
                            if ((Integer) windowingModeMethod.invoke(object) == 1 ||
                                    ((Boolean) inSplitScreenMethod.invoke(object) && (Integer) windowingModeMethod.invoke(object) == 6) ) {
                                is = false;
                            } else {
                                is = true;
                            }
                        } else {
                            is = false;
                        }
                    } catch (Exception e) {
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.e(LOG_TAG, "isSplitLayout error: ", e);
                        }
                        is = fallbackSplit;
                    }
                }
            }
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e(LOG_TAG, "isSplitLayout error: ", e);
            }
        }
        // Example: the SDK check yields false, but SplitController reports the activity as
        // embedded, so the method still returns true.
        if (!(is || isActivityEmbedded() )) {
            return false;
        }
        return true;
    }

    //系统是否支持缩进
    @Override
    public boolean isSplitScreen() {
        // Gates the computed indent: false sends getGridIndent to the default indent and makes
        // onIndentChanged reset. When isOverSeas holds the answer is false. Otherwise a ROM above
        // 15.1, a pad or a common phone answers true.
        if (VReflectionUtils.isOverSeas()) {//国际化版本不支持系统缩进
            return false;
        }
        if (VRomVersionUtils.getCurrentRomVersion() > 15.1 || VDeviceUtils.isPad() || VDeviceUtils.isCommonPhone()) {//os6以上或者pad、直板手机都代表系统接管缩进
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(LOG_TAG, "isSystemIndentSupport is over os6.0=true");
            }
            return true;
        } else {
            ResponsiveState2 currentResponsiveState = responsiveState;
            // A known state whose device is not 8 (the value the log calls FOLDABLE_UNFOLD)
            // answers true. A null state, as during construction, falls through to the property
            // check.
            if (currentResponsiveState != null && currentResponsiveState.device != 8) {//如果不是折叠屏展开态则是系统支持
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(LOG_TAG, "isSystemIndentSupport is not " + "FOLDABLE_UNFOLD=true");
                }
                return true;
            }
            Float sIndentVersion = 1.0f;
            // The property is fetched once per process by reflection on
            // android.os.SystemProperties. If the fetch fails the method answers true, and later
            // calls find "unknown" and skip the fetch.
            if (indentVersion == null) {
                indentVersion = "unknown";
                try {
                    if (systemPropertyGetMethod == null) {
                        systemPropertiesClass = Class.forName("android.os.SystemProperties");
                        systemPropertyGetMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
                    }
                    indentVersion = (String) systemPropertyGetMethod.invoke(systemPropertiesClass, "ro.vivo.os.indent_version", "unknown");
                } catch (Exception e) {
                    VLogUtils.d(LOG_TAG, "get(<String>), e = " + e);
                    return true;
                }

                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(LOG_TAG, "sIsSupportIndent init=" + indentVersion);
                }
            }

            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(LOG_TAG, "isSystemIndentSupport sIsSupportIndent=" + indentVersion);
            }
            // Unknown or unparseable text keeps 1.0. Example: "5.1" parses to 5.1f and answers
            // true when the ROM is at least 15; "5.0" or "unknown" answers false.
            if (!TextUtils.equals(indentVersion, "unknown")) {
                try {
                    sIndentVersion = Float.valueOf(indentVersion);
                } catch (NumberFormatException e) {
                }
            }
            if(VRomVersionUtils.getCurrentRomVersion() >= 15 && sIndentVersion >= 5.1f){
                return true;
            }
            return false;
        }
    }

    /**
     * From SDK 33 this asks the androidx.window.extensions SplitController singleton, found by
     * reflection, whether the activity is embedded; below 33 it reuses canBeBreak. A missing
     * class, a null singleton or any failure yields false.
     */
    private boolean isActivityEmbedded() {
        boolean isSplit = false;
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                Class<?> clazz = Class.forName("androidx.window.extensions.embedding.SplitController");

                Object object = clazz.getDeclaredMethod("getInstance").invoke(null);
                if (object != null) {
                    if (activityEmbeddedMethod == null) {
                        activityEmbeddedMethod = object.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                        activityEmbeddedMethod.setAccessible(true);
                    }
                    isSplit = (boolean) activityEmbeddedMethod.invoke(object, getResponsiveSubject());
                }
            } else {
                isSplit = isActivityBreakable();
            }
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e(LOG_TAG, "activityEmbeddingControllererror: ", e);
            }
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(LOG_TAG, "activityEmbeddingController isSplit=" + isSplit);
        }
        return isSplit;
    }

    /**
     * Throws on lookup or invoke failure, and callers catch it. The cached method is an Activity
     * instance method invoked on the subject activity.
     */
    private boolean isActivityBreakable() throws Exception {
        if (canBeBreakMethod == null) {
            canBeBreakMethod = Class.forName("android.app.Activity").getDeclaredMethod("canBeBreak");
            canBeBreakMethod.setAccessible(true);
        }
        return (boolean) canBeBreakMethod.invoke(getResponsiveSubject());
    }

    /**
     * A custom state wins over the passed one. Split layout is re-detected only while no
     * setSplitScreen change has set the token, and then the indent is re-evaluated.
     */
    @Override
    public void onResponsiveStateChanged(Configuration newConfig, ResponsiveState2 currentResponsiveState, boolean subjectChanged) {
        if (customResponsiveState != null) {
            responsiveState = customResponsiveState;
        } else {
            responsiveState = currentResponsiveState;
        }

        //未手动设置分屏时自动检测分屏状态
        if (splitScreenToken == -1) {
            splitScreen = isSplitLayout();

        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(LOG_TAG, getView() + " onResponsiveLayout " + responsiveState + ",mCusResponsiveState=" + customResponsiveState);
        }

        onIndentChanged();
    }

    /**
     * Selects the state the same way as a change, but without split re-detection, then
     * re-evaluates the indent.
     */
    @Override
    public void onResponsiveStateAttached(ResponsiveState2 currentResponsiveState) {
        if (customResponsiveState != null) {
            responsiveState = customResponsiveState;
        } else {
            responsiveState = currentResponsiveState;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(LOG_TAG, getView() + " onBindResponsive " + responsiveState + ",mCusResponsiveState=" + customResponsiveState);
        }
        onIndentChanged();
    }

    public boolean isGridIndent() {
        return gridIndent;
    }

    //控制开启缩进功能
    @Override
    public void setGridIndent(boolean gridIndent) {
        // Only a real change re-evaluates. The starting value comes from the XML attribute or from
        // the field initializer, which is off when isPad or isOverSeas holds.
        if (this.gridIndent != gridIndent) {
            this.gridIndent = gridIndent;
            onIndentChanged();
        }
    }

    public boolean isSplitScreen2() {
        return splitScreen;
    }

    //针对分屏显示特有的处理
    @Override
    public void setSplitScreen(boolean isSplitScreen) {
        // A change stores a token so that later state changes stop auto-detecting. Example: a view
        // whose id is View.NO_ID (-1) gets token 1, which still counts as manual. Passing false
        // also clears leftSplitScreen, even when splitScreen was already false.
        if (splitScreen != isSplitScreen) {
            splitScreen = isSplitScreen;
            splitScreenToken = getView().getId() + 2;
            onIndentChanged();
        }
        if (!isSplitScreen) {//非分屏时leftSplitScreen设为false
            leftSplitScreen = isSplitScreen;
        }
    }

    //针对分屏显示特有的处理，且是分屏的左栏
    @Override
    public void setLeftSplitScreen(boolean isSplitScreen) {
        // This also sets splitScreen, but unlike setSplitScreen it leaves the token untouched. A
        // later responsive-state change may therefore overwrite splitScreen by detection while
        // leftSplitScreen stays set.
        if (leftSplitScreen != isSplitScreen) {
            leftSplitScreen = isSplitScreen;
            splitScreen = isSplitScreen;//先统一用一个splitStreen进行判断
            onIndentChanged();
        }
    }

    public boolean isLeftSplitScreen() {
        return leftSplitScreen;
    }

    /**
     * 自定义偏移值，计算缩进时减去该值
     */
    @Override
    public int getOffset() {
        return offset;
    }

    /**
     * getGridIndent subtracts the offset from the computed indent, and a change re-evaluates at
     * once.
     */
    @Override
    public void setOffset(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            onIndentChanged();
        }
    }

    /**
     * 卡片样式，使用较小的缩进值
     */
    @Override
    public void setCardStyle(boolean isCardStyle) {
        // Card style picks the smaller fixed values (20 instead of 24 or 30) and is pushed into
        // the grid system by getGridIndent.
        if (cardStyle != isCardStyle) {
            cardStyle = isCardStyle;
            onIndentChanged();
        }
    }

    public boolean isCardStyle() {
        return cardStyle;
    }

    //pad、平板折叠屏的缩进方式自定义
    @Override
    public void setFoldPageMargin(int foldPageMargin) {
        // Stored without re-evaluation; the next indent computation reads it.
        this.foldPageMargin = foldPageMargin;
    }

    @Override
    public int getFoldPageMargin() {
        return foldPageMargin;
    }

    @Override
    public int getCustomDefaultIndent() {
        return customDefaultIndent;
    }

    @Override
    public void setCustomDefaultIndent(int defaultIndent) {
        // The custom default is the indent used when system support is missing or the state has no
        // grid system.
        if (customDefaultIndent != defaultIndent) {
            this.customDefaultIndent = defaultIndent;
            onIndentChanged();
        }
    }

    @Override
    public int getIndentType() {
        return indentType;
    }

    /**
     * @param indentType 0 设置padding缩进，1 设置margin缩进
     */
    @Override
    public void setIndentType(int indentType) {
        // Resetting before the switch restores the property written under the old type, and the
        // new type then receives the computed indent. Values other than 0 and 1 make refresh and
        // reset do nothing.
        if (this.indentType != indentType) {
            //判断缩进方式变化，恢复成原来的缩进
            resetIndent();
            this.indentType = indentType;
            onIndentChanged();
        }
    }

    @Override
    public ResponsiveState2 getResponsiveState() {
        return responsiveState;
    }

    /**
     * Returns the indent that refreshIndent applies as pixels on both sides. The fallback is
     * customDefaultIndent minus offset, or the whole default when it is smaller than the offset.
     * Example: default 60 with offset 16 gives 44; default 10 with offset 16 gives 10.
     */
    @Override
    public int getGridIndent() {
        int margin = 0;

        if (!isSplitScreen()) {//系统不支持缩进时使用默认缩进
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(LOG_TAG, "return default indent ,system don't support indent");
            }
            if (getCustomDefaultIndent() < getOffset()) {
                return getCustomDefaultIndent();
            }
            return getCustomDefaultIndent() - getOffset();
        }

        // Without a state or a grid system, the same fallback applies.
        if (responsiveState == null || responsiveState.getGridSystem() == null) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(LOG_TAG, "return default indent ,responsiveState error");
            }
            if (getCustomDefaultIndent() < getOffset()) {
                return getCustomDefaultIndent();
            }
            return getCustomDefaultIndent() - getOffset();
        }

        // The grid system belongs to responsiveState, so setCard and the setters below change that
        // shared object for later readers too.
        GridSystem2 gridLayout = responsiveState.getGridSystem();
        //卡片样式id让内部缩进小些
        gridLayout.setCard(cardStyle);
        // Device 8 path: split, left-split or multi-window activities, window values with bits in
        // 0xf0 other than 16, and window 256 all get 20 or 24dp. Every other window gets the fixed
        // grid.
        if (responsiveState != null && responsiveState.device == 8) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(LOG_TAG, "WindowStatus = " + responsiveState.window + "isActivityInMultiWindowMode = " + VDeviceUtils.isActivityInMultiWindowMode(getResponsiveSubject()) + "current = " + gridLayout);
            }
            //分屏下,设置默认的，不处理fold_page_margin
            if (isSplitScreen2() || isLeftSplitScreen() || VDeviceUtils.isActivityInMultiWindowMode(getResponsiveSubject())) {
                margin = VPixelUtils.dp2Px(context, isCardStyle() ? 20.0F : 24.0F);
            } else if ((responsiveState.window & 0xf0) != 0 && responsiveState.window != 16) {
                margin = VPixelUtils.dp2Px(context, isCardStyle() ? 20.0F : 24.0F);
            } else if (responsiveState.window == 256) {
                // Example: 256 is 0x100, so masking it with 0xf0 gives 0 and it needs its own
                // test. 16 passes the mask but is excluded, so it reaches the fixed grid.
                margin = VPixelUtils.dp2Px(context, isCardStyle() ? 20.0F : 24.0F);
            } else {
                //折叠屏展开全屏时按固定栅格计算，边距由foldPageMargin决定
                gridLayout.setColumnCount(4);
                // Full-screen unfolded uses a fixed grid: 4 columns, layout 8, space 8, width 920.
                // The indent is the grid margin converted from dp (20 when foldPageMargin is 0,
                // else 24) plus one item width computed for width 920.
                gridLayout.setLayout(8);
                gridLayout.setSpace(8);
                gridLayout.setScreenWidth(920);
                gridLayout.setMargins(foldPageMargin == 0 ? 20 : 24);
                margin = VPixelUtils.dp2Px(context, gridLayout.getMargins())
                        + gridLayout.calculateItemWidth(gridLayout.getScreenWidth());
            }
        } else if ((responsiveState != null) && (responsiveState.device == 1
                || responsiveState.device == 4)) {
            // Devices 1 and 4 with window bits in 0xf0: with a side cutout, the indent is 10dp
            // plus the status bar height, or the recorded navigation bar right inset if that is
            // larger. Without a cutout it is 24 or 30dp. Other windows use the grid's own margins.
            if ((responsiveState.window & 0xf0) != 0) {
                if (isDisplayCutout) {//存在挖孔时，缩进不小于导航栏右侧宽度
                    margin = Math.max(navigationBarRight, VPixelUtils.dp2Px(context, 10) + VStatusBarUtils.getStatusBarHeight(getView().getContext()));
                } else {
                    margin = VPixelUtils.dp2Px(context, isCardStyle() ? 24.0F : 30.0F);
                }
            } else {
                margin = VPixelUtils.dp2Px(context, gridLayout.getMargins());
            }
        } else if ((gridLayout.getLayout() == 2) || isSplitScreen2() || isLeftSplitScreen() || VDeviceUtils.isActivityInMultiWindowMode(getResponsiveSubject())) {
            // Reached for layout 2 or for split, left-split or multi-window. Left split gets 20 or
            // 24dp, split without left gets 20 or 30dp, and anything else gets the grid margin.
            if (isLeftSplitScreen()) {
                margin = VPixelUtils.dp2Px(context, isCardStyle() ? 20.0F : 24.0F);
            } else if (!isLeftSplitScreen() && isSplitScreen2()) {
                margin = VPixelUtils.dp2Px(context, isCardStyle() ? 20.0F : 30.0F);
            } else {
                margin = VPixelUtils.dp2Px(context, gridLayout.getMargins());
            }
        } else if (gridLayout.getLayout() == 4) {
            // Layout 4 fixes the margin at 30, and the indent spans that margin in pixels, one
            // item width and one space.
            gridLayout.setMargins(30);
            margin = (VPixelUtils.dp2Px(context, gridLayout.getMargins())
                    + gridLayout.calculateItemWidth(gridLayout.getScreenWidth())) + VPixelUtils.dp2Px(context, gridLayout.getSpace());
        } else if (gridLayout.getLayout() == 8) {
            // Layout 8 gives the 30dp margin plus two item widths and two spaces. A layout that
            // matches no branch above leaves margin at 0.
            gridLayout.setMargins(30);
            margin = (VPixelUtils.dp2Px(context, gridLayout.getMargins())
                    + gridLayout.calculateItemWidth(gridLayout.getScreenWidth()) * 2)
                    + VPixelUtils.dp2Px(context, gridLayout.getSpace()) * 2;
        }

        //减去自定义偏移值
        if (margin >= getOffset()) {
            // Example: margin 72 with offset 16 gives 56. A margin smaller than the offset returns
            // 0 rather than the margin, unlike the fallback paths above.
            VLogUtils.d(LOG_TAG, "gridIndent=" + margin + ",set customOffset=" + getOffset());
            margin = margin - getOffset();
        } else {
            return 0;//没有走系统缩进，则不需要中心对齐
        }

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(LOG_TAG, getView() + " gridIndent=" + margin);
        }
        return margin;
    }

    /**
     * Optional. It is set through setGridIndentListener and consulted first in onIndentChanged.
     */
    private GridIndentListener gridIndentListener;

    @Override
    public void setGridIndentListener(GridIndentListener gridIndentListener) {
        // Re-evaluates immediately, so a non-null listener is called at once with the current
        // indent.
        this.gridIndentListener = gridIndentListener;
        onIndentChanged();
    }

    //刷新缩进
    public void refreshIndent(View view) {
        // Writes the same indent to both sides and keeps the top and bottom padding. Every caller
        // in this class passes getView().
        int gridIndent = getGridIndent();
        if (VLogUtils.sIsDebugOn) {
            if (responsiveState != null && (responsiveState.getGridSystem() != null)) {
                VLogUtils.d(LOG_TAG, view + " refreshIndent"
                        + " gridLayout=" + responsiveState.getGridSystem()
                        + ",windowWidth=" + responsiveState.getGridSystem().getScreenWidth()
                        + ",isDisplayCutout=" + isDisplayCutout
                        + ",isSplitScreen=" + isSplitScreen2()
                        + ",isLeftSplitScreen=" + isLeftSplitScreen()
                        + ",density=" + Resources.getSystem().getDisplayMetrics().density
                        + ",mIsCardStyle=" + cardStyle
                        + ",getIndentType=" + getIndentType()
                        + ",mFoldPageMargin=" + foldPageMargin);
            }
        }

        if (getIndentType() == 0) {
            view.setPadding(
                    gridIndent,
                    view.getPaddingTop(),
                    gridIndent,
                    view.getPaddingBottom());
        } else if (getIndentType() == 1) {
            try {
                // Margin mode needs MarginLayoutParams. A failed cast or missing params is logged,
                // and the view is left unchanged.
                MarginLayoutParams marginLp = (MarginLayoutParams) view.getLayoutParams();
                marginLp.rightMargin = gridIndent;
                marginLp.leftMargin = gridIndent;
                view.setLayoutParams(marginLp);
            } catch (Exception e) {
                VLogUtils.e(LOG_TAG, "refreshViewIndent error: ", e);
            }
        }
    }


    public void registerResponsive() {
        // Attaches to the state manager the same way recordDefaultIndent does, but without
        // recording defaults.
        baseStateManager.attach(this);
    }

    /**
     * Kept in a field so the detach callback can remove this exact listener.
     */
    private View.OnAttachStateChangeListener attachStateListener;
    /**
     * Set by the inset listener on common phones when the cutout has a left or right safe inset.
     * getGridIndent reads it for devices 1 and 4.
     */
    private boolean isDisplayCutout;

    /**
     * view and context must be assigned first, because readAttributes reaches the activity through
     * getView() during split detection. systemIndentSupported starts from isSplitScreen with no
     * responsive state yet.
     */
    public GridDelegate(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.view = view;
        this.context = context;
        systemIndentSupported = isSplitScreen();
        readAttributes(context, attrs, defStyleAttr, defStyleRes);

        // Defaults are recorded on attach, not here, so padding or margins set after construction
        // but before attach are what resetIndent restores. The listener removes itself on detach,
        // so a re-attached view is neither recorded again nor re-attached to the state manager
        // through this path.
        attachStateListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                recordDefaultIndent();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                getView().removeOnAttachStateChangeListener(attachStateListener);
            }
        };

        view.addOnAttachStateChangeListener(attachStateListener);
        // Cutout tracking is installed only on common phones; elsewhere isDisplayCutout stays
        // false.
        if (VDeviceUtils.isCommonPhone()) {
            setupWindowInsetsListener(view);
        }
    }

    /**
     * This must run before any refresh changes the padding or margins; otherwise resetIndent would
     * restore an indent instead of the original values. Attaching to the state manager comes last,
     * so callbacks it triggers see the recorded defaults.
     */
    private void recordDefaultIndent() {
        defaultLeftPadding = getView().getPaddingLeft();
        defaultRightPadding = getView().getPaddingRight();
        if (getView().getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams marginLp = (MarginLayoutParams) getView()
                    .getLayoutParams();
            defaultLeftMargin = marginLp.leftMargin;
            defaultRightMargin = marginLp.rightMargin;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(LOG_TAG, getView() + " mDefaultLeftPadding=" + defaultLeftPadding + ",mDefaultLeftMargin=" + defaultLeftMargin);
        }
        getBaseStateManager().attach(this);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // cardStyle is read before the default indent because it chooses 20 or 24dp. An explicit
        // vCustomDefaultIndent attribute then overrides that computed default.
        TypedArray attrsArray = context.obtainStyledAttributes(
                attrs, R.styleable.GridLayout, defStyleAttr, defStyleRes);
        // The field initializer value is the fallback when the attribute is absent.
        gridIndent = attrsArray.getBoolean(R.styleable.GridLayout_vIsGridIndent, isGridIndent());
        cardStyle = attrsArray.getBoolean(R.styleable.GridLayout_vIsCardStyle, false);

        if (isManifestUseIndentDefault(context) && VRomVersionUtils.getMergedRomVersion(context) >= 15 && !isSplitScreen()) {//系统不支持缩进时使用默认缩进值
            customDefaultIndent = VPixelUtils.dp2Px(context, cardStyle ? 20.0F : 24.0F);
        }
        customDefaultIndent = attrsArray.getDimensionPixelSize(R.styleable.GridLayout_vCustomDefaultIndent, customDefaultIndent);
        indentType = attrsArray.getInt(
                R.styleable.GridLayout_vIndentType, 0);
        // Without the attribute, split state comes from detection at construction time.
        splitScreen = attrsArray.getBoolean(R.styleable.GridLayout_vIsSplitScreen, isSplitLayout());
        offset = attrsArray.getDimensionPixelSize(R.styleable.GridLayout_vGridIndentOffset, 0);
        leftSplitScreen = attrsArray.getBoolean(R.styleable.GridLayout_vIsLeftSplitScreen, false);
        foldPageMargin = attrsArray.getInt(R.styleable.GridLayout_vFoldPageMargin, 0);
        // Left split forces split on, while split alone leaves left split false.
        if (!splitScreen) {
            splitScreen = leftSplitScreen;//先统一用一个splitStreen进行判断
        }
        attrsArray.recycle();
    }

    private int lastCutoutLeft;
    private int lastCutoutRight;
    private int navigationBarRight;

    /**
     * Setting this listener replaces any earlier one on the view. The final call to
     * view.onApplyWindowInsets keeps the view's own inset handling.
     */
    private void setupWindowInsetsListener(View view) {
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            // These rects are reused across inset passes instead of being allocated each time.
            private Rect cutoutInsetRect = new Rect();
            private Rect statusBarInsetRect = new Rect();
            private Rect navigationBarInsetRect = new Rect();

            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // Below API 30 the typed inset queries are unavailable, so the insets pass through
                // untouched and the cutout state stays as it was.
                if (Build.VERSION.SDK_INT < 30) {
                    return insets;
                }
                // The buffer only collects log text.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("view = " + VStringUtils.getObjectSimpleName(v) + "-" + VResUtils.getIdResNameByValue(v) + "@" + v.hashCode() + ";");
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout == null) {
                    cutoutInsetRect.setEmpty();
                } else {
                    cutoutInsetRect.set(
                            cutout.getSafeInsetLeft(),
                            cutout.getSafeInsetTop(),
                            cutout.getSafeInsetRight(),
                            cutout.getSafeInsetBottom());
                }
                stringBuffer.append("cutoutInsetRect  = " + cutoutInsetRect + ";");

                Insets statusBarInsets = insets.getInsets(WindowInsets.Type.statusBars());
                statusBarInsetRect.set(statusBarInsets.left, statusBarInsets.top,
                        statusBarInsets.right, statusBarInsets.bottom);
                stringBuffer.append("statusBarInsetRect  = " + statusBarInsetRect + ";");
                Insets navigationBarInsets = insets.getInsets(WindowInsets.Type.navigationBars());
                navigationBarInsetRect.set(navigationBarInsets.left, navigationBarInsets.top,
                        navigationBarInsets.right, navigationBarInsets.bottom);
                stringBuffer.append("navigationBarInsetRect  = " + navigationBarInsetRect + ";");

                // Only a left or right cutout counts; a top-only cutout leaves isDisplayCutout
                // false. navigationBarRight keeps its last value when no side cutout is present.
                if (cutoutInsetRect.left != 0 || cutoutInsetRect.right != 0) {
                    isDisplayCutout = true;
                    navigationBarRight = navigationBarInsetRect.right;
                } else {
                    isDisplayCutout = false;
                }
                // Re-evaluation is skipped only when there is no side cutout now and there was
                // none last time. Example: a left inset going from 0 to 0 skips, while 80 to 0
                // refreshes so the indent drops the cutout rule.
                boolean isFooldShow = (cutoutInsetRect.left == 0 && cutoutInsetRect.right == 0 && lastCutoutLeft == cutoutInsetRect.left && lastCutoutRight == cutoutInsetRect.right);//无挖孔且未变化时不刷新缩进
                if (!isFooldShow) {
                    onIndentChanged();
                }
                // Stored after the check so that the next pass compares against this one.
                lastCutoutLeft = cutoutInsetRect.left;
                lastCutoutRight = cutoutInsetRect.right;
                VLogUtils.d(LOG_TAG, " onApplyWindowInsets: sb = " + stringBuffer);
                return view.onApplyWindowInsets(insets);
            }
        });
    }


}
