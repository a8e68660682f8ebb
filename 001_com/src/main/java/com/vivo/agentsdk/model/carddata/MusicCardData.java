package com.vivo.agentsdk.model.carddata;

/**
 * Card of the song that starts playing: cover url, song, singer and the spoken text.
 */
public class MusicCardData extends BaseCardData {
    private String url;
    private String song;
    private String singer;
    private String nlgText;
    private int state;

    public MusicCardData(String url, String song, String singer, String nlgText, int state) {
        super(CARD_TYPE_MUSIC);
        this.url = url;
        this.song = song;
        this.singer = singer;
        this.nlgText = nlgText;
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public String getSong() {
        return song;
    }

    public String getSinger() {
        return singer;
    }

    public String getNlgText() {
        return nlgText;
    }

    @Override
    public String toString() {
        return "MusicCardData{" + "song='" + song + '\'' + ", singer='" + singer + '\'' + ", state=" + state + '}';
    }
}
