package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.CollectEvent;

/** Job 23: a recipe page that the user un-collects tells the favourites list when it closes. */
@RunWith(RobolectricTestRunner.class)
public class RecipeDetailActivityTest {
    private static final String URL = "https://iot.vivo.com.cn/recipe/detail?id=7";

    public static class Favourites {
        final List<CollectEvent> events = new ArrayList<>();

        @RxBus.Subscribe
        public void onCollect(CollectEvent event) {
            events.add(event);
        }
    }

    private static String reply(String method, String params, String response) {
        return "{\"method\":\"" + method + "\",\"params\":" + (params == null ? "null" : quote(params))
                + ",\"response\":" + quote(response) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\"", "\\\"") + "\"";
    }

    private static List<CollectEvent> visit(String... replies) {
        Favourites favourites = new Favourites();
        RxBus.getInstance().register(favourites);
        try {
            Intent intent = new Intent().putExtra("title", "recipe").putExtra("path", URL);
            ActivityController<RecipeDetailActivity> page = Robolectric.buildActivity(RecipeDetailActivity.class, intent).setup();
            ShadowLooper.idleMainLooper();
            for (String r : replies) {
                page.get().respondToJs(r);
            }
            page.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
            return favourites.events;
        } finally {
            RxBus.getInstance().unregister(favourites);
        }
    }

    private static final String COLLECTED = reply("v1/user/action/content/query", null,
            "{\"code\":200,\"data\":{\"userActionStatus\":{\"collected\":1}}}");

    private static String record(int actionType) {
        return reply("v1/user/action/content/record", "{\"userActionData\":{\"actionType\":" + actionType + ",\"contentId\":7}}",
                "{\"code\":200,\"data\":null}");
    }

    @Test
    public void unCollectingARecipeIsPostedOnClose() {
        List<CollectEvent> events = visit(COLLECTED, record(4));
        assertEquals(1, events.size());
        assertFalse(events.get(0).isCollect());
    }

    @Test
    public void otherVisitsPostNothing() {
        assertTrue(visit(COLLECTED).isEmpty());
        assertTrue(visit(COLLECTED, record(4), record(3)).isEmpty());
        assertTrue(visit(record(4)).isEmpty());
        assertTrue(visit(COLLECTED, reply("v1/user/action/content/record", "{\"userActionData\":{\"actionType\":4}}",
                "{\"code\":500}")).isEmpty());
    }
}
