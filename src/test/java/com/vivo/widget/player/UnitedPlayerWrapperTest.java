package com.vivo.widget.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

/** A video widget's player, made by the registered player manager, plays through the play SDK. */
@RunWith(RobolectricTestRunner.class)
public class UnitedPlayerWrapperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private BasePlayer newPlayer(String url, ShadowMediaPlayer.MediaInfo info) {
        Uri uri = Uri.parse(url);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), info);
        BasePlayer player = (BasePlayer) new PlayerManagerProviderImpl().getPlayerManager().createPlayer(context);
        player.setDataSource(uri);
        return player;
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void videoPreparesPlaysAndCompletes() {
        BasePlayer player = newPlayer("https://media.test/clip.mp4", new ShadowMediaPlayer.MediaInfo(1000, 50));
        player.prepare2();
        advance(100);
        assertEquals(2, player.getCurrentState());
        assertEquals(1000, player.getDuration());

        player.start();
        assertEquals(3, player.getCurrentState());
        advance(1100);
        assertEquals(6, player.getCurrentState());
    }

    @Test
    public void loopingErrorsAndFailedLoads() {
        // A looping player starts again when playback completes.
        BasePlayer looping = newPlayer("https://media.test/loop.mp4", new ShadowMediaPlayer.MediaInfo(500, 0));
        looping.setLooping(true);
        looping.prepare();
        advance(10);
        looping.start();
        advance(600);
        assertEquals(3, looping.getCurrentState());

        // An error while playing is the error state.
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(5000, 0);
        failing.scheduleErrorAtOffset(200, 1, -1004);
        BasePlayer broken = newPlayer("https://media.test/broken.mp4", failing);
        broken.prepare();
        advance(10);
        broken.start();
        advance(300);
        assertEquals(-1, broken.getCurrentState());

        // A source that cannot be opened leaves no SDK player behind, nor does a missing source.
        Uri gone = Uri.parse("https://media.test/gone.mp4");
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, gone), new IOException("gone"));
        BasePlayer unopened = (BasePlayer) new PlayerManagerProviderImpl().getPlayerManager().createPlayer(context);
        unopened.setDataSource(gone);
        unopened.prepare();
        advance(10);
        assertEquals(0, unopened.getCurrentState());
        assertEquals(-1, unopened.getDuration());

        BasePlayer empty = (BasePlayer) new PlayerManagerProviderImpl().getPlayerManager().createPlayer(context);
        empty.prepare();
        assertEquals(-1, empty.getDuration());
    }
}
