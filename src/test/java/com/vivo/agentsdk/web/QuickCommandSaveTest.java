package com.vivo.agentsdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.CommandStepBean;
import com.vivo.agentsdk.model.bean.QuickCommandBean;
import com.vivo.agentsdk.util.SettingEngine;
import com.vivo.agentsdk.view.activities.CreateQuickCommandActivity;
import com.vivo.agentsdk.view.activities.QuickCommandDetailActivity;
import com.vivo.agentsdk.web.json.CreatQuickCommandJsonBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.KeyStoreStandIn;
import standin.ServerStandIn;

/** Job 18: a new quick command is saved on the agent's server (at vhome.server), which gives it a skill id. */
@RunWith(RobolectricTestRunner.class)
public class QuickCommandSaveTest {

    @After
    public void stop() {
        ServerStandIn.stop();
    }

    @Test
    public void savedCommandGetsItsSkillId() throws Exception {
        ServerStandIn.start();
        QuickCommandBean command = new QuickCommandBean();
        command.setContent("[\"Good night\"]");
        command.setStep("[]");
        AtomicReference<Object> reply = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        BaseRequest.createQuickCommand(command, new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                reply.set(data);
                done.countDown();
            }

            @Override
            public void onDataLoadFail() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(0, ((CreatQuickCommandJsonBean) reply.get()).getCode());
        assertTrue(command.getSkillId().startsWith("Q"));
    }

    @Test
    public void aFinishedSyncLetsALaterSyncFetchNewCommands() throws Exception {
        ServerStandIn.start();
        KeyStoreStandIn.install();
        saveOnServer("Good night");
        BaseRequest.getAllQuickCommandList();
        for (int i = 0; i < 50 && !storedLocally("Good night"); i++) {
            Thread.sleep(100);
        }
        assertTrue(storedLocally("Good night"));
        saveOnServer("Good morning");
        for (int i = 0; i < 50 && !storedLocally("Good morning"); i++) {
            BaseRequest.getAllQuickCommandList();
            Thread.sleep(200);
        }
        assertTrue(storedLocally("Good morning"));
    }

    private static void saveOnServer(String phrase) throws Exception {
        QuickCommandBean command = new QuickCommandBean();
        command.setContent("[\"" + phrase + "\"]");
        command.setStep("[]");
        CountDownLatch done = new CountDownLatch(1);
        BaseRequest.createQuickCommand(command, new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                done.countDown();
            }

            @Override
            public void onDataLoadFail() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static boolean storedLocally(String phrase) throws Exception {
        AtomicReference<List<QuickCommandBean>> saved = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        ModelManager.getInstance().queryValidQuickCommands(new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                saved.set((List<QuickCommandBean>) data);
                done.countDown();
            }

            @Override
            public void onDataLoadFail() {
                done.countDown();
            }
        });
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        for (QuickCommandBean command : saved.get() == null ? Collections.<QuickCommandBean>emptyList() : saved.get()) {
            if (command.getContentList() != null && command.getContentList().contains(phrase)) {
                return true;
            }
        }
        return false;
    }

    private static String text(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static void idle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void editorShowsAWordsStepWithNoPhrase() throws Exception {
        QuickCommandBean command = new QuickCommandBean();
        command.setContentList(Collections.singletonList("Good night"));
        CommandStepBean step = new CommandStepBean();
        step.setType("words");
        step.setContent("[]");
        command.setStepBeanList(Arrays.asList(step));
        Bundle bundle = new Bundle();
        bundle.putSerializable("command", command);
        CreateQuickCommandActivity editor = Robolectric.buildActivity(CreateQuickCommandActivity.class,
                new Intent().putExtra("quick_command", bundle)).setup().get();
        idle();
        String shown = text(editor.getWindow().getDecorView());
        assertTrue(shown, shown.contains("说\"\""));
    }

    @Test
    public void twoCommandsSavedInTurnAreBothKeptAndEachDetailOpens() throws Exception {
        ServerStandIn.start();
        KeyStoreStandIn.install();
        SettingEngine.getInstance().setOpenId("openid");
        SettingEngine.getInstance().setToken("token");
        for (String phrase : new String[] {"Good night", "Good morning"}) {
            // The editor, opened with a command to save as the user's own (as from a recommended one), saves it.
            QuickCommandBean command = new QuickCommandBean();
            command.setContentList(Collections.singletonList(phrase));
            CommandStepBean step = new CommandStepBean();
            step.setType("words");
            step.setContent("[\"Reply to " + phrase + "\"]");
            command.setStepBeanList(Arrays.asList(step));
            Bundle bundle = new Bundle();
            bundle.putSerializable("command", command);
            CreateQuickCommandActivity editor = Robolectric.buildActivity(CreateQuickCommandActivity.class,
                    new Intent().putExtra("quick_command", bundle)).setup().get();
            editor.getTitleRightButton().performClick();
            for (int i = 0; i < 100 && !editor.isFinishing(); i++) {
                idle();
            }
            assertTrue(editor.isFinishing());
        }
        idle();
        AtomicReference<List<QuickCommandBean>> saved = new AtomicReference<>();
        ModelManager.getInstance().queryValidQuickCommands(new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                saved.set((List<QuickCommandBean>) data);
            }

            @Override
            public void onDataLoadFail() {
            }
        });
        for (int i = 0; i < 10 && saved.get() == null; i++) {
            idle();
        }
        assertEquals(2, saved.get().size());
        for (QuickCommandBean command : saved.get()) {
            String phrase = command.getContentList().get(0);
            QuickCommandDetailActivity detail = Robolectric.buildActivity(QuickCommandDetailActivity.class,
                    new Intent().putExtra("command_id", command.getId())).setup().get();
            idle();
            String shown = text(detail.getWindow().getDecorView());
            assertTrue(shown, shown.contains("\"" + phrase + "\"") && shown.contains("Reply to " + phrase));
        }
    }
}
