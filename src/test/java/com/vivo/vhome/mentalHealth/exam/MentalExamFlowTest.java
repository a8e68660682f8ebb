package com.vivo.vhome.mentalHealth.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vivo.vhome.R;
import com.vivo.vhome.mentalHealth.bean.ExamAnalyzeData;
import com.vivo.vhome.mentalHealth.bean.ExamReportData;
import com.vivo.vhome.utils.NavigationUtils;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.ServerStandIn;

/** Job 24: My exams lists the records the server holds; a submitted exam's analysis opens the report with its scores. */
@RunWith(RobolectricTestRunner.class)
public class MentalExamFlowTest {

    @Before
    public void startServer() throws Exception {
        ServerStandIn.start();
        VHomeUtils.setShowUserInstructions(false);
    }

    @After
    public void stopServer() {
        ServerStandIn.stop();
    }

    @Test
    public void myExamsListsTheRecords() throws Exception {
        for (int i = 1; i <= 2; i++) {
            JsonObject record = new JsonObject();
            record.addProperty("testPaperId", i);
            record.addProperty("title", "paper " + i);
            ServerStandIn.add("records", record);
        }
        ActivityController<MentalMyExamActivity> page = Robolectric.buildActivity(MentalMyExamActivity.class).setup();
        RecyclerView list = page.get().findViewById(R.id.recyclerview);
        long end = System.currentTimeMillis() + 15000;
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() < 2) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, page.get().findViewById(R.id.no_content_layout).getVisibility());
        page.pause().stop().destroy();
    }

    private static ExamReportData score(String name, int score) {
        ExamReportData data = new ExamReportData();
        data.setTestPaperName(name);
        data.setMentalTypeName(name);
        data.setScore(score);
        data.setTotalScore(40);
        return data;
    }

    @Test
    public void submittedExamOpensItsReport() {
        // The image loader sized for a phone's heap (the app sizes its cache from the heap, which a test JVM's exceeds).
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        ActivityController<MentalExamTestActivity> test = Robolectric.buildActivity(MentalExamTestActivity.class);
        // What the submit answers, with the exam's title copied on, as MentalExamTestActivity hands it over.
        ExamAnalyzeData analysis = new ExamAnalyzeData();
        analysis.setTitle("Stress");
        analysis.setScoreInfos(Arrays.asList(score("Anxiety", 18), score("Mood", 30)));
        NavigationUtils.openExamReport(test.get(), analysis);
        Intent opened = shadowOf(test.get()).getNextStartedActivity();

        ActivityController<MentalExamReportActivity> report =
                Robolectric.buildActivity(MentalExamReportActivity.class, opened).setup();
        MentalExamReportActivity activity = report.get();
        assertEquals("《Stress》", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.model_ll).getVisibility());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.score_ll)).getChildCount());
        report.pause().stop().destroy();
    }
}
