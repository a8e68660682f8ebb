package com.iflytek.crashcollect.notifier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.iflytek.crashcollect.R;
import com.iflytek.speechsdk.pro.CrashInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Crash tools (job 30), from the app start: a crash the collector recorded shows in the crash
 * list, which asks the collector for it, and opens in the detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashCollectorTest {

    @Test
    public void recordedCrashIsListedAndOpens() {
        Thread worker = new Thread("worker");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(worker, new IllegalStateException("boom"));

        CrashListActivity list = Robolectric.buildActivity(CrashListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView listView = list.findViewById(R.id.lv_crashcollector_crashlist);
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("boom", ((CrashInfo) listView.getAdapter().getItem(0)).crashMsg);

        shadowOf(listView).performItemClick(0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("worker", ((CrashInfo) detail.getSerializableExtra("extra_crash_info")).crashThreadName);
    }
}
