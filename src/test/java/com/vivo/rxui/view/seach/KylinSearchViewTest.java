package com.vivo.rxui.view.seach;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The library search bar built from its layout attributes. */
@RunWith(RobolectricTestRunner.class)
public class KylinSearchViewTest {

    @Test
    public void hintTextFromLayoutIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.edt_hint, "Find a device")
                .build();

        KylinSearchView view = new KylinSearchView(activity, attrs);

        assertEquals("Find a device", view.getSearchEditText().getHint().toString());
    }

    @Test
    public void iconSizeFromLayoutLeavesFramePaddingAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.img_size, "40px")
                .build();

        KylinSearchView view = new KylinSearchView(activity, attrs);

        assertEquals(40, view.getSearchImageView().getLayoutParams().width);
        assertEquals(DensityUtil.dp2px(activity, 8.0F), view.getSearchFrameView().getPaddingLeft());
    }
}
