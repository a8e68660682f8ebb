/*
 * Card for controlling playback in a music app whose package name is hard-coded. Tapping the
 * header or the center area launches that app, the play/pause and next controls send media key
 * presses through AudioManager, and the card shows the song, singer and cover. bindViews looks up
 * the views, attaches the listeners and then binds a fixed MusicCardData; bindData chooses between
 * a floating and a full header layout. While the card is attached, a BroadcastReceiver follows
 * play-state, metadata and album-art broadcasts and updates the icon, text and cover, except when
 * the card's alpha is exactly 0.6f.
 */
package com.vivo.agentsdk.view.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.MusicCardData;
import com.vivo.agentsdk.util.AppInfoUtils;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.LogUtils2;

public class MusicCardView extends BaseCardView implements CardBindable {

    private final String TAG = "MusicCardView";
    /**
     * Broadcast actions the receiver is registered for in onAttachedToWindow.
     */
    private final String ACTION_PLAYSTATE_CHANGED = "com.android.music.playstatechanged";
    private final String ACTION_META_CHANGED = "com.android.music.metachanged";
    private final String ACTION_ALBUM_URL = "com.android.music.new.send_music_album_url";

    private LinearLayout floatLayout, fullLayout;
    private View floatDivider, centerView;
    private boolean floatMode = false;
    private TextView floatTipsView, fullTipsView;
    private ImageView musicIconView;
    private TextView musicNameView;
    private RelativeLayout musicHeadLayout;
    private ImageView coverImageView;
    private TextView songTextView;
    private TextView singerTextView;
    private ImageView controlButton;
    private ImageView nextButton;
    private LinearLayout controlLayout;
    private LinearLayout nextLayout;
    private String singer;
    /**
     * Null until the first attach; a new receiver is created on each attach and unregistered on
     * detach.
     */
    private MusicReceiver receiver = null;

    public MusicCardView(Context context) {
        super(context);
    }

    public MusicCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MusicCardView(Context context, ViewGroup parent, int height) {
        super(context, parent, height);
    }

