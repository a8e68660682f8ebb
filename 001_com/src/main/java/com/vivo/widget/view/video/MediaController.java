/*
 * Builds a playback overlay from a layout: a start button, a loading spinner, an error bar with
 * retry, a bottom control bar (play/pause, seek bar, times, full-screen toggle) and a title bar
 * with back arrow, all driving a MediaPlayerControl set through setMediaPlayer. Showing the
 * control bar posts a self-rescheduling progress refresh and, for a positive timeout, a delayed
 * hide; hide removes the refresh. Touches go to a lazily built VideoGestureHandler and toggle the
 * overlay, keys map to play, pause and hide, and seek-bar drags report a preview and then a
 * committed position through SeekListener. The controlsEnabled flag gates most visibility changes.
 */
package com.vivo.widget.view.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vivo.hybrid.vlog.LogUtils;
import com.vivo.widget.R;

import java.util.Formatter;
import java.util.Locale;

import org.brivirel.common.utils.DisplayUtil;

public class MediaController extends FrameLayout implements
        VideoGestureHandler.OnBrightnessChangeListener {

    /**
     * Null until setMediaPlayer; every use below checks it for null first.
     */
    private MediaPlayerControl mediaPlayer;
    /**
     * Cleared by setControllerVisibility(false); while false, showWithTimeout and showError return
     * early and the three visibility setters force their views to GONE.
     */
    private boolean controlsEnabled = true;
    private boolean titleBarEnabled = true;
    private final Context context;
    private View rootView;

    private ProgressBar loadingBar;
    private ImageButton startPlayButton;
    private TextView errorMessageView;
    private Button retryButton;
    private LinearLayout errorBar;
    private LinearLayout controlBar;
    private ImageButton playPauseButton;
    private SeekBar seekBar;
    private TextView totalTimeView;
    private TextView currentTimeView;
    private ImageButton fullScreenButton;
    /**
     * Static, so one builder serves all instances; formatTime therefore must not run on two
     * threads at once, which holds when it is called only from the UI thread.
     */
    private static StringBuilder formatBuilder = new StringBuilder();
    private static Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    /**
     * True from the start to the end of a seek-bar drag; while set, updateProgress leaves the
     * views alone and the progress runnable stops rescheduling.
     */
    private boolean seeking;
    private VideoGestureHandler gestureHandler;
    private View titleBarContainer;
    private ImageView backArrow;
    private TextView titleView;
    /**
     * Cached status-bar height; 0 means the spacer in the title bar has not been sized yet.
     */
    private int statusBarHeight;

    private FullscreenListener fullscreenListener;
    private SeekListener seekListener;

    /**
     * Splits milliseconds into h:mm:ss, or mm:ss under an hour. 3725000 ms gives 3725 s, so 5 s,
     * 62 % 60 = 2 min and 1 h, which prints "1:02:05"; 65000 ms prints "01:05".
     */
    private static String formatTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // The formatter appends to the shared builder, so without this reset each result would
        // include the text of earlier calls.
        formatBuilder.setLength(0);

        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public MediaController(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.rootView = this;
        this.context = context;
        initViews();
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mediaPlayer = player;
        updatePlayPauseButton();
    }

    /**
     * Inflates with attachToRoot set, so rootView becomes this container; resetState then leaves
     * only the start button visible.
     */
    private void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.player_control_layout, this, true);
        bindStartButton(rootView);
        bindLoadingBar(rootView);
        bindErrorViews(rootView);
        bindControlViews(rootView);

        resetState();
    }

    private void bindControlViews(View rootView) {
        controlBar = rootView.findViewById(R.id.player_control_bar);
        playPauseButton = rootView.findViewById(R.id.btn_start_pause);
        if (playPauseButton != null) {
            playPauseButton.requestFocus();
            playPauseButton.setOnClickListener(playPauseClickListener);
        }

        seekBar = rootView.findViewById(R.id.media_controller_progress);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
            // Progress is kept in thousandths of the duration; updateProgress and the seek
            // listener both scale by 1000.
            seekBar.setMax(1000);
        }

        totalTimeView = rootView.findViewById(R.id.tv_player_total_time);
        currentTimeView = rootView.findViewById(R.id.tv_player_current_time);

        fullScreenButton = rootView.findViewById(R.id.player_full_screen);
        // The button's selected state is the full-screen flag: it is flipped first and the new
        // value is reported.
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenButton.setSelected(!fullScreenButton.isSelected());
                if (fullscreenListener != null) {
                    fullscreenListener.onFullscreenChanged(fullScreenButton.isSelected());
                }
            }
        });

        titleBarContainer = rootView.findViewById(R.id.title_bar_container);
        backArrow = rootView.findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    mediaPlayer.onBackPressed();
                }
            }
        });
        titleView = rootView.findViewById(R.id.title);
        // The control bar starts hidden; it is shown only through showWithTimeout.
        titleBarContainer.setVisibility(titleBarEnabled ? VISIBLE : GONE);
        controlBar.setVisibility(GONE);

    }

    private void bindErrorViews(View rootView) {
        errorBar = rootView.findViewById(R.id.player_error_bar);
        errorMessageView = rootView.findViewById(R.id.tv_player_error_msg);
        retryButton = rootView.findViewById(R.id.btn_player_retry);
        if (retryButton != null) {
            retryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
            });
        }
    }

    private void bindLoadingBar(View rootView) {
        loadingBar = rootView.findViewById(R.id.player_loading);
    }

    private void bindStartButton(View rootView) {
        startPlayButton = rootView.findViewById(R.id.player_start_btn);
        if (startPlayButton != null) {
            startPlayButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
            });
        }
    }

    /**
     * Back to the idle look: spinner, error bar and control bar hidden, start button visible if
     * controls are enabled.
     */
    public void resetState() {
        setLoadingBarVisibility(false);
        setErrorMessageBarVisibility(false);
        if (controlBar != null) {
            controlBar.setVisibility(GONE);
        }
        setStartPlayBtnVisibility(true);
    }

    public void setStartPlayBtnVisibility(boolean show) {
        if (startPlayButton != null) {
            startPlayButton.setVisibility((show && controlsEnabled) ? VISIBLE : GONE);
        }
    }

    public void setLoadingBarVisibility(boolean show) {
        if (loadingBar != null) {
            loadingBar.setVisibility((show && controlsEnabled) ? VISIBLE : GONE);
        }
    }

    public void setErrorMessageBarVisibility(boolean show) {
        if (errorBar != null) {
            errorBar.setVisibility((show && controlsEnabled) ? VISIBLE : GONE);
        }
    }

    /**
     * Entering full screen shows the back arrow and title bar, sizes the status-bar spacer, and
     * shows the controls. They auto-hide after 3000 ms when playing; when paused the timeout is 0,
     * so they stay until hidden.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (fullScreenButton != null) {
            fullScreenButton.setSelected(isFullScreen);
        }
        if (isFullScreen) {
            backArrow.setVisibility(VISIBLE);
            titleBarContainer.setVisibility(titleBarEnabled ? VISIBLE : GONE);
            View statusBarBg = titleBarContainer.findViewById(R.id.status_bar_bg);
            if (statusBarBg != null) {
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) statusBarBg.getLayoutParams();
                int statusHeight = DisplayUtil.getStatusBarHeight(getContext());
                // The spacer height is applied only the first time; later calls keep the cached
                // height even if the status bar height has changed.
                if (statusBarHeight == 0) {
                    layoutParams.height = statusHeight;
                    statusBarHeight = statusHeight;
                }
            }
            showWithTimeout(mediaPlayer != null && mediaPlayer.isPlaying() ? 3000 : 0);
        } else {
            backArrow.setVisibility(GONE);
        }
    }

    /**
     * Passing true only lifts the gate and shows nothing by itself; passing false hides every
     * overlay element.
     */
    public void setControllerVisibility(boolean visible) {
        controlsEnabled = visible;
        if (!visible) {
            setStartPlayBtnVisibility(false);
            setLoadingBarVisibility(false);
            setErrorMessageBarVisibility(false);
            hide();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The title bar shows only when a player is set, it reports full screen, and the bar is
     * enabled; otherwise it is hidden.
     */
    public void setTitleBarEnabled(boolean enabled) {
        titleBarEnabled = enabled;
        if (mediaPlayer == null || !mediaPlayer.isFullScreen() || !enabled) {
            titleBarContainer.setVisibility(GONE);
        } else {
            titleBarContainer.setVisibility(VISIBLE);
        }
    }

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public void show() {
        showWithTimeout(3000);
    }

    public void hideTitleBar() {
        if (titleBarContainer != null) {
            titleBarContainer.setVisibility(GONE);
        }
    }

    /**
     * Tells the player the controller is shown even if it already was, but makes the bars visible
     * and refreshes progress only when hidden before. A pending hide is always cancelled and a
     * progress refresh posted; a timeout of 0 or less leaves the overlay up until hide is called.
     */
    public void showWithTimeout(int timeout) {
        if (!controlsEnabled) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setControllerShown(true);
        }
        boolean show = !isShowing();
        if (show) {
            if (controlBar != null) {
                controlBar.setVisibility(VISIBLE);
            }
            if (titleBarContainer != null && titleBarEnabled) {
                titleBarContainer.setVisibility(VISIBLE);
            }
            updateProgress();
            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }
        }
        updatePlayPauseButton();
        // Removing the old hide first means repeated calls extend the timeout instead of stacking
        // several hides.
        removeCallbacks(hideRunnable);
        post(updateProgressRunnable);
        if (timeout > 0) {
            postDelayed(hideRunnable, timeout);
        }
    }

    /**
     * Visibility of the control bar alone decides whether the overlay counts as showing.
     */
    public boolean isShowing() {
        return controlBar != null && controlBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Reschedules to land on the next whole second of playback: at position 2350 ms it waits 1000
     * - 350 = 650 ms. It stops while seeking, hidden or not playing, and restarts through
     * showWithTimeout or the end of a drag.
     */
    private final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            long pos = updateProgress();
            if (!seeking && isShowing() && mediaPlayer != null
                    && mediaPlayer.isPlaying()) {
                postDelayed(this, 1000 - (pos % 1000));
            }
        }
    };

    /**
     * The player is told the controller is hidden even when it already was; the rest runs only if
     * the control bar is visible.
     */
    public void hide() {
        if (mediaPlayer != null) {
            mediaPlayer.setControllerShown(false);
        }
        if (!isShowing()) {
            return;
        }
        try {
            removeCallbacks(updateProgressRunnable);
        } catch (IllegalArgumentException ex) {
            LogUtils.w("MediaController", "already removed");
        }
        if (controlBar != null) {
            controlBar.setVisibility(GONE);
        }
        if (titleBarContainer != null) {
            titleBarContainer.setVisibility(GONE);
        }
    }

    /**
     * Returns false and changes nothing when controls are disabled or the message is null or
     * empty. Otherwise it shows the error bar and hides the spinner and start button, leaving the
     * control bar as it was.
     */
    public boolean showError(String message) {
        if (!controlsEnabled || TextUtils.isEmpty(message)) {
            return false;
        }
        if (errorBar != null) {
            errorBar.setVisibility(VISIBLE);
            if (errorMessageView != null) {
                errorMessageView.setText(message);
            }
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(GONE);
        }
        if (startPlayButton != null) {
            startPlayButton.setVisibility(GONE);
        }
        return true;
    }

    /**
     * Sets progress to 1000 * position / duration, e.g. 30000 of 120000 ms gives 250, and scales
     * the buffer percentage by 10 to the same 0 to 1000 range. Progress is skipped when duration
     * is 0 or less, but the time labels still update. It returns the position, or 0 when it did
     * nothing.
     */
    private long updateProgress() {
        if (mediaPlayer == null || seeking) {
            return 0;
        }
        long position = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            seekBar.setSecondaryProgress(percent * 10);
        }

        if (totalTimeView != null) {
            totalTimeView.setText(formatTime(duration));
        }
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }

        return position;
    }

    public void toggleVisibility() {
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }

    /**
     * For player states -1 and 1 the gesture handler is skipped and only the superclass result is
     * returned. The handler is built on the first other touch and keeps the player it was built
     * with. On ACTION_DOWN the overlay toggles unless the state is 4, 0 or 5.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (mediaPlayer != null) {
            int playerState = mediaPlayer.getPlayerState();
            if (playerState == -1 || playerState == 1) {
                return handled;
            }
            if (gestureHandler == null) {
                gestureHandler = new VideoGestureHandler(this, mediaPlayer);
                gestureHandler.setBrightnessListener(this);
            }
            handled = gestureHandler.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (playerState != 4
                        && playerState != 0
                        && playerState != 5) {
                    toggleVisibility();
                }
            }
        }
        return handled;
    }

    /**
     * 确保视频组件在viewpager中时能正确响应touch事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent hScrollParent = getHScrollParent();
                if (hScrollParent != null) {
                    hScrollParent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                hScrollParent = getHScrollParent();
                if (hScrollParent != null) {
                    hScrollParent.requestDisallowInterceptTouchEvent(false);
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Walks up the parent chain to the first ViewPager; returns null if there is none.
     */
    private ViewParent getHScrollParent() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof ViewPager) {
                return parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        showWithTimeout(3000);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // uniqueDown drops repeats and up events, so a held key acts once. Handled keys return
        // true for both down and up, so they do not reach other views.
        int keyCode = event.getKeyCode();
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_SPACE:
                if (uniqueDown) {
                    togglePlayPause();
                    showWithTimeout(3000);
                    if (playPauseButton != null) {
                        playPauseButton.requestFocus();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (uniqueDown) {
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        updatePlayPauseButton();
                        showWithTimeout(3000);
                    }
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
                if (uniqueDown) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        updatePlayPauseButton();
                        showWithTimeout(3000);
                    }
                }
                return true;
            // Volume and camera keys pass through without bringing up the overlay.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_CAMERA:
                return super.dispatchKeyEvent(event);
            // Consumed whether or not the overlay is showing.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                if (uniqueDown) {
                    hide();
                }
                return true;
            default:
                showWithTimeout(3000);
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise; does nothing until a player
     * and the button exist.
     */
    public void updatePlayPauseButton() {
        if (rootView == null || playPauseButton == null || mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.ic_media_pause);
        } else {
            playPauseButton.setImageResource(R.drawable.ic_media_play);
        }
    }

    /**
     * After toggling, the overlay auto-hides in 3000 ms if playback is running, and stays up if it
     * is paused.
     */
    private final OnClickListener playPauseClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePlayPause();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                showWithTimeout(3000);
            } else {
                showWithTimeout(0);
            }
        }
    };

    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            showWithTimeout(0);
            seeking = true;
            removeCallbacks(updateProgressRunnable);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser || mediaPlayer == null) {
                return;
            }
            long duration = mediaPlayer.getDuration();
            // Dividing before multiplying drops the sub-second part: duration 120500 ms and
            // progress 500 give 120 * 500 = 60000 ms.
            long newPosition = (duration / 1000L) * progress;
            if (currentTimeView != null) {
                currentTimeView.setText(formatTime(newPosition));
            }
            if (seekListener != null) {
                seekListener.onSeekPreview(newPosition);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            seeking = false;
            if (mediaPlayer != null) {
                long duration = mediaPlayer.getDuration();
                long newPosition = (duration / 1000L) * bar.getProgress();
                mediaPlayer.seekTo(newPosition);
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
                updatePlayPauseButton();
                updateProgress();
                if (mediaPlayer.isPlaying()) {
                    showWithTimeout(3000);
                } else {
                    showWithTimeout(0);
                }
                if (seekListener != null) {
                    seekListener.onSeekCommit(newPosition);
                }
            }
            // Posted even without a player; with no player the runnable updates nothing and does
            // not reschedule.
            post(updateProgressRunnable);
        }
    };

    private void togglePlayPause() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updatePlayPauseButton();
    }

    /**
     * Only the play/pause button, seek bar and full-screen button follow this flag; the start,
     * retry and back buttons keep their state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (playPauseButton != null) {
            playPauseButton.setEnabled(enabled);
        }
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
        if (fullScreenButton != null) {
            fullScreenButton.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return MediaController.class.getName();
    }

    /**
     * This instance is registered as the gesture handler's brightness listener in onTouchEvent.
     */
    @Override
    public void onBrightnessChanged(float progress, float delta) {
        // 亮度变化不做处理
    }

    /**
     * getPlayerState returns the codes that onTouchEvent compares against -1, 0, 1, 4 and 5.
     */
    public interface MediaPlayerControl {
        boolean start();

        boolean pause();

        long getDuration();

        long getCurrentPosition();

        boolean seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canSeek();

        int getPlayerState();

        void onBackPressed();

        boolean isFullScreen();

        /**
         * Called with true from each showWithTimeout that passes the enabled check, and with false
         * from each hide.
         */
        void setControllerShown(boolean shown);
    }

    public interface FullscreenListener {
        void onFullscreenChanged(boolean fullScreen);
    }

    /**
     * onSeekPreview fires on each user move of the thumb; onSeekCommit fires once on release,
     * after seekTo.
     */
    public interface SeekListener {
        void onSeekPreview(long pos);

        void onSeekCommit(long pos);
    }

    public void setFullscreenChangeListener(FullscreenListener listener) {
        fullscreenListener = listener;
    }

    /**
     * Takes a SeekListener, not a SeekBar listener; the internal seek-bar listener stays attached
     * and forwards to it.
     */
    public void setOnSeekBarChangeListener(SeekListener listener) {
        seekListener = listener;
    }
}
