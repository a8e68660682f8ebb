package com.torviria.core.blur;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The title bar blur of the screens: it follows how far their NestedScrollView has scrolled. */
@RunWith(RobolectricTestRunner.class)
public class ScrollBlurTest {

    private static NestedScrollView scrollView(Context context, int contentHeight) {
        NestedScrollView scrollView = new NestedScrollView(context);
        View content = new View(context);
        // A scroll view measures its child's height unbounded: the child's minimum sets it.
        content.setMinimumHeight(contentHeight);
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 400, 800);
        return scrollView;
    }

    private static float[] topAndBottom(NestedScrollViewScrollBlurHelper blur, NestedScrollView scrollView, View topBar, View bottomBar) {
        final float[] percents = {-1f, -1f};
        blur.calculateBlur(scrollView, 12, 0, topBar, bottomBar, new ScrollBlurListener() {
            @Override
            public void onScrollTopCalculated(float percent) {
                percents[0] = percent;
            }

            @Override
            public void onScrollBottomCalculated(float percent) {
                percents[1] = percent;
            }
        });
        return percents;
    }

    @Test
    public void topBlurFollowsTheScroll() {
        Context context = RuntimeEnvironment.getApplication();
        NestedScrollView scrollView = scrollView(context, 2000);
        View topBar = new View(context);
        NestedScrollViewScrollBlurHelper blur = new NestedScrollViewScrollBlurHelper();

        assertEquals(0f, topAndBottom(blur, scrollView, topBar, null)[0], 0f);
        scrollView.scrollTo(0, 300);
        assertEquals(300, scrollView.getScrollY());
        assertEquals(1f, topAndBottom(blur, scrollView, topBar, null)[0], 0f);
    }

    @Test
    public void bottomBlurOnlyWhileContentIsHiddenBelow() {
        Context context = RuntimeEnvironment.getApplication();
        View bottomBar = new View(context);

        assertEquals(1f, topAndBottom(new NestedScrollViewScrollBlurHelper(), scrollView(context, 2000), null, bottomBar)[1], 0f);
        assertEquals(0f, topAndBottom(new NestedScrollViewScrollBlurHelper(), scrollView(context, 500), null, bottomBar)[1], 0f);
    }

    @Test
    public void bottomBlurFollowsTheOverscrollPastTheEnd() {
        Context context = RuntimeEnvironment.getApplication();
        NestedScrollView scrollView = scrollView(context, 2000);
        View topBar = new View(context);
        View bottomBar = new View(context);
        NestedScrollViewScrollBlurHelper blur = new NestedScrollViewScrollBlurHelper();
        // Scrolled to the end: the title bar is fully blurred.
        scrollView.scrollTo(0, 1200);
        assertEquals(1f, topAndBottom(blur, scrollView, topBar, bottomBar)[0], 0f);

        // Pulled 100 px past the end: nothing lies under the bottom bar any more.
        final float[] percents = {-1f, -1f};
        blur.calculateBlur(scrollView, 12, 0, topBar, bottomBar, -100f, new ScrollBlurListener() {
            @Override
            public void onScrollTopCalculated(float percent) {
                percents[0] = percent;
            }

            @Override
            public void onScrollBottomCalculated(float percent) {
                percents[1] = percent;
            }
        });
        assertEquals(0f, percents[1], 0f);
    }
}
