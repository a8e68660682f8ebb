/*
 * Hosts a video player inside a component-driven layout. The view inflates a texture surface,
 * swaps in a poster image and a MediaController in place of layout stubs only when first needed,
 * and creates or receives a PlayerExtension on first use. Source, mute, cache, autoplay and
 * prepare requests are held in fields and replayed onto whichever player is attached, so callers
 * may set them in any order. The player reports back through the event callbacks, which drive
 * controller and poster visibility, a 250 ms progress loop and the PlayerListener. savedPosition
 * and resumeOnFocus carry the playback position and an interrupted-play flag across pauses,
 * surface loss, errors and audio focus changes, while fullscreenState guards detaches during
 * fullscreen transitions.
 */
package com.vivo.widget.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaNode;
import com.vivo.hybrid.vlog.LogUtils;
import com.vivo.widget.R;
import com.vivo.widget.player.PlayerExtension;
import com.vivo.widget.player.VideoComponent;

import org.brivirel.component.Component;
import org.brivirel.component.appearance.AppearanceHelper;
import org.brivirel.component.view.ComponentHost;
import org.brivirel.component.view.gesture.GestureHost;
import org.brivirel.component.view.gesture.IGesture;
import org.brivirel.widgets.Div;
import org.brivirel.widgets.video.IMediaPlayer;
import org.brivirel.widgets.video.PlayerInstanceManager;
import org.brivirel.widgets.view.image.FlexImageView;
import org.brivirel.widgets.view.video.TextureVideoView;

/**
 * Acts as its own controller backend, seek listener, fullscreen listener, player event listener
 * and surface listener, so each collaborator calls back into this one object.
 */
public class VivoVideoView extends FrameLayout implements MediaController.FullscreenListener, MediaController.MediaPlayerControl, MediaController.SeekListener, ComponentHost, GestureHost, IMediaPlayer.EventListener, TextureVideoView.SurfaceTextureListener {
    private FlexImageView posterView;
    private Uri dataSource;
    private boolean autoPlay = false;
    private boolean enableCache = false;
    private MediaController controller;
    private PlayerExtension player;
    private TextureVideoView textureView;
    /**
     * Set by prepare() and cleared only by release(). Once set, a later source change or newly
     * attached player is prepared at once instead of waiting for start().
     */
    private boolean prepareRequested = false;
    private boolean muted = false;
    /**
     * -1 means nothing is saved. onPrepared seeks to and plays only positive values, so a stored 0
     * is ignored as well.
     */
    private long savedPosition = -1;
    /**
     * Set only by onInterrupt when playback was running or about to run. Audio focus gain, a new
     * surface and resumeAfterBuffer restart playback only while it is true; pause(), onPlaying,
     * onCompleted and release() clear it.
     */
    private boolean resumeOnFocus = false;
    private PlayerListener playerListener;
    private ViewGroup container;
    private VideoComponent component;
    private IGesture gesture;
    /**
     * Player state codes as read from getCurrentState. Code 5 has no constant here, and mapState
     * reports completion (6) as 5.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 6;
    /**
     * 0 is normal, 2 while entering fullscreen, 1 in fullscreen, 3 while leaving. Only 1 counts as
     * fullscreen, and releaseOnDetach leaves the player running while the value is 2 or 3.
     */
    private int fullscreenState = 0;
    private Handler handler = new Handler();
    /**
     * Reports the position to the listener and reposts itself every 250 ms until
     * stopProgressUpdates removes it. It keeps rescheduling even when the listener or player is
     * null.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (playerListener != null && player != null) {
                playerListener.onProgress(player.getCurrentPosition());
            }

            handler.postDelayed(this, 250L);
        }
    };

    /**
     * Builds the controller first if needed, so visibility can be set before any playback has
     * created it.
     */
    public void setContollerVisibility(boolean value) {
        if (controller == null) {
            ensureController();
        }

        if (controller != null) {
            controller.setControllerVisibility(value);
        }
    }

    /**
     * Returns false only when there is no container. Otherwise it builds the poster once, with a
     * default 'contain' fit, and puts it where the poster stub was.
     */
    private boolean ensurePoster() {
        if (container == null) {
            return false;
        } else {
            if (posterView == null) {
                posterView = new FlexImageView(getContext());
                posterView.setObjectFit("contain");
                ViewStub posterStub = container.findViewById(R.id.stub_player_poster_placeholder);
                replaceStub(posterStub, posterView, container);
            }

            return true;
        }
    }

