/*
 * Builds and drives a two-pane screen from the split_view layout: a main pane and a content pane
 * separated by a split line, with click masks over each pane and a fragment mask inside the
 * content pane. The constructor looks up views and interpolators in initViews and then reads XML
 * attributes in applyAttributes, which creates maskController and proportionProvider; most later
 * methods call maskController without a null check, so that step must have run with a non-null
 * context. Split state, focus and full mode change through update methods that return whether the
 * value changed, and the layout methods return early when nothing did. widthParam holds the last
 * widths set by layoutContent and is read by the full-mode, focus and move code. Animations go
 * through SplitAnimator callbacks, used here as a start hook (onRefresh), a per-frame hook
 * (onOffsetChanged) and an end hook (onReset).
 */
package com.vivo.rxui.view.splitview.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.DeviceInfo2;
import com.vivo.rxui.util.DensityUtil;
import com.vivo.rxui.util.LogUtils2;
import com.vivo.rxui.util.UiUtils;
import com.vivo.rxui.view.base.BaseViewHolder2;
import com.vivo.rxui.view.base.ResponseCallback;
import com.vivo.rxui.view.splitview.anim.SplitAnimator;
import com.vivo.rxui.view.splitview.api.BooleanCallback;
import com.vivo.rxui.view.splitview.api.IntCallback;
import com.vivo.rxui.view.splitview.api.SplitAttributes;
import com.vivo.rxui.view.splitview.api.SplitLifecycle;

public class SplitViewHolder implements BaseViewHolder2 {

    private static final String TAG = "SplitViewHolder";

    /**
     * Each animator drives one kind of transition, and every animate call first cancels the same
     * animator, so starting a transition again replaces the one still running.
     */
    public SplitAnimator maskMainAnimator = new SplitAnimator();
    public SplitAnimator maskContentAnimator = new SplitAnimator();
    public SplitAnimator fullModeAnimator = new SplitAnimator();
    public SplitAnimator focusAnimator = new SplitAnimator();
    public View rootView;

    /**
     * True from the onRefresh to the onReset of an animated full-mode change, and reported by
     * isFullModeAnimationing.
     */
    public boolean mFullModeAnimationing = false;
    /**
     * Logs and writes only when the value actually changes; an equal value is a no-op.
     */
    public void setFullModeAnimationing(boolean value) {
        if (mFullModeAnimationing != value) {
            LogUtils2.logCtrlDebug(TAG,"setFullModeAnimationing from :" + mFullModeAnimationing + ", to " + value);
            mFullModeAnimationing = value;
        }
    }
    /**
     * True while the non-split focus slide runs; its frame callback ignores frames while this is
     * false, and doSplitShow cancels focusAnimator when it is true.
     */
    public boolean mFocusAnimationing = false;
    public void setFocusAnimationing(boolean value) {
        if(mFocusAnimationing != value) {
            LogUtils2.logCtrlDebug(TAG,"setFocusAnimationing from :" + mFocusAnimationing + ", to " + value);
            mFocusAnimationing = value;
        }
    }

    public boolean mSplitState = false; //true-分屏状态，false-非分屏状态
    public boolean mFocusMain = true; //true-焦点在主窗口，false-焦点在副窗口
    public boolean mFullMode = false; //true-全屏，false-分屏
    /**
     * Gates maskClickHandler: clicks on either mask reach maskClickListener only while this is
     * true.
     */
    public boolean mMaskClickable = true;
    /**
     * When false, all four edit enter and exit methods return at once and both isMainMaskEnabled
     * and isContentMaskEnabled return false.
     */
    public boolean mMaskVisible = true;
    public boolean mirrored = false; //是否rtl布局
    // 蒙层
    public View mainMask;
    public View contentMask;

    public FrameLayout mainContainer; // 主布局父容器，放置主布局
    public FrameLayout contentContainer; // 副布局父容器，放置副布局
    public LinearLayout emptyContainer; // 展示提示信息的
    public RelativeLayout mainLayout; // 主窗口布局
    public RelativeLayout contentLayout; // 副窗口布局
    // 分割线
    public View splitLine;
    /**
     * Kept after applyAttributes so the same background can be copied onto the split line owned by
     * the status-bar mask controller.
     */
    public Drawable splitLineDrawable;
    public int splitLineWidth;  //分割线width,单位：px
    public int splitLineVisibility;  //分割线visibility,0-visible,4-invisible,8-GONE
    public StatusBarSplitView maskController;  //蒙层、分割线控制器
    /**
     * Only layoutContent assigns this; it stays null until a call with a positive new width or a
     * forced call, and enterFullMode, exitFullMode and showFocusMain skip their layout work while
     * it is null.
     */
    public SplitWidthInfo widthParam;  //分屏宽度信息

    /**
     * Created in initViews and added as the last child of contentLayout; bound to maskController
     * in applyAttributes and hidden again by doSplitShow and doSplitHide.
     */
    public FragmentMaskView fragmentMaskView;

    public IntCallback focusTypeListener; //焦点类型变化监听
    /**
     * Receives full-mode progress, where 1 means the main pane is fully shown beside the content
     * and 0 means the content fills the width.
     */
    public ProgressListener progressListener;

    /**
     * Stored by setContentView and told true by showEmptyContainer.
     */
    public BooleanCallback splitCallback;

    public Drawable mainMaskDrawable;
    public Drawable contentMaskDrawable;

    /**
     * Read from attributes with default 0, which is View.VISIBLE; only VISIBLE lets
     * enterEditContent and exitEditContent touch the main-side edit mask.
     */
    public int maskMainVisibility;
    /**
     * Read from attributes with default 0 (View.VISIBLE); only VISIBLE lets enterEditMain and
     * exitEditMain touch the bottom mask.
     */
    public int maskContentVisibility;

    /**
     * The view placed into emptyContainer by setContentView.
     */
    public View contentView;

    /**
     * Brought to the front just before contentLayout when split is turned off, so the content pane
     * still ends up on top.
     */
    public View mainLayoutMask;
    /**
     * Last moveProgress passed to onMainMove; resetMainMove acts only while it is above zero.
     */
    public float mainMoveX = 0;

    /**
     * All interpolators are built in initViews and stay null if rootView was null there.
     */
    public PathInterpolator fullModeInterpolator;
    public PathInterpolator editInterpolator;
    public PathInterpolator contentShowInterpolator;
    public PathInterpolator mainShowInterpolator;
    public PathInterpolator mainCloseInterpolator;
    public PathInterpolator contentCloseInterpolator;
    public PathInterpolator maskInterpolator;
    public LinearInterpolator linearInterpolator;

    // 获取当前设备信息
    public DeviceInfo2 deviceInfo;
    public SplitAttributes proportionProvider;
    public Context context;

