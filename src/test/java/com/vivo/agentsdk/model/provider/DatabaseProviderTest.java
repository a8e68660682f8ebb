package com.vivo.agentsdk.model.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.AppWhiteListBean;
import com.vivo.agentsdk.model.bean.ReminderTaskBean;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DatabaseProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.buildContentProvider(DatabaseProvider.class)
                .create("com.vivo.agentsdk.model.provider.DatabaseProvider");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void quickCommandStoredUnderEitherUriName() {
        ContentValues values = new ContentValues();
        values.put("content", "[\"good night\"]");
        values.put("step", "[]");
        values.put("skill_id", "s1");
        values.put("sync_state", 0);
        values.put("type", 1);
        values.put("no_sense_content", "goodnight");
        resolver.insert(DatabaseProvider.CONTENT_URI_QUICK_COMMAND, values);

        Cursor cursor = resolver.query(DatabaseProvider.quickCommandUri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("s1", cursor.getString(cursor.getColumnIndexOrThrow("skill_id")));
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void pendingWifiTaskFoundByItsFields() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // A wifi task carries no location, orientation or action message.
        ReminderTaskBean task = new ReminderTaskBean();
        task.setCondition("wifi");
        task.setOperation("connect");
        task.setTimeSceneContent("call mum");
        ModelManager.getInstance().addTask(task);

        AtomicReference<List<ReminderTaskBean>> found = new AtomicReference<>();
        ModelManager.getInstance().queryPendingTasksByFields("wifi", null, null, null, new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                found.set((List<ReminderTaskBean>) data);
            }

            @Override
            public void onDataLoadFail() {
            }
        });
        for (int i = 0; i < 100 && found.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, found.get() == null ? 0 : found.get().size());
        assertEquals("call mum", found.get().get(0).getTimeSceneContent());
    }

    @Test
    public void addedWhiteListAnswersItsCallback() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        AppWhiteListBean bean = new AppWhiteListBean();
        bean.setPackageName("com.example.music");
        bean.setIntent("music.play");
        bean.setAppName("Music");

        LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        ModelManager.getInstance().addWhiteList(Collections.singletonList(bean), new ModelManager.AddCallback() {
            @Override
            public <T> void onDataAdded(T data) {
                answers.add(data);
            }

            @Override
            public void onDataAddFail() {
                answers.add("fail");
            }
        });
        assertEquals(1, answers.poll(5, TimeUnit.SECONDS));
    }
}
