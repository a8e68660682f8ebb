package com.vivo.vhome.mentalHealth.bean;

import java.util.List;

/**
 * 测验列表分页
 */
public class ExamDataRes {
    private int totalCount;
    private List<ExamData> paperInfoList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ExamData> getPaperInfoList() {
        return paperInfoList;
    }

    public void setPaperInfoList(List<ExamData> paperInfoList) {
        this.paperInfoList = paperInfoList;
    }
}
