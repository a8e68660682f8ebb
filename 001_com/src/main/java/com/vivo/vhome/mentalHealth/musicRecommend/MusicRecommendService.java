/*
 * A bound service that plays one track at a time with a single MediaPlayer, shows play and pause
 * in a custom notification, and posts "play" or "pause" to the "mental_health_control" channel of
 * MusicControlBus. Clients bind, get the instance from MusicServiceBinder, and call play() with a
 * MusicData, which resets, prepares synchronously and starts the player; after that,
 * togglePlayback() switches between play and pause. The notification's button sends a "play"
 * broadcast limited to this package and carrying a random token for this instance, and the
 * receiver registered at runtime toggles playback only when the token matches. pendingMusic is the
 * track last passed to play, and currentMusic is the track the notification views last showed.
 */
package com.vivo.vhome.mentalHealth.musicRecommend;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vivo.vhome.R;
import com.vivo.vhome.mentalHealth.bean.MusicData;
import com.vivo.vhome.utils.AppContext;
import com.vivo.vhome.utils.LogUtils2;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class MusicRecommendService extends Service {

    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    private Notification notification;
    private NotificationManager notificationManager;
    private RemoteViews notificationViews;
    private MusicData currentMusic;
    private MusicData pendingMusic;
    private MusicRecommendReceiver receiver;
    /**
     * Result of the last focus request; it stays 0 when requestAudioFocus runs below Android O,
     * because no request is made there.
     */
    private int focusResult = 0;
    /**
     * True only after prepare() succeeds; it is cleared before each reset and on destroy, so
     * togglePlayback never starts or pauses a player that is not prepared.
     */
    private boolean prepared = false;
    private MusicControlBus.ControlChannel<String> playStateReporter;
    /**
     * Random for each service instance; the receiver ignores any "play" broadcast whose token
     * extra does not equal this value.
     */
    private final String playToken = UUID.randomUUID().toString();

    /**
     * 原生焦点请求适用于 Android O 及更高版本
     */
    private AudioFocusRequest focusRequest;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private AudioAttributes audioAttributes;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every binder hands back this same service instance.
        return new MusicServiceBinder();
    }

    public class MusicServiceBinder extends Binder {
        public MusicRecommendService getService() {
            return MusicRecommendService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Every play or pause change in this service is posted through this channel, so it must be
        // obtained before anything can play.
        playStateReporter = MusicControlBus.getInstance().with("mental_health_control", String.class);

        // initNotification must build the RemoteViews before createNotification passes them to the
        // notification builder.
        initNotification();
        registerPlayReceiver();
        createNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
        // Only one abandon call runs: the Android O request if it was built, otherwise the
        // listener-based call.
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            } else if (focusListener != null) {
                audioManager.abandonAudioFocus(focusListener);
            }
        }
    }


    /**
     * 监听播放按键变化
     */
    private void initNotification() {
        notificationViews = new RemoteViews(getPackageName(), R.layout.layout_music_notification);
        Intent playIntent = new Intent("play");
        // The explicit package keeps the broadcast inside this app, and the token extra ties it to
        // this service instance.
        playIntent.setPackage(getPackageName());
        playIntent.putExtra("token", playToken);
        // From Android M, FLAG_IMMUTABLE stops the notification host from filling in the intent;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the
        // newest token is the one sent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(this, 0, playIntent, flags);
        notificationViews.setOnClickPendingIntent(R.id.play_button_iv, playPendingIntent);
    }

    /**
     * 注册播放按钮的广播
     */
    private void registerPlayReceiver() {
        receiver = new MusicRecommendReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("play");

        registerReceiver(receiver, filter);
    }

    private void createNotification() {
        Intent intent = new Intent(this, NotificationBarClickReceiver.class);
        // Tapping the notification body sends a broadcast to NotificationBarClickReceiver, which
        // opens the mental health page.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The notification is built only on Android O and above; below that, notification stays
        // null and the notify call in updateNotification is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must equal the id passed to the builder below so the notification
            // goes to this channel.
            createChannel("play_control", "\u64ad\u653e\u63a7\u5236",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notification = new NotificationCompat.Builder(this, "play_control")
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.icon)
                    .setCustomContentView(notificationViews)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setPriority(1)
                    .setOngoing(false)
                    .build();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(String id, String channelName, int importance) {
        // The channel is silent, with no lights, vibration or sound, so the repeated updates on
        // each play or pause do not alert the user.
        NotificationChannel channel = new NotificationChannel(id, channelName, importance);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setVibrationPattern(new long[]{0});
        channel.setSound(null, null);
        // notificationManager is set only here, so it stays null below Android O.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * 监听播放按键变化
     *
     * @param action
     * @param source
     */
    private void handleAction(String action, String source) {
        // Only the "play" action does anything, and it toggles; every other action is ignored.
        switch (action) {
            case "play":
                LogUtils2.debug(source, "Play or Pause");
                togglePlayback();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until play() has prepared a track, so the player is never started unprepared.
     */
    public void togglePlayback() {
        if (!prepared) {
            return;
        }
        // Each call flips the state and posts the new one, so two calls in a row return to the
        // starting state.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playStateReporter.post("pause");
        } else {
            mediaPlayer.start();
            playStateReporter.post("play");
        }
        updateNotification();
    }

    private void updateNotification() {
        //更新播放按钮状态
        if (mediaPlayer.isPlaying()) {
            notificationViews.setImageViewResource(R.id.play_button_iv, R.drawable.ic_music_pause_button);
        } else {
            notificationViews.setImageViewResource(R.id.play_button_iv, R.drawable.ic_music_play_button);
        }
        // Cover, name and duration are rebuilt only when pendingMusic is not equal to
        // currentMusic, so repeated toggles on the same track do not decode the cover again; the
        // image is read from the image loader's disk cache using the track's image URL.
        if (!pendingMusic.equals(currentMusic)) {
            File cache = ImageLoader.getInstance().getDiskCache().get(pendingMusic.getImgUrl());
            String localImgUrl = cache.getAbsolutePath();
            Bitmap bitmap = BitmapFactory.decodeFile(localImgUrl);
            notificationViews.setImageViewBitmap(R.id.music_icon_iv, bitmap);
            notificationViews.setTextViewText(R.id.music_name_tv, pendingMusic.getMusicName());
            notificationViews.setTextViewText(R.id.music_duration_tv, AppContext.context.getString(R.string.notification_duration) + MusicPlayerHelper.formatDuration(pendingMusic.getMusicDuration()));
            currentMusic = pendingMusic;
        }
        if (notificationManager != null && notification != null) {
            // Each update uses notification id 1, so it replaces the earlier notification instead
            // of adding another one.
            notificationManager.notify(1, notification);
        }
    }

    public class MusicRecommendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent, or a token that is missing or different, is ignored.
            if (intent != null && playToken.equals(intent.getStringExtra("token"))) {
                String action = intent.getAction();
                handleAction(action, "MusicRecommendReceiver");
            }
        }
    }

    public void play(MusicData musicData) {
        if (null == musicData) {
            LogUtils2.debug("MusicRecommendService", "[play]song Info is null");
            return;
        }
        LogUtils2.debug("MusicRecommendService", "[play]song Info:" + musicData);
        // Stored first so that updateNotification can compare it with currentMusic.
        pendingMusic = musicData;

        // The player is created on the first play and reused for every later track.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // Guards against a completion callback that arrives after onDestroy has
                    // released the player and set the field to null.
                    if (mediaPlayer == null) {
                        return;
                    }
                    LogUtils2.debug("MusicRecommendService", "[onCompletion] complete!");
                    // When a track first finishes it is restarted, and looping is then turned on
                    // so it repeats.
                    mediaPlayer.start();//开启播放
                    mediaPlayer.setLooping(true);
                }
            });
        }
        try {
            // prepared is cleared before reset, so if setDataSource or prepare fails,
            // togglePlayback stays inert.
            prepared = false;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(pendingMusic.getPlayUrl());
            // prepare() is synchronous and blocks the calling thread until the source is ready.
            mediaPlayer.prepare();
            prepared = true;
            mediaPlayer.start();
            updateNotification();
            playStateReporter.post("play");
        } catch (IOException e) {
            LogUtils2.error("MusicRecommendService", "[play] Error:" + e.toString());
        }
    }

    /**
     * 1、 焦点监听接口中的onAudioFocusChange()方法可以知道焦点改变时状态，这个方法将会返回焦点变化状态的信息，不同的返回值代表不同的状态。
     * 2、 focusChange:这个是音频焦点变化的时候传过来的音频焦点状态变化信息。
     * 3、 abandonAudioFocus(afChangeListener):参数afChangeListener表示之前设置的焦点监听。释放焦点。
     * 4、audioAttributes,原生焦点请求适用于 Android 8.0 及更高版本,audioAttributes 需要设置音频流的属性。
     */
    public int requestAudioFocus() {
        LogUtils2.debug("MusicRecommendService", "requestAudioFocus");

        // The AudioManager is fetched on the first call and reused afterwards.
        if (null == audioManager) {
            audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }

        // The listener is created once and reused, so the abandon calls on focus loss and in
        // onDestroy pass the same listener that was registered.
        if (null == focusListener) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Gaining focus resumes playback and posts "play". Every kind of loss pauses
                    // and posts "pause", including can-duck loss, which pauses instead of lowering
                    // the volume; only permanent loss also gives up focus.
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            //播放
                            LogUtils2.debug("MusicRecommendService", "AUDIO FOCUS GAIN");
                            mediaPlayer.start();
                            playStateReporter.post("play");
                            updateNotification();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            //完全失去焦点
                            LogUtils2.debug("MusicRecommendService", "AUDIO FOCUS LOSS");
                            mediaPlayer.pause();
                            playStateReporter.post("pause");
                            updateNotification();
                            audioManager.abandonAudioFocus(focusListener);
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            //暂时失去焦点
                            LogUtils2.debug("MusicRecommendService", "AUDIO FOCUS LOSS TRANSIENT");
                            mediaPlayer.pause();
                            playStateReporter.post("pause");
                            updateNotification();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            //短暂失去焦点
                            LogUtils2.debug("MusicRecommendService", "AUDIO FOCUS LOSS TRANSIENT CAN DUCK");
                            mediaPlayer.pause();
                            playStateReporter.post("pause");
                            updateNotification();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        //焦点的请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (null == audioAttributes) {
                audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
            }

            if (null == focusRequest) {
                // Delayed gain is accepted, so the request may return AUDIOFOCUS_REQUEST_DELAYED,
                // and AUDIOFOCUS_GAIN then reaches the listener later.
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(audioAttributes)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(focusListener)
                        .build();
            }
            //当需要获取焦点，进行如下请求：
            focusResult = audioManager.requestAudioFocus(focusRequest);
        }

        return focusResult;
    }
}
