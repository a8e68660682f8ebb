/*
 * Describes one mental-state grade of a test paper: an ID and name, a score band from minScore to
 * maxScore, and an order given by sortId. ExamType loads its list of these through MentalStateDao,
 * keyed by its own id. The fields isModel, modelLevel and level sit beside the stored columns and
 * are set only through their setters.
 */
package com.vivo.vhome.mentalHealth.bean;

public class MentalState {
    private Long id;
    /**
     * Declared int here, while ExamReportData holds mentalTypeId as a long, so comparing the two
     * widens this value.
     */
    private int mentalTypeId;   // 心理状态ID
    private String mentalTypeName;//心理状态名称
    private long testPaperId;   // 心理测验卷ID
    private int minScore;  //评级起始分数
    private int maxScore;  //评级终止分数
    private int sortId;   //评级顺序
    private boolean isModel;   //是否路由到风向标(非持久化字段)
    private int modelLevel;  //风向标级别

    private int level;  //分值高低优先级


    /**
     * Fills the seven stored fields in parameter order. isModel, modelLevel and level keep their
     * defaults of false, 0 and 0 until they are set.
     */
    public MentalState(Long id, int mentalTypeId, String mentalTypeName,
            long testPaperId, int minScore, int maxScore, int sortId) {
        this.id = id;
        this.mentalTypeId = mentalTypeId;
        this.mentalTypeName = mentalTypeName;
        this.testPaperId = testPaperId;
        this.minScore = minScore;
        this.maxScore = maxScore;
        this.sortId = sortId;
    }

    /**
     * Leaves id null and every number at 0, so the score band reads as 0 to 0 until the setters
     * run.
     */
    public MentalState() {
    }

    public boolean isModel() {
        return isModel;
    }

    public void setModel(boolean model) {
        isModel = model;
    }

    public int getModelLevel() {
        return modelLevel;
    }

    public void setModelLevel(int modelLevel) {
        this.modelLevel = modelLevel;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMentalTypeId() {
        return mentalTypeId;
    }

    public void setMentalTypeId(int mentalTypeId) {
        this.mentalTypeId = mentalTypeId;
    }

    public String getMentalTypeName() {
        return mentalTypeName;
    }

    public void setMentalTypeName(String mentalTypeName) {
        this.mentalTypeName = mentalTypeName;
    }

    public long getTestPaperId() {
        return testPaperId;
    }

    public void setTestPaperId(long testPaperId) {
        this.testPaperId = testPaperId;
    }

    public int getMinScore() {
        return minScore;
    }

    public void setMinScore(int minScore) {
        this.minScore = minScore;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
