package com.torviria.widget.smartrefresh.impl;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The content moves with the drag unless an inner header or footer takes the offset; fixed views follow one side only. */
@RunWith(RobolectricTestRunner.class)
public class RefreshContentWrapperTest {

    @Test
    public void anInnerHeaderTakesThePullAndFixedViewsFollowTheirOwnSide() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout content = new FrameLayout(context);
        View innerHeader = new View(context);
        innerHeader.setId(View.generateViewId());
        content.addView(innerHeader);
        RefreshContentWrapper wrapper = new RefreshContentWrapper(content);
        wrapper.fixedTopView = new View(context);
        wrapper.fixedBottomView = new View(context);

        wrapper.moveContent(120, innerHeader.getId(), View.NO_ID);
        assertEquals(120f, innerHeader.getTranslationY(), 0f);
        assertEquals(0f, content.getTranslationY(), 0f);
        assertEquals(120f, wrapper.fixedTopView.getTranslationY(), 0f);
        assertEquals(0f, wrapper.fixedBottomView.getTranslationY(), 0f);

        wrapper.moveContent(-80, innerHeader.getId(), View.NO_ID);
        assertEquals(0f, innerHeader.getTranslationY(), 0f);
        assertEquals(-80f, content.getTranslationY(), 0f);
        assertEquals(0f, wrapper.fixedTopView.getTranslationY(), 0f);
        assertEquals(-80f, wrapper.fixedBottomView.getTranslationY(), 0f);
    }
}
