/*
 * Implements a one-time like button for the floating window. When the view is inflated from XML,
 * bindViews caches the icons and text and attaches a tap listener. For a logged-in user the
 * listener calls like(); otherwise a toast asks the user to log in. like() runs at most once per
 * view: it plays a cross-fade and scale animation, posts a like with a fixed score and the message
 * id, session id and action from the setters, and plays a sound. The float window is notified 900
 * ms later, and detaching releases the player and drops that pending call.
 */
package com.vivo.agentsdk.view.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.util.LoginUtil;
import com.vivo.agentsdk.util.ToastUtil;
import com.vivo.agentsdk.view.FloatWindowManager;
import com.vivo.agentsdk.view.DampedSineEvaluator;

/**
 * 点赞相关
 */

public class LikeFloatView extends RelativeLayout {

    private Context context;

    private RelativeLayout contentLayout;
    private ImageView unlikeIcon;
    private ImageView likedIcon;
    private TextView likeText;
    /**
     * Set by postLike and never cleared, so like() does its work at most once per view instance.
     */
    private boolean liked = false;

    /**
     * These three values are passed unchanged to postLikePoint, so they must be set through the
     * setters before a tap for the like to carry them.
     */
    private long eventMsgId;
    private String eventAction;
    private String sessionId;

    /**
     * Read once in bindViews from getScore.
     */
    private int score;

    /**
     * Cached by playLikeAnimation so the background animator's update listener can change its
     * alpha.
     */
    private StateListDrawable likeBackground;

    private Handler handler = new Handler();

    //音效
    private MediaPlayer mediaPlayer;

    public LikeFloatView(Context context) {
        super(context);
        this.context = context;
    }

    public LikeFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LikeFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private boolean isLoggedIn() {
        return LoginUtil.isLogin(context.getApplicationContext());
    }

    /**
     * Marks the view as liked before posting; this flag is what makes a second like() do nothing.
     */
    private void postLike() {
        liked = true;
        EventDispatcher.getInstance().postLikePoint(score, eventMsgId, sessionId, eventAction);
    }

    /**
     * Releases the sound player if one is held and removes every pending callback on the handler,
     * including the delayed clickFavorFinish.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) mediaPlayer.release();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * All eight animators start together: the alpha and background parts last 100 ms and the scale
     * parts 1000 ms.
     */
    private void playLikeAnimation() {
        DampedSineEvaluator dse = new DampedSineEvaluator();

        // The start and end values are both 0, so the scale over time comes entirely from
        // DampedSineEvaluator.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofObject(unlikeIcon, "scaleX", dse, 0, 0);
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        scaleXAnimator.setDuration(1000);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofObject(unlikeIcon, "scaleY", dse, 0, 0);
        scaleYAnimator.setInterpolator(new LinearInterpolator());
        scaleYAnimator.setDuration(1000);

        // Cross-fades the icons: the unliked one fades out while the liked one fades in over the
        // same 100 ms.
        ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(unlikeIcon, "alpha", 1.0f, 0.0f);
        alphaAnimator1.setInterpolator(new LinearInterpolator());
        alphaAnimator1.setDuration(100);

        ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofObject(likedIcon, "scaleX", dse, 0, 0);
        scaleXAnimator2.setInterpolator(new LinearInterpolator());
        scaleXAnimator2.setDuration(1000);

        ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofObject(likedIcon, "scaleY", dse, 0, 0);
        scaleYAnimator2.setInterpolator(new LinearInterpolator());
        scaleYAnimator2.setDuration(1000);

        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(likedIcon, "alpha", 0.0f, 1.0f);
        alphaAnimator2.setInterpolator(new LinearInterpolator());
        alphaAnimator2.setDuration(100);

        // The cast requires the content layout's background to be a StateListDrawable. Its alpha
        // runs from 255 to 0 over 100 ms, fading the background out.
        likeBackground = (StateListDrawable) contentLayout.getBackground();
        ValueAnimator backgroundAnimator = ValueAnimator.ofInt(255, 0);
        backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animition) {
                int animValue = (int) animition.getAnimatedValue();
                likeBackground.setAlpha(animValue);
            }
        });
        backgroundAnimator.setInterpolator(new LinearInterpolator());
        backgroundAnimator.setDuration(100);

        // The text and its colour switch at once, and the text then fades in from transparent.
        likeText.setText(getResources().getString(R.string.liked));
        likeText.setTextColor(getResources().getColor(R.color.liked_color));
        ObjectAnimator alphaTextAnimator = ObjectAnimator.ofFloat(likeText, "alpha", 0.0f, 1.0f);
        alphaTextAnimator.setInterpolator(new LinearInterpolator());
        alphaTextAnimator.setDuration(100);

        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator1)
                .with(scaleXAnimator2).with(scaleYAnimator2).with(alphaAnimator2)
                .with(backgroundAnimator).with(alphaTextAnimator);
        scaleAnimatorSet.start();

        // 点击后延迟通知悬浮窗
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 900 ms after the tap, just before the 1000 ms scale animations end;
                // onDetachedFromWindow cancels it if the view is detached first.
                FloatWindowManager.getInstance(context).clickFavorFinish();
            }
        }, 900);
    }

    /**
     * Public entry point, also used by the tap listener; it does nothing once the view is liked.
     */
    public void like() {
        if (!liked) {
            playLikeAnimation();
            postLike();

            // 点赞后立刻播放音效
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // MediaPlayer.create returns null when the sound cannot be prepared, and playback is
            // then skipped.
            mediaPlayer = MediaPlayer.create(context, R.raw.like_sound);
            if (mediaPlayer != null) {
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Releases the player once the sound has finished.
                        if (mediaPlayer != null) mediaPlayer.release();
                    }
                });
            }
        }
    }

    /**
     * Called only from onFinishInflate, so a view built in code without inflation gets no tap
     * listener and keeps a score of 0.
     */
    private void bindViews() {
        score = getScore();

        contentLayout = (RelativeLayout) findViewById(R.id.like_content_float);

        unlikeIcon = (ImageView) findViewById(R.id.like_icon_float_unlike);
        likedIcon = (ImageView) findViewById(R.id.like_icon_float_liked);
        likeText = (TextView) findViewById(R.id.like_text_float);

        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLoggedIn()){
                    like();
                }else{
                    //要求登录。
                    ToastUtil.showToast(context
                            , context.getResources().getString(R.string.cannot_like_before_login)
                            , Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public long getEventMsgId() {
        return eventMsgId;
    }

    public void setEventMsgId(long eventMsgId) {
        this.eventMsgId = eventMsgId;
    }

    public String getEventAction() {
        return eventAction;
    }

    public void setEventAction(String eventAction) {
        this.eventAction = eventAction;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    // 点赞的评分
    private int getScore() {
        // Fixed value, so every like posts a score of 10.
        return 10;
    }
}
