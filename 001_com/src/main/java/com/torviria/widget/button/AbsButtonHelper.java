/*
 * Builds, colours, draws and animates one button whose host view is either a LinearLayout, which
 * receives an icon, a title and a subtitle as children, or a Button, whose own text serves as the
 * title. The host calls initButtonView first and then initButtonAttr, which reads styled
 * attributes into the colour, radius, stroke and animation fields that onDrawHelper turns into a
 * background path on every draw. updateColorAndFillet and refreshNightModeColor later rewrite
 * those same fields from the system colour mode, the system fillet level or night resources. The
 * press animations and the state-button colour animations write mCurrentStrokeWidth, mFillColor
 * and mTextColor, which the next draw reads, and they share the isAniming flag. The download draw
 * type paints a progress bar and runs a main-looper handler that repeats spoken progress while the
 * host holds accessibility focus.
 */
package com.torviria.widget.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;

/**
 * Not a View itself: it paints only when a host hands a Canvas and a size to onDrawHelper, and it
 * reaches the screen only through mView and the child views that initButtonView creates or adopts.
 */
public class AbsButtonHelper {
    protected static final String TAG = "vbutton_5.0.0.2";
    public static final int STYLE_ID_VBUTTON = R.style.VButton;
    public static final int STYLE_ID_VBUTTON_S = R.style.VButton_S;
    public static final int STYLE_ID_VBUTTON_L = R.style.VButton_L;
    public static final int STYLE_ID_VBUTTON_M = R.style.VButton_M;
    public static final int STYLE_ID_VBUTTON_XL = R.style.VButton_XL;

    public static final int STYLE_ID_AnimLayout_Small = R.style.AnimLayout_Small;

    public static final int STYLE_ID_AnimLayout_Scale_Small = R.style.AnimLayout_Scale_Small;

    public static final int STYLE_ID_AnimLayout_Alpha = R.style.AnimLayout_Alpha;
    public static final int STYLE_ID_AnimLayout_Shadow = R.style.AnimLayout_Shadow;
    public static final int STYLE_ID_AnimLayout_Scale_Shadow = R.style.AnimLayout_Scale_Shadow;

    public static final int STYLE_ID_AnimLayout_Scale_Stroke = R.style.AnimLayout_Scale_Stroke;
    public static final int STYLE_ID_AnimLayout_Alpha_Stroke = R.style.AnimLayout_Alpha_Stroke;

    /**
     * Animation types are bit flags tested with &, so a value of 3 runs both the scale and the
     * alpha parts of a press animation. ANIM_STATE (5) shares bits with ANIM_SCALE and
     * ANIM_SHADOW, but animateDown and animateUp return before those tests when the type equals
     * ANIM_STATE.
     */
    public static final int ANIM_SCALE = 1;
    public static final int ANIM_ALPHA = 2;

    public static final int ANIM_SHADOW = 4;

    public static final int ANIM_STATE = 5;
    /**
     * Draw types are compared by equality in onDrawHelper, so exactly one background branch runs
     * per frame; DRAW_NONE paints no shape and only re-applies the text colour.
     */
    public static final int DRAW_NONE = 1;
    public static final int DRAW_STROKE = 2;
    public static final int DRAW_FILL = 3;
    public static final int DRAW_DOWN = 4;
    /**
     * Corner ids accepted by setFillet(int, int); any other value makes that call set all four
     * corners to the same radius.
     */
    public static final int LEFT_TOP_CORNER = 1;
    public static final int LEFT_BOTTOM_CORNER = 2;
    public static final int RIGHT_TOP_CORNER = 3;
    public static final int RIGHT_BOTTOM_CORNER = 4;
    /**
     * updateFillet switches on the literal fillet levels 0, 2 and 3; level 1 and any other value
     * fall to its default branch, which restores the configured radii.
     */
    protected static final int CORNER_RADIUS_SMALL_LEVEL = 0;
    protected static final int CORNER_RADIUS_DEFAULT_LEVEL = 1;
    protected static final int CORNER_RADIUS_MEDIUM_LEVEL = 2;
    protected static final int CORNER_RADIUS_LARGE_LEVEL = 3;
    /**
     * Set only by setEnableColor; once true, initButtonEnableAlpha stops replacing mEnableAlpha
     * with its day or night value.
     */
    protected boolean mHasCustomEnableAlpha;
    /**
     * Alpha that setEnabled(false) gives the whole host view; initButtonEnableAlpha recomputes it
     * at the start of every onDrawHelper call.
     */
    protected float mEnableAlpha = 0.3f;
    /**
     * Subtracted from each corner radius of the stroke path on API O_MR1 and later, so the inset
     * stroke curve stays inside the outer shape.
     */
    protected final int stroke_fillet_offset = VPixelUtils.dp2Px(1);
    /**
     * Only setViewWidth writes this; the download bar uses it instead of the w passed to the draw
     * call, so while it stays 0 the progress fill has zero width.
     */
    private int mViewWidth;
    protected int mDrawType = DRAW_STROKE;
    protected boolean isApplyTheme;
    /**
     * One paint is shared by all draw branches, and each branch sets style, stroke width and
     * colour before drawing, so none depends on what an earlier branch left behind.
     */
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Not final because the G2CornerUtil results replace the object outright instead of being
     * added to it.
     */
    protected Path mPath = new Path();
    /**
     * Receives the two-circle intersection for a download bar that is narrower than its rounded
     * end.
     */
    protected final Path mPathOpResult = new Path();
    protected final RectF mRectF = new RectF();
    protected int mAnimType;
    protected final float mAlpha = 0.3f;
    protected float mDefaultAlpha = 1f;
    /**
     * Width actually painted by the stroke branch; the press animators interpolate it between
     * mStrokeWidth and mStrokeScaleWidth, while mStrokeWidth keeps the configured width.
     */
    protected float mCurrentStrokeWidth;
    /**
     * Scale the press animation shrinks to, 0.90 by default from the scaleX and scaleY attributes.
     */
    protected float mScaleX;
    protected float mScaleY;
    protected int mStrokeColor;
    protected int mTextColor;
    /**
     * End colour of the "shadow" value in the press animators; a VButtonAnimationListener can read
     * it from the animator it receives on each frame.
     */
    protected final int mShadowColor = 0xB2B2B2;
    /**
     * When set, this view takes the icon's slot in the layout, and updatePosition reads its
     * visibility instead of the icon view's.
     */
    protected View mVCustomIconView;
    /**
     * When false, updateFillet leaves every radius as it is and only invalidates.
     */
    protected boolean mFollowFillet;
    /**
     * Passed to setSystemColorOS4 in updateColorAndFillet; setFollowColor recomputes colours only
     * when this flag changes.
     */
    protected boolean mFollowColor = VThemeIconUtils.getFollowSystemColor();
    protected boolean mEnableAnim;
    protected int mDefaultFillColor;
    protected ValueAnimator mAppearAnimator;
    protected ValueAnimator mDisAppearAnimator;
    protected AttributeSet mAttrs;
    protected int mDefStyleAttr;
    protected int mDefStyleRes;
    /**
     * The resolved main colour. refreshNightModeColor treats text, stroke and fill values still
     * equal to it as following the main colour and re-derives them.
     */
    protected int mButtonMainColor;
    protected int mIconResourceId;
    protected int mDefaultStrokeColorResourceId;
    protected float mDefaultSize;
    /**
     * Minimum gap in milliseconds between two clicks that isFastClick accepts; lastClickTime holds
     * the time of the last accepted click.
     */
    protected long MIN_CLICK_DELAY = 250;
    protected long lastClickTime = 0;
    protected int mDefaultStrokeColor;
    protected float mStrokeWidth;
    protected float mMaxWidth;
    protected int mDefaultTextColor;
    protected ColorStateList mTextColorStateList;
    protected ColorStateList mDefaultTextColorStateList;
    protected int mDefaultTextColorResourceId;
    protected Context mContext;
    protected View mView;
    protected Button mBaseButton;
    protected TextView mVButtonTitleView;
    protected ImageView mVButtonIconView;
    /**
     * Stroke width reached at the end of a press animation, 2dp unless the strokeScaleWidth
     * attribute is given.
     */
    protected float mStrokeScaleWidth;
    protected int mFillColor;
    /**
     * Fillet before any system level is applied; the default branch of updateFillet restores
     * mFillet from it, and setSingleFillet matches against it.
     */
    protected int mDefaultFillet;
    protected int mDefaultFillColorResourceId;
    protected boolean isAniming;
    protected boolean isDialogButton = false;
    private LinearLayout mTitleLayout;
    protected int mFillet;
    protected int mButtonIconMargin;
    protected int mButtonIconSize;
    /**
     * The *Def state colours keep the configured values, and the same names without Def hold the
     * values after system-colour adaptation; the adapting functions always read the Def value as
     * input, so repeated updates do not compound.
     */
    protected int mStateButtonSelectedColorDef;
    protected int mStateButtonUnSelectedColorDef;
    protected boolean mIsDefaultSelected;
    protected int mStateButtonSelectedColor;
    protected int mStateButtonUnSelectedColor;
    protected boolean mstateButtonDefaultAnim;
    protected boolean mIsInterceptFastClick;
    protected boolean mIsInterceptStateColorComp;
    protected int mStateButtonSelectedTextColorDef;
    protected int mStateButtonUnSelectedTextColorDef;

    protected int mStateButtonSelectedTextColor;
    protected int mStateButtonUnSelectedTextColor;

