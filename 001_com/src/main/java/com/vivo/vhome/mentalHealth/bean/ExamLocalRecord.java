package com.vivo.vhome.mentalHealth.bean;

import java.io.Serializable;

/**
 * 本地保存的测验答题记录
 */
public class ExamLocalRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    private String openId;
    private long examId;
    private long questionId;
    private long answerId;
    private int isLast;

    public ExamLocalRecord() {
    }

    public ExamLocalRecord(Long id, String openId, long examId, long questionId, long answerId, int isLast) {
        this.id = id;
        this.openId = openId;
        this.examId = examId;
        this.questionId = questionId;
        this.answerId = answerId;
        this.isLast = isLast;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    public int getIsLast() {
        return isLast;
    }

    public void setIsLast(int isLast) {
        this.isLast = isLast;
    }
}
