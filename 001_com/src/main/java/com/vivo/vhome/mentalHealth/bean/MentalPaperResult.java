package com.vivo.vhome.mentalHealth.bean;

import java.io.Serializable;

/**
 * 一张测验卷的测验结果
 */
public class MentalPaperResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private long testPaperId;

    public long getTestPaperId() {
        return testPaperId;
    }

    public void setTestPaperId(long testPaperId) {
        this.testPaperId = testPaperId;
    }
}
