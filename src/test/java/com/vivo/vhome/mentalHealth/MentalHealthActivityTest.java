package com.vivo.vhome.mentalHealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.ServerStandIn;

/** Job 24: the mental health page shows the exams and articles the server lists. */
@RunWith(RobolectricTestRunner.class)
public class MentalHealthActivityTest {

    @Before
    public void startServer() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
    }

    @After
    public void stopServer() {
        ServerStandIn.stop();
    }

    private static JsonObject paper(long id, int type) {
        JsonObject paper = new JsonObject();
        paper.addProperty("testPaperId", id);
        paper.addProperty("testPaperType", type);
        paper.addProperty("title", "paper " + id);
        return paper;
    }

    @Test
    public void showsTheListedExamsModelExamAndArticles() {
        ServerStandIn.add("papers", paper(11, 0));
        ServerStandIn.add("papers", paper(12, 1));
        ServerStandIn.add("papers", paper(13, 2));
        JsonObject article = new JsonObject();
        article.addProperty("articleId", 5);
        ServerStandIn.add("articles", article);

        ActivityController<MentalHealthActivity> page = Robolectric.buildActivity(MentalHealthActivity.class).setup();
        MentalHealthActivity activity = page.get();
        RecyclerView exams = activity.findViewById(R.id.mental_health_exam_recyclerview);
        RecyclerView articles = activity.findViewById(R.id.mental_articles);
        // The replies come on the network threads: real time is waited for, the main looper run between.
        long end = System.currentTimeMillis() + 15000;
        while ((exams.getAdapter().getItemCount() < 2 || articles.getAdapter().getItemCount() < 1)
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        // Papers 11 and 12 go into the list; the model exam (type 2) is shown as the banner instead.
        assertEquals(2, exams.getAdapter().getItemCount());
        assertEquals(1, articles.getAdapter().getItemCount());
        // The lists are laid out on the page, not squeezed to nothing: each shows its rows.
        assertEquals(2, exams.getChildCount());
        assertEquals(1, articles.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.model_exam_iv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exam_more_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.error_layout).getVisibility());
        assertTrue(activity.findViewById(R.id.refreshLayout).getVisibility() == View.VISIBLE);
        page.pause().stop().destroy();
    }
}
