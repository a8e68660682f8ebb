/*
 * Shows a draggable floating record button and a tip bubble beside it as two separate overlay
 * windows. The public show, hide, tip and toast calls only post messages to a main-looper handler,
 * which does all window and animation work on the UI thread. Showing adds both windows at the
 * top-left inset, fades the button in, then slides in the tip, which hides itself one second after
 * it appears. Dragging moves the two windows together, and releasing snaps the button to the
 * nearer side edge, switching the bubble to that side. A single tap cancels running animations and
 * asks the skill manager to stop skill learning.
 */
package com.vivo.agentsdk.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.executor.skill.SkillManager;
import com.vivo.agentsdk.util.BezierPathUtils;
import com.vivo.agentsdk.util.ToastUtils;

/**
 * isDraging, isInside and setSkillManager act directly on fields; every other public method only
 * enqueues a message, so callers need not be on the UI thread.
 */
public class SkillToggleWindow implements ISkillToggleWindow {
    /**
     * Message codes dispatched by mHandler; MSG_HIDE_TIPS is only posted internally, 1000 ms after
     * a tip finishes appearing, and is removed whenever a new tip is shown.
     */
    private final int MSG_SHOW_WINDOW = 0;
    private final int MSG_HIDE_WINDOW = 1;
    private final int MSG_SHOW_TIPS = 2;
    private final int MSG_HIDE_TIPS = 3;
    private final int MSG_SHOW_TOAST = 4;
    private Context mContext;

    /**
     * Owns the add, update and remove calls for both overlay windows.
     */
    private WindowManager mWm;
    /**
     * Button window params, created on the first show and reused; x and y hold the button's
     * current screen position and are the base for all drag math.
     */
    private WindowManager.LayoutParams mLp;

    /**
     * Tip window params, created on the first show; updateWindowPosition keeps its position in
     * step with mLp.
     */
    private WindowManager.LayoutParams mTipsLp;

    private FrameLayout mParentLayout;
    private FrameLayout mTipsLayout;

    private ImageView mToggleBtn;
    private TextView mTipView;

    private GestureDetector mGestureDetector;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on the button.
     */
    private boolean isDraging; //是否正在拖动
    /**
     * Inset from the screen edges in pixels, used both as the show position and as the snap
     * margin.
     */
    private int mPadding = 0;
    /**
     * Button width from a dimension resource; half of it is the overlap between the button and the
     * start of the bubble.
     */
    private int mBtnWidth = 0;
    /**
     * Screen size read once in the constructor and used as the bounds for snapping and for the
     * bubble edge guard.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;

    private ValueAnimator mWindowToggleAnim;
    private ValueAnimator mTipsToggleAnim;
    private ValueAnimator mBgColorAnim;

    private PathInterpolator mPathInterpolator;

    private SkillManager mSkillManager;


    /**
     * Which edge the button sits on; it picks the bubble's side, slide direction, background
     * variant and padding order, and is reset to true on each show.
     */
    private boolean isLeft = true;
    /**
     * Whether the bubble currently has the red background, so animToToggleTips reloads the
     * drawable only when the colour changes.
     */
    private boolean isRedBg = false;

    /**
     * Snap-to-edge animation started on release; cancelled on the next touch down or tap.
     */
    private ValueAnimator mBackAnim;

