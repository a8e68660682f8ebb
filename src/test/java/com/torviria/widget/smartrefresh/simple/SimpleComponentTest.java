package com.torviria.widget.smartrefresh.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.constant.SpinnerStyle;
import com.torviria.widget.smartrefresh.impl.RefreshFooterWrapper;
import com.torviria.widget.smartrefresh.impl.RefreshHeaderWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A header used as footer (and the other way) hears its own side's states, and is drawn flipped. */
@RunWith(RobolectricTestRunner.class)
public class SimpleComponentTest {

    @Test
    public void aWrappedComponentHearsTheStatesOfItsOwnSide() {
        Context context = RuntimeEnvironment.getApplication();
        VSmartRefreshLayout layout = new VSmartRefreshLayout(context);
        final List<RefreshState> headerHeard = new ArrayList<>();
        RefreshHeaderWrapper header = new RefreshHeaderWrapper(new View(context)) {
            @Override
            public void onStateChanged(@NonNull RefreshLayout l, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                headerHeard.add(oldState);
                headerHeard.add(newState);
            }
        };
        RefreshFooterWrapper footerOfHeader = new RefreshFooterWrapper(header);
        footerOfHeader.onStateChanged(layout, RefreshState.PullUpToLoad, RefreshState.ReleaseToLoad);
        footerOfHeader.onStateChanged(layout, RefreshState.None, RefreshState.Loading);
        footerOfHeader.onStateChanged(layout, RefreshState.Loading, RefreshState.LoadFinish);
        assertEquals(java.util.Arrays.asList(RefreshState.PullDownToRefresh, RefreshState.ReleaseToRefresh,
                RefreshState.None, RefreshState.Refreshing, RefreshState.Refreshing, RefreshState.RefreshFinish), headerHeard);

        final List<RefreshState> footerHeard = new ArrayList<>();
        RefreshFooterWrapper footer = new RefreshFooterWrapper(new View(context)) {
            @Override
            public void onStateChanged(@NonNull RefreshLayout l, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                footerHeard.add(oldState);
                footerHeard.add(newState);
            }
        };
        new RefreshHeaderWrapper(footer).onStateChanged(layout, RefreshState.PullDownToRefresh, RefreshState.Refreshing);
        assertEquals(java.util.Arrays.asList(RefreshState.PullUpToLoad, RefreshState.Loading), footerHeard);
    }

    @Test
    public void theSpinnerStyleComesFromTheComponentThenTheLayoutParamsThenTheHeight() {
        Context context = RuntimeEnvironment.getApplication();
        RefreshHeaderWrapper flipped = new RefreshHeaderWrapper(new View(context)) {
            {
                spinnerStyle = SpinnerStyle.FLIP;
            }
        };
        new RefreshFooterWrapper(flipped);
        assertEquals(-1f, flipped.getView().getScaleY(), 0f);

        View byParams = new View(context);
        VSmartRefreshLayout.LayoutParams lp = new VSmartRefreshLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        lp.spinnerStyle = SpinnerStyle.STYLE_3;
        byParams.setLayoutParams(lp);
        assertSame(SpinnerStyle.STYLE_3, new RefreshHeaderWrapper(byParams).getSpinnerStyle());

        View filling = new View(context);
        filling.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        assertSame(SpinnerStyle.STYLE_1, new RefreshHeaderWrapper(filling).getSpinnerStyle());

        View plain = new View(context);
        plain.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        assertSame(SpinnerStyle.DEFAULT, new RefreshFooterWrapper(plain).getSpinnerStyle());
    }
}