    protected ValueAnimator mStateFillAnimator;
    protected ValueAnimator mStateTextAnimator;
    protected int mLeftTopRadius;
    protected int mLeftBottomRadius;
    protected int mRightTopRadius;
    protected int mRightBottomRadius;
    /**
     * Configured per-corner radii, kept apart from the current ones so that a fillet level applied
     * by updateFillet can be undone.
     */
    protected int mDefaultLeftTopRadius;
    protected int mDefaultLeftBottomRadius;
    protected int mDefaultRightTopRadius;
    protected int mDefaultRightBottomRadius;
    private boolean mIsCoverCN;
    protected boolean mIsNeedAlpha;
    /**
     * The 30dp default fillet also serves as a marker: a radius equal to it is treated as
     * untouched in initButtonAttr, setTextFont and updateFillet.
     */
    private final int mDefaultFilletRom13 = VPixelUtils.dp2Px(30);
    private int mSubTitleColor;
    private TextView mVSubTitleView;
    protected int mGravity;
    protected int mMaxLine;
    protected int mLimitFontSize;
    protected Resources mDefaultResources;
    /**
     * System font scale saved while setTextFont swaps the configuration; it stays 1.0 unless the
     * font-limit branch of setTextFont has run.
     */
    protected float mSystemFontScale = 1.0f;
    protected boolean mIsRightIcon;
    protected int mDimensionPixelSize;
    protected VButtonAnimationListener mVButtonAnimationListener;
    /**
     * Multiplier for the fill colour's alpha in getDisableColor, used only for Button hosts whose
     * text colour is white.
     */
    protected float mButtonAnimColorAlpha = 1.0f;
    /**
     * Download progress from 0 to 1; setProgress clamps values at or above 1 to exactly 1 and
     * leaves smaller values unchanged.
     */
    private float mProgress = 1f;
    /**
     * Base delay for spoken progress; the handler adds 7000, 2000 or 1500 ms to it depending on
     * the step.
     */
    private long mAccessAnnounceInterval = 2000L;
    /**
     * Written by the host view's accessibility delegate: true after a focus event and false after
     * any other event type.
     */
    private boolean hasAccessFocused;
    private String mDownLoadAccessName;
    private boolean isFirstAccess = true;
    private static final int MSG_WHAT_ACCESSIBILITY_ANNOUNCE = 1;
    private static final int MSG_WHAT_LOADING_ANNOUNCE = MSG_WHAT_ACCESSIBILITY_ANNOUNCE + 1;
    /**
     * Read once when the helper is created; the fill and download drawing mirror corners and
     * progress direction from it.
     */
    private boolean mIsRTL = VDisplayUtils.isRtl();
    /**
     * Drives spoken progress on the main thread. The focus message sends a focus event and
     * schedules the first loading message; each loading message speaks the percentage and
     * schedules the next one, so the loop runs until destroyDownLoadHandler removes the queued
     * messages.
     */
    private Handler mDownloadHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_WHAT_ACCESSIBILITY_ANNOUNCE){
                mView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                // With the default 2000 ms interval, the first progress announcement follows the
                // focus event by 4000 ms.
                mDownloadHandler.sendEmptyMessageDelayed(MSG_WHAT_LOADING_ANNOUNCE, mAccessAnnounceInterval + 2000);
            }else if(msg.what == MSG_WHAT_LOADING_ANNOUNCE){
                // The percentage is truncated, not rounded: a progress of 0.456 is spoken as 45%.
                mView.announceForAccessibility(VResUtils.getString(mContext,R.string.torviria_accessibility_downloading,(int)(mProgress * 100)) + "%");
                // Reschedules itself, so with the default interval an announcement repeats every
                // 3500 ms.
                mDownloadHandler.sendEmptyMessageDelayed(MSG_WHAT_LOADING_ANNOUNCE, mAccessAnnounceInterval + 1500);
            }
        }
    };

    /**
     * Must run before initButtonAttr, which reads mView and the title view without null checks.
     * For a LinearLayout it adds the icon first and then a vertical layout holding the title above
     * the subtitle; initButtonAttr depends on that child order when it moves the icon to the
     * right. Each child is created only while its field is null, so repeated calls add no
     * duplicates.
     */
    public void initButtonView(View mView) {
        this.mView = mView;
        if (mView instanceof LinearLayout) {
            ((LinearLayout) this.mView).setOrientation(LinearLayout.HORIZONTAL);
            ((LinearLayout) this.mView).setGravity(Gravity.CENTER);
            if (mVButtonIconView == null) {
                mVButtonIconView = new ImageView(((LinearLayout) this.mView).getContext());
                mVButtonIconView.setId(R.id.vbutton_icon);
                mVButtonIconView.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                try {
                    // The icon view was just created, so the add always runs; a failure while
                    // adding is logged rather than thrown.
                    if (mVButtonIconView != null) {
                        ((LinearLayout) this.mView).addView(mVButtonIconView, params);
                    }
                } catch (Exception e) {
                    VLogUtils.d(TAG, "mIconView init error:" + e.toString());
                }
            }

            if (mTitleLayout == null){
                mTitleLayout = new LinearLayout(((LinearLayout) this.mView).getContext());
                mTitleLayout.setOrientation(LinearLayout.VERTICAL);
                mTitleLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((LinearLayout)this.mView).addView(mTitleLayout, params);
            }

            if (mVButtonTitleView == null) {
                mVButtonTitleView = new TextView(((LinearLayout) this.mView).getContext());
                // Starting limit only; initButtonAttr replaces it with the maxLines attribute,
                // which defaults to 2.
                mVButtonTitleView.setMaxLines(2);
                mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.END);
                mVButtonTitleView.setId(R.id.vbutton_title);
                mVButtonTitleView.setVisibility(View.GONE);
                mVButtonTitleView.setGravity(Gravity.CENTER);

                // Description precedence: a running download gives the percentage plus a hint, a
                // finished download gives the completion text, a state button gives a selected or
                // unselected state, and any other button gives the title text.
                mVButtonTitleView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // Any progress other than exactly 1 counts as running; 0.5 gives the
                        // download-state text followed by "50%".
                        if(mDrawType == DRAW_DOWN && mProgress != 1f){
                            info.setContentDescription( VResUtils.getString(mContext, R.string.torviria_accessibility_download_state, (int) (mProgress * 100)) + "%");
                            // setHintText exists from API 26; below that only the content
                            // description is set.
                            if(Build.VERSION.SDK_INT >= 26){
                                info.setHintText( (TextUtils.isEmpty(mDownLoadAccessName) ? String.valueOf(mVButtonTitleView.getText()) : mDownLoadAccessName)
                                        + "," + VResUtils.getString(mContext,R.string.torviria_accessibility_button_name));
                            }
                        }else if(mDrawType == DRAW_DOWN && mProgress >= 1f){
                            info.setContentDescription(VResUtils.getString(mContext,R.string.torviria_accessibility_download_complete));
                        }else if (mAnimType == ANIM_STATE) {
                            if(Build.VERSION.SDK_INT >= 30){
                                // State description exists from API 30. The button counts as
                                // selected when the current fill equals the selected fill colour,
                                // the same test getStateDefaultSelected uses.
                                info.setStateDescription( mFillColor == mStateButtonSelectedColor ? VResUtils.getString(mContext, R.string.torviria_accessibility_selection_select_state) : VResUtils.getString(mContext,R.string.torviria_accessibility_selection_unselect_state));
                                info.setClassName(Button.class.getName());
                            }
                        } else {
                            info.setClassName(Button.class.getName());
                            // The subtitle view is hidden from accessibility, so its text is
                            // folded in here. The only test for adding the comma and subtitle text
                            // is that the subtitle view exists.
                            StringBuilder builder = new StringBuilder();
                            if (mVButtonTitleView != null){
                                builder.append(mVButtonTitleView.getText());
                            }
                            if (mVSubTitleView != null){
                                builder.append(",");
                                builder.append(mVSubTitleView.getText());
                            }
                            info.setContentDescription(builder.toString());
                            builder.setLength(0);
                        }
                    }
                });

                // Set inside the title-creation block, so it is installed once. A focus event
                // marks the host focused and, for a running download, starts the announcement
                // loop; any other event type clears the flag and stops the loop.
                mView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                        if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED){
                            if(VLogUtils.sIsDebugOn){
                                VLogUtils.d(TAG, getButtonTextView().getText() + " play has focus.");
                            }
                            hasAccessFocused = true;
                            if(mDrawType == DRAW_DOWN && mProgress < 1f){
                                onProgressAccessiblityAnnounce();
                            }
                        }else{
                            if(VLogUtils.sIsDebugOn){
                                VLogUtils.d(TAG, getButtonTextView().getText() + " play has no focus.");
                            }
                            hasAccessFocused = false;
                            destroyDownLoadHandler();
                        }
                        // The event is marked first and then passed to the default behaviour, so
                        // the event itself is still filled in as usual.
                        super.onInitializeAccessibilityEvent(host, event);
                    }
                });

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mTitleLayout.addView(mVButtonTitleView, params);
            }

            if (mVSubTitleView == null){
                mVSubTitleView = new TextView(((LinearLayout) this.mView).getContext());
                mVSubTitleView.setMaxLines(1);
                mVSubTitleView.setEllipsize(TextUtils.TruncateAt.END);
                mVSubTitleView.setId(R.id.vbutton_sub_title);
                mVSubTitleView.setVisibility(View.GONE);
                mVSubTitleView.setGravity(Gravity.CENTER);
                // The subtitle is fixed at 12sp and cannot take focus, and accessibility skips it,
                // because the title's description already carries its text.
                mVSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                mVSubTitleView.setFocusableInTouchMode(false);
                mVSubTitleView.setFocusable(false);

                mVSubTitleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 2dp gap between the title and the subtitle inside the vertical title layout.
                params.topMargin = VPixelUtils.dp2Px(2);
                mTitleLayout.addView(mVSubTitleView, params);
            }

        } else if (mView instanceof Button) {
            // For a Button host the button itself is the title; the icon, the subtitle and the
            // title layout stay null, so the icon and subtitle setters check for null.
            mVButtonTitleView = (Button) mView;
        }
    }

    /**
     * A value of -1 disables the limit. Otherwise, on API 23 and later, the text is resized at
     * once.
     */
    public void setLimitFontSize(int fontSize) {
        mLimitFontSize = fontSize;
        if(fontSize != -1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            setTextFont();
        }
    }

    public int getLimitFontSize() {
        return mLimitFontSize;
    }

    /**
     * Sizes the title as if the system font scale were the limited one: textSize = mDefaultSize /
     * systemScale * limitScale. For example, 48px at scale 1.3 with a limit of 1.1 gives about
     * 40.6px. The configuration is swapped to the limited scale while the size is set and is then
     * restored.
     */
    public void setTextFont() {
        if(mLimitFontSize != -1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            Configuration configuration = mContext.getResources().getConfiguration();
            mDefaultResources = mContext.getResources();
            mSystemFontScale = configuration.fontScale;
            float fontScale = FontSizeLimitUtils.getLimitFontScale(mContext, mLimitFontSize);
            float textSize = mDefaultSize / configuration.fontScale * fontScale;
            configuration.fontScale = fontScale;
            // updateConfiguration changes the context's shared Resources, which is why the system
            // scale is written back right after the text size is set.
            mDefaultResources.updateConfiguration(configuration, mDefaultResources.getDisplayMetrics());
            mVButtonTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            Configuration configuration1 = mContext.getResources().getConfiguration();
            configuration1.fontScale = mSystemFontScale;
            mDefaultResources.updateConfiguration(configuration1, mDefaultResources.getDisplayMetrics());
        }
        // When fonts are scaled or the display density was raised, and the corners still match the
        // 30dp default (left-top equals right-bottom and left-bottom equals the marker), every
        // radius becomes 100dp so the button draws as a pill.
        if((mSystemFontScale != 1f || getDefaultDisplayDensity()) && mLeftTopRadius == mRightBottomRadius && mLeftBottomRadius == mDefaultFilletRom13) {
            int dp2Px = VPixelUtils.dp2Px(100);
            mLeftBottomRadius = mLeftTopRadius = mRightTopRadius = mRightBottomRadius = dp2Px;
            mFillet = dp2Px;
        }
    }

    /**
     * Uses reflection to read the initial density of display 0 from the window manager service and
     * compares it with the real display density. Returns true only when the current density is
     * larger (for example 480 against 440). Below API 23, or when any reflective step throws, it
     * returns false.
     */
    private boolean getDefaultDisplayDensity(){
        boolean isUp = false;
        try {
            int currentDensity = 0, defaultDensityDpi = 0;
            if (Build.VERSION.SDK_INT >= 23){
                Class<?> mWindowManagerGlobalClazz = Class.forName("android.view.WindowManagerGlobal");
                Method getWmMethod = mWindowManagerGlobalClazz.getMethod("getWindowManagerService");
                getWmMethod.setAccessible(true);
                // getWindowManagerService is static, so the object passed as receiver is ignored
                // by invoke.
                Object wmObj = getWmMethod.invoke(mWindowManagerGlobalClazz);
                Method getInitialDisplayDensity = wmObj.getClass().getMethod("getInitialDisplayDensity", int.class);
                getInitialDisplayDensity.setAccessible(true);
                defaultDensityDpi = (int) getInitialDisplayDensity.invoke(wmObj, 0);
                WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm2 = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(dm2);
                currentDensity = dm2.densityDpi;
                if(VLogUtils.sIsDebugOn){
                    VLogUtils.d(TAG,"currentDensity="+currentDensity+",defaultDensityDpi="+defaultDensityDpi);
                }
                if (currentDensity > defaultDensityDpi){
                    isUp = true;
                }
            }
        } catch (Exception e) {
            VLogUtils.e(TAG,"getDefaultDisplayDensity,"+e);
            return false;
        }
        return isUp;
    }

    /**
     * Reads the styled attributes in dependency order: fillet before the per-corner radii that
     * default to it, draw type before the main colour, fill and text colours before the state
     * colours that default to them. The TypedArray is recycled before the state, marquee and
     * child-order steps, which need only fields.
     */
    public void initButtonAttr(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if(VLogUtils.sIsDebugOn){
            VLogUtils.d(TAG,"initButtonAttr");
        }
        boolean mIsNeedTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        // Every later resource and colour lookup goes through mContext, so it is either the given
        // context (when the global theme applies) or the one returned by ResMapManager.byRomVer.
        mContext = mIsNeedTheme ? context : ResMapManager.byRomVer(context);
        mAttrs = attrs;
        mDefStyleAttr = defStyleAttr;
        mDefStyleRes = defStyleRes;
        TypedArray a = mIsNeedTheme ? context.obtainStyledAttributes(attrs, R.styleable.VButton, defStyleAttr, defStyleRes) : ResMapManager.obtainTypedArray(mContext, attrs, R.styleable.VButton, defStyleAttr, defStyleRes);
        // Non-short-circuit & on booleans: the theme is applied automatically only when the
        // attribute allows it and the global theme applies.
        boolean applyTheme = a.getBoolean(R.styleable.VButton_vAutoApplyTheme, true) & mIsNeedTheme;
        mIsRightIcon = a.getBoolean(R.styleable.VButton_vIsRightIcon,false);
        mLimitFontSize = a.getInt(R.styleable.VButton_vlimitFontSize, -1);
        mScaleX = a.getFloat(R.styleable.VButton_scaleX, 0.90f);
        mScaleY = a.getFloat(R.styleable.VButton_scaleY, 0.90f);
        mMaxWidth = a.getDimension(R.styleable.VButton_android_maxWidth, -1);
        mDefaultAlpha = a.getFloat(R.styleable.VButton_android_alpha, 1.0f);
        // The stroke defaults to 3dp and mCurrentStrokeWidth starts equal to it, so the first draw
        // uses the full width.
        mCurrentStrokeWidth = mStrokeWidth = a.getDimensionPixelSize(R.styleable.VButton_strokeWidth, dp2Px(mContext, 3));
        mStrokeScaleWidth = a.getDimensionPixelSize(R.styleable.VButton_strokeScaleWidth, dp2Px(mContext, 2));
        // Defaults to the 30dp marker, which lets the next checks tell whether a fillet was
        // configured.
        mDefaultFillet = mFillet = a.getDimensionPixelSize(R.styleable.VButton_fillet, mDefaultFilletRom13);
        mMaxLine = a.getInt(R.styleable.VButton_android_maxLines,2);
        mSubTitleColor = a.getColor(R.styleable.VButton_vSubTextColor,mContext.getResources().getColor(VButtonResUtils.getSubTitleColor()));
        if(mVButtonTitleView != null){
            mVButtonTitleView.setMaxLines(mMaxLine);
            if(a.hasValue(R.styleable.VButton_android_singleLine)){
                mVButtonTitleView.setSingleLine(a.getBoolean(R.styleable.VButton_android_singleLine, false));
            }
            if(a.hasValue(R.styleable.VButton_android_marqueeRepeatLimit)){
                mVButtonTitleView.setMarqueeRepeatLimit(a.getInt(R.styleable.VButton_android_marqueeRepeatLimit, -1));
            }
            if(a.hasValue(R.styleable.VButton_android_focusable)){
                mVButtonTitleView.setFocusable(a.getBoolean(R.styleable.VButton_android_focusable, false));
            }
            if(a.hasValue(R.styleable.VButton_android_focusableInTouchMode)){
                mVButtonTitleView.setFocusableInTouchMode(a.getBoolean(R.styleable.VButton_android_focusableInTouchMode, false));
            }
            if(a.hasValue(R.styleable.VButton_android_ellipsize)){
                switch (a.getInt(R.styleable.VButton_android_ellipsize,0)){
                    case 1:
                        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.START);
                        break;
                    case 2:
                        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        break;
                    case 3:
                        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.END);
                        break;
                    case 4:
                        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        mVButtonTitleView.setSelected(true);
                        break;
                }
            }
        }
        // On domestic ROMs below version 13, a fillet still at the 30dp marker becomes 12dp, and a
        // minimum height above 40dp is capped at 40dp.
        if (!VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(mContext) < 13) {
            if (mDefaultFillet == mDefaultFilletRom13) {
                mDefaultFillet =  mFillet = dp2Px(mContext, 12);
                if (this.mView.getMinimumHeight() > dp2Px(mContext, 40)) {
                    setMinHeight(dp2Px(mContext, 40));
                }
            }
        }
        // Each corner defaults to the resolved fillet, so with no corner attributes on such a ROM
        // all four corners are 12dp.
        mDefaultLeftTopRadius = mLeftTopRadius = a.getDimensionPixelSize(R.styleable.VButton_vLeftTopRadius, mDefaultFillet);
        mDefaultLeftBottomRadius = mLeftBottomRadius = a.getDimensionPixelSize(R.styleable.VButton_vLeftBottomRadius, mDefaultFillet);
        mDefaultRightTopRadius = mRightTopRadius = a.getDimensionPixelSize(R.styleable.VButton_vRightTopRadius, mDefaultFillet);
        mDefaultRightBottomRadius = mRightBottomRadius = a.getDimensionPixelSize(R.styleable.VButton_vRightBottomRadius, mDefaultFillet);
        mDefaultStrokeColorResourceId = a.getResourceId(R.styleable.VButton_strokeColor, 0);
        // Without a drawType attribute the field keeps its DRAW_STROKE default.
        mDrawType = a.getInt(R.styleable.VButton_drawType, mDrawType);

        // Overseas builds take the main colour from resources (the text-button colour for
        // DRAW_NONE); others ask VThemeIconUtils for the theme main colour. The next step then
        // replaces it with the resource colour when the theme applies, or lets the theme colour
        // key override it otherwise.
        int mainColor = 0;
        if (VReflectionUtils.isOverSeas()) {
            mainColor = mContext.getResources().getColor(mDrawType == DRAW_NONE ? VButtonResUtils.getTextButtonMainColor() : VButtonResUtils.getButtonMainColor());
        } else {
            mainColor = VThemeIconUtils.getThemeMainColor(mContext);
        }
        // When the theme applies, the resource main colour is used directly. Otherwise the theme
        // key "torviria.button.main_color" may replace the computed colour.
        mainColor = applyTheme ? mContext.getResources().getColor(VButtonResUtils.getButtonMainColor()) : VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", mainColor);
        mButtonMainColor = mainColor;

        // The strokeColor attribute is read only when the theme does not apply automatically.
        mainColor = applyTheme ? mainColor : a.getColor(R.styleable.VButton_strokeColor, mainColor);
        mStrokeColor = mainColor;
        mDefaultStrokeColor = mainColor;

        // The fill defaults to the main colour. With the theme applied, any fill other than the
        // three palette colours compared below is forced back to the main colour.
        mainColor = a.getColor(R.styleable.VButton_fillColor, mButtonMainColor);
        mFillColor = mainColor;
        mDefaultFillColor = mainColor;
        if (applyTheme) {
            if(!(mFillColor == mContext.getResources().getColor(R.color.torviria_button_fill_gray_color_rom13_0)  ||
            mDefaultFillColor == mContext.getResources().getColor(R.color.torviria_button_fill_alpha_blue_color_rom13_0)||
                    mDefaultFillColor == mContext.getResources().getColor(R.color.torviria_button_fill_blue_color_rom13_0))){
                mDefaultFillColor = mFillColor = mButtonMainColor;
            }
        }
        // A resource id is kept only when the attribute is a reference (otherwise 0), so
        // refreshNightModeColor can resolve it again under a new configuration.
        mDefaultFillColorResourceId = a.getResourceId(R.styleable.VButton_fillColor, 0);
        mEnableAnim = a.getBoolean(R.styleable.VButton_enableAnim, true);
        // Title weight defaults to 75 and subtitle weight to 70; both go to
        // VTextWeightUtils.setTextWeightCustom.
        setFontWeight(a.getInteger(R.styleable.VButton_fontWeight, 75));
        setSubFontWeight(a.getInteger(R.styleable.VButton_subFontWeight,70));

        mButtonIconMargin = a.getDimensionPixelSize(R.styleable.VButton_vbuttonIconMargin, dp2Px(mContext, 8));
        mButtonIconSize = a.getDimensionPixelSize(R.styleable.VButton_iconSize, -1);
        // The default of 16 is in raw pixels. mDefaultSize is the base that setTextFont rescales,
        // so it must be set before setTextFont runs.
        mDefaultSize = a.getDimensionPixelSize(R.styleable.VButton_android_textSize, 16);
        mVButtonTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(R.styleable.VButton_android_textSize, 16));
        setTextFont();
        mVButtonTitleView.setIncludeFontPadding(a.getBoolean(R.styleable.VButton_android_includeFontPadding, true));
        // For the "zh" language font padding is always off, whatever the attribute says.
        if(TextUtils.equals(mContext.getResources().getConfiguration().locale.getLanguage(), "zh")){
            mVButtonTitleView.setIncludeFontPadding(false);
        }
        // ROM 14 and later, text-only buttons and overseas builds default to the alpha press
        // effect; drawn buttons on domestic ROMs at or below 13.5 default to scale.
        if ((VRomVersionUtils.getMergedRomVersion(mContext) >= 14 || mDrawType == DRAW_NONE || VReflectionUtils.isOverSeas())) {
            mAnimType = a.getInt(R.styleable.VButton_vButtonAnimType, ANIM_ALPHA);
        } else if (VRomVersionUtils.getMergedRomVersion(mContext) <= 13.5f && mDrawType != DRAW_NONE) {
            mAnimType = a.getInt(R.styleable.VButton_vButtonAnimType, ANIM_SCALE);
        }
        // The icon attribute may name a layout, which is inflated and used as a custom icon view,
        // or a drawable. If inflating fails, the drawable route is tried instead.
        mIconResourceId = a.getResourceId(R.styleable.VButton_icon,0);
        if(mIconResourceId != 0){
            try {
                if ("layout".equals(mContext.getResources().getResourceTypeName(mIconResourceId))){
                    setCustomIconView(LayoutInflater.from(mContext).inflate(mIconResourceId, null, false));
                }else{
                    setIcon(a.getDrawable(R.styleable.VButton_icon));
                }
            }catch (Exception e){
                if(VLogUtils.sIsDebugOn){
                    VLogUtils.e(TAG,"setCustomIconView error " + mContext.getResources().getResourceName(mIconResourceId), e);
                }
                setIcon(a.getDrawable(R.styleable.VButton_icon));
            }
        }

        // A missing text or subtitle attribute passes null, which hides that view in a
        // LinearLayout host.
        setText(a.getString(R.styleable.VButton_android_text));
        setSubText(a.getString(R.styleable.VButton_vSubText));

        // Dialog buttons get 1dp more bottom padding on the title.
        isDialogButton = a.getBoolean(R.styleable.VButton_isDialogButton, false);
        if(isDialogButton){
            mVButtonTitleView.setPadding(mVButtonTitleView.getPaddingLeft(),mVButtonTitleView.getPaddingTop(), mVButtonTitleView.getPaddingRight(),mVButtonTitleView.getPaddingBottom()+VPixelUtils.dp2Px(1));
        }

        // Starts from the text-button colour for DRAW_NONE or the default text colour otherwise
        // (the main colour for dialog buttons), lets the theme text-colour key replace it, and
        // lets an explicit textColor attribute override both.
        mDefaultTextColorResourceId = a.getResourceId(R.styleable.VButton_android_textColor, 0);
        int mainTextColor = 0;
        if (mDrawType == DRAW_NONE) {
            mainTextColor = mContext.getResources().getColor(VButtonResUtils.getTextButtonMainColor());
        } else {
            mainTextColor = mContext.getResources().getColor(VButtonResUtils.getButtonDefaultTextColor());
        }
        mainTextColor =  a.getColor(R.styleable.VButton_android_textColor, VThemeIconUtils.getThemeColor(mContext, "torviria.button.text_color", isDialogButton ? mButtonMainColor : mainTextColor));

        mTextColor = mainTextColor;
        mDefaultTextColor = mainTextColor;
        // With the theme applied, any text colour other than the three palette text colours
        // compared below is reset to the resource default for this draw type.
        if (applyTheme) {

            if (!(mainTextColor == mContext.getResources().getColor(R.color.torviria_button_fill_blue_text_color_rom13_0)  ||
                    mDefaultTextColor == mContext.getResources().getColor(R.color.torviria_button_fill_alpha_blue_text_color_rom13_0)||
                    mDefaultTextColor == mContext.getResources().getColor(R.color.torviria_button_fill_gray_text_color_rom13_0))){
                mDefaultTextColor = mContext.getResources().getColor(mDrawType == DRAW_NONE ? VButtonResUtils.getTextButtonMainColor() : VButtonResUtils.getButtonDefaultTextColor());
                mainTextColor = mTextColor = mDefaultTextColor;
            }
        }
        // setTextColor also writes mTextColor and mDefaultTextColor and pushes the colour to the
        // title view.
        setTextColor(mDefaultTextColor);
        setSubTextColor(mSubTitleColor);

        mFollowColor = a.getBoolean(R.styleable.VButton_followColor, VThemeIconUtils.getFollowSystemColor());
        mFollowFillet = a.getBoolean(R.styleable.VButton_followFillet, VThemeIconUtils.getFollowSystemFillet());
        mIsNeedAlpha = a.getBoolean(R.styleable.VButton_vfollowColorAlpha, true);
        this.mView.setEnabled(a.getBoolean(R.styleable.VButton_android_enabled, true));
        // State defaults: unselected fill follows the default fill, selected fill is 0 unless the
        // attribute is given, unselected text follows the default text colour, and selected text
        // follows the main colour.
        mStateButtonUnSelectedColorDef = mStateButtonUnSelectedColor = a.getColor(R.styleable.VButton_stateButtonDefaultColor, mDefaultFillColor);
        mStateButtonSelectedColorDef = mStateButtonSelectedColor = a.getColor(R.styleable.VButton_stateButtonSelectedColor, 0);
        mStateButtonUnSelectedTextColorDef = mStateButtonUnSelectedTextColor = a.getColor(R.styleable.VButton_stateButtonDefaultTextColor, mDefaultTextColor);
        mStateButtonSelectedTextColorDef = mStateButtonSelectedTextColor = a.getColor(R.styleable.VButton_stateButtonSelectedTextColor, mButtonMainColor);
        // A state button starts in its unselected colours; initStateButton below switches to the
        // selected ones if the button is selected by default.
        if (mAnimType == ANIM_STATE) {
            mDefaultFillColor = mFillColor = mStateButtonUnSelectedColorDef;
            mTextColor = mDefaultTextColor = mStateButtonUnSelectedTextColorDef;
            setTextColor(mStateButtonUnSelectedTextColorDef);
            setFillColor(mFillColor);
        }
        mIsDefaultSelected = a.getBoolean(R.styleable.VButton_stateButtonDefaultSelected, false);
        mstateButtonDefaultAnim = a.getBoolean(R.styleable.VButton_stateButtonDefaultAnim, true);
        mIsInterceptFastClick = a.getBoolean(R.styleable.VButton_isInterceptFastClick, false);
        mIsInterceptStateColorComp = a.getBoolean(R.styleable.VButton_isInterceptStateColorComp, false);
        mIsCoverCN = a.getBoolean(R.styleable.VButton_vIsCoverCN,false);
        mGravity = a.getInt(R.styleable.VButton_android_gravity,-1);
        a.recycle();
        // A LinearLayout host skips its own drawing unless this flag is cleared, and onDrawHelper
        // depends on the host's draw pass.
        this.mView.setWillNotDraw(false);//need draw
        initStateButton();
        initStateButtonTextMarquee(mIsCoverCN);
        clickAnimValueInit();
        // Swaps the first two children, the icon and the title layout, so the icon sits after the
        // text; subTextView holds the title layout. A custom icon inflated above took the icon's
        // index, so it moves the same way.
        if(mIsRightIcon){
            if(mView instanceof LinearLayout){
                View iconView = ((LinearLayout) mView).getChildAt(0);
                View subTextView = ((LinearLayout) mView).getChildAt(1);
                ((LinearLayout) mView).removeViewAt(0);
                ((LinearLayout) mView).removeViewAt(0);
                ((LinearLayout) mView).addView(subTextView,0);
                ((LinearLayout) mView).addView(iconView,1);
            }
        }
        // -1 means the gravity attribute was absent, and the centre gravity set in initButtonView
        // stays.
        if(mGravity != -1){
            if(mView instanceof LinearLayout){
                ((LinearLayout) mView).setGravity(mGravity);
            }
        }
    }

    /**
     * Puts the custom view at the icon's index and removes the icon view from the layout; the icon
     * field keeps its reference, and updatePosition still edits the icon view's layout params and
     * copies them to the custom view.
     */
    public void setCustomIconView(View view) {
        mVCustomIconView = view;
        if (mVButtonIconView != null) {
            if (mView instanceof LinearLayout) {
                int index = ((LinearLayout) mView).indexOfChild(mVButtonIconView);
                ((LinearLayout) mView).removeView(mVButtonIconView);
                ((LinearLayout) mView).addView(mVCustomIconView, index);
            }
        }
        updatePosition();
    }

    /**
     * For text, stroke and fill in turn: a recorded resource id is resolved again, and otherwise a
     * value still equal to the main colour captured at entry is derived again from the theme
     * main-colour key. The snapshot matters because mButtonMainColor is reassigned during the
     * method.
     */
    public void refreshNightModeColor() {
        VLogUtils.d(TAG, getButtonTextView().getText() + "refreshNightModeColor");
        int mainColor = mButtonMainColor;
        int mainTextColor = 0;
        // Fallback for the theme keys below: the resource main colour on overseas builds, the
        // theme main colour elsewhere.
        if (VReflectionUtils.isOverSeas()) {
            mainTextColor = mContext.getResources().getColor(VButtonResUtils.getButtonMainColor());
        } else {
            mainTextColor = VThemeIconUtils.getThemeMainColor(mContext);
        }

        if (mDefaultTextColorResourceId != 0){
            mDefaultTextColor = mTextColor = mContext.getResources().getColor(mDefaultTextColorResourceId);
            if(VLogUtils.sIsDebugOn){
                VLogUtils.d(TAG, getButtonTextView().getText() + " mDefaultTextColorResourceId=" + Integer.toHexString(mDefaultTextColor) + ",=" + mContext.getResources().getResourceName(mDefaultTextColorResourceId));
            }
            setTextColor(mDefaultTextColor);
        }else if (mainColor == mTextColor) {
            mButtonMainColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", mainTextColor);

            // Non-dialog buttons fall back to the default text colour resource; dialog buttons
            // fall back to the refreshed main colour.
            int textColor = !isDialogButton ? mContext.getResources().getColor(VButtonResUtils.getButtonDefaultTextColor()) : mButtonMainColor;
            mDefaultTextColor = mTextColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.text_color",  textColor);

            if(VLogUtils.sIsDebugOn){
                VLogUtils.d(TAG, getButtonTextView().getText() + " mTextColor=" + Integer.toHexString(mTextColor) + ",mButtonMainColor=" + Integer.toHexString(mButtonMainColor) + ",isDialogButton=" + isDialogButton);
            }
            setTextColor(mDefaultTextColor);
        }

        if(mDefaultStrokeColorResourceId != 0){
            int strokeColor = mContext.getResources().getColor(mDefaultStrokeColorResourceId);
            mStrokeColor = mDefaultStrokeColor = strokeColor;
            setStrokeColor(strokeColor);
        }else if (mainColor == mDefaultStrokeColor) {
            int strokeColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", mainTextColor);
            mButtonMainColor = mStrokeColor = mDefaultStrokeColor = strokeColor;
            setStrokeColor(strokeColor);
        }

        // Reloading from the id picks up any night variant of the icon drawable.
        if (mIconResourceId != 0) {
            setIcon(mIconResourceId);
        }
        if (mDefaultFillColorResourceId != 0) {
            setFillColor(mContext.getResources().getColor(mDefaultFillColorResourceId));
        } else if (mainColor == mDefaultFillColor) {
            mButtonMainColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", mainTextColor);
            setFillColor(mButtonMainColor);
        }
        // Re-applies the selected colours, because the refresh above may have replaced them with
        // default ones.
        initStateButton();
    }

    /**
     * Acts only for a state button that is selected by default: it copies the selected colours
     * into the current fields and pushes the text colour. The fill appears on the next draw, since
     * nothing here invalidates.
     */
    protected void initStateButton() {
        if(VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "initStateButton mIsDefaultSelected=" + mIsDefaultSelected + ",text=" + getButtonTextView().getText());
        }
        if (mIsDefaultSelected && mAnimType == ANIM_STATE) {
            mTextColor = mStateButtonSelectedTextColor;
            mFillColor = mStateButtonSelectedColor;
            adapterButtonColor(mVButtonTitleView, mStateButtonSelectedTextColor);
        }
    }


    public float getMaxWidth() {
        return mMaxWidth;
    }

    public void setMaxWidth(float mMaxWidth) {
        this.mMaxWidth = mMaxWidth;
    }

    /**
     * 0.4 in night mode and 0.3 otherwise, unless setEnableColor has fixed a custom value.
     */
    protected void initButtonEnableAlpha() {
        if(!mHasCustomEnableAlpha){
            mEnableAlpha = VThemeIconUtils.isNightMode(mContext) ? 0.4f :  0.3f;
        }
    }

    public void setMarqueeIsCoverCN(boolean isCoverCN) {
        mIsCoverCN = isCoverCN;
        initStateButtonTextMarquee(isCoverCN);
    }

    /**
     * A state button is forced to one line with an end ellipsis. The touch listener (replacing any
     * the host had) is installed when the locale country is not "CN" and the host is a
     * LinearLayout, or whenever isCoverCN is true, because && binds tighter than ||.
     */
    public void initStateButtonTextMarquee(boolean isCoverCN) {
        if (mAnimType == ANIM_STATE) {
            if(mVButtonTitleView != null){
                mVButtonTitleView.setMaxLines(1);
                mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.END);
                if (!TextUtils.equals(mContext.getResources().getConfiguration().locale.getCountry(), "CN")
                        && mView instanceof LinearLayout || isCoverCN) {
                    mView.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Only ACTION_DOWN switches the title to a marquee repeating 3 times;
                            // returning false leaves the event to the host, so clicks still work.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                mVButtonTitleView.setMarqueeRepeatLimit(3);
                                mVButtonTitleView.setFocusable(true);
                                mVButtonTitleView.setSingleLine(true);
                                mVButtonTitleView.setFocusableInTouchMode(true);
                                mView.requestFocus();
                            }
                            return false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Same marquee settings as the touch listener, applied at once and only for state buttons.
     */
    public void setMarquee() {
        if (mAnimType == ANIM_STATE) {
            if(mVButtonTitleView != null){
                mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                mVButtonTitleView.setMarqueeRepeatLimit(3);
                mVButtonTitleView.setFocusable(true);
                mVButtonTitleView.setSingleLine(true);
                mVButtonTitleView.setFocusableInTouchMode(true);
            }
        }
    }

    public void setStateDefaultSelected(boolean isDefaultSelected) {
        mIsDefaultSelected = isDefaultSelected;
        initStateButton();
    }

    /**
     * Derived from colours, not from mIsDefaultSelected: it is true whenever the current fill
     * equals the selected fill, including when selected and unselected fills are the same colour.
     */
    public boolean getStateDefaultSelected() {
        return mFillColor == mStateButtonSelectedColor;
    }

    public boolean getFollowColor() {
        return mFollowColor;
    }

    /**
     * A 0 argument keeps the current colour, so fully transparent black (0) cannot be chosen
     * through this method. The button is then shown in its unselected colours.
     */
    public void setStateButtonColor(int defaultColor, int selectedColor, int defaultTextColor, int selectedTextColor) {
        mStateButtonUnSelectedColorDef = mStateButtonUnSelectedColor = defaultColor != 0 ? defaultColor : mStateButtonUnSelectedColor;
        mStateButtonSelectedColorDef = mStateButtonSelectedColor = selectedColor != 0 ? selectedColor : mStateButtonSelectedColor;
        mStateButtonUnSelectedTextColorDef = mStateButtonUnSelectedTextColor = defaultTextColor != 0 ? defaultTextColor : mStateButtonUnSelectedTextColor;
        mStateButtonSelectedTextColorDef = mStateButtonSelectedTextColor = selectedTextColor != 0 ? selectedTextColor : mStateButtonSelectedTextColor;
        // setFillColor invalidates only when the colour actually changes.
        setFillColor(mStateButtonUnSelectedColor); setTextColor(mStateButtonUnSelectedTextColorDef);
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * @param maxHeight maxHeight 的限制
     *                  {@link TextView#setMaxHeight}
     */
    @Deprecated
    public void setMaxHeight(int maxHeight) {
        // Applies to the title view, like setTextMaxHeight.
        if(mVButtonTitleView != null){
            mVButtonTitleView.setMaxHeight(maxHeight);
        }
    }

    @Deprecated
    public void setMaxWidth(int maxWidth) {
        // Stores the width like the float overload; nothing else is changed.
        mMaxWidth = maxWidth;
    }

    /**
     * Both size setters do nothing when no host view has been set.
     */
    public void setMinWidth(int minWidth) {
        if (mView != null) {
            mView.setMinimumWidth(minWidth);
        }
    }

    public void setMinHeight(int minHeight) {
        if (mView != null) {
            mView.setMinimumHeight(minHeight);
        }
    }

    /**
     * @param maxWidth maxWidth 的限制
     *                  {@link TextView#setMaxWidth}
     */
    public void setTextMaxWidth(int maxWidth) {
        if(mVButtonTitleView != null){
            mVButtonTitleView.setMaxWidth(maxWidth);
        }
    }

    /**
     * {@link TextView#setMaxLines(int)}
     */
    public void setMaxLines(int maxLines) {
        if(mVButtonTitleView != null){
            mVButtonTitleView.setMaxLines(maxLines);
        }
    }

    /**
     *  {@link TextView#setMaxHeight(int)}
     */
    public void setTextMaxHeight(int maxHeight) {
        if(mVButtonTitleView != null){
            mVButtonTitleView.setMaxHeight(maxHeight);
        }
    }

    /**
     * A null drawable hides the icon; for Button hosts the icon view is null and nothing happens.
     */
    public void setIcon(Drawable drawable) {
        if (mVButtonIconView != null) {
            if (drawable == null) {
                mVButtonIconView.setVisibility(View.GONE);
            } else {
                mVButtonIconView.setVisibility(View.VISIBLE);
                mVButtonIconView.setImageDrawable(drawable);
            }
            updatePosition();
        }
    }

    public void setButtonIconMargin(int margin) {
        mButtonIconMargin = margin;
        updatePosition();
    }

    public int getButtonIconMargin() {
        return mButtonIconMargin;
    }

    /**
     * -1 hides the icon but keeps the recorded id; any other id is stored so refreshNightModeColor
     * can reload it.
     */
    public void setIcon(int  resourceId) {
        if (mVButtonIconView != null) {
            if(resourceId == -1){
                mVButtonIconView.setVisibility(View.GONE);
            }else {
                mIconResourceId = resourceId;
                mVButtonIconView.setVisibility(View.VISIBLE);
                mVButtonIconView.setImageResource(resourceId);
            }
            updatePosition();
        }
    }

    /**
     * In a LinearLayout host null hides the title and returns, leaving the old text in place. The
     * text passes through TorviRiaDebugUtils.getDebugString before it is shown.
     */
    public void setText(CharSequence text) {
        if(mView instanceof LinearLayout){
            mVButtonTitleView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            if(text == null){
                return;
            }
        }
        mVButtonTitleView.setText(TorviRiaDebugUtils.getDebugString(text,"5.0.0.2"));
        updatePosition();
    }

    /**
     * For Button hosts the subtitle view is null, so only the null check below keeps this call
     * from failing.
     */
    public void setSubText(CharSequence text) {
        if(mView instanceof LinearLayout){
            mVSubTitleView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            if(text == null){
                return;
            }
        }

        if(mVSubTitleView != null){
            mVSubTitleView.setText(TorviRiaDebugUtils.getDebugString(text,"5.0.0.2"));
        }
    }

    public void setSubTextColor(int color){
        mSubTitleColor = color;
        if(mVSubTitleView != null){
            mVSubTitleView.setTextColor(color);
        }
    }

    /**
     * Writes both the current and default text colour. The colour list field is not cleared, so
     * when a list was set before, the fill and DRAW_NONE draw branches apply the list instead of
     * this colour.
     */
    public void setTextColor(int color) {
        mTextColor = mDefaultTextColor = color;
        adapterButtonColor(mVButtonTitleView, mTextColor);

    }

    public void setTextColor(ColorStateList color) {
        mTextColorStateList = mDefaultTextColorStateList = color;
        adapterButtonColor(mVButtonTitleView, mTextColorStateList);
    }


    /**
     * Changes only the fields; the view picks the colour up when a draw branch next applies the
     * text colour.
     */
    public void setBaseTextColor(int color) {
        mTextColor = mDefaultTextColor = color;
    }

    public void setBaseTextColor(ColorStateList color) {
        mTextColorStateList = mDefaultTextColorStateList = color;
    }


    /**
     * Weight is applied through VTextWeightUtils.setTextWeightCustom on the title view.
     */
    public void setFontWeight(int weight){
        VTextWeightUtils.setTextWeightCustom(mVButtonTitleView, weight);
    }

    public void setSubFontWeight(int weight){
        VTextWeightUtils.setTextWeightCustom(mVSubTitleView, weight);
    }

    /**
     * Also overwrites the default stroke colour; an equal value skips the redraw.
     */
    public void setStrokeColor(int color) {
        if (mStrokeColor != color) {
            mStrokeColor = mDefaultStrokeColor = color;
            mView.invalidate();
        }
    }

    public void setFillColor(int color) {
        if (mFillColor != color) {
            mFillColor = mDefaultFillColor = color;
            mView.invalidate();
        }
    }

    /**
     * Writes the current and the configured radii for all four corners, so the default branch of
     * updateFillet keeps this value; a following fillet level can still replace it when it equals
     * one of the sizes setSingleFillet matches.
     */
    public void setFillet(int fillet) {
        if (mFillet != fillet) {
            mFillet = fillet;
            mLeftBottomRadius = fillet;
            mLeftTopRadius = fillet;
            mRightTopRadius = fillet;
            mRightBottomRadius = fillet;
            mDefaultFillet = fillet;
            mDefaultLeftBottomRadius = fillet;
            mDefaultLeftTopRadius = fillet;
            mDefaultRightTopRadius = fillet;
            mDefaultRightBottomRadius = fillet;
            mView.invalidate();
        }
    }

    /**
     * The single-corner cases set that corner's current and configured radius without redrawing
     * and without changing mFillet, which still drives the small-fillet test and the G2 path.
     */
    public void setFillet(int filletType, int radius) {
        switch (filletType){
            case LEFT_TOP_CORNER:
                mLeftTopRadius = radius;
                mDefaultLeftTopRadius = radius;
                break;
            case LEFT_BOTTOM_CORNER:
                mLeftBottomRadius = radius;
                mDefaultLeftBottomRadius = radius;
                break;
            case RIGHT_TOP_CORNER:
                mRightTopRadius = radius;
                mDefaultRightTopRadius = radius;
                break;
            case RIGHT_BOTTOM_CORNER:
                mRightBottomRadius = radius;
                mDefaultRightBottomRadius = radius;
                break;
            default:
                setFillet(radius);
                break;
        }
    }

    public void setDrawType(int type) {
        if (mDrawType != type) {
            mDrawType = type;
            mView.invalidate();
        }
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public int getFillColor() {
        return mFillColor;
    }
    public int getStateButtonSelectedColor() {
        return mStateButtonSelectedColor;
    }
    public int getDefaultTextColor() {
        return mDefaultTextColor;
    }
    public int getCurrentTextColor() {
        return mTextColor;
    }
    public ColorStateList getDefaultTextColorList() {
        return mDefaultTextColorStateList;
    }

    public int getDrawType() {
        return mDrawType;
    }

    public int getAnimType() {
        return mAnimType;
    }

    /**
     * Only stores the type; the state colours and marquee set up in initButtonAttr are not redone.
     */
    public void setAnimType(int type) {
        mAnimType = type;
    }

    public void setEnableAnim(boolean enable) {
        mEnableAnim = enable;
    }

    public boolean getEnableAnim() {
        return mEnableAnim;
    }

    /**
     * Recomputes colours and fillet only when the flag actually changes.
     */
    public void setFollowColor(boolean enable) {
        if (mFollowColor != enable) {
            mFollowColor = enable;
            updateColorAndFillet();
        }
    }

    public void setFollowFillet(boolean enable) {
        if (mFollowFillet != enable) {
            mFollowFillet = enable;
            updateColorAndFillet();
        }
    }

    public void setIconSize(int iconSize) {
        mButtonIconSize = iconSize;
        updatePosition();
    }

    /**
     * Only for LinearLayout hosts, and it needs the icon view to be in the layout so its params
     * exist. Both icon and title visible: margin on the side facing the title (end, or start for a
     * right icon). Icon alone: end margin 0. A custom icon's visibility stands in for the icon's,
     * and the same params object is given to both views.
     */
    protected void updatePosition() {
        if (mView instanceof LinearLayout) {
            boolean frontVisible = mVButtonIconView.getVisibility() == View.VISIBLE;
            boolean backVisible = mVButtonTitleView.getVisibility() == View.VISIBLE;
            boolean isVisible = frontVisible;
            LinearLayout.LayoutParams layoutParams;
            layoutParams = (LinearLayout.LayoutParams) mVButtonIconView.getLayoutParams();
            if (mVCustomIconView != null) {
                isVisible = mVCustomIconView.getVisibility() == View.VISIBLE;
            }
            if (isVisible && backVisible) {
                if (mIsRightIcon){
                    layoutParams.setMarginStart(mButtonIconMargin);
                }else {
                    layoutParams.setMarginEnd(mButtonIconMargin);
                }

            } else if (isVisible) {
                layoutParams.setMarginEnd(0);
            }
            // -1 keeps the wrap-content size; any other value makes the icon a square of that many
            // pixels.
            if (mButtonIconSize != -1) {
                layoutParams.height = mButtonIconSize;
                layoutParams.width = mButtonIconSize;
            }
            mVButtonIconView.setLayoutParams(layoutParams);
            if (mVCustomIconView != null) {
                mVCustomIconView.setLayoutParams(layoutParams);
            }
        }
    }

    public boolean isVos6(){return false;}

    /**
     * A VBaseButton title receives the colour through its two-argument setTextColor with false;
     * any other TextView gets the plain setter.
     */
    public void adapterButtonColor(TextView view, int color){
        if(view instanceof VBaseButton){
            ((VBaseButton)view).setTextColor(color,false);
        }else{
            view.setTextColor(color);
        }
    }

    public void adapterButtonColor(TextView view, ColorStateList colors){
        if(view instanceof VBaseButton){
            ((VBaseButton)view).setTextColor(colors,false);
        }else{
            view.setTextColor(colors);
        }
    }

    /**
     * Changes only the host alpha, not its enabled state. mEnableAlpha is refreshed on each draw,
     * so the disabled alpha follows night mode from the next draw on.
     */
    public void setEnabled(boolean enabled) {
        mView.setAlpha(enabled ? mDefaultAlpha : mEnableAlpha);
    }

    public void setDefaultAlpha(float alpha) {
        mDefaultAlpha = alpha;
    }

    public void setViewWidth(int viewWidth) {
        mViewWidth = viewWidth;
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    /**
     * At 1 or more it announces completion when touch exploration is on, clamps to 1 and stops the
     * announcement loop. Every call redraws, so a value such as 1.2 is drawn as a full bar.
     */
    public void setProgress(float progress){
        mProgress = progress;
        if(progress >= 1f){
            if(readAccessibilityServicesStatus(mContext)){
                mView.announceForAccessibility(VResUtils.getString(mContext, R.string.torviria_accessibility_download_complete));
            }
            mProgress = 1f;
            destroyDownLoadHandler();
        }
        mView.invalidate();
    }

    /**
     * Paints the background for the current draw type and re-applies the text colour each frame.
     * hasSmallFillet decides the corner shape: with w=300 and h=120 the limit is 120/2.6 ≈ 46.2,
     * so a 36px fillet uses the G2 corner path and a 100px one uses a plain rounded rectangle.
     */
    public void onDrawHelper(Canvas canvas, int w, int h, boolean canDraw) {

        initButtonEnableAlpha();
        // Half the stroke width insets the stroke rectangle, so a stroke centred on its edge stays
        // inside the bounds; a 6px stroke is inset by 3px.
        float stroke = mStrokeWidth / 2;
        boolean hasSmallFillet = mFillet < Math.min(w, h) / 2.6d;
        if (mDrawType == DRAW_FILL) {
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setStrokeWidth(0);
            int mRealTimeFillColor = mFillColor;
            if (mView instanceof Button) {
                // For a Button host with white text, the fill alpha is scaled by
                // mButtonAnimColorAlpha: 0xFF3366FF at 0.5 becomes 0x7F3366FF, since 255 × 0.5 =
                // 127.5 truncates to 127.
                mRealTimeFillColor = mTextColor == Color.parseColor("#ffffff") ? getDisableColor(mFillColor, mButtonAnimColorAlpha) : mRealTimeFillColor;
            }
            // The colour list, when set, wins over the single text colour.
            if(mTextColorStateList != null){
                adapterButtonColor(mVButtonTitleView,mTextColorStateList);
            }else {
                adapterButtonColor(mVButtonTitleView, mTextColor);
            }
            mPaint.setColor(mRealTimeFillColor);
            // Radii go in addRoundRect order: top-left, top-right, bottom-right and bottom-left,
            // each as an x,y pair.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mPath.reset();
                // corners are mirrored horizontally in RTL layouts
                float[] cornersRadius = new float[]{mIsRTL ? mRightTopRadius : mLeftTopRadius,mIsRTL ? mRightTopRadius : mLeftTopRadius,
                        mIsRTL ? mLeftTopRadius : mRightTopRadius,mIsRTL ? mLeftTopRadius : mRightTopRadius,
                        mIsRTL ? mLeftBottomRadius : mRightBottomRadius,mIsRTL ? mLeftBottomRadius : mRightBottomRadius,
                        mIsRTL ? mRightBottomRadius : mLeftBottomRadius,mIsRTL ? mRightBottomRadius : mLeftBottomRadius};
                if(!hasSmallFillet){
                    mPath.addRoundRect(new RectF(0,0,w,h), cornersRadius, Path.Direction.CW);
                }else {
                    mPath = mIsRTL ? G2CornerUtil.getG2RoundConerPath(0,0,w,h,mFillet,mRightTopRadius != 0,mLeftTopRadius != 0,mDefaultLeftBottomRadius != 0,mRightBottomRadius != 0) :
                            G2CornerUtil.getG2RoundConerPath(0,0,w,h,mFillet,mLeftTopRadius != 0,mRightTopRadius != 0,mRightBottomRadius != 0,mLeftBottomRadius != 0);
                }
                canvas.drawPath(mPath, mPaint);
            } else {
                mPath.reset();
                mRectF.set(0, 0, w, h);
                mPath.addRoundRect(mRectF, mFillet, mFillet, Path.Direction.CW);
                canvas.drawPath(mPath, mPaint);
            }
        }
        // A stroked button always shows its text in the stroke colour; the width comes from
        // mCurrentStrokeWidth, so press animations thin the outline.
        if (mDrawType == DRAW_STROKE) {
            int mRealTimeStrokeColor = mStrokeColor;
            if(VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, getButtonTextView().getText() + ",color=" + Integer.toHexString(mRealTimeStrokeColor));
            }
            adapterButtonColor(mVButtonTitleView, mRealTimeStrokeColor);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mCurrentStrokeWidth);
            mPaint.setColor(mRealTimeStrokeColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop up to before O_MR1, one uniform radius of mFillet - 3 is used and
                // per-corner radii are ignored.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                    canvas.drawRoundRect(stroke, stroke, w  - stroke, h - stroke, mFillet - 3, mFillet - 3, mPaint);
                } else{
                    mPath.reset();
                    // Each corner is reduced by the 1dp offset: at density 3 a 36px corner is
                    // drawn as 33px.
                    float[] strokeRadius = new float[]{mLeftTopRadius - stroke_fillet_offset,mLeftTopRadius - stroke_fillet_offset,
                            mRightTopRadius - stroke_fillet_offset,mRightTopRadius - stroke_fillet_offset,
                            mRightBottomRadius - stroke_fillet_offset,mRightBottomRadius - stroke_fillet_offset, mLeftBottomRadius - stroke_fillet_offset, mLeftBottomRadius - stroke_fillet_offset};
                    if(!hasSmallFillet){
                        mPath.addRoundRect(new RectF(stroke, stroke, w  - stroke, h - stroke), strokeRadius, Path.Direction.CW);
                    }else {
                        mPath = G2CornerUtil.getG2RoundConerPath(stroke, stroke, w  - stroke, h - stroke, mFillet, mLeftTopRadius != 0, mRightTopRadius != 0, mRightBottomRadius != 0, mLeftBottomRadius != 0);
                    }
                    canvas.drawPath(mPath, mPaint);
                }
            } else {
                mPath.reset();
                mRectF.set(stroke, stroke, w - stroke, h - stroke);
                mPath.addRoundRect(mRectF, mFillet, mFillet, Path.Direction.CW);
                canvas.drawPath(mPath, mPaint);
            }
        }
        // Text-only buttons draw no shape; only the text colour is applied.
        if (mDrawType == DRAW_NONE) {
            if(mTextColorStateList != null){
                adapterButtonColor(mVButtonTitleView,mTextColorStateList);
            }else {
                adapterButtonColor(mVButtonTitleView, mTextColor);
            }
        }

        if(mDrawType == DRAW_DOWN){
            onDrawDownLoadButton(canvas,w,h,hasSmallFillet);
        }
    }

    /**
     * True while either the appear or the disappear fade is running; both fades use it to decide
     * clickability.
     */
    public boolean isLoadingAnimRunning() {
        return (mAppearAnimator != null && mAppearAnimator.isRunning()) || (mDisAppearAnimator != null && mDisAppearAnimator.isRunning());
    }

    /**
     * Fades the host in over 250 ms, creating the animator and its listeners on the first call
     * only. When a disappear fade is running, it starts from that fade's current alpha and cancels
     * it, so reversing midway does not jump.
     */
    public void appearAnim() {
        String alpha = "alpha";
        long duration = 250;
        if (mAppearAnimator == null) {
            mAppearAnimator = new ValueAnimator();
            mAppearAnimator.setDuration(duration);
            mAppearAnimator.setInterpolator(mAppearInterpolator);
            mAppearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    mView.setAlpha((float) animation.getAnimatedValue("alpha"));

                }
            });
            mAppearAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mView.setVisibility(View.VISIBLE);
                    // Clickability is worked out again from isLoadingAnimRunning at both the start
                    // and the end of the fade.
                    mView.setClickable(!isLoadingAnimRunning());
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mView.setClickable(!isLoadingAnimRunning());
                    // A hover-enter event is sent once the fade-in ends.
                    mView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
            });
        }
        float start = 0f, end = 1.0f;
        if (mDisAppearAnimator != null && mDisAppearAnimator.isRunning()) {
            start = (float) mDisAppearAnimator.getAnimatedValue("alpha");
            mDisAppearAnimator.cancel();
        }
        PropertyValuesHolder holder_alpha = PropertyValuesHolder.ofFloat(alpha, start, end);
        mAppearAnimator.setValues(holder_alpha);
        mAppearAnimator.start();
    }

    /**
     * Fades from the current alpha to 0 over 250 ms, then makes the host GONE and stops download
     * announcements. A running appear fade gives its current alpha as the start and is cancelled.
     */
    public void disAppearAnim() {
        String alpha = "alpha";
        long duration = 250;
        if (mDisAppearAnimator == null) {
            mDisAppearAnimator = new ValueAnimator();
            mDisAppearAnimator.setDuration(duration);
            mDisAppearAnimator.setInterpolator(mAppearInterpolator);
            mDisAppearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    mView.setAlpha((float) animation.getAnimatedValue("alpha"));
                }
            });
            mDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mView.setClickable(!isLoadingAnimRunning());
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mView.setClickable(!isLoadingAnimRunning());
                    mView.setVisibility(View.GONE);
                    destroyDownLoadHandler();
                }
            });
        }
        float start = mView.getAlpha(), end = 0f;
        if (mAppearAnimator != null && mAppearAnimator.isRunning()) {
            start = (float) mAppearAnimator.getAnimatedValue("alpha");
            mAppearAnimator.cancel();
        }
        PropertyValuesHolder holder_alpha = PropertyValuesHolder.ofFloat(alpha, start, end);
        mDisAppearAnimator.setValues(holder_alpha);
        mDisAppearAnimator.start();
    }

    public void setButtonAnimationListener(VButtonAnimationListener listener) {
        mVButtonAnimationListener = listener;
    }

    /**
     * Receives the press animators on every frame; their values are named scaleX, scaleY,
     * strokeWidth, alpha and shadow.
     */
    public interface VButtonAnimationListener {

        void setAnimationDownListener(ValueAnimator animation);

        void setAnimationUpListener(ValueAnimator animation);
    }

    /**
     * The current width is reset too, so the next stroke draw uses the new width even if a press
     * animation had changed it.
     */
    public void setStrokeWidth(int width) {
        if (mStrokeWidth != width) {
            mCurrentStrokeWidth = mStrokeWidth = width;
            mView.invalidate();
        }
    }

    /**
     * Rounds to the nearest pixel: 3dp at density 2.75 is 8.25 and becomes 8.
     */
    public  int dp2Px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }

    public void setColor(int... color) {
    }

    /**
     * Day-mode fill for a state colour on ROM 14: i is the configured colour. The default is
     * colors[2]; a transparent colour stays; the gray fill maps to colors[12]; a non-main,
     * non-opaque colour with mIsNeedAlpha becomes colors[2] at 10% opacity, or 30% when colors[2]
     * equals the constant compared here.
     */
    protected int fillColorSys4_0(int[] colors, int i, int i2) {
        int fillColor = colors[2];
        if (Color.alpha(i) == 0) {
            fillColor = i;
        } else if (i == mContext.getResources().getColor(VButtonResUtils.getGrayFillColor()) || i == mContext.getResources().getColor(VButtonResUtils.getGrayFillColor())) {
            fillColor = colors[12];
        } else if (!(i == mContext.getResources().getColor(VButtonResUtils.getButtonMainColor()) || Color.alpha(i) == 255) && mIsNeedAlpha) {
            fillColor = (mAnimType == ANIM_STATE && colors[2] == -12304834) ? changeOpacity(colors[2], 30) : changeOpacity(colors[2], 10);
        } else if (mAnimType == ANIM_STATE && colors[2] == -12304834) {
            fillColor = changeOpacity(colors[2], 30);
        }
        return fillColor;
    }

    /**
     * Keeps the current text colour i2 unless the configured colour i is not white, #333333 or
     * black, and the button is not a transparent-fill or text-only one whose text is the
     * unselected colour. In that case it takes colors[2].
     */
    protected int textColorSys4_0(int[] colors, int i, int i2) {
        int textColor = i2;
        int rgbColor = Color.rgb(Color.red(i), Color.green(i), Color.blue(i));
        if (!((Color.alpha(mDefaultFillColor) == 0 || getDrawType() == DRAW_NONE) && i2 == mStateButtonUnSelectedTextColor) && rgbColor != Color.parseColor("#ffffff") && rgbColor != Color.parseColor("#333333") && rgbColor != Color.parseColor("#000000")) {
            textColor = colors[2];
        }
        return textColor;
    }

    //NIGHT MODE
    protected int fillColorSysNight4_0(int[] colors, int i, int i2) {
        int fillColor = colors[1];
        if (Color.alpha(i) == 0) {
            fillColor = i;
        } else if (i == mContext.getResources().getColor(VButtonResUtils.getGrayFillColor()) || i == mContext.getResources().getColor(VButtonResUtils.getStateFillColor())) {
            fillColor = changeOpacity(colors[12], 12);
        } else if (!((i == mContext.getResources().getColor(VButtonResUtils.getButtonMainColor()) || i == VThemeIconUtils.changeToNightModeColor(mContext.getResources().getColor(VButtonResUtils.getButtonMainColor()))) || i == VThemeIconUtils.changeToNightModeColor(Color.parseColor("#579CF8")) || Color.alpha(i) == 255) && mIsNeedAlpha) {
            if (VThemeIconUtils.isBlackSystemColor(colors)) {
                fillColor = changeOpacity(colors[1], mAnimType == ANIM_STATE ? 30 : 20);
            } else {
                fillColor = changeOpacity(colors[2], 10);
            }
        } else if (mAnimType == ANIM_STATE && VThemeIconUtils.isBlackSystemColor(colors)) {
            fillColor = changeOpacity(colors[1], 30);
        }
        return fillColor;
    }

    /**
     * i3 is the fill for the same state. Coloured text takes colors[1]; white text becomes
     * colors[1] only on a white fill with a black system palette. The title view is updated at
     * once in both cases.
     */
    protected int textColorSysNight4_0(int[] colors, int i, int i2, int i3) {
        int textColor = i2;
        int rgbColor = Color.rgb(Color.red(i), Color.green(i), Color.blue(i));
        if (!((Color.alpha(mDefaultFillColor) == 0 || getDrawType() == DRAW_NONE) && i2 == mStateButtonUnSelectedTextColor)) {
            if (rgbColor == Color.parseColor("#ffffff") || rgbColor == Color.parseColor("#333333") || rgbColor == Color.parseColor("#000000")) {
                if (rgbColor == Color.parseColor("#ffffff") && Color.rgb(Color.red(i3), Color.green(i3), Color.blue(i3)) == Color.parseColor("#ffffff") && rgbColor != Color.parseColor("#000000") && VThemeIconUtils.isBlackSystemColor(colors)) {
                    adapterButtonColor(mVButtonTitleView, colors[1]);
                    textColor = colors[1];
                }
            } else {
                adapterButtonColor(mVButtonTitleView, colors[1]);
                textColor = colors[1];
            }
        }
        return textColor;
    }

    /**
     * Also sets mStrokeColor to the primary colour as a side effect. Transparent or gray
     * configured fills keep the current value i2; non-main, non-opaque ones with mIsNeedAlpha
     * become the primary colour at 10%; all others become the primary colour.
     */
    protected int fillColorSys3_0(int strokeColor, int i, int i2) {
        mStrokeColor = strokeColor;
        int fillColor = strokeColor;
        if (Color.alpha(i) == 0 || i == mContext.getResources().getColor(VButtonResUtils.getGrayFillColor()) || i == mContext.getResources().getColor(VButtonResUtils.getGrayFillColor())) {
            fillColor = i2;
        } else if (!(i == mContext.getResources().getColor(VButtonResUtils.getButtonMainColor()) || Color.alpha(i) == 255) && mIsNeedAlpha) {
            fillColor = changeOpacity(fillColor, 10);
        }
        return fillColor;
    }

    /**
     * Arguments are the primary colour, the configured text colour and the current text colour.
     * Neutral configured colours (white, #333333, black) keep the current value, and so do
     * unselected texts on transparent or text-only buttons.
     */
    protected int textColorSys3_0(int i, int i2, int i3) {
        int textColor = i3;
        int rgbColor = Color.rgb(Color.red(i2), Color.green(i2), Color.blue(i2));
        if (!((Color.alpha(mDefaultFillColor) == 0 || getDrawType() == DRAW_NONE) && i3 == mStateButtonUnSelectedTextColor) && rgbColor != Color.parseColor("#ffffff") && rgbColor != Color.parseColor("#333333") && rgbColor != Color.parseColor("#000000")) {
            adapterButtonColor(mVButtonTitleView, i);
            textColor = i;
        }
        return textColor;
    }

    /**
     * Maps the system fillet level onto the radii through setSingleFillet, which changes only
     * corners whose configured size matches. For example, a 30dp default becomes 42dp at level 2
     * and 10dp at level 0. State buttons match 18dp and 8dp instead. Any other level restores the
     * configured radii. The view is invalidated even when the fillet is not followed.
     */
    public void updateFillet() {
        int level = VThemeIconUtils.getSystemFilletLevel();
        if(VLogUtils.sIsDebugOn){
            VLogUtils.d(TAG, getButtonTextView().getText() +  " mDefaultFillet=" + mDefaultFillet + ",dp2Px(mContext,30)=" + mDefaultFilletRom13 + ",level=" + level);
        }
        if (mFollowFillet) {
            switch (level) {
                case 0://SMALL
                    if (mAnimType == ANIM_STATE) {
                        setSingleFillet(dp2Px(mContext, 18),(dp2Px(mContext, 6)));
                        setSingleFillet(dp2Px(mContext, 8),dp2Px(mContext, 4));
                    } else {
                        setSingleFillet(mDefaultFilletRom13,(dp2Px(mContext, 10)));
                        setSingleFillet(dp2Px(mContext, 23),dp2Px(mContext, 7));
                        setSingleFillet(dp2Px(mContext, 12),dp2Px(mContext, 4));
                    }
                    break;
                case 2://Medium
                    if (mAnimType == ANIM_STATE) {
                        setSingleFillet(dp2Px(mContext, 18),(dp2Px(mContext, 25)));
                        setSingleFillet(dp2Px(mContext, 8),dp2Px(mContext, 11));
                    } else {
                        setSingleFillet(mDefaultFilletRom13,(dp2Px(mContext, 42)));
                        setSingleFillet(dp2Px(mContext, 23),dp2Px(mContext, 32));
                        setSingleFillet(dp2Px(mContext, 12),dp2Px(mContext, 17));
                    }
                    break;
                case 3://LARGE
                    if (mAnimType == ANIM_STATE) {
                        setSingleFillet(dp2Px(mContext, 18),(dp2Px(mContext, 35)));
                        setSingleFillet(dp2Px(mContext, 8),dp2Px(mContext, 16));
                    } else {
                        setSingleFillet(mDefaultFilletRom13,(dp2Px(mContext, 59)));
                        setSingleFillet(dp2Px(mContext, 23),dp2Px(mContext, 45));
                        setSingleFillet(dp2Px(mContext, 12),dp2Px(mContext, 24));
                    }
                    break;
                default://DEFAULT
                    mLeftTopRadius = mDefaultLeftTopRadius;
                    mLeftBottomRadius = mDefaultLeftBottomRadius;
                    mRightTopRadius = mDefaultRightTopRadius;
                    mRightBottomRadius = mDefaultRightBottomRadius;
                    mFillet = mDefaultFillet;
                    break;
            }
            // A GradientDrawable background on the host, or else on the title, gets the uniform
            // mFillet; mutate gives this view its own drawable state, so other users of the
            // drawable keep their radius.
            if(mView != null && mView.getBackground() instanceof GradientDrawable){
                GradientDrawable gradientDrawable = (GradientDrawable)mView.getBackground().mutate();
                if(gradientDrawable != null){
                    gradientDrawable.setCornerRadius(mFillet);
                    mView.setBackground(gradientDrawable);
                }
            }else if(mVButtonTitleView != null && mVButtonTitleView.getBackground() instanceof GradientDrawable){
                GradientDrawable gradientDrawable = (GradientDrawable)mVButtonTitleView.getBackground().mutate();
                if(gradientDrawable != null){
                    gradientDrawable.setCornerRadius(mFillet);
                    mVButtonTitleView.setBackground(gradientDrawable);
                }
            }
        }
        mView.invalidate();
    }

    /**
     * The colour mode is read once and handed to the ROM 13 callback. setSystemColorOS4 decides
     * which callbacks run, and the fillet is always brought up to date afterwards.
     */
    public void updateColorAndFillet() {
        if(VLogUtils.sIsDebugOn){
            VLogUtils.d(TAG, "mFollowColor=" + mFollowColor + ",getFollowSystemColor=" + VThemeIconUtils.getFollowSystemColor());
        }
        int mode = VThemeIconUtils.getSystemColorMode();
        VThemeIconUtils.getSystemFilletLevel();
        VThemeIconUtils.setSystemColorOS4(mContext, mFollowColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setViewDefaultColor() {
                if(VLogUtils.sIsDebugOn){
                    VLogUtils.d(TAG,"setViewDefaultColor");
                }
                updateColorAndFilletDefaultColor();
            }

            @Override
            public void setSystemColorRom13AndLess(float version) {
                if(VLogUtils.sIsDebugOn){
                    VLogUtils.d(TAG,"setSystemColorRom13AndLess");
                }
                updateColorRom13(mode);
                initStateButton();
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                if(VLogUtils.sIsDebugOn){
                    VLogUtils.d(TAG,"setSystemColorByDayModeRom14");
                }
                //Rom14.0 非夜间模式使用
                if (mAnimType == ANIM_STATE) {
                    // The state colours are adapted from their configured values, and then the
                    // fill and text pair is chosen from the current selection.
                    mStateButtonSelectedColor = fillColorSys4_0(colors, mStateButtonSelectedColorDef, mStateButtonSelectedColor);
                    mStateButtonUnSelectedColor = fillColorSys4_0(colors, mStateButtonUnSelectedColorDef, mStateButtonUnSelectedColor);

                    mStateButtonSelectedTextColor = textColorSys4_0(colors, mStateButtonSelectedTextColorDef, mStateButtonSelectedTextColor);
                    mStateButtonUnSelectedTextColor = textColorSys4_0(colors, mStateButtonUnSelectedTextColorDef, mStateButtonUnSelectedTextColor);

                    if (getStateDefaultSelected()) {
                        mFillColor = mStateButtonSelectedColor;
                        mTextColor = mStateButtonSelectedTextColor;
                    } else {
                        mFillColor = mStateButtonUnSelectedColor;
                        mTextColor = mStateButtonUnSelectedTextColor;
                    }
                    initStateButton();
                } else {
                    // Non-state day mode: stroke, and any fill that is not white, take colors[2].
                    // The configured fill then overrides that: transparent stays, gray maps to
                    // colors[12], and non-main translucent colours become colors[2] at 10%.
                    mStrokeColor = colors[2];
                    if (Color.rgb(Color.red(mFillColor), Color.green(mFillColor), Color.blue(mFillColor)) != Color.parseColor("#ffffff")) {
                        mFillColor = colors[2];
                    }
                    if (Color.alpha(mDefaultFillColor) == 0) {
                        mFillColor = mDefaultFillColor;
                    } else if (mDefaultFillColor == mContext.getResources().getColor(VButtonResUtils.getGrayFillColor())) {
                        mFillColor = colors[12];
                    } else if (!(mDefaultFillColor == mContext.getResources().getColor(VButtonResUtils.getButtonMainColor())
                            || Color.alpha(mDefaultFillColor) == 255) && mIsNeedAlpha) {
                        mFillColor = colors[2];
                        mFillColor = changeOpacity(mFillColor, 10);
                    }
                    // The text follows the stroke unless the configured text is white, #333333 or
                    // black; neutral text colours are kept.
                    if (Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#ffffff") &&
                            Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#333333") &&
                            Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#000000")) {
                        adapterButtonColor(mVButtonTitleView, mStrokeColor);
                        mTextColor = mStrokeColor;
                    }
                }
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                if(VLogUtils.sIsDebugOn){
                    VLogUtils.d(TAG,"setSystemColorNightModeRom14");
                }
                //Rom14.0 夜间模式使用
                if (mAnimType == ANIM_STATE) {
                    mStateButtonSelectedColor = fillColorSysNight4_0(colors, mStateButtonSelectedColorDef, mStateButtonSelectedColor);
                    mStateButtonUnSelectedColor = fillColorSysNight4_0(colors, mStateButtonUnSelectedColorDef, mStateButtonUnSelectedColor);

                    mStateButtonSelectedTextColor = textColorSysNight4_0(colors, mStateButtonSelectedTextColorDef, mStateButtonSelectedTextColor, mStateButtonSelectedColor);
                    mStateButtonUnSelectedTextColor = textColorSysNight4_0(colors, mStateButtonUnSelectedTextColorDef, mStateButtonUnSelectedTextColor, mStateButtonUnSelectedColor);

                    if (getStateDefaultSelected()) {
                        mFillColor = mStateButtonSelectedColor;
                        mTextColor = mStateButtonSelectedTextColor;
                    } else {
                        mFillColor = mStateButtonUnSelectedColor;
                        mTextColor = mStateButtonUnSelectedTextColor;
                    }
                    initStateButton();
                } else {
                    // Night mode uses colors[1] for stroke and fill. Gray fills become colors[12]
                    // at 12%, and non-main translucent ones become 20% of colors[1] (black
                    // palette) or of colors[2].
                    mStrokeColor = colors[1];
                    if (Color.rgb(Color.red(mFillColor), Color.green(mFillColor), Color.blue(mFillColor)) != Color.parseColor("#ffffff")) {
                        mFillColor = colors[1];
                    }
                    if (Color.alpha(mDefaultFillColor) == 0) {
                        mFillColor = mDefaultFillColor;
                    } else if (mDefaultFillColor == mContext.getResources().getColor(VButtonResUtils.getGrayFillColor())) {
                        mFillColor = colors[12];
                        mFillColor = changeOpacity(mFillColor, 12);
                    } else if (!((mDefaultFillColor == mContext.getResources().getColor(VButtonResUtils.getButtonMainColor()) || mDefaultFillColor == VThemeIconUtils.changeToNightModeColor(mContext.getResources().getColor(VButtonResUtils.getButtonMainColor()))) || mDefaultFillColor == VThemeIconUtils.changeToNightModeColor(Color.parseColor("#579CF8")) || Color.alpha(mDefaultFillColor) == 255) && mIsNeedAlpha) {
                        if (VThemeIconUtils.isBlackSystemColor(colors)) {
                            mFillColor = colors[1];
                            mFillColor = changeOpacity(mFillColor, 20);
                        } else {
                            mFillColor = colors[2];
                            mFillColor = changeOpacity(mFillColor, 20);
                        }
                    }
                    if (Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#ffffff") &&
                            Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#333333") &&
                            Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#000000")) {
                        adapterButtonColor(mVButtonTitleView, mStrokeColor);
                        mTextColor = mStrokeColor;
                    } else if (Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) == Color.parseColor("#ffffff") &&
                            Color.rgb(Color.red(mFillColor), Color.green(mFillColor), Color.blue(mFillColor)) == Color.parseColor("#ffffff") &&
                            Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#000000") && VThemeIconUtils.isBlackSystemColor(colors)) {
                        mTextColor = Color.parseColor("#000000");
                        adapterButtonColor(mVButtonTitleView, mTextColor);
                    } else {
                        mTextColor = mDefaultTextColor;
                    }
                }
            }

            @Override
            public void setMyDynamicColor() {
                if(VLogUtils.sIsDebugOn){
                    VLogUtils.d(TAG,"setMyDynamicColor");
                }
                updateColorAndFilletMyDynamicColor();
            }

            @Override
            public void setMyDynamicColorNightMode() {
                if(VLogUtils.sIsDebugOn){
                    VLogUtils.d(TAG,"setMyDynamicColorNightMode");
                }
                updateColorAndFilletMyDynamicColorNightMode();
            }
        });

        updateFillet();
    }

    protected void updateColorAndFilletDefaultColor() {//原生色
    }

    protected void updateColorAndFilletMyDynamicColor() {
    }

    protected void updateColorAndFilletMyDynamicColorNightMode() {
    }

    /**
     * Replaces each current radius whose configured value equals size exactly. At density 3,
     * corners set to 12dp (36px) become 24dp (72px) at level 3, while a 13dp corner matches no
     * size and keeps its radius.
     */
    protected void setSingleFillet(int size, int fillet){
        if(mDefaultFillet == size){
            mFillet = fillet;
        }
        if(mDefaultLeftTopRadius == size){
            mLeftTopRadius = fillet;
        }
        if(mDefaultLeftBottomRadius == size){
            mLeftBottomRadius = fillet;
        }
        if(mDefaultRightTopRadius == size){
            mRightTopRadius = fillet;
        }
        if(mDefaultRightBottomRadius == size){
            mRightBottomRadius = fillet;
        }
    }

    public void needSysColorAlpha(boolean isNeed) {
        mIsNeedAlpha = isNeed;
    }

    /**
     * bg is a percentage of the colour's own alpha: alpha = round(bg × 2.55), result alpha =
     * round(a × alpha / 255), RGB unchanged. For an opaque colour, 12 gives alpha 31 and 20 gives
     * alpha 51.
     */
    public int changeOpacity(int opaque, int bg) {
        int alpha = (int) Math.round(bg * 2.55);
        double mAlphaRate = (alpha / 255.0);
        int a = Color.alpha(opaque);
        int fa = (int) Math.round(a * mAlphaRate);
        int r = Color.red(opaque);
        int g = Color.green(opaque);
        int b = Color.blue(opaque);
        return Color.argb(fa, r, g, b);
    }

    /**
     * -1 from getSystemPrimaryColor leaves every colour as it is. Otherwise stroke becomes the
     * primary colour; fill does too unless the configured fill is transparent or gray, or the
     * current fill is white, and translucent non-main fills with mIsNeedAlpha get the primary
     * colour at 10%.
     */
    protected void updateColorRom13(int mode) {
        int color = VThemeIconUtils.getSystemPrimaryColor();
        if(VLogUtils.sIsDebugOn){
            VLogUtils.d(TAG, "updateColorRom13 color=" + Integer.toHexString(color));
        }
        if (color != -1) {
            if (mAnimType == ANIM_STATE) {
                mStateButtonSelectedColor = fillColorSys3_0(color, mStateButtonSelectedColorDef, mStateButtonSelectedColor);
                mStateButtonUnSelectedColor = fillColorSys3_0(color, mStateButtonUnSelectedColorDef, mStateButtonUnSelectedColor);

                mStateButtonSelectedTextColor = textColorSys3_0(color, mStateButtonSelectedTextColorDef, mStateButtonSelectedTextColor);
                mStateButtonUnSelectedTextColor = textColorSys3_0(color, mStateButtonUnSelectedTextColorDef, mStateButtonUnSelectedTextColor);

                if (getStateDefaultSelected()) {
                    mFillColor = mStateButtonSelectedColor;
                    mTextColor = mStateButtonSelectedTextColor;
                } else {
                    mFillColor = mStateButtonUnSelectedColor;
                    mTextColor = mStateButtonUnSelectedTextColor;
                }
                initStateButton();
            } else {
                mStrokeColor = color;
                if (Color.alpha(mDefaultFillColor) != 0 && mDefaultFillColor != mContext.getResources().getColor(VButtonResUtils.getGrayFillColor())) {

                    if (mDefaultFillColor == mContext.getResources().getColor(VButtonResUtils.getButtonMainColor()) || Color.alpha(mDefaultFillColor) == 255 || !mIsNeedAlpha) {
                        mFillColor = Color.rgb(Color.red(mFillColor), Color.green(mFillColor), Color.blue(mFillColor)) != Color.parseColor("#ffffff") ? color : mFillColor;
                    } else {
                        mFillColor = changeOpacity(color, 10);
                    }
                }
                // Coloured default text follows the new stroke colour and is pushed to the title
                // at once; white, #333333 and black are kept.
                if (Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#ffffff") &&
                        Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#333333") &&
                        Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#000000") && mAnimType != ANIM_STATE) {
                    adapterButtonColor(mVButtonTitleView, mStrokeColor);
                    mTextColor = mStrokeColor;
                }
            }
        }
    }

    public TextView getButtonTextView() {
        return mVButtonTitleView;
    }

    public ImageView getButtonIconView() {
        return mVButtonIconView;
    }

    /**
     * Scales only the alpha byte and keeps RGB: alpha 0xFF with viaAlpha 0.4 gives 102 (0x66).
     */
    protected int getDisableColor(int via, float viaAlpha) {
        return (((int) (Color.alpha(via) * viaAlpha))  << 24)| (0x00FFFFFF & via);
    }

    //动画部分
    static final Interpolator mDownInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    /**
     * Same curve as the down interpolator; the two animators differ only in duration.
     */
    static final Interpolator mUpInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    protected ValueAnimator mDownAnimator;
    protected ValueAnimator mUpAnimator;

    /**
     * Pressed-state animation over 200 ms: scale from 1 to mScaleX/mScaleY, stroke width from
     * mStrokeWidth to mStrokeScaleWidth, alpha from clickAnimDownAlpha to 0.3, and shadow from
     * white to mShadowColor. The animator is built once, and its update listener reads mAnimType
     * each frame, so a type change applies on the next frame.
     */
    public void animateDown() {
        if (mAnimType == ANIM_STATE) {
            return;
        }
        float start_scaleX = 1f, start_scaleY = 1f, end_scaleX = mScaleX, end_scaleY = mScaleY;
        int start_shadow_color = 0xffffff, end_shadow_color = mShadowColor;
        float start_radius = mStrokeWidth, end_radius = mStrokeScaleWidth, start_alpha = 1f, end_alpha = 0.3f;
        String scaleX = "scaleX";
        String scaleY = "scaleY";
        String radius = "strokeWidth";
        String alpha = "alpha";
        String shadow = "shadow";
        if (mDownAnimator == null) {
            mDownAnimator = new ValueAnimator();
            mDownAnimator.setDuration(200);
            mDownAnimator.setInterpolator(mDownInterpolator);
            mDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    // The pivot is reset to the centre on every frame, so scaling stays centred
                    // after the host is resized.
                    if ((mAnimType & ANIM_SCALE) != 0) {
                        mView.setPivotX(mView.getWidth() >> 1);
                        mView.setPivotY(mView.getHeight() >> 1);
                        mView.setScaleX((float) animation.getAnimatedValue("scaleX"));
                        mView.setScaleY((float) animation.getAnimatedValue("scaleY"));
                        mCurrentStrokeWidth = (float) animation.getAnimatedValue("strokeWidth");
                    }
                    if ((mAnimType & ANIM_ALPHA) != 0) {
                        // Alpha frames go to clickAnimAlphaUpdate only while the host is enabled;
                        // in this class that hook does nothing.
                        if (mView.isEnabled()) {
                            clickAnimAlphaUpdate(animation);
                        }
                    }
                    if (mVButtonAnimationListener != null) {
                        mVButtonAnimationListener.setAnimationDownListener(animation);
                    }
                    // Set on every frame and cleared on end or cancel, so it is true only while a
                    // press frame has recently been drawn.
                    isAniming = true;
                    mView.invalidate();
                }
            });
            mDownAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    isAniming = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                }
            });
        }
        start_radius = mStrokeWidth;
        start_alpha = clickAnimDownAlpha();
        // A running release animation hands over its current values and is cancelled, so pressing
        // again mid-release continues from where the button is.
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            start_scaleX = (float) mUpAnimator.getAnimatedValue("scaleX");
            start_scaleY = (float) mUpAnimator.getAnimatedValue("scaleY");
            start_radius = (float) mUpAnimator.getAnimatedValue("strokeWidth");
            start_alpha = (float) mUpAnimator.getAnimatedValue("alpha");
            start_shadow_color = (int) mUpAnimator.getAnimatedValue("shadow");
            mUpAnimator.cancel();
        }
        PropertyValuesHolder holder_scaleX = PropertyValuesHolder.ofFloat(scaleX, start_scaleX, end_scaleX);
        PropertyValuesHolder holder_scaleY = PropertyValuesHolder.ofFloat(scaleY, start_scaleY, end_scaleY);
        PropertyValuesHolder holder_radius = PropertyValuesHolder.ofFloat(radius, start_radius, end_radius);
        PropertyValuesHolder holder_alpha = PropertyValuesHolder.ofFloat(alpha, start_alpha, end_alpha);
        PropertyValuesHolder holder_shadow = PropertyValuesHolder.ofInt(shadow, start_shadow_color, end_shadow_color);
        holder_shadow.setEvaluator(new ArgbEvaluator());
        mDownAnimator.setValues(holder_scaleX, holder_scaleY, holder_radius, holder_alpha, holder_shadow);
        mDownAnimator.start();
    }

    protected void clickAnimValueInit() {
    }

    protected void clickAnimAlphaUpdate(ValueAnimator animator) {
    }

    /**
     * Used both as the start alpha of the press and as the end alpha of the release.
     */
    protected float clickAnimDownAlpha() {
        return 1;
    }


    /**
     * Release animation over 250 ms, the exact reverse of animateDown's ranges; a running press
     * animation hands over its current values and is cancelled first.
     */
    public void animateUp() {
        if (mAnimType == ANIM_STATE) {
            return;
        }
        float start_scaleX = mScaleX, start_scaleY = mScaleY, end_scaleX = 1f, end_scaleY = 1f;
        float start_radius = mStrokeScaleWidth, end_radius = mStrokeWidth, start_alpha = 0.3f, end_alpha = clickAnimDownAlpha();
        int start_shadow_color = mShadowColor, end_shadow_color = 0xffffff;
        String scaleX = "scaleX";
        String scaleY = "scaleY";
        String radius = "strokeWidth";
        String alpha = "alpha";
        String shadow = "shadow";
        if (mUpAnimator == null) {
            mUpAnimator = new ValueAnimator();
            mUpAnimator.setDuration(250);
            mUpAnimator.setInterpolator(mUpInterpolator);
            mUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    if ((mAnimType & ANIM_SCALE) != 0) {
                        mView.setPivotX(mView.getWidth() >> 1);
                        mView.setPivotY(mView.getHeight() >> 1);
                        mView.setScaleX((float) animation.getAnimatedValue("scaleX"));
                        mView.setScaleY((float) animation.getAnimatedValue("scaleY"));
                        mCurrentStrokeWidth = (float) animation.getAnimatedValue("strokeWidth");
                    }
                    if ((mAnimType & ANIM_ALPHA) != 0) {
                        if (mView.isEnabled()) {
                            clickAnimAlphaUpdate(animation);
                        }
                    }
                    if (mVButtonAnimationListener != null) {
                        mVButtonAnimationListener.setAnimationUpListener(animation);
                    }
                    isAniming = true;
                    // The invalidate is what makes the stroke branch redraw with the interpolated
                    // width.
                    mView.invalidate();// mCurrentStrokeWidth resetValue need
                }
            });
            mUpAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAniming = false;
                }
            });
        }

        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            start_scaleX = (float) mDownAnimator.getAnimatedValue("scaleX");
            start_scaleY = (float) mDownAnimator.getAnimatedValue("scaleY");
            start_radius = (float) mDownAnimator.getAnimatedValue("strokeWidth");
            start_alpha = (float) mDownAnimator.getAnimatedValue("alpha");
            start_shadow_color = (int) mDownAnimator.getAnimatedValue("shadow");
            mDownAnimator.cancel();
        }
        PropertyValuesHolder holder_scaleX = PropertyValuesHolder.ofFloat(scaleX, start_scaleX, end_scaleX);
        PropertyValuesHolder holder_scaleY = PropertyValuesHolder.ofFloat(scaleY, start_scaleY, end_scaleY);
        PropertyValuesHolder holder_radius = PropertyValuesHolder.ofFloat(radius, start_radius, end_radius);
        PropertyValuesHolder holder_alpha = PropertyValuesHolder.ofFloat(alpha, start_alpha, end_alpha);
        PropertyValuesHolder holder_shadow = PropertyValuesHolder.ofInt(shadow, start_shadow_color, end_shadow_color);
        holder_shadow.setEvaluator(new ArgbEvaluator());
        mUpAnimator.setValues(holder_scaleX, holder_scaleY, holder_radius, holder_alpha, holder_shadow);
        mUpAnimator.start();
    }

    //加载动画部分
    static final Interpolator mAppearInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    static final Interpolator mDisAppearInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);

    /**
     * Animates from the unselected to the selected colours; stateButtonResetAnim passes the same
     * pairs reversed.
     */
    public void stateButtonClickAnim() {
        VLogUtils.d(TAG, "stateButtonClickAnim");
        stateButtonClickAnim(mStateButtonUnSelectedColor, mStateButtonSelectedColor, mStateButtonUnSelectedTextColor, mStateButtonSelectedTextColor);
    }

    public void stateButtonResetAnim() {
        VLogUtils.d(TAG, "stateButtonResetAnim");
        stateButtonClickAnim(mStateButtonSelectedColor, mStateButtonUnSelectedColor, mStateButtonSelectedTextColor, mStateButtonUnSelectedTextColor);
        mVButtonTitleView.setMaxLines(1);
        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Clears the default-selected flag; because it is now false, initStateButton changes no
        // colours.
        setStateDefaultSelected(false);
    }

    public void interceptFastClick(boolean isIntercept) {
        mIsInterceptFastClick = isIntercept;
    }

    /**
     * With interception on, every click counts as slow. Otherwise only accepted clicks move
     * lastClickTime: clicks at 0, 200 and 300 ms are accepted, rejected and accepted, since 300 −
     * 0 > 250.
     */
    public boolean isFastClick() {
        if (mIsInterceptFastClick) {
            return false;
        }
        long curClickTime = System.currentTimeMillis();
        if (Math.abs(curClickTime - lastClickTime) > MIN_CLICK_DELAY) {
            lastClickTime = curClickTime;
            return false;
        }
        return true;
    }

    /**
     * ObjectAnimator drives the int property through the target's setter named after it,
     * interpolated as ARGB over 250 ms.
     */
    public static void commonStateButtonAnim(Object target, String animPropertyName, int startColor, int endColor) {
        ValueAnimator mStateFillAnimator = ObjectAnimator.ofInt(target, animPropertyName, new int[]{startColor, endColor});
        mStateFillAnimator.setDuration(250);
        mStateFillAnimator.setInterpolator(mDownInterpolator);
        mStateFillAnimator.setEvaluator(new ArgbEvaluator());
        mStateFillAnimator.start();
    }

    public void setIsInterceptStateColorComp(boolean isIntercept) {
        mIsInterceptStateColorComp = isIntercept;
    }

    /**
     * Ignored as a fast click when within 250 ms of the last accepted one. Each part starts only
     * when the current colour equals its start colour, unless the comparison is intercepted, so a
     * repeated request for the same change does nothing.
     */
    public void stateButtonClickAnim(final int startFillColor, final int endFillColor, final int startUnSelectTextColor, final int endUnSelectTextColor) {
        if (isFastClick()) {
            VLogUtils.d(TAG, "stateButtonClickAnim isFastClick");
            return;
        }

        if (startFillColor == mFillColor || mIsInterceptStateColorComp) {
            // "FillColor" resolves to setFillColor(int), so each frame also overwrites
            // mDefaultFillColor and invalidates the host.
            mStateFillAnimator = ObjectAnimator.ofInt(this, "FillColor", new int[]{startFillColor, endFillColor});
            mStateFillAnimator.setDuration(200);
            mStateFillAnimator.setInterpolator(mDownInterpolator);
            mStateFillAnimator.setEvaluator(new ArgbEvaluator());
            mStateFillAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mFillColor = endFillColor;
                    isAniming = false;
                    // The selection is announced only when the final fill is the selected colour
                    // and touch exploration is on.
                    if(readAccessibilityServicesStatus(mContext) && mFillColor == mStateButtonSelectedColor){
                        mView.announceForAccessibility(VResUtils.getString(mContext, R.string.torviria_accessibility_selection_select_state));
                    }
                }
            });
            mStateFillAnimator.start();
            isAniming = true;
        }

        if (mTextColor == startUnSelectTextColor || mIsInterceptStateColorComp) {
            // "TextColor" with int values resolves to setTextColor(int), which pushes each frame's
            // colour to the title view.
            mStateTextAnimator = ObjectAnimator.ofInt(this, "TextColor", new int[]{startUnSelectTextColor, endUnSelectTextColor});
            mStateTextAnimator.setDuration(200);
            mStateTextAnimator.setInterpolator(mDownInterpolator);
            mStateTextAnimator.setEvaluator(new ArgbEvaluator());
            mStateTextAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mTextColor = endUnSelectTextColor;
                    adapterButtonColor(mVButtonTitleView, mTextColor);
                    isAniming = false;
                }
            });
            mStateTextAnimator.start();
            isAniming = true;
        }
    }

    /**
     * Only running animators are cancelled, stripped of listeners and dropped; idle ones keep
     * their listeners and are reused. The appear and disappear fades are left alone.
     */
    public void cancelAllAnim() {
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            mUpAnimator.cancel();
            mUpAnimator.removeAllUpdateListeners();
            mUpAnimator.removeAllListeners();
            mUpAnimator = null;
        }

        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            mDownAnimator.cancel();
            mDownAnimator.removeAllUpdateListeners();
            mDownAnimator.removeAllListeners();
            mDownAnimator = null;
        }

        if (mStateFillAnimator != null && mStateFillAnimator.isRunning()) {
            mStateFillAnimator.cancel();
            mStateFillAnimator.removeAllUpdateListeners();
            mStateFillAnimator.removeAllListeners();
            mStateFillAnimator = null;
        }

        if (mStateTextAnimator != null && mStateTextAnimator.isRunning()) {
            mStateTextAnimator.cancel();
            mStateTextAnimator.removeAllUpdateListeners();
            mStateTextAnimator.removeAllListeners();
            mStateTextAnimator = null;
        }
    }

    /**
     * Draws a gray track over the whole shape and then the fill colour over mViewWidth ×
     * mProgress. canDraw carries hasSmallFillet from onDrawHelper and picks the G2 corner path.
     */
    protected void onDrawDownLoadButton(Canvas canvas, int w, int h, boolean canDraw) {

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        int mRealTimeFillColor = mFillColor;
        if (mView instanceof Button) {
            mRealTimeFillColor = mTextColor == Color.parseColor("#ffffff") ? getDisableColor(mFillColor, mButtonAnimColorAlpha) : mRealTimeFillColor;
        }
        if(mTextColorStateList != null){
            adapterButtonColor(mVButtonTitleView,mTextColorStateList);
        }else {
            adapterButtonColor(mVButtonTitleView, mTextColor);
        }
        mPaint.setColor(mContext.getResources().getColor(VButtonResUtils.getGrayFillColor()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPath.reset();
            float[] cornersRadius = new float[]{mLeftTopRadius,mLeftTopRadius, mRightTopRadius,mRightTopRadius, mRightBottomRadius,mRightBottomRadius, mLeftBottomRadius,mLeftBottomRadius};
            if(!canDraw){
                mPath.addRoundRect(new RectF(0,0,w,h), cornersRadius, Path.Direction.CW);
            }else {
                mPath = G2CornerUtil.getG2RoundConerPath(0,0,w,h,mFillet,mLeftTopRadius != 0,mRightTopRadius != 0,mRightBottomRadius != 0,mLeftBottomRadius != 0);
            }
            canvas.drawPath(mPath, mPaint);
        } else {
            mPath.reset();
            mRectF.set(0, 0, w, h);
            mPath.addRoundRect(mRectF, mFillet, mFillet, Path.Direction.CW);
            canvas.drawPath(mPath, mPaint);
        }

        mPaint.setColor(mRealTimeFillColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPath.reset();
            float[] cornersRadius = new float[]{mLeftTopRadius,mLeftTopRadius, mRightTopRadius,mRightTopRadius, mRightBottomRadius,mRightBottomRadius, mLeftBottomRadius,mLeftBottomRadius};

            float progressWidth = (float) mViewWidth *mProgress;
            // The end radius is capped at half the shorter side, using integer division: w=300 and
            // h=120 give at most 60.
            int smallRadius = this.mFillet > Math.min(w, h) / 2 ? Math.min(w, h) / 2 : this.mFillet;
            // progress narrower than the rounded end: draw the intersection of two circles
            if(mProgress != 0f && progressWidth < smallRadius * 2){
                Path startCirclePath = new Path();
                Path endCirclePath = new Path();
                // In RTL the start circle sits at the right end and the end circle moves left as
                // progress grows.
                float startCirclePathX = mIsRTL ? (float) (mViewWidth - smallRadius) : smallRadius;
                float startCirclePathY = h / 2;
                startCirclePath.addCircle(startCirclePathX, startCirclePathY, smallRadius, Path.Direction.CW);
                float endCirclePathX = mIsRTL ? mViewWidth + smallRadius - progressWidth : progressWidth - smallRadius;
                float endCirclePathY  = h / 2;
                endCirclePath.addCircle(endCirclePathX,endCirclePathY , smallRadius, Path.Direction.CW);
                mPathOpResult.op(startCirclePath,endCirclePath, Path.Op.INTERSECT);
                canvas.drawPath(mPathOpResult, mPaint);
            }else{
                if(!canDraw){
                    mPath.addRoundRect(mIsRTL ? new RectF(mViewWidth - progressWidth,0,mViewWidth,h) : new RectF(0,0,progressWidth,h), cornersRadius, Path.Direction.CW);
                }else {
                    mPath = mIsRTL ? G2CornerUtil.getG2RoundConerPath(mViewWidth - progressWidth,0,mViewWidth,h,mFillet,mLeftTopRadius != 0,mRightTopRadius != 0,mRightBottomRadius != 0,mLeftBottomRadius != 0) :
                            G2CornerUtil.getG2RoundConerPath(0,0,progressWidth,h,mFillet,mLeftTopRadius != 0,mRightTopRadius != 0,mRightBottomRadius != 0,mLeftBottomRadius != 0);
                }
                canvas.drawPath(mPath, mPaint);
            }
        } else {
            mPath.reset();
            mRectF.set(0, 0, w, h);
            mPath.addRoundRect(mRectF, mFillet, mFillet, Path.Direction.CW);
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * When non-empty, this name replaces the title text in the download hint.
     */
    public void setDownLoadAccessName(String contentDescription){
        mDownLoadAccessName = contentDescription;
    }

    /**
     * With touch exploration on and focus held, the first loading announcement is queued after the
     * interval plus 7000 ms (9000 ms by default), unless one is already queued. A finished
     * download instead clears the queue and sends a focus event.
     */
    private void onProgressAccessiblityAnnounce(){
        if(readAccessibilityServicesStatus(mContext) && !mDownloadHandler.hasMessages(MSG_WHAT_LOADING_ANNOUNCE) && hasAccessFocused){
            mDownloadHandler.sendEmptyMessageDelayed(MSG_WHAT_LOADING_ANNOUNCE, mAccessAnnounceInterval + 7000);
        }else if(readAccessibilityServicesStatus(mContext) && mProgress >= 1f){
            mDownloadHandler.removeCallbacksAndMessages(null);
            mView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
    }

    public void setAccessAnnInterval(long interval){
        mAccessAnnounceInterval = interval;
    }

    /**
     * True only when accessibility is enabled and touch exploration is on, as with a screen
     * reader.
     */
    public boolean readAccessibilityServicesStatus(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    /**
     * Removes queued messages of both kinds, which ends the self-rescheduling announcement loop.
     */
    public void destroyDownLoadHandler(){
        if(mDownloadHandler != null){
            mDownloadHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Fixes the disabled alpha; from now on initButtonEnableAlpha no longer switches it between
     * 0.3 and 0.4.
     */
    public void setEnableColor(float colorAlpha){
        mHasCustomEnableAlpha = true;
        mEnableAlpha = colorAlpha;
    }

    /**
     * Source-only marker annotations that declare no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimType {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface DrawType {}
}
