/*
 * Shows a snackbar as a full-width PopupWindow over the top activity's decor view, plus a second
 * popup for a points-collect animation. It fills views and animators it inherits from
 * PointSnackBar. create2 builds and fills an instance. show runs doShow on the main thread, which
 * asks listeners for a delay and hands the bar to SnackbarPopWinManager. dismiss does not hide the
 * bar: it runs doShowAnimation, and the actual hide comes 500 ms after the animator set ends,
 * through the manager. The activity and anchor are held weakly, and reset drops them along with
 * both popups.
 */
package com.vivo.pointsdk.alert;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.pointsdk.PointSdk;
import com.vivo.pointsdk.R;
import com.vivo.pointsdk.core.PointManager;
import com.vivo.pointsdk.utils.CommUtils;
import com.vivo.pointsdk.utils.DataReporter;
import com.vivo.pointsdk.utils.PointLog;
import com.vivo.pointsdk.utils.SafeRunnable;
import com.vivo.pointsdk.utils.TaskExecutor;

import java.lang.ref.WeakReference;

/**
 * 功能描述:基于popWindow实现的snackbar
 */
public class PopWinSnackBar extends PointSnackBar implements View.OnClickListener {
    /**
     * The bar itself: full width, content height.
     */
    private PopupWindow popWindow;
    private PopupWindow animPopWindow;
    private View popView;
    /**
     * Held weakly so the bar does not keep a finished activity or its decor view alive. reset sets
     * both to null, and the getters handle that case.
     */
    private WeakReference<View> anchorRef = new WeakReference<>(null);
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    /**
     * Asks the manager to dismiss this bar rather than closing popWindow directly. scheduleDismiss
     * posts it and cancelDelayedDismiss removes it.
     */
    private SafeRunnable delayedDismiss = new SafeRunnable() {
        @Override
        public void execute() {
            SnackbarPopWinManager.getInstance().dismissSnackBarPopWin(PopWinSnackBar.this);
        }
    };

    /**
     * Each early return leaves popView and both popups null. doShow checks for that and aborts.
     */
    private PopWinSnackBar() {
        if (PointSdk.getInstance().getContext() == null) {
            return;
        }
        Activity activity = CommUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        activityRef = new WeakReference<>(activity);
        View dependentView = CommUtils.getDecorView();
        if (dependentView == null) {
            PointLog.warn("SnackBarPopWin", "check top view is null. cancel init snackbar.");
            return;
        }
        anchorRef = new WeakReference<>(dependentView);
        long infSt = SystemClock.elapsedRealtime();
        popView = LayoutInflater.from(activity).inflate(R.layout.pointsdk_popwin_layout, null);
        // contentView is the animation layout shown in animPopWindow. popView is the bar shown in
        // popWindow.
        contentView = LayoutInflater.from(activity).inflate(R.layout.pointsdk_coin_anim_layout, null);
        PointLog.debug("SnackBarPopWin", "inflate popWin snackbar & anim layout cost: "
                + CommUtils.elapsedSince(infSt));
        ImageView ivClose = (ImageView) popView.findViewById(R.id.btn_popwin_cross);
        rootView = popView.findViewById(R.id.rl_popwin_view);
        taskImage = (ImageView) popView.findViewById(R.id.iv_popwin_icon);
        titleView = (TextView) popView.findViewById(R.id.tv_popwin_msg);
        buttonView = (TextView) popView.findViewById(R.id.tv_popwin_action_btn);
        pointsView = (TextView) contentView.findViewById(R.id.tv_plus_points);
        iconView = (ImageView) popView.findViewById(R.id.iv_popwin_action_btn_anim);
        // The cast requires the action icon's background to be an AnimationDrawable. If it is not,
        // the exception escapes to create2, which logs it.
        coinAnimation = (AnimationDrawable) iconView.getBackground();
        startAnimation();
        // The focusable argument true is overridden by setFocusable(false) just below.
        popWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        animPopWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 不需要裁剪 大小可自适应
        popWindow.setClippingEnabled(false);
        // 不要获取焦点
        popWindow.setFocusable(false);
        // 外部不可点击
        popWindow.setOutsideTouchable(false);
        // 触摸事件可以点击，否则无效
        popWindow.setTouchable(true);
        // 设置动画样式
        popWindow.setAnimationStyle(R.style.pointsdk_PointPopWin);
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        animPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 不需要裁剪
        animPopWindow.setClippingEnabled(false);
        // 不要获取焦点
        animPopWindow.setFocusable(false);
        // 外部不可点击
        animPopWindow.setOutsideTouchable(false);
        // 触摸事件可以点击，否则无效
        animPopWindow.setTouchable(true);
        // 设置动画样式
        animPopWindow.setAnimationStyle(R.style.pointsdk_PointAniWin);
        animPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        animPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Ties the coin animation to attachment, so it runs only while popView is in a window.
        bindAnimationListeners();
        // 动画结束后延迟关闭snackbar
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                PopWinSnackBar.this.scheduleDismiss(500L);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        // The action button and the empty action area are handled alike in onClick.
        ivClose.setOnClickListener(this);
        buttonView.setOnClickListener(this);

        View empty = popView.findViewById(R.id.v_popwin_action_area);
        empty.setOnClickListener(this);
    }

