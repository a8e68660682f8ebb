package com.vivo.vhome.mentalHealth.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的测验记录分页
 */
public class PaperData implements Serializable {
    private static final long serialVersionUID = 1L;
    private int totalCount;
    private List<PaperInfoData> recordList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<PaperInfoData> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<PaperInfoData> recordList) {
        this.recordList = recordList;
    }
}