    /**
     * Builds the controller once in the controller stub's place and matches its fullscreen look to
     * the current state. It registers this view as the controller's player, seek listener and
     * fullscreen listener; release() unhooks these again.
     */
    private boolean ensureController() {
        if (container == null) {
            return false;
        } else {
            if (controller == null) {
                controller = new MediaController(getContext());
                ViewStub controllerStub = container.findViewById(R.id.stub_player_controller_placeholder);
                replaceStub(controllerStub, controller, container);
                if (isFullScreen()) {
                    controller.setFullScreen(true);
                } else {
                    controller.setFullScreen(false);
                }

                controller.setMediaPlayer(this);
                controller.setOnSeekBarChangeListener(this);
                controller.setFullscreenChangeListener(this);
            }

            return true;
        }
    }

    /**
     * Swaps a ViewStub for an already built view. The replacement takes the stub's child index,
     * inflated id and layout params, so sibling order and the XML layout rules still apply. The
     * stub is removed without requesting layout, and the addView call then requests it.
     */
    private void replaceStub(ViewStub stub, View replacement, ViewGroup parent) {
        int index = parent.indexOfChild(stub);
        parent.removeViewInLayout(stub);
        replacement.setId(stub.getInflatedId());
        ViewGroup.LayoutParams params = stub.getLayoutParams();
        if (params != null) {
            parent.addView(replacement, index, params);
        } else {
            parent.addView(replacement, index);
        }

    }

