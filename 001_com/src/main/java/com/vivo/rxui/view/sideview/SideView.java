/*
 * Lays out a main side panel, an optional second "supply" panel, a content area and a dimming
 * mask, and moves them open or closed by setting translationX and the content's start margin. Each
 * open or close request is packed into a SideState and run at once through handleMessage. That
 * method either places the views directly or hands start and target values to SideAnimator with a
 * callback object. mCurState records the outcome, and the isSideShow, isSideHide, isSupplySideShow
 * and isSupplySideHide checks read it. Touches pass through onInterceptTouchEvent and
 * onTouchEvent, which follow the finger and on release pick a target from velocity or distance.
 * Device changes rerun initSide, which resizes the panels and lets the InitSideStrategy choose the
 * starting state.
 */
package com.vivo.rxui.view.sideview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.DeviceInfo2;
import com.vivo.responsivecore.DeviceInfoListener;
import com.vivo.rxui.util.DensityUtil;
import com.vivo.rxui.util.LogUtils2;
import com.vivo.rxui.util.UiUtils;
import com.vivo.rxui.view.splitview.api.SplitMarker;
import com.vivo.rxui.view.splitview.impl.SplitView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DeviceInfoListener so display changes reach onDeviceInfoChanged. Widths, content
 * states and mask types come from XML attributes, and each has a second value used when the device
 * type is foldable_unfold.
 */
public class SideView extends FrameLayout implements DeviceInfoListener {
    private static final String TAG = "SideView";
    /**
     * Copy of the last state passed to setCurState while the show type is 1 and
     * needSaveCompressStatus is true. initSide hands it to the strategy as the compress state.
     */
    public int savedCurState;
    /**
     * Panel widths in pixels, read in init. The unfold variants default to the plain values, and
     * the private getters pick between them by device type.
     */
    public int landscapeSideWidth;
    public int mUnfoldLandscapeSideWidth;
    public int portraitSideWidth;
    public int mUnfoldPortraitSideWidth;
    public int mSupplySideWidth;
    public int mUnfoldSupplySideWidth;
    /**
     * Background for both divider lines; when null, init falls back to a default colour resource.
     */
    public Drawable mLineDrawable;
    public int mLineWidth;
    public int mUnfoldLineWidth;
    /**
     * Visibility value applied to the toggle button on every handleMessage call, so it survives
     * the container being re-shown.
     */
    public int mShowBtn;
    /**
     * Chooses the edge-drag zone in isDragAble: 0 allows the full height of the 50px edge strip,
     * any other value only its top quarter.
     */
    public int mSlideModel;
    public int mUnfoldSlideModel;
    /**
     * Per-orientation show types. 0 overlays content under the side, 1 pushes content with a start
     * margin, and any other value translates content by the side width. getSideShowType treats 2
     * as a full-width side. Value 3 also lets an open side be dragged from anywhere.
     */
    public int portraitContentState;
    public int mUnfoldPortraitContentState;
    public int landscapeContentState;
    public int mUnfoldLandscapeContentState;
    public int phoneContentState;
    public Drawable mMaskDrawable;
    public Drawable mSwitchDrawable;
    public Context mContext;
    /**
     * Raw finger offset of the current drag, including the blended-in down offset, before
     * clamping.
     */
    public float mTouchMoveOffsetX;
    /**
     * Clamped side and content offsets of the drag, kept positive in RTL; the release logic in
     * onTouchEvent compares mSideOffset against the panel widths.
     */
    public float mSideOffset;
    public float mContentOffset;
    public VelocityTracker mVelocityTracker;
    public SideViewListener mSideViewListener;
    /**
     * Last responsive state read from DeviceInfo2; initSide compares it with the new one to detect
     * a change.
     */
    public int mResponsiveState;
    /**
     * Visibility value for both divider lines; when it is 8 (GONE) their widths are never set.
     */
    public int mLineSide;
    /**
     * Half the system touch slop, so drags start after a shorter movement than the platform
     * default.
     */
    public int mTouchSlop;
    public SplitView mSplitView;
    public View.OnClickListener mMaskViewOnClickListener;
    /**
     * Optional view whose alpha is set to the slide progress on every onSlideProgress call.
     */
    public View mMovingView;
    /**
     * Horizontal distance the finger had already travelled when dragging began; onTouchEvent
     * blends it into the drag over the first few moves so the panel does not jump.
     */
    public float mTouchDownOffsetX;
    public float mTouchDownX;
    public float mTouchDownY;
    /**
     * Translations of the side and content at ACTION_DOWN; drag offsets are added to these.
     */
    public float mSideStartX;
    public float mContentStartX;
    public LinearLayout mSideContainer;
    public FrameLayout mMainSide;
    public LinearLayout mSupplyContainer;
    public FrameLayout mSupplySide;
    public FrameLayout mContainerContent;
    public ImageView mBtnToggleSide;
    public View mMaskView;
    /**
     * Cached show type written by getSideShowType; onLayout, onSlideProgress and onTouchEvent read
     * this cache instead of recomputing it.
     */
    public int mShowType;
    public View mLine;
    public View mSplitLine;
    public FragmentManager mFragmentManager;
    public Fragment mSideFragment;
    public Fragment mSupplyFragment;
    public Fragment mFragment;
    /**
     * Panel state: 1 while dragging, 2 main side shown, 4 supply shown, 6 side hidden, 8 supply
     * hidden with the main side still out. 3, 5, 7 and 9 count as in-animation for isInAnimMove.
     */
    public int mCurState;
    public SideViewHelper mSideViewHelper = new SideViewHelper();
    /**
     * Mask behaviour for the current show type, recomputed by getSideShowType. 1 dims while the
     * main side is out, 2 dims only over the supply range, and other values keep the mask hidden.
     */
    public int mMaskViewType = 0;
    public int mPortraitMaskViewType = 0;
    public int mUnfoldPortraitMaskViewType = 0;
    public int mLandscapeMaskViewType = 0;
    public int mUnfoldLandscapeMaskViewType = 0;
    public int mPhoneMaskViewType = 0;
    public SideAnimator mAnimator = new SideAnimator();
    /**
     * Chooses the state applied by initSide; init installs DefaultSideStrategy and the setter
     * ignores null.
     */
    public InitSideStrategy mInitSideStrategy = null;
    /**
     * -1 until the first initSide or device change stores the device rotation.
     */
    public int mOrientation = -1;
    public DeviceInfo2 mDeviceInfo = null;
    /**
     * Master switch for sliding; the public show and hide helpers pass it as enableSlide, and most
     * message codes do nothing when it is false.
     */
    public boolean mEnableSlide = true;
    public boolean mEnableSlideOut = true;
    public boolean mEnableSlipping = true;
    public boolean mRTL = false;
    public boolean mEnableBack = true;
    public boolean mSupplyEnabled = false;
    public boolean mMaskViewClickable = true;
    /**
     * Filled once in onLayout with the edge rectangle used for edge drags, then reapplied to the
     * system in onDraw.
     */
    public List<Rect> mGestrueExclusionRects = new ArrayList<>();
    public boolean contentSplitView = false;
    /**
     * When true, a content SplitView follows the side drag and device changes, through
     * onSlideProgress and onDeviceInfoChanged.
     */
    public boolean mModalSplitFollow = false;
    /**
     * Gates start-margin changes for show type 1 in the show-side path and during drags; the hide
     * paths reset the margin regardless.
     */
    public boolean mMarginEnabled = true;
    public boolean needSaveCompressStatus = true;
    /**
     * Passed to the strategy as the edit flag, and blocks the built-in mask-click close while
     * true.
     */
    public boolean mEditing = false;
    public int mMoveCount = 0;
    /**
     * Number of move events over which the pre-drag offset is blended in.
     */
    public float mOffsetSmoothSteps = 5.0F;
    /**
     * One-shot flags per gesture, set at ACTION_DOWN, so each open/close-start callback fires at
     * most once per drag.
     */
    public boolean mNotifySideDrag = false;
    public boolean mNotifySupplyDrag = false;
    public boolean mBeingDragged = false;

