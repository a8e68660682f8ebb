package com.vivo.ic.crashcollector.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.vivo.ic.crashsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashRecoverActivityTest {

    @Test
    public void recoverDialogNamesTheAppAndExitCloses() {
        CrashRecoverActivity activity = Robolectric.buildActivity(CrashRecoverActivity.class).setup().get();
        assertTrue(activity.main2Dialog.isShowing());
        String title = ((TextView) activity.dialogLayout.findViewById(R.id.title)).getText().toString();
        assertTrue(title, title.endsWith("(" + activity.getApplicationInfo().loadLabel(activity.getPackageManager()) + ")"));
        // Reinstall is offered only for an updated system app.
        assertEquals(View.GONE, activity.dialogLayout.findViewById(R.id.reInstallLayout).getVisibility());

        activity.exitClick(null);
        assertFalse(activity.main2Dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
