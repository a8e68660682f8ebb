/*
 * Computes a left and right grid indent for one host view from responsive state and applies it as
 * horizontal padding or margin. Construction reads the styled attributes; attaching the view
 * captures its original padding and margins and binds this delegate to a BaseStateManager, and the
 * onBindResponsive and onResponsiveLayout callbacks store the ResponsiveState2 and run
 * refreshIndent. refreshIndent decides whether to apply, reset or leave the indent, and
 * getGridIndent derives the pixel value from device, window and split-screen state, card style and
 * offset. Setters that change an input run refreshIndent again, and on common phones a
 * window-insets listener feeds cutout and navigation-bar data into the same path. Reflection
 * handles and the manifest and system-property lookups are cached in static fields shared by every
 * instance.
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
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStatusBarUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class VGridDelegate implements IResponsive, IGridContainer {
    private static final String TAG = "responsive_5.1.0.5_VGridDelegate";
    private BaseStateManager mBaseStateManager;
    /**
     * Latest state from the callbacks; null until the first one, which makes getGridIndent fall
     * back to the custom default indent and lets isSystemIndentSupport skip its device check.
     */
    private ResponsiveState2 mResponsiveState;
    private View mView;
    private Context mContext;
    private boolean mIsGridIndent;
    private boolean mIsSplitScreen;
    private boolean mIsLeftSplitScreen;
    private boolean mIsCardStyle;
    private IGridChangeListener mGridChangeListener;
    /**
     * Pixels subtracted from each computed indent; getGridIndent shows how an offset larger than
     * the indent is handled.
     */
    private int mOffset;
    /**
     * Padding and margins captured at attach time; resetIndent restores them, and they stay 0 if
     * the view is never attached.
     */
    private int mDefaultLeftPadding;
    private int mDefaultRightPadding;
    private int mDefaultLeftMargin;
    private int mDefaultRightMargin;
    /**
     * -1 means split-screen was never set by hand, so onResponsiveLayout recomputes it from the
     * window; setSplitScreen writes the view id plus 2 to stop that.
     */
    private long mIsCustomSplitScreen = -1;
    /**
     * Support value recorded by the last refreshIndent that took its second branch; starts false,
     * and a change against the current value forces that branch once more.
     */
    private boolean mIsSystemIndentSupport;
    private int mIndentType = 0; // 0:PADDING, 1:margin
    /**
     * Set by the insets listener when a left or right cutout inset appears; the shown code only
     * ever sets it to true.
     */
    private boolean isDisplayCutout;
    private int mFoldPageMargin;
    /**
     * Right navigation-bar inset from that listener, used as one candidate indent on cutout
     * devices.
     */
    private int mNavigationBarHeight;
    private int mCustomDefaultIndent;
    /**
     * True while an indent is applied, so that turning grid indent off later restores the
     * defaults.
     */
    private boolean mIsIndentApplied;
    /**
     * Stays -1 until the manifest lookup finds no usable value; after that the cached flag is
     * returned without another PackageManager query.
     */
    protected static int sIsManifestUseIndentDefaultTAG = -1;
    protected static boolean sIsManifestUseIndentDefault;
    /**
     * Cached system-property string for the indent version; null means it has not been read yet.
     */
    private static String sIsSupportIndent;
    /**
     * Reflection handles resolved once and shared by all instances; canBeBreak and isSplitLayout
     * both store into sIsEmbeddingMethod.
     */
    private static Class<?> sSystemProperties;
    private static Method sGet;
    private static Method sGetWindowingMode;
    private static Method sInSplitScreenMode;
    private static Method sIsEmbeddingMethod;
    private static Method sActivityEmbedding;
    private static Field sWindowConfiguration;
    private View.OnAttachStateChangeListener mOnAttachStateChangeListener;

    /**
     * Grid indent starts as the opposite of isPad, so the attribute default read next is true on
     * phones; attributes are read before any listener can run.
     */
    public VGridDelegate(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mBaseStateManager = new BaseStateManager();
        mIsGridIndent = !VDeviceUtils.isPad();
        mView = view;
        mContext = context;
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
        mOnAttachStateChangeListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Original padding and margins are read here, once the view is attached, and saved
                // before binding so no applied indent can replace them unsaved.
                initDefaultPadding();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removing the listener means a later re-attach neither captures the defaults
                // again nor binds again.
                mView.removeOnAttachStateChangeListener(mOnAttachStateChangeListener);
            }
        };
        mView.addOnAttachStateChangeListener(mOnAttachStateChangeListener);
        // Cutout-aware indents are only used on common phones, so the insets listener is installed
        // only there.
        if (VDeviceUtils.isCommonPhone()) {
            setWindowInsetListener(mView);
        }
    }

    private void initDefaultPadding() {
        mDefaultLeftPadding = mView.getPaddingLeft();
        mDefaultRightPadding = mView.getPaddingRight();
        // Margins are captured only when the layout params support them; otherwise the margin
        // defaults keep their earlier values.
        if (mView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            mDefaultLeftMargin = lp.leftMargin;
            mDefaultRightMargin = lp.rightMargin;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, mView + " mDefaultLeftPadding=" + mDefaultLeftPadding + ",mDefaultLeftMargin=" + mDefaultLeftMargin);
        }
        mBaseStateManager.bindResponsive(this);
    }

    /**
     * Each attribute falls back to the currently computed value, so XML overrides the computed
     * defaults.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GridLayout, defStyleAttr, defStyleRes);
        mIsGridIndent = ta.getBoolean(R.styleable.GridLayout_vIsGridIndent, isGridIndent());
        mIsCardStyle = ta.getBoolean(R.styleable.GridLayout_vIsCardStyle, false);
        // With the manifest opt-in, grid indent on, ROM 15 or newer and no system support, the
        // fallback default becomes 20dp for card style or 24dp otherwise, e.g. 72px at density 3;
        // an explicit vCustomDefaultIndent below still overrides it.
        if (getIsManifestUseIndentDefault(mContext) && mIsGridIndent && VRomVersionUtils.getMergedRomVersion(context) >= 15.0f && !isSystemIndentSupport()) {
            mCustomDefaultIndent = VPixelUtils.dp2Px(context, mIsCardStyle ? 20 : 24);
        }
        mCustomDefaultIndent = ta.getDimensionPixelSize(R.styleable.GridLayout_vCustomDefaultIndent, mCustomDefaultIndent);
        mIndentType = ta.getInt(R.styleable.GridLayout_vIndentType, 0);
        // The split default comes from isSplitLayout, which queries the Activity behind the view's
        // context at construction time.
        mIsSplitScreen = ta.getBoolean(R.styleable.GridLayout_vIsSplitScreen, isSplitLayout());
        mOffset = ta.getDimensionPixelSize(R.styleable.GridLayout_vGridIndentOffset, 0);
        mIsLeftSplitScreen = ta.getBoolean(R.styleable.GridLayout_vIsLeftSplitScreen, false);
        mFoldPageMargin = ta.getInt(R.styleable.GridLayout_vFoldPageMargin, 0);
        if (!mIsSplitScreen) {
            mIsSplitScreen = mIsLeftSplitScreen; //两者有一个为true就算split
        }
        ta.recycle();
    }

    /**
     * Host views must call this from their own configuration-change handling; nothing else in this
     * class forwards configuration changes.
     */
    public void afterConfigurationChanged(Configuration newConfig) {
        mBaseStateManager.afterConfigurationChanged(newConfig);
    }

    @Override
    public Activity getResponsiveSubject() {
        // The split checks pass this Activity to reflective calls; if none is found, the resulting
        // exception is caught inside those checks.
        return VViewUtils.getActivityFromContext(mView.getContext());
    }

    /**
     * Ends in one of three outcomes: apply the computed indent, reset to the defaults, or leave
     * the view untouched when no branch matches.
     */
    private void refreshIndent() {
        // 回调判断是否使用grid indent
        if (mGridChangeListener != null) {
            // A listener returning false vetoes the whole refresh; it receives the indent that
            // would be applied and the current grid flag.
            if (!mGridChangeListener.onGridChanged(getGridIndent(), isGridIndent())) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, mView + " onGridChanged return false");
                }
                return;
            }
        }
        // Manifest opt-in path for ROM 15 or newer without system support; getGridIndent then
        // returns the custom default minus the offset.
        if (getIsManifestUseIndentDefault(mContext) && isGridIndent() && VRomVersionUtils.getMergedRomVersion(mView.getContext()) >= 15.0f && !isSystemIndentSupport()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, mView + " isGridIndent: " + isGridIndent() + ",isSystemIndentSupport:" + isSystemIndentSupport() + " don't respone refresh");
            }
            refreshViewIndent(mView);
            mIsIndentApplied = true;
        } else if ((isGridIndent() && isSystemIndentSupport()) || (mIsSystemIndentSupport != isSystemIndentSupport())) {
            mIsSystemIndentSupport = isSystemIndentSupport();
            // When the device check holds and any of the three conditions fails, the indent is
            // removed; in every other case of this branch it is applied.
            if (VDeviceUtils.isVivoPhone() && (!isGridIndent()
                    || VRomVersionUtils.getMergedRomVersion(mView.getContext()) < 15.0f
                    || !isSystemIndentSupport())) {
                resetIndent();
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, mView + " close gridIndent, isSupport=" + isSystemIndentSupport());
                }
            } else {
                refreshViewIndent(mView);
                mIsIndentApplied = true;
            }
        } else if (mIsIndentApplied && !isGridIndent()) {
            resetIndent();
        }
    }

    /**
     * Reads a boolean meta-data flag from the app manifest; a missing key, an empty value or a
     * lookup error yields false.
     */
    private boolean getIsManifestUseIndentDefault(Context context) {
        if (sIsManifestUseIndentDefaultTAG != -1) {
            return sIsManifestUseIndentDefault;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle msg = info.metaData;
            if (msg != null) {
                Object isManifestUseIndentDefaultTemp = msg.get("torviria.gridIndent.useGridIndentDefault");
                if (isManifestUseIndentDefaultTemp != null) {
                    String str = isManifestUseIndentDefaultTemp.toString();
                    if (!TextUtils.isEmpty(str)) {
                        // parseBoolean accepts only "true", ignoring case; any other text gives
                        // false.
                        sIsManifestUseIndentDefault = Boolean.parseBoolean(str);
                        VLogUtils.i("getIsManifestUseIndentDefault : " + sIsManifestUseIndentDefault);
                        return sIsManifestUseIndentDefault;
                    }
                }
            }
            sIsManifestUseIndentDefaultTAG = 1;
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e(TAG, "getIsManifestUseIndentDefault error = ", e);
            }
        }
        return sIsManifestUseIndentDefault;
    }

    /**
     * Restores the captured defaults for the current indent type only, so a caller switching type
     * must reset first, as setIndentType does.
     */
    @Override
    public void resetIndent() {
        mIsIndentApplied = false;
        if (getIndentType() == 0) {
            mView.setPadding(mDefaultLeftPadding, mView.getPaddingTop(), mDefaultRightPadding, mView.getPaddingBottom());
        } else if (getIndentType() == 1) {
            try {
                // Non-margin or null params throw here; the exception is logged and the view keeps
                // its current margins.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
                layoutParams.leftMargin = mDefaultLeftMargin;
                layoutParams.rightMargin = mDefaultRightMargin;
                mView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                VLogUtils.e(TAG, "resetIndent margin error:", e);
            }
        }
    }

    @Override
    public BaseStateManager getBaseStateManager() {
        return mBaseStateManager;
    }

    /**
     * Decides split layout from hidden window-configuration methods on API 33+, from canBeBreak
     * below that, and in either case also accepts a positive activity-embedding check.
     */
    private boolean isSplitLayout() {
        boolean resIsSplit = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Class<?> configurationClass = Class.forName("android.content.res.Configuration");
                if (sWindowConfiguration == null) {
                    // Field and methods are looked up once and cached statically; the
                    // windowConfiguration object is read on each call from the Activity's current
                    // configuration.
                    sWindowConfiguration = configurationClass.getField("windowConfiguration");
                }
                Object windowConfiguration = sWindowConfiguration.get(getResponsiveSubject().getResources().getConfiguration());
                Class windowConfigurationClass = windowConfiguration.getClass();
                if (sIsEmbeddingMethod == null) {
                    sIsEmbeddingMethod = windowConfigurationClass.getDeclaredMethod("isEmbedding");
                    sIsEmbeddingMethod.setAccessible(true);
                }
                if (sGetWindowingMode == null) {
                    sGetWindowingMode = windowConfigurationClass.getDeclaredMethod("getWindowingMode");
                    sGetWindowingMode.setAccessible(true);
                }
                // On API 34+, windowing mode 6 counts as split unless inSplitScreenMode reports
                // true: embedding with mode 6 and not in split-screen gives true, in split-screen
                // gives false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    try {
                        if (sInSplitScreenMode == null) {
                            sInSplitScreenMode = windowConfigurationClass.getDeclaredMethod("inSplitScreenMode");
                            sInSplitScreenMode.setAccessible(true);
                        }
                    } catch (Exception e) {
                        // 无法获取inSplitScreenMode时按旧规则判断
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.e(TAG, "inSplitScreenMode error: ", e);
                        }
                        if ((boolean) sIsEmbeddingMethod.invoke(windowConfiguration)
                                && ((int) sGetWindowingMode.invoke(windowConfiguration))
                                != 1
                                && (((int) sGetWindowingMode.invoke(windowConfiguration))
                                != 6)) {
                            resIsSplit = true;
                        }
                    }
                    // 处于分屏且windowingMode为6时不算split
                    if ((boolean) sIsEmbeddingMethod.invoke(windowConfiguration) &&
                            ((int) sGetWindowingMode.invoke(windowConfiguration)) != 1 &&
                            !((boolean) sInSplitScreenMode.invoke(windowConfiguration) && ((int) sGetWindowingMode.invoke(windowConfiguration)) == 6)) {
                        resIsSplit = true;
                    } else {
                        resIsSplit = false;
                    }
                } else {
                    // API 33 rule: embedding with any windowing mode other than 1 or 6 is split,
                    // e.g. mode 5 gives true and mode 6 gives false.
                    if ((boolean) sIsEmbeddingMethod.invoke(windowConfiguration)
                            && ((int) sGetWindowingMode.invoke(windowConfiguration))
                            != 1
                            && ((int) sGetWindowingMode.invoke(windowConfiguration))
                            != 6) {
                        resIsSplit = true;
                    }
                }
            } else {
                if (canBeBreak()) {
                    resIsSplit = true;
                }
            }
        } catch (Exception e) {
            // Any reflection failure is logged and leaves the result false before the embedding
            // check below.
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e(TAG, "isSplitLayout error: ", e);
            }
        }

        // Either source is enough; below API 33 canBeBreak is evaluated twice, once more through
        // activityEmbeddingController.
        if (resIsSplit || activityEmbeddingController()) {
            return true;
        }
        return false;
    }

    /**
     * Checks run in order: ROM above 15.1, pad or common phone; then any device value other than 8
     * in the current state; only then the indent version from a system property.
     */
    @Override
    public boolean isSystemIndentSupport() {
        // rom版本高于15.1、平板及普通手机均为true
        if (VRomVersionUtils.getCurrentRomVersion() > 15.1 || VDeviceUtils.isPad() || VDeviceUtils.isCommonPhone()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "isSystemIndentSupport is over os6.0=true");
            }
            return true;
        }

        // 非FOLDABLE_UNFOLD(8)均为true
        if (mResponsiveState != null && mResponsiveState.device != 8) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "isSystemIndentSupport is not FOLDABLE_UNFOLD=true");
            }
            return true;
        }

        // 默认版本为1.0
        float vivoVersion = 1.0f;
        // 首次调用时从系统属性读取缩进版本
        if (sIsSupportIndent == null) {
            sIsSupportIndent = "unknown";
            try {
                if (sGet == null) {
                    sSystemProperties = Class.forName("android.os.SystemProperties");
                    sGet = sSystemProperties.getDeclaredMethod("get", String.class, String.class);
                }
                // The property is read once per process and cached in the static field; a
                // reflection failure returns true for this call.
                sIsSupportIndent = (String) sGet.invoke(sSystemProperties, "ro.vivo.os.indent_version", "unknown");
            } catch (Exception e) {
                VLogUtils.d(TAG, "get(<String>), e = " + e);
                return true;
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "sIsSupportIndent init=" + sIsSupportIndent);
            }
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "isSystemIndentSupport sIsSupportIndent=" + sIsSupportIndent);
        }
        // A numeric value replaces the 1.0 default while unparsable text keeps 1.0; e.g. 5.1
        // passes the check below and 5.0 does not.
        if (!TextUtils.equals(sIsSupportIndent, "unknown")) {
            try {
                vivoVersion = Float.valueOf(sIsSupportIndent);
            } catch (NumberFormatException e) {
                // not handled
            }
        }
        // The final rule needs both the current ROM at 15 or newer and an indent version of at
        // least 5.1.
        return VRomVersionUtils.getCurrentRomVersion() >= 15.0f && vivoVersion >= 5.1f;
    }

    /**
     * Overwrites the shared cached version, so every instance in the process then depends only on
     * the ROM check when the earlier checks fall through; it refreshes no view.
     */
    public void setSystemSupport() {
        VLogUtils.d(TAG, "====Set Grid System Support====");
        sIsSupportIndent = "15.1";
    }

    /**
     * Asks the window-extensions SplitController, loaded by reflection, whether the Activity is
     * embedded; a failure anywhere, including a missing class, is logged and gives false.
     */
    private boolean activityEmbeddingController() {
        boolean resEmbedded = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Class<?> splitControllerClass = Class.forName("androidx.window.extensions.embedding.SplitController");
                Object controller = splitControllerClass.getDeclaredMethod("getInstance").invoke(null);
                if (controller != null) {
                    if (sActivityEmbedding == null) {
                        sActivityEmbedding = controller.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                        sActivityEmbedding.setAccessible(true);
                    }
                    // The Activity behind the view's context is passed. If none is found, the
                    // call fails and the result stays false.
                    resEmbedded = (boolean) sActivityEmbedding.invoke(controller, getResponsiveSubject());
                }
            } else {
                resEmbedded = canBeBreak();
            }
        } catch (Exception e) {
            VLogUtils.e(TAG, "activityEmbeddingControllererror: ", e);
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "activityEmbeddingController isSplit=" + resEmbedded);
        }
        return resEmbedded;
    }

    /**
     * Calls a hidden canBeBreak method on Activity; reflection failures propagate to the callers,
     * which catch them.
     */
    private boolean canBeBreak() throws Exception {
        if (sIsEmbeddingMethod == null) {
            sIsEmbeddingMethod = Class.forName("android.app.Activity").getDeclaredMethod("canBeBreak");
            sIsEmbeddingMethod.setAccessible(true);
        }
        return (boolean) sIsEmbeddingMethod.invoke(getResponsiveSubject());
    }

    // 回调实现
    @Override
    public void onResponsiveLayout(Configuration config, ResponsiveState2 state, boolean isInit) {
        mResponsiveState = state;
        // Split state is recomputed on each layout pass unless setSplitScreen has fixed it.
        if (mIsCustomSplitScreen == -1) {
            mIsSplitScreen = isSplitLayout();
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, mView + " onResponsiveLayout " + mResponsiveState);
        }
        refreshIndent();
    }

    @Override
    public void onBindResponsive(ResponsiveState2 state) {
        // Unlike onResponsiveLayout, binding keeps the current split flag.
        mResponsiveState = state;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, mView + " onBindResponsive " + mResponsiveState);
        }
        refreshIndent();
    }

    // 接口实现
    @Override
    public boolean isGridIndent() {
        return mIsGridIndent;
    }

    @Override
    public void setGridIndent(boolean indent) {
        // Setters refresh only on a real change, so repeated calls with the same value do nothing.
        if (mIsGridIndent != indent) {
            mIsGridIndent = indent;
            refreshIndent();
        }
    }

    @Override
    public boolean isSplitScreen() {
        return mIsSplitScreen;
    }

    @Override
    public void setSplitScreen(boolean splitScreen) {
        if (mIsSplitScreen != splitScreen) {
            mIsSplitScreen = splitScreen;
            // Marks split state as set by the caller so later onResponsiveLayout calls keep it.
            mIsCustomSplitScreen = mView.getId() + 2;
            refreshIndent();
        }
        // Clearing split also clears left split, even when split was already false.
        if (!splitScreen) {
            mIsLeftSplitScreen = splitScreen;
        }
    }

    @Override
    public void setLeftSplitScreen(boolean leftSplitScreen) {
        if (mIsLeftSplitScreen != leftSplitScreen) {
            mIsLeftSplitScreen = leftSplitScreen;
            // 左分屏同时视为分屏
            mIsSplitScreen = leftSplitScreen;
            refreshIndent();
        }
    }

    @Override
    public boolean isLeftSplitScreen() {
        return mIsLeftSplitScreen;
    }

    @Override
    public int getOffset() {
        return mOffset;
    }

    @Override
    public void setOffset(int offset) {
        if (mOffset != offset) {
            mOffset = offset;
            refreshIndent();
        }
    }

    @Override
    public void setCardStyle(boolean cardStyle) {
        if (mIsCardStyle != cardStyle) {
            mIsCardStyle = cardStyle;
            refreshIndent();
        }
    }

    @Override
    public boolean isCardStyle() {
        return mIsCardStyle;
    }

    @Override
    public void setFoldPageMargin(int pageMargin) {
        // No refresh here; the new value takes effect at the next refresh, and only on the
        // device-8 grid calculation.
        mFoldPageMargin = pageMargin;
    }

    @Override
    public int getFoldPageMargin() {
        return mFoldPageMargin;
    }

    @Override
    public int getCustomDefaultIndent() {
        return mCustomDefaultIndent;
    }

    @Override
    public void setCustomDefaultIndent(int indent) {
        if (mCustomDefaultIndent != indent) {
            mCustomDefaultIndent = indent;
            refreshIndent();
        }
    }

    @Override
    public int getIndentType() {
        return mIndentType;
    }

    @Override
    public void setIndentType(int type) {
        // Reset runs with the old type so its padding or margin is restored before the new type's
        // indent is applied; otherwise both could remain.
        if (mIndentType != type) {
            resetIndent();
            mIndentType = type;
            refreshIndent();
        }
    }

    @Override
    public ResponsiveState2 getResponsiveState() {
        return mResponsiveState;
    }

    @Override
    public int getGridIndent() {
        // 系统不支持缩进时使用默认缩进值
        if (!isSystemIndentSupport()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "return default indent ,system don't support indent");
            }
            // Fallback: custom default minus offset, but an offset larger than the default leaves
            // it unchanged, e.g. 72px with offset 10 gives 62, with offset 80 gives 72.
            return getCustomDefaultIndent() < getOffset() ? getCustomDefaultIndent() : getCustomDefaultIndent() - getOffset();
        }

        if (mResponsiveState != null && mResponsiveState.getGridLayout() != null) {
            GridLayout gridLayout = mResponsiveState.getGridLayout();
            // 同步卡片样式
            gridLayout.setCard(mIsCardStyle);
            int gridIndent;
            // Device value 8: split or left split uses a fixed 24dp, or 20dp for card style.
            if (mResponsiveState != null && mResponsiveState.device == 8) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "WindowStatus=" + mResponsiveState.window + ",current=" + gridLayout);
                }
                if (isSplitScreen() || isLeftSplitScreen()) {
                    gridIndent = VPixelUtils.dp2Px(mContext, isCardStyle() ? 20 : 24);// 分屏使用24dp，卡片20dp
                } else {
                    // Any 0xf0 bit except the exact value 16, or the value 256, gives the fixed
                    // indent; window 32 qualifies, while 16 falls through to the grid calculation.
                    if ((mResponsiveState.window & 0xf0) != 0 &&
                            (mResponsiveState.window != 16)) {
                        gridIndent = VPixelUtils.dp2Px(mContext, isCardStyle() ? 20 : 24);
                    } else if (mResponsiveState.window == 256) {
                        gridIndent = VPixelUtils.dp2Px(mContext, isCardStyle() ? 20 : 24);
                    } else {
                        // These setters change the GridLayout held by the state, so later readers
                        // see these values too; margins become 20, or 24 when a fold page margin
                        // is set.
                        gridLayout.setLayout(4);
                        gridLayout.setGridSpace(8);
                        gridLayout.setGridSum(8);
                        gridLayout.setMaxWindowWidth(920);
                        if (mFoldPageMargin == 0) {
                            gridLayout.setGridMargins(20);
                        } else {
                            gridLayout.setGridMargins(24);
                        }
                        // Indent is the margin converted from dp to pixels plus the width of one
                        // grid item for the current window width.
                        gridIndent = VPixelUtils.dp2Px(mContext, gridLayout.getGridMargins())
                                + gridLayout.calculateGridItemWidth(gridLayout.getWindowWidth());
                    }
                }
            } else if (mResponsiveState != null && (mResponsiveState.device == 1 || mResponsiveState.device == 4)) {
                // For device values 1 and 4, windows with a 0xf0 bit use a cutout-aware indent,
                // others the grid margin.
                if ((mResponsiveState.window & 0xf0) != 0) {
                    if (isDisplayCutout) {
                        // isDisplayCutout and mNavigationBarHeight come from the insets listener;
                        // e.g. nav inset 0 and a 80px status bar at density 3 give max(0, 30 + 80)
                        // = 110.
                        gridIndent = Math.max(mNavigationBarHeight, VPixelUtils.dp2Px(mContext, 10) +
                                VStatusBarUtils.getStatusBarHeight(mView.getContext()));// 取导航栏安全距离与状态栏高度+10dp中的较大值
                    } else {
                        gridIndent = VPixelUtils.dp2Px(mContext, isCardStyle() ? 24 : 30);//无刘海时使用30dp，卡片24dp
                    }
                } else {
                    gridIndent = VPixelUtils.dp2Px(mContext, gridLayout.getGridMargins());
                }
            } else {
                // Other devices: left split uses 24dp, plain split 30dp, card style 20dp for both;
                // layout 2 without split uses the grid margin.
                if (gridLayout.getLayout() == 2 || isSplitScreen() || isLeftSplitScreen()) {
                    if (isLeftSplitScreen()) {
                        gridIndent = VPixelUtils.dp2Px(mContext, isCardStyle() ? 20 : 24);
                    } else if (!isLeftSplitScreen() && isSplitScreen()) {
                        gridIndent = VPixelUtils.dp2Px(mContext, isCardStyle() ? 20 : 30);
                    } else {
                        gridIndent = VPixelUtils.dp2Px(mContext, gridLayout.getGridMargins());
                    }
                } else if (gridLayout.getLayout() == 4) {
                    // Margins are forced to 30 on the shared GridLayout first; e.g. at density 3
                    // with a 100px item and space 8dp, layout 4 gives 90+100+24=214 and layout 8
                    // gives 90+200+48=338.
                    gridLayout.setGridMargins(30);
                    gridIndent = VPixelUtils.dp2Px(mContext, gridLayout.getGridMargins())
                            + gridLayout.calculateGridItemWidth(gridLayout.getWindowWidth()) + VPixelUtils.dp2Px(mContext, gridLayout.getGridSpace());
                } else if (gridLayout.getLayout() == 8) {
                    gridLayout.setGridMargins(30);
                    gridIndent = VPixelUtils.dp2Px(mContext, gridLayout.getGridMargins())
                            + gridLayout.calculateGridItemWidth(gridLayout.getWindowWidth()) * 2
                            + VPixelUtils.dp2Px(mContext, gridLayout.getGridSpace()) * 2;
                } else {
                    // Any other layout value gets no indent.
                    gridIndent = 0;
                }
            }
            // The offset is subtracted and the result clamps at 0, unlike the fallback paths,
            // which keep the default when the offset is larger.
            if (gridIndent >= getOffset()) {
                VLogUtils.d(TAG, "gridIndent=" + gridIndent + ",set customOffset=" + getOffset());
                int innerIndent = gridIndent - getOffset();
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, mView + " gridIndent=" + innerIndent);
                }
                return innerIndent;
            } else {
                return 0;
            }
        } else {
            // Reached when no state or GridLayout is available yet, e.g. before the first
            // callback.
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "return default indent ,responsiveState error");
            }
            return getCustomDefaultIndent() < getOffset() ? getCustomDefaultIndent() : getCustomDefaultIndent() - getOffset();
        }
    }

    /**
     * Refreshes at once so the new listener can veto or accept the current indent.
     */
    @Override
    public void setGridIndentListener(IGridChangeListener listener) {
        mGridChangeListener = listener;
        refreshIndent();
    }

    /**
     * Writes the same indent to both sides; type 0 keeps top and bottom padding, type 1 sets
     * margins, and other types change nothing.
     */
    @Override
    public void refreshViewIndent(View view) {
        int gridIndent = getGridIndent();
        if (VLogUtils.sIsDebugOn && mResponsiveState != null && mResponsiveState.getGridLayout() != null) {
            VLogUtils.d(TAG, view + " refreshIndent gridLayout=" + mResponsiveState.getGridLayout() + ",windowWidth=" + mResponsiveState.getGridLayout().getWindowWidth() +
                    ",isDisplayCutout=" + isDisplayCutout + ",isSplitScreen=" + isSplitScreen() + ",isLeftSplitScreen=" + isLeftSplitScreen() +
                    ",density=" + Resources.getSystem().getDisplayMetrics().density + ",mIsCardStyle=" + mIsCardStyle + ",getIndentType=" + getIndentType() + ",mFoldPageMargin=" + mFoldPageMargin);
        }
        if (getIndentType() == 0) {
            view.setPadding(gridIndent, view.getPaddingTop(), gridIndent, view.getPaddingBottom());
        } else if (getIndentType() == 1) {
            try {
                // Non-margin or missing params throw and are logged, leaving the view as it was.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.rightMargin = gridIndent;
                layoutParams.leftMargin = gridIndent;
                view.setLayoutParams(layoutParams);
            } catch (Exception e) {
                VLogUtils.e(TAG, "refreshViewIndent error: ", e);
            }
        }
    }

    /**
     * Rebinding to the state manager is how a caller forces a recompute from the current state.
     */
    @Override
    public void refreshViewIndent() {
        mBaseStateManager.bindResponsive(this);
    }

    /**
     * Replaces any insets listener already set on the view.
     */
    private void setWindowInsetListener(View v) {
        v.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            // Rects are reused across callbacks instead of being allocated on each dispatch.
            private Rect cutoutInsetRect = new Rect();
            private Rect statusBarInsetRect = new Rect();
            private Rect navigationBarInsetRect = new Rect();

            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // Type-based insets need API 30, so earlier versions pass the insets through
                // unchanged.
                if (Build.VERSION.SDK_INT < 30) {
                    return insets;
                }
                // The buffer only builds the log line written below.
                StringBuffer sb;
                sb = new StringBuffer()
                        .append("view = " + VStringUtils.getObjectSimpleName(v) + "-" + VResUtils.getIdResNameByValue(v) + "@" + v.hashCode() + ";");
                DisplayCutout displayCutout = insets.getDisplayCutout();
                if (displayCutout == null) {
                    cutoutInsetRect.setEmpty();
                } else {
                    cutoutInsetRect.set(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
                }
                sb.append("cutoutInsetRect  = " + cutoutInsetRect + ";");

                Insets statusInsets = insets.getInsets(WindowInsets.Type.statusBars());
                statusBarInsetRect.set(statusInsets.left, statusInsets.top, statusInsets.right, statusInsets.bottom);
                sb.append("statusBarInsetRect  = " + statusBarInsetRect + ";");
                Insets navigationInsets = insets.getInsets(WindowInsets.Type.navigationBars());
                navigationBarInsetRect.set(navigationInsets.left, navigationInsets.top, navigationInsets.right, navigationInsets.bottom);
                sb.append("navigationBarInsetRect  = " + navigationBarInsetRect + ";");
                // OR of the two non-negative insets is non-zero exactly when either side has a
                // cutout, e.g. 0 | 96 = 96; top and bottom cutouts are ignored.
                int displayCutoutInsetLR = cutoutInsetRect.left | cutoutInsetRect.right;
                if (displayCutoutInsetLR != 0) {
                    isDisplayCutout = true;
                    // Only the right navigation-bar inset is kept, and the refresh runs only when
                    // a side cutout exists.
                    mNavigationBarHeight = navigationBarInsetRect.right;
                    refreshIndent();
                }

                VLogUtils.d(TAG, " onApplyWindowInsets: sb = " + sb);

                // Calling the view's own handler keeps the default inset processing that setting a
                // listener would otherwise bypass.
                return v.onApplyWindowInsets(insets);
            }
        });
    }
}
