package com.vivo.vhome.virtualexperience;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.StoreWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 22: a store category page opens its address in the store's web view and, resumed, titles it as the store. */
@RunWith(RobolectricTestRunner.class)
public class StoreClassActivityTest {

    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opensTheCategoryPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreClassActivity.class)
                .putExtra("Store_URl", "https://shop.vivo.com.cn/wap/category");
        StoreClassActivity activity = Robolectric.buildActivity(StoreClassActivity.class, intent).setup().get();
        StoreWebView store = activity.findViewById(R.id.store_webview);
        assertEquals("https://shop.vivo.com.cn/wap/category", shadowOf(findWebView(store)).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.tab_store), store.getTitleView().getTitle().toString());
    }
}