    /**
     * Central state transition. msgCode 2 shows the main side, 4 shows the supply, 6 hides
     * everything and 8 hides only the supply. For each code it either animates from the current
     * translation to the target through SideAnimator and a callback, or sets the final positions,
     * state, listener event and progress directly. Every path cancels running animations first.
     */
    public final void handleMessage(SideState message) {
        // Requests arriving during an animation state are dropped, not queued, so callers cannot
        // chain transitions while a spring is running.
        if (isInAnimMove()) {
            LogUtils2.warnLog(TAG, "handleMsg is inAnim!");
            return;
        }
        // Nothing moves until there is content (a fragment or any child) and a side fragment;
        // initSide and onInterceptTouchEvent use the same check.
        if ((this.mFragment == null && this.mContainerContent.getChildCount() == 0) || this.mSideFragment == null) {
            LogUtils2.warnLog(TAG, "is not initSide!");
            return;
        }
        // Containers are made visible on every call, so a first call after inflation also reveals
        // them.
        if (this.mSupplyEnabled) {
            this.mSupplyContainer.setVisibility(0);
        }
        this.mSideContainer.setVisibility(0);
        this.mContainerContent.setVisibility(0);
        this.mBtnToggleSide.setVisibility(this.mShowBtn);
        boolean enableSlide = message.enableSlide;
        boolean animate = message.animate;
        boolean springAnimate = message.springAnimate;
        LogUtils2.logCtrlDebug(TAG, "handleMessage enableSlide:" + enableSlide + ",animate:" + animate + ",msgCode:"
                + message.msgCode + ",isSpringAnimate:" + springAnimate);
        int msgCode = message.msgCode;
        // Show the main side. Target translation is the side width, negative in RTL; a 320px side
        // with no line gives getMainSideWidth 319, so targetX is 319 or -319.
        if (msgCode == 2) {
            if (enableSlide) {
                int mainSideWidth = getMainSideWidth();
                int sideShowType = getSideShowType();
                float targetX = !this.mRTL ? (float) mainSideWidth : -mainSideWidth;
                cancelAnim();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.mContainerContent.getLayoutParams();
                int marginStart = layoutParams.getMarginStart();
                float translationX = this.mSideContainer.getTranslationX();
                // Within one pixel of the target the animation is skipped and the direct branch
                // runs even when animate is true.
                boolean isAnimate = Math.abs(targetX - translationX) > 1.0F;
                LogUtils2.debugLog(TAG, "showSideStart start! animate is " + animate + ",viewWidth:" + mainSideWidth
                        + ",width:" + this.mSideContainer.getWidth() + " isAnimate:" + isAnimate + ",translationX:"
                        + translationX);
                if (animate && isAnimate) {
                    float alpha = this.mMaskView.getAlpha();
                    float contentTranslationX = this.mContainerContent.getTranslationX();
                    // The callback receives every start value (margin, content translation, mask
                    // alpha) so it can interpolate all views from the same starting point.
                    this.mAnimator.animate(springAnimate, translationX, targetX,
                            new LeftSlideCallback(this, sideShowType, layoutParams, targetX, translationX, marginStart,
                                    mainSideWidth, contentTranslationX, alpha, springAnimate));
                } else {
                    // Content placement by show type: 0 leaves content in place under the side, 1
                    // shrinks it with a start margin equal to the side width, and others slide it
                    // along with the side.
                    if (sideShowType == 0) {
                        if (this.mMarginEnabled) {
                            layoutParams.setMarginStart(0);
                        }
                        this.mContainerContent.setTranslationX(0.0F);
                    } else if (sideShowType != 1) {
                        if (this.mMarginEnabled) {
                            layoutParams.setMarginStart(0);
                        }
                        this.mContainerContent.setTranslationX(targetX);
                    } else {
                        if (this.mMarginEnabled) {
                            layoutParams.setMarginStart(mainSideWidth);
                        }
                        this.mContainerContent.setTranslationX(0.0F);
                    }
                    if (this.mMarginEnabled) {
                        // Layout params are only committed when margins are enabled, since with
                        // margins off none of them were changed.
                        this.mContainerContent.setLayoutParams(layoutParams);
                    }
                    // Only mask type 1 dims for the main side; any other type hides the mask here.
                    if (this.mMaskViewType == 1) {
                        showMask();
                    } else {
                        hideMask();
                    }
                    this.mSideContainer.setTranslationX(targetX);
                    if (this.mSupplyEnabled) {
                        this.mSupplyContainer.setTranslationX(0.0F);
                    }
                    setCurState(2);
                    SideViewListener listener = this.mSideViewListener;
                    if (listener != null) {
                        // onStateChange gets 0 for an immediate placement and 2 when animation was
                        // asked for but the side was already within a pixel of its target.
                        if (!animate) {
                            listener.onStateChange(0);
                        } else {
                            listener.onStateChange(2);
                        }
                    }
                    onSlideProgress(1.0F);
                    LogUtils2.debugLog(TAG, "showSideStart end!");
                }
            }
        } else if (msgCode == 4) {
            if (canShowSupplySide(enableSlide)) {
                cancelAnim();
                int mainSideWidth = getMainSideWidth();
                int supplySideNowWidth = getSupplySideNowWidth();
                int sideShowType = getSideShowType();
                int sideTarget;
                float supplyTargetX;
                // The supply moves by its own width and the main side by both widths, so the two
                // stack. With widths 319 and 127 the supply goes to 127 and the side to 446
                // (negated in RTL).
                if (!this.mRTL) {
                    supplyTargetX = supplySideNowWidth;
                    sideTarget = mainSideWidth + supplySideNowWidth;
                } else {
                    supplyTargetX = -supplySideNowWidth;
                    sideTarget = -mainSideWidth - supplySideNowWidth;
                }
                float sideTargetX = sideTarget;
                // Content is pushed or margined by the combined width so it clears both panels.
                int totalWidth = mainSideWidth + supplySideNowWidth;
                float translationX = this.mSupplyContainer.getTranslationX();
                boolean isAnimate = Math.abs(supplyTargetX - translationX) > 1.0F;
                LogUtils2.debugLog(TAG, "showSupplySideStart start! animate is " + animate + " isAnimate:" + isAnimate
                        + ",supplySideTranslationX:" + translationX);
                if (animate && isAnimate) {
                    float alpha = this.mMaskView.getAlpha();
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.mContainerContent.getLayoutParams();
                    int marginStart = layoutParams.getMarginStart();
                    float sideTranslationX = this.mSideContainer.getTranslationX();
                    this.mAnimator.animate(springAnimate, translationX, supplyTargetX,
                            new RightSlideCallback(this, sideShowType, supplyTargetX, translationX, marginStart,
                                    totalWidth, layoutParams, sideTranslationX, sideTargetX, alpha));
                } else {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.mContainerContent.getLayoutParams();
                    // Unlike the show-side path, the margin here is set and committed whether or
                    // not margins are enabled.
                    if (sideShowType == 0) {
                        layoutParams.setMarginStart(0);
                        this.mContainerContent.setTranslationX(0.0F);
                    } else if (sideShowType != 1) {
                        layoutParams.setMarginStart(0);
                        this.mContainerContent.setTranslationX(totalWidth);
                    } else {
                        layoutParams.setMarginStart(totalWidth);
                        this.mContainerContent.setTranslationX(0.0F);
                    }
                    // Type 2 dims once the supply is out, type 0 hides the mask, and type 1 keeps
                    // whatever the main-side path left.
                    if (this.mMaskViewType == 2) {
                        showMask();
                    } else if (this.mMaskViewType == 0) {
                        hideMask();
                    }
                    this.mContainerContent.setLayoutParams(layoutParams);
                    this.mSupplyContainer.setTranslationX(supplyTargetX);
                    this.mSideContainer.setTranslationX(sideTargetX);
                    setCurState(4);
                    SideViewListener listener = this.mSideViewListener;
                    if (listener != null) {
                        listener.onClose();
                    }
                    onSlideProgress(1.0F);
                    LogUtils2.debugLog(TAG, "showSupplySideStart end!");
                }
            }
        } else if (msgCode == 6) {
            if (enableSlide) {
                int mainSideWidth = getMainSideWidth();
                int sideShowType = getSideShowType();
                cancelAnim();
                float translationX = this.mSideContainer.getTranslationX();
                boolean isAnimate = Math.abs(0.0F - translationX) > 1.0F;
                LogUtils2.debugLog(TAG, "hideSideStart start! animate is " + animate + " isAnimate:" + isAnimate
                        + ",translationX:" + translationX);
                if (animate && isAnimate) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.mContainerContent.getLayoutParams();
                    int marginStart = layoutParams.getMarginStart();
                    float alpha = this.mMaskView.getAlpha();
                    float contentTranslationX = this.mContainerContent.getTranslationX();
                    // With no supply panel its start translation is passed as 0 so the callback
                    // does not read a container that was never moved.
                    float supplyTranslationX = this.mSupplyEnabled ? this.mSupplyContainer.getTranslationX() : 0.0F;
                    this.mAnimator.animate(springAnimate, translationX, 0.0F,
                            new CollapseCallback(this, sideShowType, translationX, alpha, marginStart, layoutParams,
                                    contentTranslationX, supplyTranslationX, mainSideWidth, springAnimate));
                } else {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.mContainerContent.getLayoutParams();
                    // Immediate hide resets margin, mask and all translations together, whatever
                    // the show type.
                    layoutParams.setMarginStart(0);
                    this.mContainerContent.setLayoutParams(layoutParams);
                    hideMask();
                    this.mContainerContent.setTranslationX(0.0F);
                    this.mSideContainer.setTranslationX(0.0F);
                    if (this.mSupplyEnabled) {
                        LinearLayout supplyContainer = this.mSupplyContainer;
                        if (supplyContainer != null) {
                            supplyContainer.setTranslationX(0.0F);
                        }
                    }
                    setCurState(6);
                    SideViewListener listener = this.mSideViewListener;
                    if (listener != null) {
                        if (!animate) {
                            // onFinish mirrors the show path: 0 for immediate, 2 when animate was
                            // requested but nothing needed to move.
                            listener.onFinish(0);
                        } else {
                            listener.onFinish(2);
                        }
                    }
                    onSlideProgress(0.0F);
                    LogUtils2.debugLog(TAG, "hideSideStart end!");
                }
            }
        } else if (msgCode == 8 && canHideSupplySide(enableSlide)) {
            int mainSideWidth = getMainSideWidth();
            int supplySideNowWidth = getSupplySideNowWidth();
            int sideShowType = getSideShowType();
            cancelAnim();
            float sideTargetX = this.mRTL ? -mainSideWidth : mainSideWidth;
            float translationX = this.mSupplyContainer.getTranslationX();
            boolean isAnimate = Math.abs(0.0F - translationX) > 1.0F;
            LogUtils2.debugLog(TAG, "hideSupplySideStart start! animate is " + animate + " isAnimate:" + isAnimate
                    + ",supplySideTranslationX:" + translationX);
            float alpha = this.mMaskView.getAlpha();
            if (animate && isAnimate) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.mContainerContent.getLayoutParams();
                int marginStart = layoutParams.getMarginStart();
                float sideTranslationX = this.mSideContainer.getTranslationX();
                this.mAnimator.animate(springAnimate, translationX, 0.0F,
                        new ExitCallback(this, sideShowType, layoutParams, translationX, marginStart,
                                sideTranslationX, sideTargetX, alpha, supplySideNowWidth));
            } else {
                // For show type 1 the content margin is set from the side container's measured
                // width rather than the computed side width.
                if (sideShowType == 1) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.mContainerContent.getLayoutParams();
                    layoutParams.setMarginStart(this.mSideContainer.getWidth());
                    this.mContainerContent.setLayoutParams(layoutParams);
                }
                this.mSupplyContainer.setTranslationX(0.0F);
                this.mSideContainer.setTranslationX(sideTargetX);
                // Only type 2 masks belong to the supply, so other mask states are left alone.
                if (this.mMaskViewType == 2) {
                    hideMask();
                }
                setCurState(8);
                SideViewListener listener = this.mSideViewListener;
                if (listener != null) {
                    listener.onExit();
                }
                onSlideProgress(1.0F);
                LogUtils2.debugLog(TAG, "hideSupplySideStart end!");
            }
        }
    }

    /**
     * Starts intercepting children's touches once a horizontal drag that isDragAble allows passes
     * the slop. After that it keeps intercepting until the next ACTION_DOWN resets mBeingDragged,
     * so onTouchEvent sees the rest of the gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Masks off the pointer index bits so only the action code (0 down, 1 up, 2 move, 3
        // cancel) is compared.
        int action = event.getAction() & 0xff;
        if (action != 0 && this.mBeingDragged) {
            return true;
        }
        // Down records start translations and the touch point and re-arms the one-shot drag
        // notifications; it never intercepts, so taps still reach children.
        if (action == 0) {
            this.mSideStartX = this.mSideContainer.getTranslationX();
            this.mContentStartX = this.mContainerContent.getTranslationX();
            this.mTouchDownX = event.getX();
            this.mTouchDownY = event.getY();
            this.mTouchDownOffsetX = 0.0F;
            this.mMoveCount = 0;
            this.mNotifySideDrag = true;
            if (this.mSupplyEnabled) {
                this.mNotifySupplyDrag = true;
            }
            setBeingDragged(false);
            LogUtils2.debugLog(TAG, "ACTION_DOWN: touchDownX:" + this.mTouchDownX);
        } else if (action == 2) {
            float moveDistance = Math.abs(this.mTouchDownX - event.getX());
            boolean isInit;
            if (this.mFragment == null && this.mContainerContent.getChildCount() <= 0 || this.mSideFragment == null) {
                LogUtils2.debugLog(TAG, "isInit:false");
                isInit = false;
            } else {
                LogUtils2.debugLog(TAG, "isInit:true");
                isInit = true;
            }
            // Uses >= slop here while onTouchEvent uses >, so a move exactly at the slop is caught
            // here first.
            if (isInit && moveDistance >= this.mTouchSlop && !isInAnimMove() && isHorizontalMove(event) && isDragAble(event)) {
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops ancestors such as scrolling parents from stealing the rest of the
                    // gesture.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // The distance already covered is saved and the reference point moved to the
                // current finger position, so onTouchEvent measures from here and blends the saved
                // distance back in.
                this.mTouchDownOffsetX = event.getX() - this.mTouchDownX;
                this.mMoveCount = 0;
                this.mTouchDownX = event.getX();
                this.mTouchDownY = event.getY();
                LogUtils2.logCtrlDebug(TAG, "ACTION_MOVE: touchDownX:" + this.mTouchDownX + " touchDownOffsetX:" + this.mTouchDownOffsetX);
                setBeingDragged(true);
                return true;
            }
        }
        return this.mBeingDragged;
    }

    /**
     * Resizes panels and lines for the current device and then asks the strategy which state to
     * enter, applying it without animation. It does nothing until content and a side fragment
     * exist. The enter step only runs when a strategy is set.
     */
    public final void initSide(DeviceInfo2 deviceInfo) {
        if ((this.mFragment != null || this.mContainerContent.getChildCount() > 0) && this.mSideFragment != null) {
            // A null argument (as from setEnableSlide) falls back to reading fresh device info.
            this.mDeviceInfo = deviceInfo == null ? getDeviceInfo2(getContext()) : deviceInfo;
            boolean stateChanged;
            // A multi-state change is reported only when the previous and current rotation are
            // both 1 and the responsive state moved from a nonzero value. The first call, with
            // mResponsiveState still 0, always reports false.
            if (this.mOrientation == 1 && this.mDeviceInfo.getRotation() == this.mOrientation) {
                int responsiveState = this.mDeviceInfo.getResponsiveState();
                int lastResponsiveState = this.mResponsiveState;
                stateChanged = responsiveState != lastResponsiveState && lastResponsiveState != 0;
            } else {
                stateChanged = false;
            }
            this.mOrientation = this.mDeviceInfo.getRotation();
            this.mResponsiveState = this.mDeviceInfo.getResponsiveState();
            // Called after the new orientation and state are stored, so the show type and mask
            // type reflect the new device.
            int sideShowType = getSideShowType();
            LogUtils2.logCtrlDebug(TAG, "initSide deviceInfo:" + this.mDeviceInfo.toString() + ",stateChanged:" + stateChanged
                    + "," + this.mEnableSlide + "," + this.mEditing + "," + sideShowType + "ORIENTATION=" + this.mOrientation);
            int orientation = this.mOrientation;
            if (this.mLineSide != 8) {
                ViewGroup.LayoutParams lineParams = this.mLine.getLayoutParams();
                lineParams.width = getLineWidth();
                this.mLine.setLayoutParams(lineParams);
                this.mSplitLine.setLayoutParams(lineParams);
            }
            ViewGroup.LayoutParams layoutParams = this.mMainSide.getLayoutParams();
            ViewGroup.LayoutParams supplyParams = this.mSupplySide.getLayoutParams();
            // Show type 2 makes the panels match the parent (-1) and drops both divider lines.
            if (sideShowType == 2) {
                layoutParams.width = -1;
                if (this.mSupplyEnabled) {
                    supplyParams.width = -1;
                }
                this.mLine.setVisibility(8);
                this.mSplitLine.setVisibility(8);
            } else {
                // Orientation 2 uses the landscape width and every other rotation the portrait
                // width.
                layoutParams.width = orientation == 2 ? getLandscapeSideWidth() : getPortraitSideWidth();
                if (this.mSupplyEnabled) {
                    supplyParams.width = getSupplySideWidth();
                }
                this.mLine.setVisibility(this.mLineSide);
                this.mSplitLine.setVisibility(this.mLineSide);
            }
            this.mMainSide.setLayoutParams(layoutParams);
            if (this.mSupplyEnabled) {
                this.mSupplySide.setLayoutParams(supplyParams);
            }
            if (this.mInitSideStrategy != null) {
                InitSideParam initSideParam = new InitSideParam().setShowType(sideShowType).setEnableSlide(this.mEnableSlide)
                        .setEdit(this.mEditing).setMultStateChanged(stateChanged).setCompressState(this.savedCurState)
                        .setLastState(this.mCurState);
                int decideState = this.mInitSideStrategy.decideState(this, this.mDeviceInfo, initSideParam);
                LogUtils2.logCtrlDebug(TAG, "initSide initState:" + decideState + ",initSideParam:" + initSideParam.toString());
                // Strategy result 1 shows the side, 2 shows the supply, 3 hides only the supply,
                // and any other value, including 0, hides everything. All run with enableSlide
                // true.
                if (decideState != 0) {
                    if (decideState == 1) {
                        showSide(false, true);
                        return;
                    }
                    if (decideState == 2) {
                        showSupplySide(false, true);
                        return;
                    }
                    if (decideState == 3) {
                        hideSupplySideWithAnim(false, true);
                        return;
                    }
                }
                hideSide(false, true);
            }
        }
    }

    /**
     * Decides whether a horizontal move may start a drag. It refuses moves that would push past an
     * end already reached. It accepts touches that start on an open panel, or in the edge strip
     * when the side is hidden or already being dragged.
     */
    public final boolean isDragAble(MotionEvent motionEvent) {
        // Zero horizontal movement never starts a drag, and both enable flags must be on.
        if (this.mEnableSlide && this.mEnableSlipping && motionEvent.getX() != this.mTouchDownX) {
            // True when the finger moves in the opening direction: rightwards normally, leftwards
            // in RTL.
            boolean openSideFlag = this.mRTL ? motionEvent.getX() < this.mTouchDownX : motionEvent.getX() > this.mTouchDownX;
            LogUtils2.debugLog(TAG, "isDragAble: openSideFlag:" + openSideFlag);
            // Without a supply, opening stops once the main side is shown; with one, only a shown
            // supply blocks opening. Closing is refused when the side is already hidden.
            if (!this.mSupplyEnabled) {
                if (openSideFlag && isSideShow()) {
                    return false;
                }
                if (!openSideFlag && isSideHide()) {
                    return false;
                }
            } else {
                if (openSideFlag && isSupplySideShow()) {
                    return false;
                }
                if (!openSideFlag && isSideHide()) {
                    return false;
                }
            }
            // With the side open, any touch qualifies for content state 3; otherwise the touch
            // must start over the side panel's visible area and within its height. In LTR, with
            // the side at translation 319, a touch at x 200 qualifies.
            if (!isSideHide() && ((this.mOrientation == 1 ? getPortraitContentState() == 3 : getLandscapeContentState() == 3)
                    || (this.mRTL ? this.mTouchDownX >= getWidth() + this.mSideStartX : this.mTouchDownX <= this.mSideStartX)
                    && this.mTouchDownY <= this.mSideContainer.getHeight())) {
                return true;
            }
            boolean canSideDrag;
            // Edge opening only applies while hidden or mid-drag. Example: a container 2000px tall
            // with slide model 1 accepts touches with x below 50 and y below 500.
            if (isSideHide() || this.mCurState == 1) {
                // dragging in from the edge area of the view
                boolean isCanSideDrag = getSlideModel() == 0
                        ? this.mRTL ? this.mTouchDownX > getWidth() - 50 : this.mTouchDownX < 50.0F
                        : (this.mRTL ? this.mTouchDownX > getWidth() - 50 : this.mTouchDownX < 50.0F)
                        && this.mTouchDownY < this.mSideContainer.getHeight() / 4;
                LogUtils2.debugLog(TAG, "isCanSideDrag:" + isCanSideDrag + ",mEnableSlideOut:" + this.mEnableSlideOut);
                canSideDrag = isCanSideDrag && this.mEnableSlideOut;
            } else {
                canSideDrag = false;
            }
            if (canSideDrag) {
                return true;
            }
        }
        return false;
    }

    public SideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All constructors end in init, which casts the context to FragmentActivity, so the view must
     * be inflated with an activity context.
     */
    public SideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Static access to the private state setter, for code outside this class that drives
     * transitions.
     */
    public static void setSideState(SideView sideView, int state) {
        sideView.setCurState(state);
    }

    /**
     * This getter and the similar ones below return the unfold value only when device info exists
     * and reports foldable_unfold; otherwise they return the standard value.
     */
    private int getLandscapeContentState() {
        DeviceInfo2 deviceInfo = this.mDeviceInfo;
        if (deviceInfo != null && TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
            return this.mUnfoldLandscapeContentState;
        }
        return this.landscapeContentState;
    }

    private int getLandscapeMaskViewType() {
        DeviceInfo2 deviceInfo = this.mDeviceInfo;
        if (deviceInfo != null && TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
            return this.mUnfoldLandscapeMaskViewType;
        }
        return this.mLandscapeMaskViewType;
    }

    private int getLandscapeSideWidth() {
        DeviceInfo2 deviceInfo = this.mDeviceInfo;
        if (deviceInfo != null && TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
            return this.mUnfoldLandscapeSideWidth;
        }
        return this.landscapeSideWidth;
    }

    private int getLineWidth() {
        DeviceInfo2 deviceInfo = this.mDeviceInfo;
        if (deviceInfo != null && TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
            return this.mUnfoldLineWidth;
        }
        return this.mLineWidth;
    }

    /**
     * Width the main side must travel. Type 2 uses this view's width and resizes the panels if
     * they differ by more than a pixel; others add the line width, when visible, to the
     * orientation width. The result is the measured container width when it is exactly one pixel
     * off, else the computed width minus one. Computed 320 gives 319 for a container of 0, 319 or
     * 320, but 321 for a container of 321.
     */
    private int getMainSideWidth() {
        int width;
        if (getSideShowType() == 2) {
            width = getWidth();
            int containerWidth = this.mSideContainer.getWidth();
            if (containerWidth > 0 && width > 0 && Math.abs(width - containerWidth) > 1) {
                LogUtils2.logCtrlDebug(TAG, "getMainSideWidth main: " + containerWidth + ",viewWidth:" + width);
                ViewGroup.LayoutParams layoutParams = this.mMainSide.getLayoutParams();
                layoutParams.width = width;
                this.mMainSide.setLayoutParams(layoutParams);
                if (this.mSupplyEnabled) {
                    ViewGroup.LayoutParams supplyParams = this.mSupplySide.getLayoutParams();
                    supplyParams.width = width;
                    this.mSupplySide.setLayoutParams(supplyParams);
                }
            }
        } else {
            width = (this.mLine.getVisibility() == 0 ? getLineWidth() : 0)
                    + (this.mOrientation == 2 ? getLandscapeSideWidth() : getPortraitSideWidth());
        }
        int containerWidth = this.mSideContainer.getWidth();
        return containerWidth <= 0 || Math.abs(width - containerWidth) != 1 ? width - 1 : containerWidth;
    }

    private int getPortraitContentState() {
        DeviceInfo2 deviceInfo = this.mDeviceInfo;
        if (deviceInfo != null && TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
            return this.mUnfoldPortraitContentState;
        }
        return this.portraitContentState;
    }

    private int getPortraitMaskViewType() {
        DeviceInfo2 deviceInfo = this.mDeviceInfo;
        if (deviceInfo != null && TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
            return this.mUnfoldPortraitMaskViewType;
        }
        return this.mPortraitMaskViewType;
    }

    private int getPortraitSideWidth() {
        DeviceInfo2 deviceInfo = this.mDeviceInfo;
        if (deviceInfo != null && TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
            return this.mUnfoldPortraitSideWidth;
        }
        return this.portraitSideWidth;
    }

    /**
     * Picks the show type and mask type for the current device and stores both in mShowType and
     * mMaskViewType. Responsive state 256 uses phone values. Orientations other than 2, and state
     * 32, use portrait. Landscape with 64 or 128 uses phone, and all other landscape states use
     * landscape.
     */
    private int getSideShowType() {
        int responsiveState = this.mResponsiveState;
        int maskViewType;
        if (responsiveState != 256) {
            if (this.mOrientation != 2 || responsiveState == 32) {
                this.mShowType = getPortraitContentState();
                maskViewType = getPortraitMaskViewType();
            } else if (responsiveState != 64 && responsiveState != 128) {
                this.mShowType = getLandscapeContentState();
                maskViewType = getLandscapeMaskViewType();
            } else {
                this.mShowType = this.phoneContentState;
                maskViewType = this.mPhoneMaskViewType;
            }
        } else {
            this.mShowType = this.phoneContentState;
            maskViewType = this.mPhoneMaskViewType;
        }
        this.mMaskViewType = maskViewType;
        LogUtils2.debugLog(TAG, "getSideShowType:" + this.mShowType + ",ResponsiveState:" + this.mResponsiveState
                + ", mMaskViewType:" + this.mMaskViewType);
        return this.mShowType;
    }

    private int getSlideModel() {
        DeviceInfo2 deviceInfo = this.mDeviceInfo;
        if (deviceInfo != null && TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
            return this.mUnfoldSlideModel;
        }
        return this.mSlideModel;
    }

    /**
     * Same rounding rule as getMainSideWidth, measured against the supply container and using the
     * supply line's visibility.
     */
    private int getSupplySideNowWidth() {
        int width;
        if (getSideShowType() == 2) {
            width = getWidth();
        } else {
            width = (this.mSplitLine.getVisibility() == 0 ? getLineWidth() : 0) + getSupplySideWidth();
        }
        int containerWidth = this.mSupplyContainer.getWidth();
        return containerWidth <= 0 || Math.abs(width - containerWidth) != 1 ? width - 1 : containerWidth;
    }

    private int getSupplySideWidth() {
        DeviceInfo2 deviceInfo = this.mDeviceInfo;
        if (deviceInfo != null && TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
            return this.mUnfoldSupplySideWidth;
        }
        return this.mSupplySideWidth;
    }

    /**
     * Besides storing the state, this calls getSideShowType and so refreshes the cached show and
     * mask types on every state change.
     */
    private void setCurState(int curState) {
        if (this.mCurState != curState) {
            this.mCurState = curState;
        }
        LogUtils2.debugLog(TAG, "setCurState " + this.mCurState + ",needSaveCompressStatus " + this.needSaveCompressStatus);
        // The saved copy is updated only for show type 1 and only while needSaveCompressStatus is
        // true.
        if (getSideShowType() == 1 && this.needSaveCompressStatus && this.savedCurState != curState) {
            this.savedCurState = curState;
        }
    }

    public void showMask() {
        this.mMaskView.setAlpha(1.0F);
        this.mMaskView.setVisibility(0);
    }

    /**
     * Fans a 0 to 1 progress value out to the listener, the moving view's alpha and, when the
     * split view follows, the split view. The split view follows the drag only for show type 0 and
     * is reset for other types.
     */
    public void onSlideProgress(float progress) {
        SideViewListener listener = this.mSideViewListener;
        if (listener != null) {
            listener.onSlideProgress(progress);
        }
        View movingView = this.mMovingView;
        if (movingView != null) {
            movingView.setAlpha(progress);
        }
        if (this.mSplitView != null && this.mModalSplitFollow) {
            if (getShowType() == 0) {
                this.mSplitView.dispatchSplitTouch(progress, this.mSideContainer.getTranslationX(), this.mSideContainer.getWidth());
            } else {
                this.mSplitView.resetSplit();
            }
        }
    }

    /**
     * Reads every attribute, inflates the fixed layout into this view, wires the toggle button and
     * mask, and installs the default strategy. Attribute reads must finish before inflation,
     * because line and supply widths are applied to the inflated children.
     */
    public final void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        this.mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SideViewAttr, 0, 0);
        this.mMaskDrawable = array.getDrawable(R.styleable.SideViewAttr_maskColor);
        this.mSwitchDrawable = array.getDrawable(R.styleable.SideViewAttr_switchSrc);
        // Defaults: 320dp for both side widths, 128dp for the supply and 2px for lines; each
        // unfold value falls back to its standard one.
        this.portraitSideWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_portraitSideWidth,
                DensityUtil.dp2px(this.mContext, 320.0F));
        this.mUnfoldPortraitSideWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_unfold_portraitSideWidth,
                this.portraitSideWidth);
        this.landscapeSideWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_landscapeSideWidth,
                DensityUtil.dp2px(this.mContext, 320.0F));
        this.mUnfoldLandscapeSideWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_unfold_landscapeSideWidth,
                this.landscapeSideWidth);
        this.mSupplySideWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_supplySideWidth,
                DensityUtil.dp2px(this.mContext, 128.0F));
        this.mUnfoldSupplySideWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_unfold_supplySideWidth,
                this.mSupplySideWidth);
        this.mShowBtn = array.getInt(R.styleable.SideViewAttr_switchVisibility, 0);
        this.phoneContentState = array.getInt(R.styleable.SideViewAttr_phone_contentState, 2);
        this.mPhoneMaskViewType = array.getInt(R.styleable.SideViewAttr_phone_maskViewType, 0);
        this.portraitContentState = array.getInt(R.styleable.SideViewAttr_portrait_contentState, 0);
        this.mUnfoldPortraitContentState = array.getInt(R.styleable.SideViewAttr_unfold_portrait_contentState,
                this.portraitContentState);
        // The mask type default depends on the content state: overlay sides (state 0) dim by
        // default, other states do not.
        this.mPortraitMaskViewType = this.portraitContentState == 0
                ? array.getInt(R.styleable.SideViewAttr_portrait_maskViewType, 1)
                : array.getInt(R.styleable.SideViewAttr_portrait_maskViewType, 0);
        this.mUnfoldPortraitMaskViewType = array.getInt(R.styleable.SideViewAttr_unfold_portrait_maskViewType,
                this.mPortraitMaskViewType);
        this.landscapeContentState = array.getInt(R.styleable.SideViewAttr_landscape_contentState, 1);
        this.mUnfoldLandscapeContentState = array.getInt(R.styleable.SideViewAttr_unfold_landscape_contentState,
                this.landscapeContentState);
        this.mLandscapeMaskViewType = this.landscapeContentState == 0
                ? array.getInt(R.styleable.SideViewAttr_landscape_maskViewType, 1)
                : array.getInt(R.styleable.SideViewAttr_landscape_maskViewType, 0);
        this.mUnfoldLandscapeMaskViewType = array.getInt(R.styleable.SideViewAttr_unfold_landscape_maskViewType,
                this.mLandscapeMaskViewType);
        this.mLineDrawable = array.getDrawable(R.styleable.SideViewAttr_lineColor);
        this.mLineWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_lineWidth, 2);
        this.mUnfoldLineWidth = array.getDimensionPixelSize(R.styleable.SideViewAttr_unfold_lineWidth, this.mLineWidth);
        this.mLineSide = array.getInt(R.styleable.SideViewAttr_lineVisibility, 0);
        this.mSlideModel = array.getInt(R.styleable.SideViewAttr_slideModel, 1);
        this.mUnfoldSlideModel = array.getInt(R.styleable.SideViewAttr_unfold_slideModel, this.mSlideModel);
        this.contentSplitView = array.getBoolean(R.styleable.SideViewAttr_contentSplitView, false);
        this.mModalSplitFollow = array.getBoolean(R.styleable.SideViewAttr_modal_split_follow, false);
        // The TypedArray is recycled before any further use, so all values must have been copied
        // into fields above.
        array.recycle();
        if (this.mDeviceInfo == null) {
            this.mDeviceInfo = getDeviceInfo2(getContext());
        }
        // The layout is attached to this view, and the lookups below expect these ids in it.
        LayoutInflater.from(context).inflate(R.layout.side_view, this, true);
        this.mSideContainer = (LinearLayout) findViewById(R.id.main_side_container);
        this.mMainSide = (FrameLayout) findViewById(R.id.main_side);
        this.mSupplyContainer = (LinearLayout) findViewById(R.id.supply_side_container);
        this.mSupplySide = (FrameLayout) findViewById(R.id.supply_side);
        this.mContainerContent = (FrameLayout) findViewById(R.id.container_content);
        this.mBtnToggleSide = (ImageView) findViewById(R.id.btn_toggle_side);
        this.mMaskView = findViewById(R.id.view_portrait_mask);
        this.mLine = findViewById(R.id.main_side_line);
        this.mSplitLine = findViewById(R.id.supply_side_line);
        Drawable lineDrawable = this.mLineDrawable;
        if (lineDrawable != null) {
            this.mLine.setBackground(lineDrawable);
            this.mSplitLine.setBackground(this.mLineDrawable);
        } else {
            UiUtils.applyViewDisplayFix(this.mLine);
            this.mLine.setBackgroundColor(getResources().getColor(R.color.default_sideview_line));
            UiUtils.applyViewDisplayFix(this.mSplitLine);
            this.mSplitLine.setBackgroundColor(getResources().getColor(R.color.default_sideview_line));
        }
        if (this.mLineSide != 8) {
            ViewGroup.LayoutParams lineParams = this.mLine.getLayoutParams();
            lineParams.width = getLineWidth();
            this.mLine.setLayoutParams(lineParams);
            this.mSplitLine.setLayoutParams(lineParams);
        }
        Drawable switchDrawable = this.mSwitchDrawable;
        if (switchDrawable != null) {
            this.mBtnToggleSide.setImageDrawable(switchDrawable);
        }
        ViewGroup.LayoutParams supplyParams = this.mSupplySide.getLayoutParams();
        supplyParams.width = getSupplySideWidth();
        this.mSupplySide.setLayoutParams(supplyParams);
        this.mBtnToggleSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SideView.this.toggleSide(true);
            }
        });
        Drawable maskDrawable = this.mMaskDrawable;
        if (maskDrawable != null) {
            this.mMaskView.setBackground(maskDrawable);
        } else {
            this.mMaskView.setBackgroundColor(getResources().getColor(R.color.default_side_mask));
        }
        // A listener supplied through setMaskViewOnClickListener replaces the built-in behaviour
        // completely. Otherwise a click closes the supply if shown, or the whole side, unless
        // clicks are disabled or editing is on.
        this.mMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils2.logCtrlDebug(TAG, "MaskView click:" + SideView.this.mMaskViewClickable + ","
                        + SideView.this.mEditing + ", maskViewOnClickListener : " + SideView.this.mMaskViewOnClickListener);
                SideView sideView = SideView.this;
                View.OnClickListener listener = sideView.mMaskViewOnClickListener;
                if (listener != null) {
                    listener.onClick(view);
                    return;
                }
                if (sideView.mMaskViewClickable && !sideView.mEditing) {
                    if (sideView.isSupplySideShow()) {
                        SideView.this.hideSupplySideFull(true);
                    } else if (SideView.this.isSideShow() || SideView.this.isSupplySideHide()) {
                        SideView.this.hideSideAnim(true);
                    }
                }
            }
        });
        // Focus is taken so onKeyDown receives the back key.
        setFocusableInTouchMode(true);
        setFocusable(true);
        requestFocus();
        requestFocusFromTouch();
        this.mRTL = UiUtils.isRtlLayout();
        this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;
        LogUtils2.debugLog(TAG, "mTouchSlop : " + this.mTouchSlop);
        // The split view is added as a full-size child of the content container, so the content
        // counts as initialised even without a fragment.
        if (this.contentSplitView) {
            this.mSplitView = new SplitView(context, attrs, this);
            ViewGroup.LayoutParams splitParams = this.mSplitView.getLayoutParams();
            if (splitParams == null) {
                splitParams = new ViewGroup.LayoutParams(-1, -1);
            } else {
                splitParams.height = -1;
                splitParams.width = -1;
            }
            this.mSplitView.setLayoutParams(splitParams);
            this.mContainerContent.addView(this.mSplitView);
        }
        setInitSideStrategy(new DefaultSideStrategy());
    }

    /**
     * Reruns initSide only when rotation, responsive state or device type changed. The last device
     * type is read before the field is overwritten, and a missing previous device reads as an
     * empty type so a first real device counts as a change.
     */
    @Override
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo) {
        DeviceInfo2 lastDeviceInfo = this.mDeviceInfo;
        String lastDeviceType = lastDeviceInfo != null ? lastDeviceInfo.getDeviceType() : "";
        this.mDeviceInfo = deviceInfo;
        if (deviceInfo == null) {
            this.mDeviceInfo = getDeviceInfo2(getContext());
        }
        LogUtils2.debugLog(TAG, "onDisplayChanged! deviceInfo:" + this.mDeviceInfo.toString());
        int rotation = this.mDeviceInfo.getRotation();
        int responsiveState = this.mDeviceInfo.getResponsiveState();
        if (rotation == this.mOrientation && this.mResponsiveState == responsiveState
                && TextUtils.equals(lastDeviceType, this.mDeviceInfo.getDeviceType())) {
            LogUtils2.warnLog(TAG, "onDisplayChanged is not changed!");
            return;
        }
        if (this.mSplitView != null && this.mModalSplitFollow) {
            LogUtils2.logCtrlDebug(TAG, "pre init mSplitState");
            // The split view is updated before initSide with the argument as received, which may
            // be null.
            this.mSplitView.onDeviceInfoChanged(deviceInfo);
        }
        initSide(deviceInfo);
    }

    public void setInitSideStrategy(InitSideStrategy initSideStrategy) {
        LogUtils2.logCtrlDebug(TAG, "updateInitSideStrategy : " + initSideStrategy);
        if (initSideStrategy != null) {
            this.mInitSideStrategy = initSideStrategy;
        }
    }

    /**
     * Cycles states: shown supply hides to the main side, and a hidden side opens. A shown side
     * opens the supply when one is enabled, and otherwise the whole side closes. A side left open
     * by hiding the supply closes completely.
     */
    public void toggleSide(boolean animate) {
        if (!this.mEnableSlide) {
            return;
        }
        LogUtils2.debugLog(TAG, "toggleSide animate is " + animate);
        if (isSupplySideShow()) {
            hideSupplySideFull(animate);
        } else {
            if (!isSupplySideHide()) {
                if (!isSideShow()) {
                    showSideAnim(animate);
                    return;
                }
                if (this.mSupplyEnabled) {
                    showSupplySideAnim(animate);
                    return;
                }
            }
            hideSideAnim(animate);
        }
    }

    public void showSide(boolean animate, boolean enableSlide) {
        showSideInternal(animate, enableSlide, false);
    }

    /**
     * The Internal methods only fill a SideState and call handleMessage synchronously; they differ
     * only in the message code.
     */
    public final void showSideInternal(boolean animate, boolean enableSlide, boolean springAnimate) {
        LogUtils2.debugLog(TAG, "showSide");
        SideState sideState = new SideState();
        sideState.animate = animate;
        sideState.enableSlide = enableSlide;
        sideState.springAnimate = springAnimate;
        sideState.msgCode = 2;
        handleMessage(sideState);
    }

    /**
     * Back-key handling. For show type 1 it only pops the fragment back stack. For other types it
     * first closes the supply, then the side, and only then pops the stack. It returns false when
     * nothing was consumed, so onKeyDown can pass the key on.
     */
    public boolean doKeyEvent(int keyCode, KeyEvent keyEvent) {
        LogUtils2.debugLog(TAG, "doSideKeyEvent");
        if (keyEvent.getKeyCode() == 4) {
            if (getSideShowType() == 1) {
                FragmentManager fragmentManager = this.mFragmentManager;
                if ((fragmentManager != null ? fragmentManager.getBackStackEntryCount() : 0) > 0) {
                    this.mSideViewHelper.popLastFragment(this.mFragmentManager);
                    return true;
                }
            } else {
                if (isSupplySideShow()) {
                    hideSupplySideFull(true);
                    return true;
                }
                if (isSideShow() || isSupplySideHide()) {
                    hideSideAnim(true);
                    return true;
                }
            }
            FragmentManager fragmentManager = this.mFragmentManager;
            if ((fragmentManager != null ? fragmentManager.getBackStackEntryCount() : 0) <= 0) {
                return false;
            }
            this.mSideViewHelper.popLastFragment(this.mFragmentManager);
            return true;
        }
        return false;
    }

    public void hideMask() {
        this.mMaskView.setAlpha(0.0F);
        this.mMaskView.setVisibility(8);
    }

    public void showSupplySide(boolean animate, boolean enableSlide) {
        showSupplySideInternal(animate, enableSlide, false);
    }

    public final void showSupplySideInternal(boolean animate, boolean enableSlide, boolean springAnimate) {
        LogUtils2.debugLog(TAG, "showSupplySide");
        SideState sideState = new SideState();
        sideState.animate = animate;
        sideState.enableSlide = enableSlide;
        sideState.springAnimate = springAnimate;
        sideState.msgCode = 4;
        handleMessage(sideState);
    }

    /**
     * Ties count as horizontal, so a perfect diagonal can start a drag.
     */
    public final boolean isHorizontalMove(MotionEvent motionEvent) {
        if (Math.abs(this.mTouchDownX - motionEvent.getX()) >= Math.abs(this.mTouchDownY - motionEvent.getY())) {
            return true;
        }
        LogUtils2.debugLog(TAG, "isHorizontalMove false");
        return false;
    }

    /**
     * Both conditions are logged when they fail, so a silent no-op in handleMessage can be traced.
     */
    public boolean canShowSupplySide(boolean enableSlide) {
        if (!enableSlide) {
            LogUtils2.warnLog(TAG, "canShowSupplySide you need enableSlide!");
            return false;
        } else if (this.mSupplyEnabled) {
            return true;
        } else {
            LogUtils2.warnLog(TAG, "canShowSupplySide you need add supplyFragment!");
            return false;
        }
    }

    public void hideSide(boolean animate, boolean enableSlide) {
        hideSideInternal(animate, enableSlide, false);
    }

    public final void hideSideInternal(boolean animate, boolean enableSlide, boolean springAnimate) {
        LogUtils2.debugLog(TAG, "hideSide");
        SideState sideState = new SideState();
        sideState.animate = animate;
        sideState.enableSlide = enableSlide;
        sideState.springAnimate = springAnimate;
        sideState.msgCode = 6;
        handleMessage(sideState);
    }

    /**
     * States 8 and 9 also count as shown when a supply exists, because the main side stays out
     * after only the supply is hidden.
     */
    public boolean isSideShow() {
        if (this.mSupplyEnabled && isSupplySideHide()) {
            return true;
        }
        if (this.mCurState != 2 && this.mCurState != 3) {
            LogUtils2.debugLog(TAG, "isSideShow false!");
            return false;
        }
        LogUtils2.debugLog(TAG, "isSideShow true!");
        return true;
    }

    public boolean canHideSupplySide(boolean enableSlide) {
        if (!enableSlide) {
            LogUtils2.warnLog(TAG, "canHideSupplySide you need enableSlide!");
            return false;
        } else if (this.mSupplyEnabled) {
            return true;
        } else {
            LogUtils2.warnLog(TAG, "canHideSupplySide you need add supplyFragment!");
            return false;
        }
    }

    public void showSideAnim(boolean animate) {
        showSideInternal(animate, this.mEnableSlide, false);
    }

    public void hideSupplySideWithAnim(boolean animate, boolean enableSlide) {
        hideSupplySideInternal(animate, enableSlide, false);
    }

    public final void hideSupplySideInternal(boolean animate, boolean enableSlide, boolean springAnimate) {
        LogUtils2.debugLog(TAG, "hideSupplySide");
        SideState sideState = new SideState();
        sideState.animate = animate;
        sideState.enableSlide = enableSlide;
        sideState.springAnimate = springAnimate;
        sideState.msgCode = 8;
        handleMessage(sideState);
    }

    public boolean isSideHide() {
        if (this.mCurState != 6 && this.mCurState != 7) {
            LogUtils2.debugLog(TAG, "isSideHide false!");
            return false;
        }
        LogUtils2.debugLog(TAG, "isSideHide true!");
        return true;
    }

    public void showSupplySideAnim(boolean animate) {
        showSupplySideInternal(animate, this.mEnableSlide, false);
    }

    /**
     * Acts only on a real change. Disabling hides everything at once, passing enableSlide true so
     * the hide still runs. Enabling reruns initSide unless the side is already hidden.
     */
    public void setEnableSlide(boolean enableSlide, boolean needSaveCompressStatus) {
        if (this.mEnableSlide != enableSlide) {
            this.mEnableSlide = enableSlide;
            this.needSaveCompressStatus = needSaveCompressStatus;
            LogUtils2.debugLog(TAG, "setEnableSlide:" + enableSlide + ",needSaveCompressStatus:" + needSaveCompressStatus);
            if (!this.mEnableSlide) {
                hideSide(false, true);
            } else if (!isSideHide()) {
                initSide(null);
            }
        }
    }

    public boolean isSupplySideShow() {
        if (this.mCurState != 4 && this.mCurState != 5) {
            LogUtils2.debugLog(TAG, "isSupplySideShow false!");
            return false;
        }
        LogUtils2.debugLog(TAG, "isSupplySideShow true!");
        return true;
    }

    public void hideSideAnim(boolean animate) {
        hideSideInternal(animate, this.mEnableSlide, false);
    }

    public boolean isSupplySideHide() {
        if (this.mCurState != 8 && this.mCurState != 9) {
            LogUtils2.debugLog(TAG, "isSupplySideHide false!");
            return false;
        }
        LogUtils2.debugLog(TAG, "isSupplySideHide true!");
        return true;
    }

    public void hideSupplySideFull(boolean animate) {
        hideSupplySideInternal(animate, this.mEnableSlide, false);
    }

    /**
     * Odd states 3, 5, 7 and 9 are the in-animation states; handleMessage and drag detection
     * refuse to act while in them.
     */
    public final boolean isInAnimMove() {
        int curState = this.mCurState;
        if (curState != 3 && curState != 5 && curState != 7 && curState != 9) {
            return false;
        }
        LogUtils2.debugLog(TAG, "isInAnimMove true");
        return true;
    }

    public SplitMarker getISplitView() {
        SplitView splitView = this.mSplitView;
        if (splitView != null) {
            return splitView;
        }
        return null;
    }

    public View getMainSideLine() {
        return this.mLine;
    }

    public int getShowType() {
        return this.mShowType;
    }

    public ImageView getSideBtn() {
        return this.mBtnToggleSide;
    }

    public Fragment getSideFragment() {
        return this.mSideFragment;
    }

    public SideViewHelper getSideViewHelper() {
        return this.mSideViewHelper;
    }

    public Fragment getSupplyFragment() {
        return this.mSupplyFragment;
    }

    public View getSupplySideLine() {
        return this.mSplitLine;
    }

    /**
     * Stops any running panel animation before a new transition or detach.
     */
    public final void cancelAnim() {
        SideAnimator animator = this.mAnimator;
        if (animator != null) {
            animator.cancelAll();
        }
    }

    /**
     * Animations are cancelled and the helper cleared so nothing runs against a detached view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils2.logCtrlDebug(TAG, "onDetachedFromWindow");
        cancelAnim();
        this.mSideViewHelper.clearNow();
    }

    /**
     * setSystemGestureExclusionRects exists only from API 29, hence the version check; any failure
     * is logged instead of breaking drawing.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                setSystemGestureExclusionRects(this.mGestrueExclusionRects);
            }
        } catch (Throwable e) {
            LogUtils2.logErrorWithThrowable(TAG, "onDraw", e);
        }
    }

    /**
     * Back is offered to doKeyEvent only while mEnableBack is set; all other keys go to the
     * default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils2.debugLog(TAG, "onKeyDown:" + keyCode + ",mEnableBack:" + this.mEnableBack);
        if (event.getKeyCode() == 4 && this.mEnableBack) {
            if (doKeyEvent(keyCode, event)) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps settled positions consistent after layout. It resizes full-width panels and re-pins
     * settled side or supply translations to their container widths. On the first layout from API
     * 29 up it registers the edge-drag rectangle. Exceptions are logged and swallowed.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        try {
            if (this.mShowType == 2 && this.mMainSide != null && getWidth() != this.mMainSide.getWidth()) {
                LogUtils2.logCtrlDebug(TAG, "onLayout changed:" + changed + ", Width : " + getWidth() + " ,mShowType : "
                        + this.mShowType + " , mMainSide.getWidth():" + this.mMainSide.getWidth());
                ViewGroup.LayoutParams layoutParams = this.mMainSide.getLayoutParams();
                ViewGroup.LayoutParams supplyParams = this.mSupplySide.getLayoutParams();
                layoutParams.width = getWidth();
                if (this.mSupplyEnabled) {
                    supplyParams.width = getWidth();
                }
                this.mLine.setVisibility(8);
                this.mSplitLine.setVisibility(8);
                this.mMainSide.setLayoutParams(layoutParams);
                if (this.mSupplyEnabled) {
                    this.mSupplySide.setLayoutParams(supplyParams);
                }
            }
            // In settled state 2, a side container whose left differs from its translation is
            // reset to its full width, negative in RTL.
            if (this.mCurState == 2 && Math.abs(this.mSideContainer.getLeft() - this.mSideContainer.getTranslationX()) != 0.0F) {
                LogUtils2.logCtrlDebug(TAG, "onLayout mMainSideContainer getTranslationX=" + this.mSideContainer.getTranslationX()
                        + ",getX=" + this.mSideContainer.getX() + ",getLeft=" + this.mSideContainer.getLeft());
                this.mSideContainer.setTranslationX(this.mRTL ? -this.mSideContainer.getWidth() : this.mSideContainer.getWidth());
            }
            if (this.mSupplyEnabled && this.mCurState == 4
                    && Math.abs(this.mSupplyContainer.getLeft() - this.mSupplyContainer.getTranslationX()) != 0.0F) {
                LogUtils2.logCtrlDebug(TAG, "onLayout mSupplyContainer getTranslationX=" + this.mSupplyContainer.getTranslationX()
                        + ",getX=" + this.mSupplyContainer.getX() + ",getLeft=" + this.mSupplyContainer.getLeft());
                this.mSupplyContainer.setTranslationX(this.mRTL ? -this.mSupplyContainer.getWidth() : this.mSupplyContainer.getWidth());
            }
            // The rectangle matches the 50px top-quarter edge zone from isDragAble, and the
            // non-empty list stops it being added again.
            if (Build.VERSION.SDK_INT >= 29 && this.mGestrueExclusionRects.size() == 0) {
                Rect rect;
                if (!this.mRTL) {
                    rect = new Rect(0, 0, 50, this.mSideContainer.getHeight() / 4);
                } else {
                    rect = new Rect(getWidth() - 50, 0, getWidth(), this.mSideContainer.getHeight() / 4);
                }
                this.mGestrueExclusionRects.add(rect);
                setSystemGestureExclusionRects(this.mGestrueExclusionRects);
            }
        } catch (Throwable e) {
            LogUtils2.logErrorWithThrowable(TAG, "onLayout", e);
        }
    }

    /**
     * Drives the drag once started. It moves the side (and the supply past the side's width),
     * updates content margin or translation and mask alpha, and reports progress. On release it
     * picks a show or hide target from velocity, or from the halfway point, and runs it with
     * spring animation. Every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & 0xff;
        if (this.mVelocityTracker == null) {
            this.mVelocityTracker = VelocityTracker.obtain();
        }
        this.mVelocityTracker.addMovement(event);
        float clampedOffset = 0.0F;
        if (action == 0) {
            this.mSideStartX = this.mSideContainer.getTranslationX();
            this.mContentStartX = this.mContainerContent.getTranslationX();
            this.mTouchDownX = event.getX();
            this.mTouchDownY = event.getY();
            this.mTouchDownOffsetX = 0.0F;
            this.mMoveCount = 0;
            this.mNotifySideDrag = true;
            if (this.mSupplyEnabled) {
                this.mNotifySupplyDrag = true;
            }
            // Refreshes the cached show and mask types that the move branch reads.
            getSideShowType();
            setBeingDragged(false);
        } else if (action == 2) {
            // Also starts a drag here for touches that reached this view directly, without the
            // intercept path.
            if (!this.mBeingDragged && Math.abs(this.mTouchMoveOffsetX = event.getX() - this.mTouchDownX) > this.mTouchSlop
                    && !isInAnimMove() && isHorizontalMove(event) && isDragAble(event)) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                this.mTouchDownOffsetX = event.getX() - this.mTouchDownX;
                this.mMoveCount = 0;
                this.mTouchDownX = event.getX();
                this.mTouchDownY = event.getY();
                LogUtils2.logCtrlDebug(TAG, "ACTION_MOVE: touchDownX:" + this.mTouchDownX + " touchDownOffsetX:" + this.mTouchDownOffsetX);
                setBeingDragged(true);
            }
            if (this.mBeingDragged) {
                // the offset from the intercepted touch is blended in over the first moves
                float smoothProgress = ++this.mMoveCount / this.mOffsetSmoothSteps;
                float downOffset = smoothProgress > 1.0F ? this.mTouchDownOffsetX : smoothProgress * this.mTouchDownOffsetX;
                float moveOffset = event.getX() - this.mTouchDownX + downOffset;
                this.mTouchMoveOffsetX = moveOffset;
                if (moveOffset == 0.0F) {
                    return true;
                }
                // Open/close-start callbacks fire once per gesture, and state 1 is set inside this
                // branch, so it depends on a listener being present.
                if (this.mSideViewListener != null) {
                    boolean openDirection = this.mRTL ? moveOffset < 0.0F : moveOffset > 0.0F;
                    if (this.mNotifySupplyDrag) {
                        // Supply opening is announced when dragging open from a shown main side.
                        // Closing a shown supply suppresses the side notification for the rest of
                        // the gesture.
                        if (!isSideShow() && !isSupplySideHide() || !openDirection) {
                            if (isSupplySideShow() && !openDirection) {
                                this.mNotifySideDrag = false;
                                this.mSideViewListener.onSupplySideCloseStart();
                            }
                        } else {
                            this.mNotifySupplyDrag = false;
                            this.mSideViewListener.onSupplySideOpenStart();
                        }
                    }
                    if (this.mNotifySideDrag) {
                        if (isSideHide() && openDirection) {
                            this.mNotifySideDrag = false;
                            this.mSideViewListener.onSideOpenStart();
                        } else if (isSideShow() && !openDirection) {
                            this.mNotifySideDrag = false;
                            this.mSideViewListener.onSideCloseStart();
                        }
                    }
                    setCurState(1);
                }
                float sideStartX = this.mSideStartX;
                float moveOffsetX = this.mTouchMoveOffsetX;
                float sideOffset = this.mSideOffset = sideStartX + moveOffsetX;
                float contentOffset = this.mContentOffset = this.mContentStartX + moveOffsetX;
                // In RTL the offsets are negated so the clamping below always works with positive
                // distances.
                if (this.mRTL) {
                    this.mSideOffset = -sideOffset;
                    this.mContentOffset = -contentOffset;
                }
                float progressOffset;
                LinearLayout progressView;
                // With a supply the offset is clamped between 0 and both widths combined; with
                // sides of 320 and 128, an offset of 500 becomes 448.
                if (this.mSupplyEnabled) {
                    if (this.mSideOffset > this.mSupplyContainer.getWidth() + this.mSideContainer.getWidth()) {
                        clampedOffset = this.mSupplyContainer.getWidth() + this.mSideContainer.getWidth();
                        this.mSideOffset = clampedOffset;
                        if (this.mContentOffset > clampedOffset) {
                            this.mContentOffset = clampedOffset;
                        }
                    } else if (this.mSideOffset < 0.0F) {
                        this.mSideOffset = 0.0F;
                        if (this.mContentOffset < 0.0F) {
                            this.mContentOffset = clampedOffset;
                        }
                    }
                    // Past the side's width the supply takes the excess: an offset of 400 with a
                    // 320px side puts the supply at 80, or -80 in RTL.
                    if (this.mRTL) {
                        this.mSideContainer.setTranslationX(-this.mSideOffset);
                        if (!(this.mSideOffset >= this.mSideContainer.getWidth())) {
                            progressOffset = this.mSideOffset;
                            progressView = this.mSideContainer;
                        } else {
                            this.mSupplyContainer.setTranslationX(-this.mSideOffset + this.mSideContainer.getWidth());
                            progressOffset = this.mSupplyContainer.getTranslationX();
                            progressView = this.mSupplyContainer;
                        }
                    } else {
                        this.mSideContainer.setTranslationX(this.mSideOffset);
                        if (!(this.mSideOffset >= this.mSideContainer.getWidth())) {
                            progressOffset = this.mSideOffset;
                            progressView = this.mSideContainer;
                        } else {
                            this.mSupplyContainer.setTranslationX(this.mSideOffset - this.mSideContainer.getWidth());
                            progressOffset = this.mSupplyContainer.getTranslationX();
                            progressView = this.mSupplyContainer;
                        }
                    }
                } else {
                    if (this.mSideOffset > this.mSideContainer.getWidth()) {
                        clampedOffset = this.mSideContainer.getWidth();
                        this.mSideOffset = clampedOffset;
                        if (this.mContentOffset > clampedOffset) {
                            this.mContentOffset = clampedOffset;
                        }
                    } else if (this.mSideOffset < 0.0F) {
                        this.mSideOffset = 0.0F;
                        if (this.mContentOffset < 0.0F) {
                            this.mContentOffset = clampedOffset;
                        }
                    }
                    this.mSideContainer.setTranslationX(this.mRTL ? -this.mSideOffset : this.mSideOffset);
                    progressOffset = this.mSideOffset;
                    progressView = this.mSideContainer;
                }
                // Progress is relative to whichever view is moving; a supply at 80 of 128 reports
                // 0.625.
                onSlideProgress(Math.abs(progressOffset / progressView.getWidth()));
                // Content follows as in handleMessage: margin for type 1, translation for types
                // other than 0 and 1.
                int showType = this.mShowType;
                if (showType == 0) {
                    this.mSideContainer.getWidth();
                } else if (showType == 1) {
                    if (this.mMarginEnabled) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.mContainerContent.getLayoutParams();
                        layoutParams.setMarginStart((int) this.mSideOffset);
                        this.mContainerContent.setLayoutParams(layoutParams);
                    }
                } else {
                    this.mContainerContent.setTranslationX(this.mRTL ? -this.mContentOffset : this.mContentOffset);
                }
                // Type 1 alpha is offset over side width (160 of 320 gives 0.5). Type 2 alpha is
                // the portion of the supply uncovered. Outside those ranges the alpha is left
                // unchanged.
                int maskViewType = this.mMaskViewType;
                if (maskViewType == 1) {
                    if (!(this.mSideOffset <= this.mSideContainer.getWidth())) {
                        return true;
                    }
                    this.mMaskView.setAlpha(this.mSideOffset / this.mSideContainer.getWidth());
                } else {
                    if (maskViewType != 2) {
                        this.mMaskView.setVisibility(8);
                        return true;
                    }
                    if (!(this.mSideOffset <= this.mSupplyContainer.getWidth() + this.mSideContainer.getWidth())
                            || !(this.mSideOffset >= this.mSideContainer.getWidth())) {
                        return true;
                    }
                    float maskAlpha = (this.mSideOffset - this.mSideContainer.getWidth()) / this.mSupplyContainer.getWidth();
                    this.mMaskView.setAlpha(maskAlpha);
                }
                this.mMaskView.setVisibility(0);
            }
        } else if ((action == 1 || action == 3) && this.mBeingDragged) {
            setBeingDragged(false);
            this.mVelocityTracker.computeCurrentVelocity(100);
            if (this.mVelocityTracker.getXVelocity() > 50.0F) {
                if (this.mRTL) {
                    if (this.mSupplyEnabled && this.mSupplyContainer.getTranslationX() < 0.0F) {
                        hideSupplySideInternal(true, this.mEnableSlide, true);
                        return true;
                    }
                    hideSideInternal(true, this.mEnableSlide, true);
                    return true;
                }
                if (this.mSupplyEnabled && this.mSupplyContainer.getTranslationX() > 0.0F) {
                    showSupplySideInternal(true, this.mEnableSlide, true);
                    return true;
                }
            } else if (this.mVelocityTracker.getXVelocity() < -50.0F) {
                if (!this.mRTL) {
                    if (this.mSupplyEnabled && this.mSupplyContainer.getTranslationX() > 0.0F) {
                        hideSupplySideInternal(true, this.mEnableSlide, true);
                        return true;
                    }
                    hideSideInternal(true, this.mEnableSlide, true);
                    return true;
                }
                if (this.mSupplyEnabled && this.mSupplyContainer.getTranslationX() < 0.0F) {
                    showSupplySideInternal(true, this.mEnableSlide, true);
                    return true;
                }
            } else {
                if (this.mSupplyEnabled && !this.mRTL && this.mSupplyContainer.getTranslationX() > 0.0F
                        || this.mRTL && this.mSupplyContainer.getTranslationX() < 0.0F) {
                    // The supply closes unless more than half of it is out: with a 320 side and
                    // 128 supply, an offset of 370 gives 50 < 64, so it hides.
                    if (this.mSideOffset - this.mSideContainer.getWidth() < this.mSupplyContainer.getWidth() / 2) {
                        hideSupplySideInternal(true, this.mEnableSlide, true);
                        return true;
                    }
                    showSupplySideInternal(true, this.mEnableSlide, true);
                    return true;
                }
                // The main side closes when less than half is out, e.g. an offset of 150 with a
                // 320px side.
                if ((int) this.mSideOffset < this.mSideContainer.getWidth() / 2) {
                    hideSideInternal(true, this.mEnableSlide, true);
                    return true;
                }
            }
            showSideInternal(true, this.mEnableSlide, true);
        }
        return true;
    }

    /**
     * Logs only real changes; the flag controls both interception and the drag branch of
     * onTouchEvent.
     */
    public void setBeingDragged(boolean beingDragged) {
        if (this.mBeingDragged != beingDragged) {
            LogUtils2.debugLog(TAG, "setBeingDragged: from : " + this.mBeingDragged + " , to :" + beingDragged);
            this.mBeingDragged = beingDragged;
        }
    }

    /**
     * Always saves the compress status when enabling or disabling through this overload.
     */
    public void setEnableSlide(boolean enableSlide) {
        setEnableSlide(enableSlide, true);
    }

    public void setEnableSlideOut(boolean enableSlideOut) {
        LogUtils2.debugLog(TAG, "setEnableSlideOut:" + this.mEnableSlideOut + ",to:" + enableSlideOut);
        this.mEnableSlideOut = enableSlideOut;
    }

    public void setEnableSlipping(boolean enableSlipping) {
        LogUtils2.debugLog(TAG, "setEnableSlipping:" + enableSlipping);
        this.mEnableSlipping = enableSlipping;
    }

    public void setMaskViewClickable(boolean maskViewClickable) {
        LogUtils2.debugLog(TAG, "setMaskViewClickable:" + maskViewClickable);
        this.mMaskViewClickable = maskViewClickable;
    }

    /**
     * A non-null listener replaces the built-in mask-click close; passing null restores it.
     */
    public void setMaskViewOnClickListener(View.OnClickListener onClickListener) {
        if (this.mMaskViewOnClickListener != onClickListener) {
            this.mMaskViewOnClickListener = onClickListener;
            LogUtils2.logCtrlDebug(TAG, "setMaskViewOnClickListener : " + this.mMaskViewOnClickListener + ", to " + onClickListener);
        }
    }

    public void setMovingView(View view) {
        this.mMovingView = view;
    }

    public void setOnSideViewListener(SideViewListener sideViewListener) {
        this.mSideViewListener = sideViewListener;
    }

    /**
     * The value is stored only when the button exists, and handleMessage reapplies it on every
     * transition.
     */
    public void setSwitchBtnVisibility(int visibility) {
        ImageView btnToggleSide = this.mBtnToggleSide;
        if (btnToggleSide != null) {
            this.mShowBtn = visibility;
            btnToggleSide.setVisibility(visibility);
        }
    }
}
