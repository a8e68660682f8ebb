package com.torviria.widget.smartrefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.footer.VClassicsFooter;
import com.torviria.widget.smartrefresh.header.VClassicsHeader;
import com.vivo.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The classic header and footer show the app's refresh texts, written at its start, as the refresh layout moves. */
@RunWith(RobolectricTestRunner.class)
public class ClassicsTextTest {

    private static String title(View component) {
        return ((TextView) component.findViewById(R.id.torviria_srl_classics_title)).getText().toString();
    }

    @Test
    public void theAppStartGivesAHeaderlessLayoutTheClassicHeaderWithItsTexts() {
        Context context = RuntimeEnvironment.getApplication();
        VSmartRefreshLayout layout = new VSmartRefreshLayout(context);
        layout.addView(new View(context));
        layout.onFinishInflate();

        assertEquals(2, layout.getChildCount());
        VClassicsHeader header = (VClassicsHeader) layout.getChildAt(1);
        assertEquals(context.getString(R.string.header_pulling), title(header));
    }

    @Test
    public void headerFollowsARefreshToItsEnd() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        VSmartRefreshLayout layout = new VSmartRefreshLayout(context);
        VClassicsHeader header = new VClassicsHeader(context);
        layout.addView(header);
        layout.addView(new View(context));
        layout.onFinishInflate();
        context.setContentView(layout);
        assertEquals(context.getString(R.string.header_pulling), title(header));

        layout.i();
        assertEquals(context.getString(R.string.header_refreshing), title(header));

        layout.a(0, false, false, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(context.getString(R.string.header_pulling), title(header));
    }

    @Test
    public void finishTextsFollowTheResultAndNoMoreDataKeepsItsHint() {
        Context context = RuntimeEnvironment.getApplication();
        VSmartRefreshLayout layout = new VSmartRefreshLayout(context);
        VClassicsHeader header = new VClassicsHeader(context);
        header.onFinish(layout, false, true);
        assertEquals(context.getString(R.string.app_widget_screenshot_refresh_error), title(header));
        header.onFinish(layout, true, true);
        assertEquals(context.getString(R.string.header_finish), title(header));

        VClassicsFooter footer = new VClassicsFooter(context);
        footer.onStateChanged(layout, RefreshState.PullUpToLoad, RefreshState.Loading);
        assertEquals(context.getString(R.string.progress_loading), title(footer));

        footer.setNoMoreData(true);
        footer.onStateChanged(layout, RefreshState.None, RefreshState.PullUpToLoad);
        assertEquals(context.getString(R.string.load_no_more), title(footer));
        assertEquals(0, footer.onFinish(layout, true, true));

        footer.setNoMoreData(false);
        footer.onStateChanged(layout, RefreshState.Loading, RefreshState.LoadFinish);
        footer.onFinish(layout, true, true);
        assertEquals(context.getString(R.string.load_finish), title(footer));
    }
}