    /**
     * Inflating with attachToRoot true returns the parent when it is non-null, so rootView is the
     * parent that now holds the split layout. initViews must run before applyAttributes, because
     * the attribute step styles splitLine and both masks that initViews looks up.
     */
    public SplitViewHolder(Context context, ViewGroup parent, AttributeSet attrs) {
        final View view = LayoutInflater.from(context).inflate(R.layout.split_view, parent, true);
        rootView = view;
        this.context = context;
        initViews();
        applyAttributes(attrs);
    }

    /**
     * Returns the id of the FrameLayout that holds the content side, for callers that place
     * content into it by id.
     */
    public int getContentContainerId() {
        return R.id.content_container;
    }

    /**
     * Callback for full-mode progress; onProgress gets a value from 0 to 1.
     */
    public interface ProgressListener{
        void onProgress(float progress);
    }

    /**
     * Attached to both mainMask and contentMask; maskClickListener is read at click time, so a
     * listener set later still receives clicks.
     */
    public View.OnClickListener maskClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils2.debugLog(TAG,"maskClick v :" + v);
            if (mMaskClickable && maskClickListener != null) {
                maskClickListener.onClick(v);
            }
        }
    };

    /**
     * Does nothing when context is null. With null attrs only the mask controller is created,
     * without the status-bar variant.
     */
    public final void applyAttributes(AttributeSet attrs) {
        boolean mLandscapeSplit;
        boolean mPadSplit;

        float portraitSplitProportion;
        float landscapeSplitProportion;
        String splitStrategy;
        boolean statusBar;
        // Both branches need a context; the first also reads every styling attribute, the second
        // only builds a controller without the status-bar variant.
        if (attrs != null && context != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.SplitViewAttr, 0, 0);

            // A missing splitLineColor attribute gives null here, and the line falls back to the
            // library color resource.
            splitLineDrawable = ta.getDrawable(
                    R.styleable.SplitViewAttr_splitLineColor);
            if (splitLineDrawable != null) {
                splitLine.setBackground(splitLineDrawable);
            } else {
                splitLine.setBackgroundColor(context.getResources().getColor(R.color.D9D9D9));
            }

            // Width falls back to 2 px when the attribute is absent, and the same value later
            // feeds every SplitWidthInfo as the gap between panes.
            splitLineWidth = ta.getDimensionPixelSize(R.styleable.SplitViewAttr_splitLineWidth, 2);
            ViewGroup.LayoutParams layoutParams = splitLine.getLayoutParams();
            layoutParams.width = splitLineWidth;
            splitLine.setLayoutParams(layoutParams);

            splitLineVisibility = ta.getInt(R.styleable.SplitViewAttr_splitLineVisibility, 0);
            // 8 is View.GONE; zeroing splitLineWidth as well removes the gap from all later width
            // math, not just the line view.
            if (splitLineVisibility == 8) {
                layoutParams = splitLine.getLayoutParams();
                layoutParams.width = 0;
                splitLineWidth = 0;
                splitLine.setLayoutParams(layoutParams);
                splitLine.setVisibility(View.GONE);
            } else {
                splitLine.setVisibility(splitLineVisibility);
            }

            // Each mask falls back to the library side-mask color when its attribute is absent.
            mainMaskDrawable = ta.getDrawable(
                    R.styleable.SplitViewAttr_maskMainColor);
            if (mainMaskDrawable != null) {
                mainMask.setBackground(mainMaskDrawable);
            } else {
                mainMask.setBackgroundColor(context.getResources().getColor(R.color.default_side_mask));
            }

            // Stored rather than applied: the value only gates the edit methods and
            // isMainMaskEnabled.
            maskMainVisibility = ta.getInt(R.styleable.SplitViewAttr_maskMainVisibility, 0);

            contentMaskDrawable = ta.getDrawable(
                    R.styleable.SplitViewAttr_maskContentColor);
            if (contentMaskDrawable != null) {
                contentMask.setBackground(contentMaskDrawable);
            } else {
                contentMask.setBackgroundColor(context.getResources().getColor(R.color.default_side_mask));
            }

            maskContentVisibility = ta.getInt(R.styleable.SplitViewAttr_maskContentVisibility, 0);


            // Defaults are no landscape split, no pad split, proportions of 1.0 and a null
            // strategy string when the attributes are absent.
            mLandscapeSplit = ta.getBoolean(R.styleable.SplitViewAttr_landscapeSplit, false);
            mPadSplit = ta.getBoolean(R.styleable.SplitViewAttr_padSplit, false);
            portraitSplitProportion = ta.getFloat(R.styleable.SplitViewAttr_portraitSplitProportion, 1.0f);
            landscapeSplitProportion = ta.getFloat(R.styleable.SplitViewAttr_landscapeSplitProportion, 1.0f);
            splitStrategy = ta.getString(R.styleable.SplitViewAttr_splitStrategy);

            statusBar = ta.getBoolean(R.styleable.SplitViewAttr_statusBarSplitView, false);
            // proportionProvider is created only here. With null attrs it stays null, and
            // getSplitProportion2 then returns 1.0.
            maskController = new StatusBarSplitView(context, splitLine, contentMask, mainMask, mainLayoutMask, statusBar, maskClickHandler);
            // Binding after the controller exists lets the fragment mask work with it and with
            // this holder.
            fragmentMaskView.bind(maskController, this);

            // Recycled only after the last read from ta; any attribute read after this point would
            // fail.
            ta.recycle();

            LogUtils2.logCtrlDebug(TAG, "initViewArray lineVisible : " + splitLineVisibility
                    + " ,lineWidth : " + splitLineWidth + ",  ,lineVisible : " + splitLineVisibility
                    + ", maskMainVisibility : " + maskMainVisibility + ", maskContentVisibility : " + maskContentVisibility
                    + " , mLandscapeSplit:" + mLandscapeSplit + " , mPadSplit:" + mPadSplit
                    + " , portraitSplitProportion:" + portraitSplitProportion
                    + " , landscapeSplitProportion:" + landscapeSplitProportion
                    + ",splitStrategy:" + splitStrategy + ",statusBar:" + statusBar);
            // The provider built here answers both matches and computeOffset, which give
            // checkResponseStrategy and getSplitProportion2 their results.
            proportionProvider = new SplitAttributesBuilder()
                    .setLandscapeSplit(mLandscapeSplit)
                    .setPadSplit(mPadSplit)
                    .setLandscapeSplitProportion(landscapeSplitProportion)
                    .setPortraitSplitProportion(portraitSplitProportion)
                    .setSplitStrategy(splitStrategy)
                    .build();

            // Repeats the line and mask styling on the controller's own views so they look the
            // same as the ones in the split layout.
            if (maskController.isStatusBarEnabled()) {  //状态栏布局相关属性设置
                if (splitLineDrawable != null) {
                    maskController.getSplitLine().setBackground(splitLineDrawable);
                } else {
                    maskController.getSplitLine().setBackgroundColor(context.getResources().getColor(R.color.D9D9D9));
                }

                // Uses the splitLineWidth already set to 0 when the line is GONE, so the copied
                // line takes no space either.
                layoutParams = maskController.getSplitLine().getLayoutParams();
                layoutParams.width = splitLineWidth;
                maskController.getSplitLine().setLayoutParams(layoutParams);
                maskController.getSplitLine().setVisibility(splitLineVisibility);

                if (mainMaskDrawable != null) {
                    maskController.getMainEditMask().setBackground(mainMaskDrawable);
                } else {
                    maskController.getMainEditMask().setBackgroundColor(context.getResources().getColor(R.color.default_side_mask));
                }

                if (contentMaskDrawable != null) {
                    maskController.getContentEditMask().setBackground(contentMaskDrawable);
                } else {
                    maskController.getContentEditMask().setBackgroundColor(context.getResources().getColor(R.color.default_side_mask));
                }
            }
        } else if (context != null) {
            // With null attrs the split line, masks and proportion keep their layout defaults, and
            // proportionProvider stays null.
            maskController = new StatusBarSplitView(context, splitLine, contentMask, mainMask, mainLayoutMask, false, maskClickHandler);
            fragmentMaskView.bind(maskController, this);
        }
    }

    /**
     * Returns true only on a real change, which doSplitShow and doSplitHide use to skip repeated
     * calls.
     */
    public final boolean updateSplitState(boolean value) {
        if (mSplitState != value) {
            LogUtils2.debugLog(TAG, "updateSplitState from :" + mSplitState + ", to " + value);
            mSplitState = value;
            return true;
        }
        return false;
    }

    /**
     * Starts from widthParam's width, or from the screen width in dp turned into px when that is 0
     * or absent, then rebuilds SplitWidthInfo with the current proportion so a changed ratio is
     * honored. Returns the main-pane width while split and the whole width otherwise.
     */
    public int getMainWidth() {
        int widthPx = 0;
        if (widthParam != null) {
            widthPx = widthParam.getWidth();
        }

        if (widthPx == 0) {
            int widthDp = rootView.getContext().getResources().getConfiguration().screenWidthDp;
            widthPx = DensityUtil.dp2px(rootView.getContext(),widthDp);
        }
        SplitWidthInfo tmpWidthParam =  new SplitWidthInfo(widthPx, splitLineWidth, getSplitProportion2());

        widthPx =  tmpWidthParam.getWidth();

        if (mSplitState) {
            widthPx = tmpWidthParam.getMainWidth();
        }
        LogUtils2.debugLog(TAG, "getMainWidth widthParam :"
                        + tmpWidthParam.toString()
                        + ",mSplitState:" + mSplitState);
        return widthPx;
    }

    /**
     * On a change the new focus is dispatched as type 1 for the main window and 2 for the content
     * window, after the field is already updated.
     */
    public final boolean updateFocus(boolean value) {
        if (mFocusMain != value) {
            LogUtils2.debugLog(TAG, "updateFocus mFocusMain :" + mFocusMain + ", to " + value);
            mFocusMain = value;
            if (mFocusMain) {
                dispatchFocusTypeChange(1);
            } else {
                dispatchFocusTypeChange(2);
            }
            return true;
        }
        return false;
    }

    /**
     * The mirrored branch reads widthParam, so layoutContent must have set it before a move is
     * reset in an RTL layout.
     */
    public void resetMainMove() {
        if (mainMoveX > 0) {
            LogUtils2.logCtrlDebug(TAG, "resetMainMove:" + mainMoveX + ",mWidthParam:" + widthParam);
            if (mirrored) {
                // In RTL the main pane sits right of the content width plus the line width, so its
                // x is restored there instead of to 0.
                mainLayout.setX(widthParam.getContentWidth() + widthParam.getLeftWidth());
            } else {
                mainLayout.setX(0);
            }
            mainMoveX = 0.0f;
        }
    }

    /**
     * Returns true only on a real change, so enterFullMode and exitFullMode do nothing when
     * already in the asked mode.
     */
    public final boolean updateFullMode(boolean value) {
        if (mFullMode != value) {
            LogUtils2.logCtrlDebug(TAG, "updateFullMode mFullMode :" + mFullMode + ", to " + value);
            mFullMode = value;
            return true;
        }
        return false;
    }

    /**
     * Falls back to 1.0 without a provider; with one, the result depends on the deviceInfo set by
     * checkResponseStrategy.
     */
    public float getSplitProportion2() {
        float ret = 1.0f;
        if (proportionProvider != null) {
            ret = proportionProvider.computeOffset(deviceInfo);
        }
        return  ret;
    }

    /**
     * Passes the view on to the mask controller.
     */
    public void setSecondaryView(View view) {
        maskController.updateStatusBarView(view);
    }

    /**
     * The callback is stored even when view is null; only a non-null view replaces the container's
     * children.
     */
    public void setContentView(View view, BooleanCallback splitCallback) {
        this.contentView = view;
        this.splitCallback = splitCallback;
        if (emptyContainer != null && contentView != null) {
            // Clearing first keeps emptyContainer to one child, so repeated calls swap the view
            // instead of stacking them.
            emptyContainer.removeAllViews();
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            // A view without layout params gets new MATCH_PARENT ones; existing params keep their
            // type and only have width and height set to fill.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            contentView.setLayoutParams(layoutParams);
            emptyContainer.addView(contentView);
        }
    }

    /**
     * Reports the flag set by updateSplitState or setSplitState.
     */
    public boolean isSplitState() {
        return mSplitState;
    }

    public boolean isFullModeAnimationing() {
        return mFullModeAnimationing;
    }

    public View.OnClickListener maskClickListener;
    /**
     * The listener is only called through maskClickHandler, and only while mMaskClickable is true.
     */
    public void setMaskClickListener(View.OnClickListener listener) {
        maskClickListener = listener;
    }

    /**
     * Builds the main pane's bounds in window coordinates from its window location and current
     * size; for example a location of (100, 50) with width 400 and height 800 gives (100, 50, 500,
     * 850). Returns null when mainLayout was never found.
     */
    public Rect getSplitMainRectInWindow() {
        if (mainLayout != null) {
            int[] location = new int[] { 0, 0 };
            Rect rect = new Rect(-1, -1, -1, -1);
            mainLayout.getLocationInWindow(location);
            rect.left = location[0];
            rect.top = location[1];
            rect.right = location[0] + mainLayout.getWidth();
            rect.bottom = location[1] + mainLayout.getHeight();
            LogUtils2.logCtrlDebug(TAG," RXUI_ISplitLongScreenShots getSplitMainRectInWindow : " + rect);
            return rect;
        }
        return null;
    }

    /**
     * Same as the main rect but for contentLayout, with its window location as the top-left
     * corner; returns null when contentLayout is null.
     */
    public Rect getSplitContentRectInWindow() {
        if (contentLayout != null) {
            int[] location = new int[] { 0, 0 };
            Rect rect = new Rect(-1, -1, -1, -1);
            contentLayout.getLocationInWindow(location);
            rect.left = location[0];
            rect.top = location[1];
            rect.right = location[0] + contentLayout.getWidth();
            rect.bottom = location[1] + contentLayout.getHeight();
            LogUtils2.logCtrlDebug(TAG," RXUI_ISplitLongScreenShots getSplitContentRectInWindow : " + rect);
            return rect;
        }
        return null;
    }

    /**
     *
     * @return 获取蒙层的Rect
     */
    public Rect getMaskRect() {
        // Delegates to the controller's split-line rect and returns null when applyAttributes
        // never created the controller.
        if (maskController != null) {
            return maskController.getSplitLineRectInWindow();
        }
        return null;
    }

    /**
     * 编辑窗口
     */
    public void enterEditMain(boolean isAnim) {
        LogUtils2.logCtrlDebug(TAG, "enterEditMain maskContentVisibility : " + maskContentVisibility
                + " ,isAnimate : " + isAnim + ", mMaskVisibility:" + mMaskVisible);
        if (!mMaskVisible) {
            return;
        }
        // Without animation the bottom mask is shown fully at once; with animation its alpha goes
        // from 0 to 1 with the edit curve over a duration of 300.
        if (maskContentVisibility == View.VISIBLE) {
            if (!isAnim) {
                maskController.setBottomAlpha(1.0f);
                maskController.setBottomVisibility(View.VISIBLE);
                // Hiding contentLayout's descendants from accessibility keeps screen readers off
                // the masked pane while the main window is edited.
                contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            } else {
                // Cancelling first stops a running exit fade from fighting this one over the same
                // mask.
                maskContentAnimator.cancel();
                maskContentAnimator.animate(0.0f, 1.0f, editInterpolator, 300, new ResponseCallback() {
                    @Override
                    public void onRefresh() {
                        // The mask is made visible at alpha 0 so the fade starts from fully clear.
                        maskController.setBottomAlpha(0.0f);
                        maskController.setBottomVisibility(View.VISIBLE);
                        contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }

                    @Override
                    public void onOffsetChanged(float offset) {
                        maskController.setBottomAlpha(offset);
                    }

                    @Override
                    public void onReset() {
                        // The end state is set again explicitly so the mask finishes fully opaque
                        // even if the last frame stopped short.
                        maskController.setBottomAlpha(1.0f);
                        maskController.setBottomVisibility(View.VISIBLE);
                        contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }
                });
            }
        }
    }

    public void exitEditMain(boolean isAnim) {
        LogUtils2.logCtrlDebug(TAG, "exitEditMain maskContentVisibility : " + maskContentVisibility
                + " ,isAnimate : " + isAnim + ", mMaskVisibility:" + mMaskVisible);
        if (!mMaskVisible) {
            return;
        }

        // Same gate as enterEditMain, so enter and exit act on the same mask and never leave it
        // half shown.
        if (maskContentVisibility == View.VISIBLE) {
            if (!isAnim) {
                // Without animation the mask is cleared and GONE at once and the content pane is
                // exposed to accessibility again.
                maskController.setBottomAlpha(0.0f);
                maskController.setBottomVisibility(View.GONE);
                contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            } else {
                maskContentAnimator.cancel();
                maskContentAnimator.animate(1.0f, 0.0f, editInterpolator, 300, new ResponseCallback() {
                    @Override
                    public void onRefresh() {
                        // The fade starts from a fully shown mask, then onReset makes it GONE once
                        // alpha reaches 0.
                        maskController.setBottomAlpha(1.0f);
                        maskController.setBottomVisibility(View.VISIBLE);
                        contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }

                    @Override
                    public void onOffsetChanged(float offset) {
                        maskController.setBottomAlpha(offset);
                    }

                    @Override
                    public void onReset() {
                        maskController.setBottomAlpha(0.0f);
                        maskController.setBottomVisibility(View.GONE);
                        contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }
                });
            }
        }
    }

    /**
     * 编辑窗口
     */
    public void enterEditContent(boolean isAnim) {
        LogUtils2.logCtrlDebug(TAG, "enterEditContent maskMainVisibility : " + maskMainVisibility
                + " ,isAnimate : " + isAnim + ", mMaskVisibility:" + mMaskVisible);
        if (!mMaskVisible) {
            return;
        }

        // Mirrors enterEditMain on the other side: gated by maskMainVisibility, it fades the
        // main-side edit mask in and hides mainLayout from accessibility.
        if (maskMainVisibility == View.VISIBLE) {
            if (!isAnim) {
                maskController.setEditAlpha(1.0f);
                maskController.setEditVisibility(View.VISIBLE);
                mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            } else {
                // Cancels any running main-mask fade before starting a new one.
                maskMainAnimator.cancel();
                maskMainAnimator.animate(0.0f, 1.0f, editInterpolator, 300, new ResponseCallback() {
                    @Override
                    public void onRefresh() {
                        // The mask starts visible at alpha 0 so the fade-in is seen from clear.
                        maskController.setEditAlpha(0.0f);
                        maskController.setEditVisibility(View.VISIBLE);
                        mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }

                    @Override
                    public void onOffsetChanged(float offset) {
                        maskController.setEditAlpha(offset);
                    }

                    @Override
                    public void onReset() {
                        maskController.setEditAlpha(1.0f);
                        maskController.setEditVisibility(View.VISIBLE);
                        mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }
                });
            }
        }
    }

    public void exitEditContent(boolean isAnim) {
        LogUtils2.logCtrlDebug(TAG, "exitEditContent maskMainVisibility : " + maskMainVisibility
                + " ,isAnimate : " + isAnim + ", mMaskVisibility:" + mMaskVisible);
        if (!mMaskVisible) {
            return;
        }

        // Without animation the edit mask goes to alpha 0 and GONE and mainLayout becomes
        // important for accessibility again.
        if (maskMainVisibility == View.VISIBLE) {
            if (!isAnim) {
                maskController.setEditAlpha(0.0f);
                maskController.setEditVisibility(View.GONE);
                mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            } else {
                maskMainAnimator.cancel();
                maskMainAnimator.animate(1.0f, 0.0f, editInterpolator, 300, new ResponseCallback() {
                    @Override
                    public void onRefresh() {
                        // The fade-out starts from a fully shown mask.
                        maskController.setEditAlpha(1.0f);
                        maskController.setEditVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onOffsetChanged(float offset) {
                        maskController.setEditAlpha(offset);
                    }

                    @Override
                    public void onReset() {
                        // Only here, at the end of the fade, does the mask go GONE and the main
                        // pane come back for accessibility.
                        maskController.setEditAlpha(0.0f);
                        maskController.setEditVisibility(View.GONE);
                        mainLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }
                });
            }
        }
    }

    /**
     * Returns at once when already in full mode. The non-animated path needs widthParam and
     * returns without moving anything when it is null, although mFullMode is already true.
     */
    public void enterFullMode(boolean isAnim) {
        if (!updateFullMode(true)) {
            return;
        }
        if (!isAnim) {
            if (widthParam == null) {
                return;
            }
            LogUtils2.logCtrlDebug(TAG, "enterFullMode,no animatem, WidthParam :" + widthParam);
            // The content pane takes the whole width, and the main pane and mask controller are
            // moved just outside the visible area on the main side.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.width = widthParam.getWidth();
            contentLayout.setLayoutParams(layoutParams);

            if (mirrored) {
                maskController.setLayoutX(widthParam.getWidth());
                mainLayout.setX(widthParam.getWidth() + widthParam.getLeftWidth());
            } else {
                maskController.setLayoutX(0 - widthParam.getLeftWidth());
                mainLayout.setX(0 - widthParam.getMainWidth() - widthParam.getLeftWidth());
            }

            // The main pane is hidden after being moved, and progress 0 reports that it is fully
            // closed.
            mainLayout.setVisibility(View.INVISIBLE);

            maskController.setLayoutVisibility(View.INVISIBLE);
            notifyProgress(0f);
        } else {
            // Widths come from rootView's measured width rather than widthParam, so the animated
            // path also works before layoutContent has run; the final copy is captured by the
            // frame callback.
            final SplitWidthInfo widthInfo = new SplitWidthInfo(rootView.getWidth(), splitLineWidth, getSplitProportion2());
            fullModeAnimator.cancel();
            fullModeAnimator.animate(widthInfo.getMainWidth() + splitLineWidth, 0, fullModeInterpolator,
                    450, new ResponseCallback() {
                @Override
                public void onRefresh() {
                    setFullModeAnimationing(true);
                    notifyProgress(1.0f);
                }

                @Override
                public void onOffsetChanged(float offset) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                    int tmpOffset = (int) offset;
                    // Traced with those numbers in LTR: offset 402 gives content width 598, mask x
                    // 400 and main x 0, while offset 0 gives content width 1000, mask x -2 and
                    // main x -402.
                    layoutParams.width = widthInfo.getWidth() - tmpOffset;
                    contentLayout.setLayoutParams(layoutParams);
                    if (mirrored) {
                        maskController.setLayoutX(widthInfo.getWidth() - tmpOffset);
                        mainLayout.setX( widthInfo.getWidth() + splitLineWidth - tmpOffset);
                    } else {
                        maskController.setLayoutX(tmpOffset - splitLineWidth);
                        mainLayout.setX( tmpOffset  - widthInfo.getMainWidth() - splitLineWidth);
                    }
                    // Progress is the offset over its starting value, so 402 gives 1 and 0 gives
                    // 0; only values strictly between reach the listener here, since the ends come
                    // from notifyProgress in onRefresh and onReset.
                    float progress = offset / (widthInfo.getMainWidth() + splitLineWidth);
                    if (progress > 0 && progress < 1 && progressListener != null) {
                        progressListener.onProgress(progress);
                    }
                }

                @Override
                public void onReset() {
                    // The main pane and mask are hidden only at the end, so they stay visible
                    // while sliding out.
                    mainLayout.setVisibility(View.INVISIBLE);
                    maskController.setLayoutVisibility(View.INVISIBLE);
                    setFullModeAnimationing(false);
                    notifyProgress(0f);
                }

            });
        }
    }

    /**
     * The only place besides the frame callbacks that sends progress, used for the 0 and 1 end
     * values.
     */
    public final void notifyProgress(float progress) {
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
    }

    /**
     * The reverse of enterFullMode: returns at once when not in full mode, and the non-animated
     * path needs widthParam.
     */
    public void exitFullMode(boolean isAnim) {
        if (!updateFullMode(false)) {
            return;
        }
        if (!isAnim) {
            if (widthParam == null) {
                return;
            }
            LogUtils2.logCtrlDebug(TAG, "exitFullMode,no animatem, WidthParam :" + widthParam);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            // Back to split widths: the content pane shrinks to its own width and the main pane
            // returns to x 0, or in RTL to the content width plus the line width.
            layoutParams.width = widthParam.getContentWidth();
            contentLayout.setLayoutParams(layoutParams);

            if (mirrored) {
                maskController.setLayoutX(widthParam.getContentWidth());
                mainLayout.setX(widthParam.getContentWidth() + widthParam.getLeftWidth());
            } else {
                maskController.setLayoutX(widthParam.getMainWidth());
                mainLayout.setX(0);
            }

            // Both the main pane and the mask controller become visible before progress 1 is
            // reported.
            mainLayout.setVisibility(View.VISIBLE);

            maskController.setLayoutVisibility(View.VISIBLE);
            notifyProgress(1.0f);
        } else {
            final SplitWidthInfo widthInfo = new SplitWidthInfo(rootView.getWidth(), splitLineWidth, getSplitProportion2());
            fullModeAnimator.cancel();
            // Runs the same offset math as enterFullMode with the offset rising from 0 to
            // mainWidth plus line width, so each frame places the panes in the reverse order of
            // entering.
            fullModeAnimator.animate(0, widthInfo.getMainWidth() + splitLineWidth , fullModeInterpolator,
                    450, new ResponseCallback() {

                @Override
                public void onRefresh() {
                    setFullModeAnimationing(true);
                    // The main pane is made visible in onRefresh, before the first frame, so it is
                    // seen sliding in.
                    mainLayout.setVisibility(View.VISIBLE);
                    maskController.setLayoutVisibility(View.VISIBLE);
                    notifyProgress(0f);
                }

                @Override
                public void onOffsetChanged(float offset) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                    int tmpOffset = (int) offset;
                    layoutParams.width = widthInfo.getWidth() - tmpOffset;
                    contentLayout.setLayoutParams(layoutParams);
                    if (mirrored) {
                        maskController.setLayoutX(widthInfo.getWidth() - tmpOffset);
                        mainLayout.setX( widthInfo.getWidth() + splitLineWidth  - tmpOffset);
                    } else {
                        maskController.setLayoutX(tmpOffset - splitLineWidth);
                        mainLayout.setX( tmpOffset - widthInfo.getMainWidth() - splitLineWidth);
                    }
                    float progress = offset / (widthInfo.getMainWidth() + splitLineWidth);
                    if (progress > 0 && progress < 1 && progressListener != null) {
                        progressListener.onProgress(progress);
                    }
                }

                @Override
                public void onReset() {
                    // Leaves visibility as onRefresh set it and only ends the animation flag and
                    // reports progress 1.
                    setFullModeAnimationing(false);
                    notifyProgress(1f);
                }

            });
        }
    }

    /**
     * Returns at once unless this call turns split state on. Widths come from the configuration's
     * screen width in dp turned into px, and the result is local, so widthParam is not updated
     * here.
     */
    public void doSplitShow() {
        if (!updateSplitState(true)) {
            return;
        }

        // A running focus slide would keep moving the panes from its frame callbacks, so it is
        // cancelled before the split widths are set.
        if (mFocusAnimationing) {
            LogUtils2.logCtrlDebug(TAG, "doSplitShow cancel focus Animationing ! ");
            focusAnimator.cancel();
        }

        int widthDp = rootView.getContext().getResources().getConfiguration().screenWidthDp;
        int width = DensityUtil.dp2px(rootView.getContext(),widthDp);
        SplitWidthInfo widthParam = new SplitWidthInfo(width, splitLineWidth, getSplitProportion2());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();

        contentLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        maskController.setLayoutVisibility(View.VISIBLE);

        // The content pane gets the content width and the main pane the main width, both from the
        // proportion now in force.
        layoutParams.width = widthParam.getContentWidth();
        layoutParams1.width = widthParam.getMainWidth();

        contentLayout.setLayoutParams(layoutParams);
        mainLayout.setLayoutParams(layoutParams1);

        LogUtils2.logCtrlDebug(TAG, "doSplitShow :" + widthParam + ",mainX:" + mainLayout.getX()
                + ",contentX:" + contentLayout.getX() + ",mainLeft:" + mainLayout.getLeft() + ",contentLeft:" + contentLayout.getLeft());

        // Translations and left edges left by a focus slide or a main move are cleared so both
        // panes start from their laid-out places.
        contentLayout.setTranslationX(0);
        contentLayout.setLeft(0);
        mainLayout.setTranslationX(0);
        mainLayout.setLeft(0);

        // The mask controller layout is made visible in the lines above but starts here at alpha
        // 0, with every edit mask left edge reset.
        maskController.setLayoutAlpha(0.0f);
        maskController.setLayoutLeft(0);
        maskController.setContentEditLeft(0);
        maskController.setMainEditLeft(0);

        maskController.setStatusLayoutVisibility(View.GONE);
        fragmentMaskView.setCurVisibility(View.GONE);
        // The main pane is raised above the content pane for the split display.
        mainLayout.bringToFront();
    }

    /**
     * Returns at once unless this call turns split state off. Both panes get the full width and
     * only the focused one stays visible.
     */
    public void doSplitHide() {
        if (!updateSplitState(false)) {
            return;
        }
        int widthDp = rootView.getContext().getResources().getConfiguration().screenWidthDp;
        int width = DensityUtil.dp2px(rootView.getContext(),widthDp);
        SplitWidthInfo widthParam = new SplitWidthInfo(width, splitLineWidth, getSplitProportion2());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();

        layoutParams.width = widthParam.getWidth();
        contentLayout.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        layoutParams.width = widthParam.getWidth();
        mainLayout.setLayoutParams(layoutParams);

        // mFocusMain picks the pane that stays visible: the main pane when true, otherwise the
        // content pane.
        if (mFocusMain) {
            contentLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }

        maskController.setLayoutVisibility(View.GONE);
        LogUtils2.logCtrlDebug(TAG, "doSplitHide :" + widthParam + ",mainX:" + mainLayout.getX()
                + ",contentX:" + contentLayout.getX() + ",mainLeft:" + mainLayout.getLeft() + ",contentLeft:" + contentLayout.getLeft());

        contentLayout.setTranslationX(0);
        contentLayout.setLeft(0);
        mainLayout.setTranslationX(0);
        mainLayout.setLeft(0);

        maskController.setLayoutAlpha(0.0f);
        maskController.setLayoutLeft(0);

        maskController.setContentEditLeft(0);
        maskController.setMainEditLeft(0);
        maskController.setStatusLayoutVisibility(View.GONE);
        fragmentMaskView.setCurVisibility(View.GONE);
        // Raising mainLayoutMask and then contentLayout leaves the content pane as the topmost
        // child.
        mainLayoutMask.bringToFront();
        contentLayout.bringToFront();
    }

    // 获取当前的屏幕尺寸信息,适配时需要
    public boolean checkResponseStrategy(DeviceInfo2 deviceInfo) {
       // deviceInfo must be non-null because its toString is called for the log. It is stored
       // before matching so later proportion lookups use the same device data.
       this.deviceInfo = deviceInfo;
        LogUtils2.logCtrlDebug(TAG, "checkResponseStrategy mDeviceInfo :" + this.deviceInfo.toString());
        // Without a provider nothing is matched and false is returned.
        if (proportionProvider != null) {
            return  proportionProvider.matches(this.deviceInfo);
        }
        return false;
    }

    public void checkLayoutWidthParam() {
        // Re-lays out at the same width only when the proportion has changed; the exact float
        // comparison means any difference at all forces a new layout.
        if (widthParam != null && widthParam.getWidth() > 0
                && widthParam.getRatio() != getSplitProportion2()) {
            LogUtils2.logCtrlDebug(TAG, "checkLayoutWidthParam mWidthParam:"  + widthParam.toString()
                + ",getSplitProportion():" + getSplitProportion2());
            layoutContent(widthParam.getWidth(), true);
        }
    }

    /**
     * Only acts in split state with a main pane present; moveProgress is kept in mainMoveX for
     * resetMainMove and translationX is applied directly. Returns whether the move was applied.
     */
    public boolean onMainMove(float moveProgress, float translationX, int type) {
        if (mainLayout != null && mSplitState) {
            mainMoveX = moveProgress;
            // Only the end values 0 and 1 are logged, so frame-by-frame moves do not flood the
            // log.
            if (moveProgress == 0.0f || moveProgress == 1.0f) {
                LogUtils2.logCtrlDebug(TAG, "onMainMove:" + mainMoveX);
            }
            mainLayout.setTranslationX(translationX);
            return true;
        }
        return false;
    }

    /**
     * Unforced form: the layout is rebuilt only for a positive width that differs from
     * widthParam's.
     */
    public boolean layoutContent(int maxWidth) {
        return layoutContent(maxWidth, false);
    }

    public boolean layoutContent(int maxWidth, boolean isForce) {
        // A forced call skips both checks, so it also runs with a width of 0 or the same width;
        // for example widthParam at 1000 and maxWidth 1000 returns false unless forced.
        if (isForce || (maxWidth > 0 && (widthParam == null || widthParam.getWidth() != maxWidth))) {
            SplitWidthInfo tmpWidthParam = new SplitWidthInfo(maxWidth, splitLineWidth, getSplitProportion2());
            LogUtils2.logCtrlDebug(TAG, "layoutContnent from:" + widthParam + ",to:" + tmpWidthParam.toString()
                    + ",mSplitState:" + mSplitState + ", mFocusMain:" + mFocusMain
                    + ", mFullMode:" + mFullMode + ",mainX:" + mainLayout.getX()
                    + ",contentX:" + contentLayout.getX() + ",mainLeft:" + mainLayout.getLeft() + ",contentLeft:" + contentLayout.getLeft());
            // widthParam is replaced before any view is touched, so later reads see the new widths
            // even when a step below returns early.
            widthParam = tmpWidthParam;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();

            // In split state both panes and the mask are shown and the main pane always gets the
            // main width; the full-mode branch then overrides the content width.
            if (mSplitState) {
                contentLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                maskController.setLayoutVisibility(View.VISIBLE);
                layoutParams1.width = tmpWidthParam.getMainWidth();

                // The controller's edit masks are sized to match the two panes.
                maskController.setMainEditWidth(tmpWidthParam.getMainWidth());
                maskController.setContentEditWidth(tmpWidthParam.getContentWidth());

                mainLayout.setLayoutParams(layoutParams1);

                // Full mode keeps the content pane at full width and parks the main pane and mask
                // outside the view, matching the end state of enterFullMode.
                if (mFullMode) {
                    layoutParams.width = tmpWidthParam.getWidth();
                    contentLayout.setLayoutParams(layoutParams);
                    if (mirrored) {
                        maskController.setLayoutX(tmpWidthParam.getWidth());
                        mainLayout.setX(tmpWidthParam.getWidth() + tmpWidthParam.getLeftWidth());
                    } else {
                        maskController.setLayoutX(0 - tmpWidthParam.getLeftWidth());
                        mainLayout.setX(0 - tmpWidthParam.getMainWidth() - tmpWidthParam.getLeftWidth());
                    }
                    return true;
                } else {
                    // Plain split: the mask sits after the main pane, or after the content pane in
                    // RTL.
                    layoutParams.width = tmpWidthParam.getContentWidth();
                    contentLayout.setLayoutParams(layoutParams);
                    if (mirrored) {
                        maskController.setLayoutX(tmpWidthParam.getContentWidth());
                    } else {
                        maskController.setLayoutX(tmpWidthParam.getMainWidth());
                    }
                }
            } else {
                // Not split: only the focused pane is visible and both panes get the full width.
                if (mFocusMain) {
                    contentLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.GONE);
                }
                maskController.setLayoutVisibility(View.GONE);

                layoutParams.width = tmpWidthParam.getWidth();
                layoutParams1.width = tmpWidthParam.getWidth();
                contentLayout.setLayoutParams(layoutParams);

                mainLayout.setLayoutParams(layoutParams1);
                maskController.setLayoutX(0.0f);
            }
            return true;
        }
        return false;
    }

    public void showFocusMain(boolean isMainWindow, SplitLifecycle listener) {
        // Uses durations of 250 when showing the main window and 350 when showing the content
        // window, always animated.
        showFocusMain(isMainWindow, listener, isMainWindow ? 250 : 350, true);
    }

    /**
     * Switches the focus between the main window and the content window
     */
    public void showFocusMain(boolean isMainWindow, final SplitLifecycle listener, int duration, boolean isAnimate) {

        LogUtils2.logCtrlDebug(TAG, "showFocusMain mSplitState :" + mSplitState + " , mWidth : " + widthParam
                + " ,isMain:" + isMainWindow + " , mFocusAnimationing:" + mFocusAnimationing
                + " , duration:" + duration + " , animate:" + isAnimate);

        // Every path that ends without starting the animation calls listener.onEnd, so callers
        // always get exactly one end signal.
        if (!updateFocus(isMainWindow)) {
            if(null != listener){
                listener.onEnd();
            }
            return;
        }

        // Without widthParam there are no widths to slide by, so only the end signal is sent.
        if (null == widthParam) {
            if(null != listener){
                listener.onEnd();
            }
            return;
        }

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        final RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();

        // Not split: the panes swap by sliding over each other, and only one of them remains
        // visible afterwards.
        if (!mSplitState) {
            // The non-animated swap jumps straight to the end state the animated onReset would
            // reach.
            if (!isAnimate) {
                focusAnimator.cancel();
                if(null != listener){
                    listener.onEnd();
                }
                maskController.setLayoutVisibility(View.GONE);
                maskController.setLayoutLeft(0);
                maskController.setLayoutX(0.0f);
                if (isMainWindow) {
                    contentLayout.setVisibility(View.GONE);
                    contentLayout.setX(0);
                    mainLayout.setVisibility(View.VISIBLE);
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    contentLayout.setX(0);
                    mainLayout.setVisibility(View.GONE);
                }
                mainLayout.setX(0);
                return;
            }
            focusAnimator.cancel();

            // fall back to the default duration when the given one is out of range
            if (duration <= 0 || duration > 1000) {
                // Out-of-range durations use the same defaults as the two-argument overload.
                if (isMainWindow) {
                    duration = 250;
                } else {
                    duration = 350;
                }
            }
            // The animator runs linearly from 0 to 1; each pane applies its own curve to that
            // value in the frame callback.
            focusAnimator.animate(0, 1.0f, linearInterpolator, duration, new ResponseCallback() {
                @Override
                public void onRefresh() {
                    setFocusAnimationing(true);
                    // Both panes and the mask are shown at the start so either can be seen
                    // sliding; the mask starts at alpha 0.
                    contentLayout.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.VISIBLE);
                    if (maskController != null) {
                        maskController.setLayoutVisibility(View.VISIBLE);
                        maskController.setLayoutAlpha(0.0f);
                    }
                }

                @Override
                public void onOffsetChanged(float value) {
                    // Frames that come after the flag was cleared are ignored, so they do not move
                    // panes that onReset or a cancel already placed.
                    if (!mFocusAnimationing) {
                        return;
                    }
                    float mainCloseX, contentCloseX;
                    if (isMainWindow) {
                        // Showing the main window: with width 1000, value 0 gives main x -300 and
                        // content x 0, and value 1 gives main x 0 and content x 1000, so the
                        // content pane slides away to the right.
                        mainCloseX = (1 - mainCloseInterpolator.getInterpolation(value)) * widthParam.getWidth() * -0.3f;
                        contentCloseX = widthParam.getWidth() * contentCloseInterpolator.getInterpolation(value);
                        LogUtils2.logCtrlDebug(TAG, "onAnimationUpdate value :" + value
                                + " , mainCloseX : " + mainCloseX + " ,contentCloseX:" + contentCloseX);
                        mainLayout.setX(mainCloseX);
                        contentLayout.setX(contentCloseX);
                        if (maskController != null && maskController.getLayoutVisibility() == View.VISIBLE) {
                            // The mask fades from 1 to 0 as the main pane comes back.
                            maskController.setLayoutAlpha(1.0f - maskInterpolator.getInterpolation(value));
                        }
                        // Placing the mask one full width left of the content pane keeps it right
                        // beside that pane as it slides.
                        maskController.setLayoutX(contentCloseX - widthParam.getWidth()); // mask 布局位于content 布局的左侧
                    } else {
                        if (maskController != null && maskController.getLayoutVisibility() == View.VISIBLE) {
                            // The mask fades from 0 to 1 as the content pane covers the main pane.
                            maskController.setLayoutAlpha(maskInterpolator.getInterpolation(value));
                        }
                        // Showing the content window: with width 1000, value 0 gives main x 0 and
                        // content x 1000, and value 1 gives main x -300 and content x 0, so the
                        // content pane slides in over the main pane.
                        mainCloseX = mainShowInterpolator.getInterpolation(value) * widthParam.getWidth() * -0.3f;
                        contentCloseX = widthParam.getWidth() * (1.0f - contentShowInterpolator.getInterpolation(value));
                        LogUtils2.logCtrlDebug(TAG, "onAnimationUpdate value :" + value
                                + " , mainCloseX : " + mainCloseX + " ,contentCloseX:" + contentCloseX);
                        mainLayout.setX(mainCloseX);
                        contentLayout.setX(contentCloseX);
                        maskController.setLayoutX(contentCloseX - widthParam.getWidth()); // mask 布局位于content 布局的左侧
                    }
                }

                @Override
                public void onReset() {
                   // The end signal is sent first, then the flag is cleared so late frames are
                   // ignored, and all offsets are zeroed with only the focused pane left visible.
                   if(null != listener){
                       listener.onEnd();
                   }
                    setFocusAnimationing(false);
                    maskController.setLayoutVisibility(View.GONE);
                    maskController.setLayoutLeft(0);
                    maskController.setLayoutX(0.0f);
                    if (isMainWindow) {
                        contentLayout.setVisibility(View.GONE);
                        contentLayout.setLeft(0);
                        contentLayout.setTranslationX(0);
                        contentLayout.setX(0);
                        mainLayout.setVisibility(View.VISIBLE);
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        contentLayout.setLeft(0);
                        contentLayout.setTranslationX(0);
                        contentLayout.setX(0);
                        mainLayout.setVisibility(View.GONE);
                    }
                    mainLayout.setLeft(0);
                    mainLayout.setTranslationX(0);
                    mainLayout.setX(0);
                }
            });
        } else {
            // In split state both panes stay on screen, so no animation runs; widths and mask
            // position are reapplied from widthParam as layoutContent does, and the end signal is
            // sent right away.
            contentLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
            maskController.setLayoutVisibility(View.VISIBLE);

            layoutParams1.width = widthParam.getMainWidth();

            mainLayout.setLayoutParams(layoutParams1);
            // In full mode the content pane keeps the full width and the main pane stays outside
            // the view even after focus moves.
            if (mFullMode) {
                layoutParams.width = widthParam.getWidth();
                contentLayout.setLayoutParams(layoutParams);
                if (mirrored) {
                    maskController.setLayoutX(widthParam.getWidth());
                    mainLayout.setX(widthParam.getWidth() + widthParam.getLeftWidth());
                } else {
                    maskController.setLayoutX(0 - widthParam.getLeftWidth());
                    mainLayout.setX(0 - widthParam.getMainWidth() - widthParam.getLeftWidth());
                }
            } else {
                layoutParams.width = widthParam.getContentWidth();
                contentLayout.setLayoutParams(layoutParams);
                if (mirrored) {
                    maskController.setLayoutX(widthParam.getContentWidth());
                } else {
                    maskController.setLayoutX(widthParam.getMainWidth());
                }
            }

            if(null != listener){
                listener.onEnd();
            }
        }
    }

    /**
     * Forwards the focus type, 1 for main and 2 for content, through IntCallback.onProgress when a
     * listener is set.
     */
    public void dispatchFocusTypeChange(int type) {
        LogUtils2.logCtrlDebug(TAG, "dispatchFocusTypeChange type :" + type);
        if (focusTypeListener != null) {
            focusTypeListener.onProgress(type);
        }
    }

    /**
     * Replaces any earlier listener; a null clears it.
     */
    public void setFocusTypeListener(IntCallback listener) {
        focusTypeListener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * The callback is told true only when the container exists and was made visible.
     */
    public void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
            if (splitCallback != null) {
                splitCallback.onStateChanged(true);
            }
        }
    }

    /**
     * Sets the flag directly, without the change check of updateSplitState and without recomputing
     * widths; it only reorders and shows or hides the main pane and mask.
     */
    public void setSplitState(boolean isSplitState) {
        mSplitState = isSplitState;
        if (mSplitState) {
            mainLayout.bringToFront();
            mainLayout.setVisibility(View.VISIBLE);
            maskController.setLayoutVisibility(View.VISIBLE);
        } else {
            // As in doSplitHide, contentLayout is raised last so it ends up on top.
            mainLayoutMask.bringToFront();
            contentLayout.bringToFront();
            mainLayout.setVisibility(View.GONE);
            maskController.setLayoutVisibility(View.GONE);
        }
    }

    /**
     * True only when masks are allowed at all and the main mask attribute was VISIBLE.
     */
    public boolean isMainMaskEnabled() {
        return mMaskVisible && maskMainVisibility == View.VISIBLE;
    }

    public boolean isContentMaskEnabled() {
        return mMaskVisible && maskContentVisibility == View.VISIBLE;
    }



    /**
     * With a null rootView every view field stays null and later calls on them would fail. The
     * casts assume the split_view layout gives these ids the matching view classes.
     */
    public final void initViews() {
        LogUtils2.debugLog(TAG,"SplitViewHolder createView root:" + rootView);
        if (rootView != null) {
            mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_layout);
            mainLayoutMask = rootView.findViewById(R.id.main_layout_mask);
            mainContainer = (FrameLayout) rootView.findViewById(R.id.main_container);
            mainMask = rootView.findViewById(R.id.main_mask);
            splitLine = rootView.findViewById(R.id.split_line);
            contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_layout);
            contentContainer = (FrameLayout) rootView.findViewById(R.id.content_container);
            emptyContainer = (LinearLayout)  rootView.findViewById(R.id.empty_container);
            contentMask = rootView.findViewById(R.id.content_mask);
            // Both the main pane and the split line start visible; applyAttributes may hide the
            // line afterwards.
            mainLayout.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
            // Both masks share one handler, so whichever mask is tapped, the same listener
            // receives the click.
            mainMask.setOnClickListener(maskClickHandler);
            contentMask.setOnClickListener(maskClickHandler);

            fullModeInterpolator = new PathInterpolator(0.36f,0.3f,0.1f,1f);
            new PathInterpolator(0f, 0f, 0.2f, 1f);

            editInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);

            contentShowInterpolator = new PathInterpolator(0.19f, 0.14f, 0.25f, 1f);

            mainShowInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);

            mainCloseInterpolator = new PathInterpolator(0.31f, 0.31f, 0.3f, 1f);

            contentCloseInterpolator = new PathInterpolator(0.44f,0.35f,0.43f,1f);
            maskInterpolator = new PathInterpolator(0.3f, 0f, 0.3f, 1f);
            linearInterpolator = new LinearInterpolator();

            // The fragment mask fills the content pane, is added as its last child so it draws
            // over the content, and is kept out of focus; it starts hidden.
            fragmentMaskView = new FragmentMaskView(rootView.getContext());
            fragmentMaskView.setId(R.id.tag_rxui_fragment_mask_view);
            fragmentMaskView.setBackgroundResource(R.color.default_fragment_mask);
            fragmentMaskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fragmentMaskView.setFocusableInTouchMode(false);
            fragmentMaskView.setFocusable(false);
            contentLayout.addView(fragmentMaskView);
            fragmentMaskView.setCurVisibility(View.GONE);
            // The layout direction is read once here; later layout math uses this value and does
            // not check again.
            mirrored = UiUtils.isRtlLayout();
        }
    }
}
