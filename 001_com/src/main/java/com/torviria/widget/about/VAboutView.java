package com.torviria.widget.about;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.TitleBarHeightChangeListener;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.NestedScrollView;

import com.torviria.core.blur.NestedScrollViewScrollBlur;
import com.torviria.core.blur.ScrollBlurCallback;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.responsive.BaseStateManager;
import com.torviria.widget.responsive.GridContainer;
import com.torviria.widget.responsive.ResponsiveCallback;
import com.torviria.widget.responsive.ResponsiveState2;
import com.torviria.widget.responsive.ResponsiveUtils;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VAboutView extends RelativeLayout implements ScrollBlurCallback, ResponsiveCallback {
    /**
     * Tag and version string written to the debug log by the constructor and initView.
     */
    private final String TAG = "VAboutView";
    private final String VERSION = "vabout_5.1.0.3";
    private ImageView appIcon;
    private TextView appName;
    private TextView appVersion;
    private TextView agreementPolicy;
    private TextView copyRight;
    private TextView icpView;
    private RelativeLayout appInfoContainer;
    private FrameLayout preferenceContainer;
    private NestedScrollView scrollView;
    private NestedScrollLayout nestedScrollLayout;
    private VToolbar titleBar;
    private boolean hasPreference = false;
    private int navigationBarBottomInset;
    private boolean inModalDialog = false;
    /**
     * Last top-scroll value from the blur helper, kept so onConfigurationChanged can set the
     * toolbar blur again.
     */
    private float scrollAlpha = 0.0f;
    /**
     * Cached layout params of the bottom texts and the preference area. These are the objects the
     * views hold, and applyResponsiveState writes margins straight into them.
     */
    private LinearLayout.LayoutParams agreementPolicyParams;
    private LinearLayout.LayoutParams copyRightParams;
    private LinearLayout.LayoutParams icpParams;
    private RelativeLayout.LayoutParams preferenceParams;
    private int appInfoMarginStartEnd;
    private int appIconSize;
    private int appInfoPaddingTop;
    private LinearLayout appNameAndVersionLayout;
    private LinearLayout agreementLayout;
    private boolean applyColors = true;
    private boolean compatible = false;

    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * constructor's context here. setBlurEnabled can override the value, but only a call made
     * before attach changes the toolbar background choice.
     */
    private boolean blurEnabled = VBlurUtils.getGlobalBlurEnabled(getContext());
    private boolean globalThemeApplied = false;
    private View rootView;
    private boolean taskBarVisible = false;
    private ContentObserver taskBarObserver;

    {
        taskBarObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                try {
                    taskBarVisible = VAboutView.this.isTaskBarVisible(resContext);
                    if (responsiveState != null) {
                        applyResponsiveState(responsiveState);
                    }
                } catch (Exception e) {
                    VLogUtils.e("VAboutView", "taskbar show SettingNotFoundException", e);
                }
            }
        };
    }

    /**
     * True when the current state set any of the four flags in applyResponsiveState. It selects
     * the split margins and clears the app info top padding.
     */
    private boolean layoutAdjusted = false;
    private int preferenceMarginTop;
    private int preferenceMarginTopSplit;
    private BaseStateManager responsiveHelper;
    /**
     * Last state from the BaseStateManager callbacks. It stays null until the first one arrives,
     * which is why the observer checks it before reapplying.
     */
    private ResponsiveState2 responsiveState;

    public VAboutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VAboutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Most resource, color, package and settings lookups go through this context, while
        // inflation uses the caller's context kept in inflateContext.
        resContext = ResMapManager.byRomVer(context);
        this.inflateContext = context;
        this.uiMode = resContext.getResources().getConfiguration().uiMode;

        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.1.0.3");

        // defStyleAttr is forwarded so a theme style can set isInModalDialog. The array is
        // recycled as soon as the flag is read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VAboutView, defStyleAttr, 0);
        inModalDialog = typedArray.getBoolean(R.styleable.VAboutView_isInModalDialog, false);
        typedArray.recycle();

        this.taskBarVisible = isTaskBarVisible(resContext);
        // These margins do not depend on the responsive state, so they are read once here from the
        // caller's context. The state-dependent sizes are recomputed in updateDimensions.
        preferenceMarginTopSplit = context.getResources().getDimensionPixelSize(R.dimen.torviria_about_preference_margin_top_split_13_5);
        agreementMarginBottom = context.getResources().getDimensionPixelSize(R.dimen.torviria_about_agreement_policy_margin_bottom_rom13_5);
        agreementMarginBottomSplit = context.getResources().getDimensionPixelSize(R.dimen.torviria_about_agreement_policy_margin_bottom_split_rom13_5);
        copyRightMarginBottom = context.getResources().getDimensionPixelSize(R.dimen.torviria_about_copy_right_margin_bottom_rom13_5);
        copyRightMarginBottomSplit = context.getResources().getDimensionPixelSize(R.dimen.torviria_about_copy_right_margin_bottom_split_rom13_5);
        this.globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        // initView runs before the state manager is attached, so every view that
        // applyResponsiveState touches already exists when a responsive callback arrives.
        initView();
        responsiveHelper = new BaseStateManager();
        responsiveHelper.attach(this);
        VLogUtils.d(TAG, VERSION);
    }

    /**
     * Recomputes the state-dependent sizes. isSplitScreen only changes the pad top padding, and
     * the preference top margin is always computed with the non-split value. Pads outside a modal
     * dialog use the pad icon size; every other case uses the phone size.
     */
    private void updateDimensions(boolean isSplitScreen) {
        appInfoMarginStartEnd = VResUtils.getDimensionPixelSize(this.resContext, R.dimen.torviria_about_app_info_margin_start_end_rom13_5);
        updatePaddingTop(isSplitScreen);
        appIconSize = this.resContext.getResources().getDimensionPixelSize(VDeviceUtils.isPad() && !inModalDialog ?
            R.dimen.torviria_pad_about_app_icon_width_height_rom13_5 : R.dimen.torviria_about_app_icon_width_height_rom13_5);
        updatePreferenceMarginTop(false);
    }

    private void initView() {
        VLogUtils.d(TAG, "initView_" + VERSION);
        // The guard keeps a second call from inflating the layout again. With attachToRoot true,
        // the inflater adds the layout to this view and returns this view as rootView.
        if (rootView == null) {
            rootView = LayoutInflater.from(inflateContext).inflate(com.torviria.widget.about.R.layout.torviria_about_view_layout_rom13_5, this, true);
            titleBar = rootView.findViewById(com.torviria.widget.about.R.id.vigour_title_bar_group);
            titleBar.setNavigationIcon(3909);
            titleBar.setTitleDividerVisibility(true);
            titleBar.bringToFront();
            appInfoContainer = rootView.findViewById(com.torviria.widget.about.R.id.vigour_app_info_container);
            appIcon = rootView.findViewById(com.torviria.widget.about.R.id.vigour_app_icon);
            // Content views start invisible and each setter reveals its own view.
            // applyResponsiveState sets margins only on visible views, so a view revealed after
            // the last state gets its margins on the next apply.
            appIcon.setVisibility(INVISIBLE);
            appName = rootView.findViewById(com.torviria.widget.about.R.id.vigour_app_name);
            appName.setVisibility(INVISIBLE);
            VTextWeightUtils.setTextWeight70(appName);
            appVersion = rootView.findViewById(com.torviria.widget.about.R.id.vigour_app_version);
            appVersion.setVisibility(INVISIBLE);
            VTextWeightUtils.setTextWeight60(appVersion);
            agreementPolicy = rootView.findViewById(com.torviria.widget.about.R.id.vigour_agreement_policy);
            agreementPolicy.setVisibility(INVISIBLE);
            VTextWeightUtils.setTextWeight60(agreementPolicy);
            // LinkMovementMethod lets clickable spans in the agreement text respond to taps. The
            // transparent highlight keeps a tapped span from being shaded.
            agreementPolicy.setMovementMethod(LinkMovementMethod.getInstance());
            agreementPolicy.setHighlightColor(resContext.getResources().getColor(android.R.color.transparent));
            agreementPolicyParams = (LinearLayout.LayoutParams) agreementPolicy.getLayoutParams();
            copyRight = rootView.findViewById(com.torviria.widget.about.R.id.vigour_copy_right);
            copyRight.setVisibility(INVISIBLE);
            VTextWeightUtils.setTextWeight60(copyRight);
            copyRightParams = (LinearLayout.LayoutParams) copyRight.getLayoutParams();
            icpView = rootView.findViewById(com.torviria.widget.about.R.id.icp_view);
            VTextWeightUtils.setTextWeight60(icpView);
            icpParams = (LinearLayout.LayoutParams) icpView.getLayoutParams();
            preferenceContainer = rootView.findViewById(com.torviria.widget.about.R.id.vigour_preference_container);
            preferenceContainer.setVisibility(GONE);
            preferenceParams = (RelativeLayout.LayoutParams) preferenceContainer.getLayoutParams();
            appNameAndVersionLayout = rootView.findViewById(com.torviria.widget.about.R.id.vigour_app_name_and_version);
            agreementLayout = rootView.findViewById(com.torviria.widget.about.R.id.agreement_layout);
            // One blur helper serves both the initial calculation and the listener below. Its
            // results return through onScrollTopCalculated.
            final NestedScrollViewScrollBlur scrollBlur = new NestedScrollViewScrollBlur();
            scrollView = rootView.findViewById(com.torviria.widget.about.R.id.nested_scroll_view);
            // The toolbar height listener uses scrollView, so it is installed only after the
            // scroll view has been found.
            setupToolbarListener();

            nestedScrollLayout = rootView.findViewById(com.torviria.widget.about.R.id.nested_scroll_layout);
            // The traversal-order methods exist from API 22. They make accessibility services
            // visit the toolbar before the scroll content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                titleBar.setAccessibilityTraversalBefore(nestedScrollLayout.getId());
                nestedScrollLayout.setAccessibilityTraversalAfter(titleBar.getId());
            }
            nestedScrollLayout.setImportantForAccessibility(1);
            // Computes the toolbar blur once for the starting position, using the value
            // appInfoPaddingTop has at this point. The listener below reads the field again on
            // every event.
            scrollBlur.calculateScroll(scrollView, appInfoPaddingTop, 0, titleBar, null, this);
            nestedScrollLayout.setNestedListener(new NestedScrollListener() {
                @Override
                public void onOverScrollEnd() {

                }

                @Override
                public void onOverScrollStart() {

                }

                // Receives the layout's translation during overscroll. The offset goes to the
                // fast-scroll bar when the scroll view supports one, and into the blur
                // calculation.
                @Override
                public void onTranslate(float f) {
                    if (scrollView instanceof VFastNestedScrollView) {
                        ((VFastNestedScrollView) scrollView).onScrollOffset(f);
                    }
                    scrollBlur.calculateNestedScroll(scrollView, appInfoPaddingTop,
                        0, titleBar,
                        null, f, VAboutView.this);
                }

                // Plain scrolling recalculates the blur from the scroll view itself, so the
                // reported offsets are not used.
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    scrollBlur.calculateScroll(scrollView, appInfoPaddingTop,
                        0, titleBar,
                        null, VAboutView.this);
                }

                @Override
                public void onOverScrollCancel() {

                }
            });
        }
    }

    private void setupToolbarListener() {
        this.titleBar.addTitleBarHeightChangeListener(new TitleBarHeightChangeListener() {
            @Override
            public void onTitleBarHeightChange(int comparePadding, int paddingTop) {
                VViewUtils.setClipChildrenClipToPadding(scrollView, false);
                paddingTop = VViewUtils.isVisibility(titleBar) ? paddingTop : 0;
                VViewUtils.setPaddingRelative(scrollView,scrollView.getPaddingStart()
                        , paddingTop, scrollView.getPaddingEnd()
                        , scrollView.getPaddingBottom());
                ((VFastNestedScrollView)scrollView).fastScrollTo(paddingTop, 0);
                scrollView.scrollBy(0, -paddingTop);
            }
        }, true);
    }

    private final int agreementMarginBottom;
    private final int agreementMarginBottomSplit;
    private final int copyRightMarginBottom;
    private final int copyRightMarginBottomSplit;
    /**
     * Context returned by ResMapManager.byRomVer for the caller's context, set once in the
     * constructor.
     */
    private final Context resContext;
    private Context inflateContext;
    private int uiMode;

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that case maps
     * to false. Other exceptions are not caught here.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager packageManager = this.resContext.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setTitleBarText(String text) {
        titleBar.setTitle(text);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        titleBar.setNavigationOnClickListener(listener);
    }

    public void setNavigationContentDescription(String contentDescription) {
        titleBar.setNavigationContentDescription(contentDescription);
    }

    /**
     * Each setter makes its view visible first, so the next applyResponsiveState gives that view
     * its margins.
     */
    public void setAppIcon(Drawable drawable) {
        appIcon.setVisibility(VISIBLE);
        appIcon.setImageDrawable(drawable);
    }

    public void setAppName(String name) {
        this.appName.setVisibility(VISIBLE);
        appName.setText(name);
        appName.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_app_name_text_color_rom13_5));
        // Each call installs a new delegate that replaces the previous one. The delegate reads the
        // texts only when a node is built, so later text changes show up.
        updateAccessibilityDescription();
    }

    public void setAppVersion(String str) {
        appVersion.setVisibility(VISIBLE);
        appVersion.setText(str);
        appVersion.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_app_info_text_color_rom13_5));
        updateAccessibilityDescription();
    }

    /**
     * Takes a CharSequence so that spans, such as the clickable links handled by the movement
     * method, are kept.
     */
    public void setAgreementPolicy(CharSequence charSequence) {
        agreementPolicy.setVisibility(VISIBLE);
        agreementPolicy.setText(charSequence);
        agreementPolicy.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_copy_right_text_color_rom13_5));
    }

    public void setCopyRight(String text) {
        copyRight.setVisibility(VISIBLE);
        copyRight.setText(text);
        copyRight.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_copy_right_text_color_rom13_5));
    }

    /**
     * Uses the built-in address and the default click handler from setIcpText.
     */
    public void setIcp(String icp) {
        setIcpText(icp, "https://beian.miit.gov.cn/", null);
    }

    /**
     * A null listener is replaced by one that opens url with a view intent, while a listener from
     * the caller is used as given. In both cases the content description is rebuilt from icp.
     */
    public void setIcpText(String icp, String url, View.OnClickListener listener) {
        icpView.setVisibility(VISIBLE);
        VViewUtils.setClickAnimByTouchListener(icpView);
        if (listener == null) {
            listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    // NEW_TASK is set because resContext is not known to be an activity, and
                    // starting an activity from a non-activity context requires this flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // When that browser package is installed, the intent is pinned to it;
                    // otherwise the system chooses the handler.
                    boolean isVivoBrowseInstall = VAboutView.this.isAppInstalled("com.vivo.browser");
                    if (isVivoBrowseInstall) {
                        intent.setPackage("com.vivo.browser");
                    }
                    resContext.startActivity(intent);
                }
            };
        }
        icpView.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_copy_right_text_color_rom13_5));
        icpView.setOnClickListener(listener);
        icpView.setText(icp);
        setIcpContentDescription(icp);
    }

    /**
     * Turns a responsive state into sizes and margins. Four flags are computed from the state's
     * device and window matches, and any one of them sets layoutAdjusted. layoutAdjusted must be
     * assigned before updateDimensions runs, because updatePaddingTop reads it.
     */
    private void applyResponsiveState(ResponsiveState2 state) {
        boolean isFoldDevice = false;
        if (!state.isDeviceMatch(2)
                && state.isWindowMatch(256)) {
            isFoldDevice = true;
        }
        boolean isLandScreen = false;
        if (state.isDeviceMatch(4)
                && (ResponsiveUtils.isValidWindowFlag(state.getWindow())
                || state.screenType == 2)) {
            isLandScreen = true;
        }
        boolean isSplitPortrait = false;
        if ((state.isDeviceMatch(1)
                || state.isDeviceMatch(16))
                && (ResponsiveUtils.isValidWindowFlag(state.getWindow())
                || state.screenType == 2)) {
            isSplitPortrait = true;
        }
        boolean isModalDialog = false;
        if (state.isDeviceMatch(8) && state.isWindowMatch(14)) {
            isModalDialog = true;
        }
        this.layoutAdjusted = isFoldDevice || isLandScreen || isSplitPortrait || isModalDialog;

        // The split flag is true only when the window flag is valid and screenType is 1. It
        // matters only on pads, inside updatePaddingTop.
        updateDimensions(ResponsiveUtils.isValidWindowFlag(state.getWindow()) && state.screenType == 1);

        VViewUtils.setWidthHeight(appIcon, this.appIconSize, this.appIconSize);
        // When the name/version grid reports split screen, the start and end margins of both
        // containers are cleared. Otherwise both get appInfoMarginStartEnd.
        if (!isSystemSupportIndent()) {
            VViewUtils.setMarginStartEnd(appNameAndVersionLayout, this.appInfoMarginStartEnd);
            VViewUtils.setMarginStartEnd(agreementLayout, this.appInfoMarginStartEnd);
        } else {
            VViewUtils.setMarginStartEnd(appNameAndVersionLayout, 0);
            VViewUtils.setMarginStartEnd(agreementLayout, 0);
        }
        if (layoutAdjusted) {
            if (appInfoContainer.getVisibility() == VISIBLE) {
                appInfoContainer.setPadding(0, 0, 0, 0);
            }
            if (copyRight.getVisibility() == VISIBLE) {
                int bottomMargin = copyRightMarginBottomSplit;
                if (taskBarVisible) {
                    bottomMargin = getTaskBarHeight(resContext) + VResUtils.dp2Px(20);
                } else if (VRomVersionUtils.getMergedRomVersion(resContext) >= 15.0f && VDisplayUtils.getCurrentDockedSide(resContext) == 4) {
                    bottomMargin = Math.max(navigationBarBottomInset, copyRightMarginBottom);
                }
                copyRightParams.bottomMargin = bottomMargin;
            }
            if (icpView.getVisibility() == VISIBLE) {
                icpParams.bottomMargin = agreementMarginBottomSplit;
            }

            if (agreementPolicy.getVisibility() == VISIBLE) {
                agreementPolicyParams.bottomMargin = agreementMarginBottomSplit;
            }

            if (preferenceContainer.getVisibility() == VISIBLE) {
                preferenceParams.topMargin = preferenceMarginTopSplit;
            }
        } else {
            // Unadjusted layouts restore the top padding computed by updateDimensions.
            if (appInfoContainer.getVisibility() == VISIBLE) {
                appInfoContainer.setPadding(0, appInfoPaddingTop, 0, 0);
            }

            if (copyRight.getVisibility() == VISIBLE) {
                // The order sets precedence. A modal dialog keeps its own margin even when the
                // task bar is visible; next comes the task bar margin. Only then is the larger of
                // the navigation inset and the normal margin used, e.g. an inset of 48 px against
                // a 60 px margin gives 60 px.
                if (inModalDialog) {
                    copyRightParams.bottomMargin = VResUtils.getDimensionPixelOffset(resContext, R.dimen.torviria_pad_modal_dialog_about_copy_right_margin_bottom_rom13_5);
                } else if (taskBarVisible) {
                    copyRightParams.bottomMargin = getTaskBarHeight(resContext) + VResUtils.dp2Px(20);
                } else {
                    copyRightParams.bottomMargin = Math.max(navigationBarBottomInset, copyRightMarginBottom);
                }
            }

            if (icpView.getVisibility() == VISIBLE) {
                icpParams.bottomMargin = agreementMarginBottom;
            }

            if (agreementPolicy.getVisibility() == VISIBLE) {
                agreementPolicyParams.bottomMargin = agreementMarginBottom;
            }

            if (preferenceContainer.getVisibility() == VISIBLE) {
                preferenceParams.topMargin = preferenceMarginTop;
            }
        }
    }

    /**
     * Returns 0 when the setting is missing or cannot be read, because every exception is
     * swallowed.
     */
    public int getTaskBarHeight(Context context) {
        int height = 0;
        try {
            height = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height");
        } catch (Exception e) {
        }
        return height;
    }

    /**
     * Only a stored value of exactly 1 counts as visible. If the plain lookup throws, for instance
     * when the setting does not exist, getIntForUser is called by reflection with 0 for both int
     * arguments. A result that cannot be unboxed counts as 0.
     */
    public boolean isTaskBarVisible(Context context) {
        try {
            if (Settings.System.getInt(context.getContentResolver(), "pref_task_bar_visible_for_others")
                    == 1) {
                return true;
            }
        } catch (Throwable throwable) {
            // Fall back to Settings.System.getIntForUser through reflection
            Class[] paramsTypes = new Class[]{ContentResolver.class, String.class, int.class, int.class};
            Object[] paramValues = new Object[]{context.getContentResolver(), "pref_task_bar_visible_for_others", 0, 0};
            Object visibility = VReflectionUtils.invokeStaticMethod(Settings.System.class.getName(), "getIntForUser", paramsTypes, paramValues);
            if (VStringUtils.safeUnboxInteger(visibility, 0) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pads choose, in order of precedence, the split, modal-with-preference, modal or default
     * padding. Phones get 0 when layoutAdjusted is set and the default otherwise. This method only
     * stores the value; applyResponsiveState writes it to the container.
     */
    private void updatePaddingTop(boolean isHorizontalScreenSplit) {
        boolean isModalDialog = inModalDialog;
        int resId = R.dimen.torviria_about_app_info_padding_top_rom13_5;
        if (VDeviceUtils.isPad()) {
            resId = isHorizontalScreenSplit ? R.dimen.torviria_pad_vertical_screen_split_about_preference_margin_top_rom13_5 :
                    (isModalDialog ? (hasPreference ? R.dimen.torviria_pad_modal_dialog_has_preference_about_app_info_padding_top_rom13_5 : R.dimen.torviria_pad_modal_dialog_about_app_info_padding_top_rom13_5) : R.dimen.torviria_pad_about_app_info_padding_top_rom13_5);
            appInfoPaddingTop = resContext.getResources().getDimensionPixelSize(resId);
        } else if (this.layoutAdjusted) {
            appInfoPaddingTop = 0;
        } else {
            appInfoPaddingTop = resContext.getResources().getDimensionPixelSize(resId);
        }
    }

    /**
     * Phones always use the default margin. Pads choose by split first, then modal dialog, then
     * the landscape orientation of resContext, then the default. The result reaches the preference
     * params only in the unadjusted branch of applyResponsiveState.
     */
    private void updatePreferenceMarginTop(boolean isHorizontalScreenSplit) {
        int resId = R.dimen.torviria_about_preference_margin_top_rom13_5;
        if (VDeviceUtils.isPad()) {
            resId = isHorizontalScreenSplit ? R.dimen.torviria_pad_vertical_screen_split_about_preference_margin_top_rom13_5 :
                    (inModalDialog ? R.dimen.torviria_pad_modal_dialog_about_preference_margin_top_rom13_5 :
                            (resContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                                    R.dimen.torviria_pad_landscape_about_preference_margin_top_rom13_5 : R.dimen.torviria_pad_about_preference_margin_top_rom13_5));
        }
        preferenceMarginTop = resContext.getResources().getDimensionPixelSize(resId);
    }

    /**
     * The description is built whenever a node is requested. With name "Notes" and version "1.2"
     * both visible it reads "Notes,1.2"; with only the version visible it reads "1.2"; with
     * neither, the default description is left.
     */
    private void updateAccessibilityDescription() {
        ViewCompat.setAccessibilityDelegate(appNameAndVersionLayout, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                StringBuilder stringBuilder = new StringBuilder();
                if (appName.getVisibility() == VISIBLE) {
                    stringBuilder.append(appName.getText()).append(",");
                }
                if (appVersion.getVisibility() == VISIBLE) {
                    stringBuilder.append(appVersion.getText());
                }
                if (stringBuilder.length() > 0) {
                    info.setContentDescription(stringBuilder.toString());
                }
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Forwarded first, so the state manager sees the new configuration before the colors are
        // reloaded.
        responsiveHelper.onConfigurationChanged(newConfig);
        // Restores the last scroll-driven blur alpha on the toolbar.
        if (blurEnabled) {
            titleBar.setVToolbarBlureAlpha(scrollAlpha);
        }
        // Colors are fetched again because a new configuration, such as a night-mode switch, can
        // resolve the same color ids to other values. The background is left alone under a global
        // theme.
        if (applyColors) {
            appName.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_app_name_text_color_rom13_5));
            appVersion.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_app_info_text_color_rom13_5));
            icpView.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_copy_right_text_color_rom13_5));
            copyRight.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_copy_right_text_color_rom13_5));
            agreementPolicy.setTextColor(resContext.getResources().getColor(R.color.torviria_vabout_copy_right_text_color_rom13_5));
            if (!globalThemeApplied) {
                setBackgroundColor(resContext.getResources().getColor(R.color.torviria_vabout_background_color_rom13_5));
            }
        }
    }

    @Override
    public Activity getResponsiveSubject() {
        // The activity is looked up from resContext, the same context the other lookups use.
        return VViewUtils.getActivityFromContext(resContext);
    }

    @Override
    public void onResponsiveStateChanged(Configuration newConfig, ResponsiveState2 state, boolean isReattach) {
        // Both callbacks store the state so that the task bar observer and onApplyWindowInsets can
        // reapply it later.
        responsiveState = state;
        applyResponsiveState(state);
    }

    @Override
    public void onResponsiveStateAttached(ResponsiveState2 state) {
        responsiveState = state;
        applyResponsiveState(state);
    }

    @Override
    public void onScrollTopCalculated(float scroll) {
        // Stored for onConfigurationChanged. With the OS toolbar background, the value drives the
        // blur alpha; otherwise it fades the title divider.
        this.scrollAlpha = scroll;
        if (titleBar.isUseVToolbarOSBackground()) {
            titleBar.setVToolbarBlureAlpha(scroll);
        } else {
            titleBar.setTitleDividerAlpha(scroll);
        }
    }

    public ImageView getAppIcon() {
        return appIcon;
    }

    @Override
    public void onScrollBottomCalculated(float scroll) {

    }

    public TextView getAgreementPolicyView() {
        return agreementPolicy;
    }

    public TextView getAppVersionView() {
        return appVersion;
    }

    public VToolbar getTitleBar() {
        return titleBar;
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        // Takes effect only when the layout supplies a ClickableSpanTextView; otherwise the call
        // does nothing.
        if (agreementPolicy instanceof ClickableSpanTextView) {
            ((ClickableSpanTextView) agreementPolicy).setFollowSystemColor(followSystemColor);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach and unregistered in onDetachedFromWindow. The flag is re-read
        // because changes made while detached were not observed.
        resContext.getContentResolver().registerContentObserver(Settings.System.getUriFor("pref_task_bar_visible_for_others"), false, taskBarObserver);
        taskBarVisible = isTaskBarVisible(resContext);
        // The blur path needs no global theme, blur enabled, and either merged ROM version 15.0 or
        // later or compatible left false. On that path the toolbar starts fully transparent and
        // switches to its OS background. Otherwise the toolbar gets a solid color unless colors
        // are off or a global theme applies, and it uses the OS background only under a global
        // theme. Because blurEnabled and compatible are read here, their setters must run before
        // attach.
        if (!globalThemeApplied && blurEnabled && (VRomVersionUtils.getMergedRomVersion(resContext) >= 15.0f || !compatible)) {
            titleBar.setVToolbarBlureAlpha(0.0f);
            titleBar.setUseVToolbarOSBackground(true);
        } else {
            if (applyColors && !globalThemeApplied) {
                titleBar.setCustomVToolBarBackground(new ColorDrawable(resContext.getResources().getColor(R.color.torviria_vabout_background_color_rom13_5)));
            }
            titleBar.setUseVToolbarOSBackground(globalThemeApplied);
        }
        if (applyColors && !globalThemeApplied) {
            this.setBackgroundColor(resContext.getResources().getColor(R.color.torviria_vabout_background_color_rom13_5));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ContentResolver contentResolver = resContext.getContentResolver();
        // Pairs with the registration in onAttachedToWindow, so the observer does not stay
        // registered after the view leaves the window.
        contentResolver.unregisterContentObserver(taskBarObserver);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Inset types exist from API 30. On older systems navigationBarBottomInset keeps its
        // previous value, which is 0 at first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            navigationBarBottomInset = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
        }
        applyResponsiveState(responsiveState);
        return super.onApplyWindowInsets(insets);
    }

    public void setBlurEnabled(boolean enable) {
        this.blurEnabled = enable;
    }

    public void setCompatible(boolean compatible) {
        this.compatible = compatible;
    }

    public TextView getCopyRightView() {
        return copyRight;
    }

    public NestedScrollView getScrollView() {
        return scrollView;
    }

    public void setPrivacyDefaultTextColor(int color) {
        // Takes effect only when the layout supplies a ClickableSpanTextView; otherwise the call
        // does nothing.
        if (agreementPolicy instanceof ClickableSpanTextView) {
            ((ClickableSpanTextView) agreementPolicy).setDefaultColor(color);
        }
    }

    public LinearLayout getAgreementLayout() {
        return agreementLayout;
    }

    public LinearLayout getAppNameAndVersionLayout() {
        return appNameAndVersionLayout;
    }

    /**
     * Only forwards the flag to the grid containers. Margins change on the next
     * applyResponsiveState, which reads the flag through isSystemSupportIndent.
     */
    public void setSplitScreen(boolean isSplitScreen) {
        if (this.appNameAndVersionLayout instanceof GridContainer) {
            ((GridContainer) this.appNameAndVersionLayout).setSplitScreen(isSplitScreen);
        }

        if (this.agreementLayout instanceof GridContainer) {
            ((GridContainer) this.agreementLayout).setSplitScreen(isSplitScreen);
        }
    }

    /**
     * Appends a space after every character, so "12" becomes "1 2 " with a trailing space. An
     * empty string gives an empty string.
     */
    private String spaceCharacters(String inputString) {
        StringBuilder result = new StringBuilder();
        for (int index = 0; index < inputString.length(); index++) {
            result.append(inputString.charAt(index)).append(" ");
        }
        return result.toString();
    }

    // Spaces out the numbers so that screen readers read them digit by digit
    private void setIcpContentDescription(String icp) {
        // The matcher scans the original text while the replacements go into icp, and each replace
        // changes every occurrence. For "AB12-3", "12" becomes "1 2 " and "3" becomes "3 ", giving
        // "AB1 2 -3 "; the hyphen step then yields "AB1 2 - 3 ".
        String regex = "\\d+(\\.\\d+)?";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(icp);
        while (matcher.find()) {
            String matchedNumber = matcher.group();
            icp = icp.replace(matchedNumber, spaceCharacters(matchedNumber));
        }
        // Only the first hyphen gets a trailing space, and text without a hyphen is used
        // unchanged.
        int index = icp.indexOf("-");
        String formatted = index < 0 ? icp : icp.substring(0, index) + "- " + icp.substring(index + 1);
        icpView.setContentDescription(formatted);
    }

    /**
     * Returns the split flag of the name/version grid, or false when that layout is not a
     * GridContainer. The agreement grid's flag is not consulted.
     */
    private boolean isSystemSupportIndent() {
        boolean isSplitScreen = false;
        if (appNameAndVersionLayout instanceof GridContainer) {
            isSplitScreen = ((GridContainer) appNameAndVersionLayout).isSplitScreen();
        }
        VLogUtils.d(TAG, "isSystemSupportIndent=" + isSplitScreen);
        return isSplitScreen;
    }
}
