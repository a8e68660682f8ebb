/*
 * Holds one psychological music category: a row ID, the category ID and its name, filled either
 * through the three-argument constructor or by the setters.
 */
package com.vivo.vhome.mentalHealth.bean;

/**
 * @des 心理音乐类型
 */

public class MusicType {
    private long id;  //ID 主键
    private long musicTypeId;   //心理音乐类型ID
    private String musicTypeName;   //心理音乐类型名称

    public MusicType(long id, long musicTypeId, String musicTypeName) {
        this.id = id;
        this.musicTypeId = musicTypeId;
        this.musicTypeName = musicTypeName;
    }

    /**
     * Leaves both IDs at 0 and the name null; id is a primitive long, so it cannot be null.
     */
    public MusicType() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMusicTypeId() {
        return musicTypeId;
    }

    public void setMusicTypeId(long musicTypeId) {
        this.musicTypeId = musicTypeId;
    }

    public String getMusicTypeName() {
        return musicTypeName;
    }

    public void setMusicTypeName(String musicTypeName) {
        this.musicTypeName = musicTypeName;
    }
}