    /**
     * Must run before bindData and before the view is attached, because both use the views looked
     * up here.
     */
    @Override
    public void bindViews() {
        fullLayout = (LinearLayout) findViewById(R.id.card_head_full_music);
        floatLayout = (LinearLayout) findViewById(R.id.card_head_float_music);
        floatDivider = findViewById(R.id.music_float_divider);
        centerView = findViewById(R.id.card_music_center);
        floatTipsView = findViewById(R.id.card_float_music_tips);
        fullTipsView = findViewById(R.id.card_full_music_tips);
        musicIconView = (ImageView) findViewById(R.id.card_music_icon);
        musicNameView = findViewById(R.id.card_music_name);
        musicHeadLayout = findViewById(R.id.card_music_head);
        coverImageView = findViewById(R.id.card_music_picture);
        songTextView = findViewById(R.id.card_music_song);
        singerTextView = findViewById(R.id.card_music_singer);
        controlButton = findViewById(R.id.card_music_control_btn);
        nextButton = findViewById(R.id.card_music_next_btn);
        controlLayout = findViewById(R.id.card_music_control_layout);
        nextLayout = findViewById(R.id.card_music_next_layout);

        // The header icon and label come from the installed app with that package name. The cover
        // shows the default drawable until bindData or an album broadcast supplies another.
        musicIconView.setImageDrawable(AppInfoUtils.getInstance().getAppIcon("com.android.bbkmusic"));
        musicNameView.setText(AppInfoUtils.getInstance().getAppLabel("com.android.bbkmusic"));
        coverImageView.setImageDrawable(context.getDrawable(R.drawable.discover_new_song_cover_bg));

        musicHeadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launch activity, and in that case the tap does nothing.
                intent = context.getPackageManager().getLaunchIntentForPackage("com.android.bbkmusic");
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        });
        // Behaves the same as a tap on the header.
        centerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent = context.getPackageManager().getLaunchIntentForPackage("com.android.bbkmusic");
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        });
        // Chooses by the real audio state, not by the current icon. If music is active it sends
        // PAUSE and shows the play icon; otherwise it sends PLAY and shows the pause icon. The
        // icon changes right away, before any broadcast confirms it, and a later play-state
        // broadcast can overwrite it.
        controlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (am.isMusicActive()) {
                    sendMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
                    controlButton.setImageDrawable(getTintedDrawable(context,
                            R.drawable.ic_jovi_va_icon_news_notify_play, R.color.btn_back_color));
                } else {
                    sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
                    controlButton.setImageDrawable(getTintedDrawable(context,
                            R.drawable.ic_jovi_va_icon_news_notify_pause, R.color.btn_back_color));
                }
            }
        });
        // Same logic as the controlLayout listener, so tapping the button or the layout around it
        // behaves the same way.
        controlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (am.isMusicActive()) {
                    sendMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
                    controlButton.setImageDrawable(getTintedDrawable(context,
                            R.drawable.ic_jovi_va_icon_news_notify_play, R.color.btn_back_color));
                } else {
                    sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
                    controlButton.setImageDrawable(getTintedDrawable(context,
                            R.drawable.ic_jovi_va_icon_news_notify_pause, R.color.btn_back_color));
                }
            }
        });
        // Skipping forward assumes playback continues, so the control shows the pause icon.
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
                controlButton.setImageDrawable(getTintedDrawable(context,
                        R.drawable.ic_jovi_va_icon_news_notify_pause, R.color.btn_back_color));
            }
        });
        // Same as the nextLayout listener.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
                controlButton.setImageDrawable(getTintedDrawable(context,
                        R.drawable.ic_jovi_va_icon_news_notify_pause, R.color.btn_back_color));
            }
        });
        // Binds a fixed MusicCardData built from literal values right after the listeners are
        // attached, so the card has text and control icons before any other data is bound.
        bindData(new MusicCardData("路径", "群星", "听听歌吧", "一起听歌吧", 1));
    }

    /**
     * Only MusicCardData is applied. Any other type, including null (for which instanceof is
     * false), just logs a warning and leaves the views as they were.
     */
    @Override
    public void bindData(BaseCardData cardData) {
        if (cardData instanceof MusicCardData) {
            MusicCardData musicCardData = (MusicCardData) cardData;
            // getMinFlag picks the layout. True shows the floating header and divider with a flat
            // background color and puts the getNlgText text in the float tips. False shows the
            // full header, hides the divider, uses the full-card background drawable and fills the
            // full tips.
            boolean floatMode = musicCardData.getMinFlag();
            singer = musicCardData.getSinger();

            if (floatMode) {
                floatLayout.setVisibility(View.VISIBLE);
                fullLayout.setVisibility(View.GONE);
                floatDivider.setVisibility(View.VISIBLE);
                centerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_float_card_background));
                floatTipsView.setText(musicCardData.getNlgText());
            } else {
                fullLayout.setVisibility(View.VISIBLE);
                floatLayout.setVisibility(View.GONE);
                floatDivider.setVisibility(View.GONE);
                centerView.setBackgroundResource(R.drawable.card_bottom_full_background);
                fullTipsView.setText(musicCardData.getNlgText());
            }

            // A null or empty URL keeps the cover that is already shown; it is not reset to the
            // default.
            if (!TextUtils.isEmpty(musicCardData.getUrl())) {
                ImageLoaderUtils.getInstance().loadImage(context, musicCardData.getUrl(), coverImageView, R.drawable.discover_new_song_cover_bg);
            }
            // Every bind resets the control icon to play, whatever the playback state;
            // onAttachedToWindow or the receiver can change it later.
            controlButton.setImageDrawable(getTintedDrawable(context, R.drawable.ic_jovi_va_icon_news_notify_play, R.color.btn_back_color));
            nextButton.setImageDrawable(getTintedDrawable(context, R.drawable.ic_jovi_va_icon_news_notify_next, R.color.btn_back_color));
            singerTextView.setText(musicCardData.getSinger());
            songTextView.setText(musicCardData.getSong());
        } else {
            LogUtils2.logWarn(this.getClass().getSimpleName(), "loadCardData # data is invaild!");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Needed because receiver stays null until onAttachedToWindow has run.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new receiver is registered on every attach, and detach unregisters only the current
        // one, so attach and detach calls are expected to alternate.
        receiver = new MusicReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(ACTION_PLAYSTATE_CHANGED);
        iFilter.addAction(ACTION_META_CHANGED);
        iFilter.addAction(ACTION_ALBUM_URL);
        context.registerReceiver(receiver, iFilter);
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Shows pause only when music is active and alpha is not exactly 0.6f. At that alpha the
        // play icon appears even while music plays, which matches the receiver ignoring broadcasts
        // at that alpha.
        if (am.isMusicActive() && 0.6f != getAlpha()) {
            controlButton.setImageDrawable(getTintedDrawable(context,
                    R.drawable.ic_jovi_va_icon_news_notify_pause, R.color.btn_back_color));
        } else {
            controlButton.setImageDrawable(getTintedDrawable(context,
                    R.drawable.ic_jovi_va_icon_news_notify_play, R.color.btn_back_color));
        }
    }

    /**
     * Registered without a Handler, so onReceive runs on the main thread and can change the views
     * directly. Drawables are loaded with the card's own context rather than the context passed to
     * onReceive.
     */
    private class MusicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils2.logDebug(TAG, "Receive action: " + intent.getAction() + getAlpha());
            if (0.6f == getAlpha()) { // 卡片透明度为0.6时不处理广播
                return;
            }
            if (ACTION_PLAYSTATE_CHANGED.equals(intent.getAction())) {
                // If the playing extra is missing it counts as playing, so the pause icon is
                // shown.
                boolean isPlaying = intent.getBooleanExtra("playing", true);
                if (isPlaying) {
                    controlButton.setImageDrawable(getTintedDrawable(MusicCardView.this.context,
                            R.drawable.ic_jovi_va_icon_news_notify_pause, R.color.btn_back_color));
                } else {
                    controlButton.setImageDrawable(getTintedDrawable(MusicCardView.this.context,
                            R.drawable.ic_jovi_va_icon_news_notify_play, R.color.btn_back_color));
                }
            } else if (ACTION_META_CHANGED.equals(intent.getAction())) {
                // A metadata change is taken to mean a track is playing, so the control switches
                // to pause. A missing artist or track extra gives null, which TextView shows as
                // empty text.
                singerTextView.setText(intent.getStringExtra("artist"));
                songTextView.setText(intent.getStringExtra("track"));
                controlButton.setImageDrawable(getTintedDrawable(MusicCardView.this.context,
                        R.drawable.ic_jovi_va_icon_news_notify_pause, R.color.btn_back_color));
            } else if (ACTION_ALBUM_URL.equals(intent.getAction())) {
                // 注意，此处没有比较singer
                String paramName = intent.getStringExtra("local_path");
                String urlParam = intent.getStringExtra("ALBUM_URL");
                if (!TextUtils.isEmpty(urlParam)) { // 优先采用net模式
                    ImageLoaderUtils.getInstance().loadRoundedImage(MusicCardView.this.context, urlParam,
                            coverImageView, R.drawable.discover_new_song_cover_bg, 6);
                } else if (!TextUtils.isEmpty(paramName)) {
                    if (paramName.startsWith("content://")) {
                        Uri uri = Uri.parse(paramName);
                        ImageLoaderUtils.getInstance().loadRoundedImage(MusicCardView.this.context, uri,
                                coverImageView, R.drawable.discover_new_song_cover_bg, 6);
                    } else {
                        ImageLoaderUtils.getInstance().loadRoundedImage(MusicCardView.this.context, paramName,
                                coverImageView, R.drawable.discover_new_song_cover_bg, 6);
                    }
                } else {
                    coverImageView.setImageResource(R.drawable.discover_new_song_cover_bg);
                }
            }
        }
    }

    /**
     * Dispatches a down event and then an up event for the same key code, so receivers see one
     * complete key press.
     */
    private void sendMediaKey(int key) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, key);
        am.dispatchMediaKeyEvent(downEvent);
        KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, key);
        am.dispatchMediaKeyEvent(upEvent);
    }

    /**
     * mutate() gives this drawable its own state, so the tint does not spread to other drawables
     * loaded from the same resource. wrap lets DrawableCompat apply the color state list as a tint
     * on older API levels.
     */
    public Drawable getTintedDrawable(Context context, @DrawableRes int drawableResId, @ColorRes int colorId) {
        Drawable drawable = DrawableCompat.wrap(context.getDrawable(drawableResId).mutate());
        DrawableCompat.setTintList(drawable, ContextCompat.getColorStateList(context, colorId));
        return drawable;
    }
}
