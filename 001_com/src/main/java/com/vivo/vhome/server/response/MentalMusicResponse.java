/*
 * Wraps a server response's MusicData list; getData returns the field as is, null when it was
 * never set.
 */
package com.vivo.vhome.server.response;

import com.vivo.vhome.mentalHealth.bean.MusicData;

import java.util.List;

public class MentalMusicResponse {
    private List<MusicData> data;

    public List<MusicData> getData() {
        return data;
    }
}