    /**
     * Inflates both layouts but adds no window; windows are added only when the MSG_SHOW_WINDOW
     * message is handled.
     */
    public SkillToggleWindow(@NonNull Context context) {
        // mGestureListener is already set here because field initializers run before the
        // constructor body.
        mGestureDetector = new GestureDetector(mGestureListener);
        mContext = context;
        mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mParentLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.study_toggle_btn, null);
        mToggleBtn = mParentLayout.findViewById(R.id.study_toggle_icon);
        mToggleBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mToggleBtn.setImageResource(R.drawable.ic_jovi_va_icon_study_recording);
        mToggleBtn.setOnTouchListener(mTouchListener);
        // The empty click listener makes the button clickable, so the view consumes ACTION_DOWN
        // even though the touch listener returns false, and the later MOVE and UP events still
        // arrive.
        mToggleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        mTipsLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.study_toggle_tips, null);
        mTipView = mTipsLayout.findViewById(R.id.study_toggle_tips);

        mPadding = (int) (mContext.getResources().getDimension(R.dimen.study_recording_btn_position));
        mBtnWidth = (int) (mContext.getResources().getDimension(R.dimen.study_recording_btn_width));
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;

        // A Bezier curve from (0,0) to (1,1), used as the timing curve for the tip slide and the
        // snap-back animation.
        Path p1 = BezierPathUtils.createBezierPath(
                new PointF(0f, 0f),
                new PointF(0.136f, 0.009f),
                new PointF(0.243f, 0.196f),
                new PointF(0.3f, 0.381f),
                new PointF(0.485f, 0.983f),
                new PointF(0.494f, 1f),
                new PointF(1f, 1f));
        mPathInterpolator = new PathInterpolator(p1);

    }

    @Override
    public void showWindow() {
        mHandler.sendEmptyMessage(MSG_SHOW_WINDOW);
    }

    @Override
    public void hideWindow() {
        mHandler.sendEmptyMessage(MSG_HIDE_WINDOW);
    }

    @Override
    public void showTips(String tips, boolean isTriggered) {
        Message msg = new Message();
        msg.what = MSG_SHOW_TIPS;
        msg.obj = tips;
        if (isTriggered) {
            msg.arg1 = 1;
        } else {
            msg.arg1 = 0;
        }
        mHandler.sendMessage(msg);
    }

    @Override
    public void setSkillManager(SkillManager skillManager) {
        this.mSkillManager = skillManager;
    }

    @Override
    public boolean isDraging() {
        return isDraging;
    }

    @Override
    public void showToast(String msg) {
        Message toastMsg = new Message();
        toastMsg.what = MSG_SHOW_TOAST;
        toastMsg.obj = msg;
        mHandler.sendMessage(toastMsg);
    }

    @Override
    public boolean isInside(int x, int y) {
        if (mParentLayout == null || !mParentLayout.isAttachedToWindow()) {
            return false;
        }

        Rect rect = new Rect();
        int[] loc_int = new int[2];
        mParentLayout.getLocationOnScreen(loc_int);
        mParentLayout.getGlobalVisibleRect(rect);
        // The visible rect is relative to the button's own window, so shifting it by the on-screen
        // location gives screen coordinates; for example, a window at (40,40) with rect
        // (0,0,120,120) becomes (40,40,160,160), which contains (50,60).
        rect.offset(loc_int[0], loc_int[1]);
        return rect.contains(x, y);
    }

    /**
     * Bound to the main looper so that every window change and animator start happens on the UI
     * thread in posting order.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_WINDOW:
                    animToToggleWindow(true);
                    break;
                case MSG_HIDE_WINDOW:
                    animToToggleWindow(false);
                    break;
                case MSG_SHOW_TIPS:
                    if (msg.obj instanceof String) {
                        // Converts arg1 back to the trigger flag that selects the red background.
                        animToToggleTips(true, (String) msg.obj, (msg.arg1 == 1) ? true : false);
                    }
                    break;
                case MSG_HIDE_TIPS:
                    // Hiding only animates the current text out, so no text is needed.
                    animToToggleTips(false, "");
                    break;
                case MSG_SHOW_TOAST:
                    String toast = (String) msg.obj;
                    ToastUtils.showToast(mContext, toast, Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Moves the window by the finger's change since the previous event: the stored raw position is
     * refreshed on every event, not just on down.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        private float mTouchDownX = 0;
        private float mTouchDownY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // For example, with a previous raw point of (300,500), a new one of (310,495) and mLp
            // at (40,40), the anchor is (50,35); on ACTION_DOWN the anchor comes from the last
            // gesture's point but is never used.
            float mAnchorX = event.getRawX() - mTouchDownX + mLp.x;
            float mAnchorY = event.getRawY() - mTouchDownY + mLp.y;
            mTouchDownX = event.getRawX();
            mTouchDownY = event.getRawY();
            // Every event goes to the gesture detector before the switch so that a tap can be
            // recognised alongside dragging.
            mGestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isDraging = true;
                    if (mBackAnim != null) {
                        mBackAnim.cancel();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    animToUpdateWindow(mAnchorX, mAnchorY, false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isDraging = false;
                    // On release the anchor is snapped to an edge with an animation instead of
                    // being applied directly.
                    animToUpdateWindow(mAnchorX, mAnchorY, true);
                    break;
            }
            return false;
        }
    };

    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        // Cancels all three animations before stopping learning; cancelling a running window or
        // tip animator calls its onAnimationEnd logic through its cancel listener.
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            if (mBackAnim != null) {
                mBackAnim.cancel();
            }
            if (mTipsToggleAnim != null) {
                mTipsToggleAnim.cancel();
            }
            if (mWindowToggleAnim != null) {
                mWindowToggleAnim.cancel();
            }
            if (mSkillManager != null) {
                mSkillManager.stopSkillLearning();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    };

    /**
     * Reuses one animator: a run still in progress is cancelled first, so its end callback, and
     * with it its tip toggle, fires before the old listeners are cleared.
     */
    private void animToToggleWindow(boolean show) {
        if (mWindowToggleAnim == null) {
            mWindowToggleAnim = new ValueAnimator();
            mWindowToggleAnim = ValueAnimator.ofFloat(0f, 1f);
        } else {
            mWindowToggleAnim.cancel();
            mWindowToggleAnim.removeAllUpdateListeners();
            mWindowToggleAnim.removeAllListeners();
        }

        // The windows are added or removed at once, before the 100 ms fade; on hide the fade runs
        // after both views have left the screen.
        if (show) {
            mWindowToggleAnim.setFloatValues(0f, 1f);
            attachTipsToWindow();
            attachBtnToWindow();
        } else {
            mWindowToggleAnim.setFloatValues(1f, 0f);
            dettachTipsToWindow();
            dettachBtnToWindow();
        }

        // When the fade ends or is cancelled, the tip is toggled in the same direction using the
        // "click to end" string.
        mWindowToggleAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animToToggleTips(show, mContext.getResources().getString(R.string.study_record_click_to_end));
            }

        });
        mWindowToggleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float process = (float) valueAnimator.getAnimatedValue();
                // Only the button's alpha is animated; the window itself does not move.
                mToggleBtn.setAlpha(process);
            }
        });
        mWindowToggleAnim.setInterpolator(new LinearInterpolator());
        mWindowToggleAnim.setDuration(100);
        mWindowToggleAnim.start();
    }

    /**
     * 插入悬浮录制按钮window
     */
    private void attachBtnToWindow() {
        // The params are built once. TYPE_STATUS_BAR_PANEL makes it a system overlay, clearing
        // FLAG_NOT_TOUCHABLE lets the button receive touches, and FLAG_NOT_FOCUSABLE keeps key
        // input focus away from the overlay.
        if (mLp == null) {
            mLp = new WindowManager.LayoutParams();
            mLp.setTitle(mContext.getPackageName());
            mLp.type = WindowManager.LayoutParams.TYPE_STATUS_BAR_PANEL;
            mLp.format = PixelFormat.TRANSLUCENT;
            mLp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mLp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mLp.dimAmount = 0.0f;
            mLp.flags &= (~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);//按钮window可接收触摸
            mLp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // With top-left gravity, x and y are offsets from the top-left corner; LTR is forced so
        // that RTL locales don't mirror them.
        mLp.gravity = Gravity.LEFT | Gravity.TOP;
        mLp.resolveLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        mParentLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        mTipView.setPadding((int) (AgentApplication.getAppContext().getResources().getDimension(R.dimen.study_toggle_tips_left_padding)),
                0,
                (int) (AgentApplication.getAppContext().getResources().getDimension(R.dimen.study_toggle_tips_right_padding)),
                0);
        // Each show resets the button to (mPadding, mPadding); with a padding of 40 that is
        // (40,40), wherever it was last dragged.
        mLp.y = mPadding;
        mLp.x = mLp.y;

        // The window is added once; if it is still attached, only its params are updated.
        if (!mParentLayout.isAttachedToWindow()) {
            mWm.addView(mParentLayout, mLp);
        } else {
            updatBtnLayoutParams(mLp);
        }
    }

    /**
     * 移除悬浮录制按钮window
     */
    private void dettachBtnToWindow() {
        // WindowManager.removeView throws for a view that is not attached, hence the attachment
        // check.
        if (mWm != null && mParentLayout != null && mParentLayout.isAttachedToWindow()) {
            mWm.removeView(mParentLayout);
        }
    }

    /**
     * 插入悬浮文案window
     */
    private void attachTipsToWindow() {
        // The tip window is not touchable, so touches go through it to whatever lies below, and it
        // never takes the button's drag.
        if (mTipsLp == null) {
            mTipsLp = new WindowManager.LayoutParams();
            mTipsLp.setTitle(mContext.getPackageName());
            mTipsLp.type = WindowManager.LayoutParams.TYPE_STATUS_BAR_PANEL;
            mTipsLp.format = PixelFormat.TRANSLUCENT;
            mTipsLp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mTipsLp.dimAmount = 0.0f;
            mTipsLp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            mTipsLp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // The width is reset on each show because animToToggleTips sets a fixed width while the
        // button is on the right edge.
        mTipsLp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mTipsLp.gravity = Gravity.LEFT | Gravity.TOP;
        mTipsLp.resolveLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        mTipsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // Resets the background and the side flags to the left, non-red state to match the
        // button's reset to the top-left corner.
        mTipView.setBackgroundResource(R.drawable.jovi_va_bg_study_recording);
        isRedBg = false;
        isLeft = true;
        if (!mTipsLayout.isAttachedToWindow()) {
            // The bubble starts at the button's horizontal centre and extends to the right; for
            // example, a padding of 40 and a button width of 120 give x = 100.
            mTipsLp.x = mBtnWidth / 2 + mPadding;
            mTipsLp.y = mPadding;
            mWm.addView(mTipsLayout, mTipsLp);
        } else {
            // The button is reset to the padding inset on every show, so the tips follow that
            // corner.
            mTipsLp.x = mPadding + mBtnWidth / 2;
            mTipsLp.y = mPadding;
            updateTipsLayoutParams(mTipsLp);
        }
    }

    /**
     * 移除悬浮文案window
     */
    private void dettachTipsToWindow() {
        if (mWm != null && mTipsLayout != null && mTipsLayout.isAttachedToWindow()) {
            mWm.removeView(mTipsLayout);
        }
    }

    /**
     * 显示或关闭悬浮文案
     *
     * @param display 显示 or 关闭
     */
    private void animToToggleTips(boolean display, String text) {
        // Used for the hide path and for the tip shown after the window fade, so in both cases the
        // background reverts to non-red.
        animToToggleTips(display, text, false);
    }

    /**
     * Sets the background and text, measures the bubble, sizes and places its window, then waits
     * for an idle main queue before animating.
     */
    private void animToToggleTips(boolean display, String text, boolean isTrigger) {
        if (mTipView == null) {
            return;
        }

        if (mTipsToggleAnim == null) {
            mTipsToggleAnim = new ValueAnimator();
        } else {
            // If the previous run was a show still animating, cancelling it posts MSG_HIDE_TIPS
            // through its end logic; a new show removes that message again below.
            mTipsToggleAnim.cancel();
            mTipsToggleAnim.removeAllUpdateListeners();
            mTipsToggleAnim.removeAllListeners();
        }

        if (display) {
            if (isTrigger) {
                // The drawable is reloaded only when the colour changes; isLeft picks the left or
                // the mirrored right variant.
                if (!isRedBg) {
                    if (isLeft) {
                        mTipView.setBackgroundResource(R.drawable.jovi_va_bg_study_recording_red);
                    } else {
                        mTipView.setBackgroundResource(R.drawable.jovi_va_bg_study_recording_red_right);
                    }
                }
                isRedBg = true;
            } else {
                if (isRedBg) {
                    if (isLeft) {
                        mTipView.setBackgroundResource(R.drawable.jovi_va_bg_study_recording);
                    } else {
                        mTipView.setBackgroundResource(R.drawable.jovi_va_bg_study_recording_right);
                    }
                }
                isRedBg = false;
            }
            if (mTipView != null) {
                mTipView.setText(text);
                // An UNSPECIFIED measure gives the text's natural width, which the width and
                // offset math below needs before any layout pass.
                mTipView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
                // Drops a pending auto-hide from the previous tip so that the new text gets its
                // full second.
                mHandler.removeMessages(MSG_HIDE_TIPS);
            }
        }

        // On the hide path no new measure is done, so the widths from the last shown tip are used.
        final int tipsWidth = mTipView.getMeasuredWidth();
        final int btnWidth = mToggleBtn.getMeasuredWidth();
        if (display && !isLeft) {
            mTipsLp.width = tipsWidth;
            // On the right edge the bubble ends at the button centre: with mLp.x 900, a tip width
            // of 300 and a button width of 120, x = 900 - 300 + 60 = 660, so the bubble spans 660
            // to 960.
            mTipsLp.x = mLp.x - tipsWidth + mBtnWidth / 2;
            updateTipsLayoutParams(mTipsLp);
        } else if (display && mTipsLp != null) {
            mTipsLp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            updateTipsLayoutParams(mTipsLp);
        }

        // Runs once, since it returns false, when the main queue goes idle, after the window
        // update above has been laid out; only then does the bubble become visible and start
        // sliding.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                mTipView.setVisibility(View.VISIBLE);
                toggleTipsAnim(display, btnWidth, tipsWidth);
                return false;
            }
        });
    }

    /**
     * A 300 ms slide and fade on the shared animator; existing listeners are cleared first so that
     * only this run's callbacks remain.
     */
    private void toggleTipsAnim(boolean display, int btnWidth, int tipsWidth) {
        mTipsToggleAnim.removeAllUpdateListeners();
        mTipsToggleAnim.removeAllListeners();
        mTipsToggleAnim.cancel();
        if (display) {
            mTipsToggleAnim.setFloatValues(0f, 1f);
        } else {
            mTipsToggleAnim.setFloatValues(1f, 0f);
        }

        mTipsToggleAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hiding ends with the bubble gone; showing schedules the automatic hide.
                if (!display) {
                    if (mTipView != null) {
                        mTipView.setVisibility(View.GONE);
                    }
                } else {
                    // Because a cancel is routed here too, a show cut short still schedules its
                    // own hide.
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_TIPS, 1000);
                }
            }
        });

        mTipsToggleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float process = (float) valueAnimator.getAnimatedValue();
                float offset = 0f;
                if (isLeft) {
                    // The bubble starts tucked behind the button and slides outward. With a button
                    // width of 120 and a tip width of 300, left side: progress 0 gives -180 and
                    // progress 1 gives 0; right side: progress 0 gives +180, moving the same way
                    // toward the button.
                    offset = (btnWidth - tipsWidth) * (1f - process);
                } else {
                    offset = (btnWidth - tipsWidth) * (process - 1f);
                }
                mTipView.setAlpha(process);
                mTipView.setTranslationX(offset);
            }
        });
        mTipsToggleAnim.setInterpolator(mPathInterpolator);
        mTipsToggleAnim.setDuration(300);
        mTipsToggleAnim.start();
    }

    /**
     * update悬浮录制按钮window layout
     *
     * @param anchorX 传入计算后的坐标
     * @param anchorY 传入计算后的坐标
     */
    private void animToUpdateWindow(float anchorX, float anchorY, boolean display) {
        // While moving, the finger position is applied directly; on release an edge is picked from
        // the screen half that anchorX is in, y is clamped inside the padding, and the button
        // animates there.
        if (display) {
            float centerX;
            if (anchorX < mScreenWidth / 2) {
                centerX = mPadding;
                isLeft = true;
            } else {
                // For example, on a 1080 px wide screen with a padding of 40 and a layout width of
                // 120, a release at x = 700 gives a target of 920 and sets isLeft false.
                centerX = mScreenWidth - mPadding - mParentLayout.getMeasuredWidth();
                isLeft = false;
            }

            float centerY = anchorY;
            if (anchorY < mPadding) {
                centerY = mPadding;
            } else if (anchorY > mScreenHeight - mPadding - mParentLayout.getMeasuredWidth()) {
                centerY = mScreenHeight - mPadding - mParentLayout.getMeasuredWidth();
            }
            doBackAnimation(centerX, centerY);
        } else {
            updateWindowPosition(anchorX, anchorY);
        }
    }

    private void updateWindowPosition(float x, float y) {
        // While the bubble is visible, a move that would push it off screen is dropped and both
        // windows stay where they are; for example, on the left side with a screen width of 1080,
        // a tip of 300, a button of 120 and x = 750, 300 + 750 + 60 >= 1080, so it returns.
        if (mTipView.getVisibility() == View.VISIBLE) {
            if (isLeft && mTipView.getMeasuredWidth() + x + mBtnWidth / 2 >= mScreenWidth) {
                return;
            } else if (!isLeft && (x - mTipView.getMeasuredWidth() + mBtnWidth / 2) <= 0) {
                return;
            }
        }

        mLp.x = (int) x;
        mLp.y = (int) y;
        updatBtnLayoutParams(mLp);
        if (isLeft) {
            // The tip window is placed at the button centre, or on the right side shifted left by
            // the bubble's width when it is visible, and moves with the button on every frame.
            mTipsLp.x = mLp.x + mBtnWidth / 2;
        } else {
            mTipsLp.x = ((mTipView.getVisibility() == View.VISIBLE) ? (mLp.x - mTipView.getMeasuredWidth()) : mLp.x) + mBtnWidth / 2;
        }
        mTipsLp.y = mLp.y;
        updateTipsLayoutParams(mTipsLp);
    }

    /**
     * Does nothing while the window is detached, so drag or animation frames that arrive after a
     * hide don't touch the WindowManager.
     */
    private void updatBtnLayoutParams(WindowManager.LayoutParams lp) {
        if (mWm != null && mParentLayout.isAttachedToWindow()) {
            mWm.updateViewLayout(mParentLayout, lp);
        }
    }

    private void updateTipsLayoutParams(WindowManager.LayoutParams lp) {
        if (mWm != null && mTipsLayout.isAttachedToWindow()) {
            mWm.updateViewLayout(mTipsLayout, lp);
        }
    }

    /**
     * Styles the bubble for the left edge: LTR direction, the left background with the current
     * colour kept, and the normal padding order.
     */
    private void updateLeftWindowLayoutParams(WindowManager.LayoutParams lp) {
        mTipsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        lp.resolveLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        if (isRedBg) {
            mTipView.setBackgroundResource(R.drawable.jovi_va_bg_study_recording_red);
        } else {
            mTipView.setBackgroundResource(R.drawable.jovi_va_bg_study_recording);
        }
        mTipView.setPadding((int) (AgentApplication.getAppContext().getResources().getDimension(R.dimen.study_toggle_tips_left_padding)),
                0,
                (int) (AgentApplication.getAppContext().getResources().getDimension(R.dimen.study_toggle_tips_right_padding)),
                0);
        updateTipsLayoutParams(lp);
    }

    /**
     * The mirror of the left styling: the right background, swapped paddings and RTL direction, so
     * the bubble's content points toward the button on the right.
     */
    private void updateRightWindowLayoutParams(WindowManager.LayoutParams lp) {
        if (isRedBg) {
            mTipView.setBackgroundResource(R.drawable.jovi_va_bg_study_recording_red_right);
        } else {
            mTipView.setBackgroundResource(R.drawable.jovi_va_bg_study_recording_right);
        }
        mTipView.setPadding((int) (AgentApplication.getAppContext().getResources().getDimension(R.dimen.study_toggle_tips_right_padding)),
                0,
                (int) (AgentApplication.getAppContext().getResources().getDimension(R.dimen.study_toggle_tips_left_padding)),
                0);
        mTipsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        lp.resolveLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        updateTipsLayoutParams(lp);
    }

    /**
     * Animates the button from its current mLp position to the snap target; each frame goes
     * through updateWindowPosition, so the tip follows and the off-screen guard still applies.
     */
    private void doBackAnimation(final float x, final float y) {
        if (mBackAnim != null) {
            mBackAnim.cancel();
        }
        mBackAnim = new ValueAnimator();
        mBackAnim = ValueAnimator.ofFloat(0f, 1f);

        final float differX = x - mLp.x;
        final float differY = y - mLp.y;
        // The start is captured once because mLp changes on every frame; for example, from
        // (600,800) to (920,800), an animated value of 0.5 gives (760,800).
        final float startPosX = mLp.x;
        final float startPosY = mLp.y;

        mBackAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Restyles the bubble for its new side before the first frame, using the isLeft
                // value animToUpdateWindow has just set.
                if (isLeft) {
                    updateLeftWindowLayoutParams(mTipsLp);
                } else {
                    updateRightWindowLayoutParams(mTipsLp);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        mBackAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float process = (float) valueAnimator.getAnimatedValue();
                int _x = (int) (startPosX + differX * process);
                int _y = (int) (startPosY + differY * process);
                updateWindowPosition(_x, _y);
            }
        });
        // The same Bezier curve as the tip slide, over 300 ms.
        mBackAnim.setInterpolator(mPathInterpolator);
        mBackAnim.setDuration(300);
        mBackAnim.start();

    }
}
