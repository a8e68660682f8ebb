/*
 * Standard card of type CARD_TYPE_DUER_STANDARDCARD with speech text, optional display text, a
 * title, content, one image and a link; the constructor sets mFullShow true. The image is stored
 * as a DuerImageStructure but exposed only by its source string through getImageSrc and
 * setImageSrc.
 */
package com.vivo.agentsdk.model.carddata;

import android.support.annotation.Nullable;

public class DuerStandardCardData extends BaseCardData {
    private String nlgSpeechText;
    private String nlgText;
    private String title;
    private String content;
    /**
     * Null when no image source was given.
     */
    private DuerImageStructure image;
    private DuerLink link;

    public DuerStandardCardData(String nlgSpeechText, @Nullable String nlgText, String title,
                                String content, String imageSrc, DuerLink link) {
        super(BaseCardData.CARD_TYPE_DUER_STANDARDCARD);
        this.nlgSpeechText = nlgSpeechText;
        this.nlgText = nlgText;
        this.title = title;
        this.content = content;
        // Goes through setImageSrc so that a null imageSrc leaves image null.
        setImageSrc(imageSrc);
        this.link = link;
        this.mFullShow = true;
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

    public String getImageSrc() {
        return image == null ? null : image.getSrc();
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

    /**
     * Each call replaces the image with a new DuerImageStructure whose origin page URL is null; a
     * null argument clears it, and getImageSrc then returns null.
     */
    public void setImageSrc(String imageSrc) {
        if (imageSrc == null) {
            image = null;
        } else {
            image = new DuerImageStructure(imageSrc, null);
        }
    }

    public void setLink(DuerLink link) {
        this.link = link;
    }

    @Override
    public String toString() {
        return "DuerStandardCardData{" +
                "nlgSpeechText='" + nlgSpeechText + '\'' +
                ", nlgText='" + nlgText + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", image=" + image +
                ", link=" + link +
                '}';
    }
}
