package com.vivo.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vivo.vhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 16: a quick app that is not installed opens its slot with the loading view (the app's icon in
 * a SimpleDraweeView); the store has not got it, so the failure view with its refresh button follows.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherLoadingTest {

    @Test
    public void notInstalledAppShowsTheLoadingView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.Launcher0.class);
        intent.putExtra("EXTRA_APP", "com.example.absent");
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.Launcher0.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View icon = activity.getWindow().getDecorView().findViewById(R.id.quick_app_icon);
        assertNotNull(icon);
        assertTrue(icon instanceof SimpleDraweeView);
        Button refresh = activity.getWindow().getDecorView().findViewById(R.id.refresh_btn);
        assertEquals(activity.getString(R.string.error_refresh), refresh.getText().toString());
    }
}
