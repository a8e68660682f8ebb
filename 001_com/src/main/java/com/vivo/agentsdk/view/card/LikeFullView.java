/*
 * Shows a like button that, when a logged-in user taps it, switches from the unliked icon to the
 * liked one, posts a fixed score of 10 through EventDispatcher, plays a sound and notifies the
 * optional data callback. Child views are looked up once in onFinishInflate, so the layout must
 * hold the like_content container, both icons and the text, and the container's background must be
 * a StateListDrawable. The isLiked flag lets performLike act only once until setMutexStatus clears
 * it. setClickStatus repaints either state without sending anything, and the event id, action and
 * session id used in the post must be set before a tap.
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
import com.vivo.agentsdk.util.SettingEngine;
import com.vivo.agentsdk.util.ToastUtil;
import com.vivo.agentsdk.view.DampedSineEvaluator;
import com.vivo.agentsdk.view.activities.VoiceRecognizeInteractionActivity;

public class LikeFullView extends RelativeLayout {
    private Context context;
    private StateListDrawable likeBackground;
    /**
     * Created on the thread that builds the view, so the delayed favor callback runs there;
     * onDetachedFromWindow drops anything still pending on it.
     */
    private Handler handler = new Handler();
    private TextView likeText;
    private ImageView likedIcon;
    private ImageView unlikeIcon;
    private RelativeLayout likeContainer;
    /**
     * Filled from getScore in initViews, so the posted score is always 10.
     */
    private int score;
    private long eventMsgId;
    private String eventAction;
    private String sessionId;
    /**
     * Stops a second tap from posting again; only setMutexStatus resets it.
     */
    private boolean isLiked = false;
    /**
     * Held so that a previous sound can be released before a new player is created.
     */
    private MediaPlayer mediaPlayer;

    public LikeFullView(Context context) {
        super(context);
        this.context = context;
    }

    public LikeFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LikeFullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child lookups must wait until inflation has added the children, which is why they are
        // not done in the constructors.
        initViews();
    }

    private boolean isLogin() {
        return LoginUtil.isLogin(context.getApplicationContext());
    }

    private void postLike() {
        // Set right after the animation starts and before the sound, so any re-entry into
        // performLike from here on is ignored.
        isLiked = true;
        EventDispatcher.getInstance().postLikePoint(score, eventMsgId, sessionId, eventAction);
    }

    private void initViews() {
        score = getScore();
        likeContainer = (RelativeLayout) findViewById(R.id.like_content);
        unlikeIcon = (ImageView) findViewById(R.id.like_icon_full_unlike);
        likedIcon = (ImageView) findViewById(R.id.like_icon_full_liked);
        likeText = (TextView) findViewById(R.id.like_text);
        // The cast throws ClassCastException if the layout gives the container any other
        // background type; the drawable's alpha is faded from 255 to 0 to reveal the liked look.
        likeBackground = (StateListDrawable) likeContainer.getBackground();
        likeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without login only a toast is shown and isLiked stays false, so a tap after
                // logging in still works.
                if (isLogin()) {
                    performLike();
                } else {
                    ToastUtil.show(context, context.getResources().getString(R.string.cannot_like_before_login), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Public, so callers can trigger the like directly, which skips the login check done in the
     * click listener.
     */
    public void performLike() {
        if (!isLiked) {
            playLikeAnimation();
            postLike();
            // Releasing first means only one player is ever held by this view at a time.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // MediaPlayer.create returns null when the sound cannot be prepared; the sound is then
            // skipped but the like has already been posted.
            mediaPlayer = MediaPlayer.create(context, R.raw.like_sound);
            if (mediaPlayer != null) {
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                    }
                });
            }
            // The callback receives the current ASR text, not the score.
            if (SettingEngine.getInstance().getDataCallback() != null) {
                SettingEngine.getInstance().getDataCallback().onFavored(SettingEngine.getInstance().getASRText());
            }
        }
    }

    private void playLikeAnimation() {
        // All four scale animators run from 0 to 0, so every value in between comes from this one
        // shared evaluator.
        DampedSineEvaluator evaluator = new DampedSineEvaluator();
        ObjectAnimator animatorUnlikeX = ObjectAnimator.ofObject(unlikeIcon, "scaleX", evaluator, 0, 0);
        animatorUnlikeX.setInterpolator(new LinearInterpolator());
        animatorUnlikeX.setDuration(1000);
        ObjectAnimator animatorUnlikeY = ObjectAnimator.ofObject(unlikeIcon, "scaleY", evaluator, 0, 0);
        animatorUnlikeY.setInterpolator(new LinearInterpolator());
        animatorUnlikeY.setDuration(1000);
        // Fades last 100 ms against 1000 ms for scaling, so the icon swap, background fade and
        // text fade finish early while the icons keep moving.
        ObjectAnimator animatorUnlikeAlpha = ObjectAnimator.ofFloat(unlikeIcon, "alpha", 1, 0);
        animatorUnlikeAlpha.setInterpolator(new LinearInterpolator());
        animatorUnlikeAlpha.setDuration(100);
        ObjectAnimator animatorLikedX = ObjectAnimator.ofObject(likedIcon, "scaleX", evaluator, 0, 0);
        animatorLikedX.setInterpolator(new LinearInterpolator());
        animatorLikedX.setDuration(1000);
        ObjectAnimator animatorLikedY = ObjectAnimator.ofObject(likedIcon, "scaleY", evaluator, 0, 0);
        animatorLikedY.setInterpolator(new LinearInterpolator());
        animatorLikedY.setDuration(1000);
        ObjectAnimator animatorLikedAlpha = ObjectAnimator.ofFloat(likedIcon, "alpha", 0, 1);
        animatorLikedAlpha.setInterpolator(new LinearInterpolator());
        animatorLikedAlpha.setDuration(100);
        ValueAnimator animatorBackground = ValueAnimator.ofInt(255, 0);
        animatorBackground.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                likeBackground.setAlpha((int) animation.getAnimatedValue());
            }
        });
        animatorBackground.setInterpolator(new LinearInterpolator());
        animatorBackground.setDuration(100);
        // Text and colour change at once; only the text's alpha is animated, from 0 to 1.
        likeText.setText(getResources().getString(R.string.liked));
        likeText.setTextColor(getResources().getColor(R.color.liked_color));
        ObjectAnimator animatorText = ObjectAnimator.ofFloat(likeText, "alpha", 0, 1);
        animatorText.setInterpolator(new LinearInterpolator());
        animatorText.setDuration(100);
        AnimatorSet animatorSet = new AnimatorSet();
        // with() makes all eight animators start together.
        animatorSet.play(animatorUnlikeX).with(animatorUnlikeY).with(animatorUnlikeAlpha).with(animatorLikedX)
                .with(animatorLikedY).with(animatorLikedAlpha).with(animatorBackground).with(animatorText);
        animatorSet.start();
        final LikeFullView self = this;
        // The 900 ms delay lets most of the one-second animation run before the host is told; if
        // the context is not VoiceRecognizeInteractionActivity the cast throws and the exception
        // is only printed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ((VoiceRecognizeInteractionActivity) self.getContext()).handleFavorClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 900);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending favor callback so it never runs after the view has left the window.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Always clears isLiked, so the card can be liked again after this call; mutex mode dims the
     * container to 30% and disables its clicks.
     */
    public void setMutexStatus(boolean isMutex) {
        isLiked = false;
        if (isMutex) {
            likeContainer.setAlpha(0.3f);
            likeContainer.setEnabled(false);
        } else {
            likeContainer.setAlpha(1);
            likeContainer.setEnabled(true);
        }
    }

    /**
     * Sets the liked or unliked look instantly, with no event, sound or change to isLiked.
     */
    public void setClickStatus(boolean isClicked) {
        if (isClicked) {
            likeText.setText(getResources().getString(R.string.liked));
            likeText.setTextColor(getResources().getColor(R.color.liked_color));
            likedIcon.setAlpha(1.0f);
            unlikeIcon.setAlpha(0.0f);
            likeBackground.setAlpha(0);
        } else {
            likeText.setText(getResources().getString(R.string.like));
            likeText.setTextColor(getResources().getColor(R.color.color_white));
            likedIcon.setAlpha(0.0f);
            unlikeIcon.setAlpha(1.0f);
            likeBackground.setAlpha(255);
        }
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

    private int getScore() {
        return 10;
    }
}
