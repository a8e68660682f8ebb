package com.vivo.vhome.mentalHealth.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 测验结果分析
 */
public class ExamAnalyzeData implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String title;
    private long examTime;
    private String detailImgUrl;
    private List<ExamReportData> scoreInfos;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getExamTime() {
        return examTime;
    }

    public void setExamTime(long examTime) {
        this.examTime = examTime;
    }

    public String getDetailImgUrl() {
        return detailImgUrl;
    }

    public void setDetailImgUrl(String detailImgUrl) {
        this.detailImgUrl = detailImgUrl;
    }

    public List<ExamReportData> getScoreInfos() {
        return scoreInfos;
    }

    public void setScoreInfos(List<ExamReportData> scoreInfos) {
        this.scoreInfos = scoreInfos;
    }
}
