/*
 * Launch screen that shows a cached splash, either an image or GIF or a looping video, with a
 * countdown skip button. When there is no cache to show, or the bean or its file is missing, it
 * goes straight to VHomeMainActivity. A main-thread handler ticks once a second, lowering
 * mCountDown and opening the main screen once it runs out. Tapping the splash reports the click
 * and follows its skip URL; tapping the countdown skips right away. An RxBus registration, made in
 * onCreate and removed in onDestroy, lets event 4217 repaint the skip button. onDestroy reports
 * exposure time measured from mStartTime.
 */
package com.vivo.vhome.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.splash.SplashManager;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.server.response.SplashBean;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

/**
 *启动页
 */
public class VHomeActivity extends BaseNoTitleActivity implements View.OnClickListener {

    private static final String TAG = "VHomeActivity";
    private static final int HANDLER_COUNT_DOWN = 0x01;
    /**
     * Seconds still to show, loaded from the splash properties and lowered by the handler after
     * each tick.
     */
    private int mCountDown = 0;
    private TextView mSplashCountDownText;
    private SplashBean mSplashBean;
    /**
     * Taken in onCreate; the click and exposure reports measure elapsed time from it.
     */
    private long mStartTime;
    private int mStoragePermissionRs;

    /**
     * The source of the storage permission request now pending.
     */
    public void setStoragePermissionRs(int rs) {
        mStoragePermissionRs = rs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ScreenUtils2.setAdaptiveOrientation(this);
        mStartTime = System.currentTimeMillis();
        setupViews();
        // Registration happens even when setupViews already called finish; onDestroy unregisters
        // in every case.
        RxBus.getInstance().register(this);
    }

