package com.vivo.responsivecore.rxuiattrs.impl.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The base response applied to any view: layout size, padding and margins. */
@RunWith(RobolectricTestRunner.class)
public class BaseViewResponseTest {

    @Test
    public void unsetLayoutSizeKeepsTheViewsOwnSize() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(200, 100));
        RxuiAttrs attrs = new RxuiAttrs();
        // Neither width nor height is given (-3); only a padding of 8 px is.
        attrs.getAndroidAttrs().setLayoutWidth(-3);
        attrs.getAndroidAttrs().setLayoutHeight(-3);
        attrs.getAndroidAttrs().setPadding(8);

        new BaseViewResponse().apply(view, false, attrs);

        assertEquals(8, view.getPaddingTop());
        assertEquals(200, view.getLayoutParams().width);
        assertEquals(100, view.getLayoutParams().height);
    }
}
