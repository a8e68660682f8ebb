/*
 * Carries a finished test's result: a record ID, scores, a negative-mood value and the mental
 * level reached, on top of the inherited paper data. Because it extends ExamData, a report also
 * has the question list and the answer helpers, and these read the inherited list in the same way.
 */
package com.vivo.vhome.mentalHealth.bean;

/**
 * @des 测试报告数据
 */

public class ExamReportData extends ExamData{
    private long id;  //记录ID
    private int totalScore;  //测试总分
    private int score;    //实际分数
    private int negativeMood;   //消极情绪
    private long mentalTypeId;  //心理等级ID
    private String testPaperName;   //测验卷名
    private String mentalTypeName;  //心理等级
    private String mentalDescription;   //心理状态描述

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getNegativeMood() {
        return negativeMood;
    }

    public void setNegativeMood(int negativeMood) {
        this.negativeMood = negativeMood;
    }

    public long getMentalTypeId() {
        return mentalTypeId;
    }

    public void setMentalTypeId(long mentalTypeId) {
        this.mentalTypeId = mentalTypeId;
    }

    public String getTestPaperName() {
        return testPaperName;
    }

    public void setTestPaperName(String testPaperName) {
        this.testPaperName = testPaperName;
    }

    public String getMentalTypeName() {
        return mentalTypeName;
    }

    public void setMentalTypeName(String mentalTypeName) {
        this.mentalTypeName = mentalTypeName;
    }

    public String getMentalDescription() {
        return mentalDescription;
    }

    public void setMentalDescription(String mentalDescription) {
        this.mentalDescription = mentalDescription;
    }
}
