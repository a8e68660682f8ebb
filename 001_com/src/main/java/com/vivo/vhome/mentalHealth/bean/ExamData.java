/*
 * Holds one test paper as the app shows it and the user answers it: its metadata, its question
 * list and a local tested mark. The answer state lives only in the option flags under each
 * QuestionsData. isAllSelected, getSelectedCount and getAnswersData rescan the list on every call,
 * so they always reflect the latest setSelectedId calls and keep no cache. Setters store values
 * and lists as given, without checks.
 */
package com.vivo.vhome.mentalHealth.bean;

import com.vivo.vhome.db.BaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 心理测试数据
 */

public class ExamData extends BaseInfo {
    private long testPaperId;    //测试卷ID
    private int testPaperType;   // 测验类型(0: 日常测, 1: 专业测验，2，风向标)
    private int bannerFlag;     //是否在轮播图展示(1：展示，0：不展示)
    private String title;       //测试卷标题
    private String paperDescription;  //titile下的提示文案
    private String testDescription;  //测试说明文案
    private String pictureUrl;       //详情页图片Url
    private int testDuration;       //测试时长
    private int questionsNumber;    //测试启动数量
    private int tested;    //本地标记是否做过
    private List<QuestionsData> questions;   //测试题集合
    private String detailImgUrl;  //首页图片url
    private String bannerImgUrl;  //轮播图图片url

    public long getTestPaperId() {
        return testPaperId;
    }

    public void setTestPaperId(long testPaperId) {
        this.testPaperId = testPaperId;
    }

    public int getTestPaperType() {
        return testPaperType;
    }

    public void setTestPaperType(int testPaperType) {
        this.testPaperType = testPaperType;
    }

    public int getTested() {
        return tested;
    }

    public void setTested(int tested) {
        this.tested = tested;
    }

    public int getBannerFlag() {
        return bannerFlag;
    }

    public void setBannerFlag(int bannerFlag) {
        this.bannerFlag = bannerFlag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPaperDescription() {
        return paperDescription;
    }

    public void setPaperDescription(String paperDescription) {
        this.paperDescription = paperDescription;
    }

    public String getTestDescription() {
        return testDescription;
    }

    public void setTestDescription(String testDescription) {
        this.testDescription = testDescription;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getDetailImgUrl() {
        return detailImgUrl;
    }

    public void setDetailImgUrl(String detailImgUrl) {
        this.detailImgUrl = detailImgUrl;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getTestDuration() {
        return testDuration;
    }

    public void setTestDuration(int testDuration) {
        this.testDuration = testDuration;
    }

    public int getQuestionsNumber() {
        return questionsNumber;
    }

    public void setQuestionsNumber(int questionsNumber) {
        this.questionsNumber = questionsNumber;
    }

    public List<QuestionsData> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionsData> questions) {
        this.questions = questions;
    }

    /**
     * True only when testPaperType is 2, the code listed last in that field's comment; types 0 and
     * 1 give false.
     */
    public boolean isModelExam() {
        return testPaperType == 2;
    }

    /**
     * A null or empty question list counts as fully answered and returns true. Otherwise the first
     * question with no selected option ends the scan with false. Example: three questions with one
     * unanswered give false.
     */
    public boolean isAllSelected() {
        if (null != questions && !questions.isEmpty()) {
            for (QuestionsData tempQuestion : questions) {
                if (!tempQuestion.isSelected()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Counts the questions whose options hold a selection, and a null or empty list gives 0.
     * Example: five questions with three answered return 3.
     */
    public int getSelectedCount() {
        if (null != questions && !questions.isEmpty()) {
            int count = 0;
            for (QuestionsData tempQuestion : questions) {
                if (tempQuestion.isSelected()) {
                    count++;
                }
            }
            return count;
        }

        return 0;
    }

    /**
     * Builds a new list on each call, with one AnswersData per answered question in question-list
     * order. Unanswered questions are skipped, so the result can be shorter than the question
     * list, and it is empty, never null, when nothing is answered.
     */
    public List<AnswersData> getAnswersData() {
        List<AnswersData> list = new ArrayList<>();
        if (null != questions && !questions.isEmpty()) {
            for (QuestionsData tempQuestion : questions) {
                if (tempQuestion.isSelected()) {
                    AnswersData tempData = new AnswersData();
                    // Pairs the question ID with the chosen option's ID, which is the first
                    // selected option that getSelectedId finds.
                    tempData.setQuestionId(tempQuestion.getQuestionId());
                    tempData.setUserAnswer(tempQuestion.getSelectedId());
                    list.add(tempData);
                }
            }
        }

        return list;
    }

}
