package com.vivo.vhome.matter.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import chip.devicecontroller.ControllerParams;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ChipPathId;

import com.vivo.vhome.R;
import com.vivo.vhome.matter.ChipClient;
import com.vivo.vhome.matter.MatterPathInterface;
import com.vivo.vhome.matter.cluster.LevelControlCluster;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.listener.ClusterRequestCallback;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 8: the level that the user drags on a dimmable socket's control page reaches the socket. */
@RunWith(RobolectricTestRunner.class)
public class MatterControlSocketLayoutTest {

    private static SeekBar seekBar(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = seekBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The socket's CurrentLevel as a read of its Level Control cluster reports it, or -1. */
    private static int readLevel(Activity activity, long nodeId, int endpoint) throws InterruptedException {
        AtomicInteger level = new AtomicInteger(-1);
        List<ChipAttributePath> paths = Collections.singletonList(ChipAttributePath.newInstance(
                ChipPathId.forId(endpoint), ChipPathId.forId(8L), ChipPathId.forWildcard()));
        MatterPathInterface.requestClusters(activity, nodeId, endpoint, paths,
                new ClusterRequestCallback<List<MatterBaseCluster>>() {
                    @Override
                    public void onSuccess(List<MatterBaseCluster> clusters, long devicePointer) {
                        for (MatterBaseCluster cluster : clusters) {
                            if (cluster instanceof LevelControlCluster) {
                                level.set(((LevelControlCluster) cluster).CurrentLevel);
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
        for (int i = 0; i < 20 && level.get() == -1; i++) {
            Thread.sleep(50);
        }
        return level.get();
    }

    @Test
    public void releasedSliderSetsTheSocketsLevel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChipClient.init(ControllerParams.newBuilder().setFabricId(1L).build(), activity);
        long nodeId = 0x5A5AL;
        LevelControlCluster level = new LevelControlCluster();
        level.setEndpointId(ChipClient.APP_ENDPOINT_INDEX);
        level.CurrentLevel = 20;
        MatterControlSocketLayout socket = new MatterControlSocketLayout(activity, nodeId, level);
        activity.setContentView(socket);
        socket.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        socket.layout(0, 0, 1080, 1920);

        // The user drags the slider to about two thirds and lets go.
        SeekBar bar = seekBar(socket.findViewById(R.id.matter_socket_brightness_sb));
        float x = bar.getWidth() * 2 / 3f;
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        int chosen = bar.getProgress();
        assertNotEquals(20, chosen);

        // The level is sent from a worker thread; the device's level is read until it shows.
        int reported = -1;
        for (int i = 0; i < 20 && reported != chosen; i++) {
            reported = readLevel(activity, nodeId, ChipClient.APP_ENDPOINT_INDEX);
            Thread.sleep(100);
        }
        assertEquals(chosen, reported);
    }
}
