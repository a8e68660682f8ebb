package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.ToastUtils;

/** Job 22: the store's "mine" rows open the store's own pages in the web view. */
@RunWith(RobolectricTestRunner.class)
public class StoreManagerActivityTest {

    private static StoreManagerActivity clickRow(int position) {
        StoreManagerActivity activity = Robolectric.buildActivity(StoreManagerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.store_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        findTagged(list.findViewHolderForAdapterPosition(position).itemView, position).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static View findTagged(View view, int position) {
        if (Integer.valueOf(position).equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTagged(((ViewGroup) view).getChildAt(i), position);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void ordersRowOpensTheOrdersPage() {
        StoreManagerActivity activity = clickRow(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://shop.vivo.com.cn/wap/my/order?status=all", next.getStringExtra("url"));
        assertEquals(activity.getString(R.string.my_order), next.getStringExtra("title"));
    }

    @Test
    public void withoutNetworkNoPageOpens() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // The toast kept by an earlier test's application would be reused (as the main screen clears it).
        ToastUtils.clearToasts();
        StoreManagerActivity activity = clickRow(5);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.network_error_tips), ShadowToast.getTextOfLatestToast());
    }
}
