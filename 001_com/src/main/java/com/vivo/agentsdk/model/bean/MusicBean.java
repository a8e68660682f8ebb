package com.vivo.agentsdk.model.bean;

/** A song on the device, as MediaStore lists it: title, album and artist. */
public class MusicBean {

    private String song;
    private String album;
    private String singer;

    public String getSong() { return song; }
    public void setSong(String song) { this.song = song; }
    public String getAlbum() { return album; }
    public void setAlbum(String album) { this.album = album; }
    public String getSinger() { return singer; }
    public void setSinger(String singer) { this.singer = singer; }
}
