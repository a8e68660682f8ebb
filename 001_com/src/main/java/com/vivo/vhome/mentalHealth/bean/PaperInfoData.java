package com.vivo.vhome.mentalHealth.bean;

/**
 * 我的测验中的一条测验记录
 */
public class PaperInfoData extends ExamReportData {
    private static final long serialVersionUID = 1L;
    private long examTime;

    public long getExamTime() {
        return examTime;
    }

    public void setExamTime(long examTime) {
        this.examTime = examTime;
    }
}
