/*
 * Pairs a command's content with a similar command text; both are plain Strings set and read
 * through accessors, with no checks.
 */
package com.vivo.agentsdk.model.bean;

public class SimilarCommandBean {
    private String content;
    private String similarContent;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSimilarContent() {
        return similarContent;
    }

    public void setSimilarContent(String similarContent) {
        this.similarContent = similarContent;
    }

}
