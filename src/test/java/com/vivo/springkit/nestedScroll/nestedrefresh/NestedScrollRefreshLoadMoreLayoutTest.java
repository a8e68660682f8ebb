package com.vivo.springkit.nestedScroll.nestedrefresh;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The car page's pull-to-refresh: a pull past the header starts a refresh, a short one springs back. */
@RunWith(RobolectricTestRunner.class)
public class NestedScrollRefreshLoadMoreLayoutTest {

    static class RecordingHeader extends RefreshHeaderLayoutAdapter {
        final List<String> calls = new ArrayList<>();

        RecordingHeader(Context context) {
            super(context, null, 0);
        }

        @Override public void b() { calls.add("prepare"); }
        @Override public void a(int distance, boolean loadable, boolean moving, boolean isDragging) {
            calls.add("move:" + loadable);
        }
        @Override public void a() { calls.add("refresh"); }
        @Override public void c() { calls.add("release"); }
        @Override public void d() { calls.add("complete"); }
        @Override public void e() { calls.add("reset"); }
        @Override public void f() { calls.add("reboundEnd"); }
    }

    private NestedScrollRefreshLoadMoreLayout layout;
    private RecordingHeader header;
    private int refreshes;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        layout = new NestedScrollRefreshLoadMoreLayout(context);
        header = new RecordingHeader(context);
        header.setMinimumHeight(100);
        layout.addView(new View(context), 400, 800);
        layout.addView(header, 400, 100);
        layout.a(() -> refreshes++);
        layout.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 800);
    }

    private void drag(float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 0, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 40, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 200, toY, 0));
    }

    @Test
    public void pullPastHeaderRefreshesAndFinishResetsHeader() {
        drag(400);
        assertEquals(1, refreshes);
        assertEquals(List.of("prepare", "move:true", "release", "refresh"), header.calls);

        header.calls.clear();
        layout.e(false);
        assertEquals(List.of("complete", "reset"), header.calls);
    }

    @Test
    public void shortPullSpringsBackWithoutRefresh() {
        drag(100);
        assertEquals(0, refreshes);
        assertEquals(List.of("prepare", "move:false", "release"), header.calls);
    }

    @Test
    public void refreshStartedInCodeCallsListenerOnce() {
        layout.c(true);
        layout.c(true);
        assertEquals(1, refreshes);
        layout.c(false);
        assertEquals(List.of("refresh", "reset"), header.calls);
    }
}
