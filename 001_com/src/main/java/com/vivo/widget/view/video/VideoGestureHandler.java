/*
 * Turns drag gestures on a host view into seeking, screen brightness and music volume changes for
 * a video player, each shown in a small centered overlay dialog. onTouchEvent records the start
 * point on down. Once a drag passes 80 pixels it picks one mode: horizontal seeks, vertical on the
 * left half sets brightness, vertical on the right half sets volume. Each later move recomputes
 * the value from the total offset since down, not from the last move. Up or cancel hides every
 * overlay and applies a seek only if seeking was the chosen mode.
 */
package com.vivo.widget.view.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.widget.R;

import org.brivirel.widgets.video.MediaUtils;

/**
 * Keeps per-touch state in fields, so one instance should receive the whole event stream of a
 * single view.
 */
public class VideoGestureHandler {
    private final View hostView;
    private final MediaController.MediaPlayerControl playerControl;
    /**
     * Optional; stays null unless setBrightnessListener is called, and it is null-checked before
     * use.
     */
    private OnBrightnessChangeListener brightnessListener;
    /**
     * Width and height are captured on each down and divide every move's offset, so all scaling is
     * relative to the view size at touch start.
     */
    private float viewWidth;
    private float viewHeight;
    protected float startX;
    protected float startY;
    protected boolean touching;
    protected boolean isVolumeGesture; // 是否为音量手势
    protected boolean isSeeking; // 是否为进度手势
    protected boolean isBrightnessGesture; //是否为亮度手势
    protected AudioManager audioManager; // 音量管理器
    // seek进度信息
    protected Dialog progressDialog;
    protected ProgressBar progressBar;
    protected TextView currentTimeText;
    protected TextView durationText;
    protected ImageView progressTipImage;
    /**
     * Both positions use the units of getCurrentPosition and getDuration; the target is what gets
     * passed to seekTo on release.
     */
    protected long seekStartPosition;
    protected long seekTargetPosition;
    // 音量设置信息
    protected Dialog volumeDialog;
    protected ProgressBar volumeProgressBar;
    protected TextView volumeText;
    protected ImageView volumeTipImage;
    protected int startVolume;

    protected Dialog brightnessDialog;
    protected ProgressBar brightnessProgressBar;
    protected TextView brightnessText;
    /**
     * Held on a 0 to 255 scale, whether read from system settings or converted from the window's 0
     * to 1 value.
     */
    protected float startBrightness;

    public interface OnBrightnessChangeListener {
        void onBrightnessChanged(float brightness, float oldBrightness);
    }

    public VideoGestureHandler(View hostView, MediaController.MediaPlayerControl playerControl) {
        this.hostView = hostView;
        this.audioManager = (AudioManager) hostView.getContext().getSystemService(Context.AUDIO_SERVICE);
        this.playerControl = playerControl;
    }

