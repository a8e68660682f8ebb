package com.vivo.vhome.mentalHealth.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vivo.vhome.R;
import com.vivo.vhome.mentalHealth.bean.AnswersData;
import com.vivo.vhome.mentalHealth.bean.ExamAnalyzeData;
import com.vivo.vhome.mentalHealth.bean.ExamReportData;
import com.vivo.vhome.mentalHealth.bean.MentalArticle;
import com.vivo.vhome.mentalHealth.manager.MentalArticleManager;
import com.vivo.vhome.server.ExamApi;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.utils.NavigationUtils;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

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

/**
 * Job 24: My exams lists the records the server holds; a submitted exam's analysis opens the report with its scores;
 * the answers given are scored by the server; a tab of articles lists its type.
 */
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

    @Test
    public void answersAreScoredAndArticlesListTheirType() throws Exception {
        ServerStandIn.add("papers", JsonParser.parseString("{testPaperId:7,title:'Stress',questions:["
                + "{questionId:1,options:[{optionId:11,score:1},{optionId:12,score:4}]},{questionId:2,options:[{optionId:21,score:1},{optionId:22,score:4}]}],"
                + "mentalState:[{mentalTypeName:'Calm',minScore:0,maxScore:4},{mentalTypeName:'Tense',minScore:5,maxScore:8}]}").getAsJsonObject());
        List<AnswersData> answers = new ArrayList<>();
        for (long option : new long[] {12, 21}) {
            AnswersData answer = new AnswersData();
            answer.setQuestionId(option / 10);
            answer.setUserAnswer(option);
            answers.add(answer);
        }
        CompletableFuture<BaseDataResponse<ExamAnalyzeData>> done = new CompletableFuture<>();
        ExamApi.submitExamAnswers(7, answers, done::complete);
        ExamAnalyzeData analysis = done.get(10, TimeUnit.SECONDS).getData();
        assertTrue(analysis.getExamTime() > 1600000000000L);
        ExamReportData result = analysis.getScoreInfos().get(0);
        assertEquals("Tense", result.getMentalTypeName());
        assertEquals(5, result.getScore());
        assertEquals(8, result.getTotalScore());

        for (int type = 1; type <= 2; type++) {
            JsonObject article = new JsonObject();
            article.addProperty("articleId", type);
            article.addProperty("articleTypeId", type);
            ServerStandIn.add("articles", article);
        }
        CompletableFuture<List<MentalArticle>> listed = new CompletableFuture<>();
        MentalArticleManager.getInstance().loadArticles(2, 1, listed::complete);
        assertEquals(1, listed.get(10, TimeUnit.SECONDS).size());
        assertEquals(2, listed.get().get(0).getArticleId());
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
