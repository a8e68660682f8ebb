/*
 * Pairs a question ID with the chosen option ID so one answer can be submitted;
 * ExamData.getAnswersData builds these from the selected options.
 */
package com.vivo.vhome.mentalHealth.bean;

/**
 * @des 答案提交数据封装类
 */

public class AnswersData {
    private long questionId;
    private long userAnswer;

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public long getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(long userAnswer) {
        this.userAnswer = userAnswer;
    }
}
