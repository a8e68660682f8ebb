package com.vivo.widget.view.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import com.vivo.widget.player.PlayerManagerProviderImpl;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.runtime.Runtime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A page's video view plays its source with the player the host registered for the engine. */
@RunWith(RobolectricTestRunner.class)
public class VivoVideoViewTest {

    @Test
    public void videoViewPlaysPausesAndStopsItsSource() {
        Context context = RuntimeEnvironment.getApplication();
        Runtime.getInstance().onCreate(context);
        ProviderManager.getDefault().addProvider("PlayerManagerProvider", new PlayerManagerProviderImpl());
        Uri uri = Uri.parse("https://media.test/widget.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(3000, 20));

        VivoVideoView view = new VivoVideoView(context);
        view.setDataSource(uri);
        view.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(view.isPlaying());
        assertEquals(3, view.getPlayerState());
        assertEquals(3000, view.getDuration());

        view.pause();
        assertFalse(view.isPlaying());
        assertEquals(4, view.getPlayerState());

        view.setDataSource(null);
        assertEquals(0, view.getPlayerState());
    }

    @Test
    public void aViewMutedBeforeItsPlayerExistsPlaysSilent() {
        Context context = RuntimeEnvironment.getApplication();
        Runtime.getInstance().onCreate(context);
        ProviderManager.getDefault().addProvider("PlayerManagerProvider", new PlayerManagerProviderImpl());
        Uri uri = Uri.parse("https://media.test/muted.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(3000, 20));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // A platform player starts at full volume.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            mediaPlayer.setVolume(1f, 1f);
            players.add(shadow);
        });

        VivoVideoView view = new VivoVideoView(context);
        view.setMuted(true);
        view.setDataSource(uri);
        view.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(view.isPlaying());
        assertEquals(0f, players.get(players.size() - 1).getLeftVolume(), 0f);
    }

    @Test
    public void aSidewaysDragLiftedAtOnceKeepsThePosition() {
        Context context = RuntimeEnvironment.getApplication();
        Runtime.getInstance().onCreate(context);
        ProviderManager.getDefault().addProvider("PlayerManagerProvider", new PlayerManagerProviderImpl());
        Uri uri = Uri.parse("https://media.test/drag.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(10000, 20));

        VivoVideoView view = new VivoVideoView(context);
        view.setDataSource(uri);
        view.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        view.setContollerVisibility(true);
        MediaController controller = null;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof MediaController) {
                controller = (MediaController) view.getChildAt(i);
            }
        }
        long position = view.getCurrentPosition();
        controller.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        controller.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        controller.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(position > 1000);
        assertTrue(view.getCurrentPosition() >= position);
    }
}
