package com.vivo.springkit.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The spring of the screens' NestedScrollLayout: content pulled past an edge springs back to it. */
@RunWith(RobolectricTestRunner.class)
public class ReboundOverScrollerTest {

    /** Runs frames of 16 ms until the scroller finishes (at most 10 s); returns the positions. */
    private static int[] run(ReboundOverScroller2 scroller) {
        int[] positions = new int[625];
        int frames = 0;
        while (frames < positions.length && !scroller.isFinished()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            scroller.computeScrollOffset();
            positions[frames++] = scroller.getCurrY();
        }
        int[] result = new int[frames];
        System.arraycopy(positions, 0, result, 0, frames);
        return result;
    }

    @Test
    public void pulledPastTheTopSpringsBack() {
        ReboundOverScroller2 scroller = new ReboundOverScroller2(RuntimeEnvironment.getApplication());
        assertTrue(scroller.springBackY(-300, 0, 1000));
        int[] positions = run(scroller);

        assertTrue(scroller.isFinished());
        assertEquals(0, scroller.getCurrY());
        assertTrue(positions.length > 3);
        for (int i = 1; i < positions.length - 1; i++) {
            assertTrue("moves toward the edge", positions[i] >= positions[i - 1]);
        }
    }

    @Test
    public void withinTheRangeNothingMoves() {
        ReboundOverScroller2 scroller = new ReboundOverScroller2(RuntimeEnvironment.getApplication());
        assertFalse(scroller.springBackY(500, 0, 1000));
    }

    @Test
    public void aFlingComesToRestAndReportsWhereItStopped() {
        ReboundOverScroller2 scroller = new ReboundOverScroller2(RuntimeEnvironment.getApplication());
        scroller.fling(0, 0, 0, 3000, 0, 0, 0, 100000);
        long start = SystemClock.uptimeMillis();
        run(scroller);

        assertTrue(scroller.isFinished());
        assertTrue(scroller.getCurrY() > 0);
        assertEquals(scroller.getFinalY(), scroller.getCurrY());
        assertTrue(SystemClock.uptimeMillis() - start < 10000);
    }

    @Test
    public void aFlingAfterASpringBackGoesAsFarAsOnAFreshScroller() {
        ReboundOverScroller2 fresh = new ReboundOverScroller2(RuntimeEnvironment.getApplication());
        fresh.fling(0, 0, 0, 3000, 0, 0, 0, 100000);
        run(fresh);

        ReboundOverScroller2 scroller = new ReboundOverScroller2(RuntimeEnvironment.getApplication());
        assertTrue(scroller.springBackY(-300, 0, 1000));
        run(scroller);
        scroller.fling(0, 0, 0, 3000, 0, 0, 0, 100000);
        run(scroller);
        assertTrue(scroller.isFinished());
        assertEquals(fresh.getCurrY(), scroller.getCurrY());

        // The same after the bound back that ends a fling past an edge.
        ReboundOverScroller2 bounced = new ReboundOverScroller2(RuntimeEnvironment.getApplication());
        bounced.startBoundBackY(0, 0, -2000);
        run(bounced);
        bounced.fling(0, 0, 0, 3000, 0, 0, 0, 100000);
        run(bounced);
        assertEquals(fresh.getCurrY(), bounced.getCurrY());
    }
}
