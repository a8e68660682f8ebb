package com.vivo.agentsdk.model.carddata;

/**
 * Chat answer card: a text with an optional audio clip, image and link. isShow marks a card
 * already presented; time is the audio's length in milliseconds once it has played, which the
 * float window waits before hiding.
 */
public class ChatCardData extends BaseCardData {
    private String audio;
    private String image;
    private String link;
    private String text;
    private boolean show;
    private long time;

    public ChatCardData(String audio, String image, String link, String text) {
        super(CARD_TYPE_CHAT);
        this.audio = audio;
        this.image = image;
        this.link = link;
        this.text = text;
    }

    public String getAudio() {
        return audio;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getText() {
        return text;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "ChatCardData{" + "text='" + text + '\'' + ", audio='" + audio + '\'' + ", image='" + image
                + '\'' + ", link='" + link + '\'' + '}';
    }
}