    /**
     * Inflates the layout at construction, so container and textureView are set before any setter
     * runs.
     */
    public VivoVideoView(Context context) {
        super(context);
        this.initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root and attachToRoot true makes inflate return this view
        // itself. container is therefore this FrameLayout, and the stubs are looked up among its
        // descendants.
        ViewGroup inflate = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.video_view_layout, this, true);
        this.container = inflate;
        this.textureView = (TextureVideoView) findViewById(R.id.player_texture_view);
        // The texture view reports surface creation and destruction back here, which resumes or
        // interrupts playback.
        this.textureView.setSurfaceTextureListener(this);
    }

    @Override
    public void setGesture(IGesture gesture) {
        this.gesture = gesture;
    }

    @Override
    public IGesture getGesture() {
        return this.gesture;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The gesture sees every touch first, including ones that children later consume. Its
        // handling does not change normal dispatch.
        if (this.gesture != null) {
            this.gesture.onTouch(event);
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Adopts a player supplied from outside and replays every stored setting onto it. Autoplay
     * takes precedence over a pending prepare request, and the texture view is bound to the player
     * last.
     */
    public void setPlayer(PlayerExtension player) {
        this.player = player;
        this.player.setEventListener(this);
        this.player.setMuted(this.muted);
        if (this.dataSource != null) {
            this.player.setDataSource(this.dataSource);
        }

        this.player.setCacheEnabled(this.enableCache);
        if (this.autoPlay) {
            this.player.autoPlay(true);
        } else if (this.prepareRequested) {
            this.player.prepare2();
        }

        if (this.textureView != null) {
            this.textureView.attachPlayer(this.player);
        }

    }

    /**
     * Creates the player the first time start() needs one and applies the same stored settings as
     * setPlayer. An existing player is left untouched.
     */
    private void ensurePlayer() {
        if (this.player == null) {
            this.player = this.createPlayer();
            this.player.setMuted(this.muted);
            this.player.setCacheEnabled(this.enableCache);
            if (this.dataSource != null) {
                this.player.setDataSource(this.dataSource);
            }

            this.player.setEventListener(this);
            if (this.autoPlay) {
                this.player.autoPlay(true);
            } else if (this.prepareRequested) {
                this.player.prepare2();
            }

            if (this.textureView != null) {
                this.textureView.attachPlayer(this.player);
            }
        }

    }

    private PlayerExtension createPlayer() {
        return PlayerInstanceManager.getInstance().createMediaPlayer(PlayerExtension.class);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the progress loop on re-attach while the player is in state 3 (playing),
        // because detaching stopped it.
        this.resumeProgressOnAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.releaseOnDetach();
    }

    private void resumeProgressOnAttach() {
        if (this.player != null && this.player.getCurrentState() == 3) {
            this.startProgressUpdates();
        }

    }

    /**
     * If still fullscreen, forces portrait orientation; this casts the context to Activity. The
     * player is stopped on every detach except during a fullscreen enter (2) or exit (3)
     * transition, so a detach that happens mid-transition keeps playback going.
     */
    private void releaseOnDetach() {
        if (this.isFullScreen()) {
            ((Activity) this.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (this.fullscreenState != 2 && this.fullscreenState != 3) {
            if (this.player != null) {
                this.player.stop();
            }
        }

        this.stopProgressUpdates();
    }

    @Override
    public int getPlayerState() {
        // Reports 0 (idle) while no player exists; otherwise it translates the player's code
        // through mapState.
        return this.player == null ? 0 : mapState(this.player.getCurrentState());
    }

    @Override
    public boolean start() {
        // Creates the player if needed, so a play request works before any setter has run. The
        // start-request callback fires only when the player was not already aiming for state 3, so
        // repeated requests do not repeat it. preparePlayer runs before start so that a new or
        // idle source is prepared first. Focus is taken afterwards so that onKeyDown receives
        // media keys.
        ensurePlayer();
        if (this.player.getTargetState() != 3 && this.playerListener != null) {
            this.playerListener.onStartRequested();
        }

        preparePlayer();
        this.player.start();
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        return true;
    }

    @Override
    public boolean pause() {
        // Clearing resumeOnFocus marks this as a deliberate pause, so audio focus gain, a new
        // surface or resumeAfterBuffer will not restart playback.
        this.resumeOnFocus = false;
        this.pausePlayback();
        return true;
    }

    private void pausePlayback() {
        if (this.player != null) {
            this.player.pause();
            // The position is stored so that the next onPrepared can seek back to it if the player
            // is prepared again.
            this.savedPosition = this.getCurrentPosition();
        }

    }

    @Override
    public long getDuration() {
        return this.player != null ? this.player.getDuration() : 0L;
    }

    @Override
    public long getCurrentPosition() {
        return this.player != null ? this.player.getCurrentPosition() : 0L;
    }

    @Override
    public boolean seekTo(long pos) {
        // Returns false and does nothing when no player exists yet. setCurrentTime is the path
        // that stores a position for later.
        if (this.player == null) {
            return false;
        } else {
            this.player.seek(pos);
            return true;
        }
    }

    @Override
    public boolean isPlaying() {
        return this.player != null && this.player.isPlaying();
    }

    @Override
    public boolean canSeek() {
        return this.player != null && this.player.isSeekable();
    }

    @Override
    public int getBufferPercentage() {
        return this.player != null ? this.player.getBufferPercentage() : 0;
    }

    @Override
    public void onSeekPreview(long pos) {
        // Only forwards the controller's seek events to the listener; no seeking happens here.
        if (this.playerListener != null) {
            this.playerListener.onSeekStart(pos);
        }

    }

    @Override
    public void onSeekCommit(long pos) {
        if (this.playerListener != null) {
            this.playerListener.onSeekEnd(pos);
        }

    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        // A request to go fullscreen uses sensor landscape orientation. Leaving reuses the
        // back-press exit path, which does nothing unless the view is currently fullscreen.
        if (fullscreen) {
            this.enterFullscreen2(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            this.onBackPressed();
        }

        if (this.playerListener != null) {
            this.playerListener.onFullscreenChanged(fullscreen);
        }

    }

    @Override
    public void onLoadingChanged(IMediaPlayer mp, boolean isLoading) {
        // Loading in any state other than error stops progress and shows the loading bar. When
        // loading ends, or loading is reported while in error, progress restarts and both the
        // loading bar and the poster are hidden.
        if (isLoading && this.player != null && this.player.getCurrentState() != -1) {
            this.stopProgressUpdates();
            this.showLoading();
        } else {
            this.startProgressUpdates();
            this.hideLoading();
        }

        if (this.playerListener != null) {
            if (isLoading) {
                this.playerListener.onLoadingStarted();
            } else {
                this.playerListener.onLoadingFinished();
            }
        }

    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
    }

    @Override
    public void onPlayerStateChanged(IMediaPlayer mp, int state) {
        // Dispatches player state codes to the per-state handlers. Error (-1) is left to onError,
        // and any other code, such as 5, is ignored.
        switch (state) {
            case STATE_ERROR /* -1 */:
                break;
            case STATE_IDLE /* 0 */:
                this.onIdle();
                break;
            case STATE_PREPARING /* 1 */:
                this.onPreparing();
                break;
            case STATE_PREPARED /* 2 */:
                this.onPrepared();
                break;
            case STATE_PLAYING /* 3 */:
                this.onPlaying();
                break;
            case STATE_PAUSED /* 4 */:
                this.onPaused();
                break;
            case STATE_COMPLETED /* 6 */:
                this.onCompleted();
        }

    }

    @Override
    public boolean onError(IMediaPlayer mp, int action, int err) {
        // Stops progress and passes the raw codes to the listener; its return value is not used.
        // The controller then shows the invalid-progressive-playback text when action is 200, or a
        // generic text otherwise. The poster is shown again only when the controller reports that
        // it displayed the message. A positive position is kept so that a later prepare resumes
        // from it, and false is returned in every case.
        this.stopProgressUpdates();
        if (this.playerListener != null) {
            this.playerListener.onError2(action, err);
        }

        if (this.controller != null) {
            int strId = action == 200 ? android.R.string.VideoView_error_text_invalid_progressive_playback : android.R.string.VideoView_error_text_unknown;
            boolean b = this.controller.showError(this.getContext().getResources().getString(strId));
            if (b && this.posterView != null) {
                this.posterView.setVisibility(View.VISIBLE);
            }
        }

        if (this.player != null) {
            long pos = this.player.getCurrentPosition();
            if (pos > 0L) {
                this.savedPosition = pos;
            }
        }

        return false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (this.player != null) {
            switch (focusChange) {
                case -2:
                case -1:
                    this.onInterrupt();
                    break;
                case 1:
                    if (this.player.getCurrentState() == 4 && this.component.isResumed() && this.resumeOnFocus) {
                        this.start();
                    }
            }

        }
    }

    /**
     * Removing before posting keeps a single loop alive; without it, each call would add another
     * 250 ms chain.
     */
    private void startProgressUpdates() {
        this.handler.removeCallbacks(this.progressRunnable);
        this.handler.post(this.progressRunnable);
    }

    private void stopProgressUpdates() {
        this.handler.removeCallbacks(this.progressRunnable);
    }

    /**
     * Error and play-button overlays are hidden so that only the loading bar shows. Nothing
     * happens before the controller exists.
     */
    private void showLoading() {
        if (this.controller != null) {
            this.controller.setErrorMessageBarVisibility(false);
            this.controller.setStartPlayBtnVisibility(false);
            this.controller.setLoadingBarVisibility(true);
        }

    }

    /**
     * Also hides the poster, so the video surface is no longer covered once loading is done.
     */
    private void hideLoading() {
        if (this.controller != null) {
            this.controller.setErrorMessageBarVisibility(false);
            this.controller.setStartPlayBtnVisibility(false);
            this.controller.setLoadingBarVisibility(false);
        }

        if (this.posterView != null) {
            this.posterView.setVisibility(View.GONE);
        }

    }

    /**
     * On return to idle, the controller is reset and hidden and the poster covers the view again.
     */
    protected void onIdle() {
        if (this.playerListener != null) {
            this.playerListener.onIdle();
        }

        this.stopProgressUpdates();
        if (this.controller != null) {
            this.controller.resetState();
            this.controller.hide();
        }

        if (this.posterView != null) {
            this.posterView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the loading bar for the prepare phase; onLoadingChanged or onPlaying hides it again.
     */
    protected void onPreparing() {
        if (this.playerListener != null) {
            this.playerListener.onPreparing();
        }

        this.showLoading();
    }

    protected void onPrepared() {
        if (this.playerListener != null) {
            this.playerListener.onPrepared(this.player);
        }

        // The size is fitted as soon as video dimensions are known. A saved position wins over
        // autoplay. For example, savedPosition 42000 seeks there, resets to -1 so the seek is not
        // repeated, and starts playback. With no saved position only autoplay starts playback;
        // otherwise the player stays prepared.
        this.adjustVideoSize();
        if (this.player != null && this.savedPosition > 0L) {
            this.player.seek(this.savedPosition);
            this.savedPosition = -1L;
            this.start();
        } else if (this.player != null && this.autoPlay) {
            this.start();
        }

    }

    /**
     * Clears the interrupted flag because playback is running again, then starts the 250 ms
     * progress loop.
     */
    protected void onPlaying() {
        if (this.playerListener != null) {
            this.playerListener.onPlaying();
        }

        this.hideLoading();
        if (this.controller != null) {
            this.controller.updatePlayPauseButton();
            this.controller.show();
        }

        this.resumeOnFocus = false;
        this.startProgressUpdates();
    }

    protected void onPaused() {
        if (this.playerListener != null) {
            this.playerListener.onPaused();
        }

        if (this.controller != null) {
            this.controller.show();
        }

        // The paused position is saved so that a re-preparation resumes from there.
        this.savedPosition = this.getCurrentPosition();
        this.stopProgressUpdates();
    }

    /**
     * resumeOnFocus is cleared so that focus gain cannot restart a finished video. The controller
     * is reset and shown with timeout 0, and the poster returns.
     */
    protected void onCompleted() {
        if (this.playerListener != null) {
            this.playerListener.onCompleted();
        }

        this.stopProgressUpdates();
        this.resumeOnFocus = false;
        if (this.controller != null) {
            this.controller.resetState();
            this.controller.setLoadingBarVisibility(false);
            this.controller.setStartPlayBtnVisibility(false);
            this.controller.showWithTimeout(0);
        }

        if (this.posterView != null) {
            this.posterView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * While playing, the seek happens immediately. Otherwise the value is only stored and takes
     * effect at the next onPrepared, which ignores values of 0 or less.
     */
    public void setCurrentTime(int time) {
        if (this.player != null && this.player.isPlaying()) {
            this.player.seek((long) time);
        } else {
            this.savedPosition = (long) time;
        }

    }

    /**
     * Stored so that a player created later starts with the same mute state.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
        if (this.player != null) {
            this.player.setMuted(muted);
        }

    }

    /**
     * Turning autoplay on starts playback at once, creating the player if needed. Turning it off
     * does not pause.
     */
    public void setAutoPlay(boolean auto) {
        this.autoPlay = auto;
        if (this.autoPlay) {
            this.start();
        }

    }

    /**
     * Needs both a source and a player. With the same source, it prepares again only from error
     * (-1) or idle (0), so a playing or paused player is not reset. With a different source, it
     * swaps the source in and prepares only while the component is resumed; otherwise nothing
     * happens until a later call.
     */
    private void preparePlayer() {
        if (this.dataSource != null) {
            if (this.player != null) {
                Uri newSource;
                if (this.dataSource.equals(this.player.getDataSource())) {
                    if (this.player.getCurrentState() == -1 || this.player.getCurrentState() == STATE_IDLE) {
                        this.player.prepare();
                    }

                    return;
                }

                newSource = this.dataSource;
                if (this.component.isResumed()) {
                    this.player.setDataSource(newSource);
                    this.player.prepare();
                }
            }
        }

    }

    public void setDataSource(Uri dataSource) {
        // Proceeds only on a real change: null to null and equal URIs return early, while clearing
        // to null still stops the player. The saved position is dropped because it belonged to the
        // old source. A pending prepare request then prepares the new source; otherwise autoplay
        // starts it.
        if ((dataSource != null || this.dataSource != null) && (dataSource == null || !dataSource.equals(this.dataSource))) {
            if (this.player != null) {
                this.player.setCacheEnabled(this.enableCache);
                this.player.stop();
            }

            this.savedPosition = -1L;
            this.dataSource = dataSource;
            if (this.prepareRequested) {
                this.preparePlayer();
            } else if (this.autoPlay) {
                this.start();
            }

        }
    }

    /**
     * Creates the poster on first use, so setting a source is enough to make a poster appear.
     */
    public void setPoster(Uri posterSrc) {
        this.ensurePoster();
        if (this.posterView != null) {
            this.posterView.setSource(posterSrc);
        }

    }

    /**
     * The poster follows the fit only if it already exists; a poster created later keeps its
     * 'contain' default.
     */
    public void setObjectFit(String fit) {
        if (this.textureView != null) {
            this.textureView.setObjectFit(fit);
        }

        if (this.posterView != null) {
            this.posterView.setObjectFit(fit);
        }

    }

    /**
     * Stored so that later players and setDataSource apply it as well.
     */
    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
        if (this.player != null) {
            this.player.setCacheEnabled(enableCache);
        }

    }

    public void setTitle(String title) {
        // Like the visibility setter, this builds the controller when first needed, so a title set
        // before playback is kept.
        if (this.controller == null) {
            this.ensureController();
        }

        if (this.controller != null) {
            this.controller.setTitle(title);
        }

    }

    public void setTitleBarEnabled(boolean titleBarEnabled) {
        if (this.controller == null) {
            this.ensureController();
        }

        if (this.controller != null) {
            this.controller.setTitleBarEnabled(titleBarEnabled);
        }

    }

    /**
     * Does nothing without a texture view or when already fullscreen. State 2 marks the transition
     * so that a detach during it does not stop the player, and the texture view is told not to
     * release its surface. A Div parent decides through enableVideoFullscreenContainer which flag
     * the root component receives, and the root component performs the change. The state becomes 1
     * only after the controller, focus and listener are updated.
     */
    public void enterFullscreen2(int orientation) {
        if (this.textureView != null && !this.isFullScreen()) {
            this.fullscreenState = 2;
            this.textureView.setShouldReleaseSurface(false);
            AppearanceHelper.mWatchEnabled = false;
            boolean enable = false;
            if (this.component != null && this.component.getParent() instanceof Div) {
                enable = ((Div) this.component.getParent()).enableVideoFullscreenContainer();
            }

            if (this.component != null) {
                this.component.getRootComponent().enterFullscreen(this.component, orientation, enable);
            }

            if (this.controller != null) {
                this.controller.setFullScreen(true);
            }

            // Focus in touch mode lets onKeyDown and onKeyUp catch the back key to leave
            // fullscreen.
            this.setFocusableInTouchMode(true);
            this.requestFocus();
            if (this.playerListener != null) {
                this.playerListener.onFullscreenChanged(true);
            }

            this.fullscreenState = 1;
        }
    }

    @Override
    public boolean isFullScreen() {
        return this.fullscreenState == 1;
    }

    @Override
    public void onBackPressed() {
        // Leaves fullscreen only when in it. State 3 makes a detach during the exit leave the
        // player running; the root component then exits fullscreen, and the state returns to 0 at
        // the end.
        if (this.textureView != null && this.isFullScreen()) {
            this.fullscreenState = 3;
            this.textureView.setShouldReleaseSurface(false);
            this.getComponent().getRootComponent().exitFullscreen();
            if (this.controller != null) {
                this.controller.setFullScreen(false);
            }

            if (this.playerListener != null) {
                this.playerListener.onFullscreenChanged(false);
            }

            this.fullscreenState = 0;
        }
    }

    public void prepare() {
        // Marks prepare as requested, so later source changes and newly attached players are
        // prepared too. It then prepares now if a source and a player exist.
        this.prepareRequested = true;
        this.preparePlayer();
    }

    public void setBufferEnable(boolean enable) {
        if (this.player != null) {
            // Buffering is suspended through the inverted flag; this does nothing without a
            // player.
            this.player.setSuspendBuffering(!enable);
        }

    }

    public void resumeAfterBuffer() {
        this.setBufferEnable(true);
        // Restarts playback only if it was interrupted (resumeOnFocus), so a video the user paused
        // stays paused.
        if (this.resumeOnFocus) {
            this.start();
        }

    }

    public void suspendPlayer() {
        if (this.player != null) {
            // Stops buffering, then interrupts, which pauses playback and flags a later resume
            // when playback was running or pending.
            this.setBufferEnable(false);
            this.onInterrupt();
        }

    }

    public void release() {
        // Exits fullscreen first. It then releases the player and unhooks the listeners of the
        // player, texture view and controller so that they stop calling back into this view. The
        // controller reference is dropped, while the player reference and the muted setting are
        // kept. The other stored settings return to their defaults.
        this.onBackPressed();
        if (this.player != null) {
            this.player.release();
            this.player.setEventListener(null);
        }

        if (this.textureView != null) {
            this.textureView.attachPlayer(null);
            this.textureView.clearSurfaceTextureListener();
        }

        if (this.controller != null) {
            this.controller.setMediaPlayer(null);
            this.controller.setOnSeekBarChangeListener(null);
            this.controller.setFullscreenChangeListener(null);
            this.controller = null;
        }

        this.stopProgressUpdates();
        this.playerListener = null;
        this.prepareRequested = false;
        this.resumeOnFocus = false;
        this.autoPlay = false;
        this.enableCache = false;
        this.savedPosition = -1L;
        this.dataSource = null;
    }

    /**
     * Fits the view to the video's aspect ratio only outside fullscreen, only when both video
     * dimensions are positive, and only when at least one side is not fixed by the component.
     */
    private void adjustVideoSize() {
        if (this.player != null) {
            int videoWidth = this.player.getVideoWidth();
            int videoHeight = this.player.getVideoHeight();
            if (videoWidth > 0 && videoHeight > 0 && !this.isFullScreen()) {
                boolean needLayout = false;
                boolean widthDefined = this.component != null && this.component.isWidthDefined();
                boolean heightDefined = this.component != null && this.component.isHeightDefined();
                if (!widthDefined || !heightDefined) {
                    float desiredWidth = -1.0F;
                    float desiredHeight = -1.0F;
                    // ratio is width over height; for example, 1280x720 gives about 1.778.
                    float ratio = (float) videoWidth / (float) videoHeight;
                    // Inside a Yoga layout, the node size is set directly. In a row parent with
                    // neither side defined, a laid-out width of 360 keeps width 360 and, unless
                    // the parent stretches items, sets height 360 / 1.778 = 202.5. A column parent
                    // works the same way starting from the height. With no parent, flexDirection
                    // stays null and neither size changes.
                    if (this.component != null && this.component.isParentYogaLayout()) {
                        YogaNode node = this.component.getYogaNode();
                        YogaNode parent = node.getParent();
                        YogaFlexDirection flexDirection = null;
                        boolean stretchAlign = false;
                        if (parent != null) {
                            flexDirection = parent.getFlexDirection();
                            stretchAlign = parent.getAlignItems() == YogaAlign.STRETCH;
                        }

                        float nodeWidth = node.getLayoutWidth();
                        float nodeHeight = node.getLayoutHeight();
                        if (!widthDefined && !heightDefined) {
                            if (flexDirection == YogaFlexDirection.ROW || flexDirection == YogaFlexDirection.ROW_REVERSE) {
                                if (nodeWidth > 0.0F) {
                                    desiredWidth = nodeWidth;
                                    if (!stretchAlign) {
                                        desiredHeight = nodeWidth / ratio;
                                    }
                                } else if (nodeHeight > 0.0F) {
                                    desiredWidth = nodeHeight * ratio;
                                    desiredHeight = nodeHeight;
                                } else {
                                    // no laid-out size yet: use the video's own size
                                    desiredWidth = videoWidth;
                                    desiredHeight = videoHeight;
                                }
                            } else if (flexDirection == YogaFlexDirection.COLUMN || flexDirection == YogaFlexDirection.COLUMN_REVERSE) {
                                if (nodeHeight > 0.0F) {
                                    desiredHeight = nodeHeight;
                                    if (!stretchAlign) {
                                        desiredWidth = nodeHeight * ratio;
                                    }
                                } else if (nodeWidth > 0.0F) {
                                    desiredHeight = nodeWidth / ratio;
                                    desiredWidth = nodeWidth;
                                } else {
                                    // no laid-out size yet: use the video's own size
                                    desiredWidth = videoWidth;
                                    desiredHeight = videoHeight;
                                }
                            }
                        } else if (!widthDefined && heightDefined) {
                            desiredWidth = nodeHeight * ratio;
                        } else if (!heightDefined && widthDefined) {
                            desiredHeight = nodeWidth / ratio;
                        }

                        // -1 marks a side that is left to the layout engine.
                        if (desiredWidth != -1.0F) {
                            node.setWidth(desiredWidth);
                            needLayout = true;
                        }

                        if (desiredHeight != -1.0F) {
                            node.setHeight(desiredHeight);
                            needLayout = true;
                        }
                    } else {
                        ViewGroup.LayoutParams lp = this.getLayoutParams();
                        if (widthDefined || heightDefined) {
                            if (!widthDefined && heightDefined) {
                                // The measured height is used if it exceeds the video height;
                                // otherwise a fixed lp.height is preferred over the measured one.
                                // For example, measured 300, video height 720 and lp.height 300
                                // give width round(300 * 1.778) = 533.
                                int height = this.getMeasuredHeight() > videoHeight ? this.getMeasuredHeight() : (lp.height >= 0 ? lp.height : this.getMeasuredHeight());
                                desiredWidth = (float) Math.round((float) height * ratio);
                            } else if (widthDefined && !heightDefined) {
                                // Mirrors the height case for width: measured 400 against a video
                                // width of 1280 falls back to lp.width, say 400, giving height
                                // round(400 / 1.778) = 225.
                                int width = this.getMeasuredWidth() > videoWidth ? this.getMeasuredWidth() : (lp.width >= 0 ? lp.width : this.getMeasuredWidth());
                                desiredHeight = (float) Math.round((float) width / ratio);
                            }
                        } else {
                            // neither side defined: use the video's own size
                            desiredWidth = videoWidth;
                            desiredHeight = videoHeight;
                        }

                        if (desiredWidth != -1.0F) {
                            lp.width = (int) desiredWidth;
                            needLayout = true;
                        }

                        if (desiredHeight != -1.0F) {
                            lp.height = (int) desiredHeight;
                            needLayout = true;
                        }
                    }

                    // A single layout request covers both size changes.
                    if (needLayout) {
                        this.requestLayout();
                    }
                }
            }
        }

    }

    @Override
    public void setComponent(Component component) {
        // Components other than VideoComponent are ignored, so the field keeps its previous value.
        if (component instanceof VideoComponent) {
            this.component = (VideoComponent) component;
        }
    }

    @Override
    public Component getComponent() {
        return this.component;
    }

    public void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    public PlayerListener getPlayerListener() {
        return this.playerListener;
    }

    @Override
    public void onSurfaceTextureAvailable() {
        // Restarts playback when a surface appears for a resumed component. This happens either
        // after an interruption or when start was requested (target 3) while the player is idle
        // (0).
        if (this.component != null && this.component.isResumed()) {
            if (this.player != null && (this.resumeOnFocus || this.player.getTargetState() == 3 && this.player.getCurrentState() == 0)) {
                this.player.start();
            }

        }
    }

    @Override
    public void onSurfaceTextureDestroyed() {
        if (this.player != null) {
            // Positions are saved only from the prepared, playing or paused states, before the
            // interruption, so that onPrepared can resume there.
            if (this.player.getCurrentState() == 3 || this.player.getCurrentState() == 4 || this.player.getCurrentState() == 2) {
                this.savedPosition = this.getCurrentPosition();
            }

            this.onInterrupt();
        }
    }

    private boolean isActiveState() {
        if (this.player == null) {
            return false;
        } else {
            int state = this.player.getCurrentState();
            // True once the player is past preparing, meaning any code other than -1, 0 or 1.
            return state != -1 && state != 0 && state != 1;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In fullscreen, back exits only on the key-up of a press that onKeyDown started tracking
        // and that was not cancelled.
        if (this.isFullScreen() && keyCode == 4 && event.isTracking() && !event.isCanceled()) {
            this.onBackPressed();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In fullscreen, back is claimed on key down and tracked so that onKeyUp can finish it.
        if (this.isFullScreen() && keyCode == 4 && !event.isCanceled()) {
            event.startTracking();
            return true;
        } else {
            // accepts is false for the back, volume up, volume down, mute, menu, call and end-call
            // key codes, which fall through to default handling. With an active player and a
            // controller, headset hook (79) and play/pause (85) toggle playback. Play (126) only
            // starts and stop (86) or pause (127) only pauses, each consuming the key even if
            // nothing changed. Any other key toggles the controller and continues with default
            // handling.
            boolean accepts = keyCode != 4 && keyCode != 24 && keyCode != 25 && keyCode != 164 && keyCode != KeyEvent.KEYCODE_MENU && keyCode != 5 && keyCode != 6;
            if (this.player != null && this.isActiveState()) {
                if (accepts && this.controller != null) {
                    if (keyCode != 79 && keyCode != 85) {
                        if (keyCode == 126) {
                            if (!this.player.isPlaying()) {
                                this.player.start();
                                this.controller.hide();
                            }

                            return true;
                        } else if (keyCode == 86 || keyCode == 127) {
                            if (this.player.isPlaying()) {
                                this.player.pause();
                                this.controller.show();
                            }

                            return true;
                        } else {
                            this.controller.toggleVisibility();
                            return super.onKeyDown(keyCode, event);
                        }
                    } else {
                        if (this.player.isPlaying()) {
                            this.player.pause();
                            this.controller.show();
                        } else {
                            this.player.start();
                            this.controller.hide();
                        }

                        return true;
                    }
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    /**
     * Records whether playback should resume later. Playing: set the flag and pause. Preparing
     * toward play: set the flag, pause (saving the position) and stop. Prepared toward play: set
     * the flag and pause. Any other state is only logged, and the flag keeps its value.
     */
    private void onInterrupt() {
        if (this.player != null) {
            int state = this.player.getCurrentState();
            int targetState = this.player.getTargetState();
            if (state == 3) {
                this.resumeOnFocus = true;
                this.pausePlayback();
            } else if (state == 1) {
                if (targetState == 3) {
                    this.resumeOnFocus = true;
                    this.pausePlayback();
                    this.player.stop();
                }
            } else if (state == 2) {
                if (targetState == 3) {
                    this.resumeOnFocus = true;
                    this.pausePlayback();
                }
            } else {
                LogUtils.i("VivoVideoView", "onInterrupt,currentState = " + state + "  targetState = " + targetState);
            }

        }
    }

    @Override
    public void setControllerShown(boolean shown) {
        // In fullscreen, showing the controller clears the hide-navigation (2), fullscreen (4) and
        // immersive-sticky (4096) system UI flags, and hiding it sets them. -3, -5 and -4097 are
        // the bitwise complements of those flags. Outside fullscreen nothing changes.
        if (this.isFullScreen()) {
            if (shown) {
                this.setSystemUiVisibility(this.getSystemUiVisibility() & -3 & -5 & -4097);
            } else {
                this.setSystemUiVisibility(this.getSystemUiVisibility() | 2 | 4 | 4096);
            }
        }

    }

    /**
     * Translates player codes for the controller: completion 6 becomes 5, idle and unknown codes
     * become 0, and the others pass through unchanged.
     */
    private int mapState(int state) {
        switch (state) {
            case STATE_ERROR /* -1 */:
                return -1;
            case STATE_PREPARING /* 1 */:
                return STATE_PREPARING;
            case STATE_PREPARED /* 2 */:
                return STATE_PREPARED;
            case STATE_PLAYING /* 3 */:
                return STATE_PLAYING;
            case STATE_PAUSED /* 4 */:
                return STATE_PAUSED;
            case STATE_COMPLETED /* 6 */:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Callbacks follow the view's handlers. onStartRequested fires before start, and onProgress
     * fires every 250 ms while the loop runs. onFullscreenChanged fires from both the controller's
     * fullscreen path and the fullscreen methods.
     */
    public interface PlayerListener {
        void onIdle();

        void onPreparing();

        void onPrepared(IMediaPlayer player);

        void onStartRequested();

        void onPlaying();

        void onPaused();

        void onProgress(long position);

        /**
         * The return value is not read by this view.
         */
        boolean onError2(int what, int extra);

        void onFullscreenChanged(boolean fullscreen);

        void onLoadingStarted();

        void onLoadingFinished();

        void onCompleted();

        void onSeekStart(long position);

        void onSeekEnd(long position);
    }
}