    /**
     * The coin animation on the action button runs while the bar is on screen.
     */
    private void bindAnimationListeners() {
        popView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (coinAnimation != null) {
                    coinAnimation.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (coinAnimation != null) {
                    coinAnimation.stop();
                }
            }
        });
    }

    /**
     * An exception from the callback is logged and not rethrown, so onClick still sends its click
     * report.
     */
    private void onActionClick() {
        if (callback != null) {
            try {
                callback.onAction();
            } catch (Throwable e) {
                PointLog.error("SnackBarPopWin", "snackbar onAction error: ", e);
            }
        }
    }

    /**
     * Asks the manager to dismiss the bar before calling onDismiss, so a throwing callback cannot
     * keep the bar up.
     */
    private void onCloseClick() {
        SnackbarPopWinManager.getInstance().dismissSnackBarPopWin(this);
        if (callback != null) {
            try {
                callback.onDismiss();
            } catch (Throwable e) {
                PointLog.error("SnackBarPopWin", "snackbar onClose error: ", e);
            }
        }
    }

    /**
     * Returns null if the constructor or fill throws. It can also return an instance whose popups
     * are null (no context, activity or decor view); doShow rejects that instance later.
     */
    public static PopWinSnackBar create2(String titie, long duration, String reportTag,
                                         String bizId) {
        PopWinSnackBar snackBar = null;
        try {
            snackBar = new PopWinSnackBar();
            PointSnackBar.fill(snackBar, titie, reportTag, bizId, duration);
        } catch (Throwable e) {
            PointLog.error("SnackBarPopWin",
                    "initial popwin snackbar failed. " + e.getMessage());
        }
        return snackBar;
    }

    /**
     * Missing views only log; listeners are not told. A delay of 5000 ms or less goes to the
     * manager. Anything larger, including a negative listener answer mapped to Integer.MAX_VALUE,
     * is reported as canceled.
     */
    private void doShow() {
        if (null == popView || null == popWindow || null == animPopWindow ||
                null == animatorSet) {
            PointLog.info("SnackBarPopWin", "PointSdk doShow error ");
            return;
        }
        int delay = notifyBeforeShow();
        if (delay <= 5000) {
            SnackbarPopWinManager.getInstance().showSnackBarPopWin(this, delay);
        } else {
            super.notifyCanceled();
        }
    }


    /**
     * Proceeds only while the bar is showing and its activity is not finishing. extraData, if set,
     * replaces the title. The pending auto-dismiss is removed so the bar stays up while the
     * animation plays.
     */
    private void doShowAnimation() {
        try {
            if (popWindow == null || !popWindow.isShowing()) {
                return;
            }
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (!TextUtils.isEmpty(extraData)) {
                setTitle(extraData);
            }
            cancelDelayedDismiss();
            Resources r = activity.getResources();
            int leftMargin = r.getDimensionPixelSize(R.dimen.pointsdk_margin_left_anim_to_barview);
            // Example: an animation content height of 300 px and a bar height of 180 px give
            // topMargin 120. The animation window's top is then placed 120 px above the bar's top
            // on screen.
            int topMargin = contentView.findViewById(R.id.anim_content).
                    getLayoutParams().height - r.getDimensionPixelSize(R.dimen.pointsdk_snackbar_height);
            int[] windowLocation = new int[2];
            // The same array is reused: X is read in window coordinates, then overwritten by the
            // screen location, from which only Y is kept.
            rootView.getLocationInWindow(windowLocation);
            int windowX = windowLocation[0];
            rootView.getLocationOnScreen(windowLocation);
            int windowY = windowLocation[1];
            int pic2y = windowY - topMargin;
            // Pins the root to its current height, so hiding the action button below does not
            // shrink the bar.
            ViewGroup.LayoutParams param = rootView.getLayoutParams();
            param.height = rootView.getHeight();
            rootView.setLayoutParams(param);
            // Centers the title vertically with no margins now that the button beside it is
            // removed.
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            textParams.addRule(RelativeLayout.CENTER_VERTICAL);
            textParams.bottomMargin = 0;
            textParams.topMargin = 0;
            titleView.setLayoutParams(textParams);
            View anchor = getAnchorView();
            if (null != anchor) {
                // Without a window token the anchor's window is gone and showAtLocation would
                // fail, so the alert is reported canceled instead.
                if (anchor.getWindowToken() == null) {
                    PointLog.warn("SnackBarPopWin", "activity may already destroyed before try to show animation popwin.");
                    super.notifyCanceled();
                    return;
                }
                animPopWindow.showAtLocation(anchor,
                        Gravity.LEFT | Gravity.TOP,
                        windowX + leftMargin, pic2y);
                // Hides and disables the action button and stops and hides the coin animation, so
                // the action cannot be triggered again during the collect animation.
                buttonView.setClickable(false);
                buttonView.setVisibility(View.GONE);
                if (coinAnimation != null) {
                    coinAnimation.stop();
                    coinAnimation.setVisible(false, false);
                }
                if (iconView != null) {
                    iconView.setVisibility(View.GONE);
                }
                animatorSet.start();
                boxAnimation.start();
            } else {
                PointLog.error("SnackBarPopWin", "onCollectPoints: "
                        + "present aniView failed, dependent view is empty");
            }
        } catch (Throwable e) {
            PointLog.error("SnackBarPopWin", "error while show animation popwin.", e);
        }
    }


    /**
     * Posts through the manager's own queue, so cancelDelayedDismiss can remove it from there.
     */
    public void scheduleDismiss(long timeout) {
        SnackbarPopWinManager.getInstance().postDelayed(delayedDismiss, timeout);
    }

    /**
     * Gated by the same isSubThreadEnabled switch as PointToast.show. doShow always runs on the
     * main thread.
     */
    @Override
    public void show() {
        if (!PointManager.getInstance().isSubThreadEnabled()) {
            PointLog.warn("SnackBarPopWin", "ui switch off. skip snackbar present.");
            return;
        }
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            TaskExecutor.post(new SafeRunnable() {
                @Override
                public void execute() {
                    doShow();
                }
            });
        } else {
            doShow();
        }
    }

    /**
     * Plays the collect animation rather than hiding the bar. The hide follows from the animator
     * set's end listener, 500 ms later.
     */
    @Override
    public void dismiss() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            TaskExecutor.postDelayed2(new SafeRunnable() {
                @Override
                public void execute() {
                    doShowAnimation();
                }
            }, 0);
        } else {
            doShowAnimation();
        }
    }

    /**
     * Schedules the manager dismissal 500 ms from now; no views are touched here.
     */
    @Override
    public void bindViews() {
        scheduleDismiss(500L);
    }

    /**
     * After this, getAnchorView and getActivity return null, isShowing returns false, and
     * delayedDismiss is null.
     */
    @Override
    public void reset() {
        super.reset();
        if (anchorRef != null) {
            anchorRef.clear();
        }
        anchorRef = null;
        if (activityRef != null) {
            activityRef.clear();
        }
        activityRef = null;
        animPopWindow = null;
        popWindow = null;
        delayedDismiss = null;
    }

    /**
     * Does not load an icon. It dismisses this bar and shows the string as an HTML toast of type 1
     * (no icon), reported under alertId2 and bizId.
     */
    @Override
    public void setIconUrl(String url) {
        //Support Html
        SnackbarPopWinManager.getInstance().dismissSnackBarPopWin(this);
        PointToast toast = PointToast.create(url, 1,
                alertId2, bizId);
        if (toast != null) {
            toast.show();
        } else {
            PointLog.debug("SnackBarPopWin", "point toast check null. skip show.");
        }
    }

    /**
     * Click type 1 is the action button or area; 2 is the close button. Listeners are notified
     * first, then the callback runs, then the click is reported. Any other id returns without
     * reporting.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        int clickType = 0;
        if (id == R.id.tv_popwin_action_btn || id == R.id.v_popwin_action_area) {
            clickType = 1;
            super.notifyClick(clickType);
            onActionClick();
        } else if (id == R.id.btn_popwin_cross) {
            clickType = 2;
            super.notifyClick(clickType);
            onCloseClick();
        } else {
            return;
        }

        DataReporter.reportUiClicked(2, reportType, reportSlot,
                clickType, alertId2, bizId);
    }

    /**
     * False when popWindow was never created or reset has cleared it.
     */
    public boolean isShowing() {
        if (null != popWindow) {
            return popWindow.isShowing();
        }
        return false;
    }

    public void cancelDelayedDismiss() {
        SnackbarPopWinManager.getInstance().removeCallbacks(delayedDismiss);
    }

    public PopupWindow getPopWindow() {
        return popWindow;
    }

    public PopupWindow getAnimPopWindow() {
        return this.animPopWindow;
    }


    public AnimatorSet getAnimatorSet() {
        return this.animatorSet;
    }

    public AnimationDrawable getAnimationDrawable() {
        return this.boxAnimation;
    }

    public AnimationDrawable getCoinDrawable() {
        return this.coinAnimation;
    }

    /**
     * Null after reset or once the decor view has been collected.
     */
    public View getAnchorView() {
        if (null != anchorRef) {
            return anchorRef.get();
        }
        return null;
    }

    /**
     * Null after reset or once the activity has been collected.
     */
    public Activity getActivity() {
        if (null != activityRef) {
            return activityRef.get();
        }
        return null;
    }
}
