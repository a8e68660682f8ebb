package com.vivo.hybrid.main.company.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vivo.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 16: the quick-app detail page opens; when no details come, it shows its retry view and says so. */
@RunWith(RobolectricTestRunner.class)
public class HybridDetailActivityTest {

    @Test
    public void detailsThatDoNotLoadShowTheRetryView() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HybridDetailActivity.class);
        intent.putExtra(HybridDetailActivity.DETAIL_APP, "com.example.absent");
        HybridDetailActivity activity = Robolectric.buildActivity(HybridDetailActivity.class, intent).setup().get();
        View error = null;
        for (int i = 0; i < 100 && error == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            error = activity.findViewById(R.id.error_retry);
        }
        assertNotNull(error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Could not load. Tap to retry", ((TextView) error.findViewById(R.id.error_text)).getText().toString());
    }
}