    public void setBrightnessListener(OnBrightnessChangeListener brightnessListener) {
        this.brightnessListener = brightnessListener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                startX = x;
                startY = y;
                // Ignore touches starting at the very top of the screen
                if (rawY < 15) {
                    // touching and the start point are already set before this return. A caller
                    // that forwards this result from a view's onTouchEvent will not get the rest
                    // of this touch.
                    return false;
                }

                // Clears the previous touch's mode so each touch chooses its gesture afresh.
                isVolumeGesture = false;
                isSeeking = false;
                isBrightnessGesture = false;
                viewWidth = hostView.getMeasuredWidth();
                viewHeight = hostView.getMeasuredHeight();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - startX;
                float dy = y - startY;
                float absX = Math.abs(dx);
                float absY = Math.abs(dy);
                // The mode is chosen only once per touch. Until either offset exceeds 80, moves
                // are consumed and change nothing.
                if (!isSeeking && !isVolumeGesture && !isBrightnessGesture) {
                    if (absX > 80 || absY > 80) {
                        // Horizontal wins when both offsets are large; dx 90 with dy 120 still
                        // seeks. If canSeek fails, no mode is set, so each later move re-enters
                        // this check.
                        if (absX >= 80) {
                            if (canSeek()) {
                                isSeeking = true;
                                seekStartPosition = playerControl.getCurrentPosition();
                                seekTargetPosition = seekStartPosition;
                            }
                            // The move that picks a mode only records start values; the first
                            // change happens on the next move.
                            return true;
                        } else {
                            if (startX < viewWidth * 0.5f) {
                                isBrightnessGesture = true;
                                WindowManager.LayoutParams layoutParams = ((Activity) hostView.getContext()).getWindow().getAttributes();
                                float brightness = layoutParams.screenBrightness;
                                // A negative window brightness means the window follows the system
                                // setting, so the start value is read from settings. If that
                                // setting is missing, the previous startBrightness is kept.
                                if (brightness < 0) {
                                    try {
                                        startBrightness = Settings.System.getInt(hostView.getContext().getContentResolver(),
                                                Settings.System.SCREEN_BRIGHTNESS);
                                    } catch (Settings.SettingNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    startBrightness = brightness * 255;
                                }
                            } else {
                                isVolumeGesture = true;
                                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            }
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
                if (isSeeking) {
                    long totalDuration = playerControl.getDuration();
                    // The full view width spans the smaller of 300000 and the duration. With width
                    // 1000, duration 600000 and dx 250, the target moves 75000 forward. The result
                    // is then clamped to 0 through duration.
                    float toSeek = dx * Math.min(300 * 1000, totalDuration) / viewWidth;
                    seekTargetPosition = (int) (seekStartPosition + toSeek);
                    if (seekTargetPosition > totalDuration) {
                        seekTargetPosition = totalDuration;
                    } else if (seekTargetPosition < 0) {
                        seekTargetPosition = 0;
                    }
                    String targetTimeString = MediaUtils.stringForTime(seekTargetPosition);
                    String totalDurationString = MediaUtils.stringForTime(totalDuration);
                    showSeekOverlay(dx, targetTimeString, seekTargetPosition, totalDurationString, totalDuration);
                }
                if (isVolumeGesture) {
                    // Screen y grows downward, so the sign flips to make an upward drag increase
                    // the value.
                    dy = -dy;
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // A drag over the full view height adds 80 percent of the maximum volume. With
                    // max 15, height 1000 and 500 up, that is 6 steps, truncated toward zero.
                    // Flags of 0 ask for no system volume UI.
                    int targetVolume = (int) ((dy * max * 0.8f) / viewHeight);
                    int volume = startVolume + targetVolume;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

                    // show dialog
                    int showPercent = (int) ((dy * 0.8f * 100) / viewHeight + startVolume * 100 / max);
                    showVolumeOverlay(showPercent);
                }
                if (isBrightnessGesture) {
                    dy = -dy;
                    // The same 80 percent scaling applied to 0 to 255. A 250 up drag on height
                    // 1000 gives 51, so a start of 128 becomes 179/255, about 0.70.
                    int newBrightness = (int) (dy * 255 * 0.8f / viewHeight);
                    WindowManager.LayoutParams params = ((Activity) hostView.getContext()).getWindow().getAttributes();
                    // The window value is kept between 0.01 and 1.
                    if ((startBrightness + newBrightness) / 255 >= 1) {
                        params.screenBrightness = 1;
                    } else if ((startBrightness + newBrightness) / 255 <= 0) {
                        params.screenBrightness = 0.01f;
                    } else {
                        params.screenBrightness = (startBrightness + newBrightness) / 255;
                    }
                    if(brightnessListener != null){
                        // The new value is on the 0 to 1 scale while the old one is on the 0 to
                        // 255 scale.
                        brightnessListener.onBrightnessChanged(params.screenBrightness, startBrightness);
                    }
                    ((Activity) hostView.getContext()).getWindow().setAttributes(params);
                    int showPercent = (int) ((dy * 0.8f * 100) / viewHeight + startBrightness * 100 / 255);
                    showBrightnessOverlay(showPercent);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
               // All three dialogs are dismissed regardless of mode; each dismiss helper tolerates
               // a dialog that was never created.
               touching = false;
                dismissProgressDialog();
                dismissVolumeDialog();
                dismissBrightnessDialog();
                // Seeking is applied only on release, so moves update the overlay without touching
                // playback. A paused player is started after the seek.
                if (isSeeking) {
                    playerControl.seekTo(seekTargetPosition);
                    if (!playerControl.isPlaying()) {
                        playerControl.start();
                    }
                }
                break;
        }
        return true;
    }

    private boolean canSeek() {
        // Seeking is refused when the player reports state -1 or 1, or reports that it cannot
        // seek.
        return playerControl.getPlayerState() != -1 && playerControl.getPlayerState() != 1 && playerControl.canSeek();
    }

    public void showSeekOverlay(float deltaXInTotal, String targetProgressText, long targetProgress, String targetDurationText, long targetDuration) {
        // The dialog and its views are inflated on first use and reused for later gestures.
        if (progressDialog == null) {
            View v = LayoutInflater.from(hostView.getContext()).inflate(R.layout.media_dialog_progress, null);
            progressBar = v.findViewById(R.id.duration_progressbar);
            currentTimeText = v.findViewById(R.id.tv_current);
            durationText = v.findViewById(R.id.tv_duration);
            progressTipImage = v.findViewById(R.id.duration_image_tip);
            progressDialog = createOverlayDialog(v);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        currentTimeText.setText(targetProgressText);
        durationText.setText(" / " + targetDurationText);
        // The guard avoids dividing by zero for an unknown or empty duration. A target of 75000 of
        // 600000 shows 12.
        progressBar.setProgress(targetDuration <= 0 ? 0 : (int) (targetProgress * 100 / targetDuration));
        // The icon follows the total offset from the start point, not the latest move; an offset
        // of exactly zero shows backward.
        if (deltaXInTotal > 0) {
            progressTipImage.setBackgroundResource(R.drawable.ic_media_dialog_forward);
        } else {
            progressTipImage.setBackgroundResource(R.drawable.ic_media_dialog_backward);
        }
    }

    public void showVolumeOverlay(int percent) {
        if (volumeDialog == null) {
            View v = LayoutInflater.from(hostView.getContext()).inflate(R.layout.media_dialog_volume, null);
            volumeTipImage = v.findViewById(R.id.volume_image_tip);
            volumeText = v.findViewById(R.id.tv_volume);
            volumeProgressBar = v.findViewById(R.id.volume_progressbar);
            volumeDialog = createOverlayDialog(v);
        }
        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }
        // The icon is picked before clamping, so any value at or below zero shows the muted icon.
        if (percent <= 0) {
            volumeTipImage.setBackgroundResource(R.drawable.ic_media_dialog_close_volume);
        } else {
            volumeTipImage.setBackgroundResource(R.drawable.ic_media_dialog_add_volume);
        }
        if (percent > 100) {
            percent = 100;
        } else if (percent < 0) {
            percent = 0;
        }
        volumeText.setText(percent + "%");
        volumeProgressBar.setProgress(percent);
    }

    public void showBrightnessOverlay(int percent) {
        if (brightnessDialog == null) {
            View v = LayoutInflater.from(hostView.getContext()).inflate(R.layout.media_dialog_brightness, null);
            brightnessText = v.findViewById(R.id.tv_brightness);
            brightnessProgressBar = v.findViewById(R.id.brightness_progressbar);
            brightnessDialog = createOverlayDialog(v);
        }
        if (!brightnessDialog.isShowing()) {
            brightnessDialog.show();
        }
        if (percent > 100) {
            percent = 100;
        } else if (percent < 0) {
            percent = 0;
        }
        brightnessText.setText(percent + "%");
        brightnessProgressBar.setProgress(percent);
    }

    public Dialog createOverlayDialog(View v) {
        Dialog dialog = new Dialog(hostView.getContext(), R.style.Media_Dialog_Progress);
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        if (window != null) {
            // These flags keep the overlay from taking focus or touches, so touch events keep
            // going to the window behind it and the gesture continues on the host view.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    private void dismissBrightnessDialog() {
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
        }
    }

    private void dismissVolumeDialog() {
        if (volumeDialog != null) {
            volumeDialog.dismiss();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
