package com.vivo.aisdk.textanalyse;

/**
 * Size of a picture before and after compression, so that areas found on the sent picture can
 * be scaled back to the original.
 */
public class QuestionParams {

    public final int originalWidth;
    public final int originalHeight;
    public final int requestWidth;
    public final int requestHeight;

    public QuestionParams(int originalWidth, int originalHeight, int requestWidth, int requestHeight) {
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
        this.requestWidth = requestWidth;
        this.requestHeight = requestHeight;
    }
}
