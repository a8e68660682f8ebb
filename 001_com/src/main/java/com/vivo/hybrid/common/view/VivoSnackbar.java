/*
 * Shows a short text message with an optional action at the bottom of a parent found by walking up
 * from a given view, and hides it after a delay. Show and hide requests are posted as messages to
 * a main-thread Handler, so they can be called from any thread and run in order there. Showing
 * adds the inflated view to the parent on first use, plays the in animation when the bar was
 * hidden, and schedules a hide after the dismiss delay. Each show or hide first removes pending
 * messages, so a new show restarts the countdown.
 */
package com.vivo.hybrid.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.hybrid.common.R;

public class VivoSnackbar {

    private static final int ID_CONTENT_VIEW = android.R.id.content;

    private static final int ACTION_SHOW = 1;
    private static final int ACTION_HIDE = 2;
    private static final int ACTION_HIDE_NO_ANIM = 3;

    /**
     * Delay in milliseconds from a show to its automatic animated hide; 4000 unless set.
     */
    private long mDismissDelayTime = DEFAULT_DISMISS_DELAY_TIME;

    private static final long DEFAULT_DISMISS_DELAY_TIME = 4000;

    private Context mContext;

    private ViewGroup mViewGroup;

    private View mSnackView;

    private TextView mContentText, mClickText;

    private Animation mShowAnim, mHideAnim;

    /**
     * Keeps the application context for resources, while the given context inflates the view and
     * loads the animations.
     */
    private VivoSnackbar(Context context, ViewGroup viewGroup) {
        mViewGroup = viewGroup;
        mContext = context.getApplicationContext();
        initView(context);
        initAnim(context);
    }

    /**
     * Make a VivoSnackbar to display a message
     *
     * @param context The context to use.
     * @param view The view to find a parent from.
     * @return VivoSnackbar instance
     */
    public static VivoSnackbar make(Context context, View view) {
        // Throws when neither the content view nor any FrameLayout lies on the path from the view
        // up to the root.
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. "
                    + "Please provide a valid view.");
        }
        VivoSnackbar snackbar = new VivoSnackbar(context, parent);
        return snackbar;
    }

    private void initView(Context context) {
        // Inflated without a parent; it is added to mViewGroup lazily on the first show.
        mSnackView = LayoutInflater.from(context).inflate(R.layout.vivo_snackbar_layout, null);
        mContentText = (TextView) mSnackView.findViewById(R.id.text_content);
        mClickText = (TextView) mSnackView.findViewById(R.id.text_click);
    }

    private void initAnim(Context context) {
        mShowAnim = AnimationUtils.loadAnimation(context, R.anim.anim_snackbar_in);
        mHideAnim = AnimationUtils.loadAnimation(context, R.anim.anim_snackbar_out);
    }

    /**
     * Set the time for hide the snackbar
     *
     * @param dismissTime The specified dismiss delay.
     */
    public void setDismissTime(long dismissTime) {
        // Read at each show, so it affects the next show, not a hide that is already scheduled.
        mDismissDelayTime = dismissTime;
    }

    public void show(String content) {
        Message message = new Message();
        message.what = ACTION_SHOW;
        // Null or empty content is shown as empty text.
        message.obj = TextUtils.isEmpty(content) ? "" : content;
        mHandler.sendMessage(message);
    }

    public void hide() {
        hide(0);
    }

    private void hide(long time) {
        Message msg = new Message();
        msg.what = ACTION_HIDE;
        mHandler.sendMessageDelayed(msg, time);
    }

    public void hideNoAnim() {
        Message msg = new Message();
        msg.what = ACTION_HIDE_NO_ANIM;
        mHandler.sendMessage(msg);
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_SHOW:
                    String text = (String) msg.obj;
                    handleShow(text);
                    break;
                case ACTION_HIDE:
                    handleHide(true);
                    break;
                case ACTION_HIDE_NO_ANIM:
                    handleHide(false);
                    break;
                default:
                    break;
            }
        }
    };

    private void handleShow(String content) {
        // Drops a pending delayed hide so it cannot cut this message short.
        mHandler.removeCallbacksAndMessages(null);
        if (mSnackView.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // mViewGroup is always a FrameLayout, so these params apply.
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params.bottomMargin = (int) mContext.getResources()
                    .getDimension(R.dimen.height36);
            mViewGroup.addView(mSnackView, params);
        }
        mContentText.setText(content);
        // The in animation plays only when the bar was not already showing; a repeated show just
        // swaps the text.
        if (mSnackView.getVisibility() != View.VISIBLE) {
            mSnackView.setVisibility(View.VISIBLE);
            mSnackView.startAnimation(mShowAnim);
        }
        hide(mDismissDelayTime);
    }

    /**
     * @param anim true for has hide animation, false for has not
     */
    private void handleHide(boolean anim) {
        // Also removes any queued show that has not run yet, so a hide cancels shows sent before
        // it.
        mHandler.removeCallbacksAndMessages(null);
        if (mSnackView.getVisibility() != View.GONE) {
            mSnackView.setVisibility(View.GONE);
            if (anim) {
                mSnackView.startAnimation(mHideAnim);
            }
        }
    }

    public void setAction(String text, View.OnClickListener listener) {
        // Null or empty text hides the action and clears its listener.
        if (TextUtils.isEmpty(text)) {
            mClickText.setVisibility(View.GONE);
            mClickText.setOnClickListener(null);
        } else {
            mClickText.setVisibility(View.VISIBLE);
            mClickText.setText(text);
            mClickText.setOnClickListener(listener);
        }
    }

    /**
     * Walks up from the view to the window root and returns the first FrameLayout with the content
     * id, or else the FrameLayout closest to the root seen on the way; returns null when there is
     * none.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        do {
            if (view instanceof FrameLayout) {
                if (view.getId() == ID_CONTENT_VIEW) {
                    // Reached the content view, so use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) view;
                }
            }

            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);
        return fallback;
    }
}
