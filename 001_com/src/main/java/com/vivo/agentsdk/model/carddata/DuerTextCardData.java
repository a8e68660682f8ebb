/*
 * Text card of type CARD_TYPE_DUER_TEXTCARD holding speech text, optional display text, an
 * optional title, content and a DuerLink, all set at construction and replaceable by setters. Like
 * the other Duer card constructors, the constructor sets the inherited mFullShow flag to true.
 */
package com.vivo.agentsdk.model.carddata;

import android.support.annotation.Nullable;

public class DuerTextCardData extends BaseCardData {
    private String nlgSpeechText;
    private String nlgText;
    private String title;
    private String content;
    private DuerLink link;

    public DuerTextCardData(String nlgSpeechText, @Nullable String nlgText, @Nullable String title,
                            String content, DuerLink link) {
        super(BaseCardData.CARD_TYPE_DUER_TEXTCARD);
        this.nlgSpeechText = nlgSpeechText;
        this.nlgText = nlgText;
        this.title = title;
        this.content = content;
        this.link = link;
        // Assigned without this. because mFullShow is a public field inherited from BaseCardData.
        mFullShow = true;
    }

    public String getNlgSpeechText() {
        return nlgSpeechText;
    }

    public String getNlgText() {
        return nlgText;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public DuerLink getLink() {
        return link;
    }

    public void setNlgSpeechText(String nlgSpeechText) {
        this.nlgSpeechText = nlgSpeechText;
    }

    public void setNlgText(String nlgText) {
        this.nlgText = nlgText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink(DuerLink link) {
        this.link = link;
    }

    @Override
    public String toString() {
        return "DuerTextCardData{" +
                "nlgSpeechText='" + nlgSpeechText + '\'' +
                ", nlgText='" + nlgText + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", link=" + link +
                '}';
    }
}