    /**
     * 收到对应事件时刷新跳过按钮背景
     *
     * @param normalEvent 事件
     */
    @RxBus.Subscribe
    public void normalEvent(NormalEvent normalEvent) {
        if (null == normalEvent) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        if (normalEvent.getEventType() == 4217) {
            // The event may arrive off the UI thread, so the repaint is posted there and the
            // finishing check is repeated before it runs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    setButtonBgResource();
                }
            });
        }
    }

    private void setupViews() {
        LinearLayout layout = findViewById(R.id.launcher_layout);
        // Each early exit returns before any view is wired or the handler started, so
        // mSplashCountDownText stays null on those paths.
        if (!SplashManager.hasSplashCache() || !SplashManager.shouldShowSplashCache()) {
            finishAndGotoMainActivity();
            return;
        }

        mSplashBean = SplashManager.getSplashCache();
        if (mSplashBean == null) {
            finishAndGotoMainActivity();
            return;
        }
        mCountDown = mSplashBean.getProperties().getCountDown();
        int type = mSplashBean.getProperties().getDataType();

        File file = SplashManager.getSplashFile(mSplashBean, this);
        if (file == null || !file.exists()) {
            finishAndGotoMainActivity();
            return;
        }
        // The launcher layout animates out and is hidden so the splash layout shows instead.
        layout.startAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vigour_list_popwindow_anim_out));
        layout.setVisibility(View.GONE);
        RelativeLayout splashLayout = findViewById(R.id.splash_layout);
        splashLayout.setOnClickListener(this);
        mSplashCountDownText = findViewById(R.id.count_down_textview);
        setButtonBgResource();
        mSplashCountDownText.setOnClickListener(this);

        // The first message is sent with no delay, so the starting count is shown at once.
        mHandlerCountDown.sendEmptyMessage(HANDLER_COUNT_DOWN);

        // Types 1 and 2 are loaded through Glide into the GIF view; any other type is played as a
        // video.
        if (type == 1 || type == 2) {
            GifImageView gifImageView = findViewById(R.id.splash_imageview);
            gifImageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(file).into(gifImageView);
        } else {
            VideoView videoView = findViewById(R.id.splash_video_view);
            // The video surface is drawn on top with a transparent format.
            videoView.setZOrderOnTop(true);
            videoView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(file.getPath());
            videoView.start();
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The video loops, so the countdown, not the end of the video, decides when
                    // the splash ends.
                    mp.setLooping(true);
                }
            });
        }
        // Only recorded when a splash is actually shown.
        SplashManager.recordSplashShowTime();

        ScreenUtils2.setFontWeight(mSplashCountDownText, 700);
    }

    private void setButtonBgResource() {
        ColorStateList splashButtonColor =
                getResources().getColorStateList(R.color.splash_button_border, null);
        // Called once at setup and again on each theme event, so the border color follows the
        // current color state list.
        BackgroundThemeUtils.setFilletBackground(mSplashCountDownText, splashButtonColor, 14, DrawableUtils.strokeWidth,
                false);
    }

    private Handler mHandlerCountDown = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace with a count of 3: it shows 3, 2, 1 and then 0, rescheduling after each while
            // the count is at least 1; at 0 it opens the main screen, and the count ends at -1.
            mSplashCountDownText.setText(
                    getResources().getString(R.string.skip_count_down_time, mCountDown));

            if (mCountDown >= 1) {
                mHandlerCountDown.sendEmptyMessageDelayed(HANDLER_COUNT_DOWN, 1000);
            } else {
                finishAndGotoMainActivity();
            }
            mCountDown--;
        }
    };

    private void finishAndGotoMainActivity() {
        // Starts the main screen and closes this one; the same method serves the fallback, timeout
        // and skip paths.
        Intent intent = new Intent(VHomeActivity.this, VHomeMainActivity.class);
        IntentUtils2.startActivitySafely(this, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        long timeDiff = System.currentTimeMillis() - mStartTime;
        if (R.id.splash_layout == v.getId()) {
            // The report label is "2" for a tap on the splash body and "1" for the skip button.
            DataReportHelper.reportSplashClick(mSplashBean.getId(), timeDiff, "2");
            String url = mSplashBean.getSkipUrl();
            if (url == null || url.isEmpty()) {
                finishAndGotoMainActivity();
                return;
            }
            // URLs starting with "http" (https included) open as an operation detail page, with
            // sharing off and source 5, on top of the newly started main screen.
            if (url.startsWith("http")) {
                OperationCardInfo info = new OperationCardInfo();
                info.setTitle(mSplashBean.getTitle());
                info.setRedirectUrl(url);
                info.setCanShare(false);
                info.setFromPush(false);
                info.setFrom(5);
                finishAndGotoMainActivity();
                IntentUtils2.gotoOperationDetail(getApplicationContext(), info, "0");
            } else {
                // Any other URL is sent as a VIEW intent in a fresh, cleared task, tagged as
                // coming from the splash.
                Intent intent1 = new Intent("android.intent.action.VIEW");
                intent1.setData(Uri.parse(url));
                intent1.putExtra("title", mSplashBean.getTitle());
                intent1.putExtra("iot_app_from", "splash");
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                // When the link already targets the main screen, this page only closes instead of
                // also starting VHomeMainActivity.
                if (url.contains("vhome://www.vivo.com/main")) {
                    finish();
                } else {
                    finishAndGotoMainActivity();
                }
                IntentUtils2.startActivitySafely(this, intent1);
            }
        } else if (R.id.count_down_textview == v.getId()) {
            DataReportHelper.reportSplashClick(mSplashBean.getId(), timeDiff, "1");
            finishAndGotoMainActivity();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // A transition of 0, 0 turns off the exit animation on every finish path.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
        // A null bean means no splash was shown, so there is no exposure to report.
        if (mSplashBean == null) {
            return;
        }
        long timeDiff = System.currentTimeMillis() - mStartTime;
        DataReportHelper.reportSplashExposure(mSplashBean.getId(), timeDiff);
        // Removing pending ticks stops the handler from starting the main screen again after this
        // activity is gone.
        mHandlerCountDown.removeCallbacksAndMessages(null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied whenever focus comes back, for example after a dialog or on returning from
        // another app.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        View decorView = getWindow().getDecorView();
        // With sticky immersive mode, a swipe shows the bars only briefly and they hide again on
        // their own.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }
}
