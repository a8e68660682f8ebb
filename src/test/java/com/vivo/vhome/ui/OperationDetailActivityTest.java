package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 21: a campaign link opens its page in the content screen's web view, on allowed domains only. */
@RunWith(RobolectricTestRunner.class)
public class OperationDetailActivityTest {

    private static String loaded(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperationDetailActivity.class)
                .putExtra("from_deeplink", true)
                .putExtra("redirect_url", url)
                .putExtra("title", "Campaign");
        OperationDetailActivity activity = Robolectric.buildActivity(OperationDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return shadowOf((WebView) activity.getCalcBlurView()).getLastLoadedUrl();
    }

    @Test
    public void campaignPageLoadsWithItsState() {
        assertEquals("https://h5.vivo.com.cn/act?id=7&collected=0&bannerid=null", loaded("https://h5.vivo.com.cn/act?id=7"));
    }

    @Test
    public void pageOutsideTheAllowedDomainsIsNotLoaded() {
        assertNull(loaded("https://h5.vivo.com.cn.example.org/act"));
        assertNull(loaded("https://notvivo.com.cn/act"));
    }
}
