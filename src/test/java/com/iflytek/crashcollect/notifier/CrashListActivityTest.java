package com.iflytek.crashcollect.notifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.crashcollect.R;
import com.iflytek.crashcollect.crashdata.CrashEntity;
import com.iflytek.speechsdk.pro.CrashInfo;
import com.iflytek.speechsdk.pro.CrashListReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Crash tools (job 30): the crash list shows the crashes broadcast to it and opens one in the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class CrashListActivityTest {

    private static CrashEntity crash(int type, String msg) throws Exception {
        return new CrashEntity(new JSONObject().put("type", type).put("crashMsg", msg)
                .put("crashStack", "at Foo.bar").put("crashThreadName", "main").toString());
    }

    @Test
    public void broadcastListIsShownAndItemOpensDetail() throws Exception {
        ActivityController<CrashListActivity> controller = Robolectric.buildActivity(CrashListActivity.class).setup();
        CrashListActivity activity = controller.get();
        ArrayList<CrashEntity> list = new ArrayList<>();
        list.add(crash(4, "boom"));
        list.add(new CrashEntity("not json"));
        list.add(crash(1, "sigsegv"));

        activity.sendBroadcast(new Intent(activity.getPackageName() + ".action_crash_list")
                .putParcelableArrayListExtra(CrashListReceiver.EXTRA_CRASH_LIST, list));
        ShadowLooper.idleMainLooper();

        ListView listView = activity.findViewById(R.id.lv_crashcollector_crashlist);
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("boom", ((CrashInfo) listView.getAdapter().getItem(0)).crashMsg);

        shadowOf(listView).performItemClick(1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrashDetailActivity.class.getName(), detail.getComponent().getClassName());

        CrashDetailActivity detailActivity = Robolectric.buildActivity(CrashDetailActivity.class, detail).setup().get();
        String shown = ((TextView) detailActivity.findViewById(R.id.tv_crashcollector_crashdetail)).getText().toString();
        assertTrue(shown, shown.contains("Native Crash"));
        controller.destroy();
    }

    @Test
    public void detailShowsConstructorFramesOfTheStack() throws Exception {
        CrashInfo info = CrashInfo.fromJsonString(new JSONObject().put("type", 4).put("crashStack",
                "java.lang.IllegalStateException: boom\n\tat com.example.Lamp.<init>(Lamp.java:7)").toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrashDetailActivity.class)
                .putExtra("extra_crash_info", info);
        CrashDetailActivity detail = Robolectric.buildActivity(CrashDetailActivity.class, intent).setup().get();
        String shown = ((TextView) detail.findViewById(R.id.tv_crashcollector_crashdetail)).getText().toString();
        assertTrue(shown, shown.contains("at com.example.Lamp.<init>(Lamp.java:7)"));
    }

    @Test
    public void emptyListClearsAndDetailWithoutCrashCloses() {
        CrashListActivity activity = Robolectric.buildActivity(CrashListActivity.class).setup().get();
        activity.sendBroadcast(new Intent(activity.getPackageName() + ".action_crash_list"));
        ShadowLooper.idleMainLooper();
        ListView listView = activity.findViewById(R.id.lv_crashcollector_crashlist);
        assertEquals(0, listView.getAdapter().getCount());

        CrashDetailActivity detail = Robolectric.buildActivity(CrashDetailActivity.class).setup().get();
        assertTrue(detail.isFinishing());
        assertNull(detail.getIntent().getSerializableExtra("extra_crash_info"));
    }
}
