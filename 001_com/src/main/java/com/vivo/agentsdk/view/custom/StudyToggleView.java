/*
 * Floating overlay made of two windows added through WindowManager: a draggable round button and a
 * separate tip bubble. Public calls post messages to a main-looper Handler, which runs the
 * show/hide fade, the tip updates and the toasts on the main thread. Dragging moves both windows
 * together. On release the button snaps to the nearer side edge with an eased animation, and the
 * tip switches side so it grows toward the screen centre. A single tap cancels the running
 * animators and tells the SkillManager to stop skill learning. The positioning code and the tip
 * code share the onLeft and tipRed fields, which pick the tip's background drawable, padding and
 * direction.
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
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.executor.skill.SkillManager;
import com.vivo.agentsdk.util.BezierPathUtils;
import com.vivo.agentsdk.util.ToastUtil2;

public class StudyToggleView {
    private Context              context;
    private WindowManager        windowManager;
    /**
     * Three animators: moveAnimator drives the edge snap, tipAnimator the tip slide,
     * recordAnimator the icon fade; a tap cancels all three.
     */
    private ValueAnimator        moveAnimator;
    private ValueAnimator        tipAnimator;
    private ValueAnimator        recordAnimator;
    private FrameLayout          container;
    private TextView             tipsView;
    private FrameLayout          tipsContainer;
    private ImageView            icon;
    private PathInterpolator     interpolator;
    private SkillManager         skillManager;
    private WindowManager.LayoutParams buttonParams;
    private WindowManager.LayoutParams tipsParams;
    /**
     * Margin in pixels from the screen edges where the button docks; it is also the initial top
     * inset and the vertical clamp margin.
     */
    private int                  buttonPosition   = 0;
    /**
     * Half of this width is used to anchor the tip at the button's centre.
     */
    private int                  buttonWidth      = 0;
    private int                  screenWidth      = 0;
    private int                  screenHeight     = 0;
    /**
     * True while the button is docked on the left edge; it decides whether the tip extends
     * rightward with LTR layout or leftward with RTL layout.
     */
    private boolean              onLeft           = true;
    /**
     * Remembers which background colour the tip shows, so updateTip swaps the drawable only when
     * the red/normal state changes.
     */
    private boolean              tipRed           = false;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; callers read it through isTouching.
     */
    private boolean              touching;

    /**
     * MSG_SHOW_TIP carries the tip text in obj and the speaking flag in arg1, where 1 means
     * speaking.
     */
    private final int            MSG_SHOW         = 0;
    private final int            MSG_HIDE         = 1;
    private final int            MSG_SHOW_TIP     = 2;
    private final int            MSG_HIDE_TIP     = 3;
    private final int            MSG_TOAST        = 4;
    /**
     * The handler is bound to the main looper, so show, hide, showTip and showToast may be called
     * from any thread while all view and window work runs on the UI thread.
     */
    private Handler              handler          = new Handler(Looper.getMainLooper()) {
                                                      @Override
                                                      public void handleMessage(Message msg) {
                                                          super.handleMessage(msg);
                                                          switch (msg.what){
                                                              case MSG_SHOW:{
                                                                  animateToggle(true);
                                                                  break;
                                                              }
                                                              case MSG_HIDE:{
                                                                  animateToggle(false);
                                                                  break;
                                                              }
                                                              case MSG_SHOW_TIP:{
                                                                  // Payloads that are not a String are dropped without
                                                                  // effect.
                                                                  if(msg.obj instanceof String) {
                                                                      updateTip(true, (String)msg.obj, msg.arg1 == 1);
                                                                  }
                                                                  break;
                                                              }
                                                              case MSG_HIDE_TIP:{
                                                                  // When hiding, updateTip does not set any text, so
                                                                  // the previous text stays visible during the
                                                                  // fade-out.
                                                                  toggleTip(false, "");
                                                                  break;
                                                              }
                                                              case MSG_TOAST:{
                                                                  String msgStr = (String) msg.obj;
                                                                  ToastUtil2.showToast(context, msgStr, Toast.LENGTH_SHORT);
                                                                  break;
                                                              }
                                                              default:{
                                                                  break;
                                                              }
                                                          }
                                                      }
                                                  };
    /**
     * Raw screen coordinates of the previous touch event; each event's movement is measured from
     * them.
     */
    private float                touchX           = 0;
    private float                touchY           = 0;
    private View.OnTouchListener touchListener    = new View.OnTouchListener() {
                                                      @Override
                                                      public boolean onTouch(View v, MotionEvent event) {
                                                          // The new window position is the current window
                                                          // position plus the finger's travel since the last
                                                          // event; for example, x 200 with previous rawX 500
                                                          // and current rawX 530 gives 230.
                                                          float newX = buttonParams.x + event.getRawX() - touchX;
                                                          float newY = buttonParams.y + event.getRawY() - touchY;
                                                          touchX = event.getRawX();
                                                          touchY = event.getRawY();
                                                          // Every event goes to the gesture detector first, so
                                                          // a tap can be recognised alongside dragging.
                                                          gestureDetector.onTouchEvent(event);
                                                          switch (event.getAction()) {
                                                              // Grabbing the button stops a running snap, so the
                                                              // snap's frames do not fight the finger.
                                                              case MotionEvent.ACTION_DOWN: {
                                                                  touching = true;
                                                                  if(moveAnimator != null) {
                                                                      moveAnimator.cancel();
                                                                  }
                                                                  break;
                                                              }
                                                              case MotionEvent.ACTION_UP:
                                                              case MotionEvent.ACTION_CANCEL: {
                                                                  touching = false;
                                                                  // Release snaps the button to an edge, while MOVE
                                                                  // only follows the finger.
                                                                  updatePosition(newX, newY, true);
                                                                  break;
                                                              }
                                                              case MotionEvent.ACTION_MOVE: {
                                                                  updatePosition(newX, newY, false);
                                                                  break;
                                                              }
                                                              default: {
                                                                  break;
                                                              }
                                                          }
                                                          // Returning false lets the icon's own touch handling
                                                          // run as well.
                                                          return false;
                                                      }
                                                  };
    private GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap ends the session: all three animators are stopped before learning is stopped
            // through the skill manager.
            if(moveAnimator != null) {
                moveAnimator.cancel();
            }
            if(tipAnimator != null) {
                tipAnimator.cancel();
            }
            if(recordAnimator != null){
                recordAnimator.cancel();
            }
            // If no SkillManager has been set, a tap only cancels the animations.
            if(skillManager != null) {
                skillManager.stopSkillLearning();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    });

    /**
     * Inflates the views for both windows and reads their sizes, but adds nothing to the screen;
     * the windows appear only after show.
     */
    public StudyToggleView(@NonNull Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.study_toggle_btn, null);
        icon = (ImageView) container.findViewById(R.id.study_toggle_icon);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageResource(R.drawable.ic_jovi_va_icon_study_recording);
        icon.setOnTouchListener(touchListener);
        // The empty listener makes the icon clickable, so its touch handling accepts DOWN and MOVE
        // and UP keep arriving even though onTouch returns false.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tipsContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.study_toggle_tips, null);
        tipsView = (TextView) tipsContainer.findViewById(R.id.study_toggle_tips);
        buttonPosition = (int) this.context.getResources().getDimension(R.dimen.study_recording_btn_position);
        buttonWidth = (int) this.context.getResources().getDimension(R.dimen.study_recording_btn_width);
        // Screen size is read once here; these values are not refreshed later.
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        // These control points form a curve from (0,0) to (1,1) that serves as the easing curve
        // for the tip and snap animations; PathInterpolator requires those endpoints and an x that
        // never decreases.
        Path path = BezierPathUtils.createBezierPath(new PointF(0, 0),
                new PointF(0.136f, 0.009f),
                new PointF(0.243f, 0.196f),
                new PointF(0.300f, 0.381f),
                new PointF(0.485f, 0.983f),
                new PointF(0.494f, 1.0f),
                new PointF(1.000f, 1.0f));
        interpolator = new PathInterpolator(path);
    }

    public void show(){
        handler.sendEmptyMessage(MSG_SHOW);
    }

    public void hide(){
        handler.sendEmptyMessage(MSG_HIDE);
    }

    /**
     * withSpeak selects the red tip background and travels in arg1 as 1 or 0.
     */
    public void showTip(String tip, boolean withSpeak){
        Message msg = new Message();
        msg.what = MSG_SHOW_TIP;
        msg.obj = tip;
        if(withSpeak) {
            msg.arg1 = 1;
        }else{
            msg.arg1 = 0;
        }
        handler.sendMessage(msg);
    }

    public void setSkillManager(SkillManager skillManager){
        this.skillManager = skillManager;
    }

    public boolean isTouching() {
        return touching;
    }

    /**
     * Posts the text to the main thread, where ToastUtil2 shows it with the short duration.
     */
    public void showToast(String toast) {
        Message msg = new Message();
        msg.what = MSG_TOAST;
        msg.obj = toast;
        handler.sendMessage(msg);
    }

    /**
     * Hit test in screen coordinates: the visible rect is shifted by the container's on-screen
     * location before the contains check. Returns false whenever the button window is not
     * attached.
     */
    public boolean isPointInView(int x, int y){
        if(container == null || !container.isAttachedToWindow()){
            return false;
        }

        Rect frame = new Rect();
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        container.getGlobalVisibleRect(frame);
        frame.offset(location[0], location[1]);
        if(frame.contains(x, y)){
            return true;
        }

        return false;
    }

    /**
     * Fades the icon in or out over 100 ms. Showing adds or repositions both windows first, and
     * hiding removes them before the fade starts. When the fade ends or is cancelled, the tip is
     * shown or hidden with the click-to-end text.
     */
    private void animateToggle(final boolean show){
        if(recordAnimator == null){
            recordAnimator = new ValueAnimator();
            // The animator is created once and then reused; each later call cancels it and clears
            // its listeners before rewiring it.
            recordAnimator = ValueAnimator.ofFloat(0, 1.0f);
        }else{
            // cancel runs before the listeners are removed, so the previous run's listener still
            // fires its toggleTip for the old direction.
            recordAnimator.cancel();
            recordAnimator.removeAllUpdateListeners();
            recordAnimator.removeAllListeners();
        }

        // The same animator runs from 0 to 1 to fade in or from 1 to 0 to fade out, and the icon's
        // alpha follows the value directly.
        if(show){
            recordAnimator.setFloatValues(0, 1.0f);
            showTips();
            showButton();
        }else{
            recordAnimator.setFloatValues(1.0f, 0);
            hideTips();
            hideButton();
        }

        recordAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                toggleTip(show, context.getResources().getString(R.string.study_record_click_to_end));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // A cancel is handled like a normal end, so the tip still follows the requested
                // state.
                onAnimationEnd(animation);
            }
        });

        recordAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                icon.setAlpha(progress);
            }
        });
        recordAnimator.setInterpolator(new LinearInterpolator());
        recordAnimator.setDuration(100);
        recordAnimator.start();
    }

    /**
     * Creates the button's window params once, then on every show places the button at
     * (buttonPosition, buttonPosition) from the top-left. It adds the window, or updates it if it
     * is already attached.
     */
    private void showButton(){
        if (buttonParams == null) {
            buttonParams = new WindowManager.LayoutParams();
            buttonParams.setTitle(context.getPackageName());
            buttonParams.type = 2014;
            buttonParams.format = PixelFormat.TRANSPARENT;
            buttonParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            buttonParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            buttonParams.dimAmount = 0f;
            // FLAG_NOT_TOUCHABLE is cleared so touches reach the button, and FLAG_NOT_FOCUSABLE
            // keeps key input with the window underneath.
            buttonParams.flags = buttonParams.flags & (~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            buttonParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        // Gravity LEFT|TOP with LTR resolution makes x and y plain pixel offsets from the screen's
        // top-left corner, whatever the locale's direction.
        buttonParams.gravity = Gravity.LEFT | Gravity.TOP;
        buttonParams.resolveLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        container.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        tipsView.setPadding((int) AppContext.getContext().getResources().getDimension(R.dimen.study_toggle_tips_left_padding), 0,
                (int) AppContext.getContext().getResources().getDimension(R.dimen.study_toggle_tips_right_padding), 0);
        buttonParams.x = buttonPosition;
        // The same inset is used on both axes, so the button starts near the top-left corner.
        buttonParams.y = buttonParams.x;

        if(!container.isAttachedToWindow()){
            windowManager.addView(container, buttonParams);
        }else{
            updateButtonLayout(buttonParams);
        }
    }

    private void hideButton(){
        if(windowManager == null){
            return;
        }

        if(container != null && container.isAttachedToWindow()) {
            // removeView is only called while the view is attached, because removing a view the
            // window manager does not hold throws.
            windowManager.removeView(container);
        }
    }

    /**
     * Each show resets the tip to the left-side layout: normal background, onLeft true, and its
     * left edge at the button's centre. For example, buttonPosition 30 and buttonWidth 120 put the
     * tip at x 90.
     */
    private void showTips(){
        if(tipsParams == null) {
            tipsParams = new WindowManager.LayoutParams();
            tipsParams.setTitle(context.getPackageName());
            tipsParams.type = 2014;
            tipsParams.format = PixelFormat.TRANSPARENT;
            tipsParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            tipsParams.dimAmount = 0f;
            // The tip window ignores touches, so taps on it reach whatever lies underneath.
            tipsParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            tipsParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        tipsParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        tipsParams.gravity = Gravity.LEFT | Gravity.TOP;

        tipsParams.resolveLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        tipsContainer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        tipsView.setBackgroundResource(R.drawable.jovi_va_bg_study_recording);
        tipRed = false;

        onLeft = true;
        if(!tipsContainer.isAttachedToWindow()){
            tipsParams.x = buttonPosition + buttonWidth / 2;
            tipsParams.y = buttonPosition;
            windowManager.addView(tipsContainer, tipsParams);
        }else{
            tipsParams.x = buttonPosition + buttonWidth / 2;
            tipsParams.y = buttonPosition;
            updateTipsLayout(tipsParams);
        }
    }

    private void hideTips(){
        if(windowManager == null) {
            return;
        }
        if(tipsContainer != null && tipsContainer.isAttachedToWindow()){
            windowManager.removeView(tipsContainer);
        }
    }

    /**
     * Shorthand for updateTip without the speaking colour.
     */
    private void toggleTip(boolean show, String tip){
        updateTip(show, tip, false);
    }

    /**
     * Sets the tip's text and colour, sizes and places the tip window for the current side, then
     * runs the slide-and-fade animation once the queue is idle. When hiding, the text and colour
     * are left untouched and the widths from the last measure are reused.
     */
    private void updateTip(final boolean show, String tip, boolean withSpeak) {
        if (tipsView == null) {
            return;
        }
        if (tipAnimator == null) {
            tipAnimator = new ValueAnimator();
        } else {
            tipAnimator.cancel();
            tipAnimator.removeAllUpdateListeners();
            tipAnimator.removeAllListeners();
        }
        final int iconWidth;
        final int tipWidth;
        if (show) {
            if (withSpeak) {
                // The background changes only when the red flag flips; onLeft picks the left or
                // right variant of the drawable.
                if (!tipRed) {
                    if (onLeft) {
                        tipsView.setBackgroundResource(R.drawable.jovi_va_bg_study_recording_red);
                    } else {
                        tipsView.setBackgroundResource(R.drawable.jovi_va_bg_study_recording_red_right);
                    }
                }
                tipRed = true;
            } else {
                if (tipRed) {
                    if (onLeft) {
                        tipsView.setBackgroundResource(R.drawable.jovi_va_bg_study_recording);
                    } else {
                        tipsView.setBackgroundResource(R.drawable.jovi_va_bg_study_recording_right);
                    }
                }
                tipRed = false;
            }
            if (tipsView != null) {
                tipsView.setText(tip);
                // Measuring without constraints gives the text's natural width, which the
                // right-side placement below needs before any layout pass.
                tipsView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
                // A newer tip cancels the auto-hide still pending from the previous tip, so each
                // tip gets its own full delay.
                handler.removeMessages(MSG_HIDE_TIP);
            }
        }

        tipWidth = tipsView.getMeasuredWidth();
        iconWidth = icon.getMeasuredWidth();

        // On the right edge the tip grows to the left of the button
        final boolean layouted = !(show && !onLeft);
        // On the right side while showing, the tip window gets an explicit width and an x that
        // puts its right edge on the button's centre. For example, button x 900, tip width 300 and
        // button width 120 give x 660, with the right edge at 960 = 900 + 60.
        if (!layouted) {
            tipsParams.width = tipWidth;
            tipsParams.x = buttonParams.x - tipWidth + buttonWidth / 2;
            updateTipsLayout(tipsParams);
        } else if (show && tipsParams != null) {
            tipsParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            updateTipsLayout(tipsParams);
        }

        // Waiting until the main queue is idle lets the window layout change apply before the
        // animation starts; returning false removes the idle handler after a single run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                tipsView.setVisibility(View.VISIBLE);
                animateTip(show, iconWidth, tipWidth);
                return false;
            }
        });
    }

    /**
     * Fades the tip and slides it out from behind the button over 300 ms using the eased curve.
     * After showing, a hide is queued for one second later; after hiding, the tip becomes GONE.
     */
    private void animateTip(final boolean show, final int iconWidth, final int tipWidth){
        // The listeners are cleared before cancel here, so cancelling an earlier run does not
        // queue that run's hide.
        tipAnimator.removeAllUpdateListeners();
        tipAnimator.removeAllListeners();
        tipAnimator.cancel();
        if(show){
            tipAnimator.setFloatValues(0, 1.0f);
        }else{
            tipAnimator.setFloatValues(1.0f, 0);
        }
        tipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(!show) {
                    if(tipsView != null) {
                        tipsView.setVisibility(View.GONE);
                    }
                }else{
                    // Keeps the tip on screen for one second after it finishes appearing.
                    handler.sendEmptyMessageDelayed(MSG_HIDE_TIP, 1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                onAnimationEnd(animation);
            }
        });
        tipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float state = (float) animation.getAnimatedValue();
                float delta = 0f;
                if(onLeft) {
                    // The offset shrinks to zero as state reaches 1. With iconWidth 100 and
                    // tipWidth 300 on the left side, state 0 gives -200 (the tip tucked left under
                    // the icon) and state 0.5 gives -100; on the right side, state 0 gives +200.
                    delta = (iconWidth - tipWidth) * (1.0f - state);
                }else{
                    delta = (iconWidth - tipWidth) * (state - 1.0f);
                }
                tipsView.setAlpha(state);
                tipsView.setTranslationX(delta);
            }
        });
        tipAnimator.setInterpolator(interpolator);
        tipAnimator.setDuration(300);
        tipAnimator.start();
    }

    /**
     * abosorb is true on release: x picks the nearer edge using the screen's horizontal midpoint,
     * and y is clamped inside the margins. Otherwise the button simply follows the finger.
     */
    private void updatePosition(float x, float y, boolean abosorb) {
        float newX;
        float newY;
        if(abosorb){
            if(x < (screenWidth / 2)){
                newX = buttonPosition;
                onLeft = true;
            }else{
                // Right-edge dock; for example, screenWidth 1080, buttonPosition 30 and measured
                // width 120 give x 930.
                newX = screenWidth - buttonPosition - container.getMeasuredWidth();
                onLeft = false;
            }
            // The vertical clamp uses the container's measured width as its extent; screenHeight
            // 2340 with the same sizes keeps y between 30 and 2190.
            if(y < buttonPosition){
                newY = buttonPosition;
            }else if(y > screenHeight - buttonPosition - container.getMeasuredWidth()) {
                newY = screenHeight - buttonPosition - container.getMeasuredWidth();
            }else{
                newY = y;
            }
            // onLeft is already updated at this point, so animateMove's start callback lays out
            // the tip for the new side.
            animateMove(newX, newY);
        }else{
            moveView(x, y);
        }
    }

    /**
     * Moves the button window to (x, y) and drags the tip window along with it. While the tip is
     * visible, a move that would push the tip past the screen edge is dropped completely. The same
     * rule applies to frames of the snap animation.
     */
    private void moveView(float x, float y){
        if(tipsView.getVisibility() == View.VISIBLE) {
            if(onLeft){
                // Example on the left: screenWidth 1080, tip 300, button 120 and x 730 give 730 +
                // 300 + 60 = 1090, so the move is ignored.
                if ((x + tipsView.getMeasuredWidth() + buttonWidth / 2) >= screenWidth) {
                    return;
                }
            }else{
                if((x - tipsView.getMeasuredWidth() + buttonWidth / 2) <= 0){
                    return;
                }
            }
        }
        buttonParams.x = (int) x;
        buttonParams.y = (int) y;
        updateButtonLayout(buttonParams);

        if(onLeft) {
            tipsParams.x = buttonParams.x + buttonWidth / 2;
        }else{
            // On the right, a visible tip sits to the left of the button and ends at its centre,
            // while a hidden tip is anchored at the centre.
            tipsParams.x = ((tipsView.getVisibility() == View.VISIBLE) ? (buttonParams.x - tipsView.getMeasuredWidth()) : buttonParams.x) + buttonWidth / 2;
        }
        tipsParams.y = buttonParams.y;
        updateTipsLayout(tipsParams);
    }

    /**
     * updateViewLayout throws for a window that is not attached, so both update helpers skip
     * detached views.
     */
    private void updateButtonLayout(WindowManager.LayoutParams params){
        if(windowManager == null){
            return;
        }

        if(container.isAttachedToWindow()) {
            windowManager.updateViewLayout(container, params);
        }
    }

    private void updateTipsLayout(WindowManager.LayoutParams params){
        if(windowManager == null){
            return;
        }

        if(tipsContainer.isAttachedToWindow()) {
            windowManager.updateViewLayout(tipsContainer, params);
        }
    }

    /**
     * Restores the left-edge look: LTR direction, the left-variant background matching tipRed, and
     * the left and right paddings in their normal order.
     */
    private void layoutTipsLeft(WindowManager.LayoutParams params){
        tipsContainer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        params.resolveLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        if(tipRed) {
            tipsView.setBackgroundResource(R.drawable.jovi_va_bg_study_recording_red);
        }else{
            tipsView.setBackgroundResource(R.drawable.jovi_va_bg_study_recording);
        }
        tipsView.setPadding((int) AppContext.getContext().getResources().getDimension(R.dimen.study_toggle_tips_left_padding), 0,
                (int) AppContext.getContext().getResources().getDimension(R.dimen.study_toggle_tips_right_padding), 0);
        updateTipsLayout(params);
    }

    /**
     * Mirror of layoutTipsLeft for the right edge: right-variant drawables, swapped paddings and
     * RTL direction, followed by a layout update.
     */
    private void layoutTipsRight(WindowManager.LayoutParams params){
        if(tipRed) {
            tipsView.setBackgroundResource(R.drawable.jovi_va_bg_study_recording_red_right);
        }else{
            tipsView.setBackgroundResource(R.drawable.jovi_va_bg_study_recording_right);
        }
        tipsView.setPadding((int) AppContext.getContext().getResources().getDimension(R.dimen.study_toggle_tips_right_padding), 0,
                (int) AppContext.getContext().getResources().getDimension(R.dimen.study_toggle_tips_left_padding), 0);
        tipsContainer.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        params.resolveLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        updateTipsLayout(params);
    }

    /**
     * Animates the button from its current window position to (desX, desY) over 300 ms with the
     * eased curve. Each frame goes through moveView, so the tip follows the button.
     */
    private void animateMove(float desX, float desY){
        // A new snap replaces any snap that is still running.
        if(moveAnimator != null) {
            moveAnimator.cancel();
        }
        moveAnimator = new ValueAnimator();
        moveAnimator = ValueAnimator.ofFloat(0, 1.0f);

        // Start and distance are captured once, and each frame uses start + distance × timeline;
        // for example, start x 400, destination 930 and timeline 0.5 give 665.
        final float deltaX = desX - buttonParams.x;
        final float deltaY = desY - buttonParams.y;
        final float startX = buttonParams.x;
        final float startY = buttonParams.y;

        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The tip's side and look switch at the start of the snap, based on the onLeft
                // value that updatePosition set.
                if(onLeft) {
                    layoutTipsLeft(tipsParams);
                }else{
                    layoutTipsRight(tipsParams);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float timeline = (float) animation.getAnimatedValue();
                int moveX = (int) (startX + deltaX * timeline);
                int moveY = (int) (startY + timeline * deltaY);
                moveView(moveX, moveY);
            }
        });
        moveAnimator.setInterpolator(interpolator);
        moveAnimator.setDuration(300);
        moveAnimator.start();
    }
}
